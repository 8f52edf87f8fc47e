// Replacement solver: the adaptive Dormand-Prince 5(4) method, handed to commons-math3.
package org.opensourcephysics.numerics.ode_solvers.rk;

import org.apache.commons.math3.ode.nonstiff.DormandPrince54Integrator;
import org.opensourcephysics.numerics.ode_solvers.SolverEngine;

public class Dopri5 extends SolverEngine {
  public Dopri5() { super(h -> new DormandPrince54Integrator(1e-12, Math.abs(h), 1e-10, 1e-10)); }
}
