// Replacement for the simulation library's drawing panel element.
package org.colos.ejs.library.control.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.colos.ejs.library.control.ControlElement;
import org.colos.ejs.library.control.displayejs.ControlParticle;
import org.opensourcephysics.drawing2d.Drawable;
import org.opensourcephysics.drawing2d.DrawingPanel2D;

/** Draws its children; pressing and dragging a particle that the user may drag moves it. */
public class ControlDrawingPanel extends ControlElement {
  private final DrawingPanel2D panel = new DrawingPanel2D();
  private final List<ControlParticle> particles = new ArrayList<ControlParticle>();
  private ControlParticle dragged;
  private int index;

  public ControlDrawingPanel() {
    MouseAdapter mouse = new MouseAdapter() {
      @Override public void mousePressed(MouseEvent event) {
        dragged = null;
        if (!SwingUtilities.isLeftMouseButton(event)) return;
        double[] at = panel.toWorld(event.getX(), event.getY());
        // Only particle children can be picked up and dragged here, unlike the library's drawing
        // panel, whose other interactive elements can be dragged as well.
        for (int i=particles.size()-1; i>=0 && dragged==null; i--) {
          index = particles.get(i).hit(at[0], at[1]);
          if (index>=0) dragged = particles.get(i);
        }
      }
      @Override public void mouseDragged(MouseEvent event) {
        if (dragged==null) return;
        double[] at = panel.toWorld(event.getX(), event.getY());
        dragged.drag(index, at[0], at[1]);
      }
      @Override public void mouseReleased(MouseEvent event) { dragged = null; }
    };
    panel.addMouseListener(mouse);
    panel.addMouseMotionListener(mouse);
  }

  @Override
  public Object getObject() { return panel; }

  @Override
  protected void add(ControlElement child) {
    panel.addDrawable((Drawable) child.getObject());
    if (child instanceof ControlParticle) particles.add((ControlParticle) child);
  }

  @Override
  protected void update() {
    super.update();
    panel.repaint();
  }

  @Override
  protected void set(String property, Object value) {
    switch (property) {
      case "minimumX": panel.xmin = dbl(value); break;
      case "maximumX": panel.xmax = dbl(value); break;
      case "minimumY": panel.ymin = dbl(value); break;
      case "maximumY": panel.ymax = dbl(value); break;
      case "autoscaleX": panel.autoscaleX = bool(value); break;
      case "autoscaleY": panel.autoscaleY = bool(value); break;
      case "square": panel.square = bool(value); break;
      case "TLmessage": panel.message = str(value); break;
      default: super.set(property, value);
    }
  }
}
