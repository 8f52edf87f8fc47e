// Replacement for the simulation library's particle: an ellipse or a rectangle in world units.
package org.opensourcephysics.displayejs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import org.opensourcephysics.drawing2d.Drawable;
import org.opensourcephysics.drawing2d.DrawingPanel2D;

/** Centred at (x, y), sizex wide and sizey high; enabled lets the user drag it. */
public class InteractiveParticle implements Drawable {
  public double x, y, sizex = 1, sizey = 1;
  public boolean rectangle, enabled;
  public Color color = Color.BLUE;

  @Override
  public void draw(DrawingPanel2D panel, Graphics2D g) {
    double left = panel.xToPix(x - sizex/2), top = panel.yToPix(y + sizey/2);
    double width = panel.xToPix(x + sizex/2) - left, height = panel.yToPix(y - sizey/2) - top;
    Shape shape = rectangle ? new Rectangle2D.Double(left, top, width, height) : new Ellipse2D.Double(left, top, width, height);
    g.setColor(color);
    g.fill(shape);
    g.setColor(Color.BLACK);
    g.draw(shape);
  }

  @Override
  public void extent(double[] box) {
    box[0] = Math.min(box[0], x - sizex/2);
    box[1] = Math.max(box[1], x + sizex/2);
    box[2] = Math.min(box[2], y - sizey/2);
    box[3] = Math.max(box[3], y + sizey/2);
  }

  /** Whether the world point is on the particle */
  public boolean contains(double px, double py) {
    double dx = 2*(px - x)/sizex, dy = 2*(py - y)/sizey;
    return rectangle ? Math.abs(dx)<=1 && Math.abs(dy)<=1 : dx*dx + dy*dy<=1;
  }
}
