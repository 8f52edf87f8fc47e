// Replacement solver: the velocity Verlet method, for states made of (position, velocity) pairs.
package org.opensourcephysics.numerics.ode_solvers.symplectic;

import org.opensourcephysics.numerics.ode_solvers.EjsS_ODE;
import org.opensourcephysics.numerics.ode_solvers.SolverEngine;

/**
 * The state holds pairs (position, velocity), whose rates are (velocity, acceleration); an odd
 * last entry (the independent variable) is advanced by its own rate.
 */
public class VelocityVerlet extends SolverEngine {
  private double[] rate = new double[0], next, nextRate;

  public VelocityVerlet() { super(null); }

  @Override
  public void step(EjsS_ODE ode, double[] from, double h, double[] to) {
    int n = from.length, pairs = n - n%2;
    if (rate.length!=n) { rate = new double[n]; next = new double[n]; nextRate = new double[n]; }
    ode.getRate(from, rate);
    // Unless the ODE says otherwise, the new acceleration is taken with an estimate of the new velocity
    boolean independent = ode instanceof VelocityVerletSavvy && ((VelocityVerletSavvy) ode).isAccelerationIndependentOfVelocity();
    for (int i=0; i<pairs; i+=2) {
      next[i] = from[i] + h*from[i+1] + 0.5*h*h*rate[i+1];
      next[i+1] = independent ? from[i+1] : from[i+1] + h*rate[i+1];
    }
    if (n>pairs) next[n-1] = from[n-1] + h*rate[n-1];
    ode.getRate(next, nextRate);
    for (int i=0; i<pairs; i+=2) {
      to[i] = next[i];
      to[i+1] = from[i+1] + 0.5*h*(rate[i+1] + nextRate[i+1]);
    }
    if (n>pairs) to[n-1] = next[n-1];
  }
}
