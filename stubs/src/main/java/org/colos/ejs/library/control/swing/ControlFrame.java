// Replacement for the simulation library's frame element.
package org.colos.ejs.library.control.swing;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.opensourcephysics.display.OSPRuntime;

/** A JFrame; with exit set, closing it ends the program (it is only disposed in launcher mode). */
public class ControlFrame extends ControlWindow {
  private JFrame frame;
  private boolean exit;

  public ControlFrame() { use(new JFrame()); }

  /** Makes the given frame this element's window */
  public void use(Frame newFrame) {
    frame = (JFrame) newFrame;
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      @Override public void windowClosing(WindowEvent event) { if (exit && !OSPRuntime.isLauncherMode()) System.exit(0); }
    });
  }

  @Override
  public Object getObject() { return frame; }

  @Override
  protected Window window() { return frame; }

  @Override
  protected void set(String property, Object value) {
    switch (property) {
      case "title": frame.setTitle(str(value)); break;
      case "exit": exit = bool(value); break;
      default: super.set(property, value);
    }
  }
}
