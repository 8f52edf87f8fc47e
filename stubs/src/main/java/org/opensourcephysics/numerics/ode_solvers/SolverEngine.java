// Replacement for the simulation library's one-step integrator, handing the step to commons-math3.
package org.opensourcephysics.numerics.ode_solvers;

import java.util.function.DoubleFunction;

import org.apache.commons.math3.ode.FirstOrderDifferentialEquations;
import org.apache.commons.math3.ode.FirstOrderIntegrator;

/** Advances the state of an EjsS_ODE by one step of a given size. */
public abstract class SolverEngine {
  private final DoubleFunction<FirstOrderIntegrator> integrator;

  /** @param integrator the commons-math3 integrator for a step of the given size */
  protected SolverEngine(DoubleFunction<FirstOrderIntegrator> integrator) { this.integrator = integrator; }

  /** Writes into to the state reached from the state from after a step h. */
  public void step(final EjsS_ODE ode, final double[] from, double h, double[] to) {
    if (h==0) { System.arraycopy(from, 0, to, 0, from.length); return; }
    integrator.apply(h).integrate(new FirstOrderDifferentialEquations() {
      public int getDimension() { return from.length; }
      public void computeDerivatives(double t, double[] state, double[] rate) { ode.getRate(state, rate); }
    }, 0, from, h, to);
  }
}
