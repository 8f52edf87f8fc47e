// Replacement for the simulation library's ODE interface: what InterpolatorEventSolver needs of a model's ODE.
package org.opensourcephysics.numerics.ode_solvers;

public interface EjsS_ODE {
  /** The state array, with the independent variable last; the solver reads and writes it. */
  double[] getState();
  void getRate(double[] state, double[] rate);
  void initializeSolver();
  InterpolatorEventSolver getEventSolver();
  void setSolverClass(Class<?> solverClass);
  /** @return the class name used, or null when the name is not known */
  String setSolverClass(String solverName);
}
