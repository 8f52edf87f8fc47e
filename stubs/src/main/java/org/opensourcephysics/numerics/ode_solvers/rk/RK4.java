// Replacement solver: the classical fourth order Runge-Kutta method, handed to commons-math3.
package org.opensourcephysics.numerics.ode_solvers.rk;

import org.apache.commons.math3.ode.nonstiff.ClassicalRungeKuttaIntegrator;
import org.opensourcephysics.numerics.ode_solvers.SolverEngine;

public class RK4 extends SolverEngine {
  public RK4() { super(ClassicalRungeKuttaIntegrator::new); }
}
