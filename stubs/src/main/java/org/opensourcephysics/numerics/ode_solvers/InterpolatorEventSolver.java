// Replacement for the simulation library's event solver: steps an EjsS_ODE and handles its state events.
package org.opensourcephysics.numerics.ode_solvers;

import java.util.ArrayList;
import java.util.List;

/**
 * Advances an ODE by the step size, in internal steps of at most the internal step size. A state
 * event happens where its evaluate() goes below zero within an internal step (or is below zero at
 * its start); bisection finds a state where 0 <= evaluate() < tolerance, the event's action() edits
 * that state in the ODE's state array, and the step goes on from the edited state.
 */
public class InterpolatorEventSolver {
  public enum ERROR { NO_ERROR, EVENT_NOT_FOUND, TOO_MANY_STEPS }

  private final SolverEngine engine;
  private final EjsS_ODE ode;
  private final List<StateEvent> events = new ArrayList<StateEvent>();
  private double stepSize, internalStepSize;
  private int maximumInternalSteps = 10000;
  private double[] current, next, trial;
  private ERROR errorCode = ERROR.NO_ERROR;
  private String errorMessage = "";
  private boolean exceptions = true;

  public InterpolatorEventSolver(SolverEngine engine, EjsS_ODE ode) {
    this.engine = engine;
    this.ode = ode;
  }

  public void initialize(double stepSize) {
    this.stepSize = internalStepSize = stepSize;
    reinitialize();
  }

  /** The state was changed from outside: go on from the ODE's state. */
  public void reinitialize() {
    current = ode.getState().clone();
    next = new double[current.length];
    trial = new double[current.length];
    errorCode = ERROR.NO_ERROR;
    errorMessage = "";
  }

  public void userReinitialize() { reinitialize(); }

  public void setStepSize(double stepSize) { this.stepSize = stepSize; }
  public void setInternalStepSize(double stepSize) { internalStepSize = stepSize; }
  public double getInternalStepSize() { return internalStepSize; }
  /** Bounds the internal steps and events of one step: past it the step ends with an error. */
  public void setMaximumInternalSteps(int steps) { maximumInternalSteps = steps; }
  public void removeAllEvents() { events.clear(); }
  public void addEvent(StateEvent event) { events.add(event); }
  public double getIndependentVariableValue() { return current[current.length-1]; }
  public ERROR getErrorCode() { return errorCode; }
  public String getErrorMessage() { return errorMessage; }
  /** With false, errors are only reported by getErrorCode() and getErrorMessage(). */
  public void setEnableExceptions(boolean enable) { exceptions = enable; }
  /** Internal steps always end on the output time, so there is nothing to interpolate. */
  public void setBestInterpolation(boolean best) { }
  /** The engines take the step they are given, so there is no first step to estimate. */
  public void setEstimateFirstStep(boolean estimate) { }

  /** Advances by the step size; returns the step done. */
  public double step() { return advance(stepSize, false); }

  /** Advances by one internal step; returns the step done. */
  public double maxStep() { return advance(internalStepSize, true); }

  private double advance(double total, boolean single) {
    errorCode = ERROR.NO_ERROR;
    errorMessage = "";
    double done = 0;
    int n = current.length, count = 0;
    stepping:
    while (done!=total) {
      if (++count>maximumInternalSteps) {
        error(ERROR.TOO_MANY_STEPS, "More than "+maximumInternalSteps+" internal steps and events in one step");
        break;
      }
      double rest = total - done;
      double h = single || Math.abs(internalStepSize)>=Math.abs(rest) ? rest : Math.copySign(internalStepSize, rest);
      engine.step(ode, current, h, next);
      StateEvent first = null;
      double firstAt = 1;
      for (StateEvent event : events) {
        double at = findEvent(event, h);
        if (Double.isNaN(at)) {
          error(ERROR.EVENT_NOT_FOUND, "The event "+event+" was not found in "+event.getMaxIterations()+" iterations");
          break stepping;
        }
        if (at>=0 && (first==null || at<firstAt)) { first = event; firstAt = at; }
      }
      if (first==null) {
        System.arraycopy(next, 0, current, 0, n);
        done = h==rest ? total : done + h;
        continue;
      }
      engine.step(ode, current, firstAt*h, trial);
      first.evaluate(trial); // the event's own record describes this state for its action
      double[] state = ode.getState();
      System.arraycopy(trial, 0, state, 0, n);
      boolean stop = first.action();
      System.arraycopy(state, 0, current, 0, n);
      done += firstAt*h;
      if (stop) break;
    }
    System.arraycopy(current, 0, ode.getState(), 0, n);
    return done;
  }

  /** @return the fraction of the step h where the event happens, -1 if none, NaN if not found */
  private double findEvent(StateEvent event, double h) {
    double value = event.evaluate(current);
    if (value<0) return 0;
    if (event.evaluate(next)>=0) return -1;
    if (value<event.getTolerance()) return 0;
    double low = 0, high = 1;
    for (int i=0; i<event.getMaxIterations(); i++) {
      double middle = (low + high)/2;
      engine.step(ode, current, middle*h, trial);
      value = event.evaluate(trial);
      if (value>=0 && value<event.getTolerance()) return middle;
      if (value<0) high = middle;
      else low = middle;
    }
    return Double.NaN;
  }

  private void error(ERROR code, String message) {
    errorCode = code;
    errorMessage = message;
    if (exceptions) throw new IllegalStateException(message);
  }
}
