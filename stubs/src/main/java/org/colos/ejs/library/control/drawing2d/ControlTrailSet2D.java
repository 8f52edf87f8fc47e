// Replacement for the simulation library's trail set element.
package org.colos.ejs.library.control.drawing2d;

import org.colos.ejs.library.control.ControlElement;
import org.opensourcephysics.drawing2d.Set;

/** While active, each update adds (inputX[i], inputY[i]) to trail i. */
public class ControlTrailSet2D extends ControlElement {
  private final Set set = new Set();
  private double[] inputX, inputY;
  private boolean active;

  @Override
  public Object getObject() { return set; }

  @Override
  protected void update() {
    super.update();
    if (active && inputX!=null && inputY!=null) set.addPoints(inputX, inputY);
  }

  @Override
  protected void set(String property, Object value) {
    switch (property) {
      case "numberOfElements": set.setNumberOfElements((int) dbl(value)); break;
      case "inputX": inputX = (double[]) value; break;
      case "inputY": inputY = (double[]) value; break;
      case "active": active = bool(value); break;
      case "visible": set.visible = bool(value); break;
      case "maximumPoints": set.maximumPoints = (int) dbl(value); break;
      case "skippoints": set.skippoints = (int) dbl(value); break;
      case "norepeat": set.norepeat = bool(value); break;
      case "connected": set.connected = bool(value); break;
      case "lineColor": set.lineColor = color(value); break;
      case "lineWidth": set.lineWidth = (float) dbl(value); break;
      default: break;
    }
  }
}
