// Replacement for the simulation library's particle set element: one particle per array entry.
package org.colos.ejs.library.control.displayejs;

import org.opensourcephysics.displayejs.ElementSet;
import org.opensourcephysics.displayejs.InteractiveParticle;

/** The length of the x array gives the number of particles. */
public class ControlParticleSet extends ControlParticle {
  private final ElementSet set = new ElementSet();

  @Override
  public Object getObject() { return set; }

  @Override
  protected InteractiveParticle particle(int i) { return set.elementAt(i); }

  @Override
  protected int count() { return set.getNumberOfElements(); }

  @Override
  protected void set(String property, Object value) {
    if (property.equals("x") && value instanceof double[]) set.setNumberOfElements(((double[]) value).length);
    super.set(property, value);
  }
}
