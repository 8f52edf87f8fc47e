// Replacement for the simulation library's set of trails.
package org.opensourcephysics.drawing2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * One trail per element. Of the inputs given to addPoints, one in skippoints is kept; with
 * norepeat a point equal to the last one of its trail is left out; a trail keeps at most
 * maximumPoints points (0: no limit).
 */
public class Set implements Drawable {
  public final List<ArrayDeque<double[]>> trails = new ArrayList<ArrayDeque<double[]>>();
  public int maximumPoints, skippoints = 1;
  public boolean visible = true, connected = true, norepeat;
  public Color lineColor = Color.BLACK;
  public float lineWidth = 1;
  private int inputs;

  public void setNumberOfElements(int n) {
    while (trails.size()<n) trails.add(new ArrayDeque<double[]>());
    while (trails.size()>n) trails.remove(n);
  }

  public void addPoints(double[] x, double[] y) {
    if (inputs++ % Math.max(1, skippoints)!=0) return;
    for (int i=0; i<trails.size() && i<x.length && i<y.length; i++) {
      ArrayDeque<double[]> trail = trails.get(i);
      double[] last = trail.peekLast();
      if (norepeat && last!=null && last[0]==x[i] && last[1]==y[i]) continue;
      trail.add(new double[] { x[i], y[i] });
      if (maximumPoints>0 && trail.size()>maximumPoints) trail.removeFirst();
    }
  }

  public void clear() {
    for (ArrayDeque<double[]> trail : trails) trail.clear();
    inputs = 0;
  }

  @Override
  public void draw(DrawingPanel2D panel, Graphics2D g) {
    if (!visible) return;
    g.setColor(lineColor);
    g.setStroke(new BasicStroke(lineWidth));
    for (ArrayDeque<double[]> trail : trails) {
      Path2D.Double path = new Path2D.Double();
      for (double[] point : trail) {
        double px = panel.xToPix(point[0]), py = panel.yToPix(point[1]);
        if (!connected) g.fillRect((int) px, (int) py, Math.round(lineWidth), Math.round(lineWidth));
        else if (path.getCurrentPoint()==null) path.moveTo(px, py);
        else path.lineTo(px, py);
      }
      if (connected) g.draw(path);
    }
  }

  @Override
  public void extent(double[] box) {
    for (ArrayDeque<double[]> trail : trails) {
      for (double[] point : trail) {
        box[0] = Math.min(box[0], point[0]);
        box[1] = Math.max(box[1], point[0]);
        box[2] = Math.min(box[2], point[1]);
        box[3] = Math.max(box[3], point[1]);
      }
    }
  }
}
