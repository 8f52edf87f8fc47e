// Replacement for the simulation library's 2D drawing panel.
package org.opensourcephysics.drawing2d;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Draws its drawables in order in the world xmin..xmax, ymin..ymax (y up), or in the drawables'
 * extent on an autoscaled axis; square keeps the same scale on both axes. message is shown at the
 * top left.
 */
public class DrawingPanel2D extends JPanel {
  public double xmin = -1, xmax = 1, ymin = -1, ymax = 1;
  public boolean autoscaleX, autoscaleY, square;
  public String message;
  private final List<Drawable> drawables = new ArrayList<Drawable>();
  private double scaleX, scaleY, originX, originY;

  public DrawingPanel2D() { setBackground(Color.WHITE); }

  public void addDrawable(Drawable drawable) { drawables.add(drawable); }

  private void scale() {
    double[] box = { xmin, xmax, ymin, ymax };
    double[] extent = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
    for (Drawable drawable : drawables) drawable.extent(extent);
    for (int axis=0; axis<4; axis+=2) {
      if ((axis==0 ? autoscaleX : autoscaleY) && extent[axis]<extent[axis+1]) System.arraycopy(extent, axis, box, axis, 2);
    }
    scaleX = (getWidth()-1)/(box[1]-box[0]); // the far edges on the last pixels
    scaleY = (getHeight()-1)/(box[3]-box[2]);
    if (square) scaleX = scaleY = Math.min(scaleX, scaleY);
    originX = (getWidth()-1 - scaleX*(box[1]-box[0]))/2 - scaleX*box[0];
    originY = (getHeight()-1 + scaleY*(box[3]-box[2]))/2 + scaleY*box[2];
  }

  public double xToPix(double x) { return originX + scaleX*x; }
  public double yToPix(double y) { return originY - scaleY*y; }

  /** The world point {x, y} at this pixel */
  public double[] toWorld(int px, int py) {
    scale();
    return new double[] { (px - originX)/scaleX, (originY - py)/scaleY };
  }

  @Override
  protected void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    scale();
    Graphics2D g = (Graphics2D) graphics.create();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    for (Drawable drawable : drawables) drawable.draw(this, g);
    if (message!=null && !message.isEmpty()) {
      FontMetrics metrics = g.getFontMetrics();
      int width = metrics.stringWidth(message)+8, height = metrics.getHeight()+4;
      g.setColor(Color.YELLOW);
      g.fillRect(2, 2, width, height);
      g.setColor(Color.BLACK);
      g.drawRect(2, 2, width, height);
      g.drawString(message, 6, 4+metrics.getAscent());
    }
    g.dispose();
  }
}
