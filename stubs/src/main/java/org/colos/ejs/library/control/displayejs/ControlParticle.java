// Replacement for the simulation library's particle element.
package org.colos.ejs.library.control.displayejs;

import org.colos.ejs.library.control.ControlElement;
import org.opensourcephysics.displayejs.InteractiveParticle;

/**
 * x, y, sizex, sizey, style (RECTANGLE or the default ellipse), color, enabled. When enabled and
 * placed by variables, the user may drag it: x and y are then handed to the model.
 */
public class ControlParticle extends ControlElement {
  private final InteractiveParticle particle = new InteractiveParticle();

  @Override
  public Object getObject() { return particle; }

  protected InteractiveParticle particle(int i) { return particle; }

  protected int count() { return 1; }

  /** An array value gives element i its entry i. */
  @Override
  protected void set(String property, Object value) {
    for (int i=0; i<count(); i++) {
      if (!(value instanceof double[])) apply(particle(i), property, value);
      else if (i<((double[]) value).length) apply(particle(i), property, ((double[]) value)[i]);
    }
  }

  private void apply(InteractiveParticle target, String property, Object value) {
    switch (property) {
      case "x": target.x = dbl(value); break;
      case "y": target.y = dbl(value); break;
      case "sizex": target.sizex = dbl(value); break;
      case "sizey": target.sizey = dbl(value); break;
      case "style": target.rectangle = str(value).equalsIgnoreCase("RECTANGLE"); break;
      case "color": target.color = color(value); break;
      case "enabled": target.enabled = bool(value); break;
      default: break;
    }
  }

  /** @return the topmost element at the world point that the user may drag, or -1 */
  public int hit(double x, double y) {
    if (variable("x")==null || variable("y")==null) return -1;
    for (int i=count()-1; i>=0; i--) {
      if (particle(i).enabled && particle(i).contains(x, y)) return i;
    }
    return -1;
  }

  /** The user dragged element i to the world point. */
  public void drag(int i, double x, double y) {
    userSet("x", moved("x", i, x));
    userSet("y", moved("y", i, y));
    userAction(null);
  }

  private Object moved(String property, int i, double value) {
    Object old = control.getValue(variable(property)).getObject();
    if (!(old instanceof double[])) return value;
    double[] array = ((double[]) old).clone();
    array[i] = value;
    return array;
  }
}
