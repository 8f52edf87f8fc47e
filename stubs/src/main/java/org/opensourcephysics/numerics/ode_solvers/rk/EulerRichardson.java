// Replacement solver: the Euler-Richardson (midpoint) method, handed to commons-math3.
package org.opensourcephysics.numerics.ode_solvers.rk;

import org.apache.commons.math3.ode.nonstiff.MidpointIntegrator;
import org.opensourcephysics.numerics.ode_solvers.SolverEngine;

public class EulerRichardson extends SolverEngine {
  public EulerRichardson() { super(MidpointIntegrator::new); }
}
