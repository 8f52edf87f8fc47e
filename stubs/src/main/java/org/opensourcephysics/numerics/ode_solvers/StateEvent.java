// Replacement for the simulation library's state event interface.
package org.opensourcephysics.numerics.ode_solvers;

/** An event happens where evaluate() goes below zero; action() then edits the ODE's state. */
public interface StateEvent {
  double getTolerance();
  int getMaxIterations();
  double evaluate(double[] state);
  /** @return true to end the current step at the event */
  boolean action();
}
