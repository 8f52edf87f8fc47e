// Replacement solver: the adaptive Dormand-Prince 8(5,3) method, handed to commons-math3.
package org.opensourcephysics.numerics.ode_solvers.rk;

import org.apache.commons.math3.ode.nonstiff.DormandPrince853Integrator;
import org.opensourcephysics.numerics.ode_solvers.SolverEngine;

public class Dopri853 extends SolverEngine {
  public Dopri853() { super(h -> new DormandPrince853Integrator(1e-12, Math.abs(h), 1e-10, 1e-10)); }
}
