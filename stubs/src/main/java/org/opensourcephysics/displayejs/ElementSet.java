// Replacement for the simulation library's set of particles.
package org.opensourcephysics.displayejs;

import java.awt.Graphics2D;

import org.opensourcephysics.drawing2d.Drawable;
import org.opensourcephysics.drawing2d.DrawingPanel2D;

public class ElementSet implements Drawable {
  private InteractiveParticle[] elements = new InteractiveParticle[0];

  /** New elements look like the first one. */
  public void setNumberOfElements(int n) {
    InteractiveParticle[] old = elements;
    elements = java.util.Arrays.copyOf(old, n);
    for (int i=old.length; i<n; i++) {
      elements[i] = new InteractiveParticle();
      if (old.length>0) {
        elements[i].rectangle = old[0].rectangle;
        elements[i].color = old[0].color;
        elements[i].enabled = old[0].enabled;
      }
    }
  }

  public int getNumberOfElements() { return elements.length; }

  public InteractiveParticle elementAt(int i) { return elements[i]; }

  @Override
  public void draw(DrawingPanel2D panel, Graphics2D g) { for (InteractiveParticle element : elements) element.draw(panel, g); }

  @Override
  public void extent(double[] box) { for (InteractiveParticle element : elements) element.extent(box); }
}
