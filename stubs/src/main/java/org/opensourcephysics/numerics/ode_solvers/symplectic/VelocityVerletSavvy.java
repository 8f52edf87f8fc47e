// Replacement for the simulation library's interface of ODEs that tell VelocityVerlet about their acceleration.
package org.opensourcephysics.numerics.ode_solvers.symplectic;

public interface VelocityVerletSavvy {
  /** @return true when the acceleration does not depend on the velocity, false when it may */
  boolean isAccelerationIndependentOfVelocity();
}
