// Replacement for the simulation library's applet base class.
package org.colos.ejs.library;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.swing.ControlWindow;

/** An applet that runs a model, with the model's main window shown inside it. */
public abstract class LauncherApplet extends JApplet {
  public Model _model;
  public Simulation _simulation;
  public View _view;

  public abstract void _reset();
  public abstract void _initialize();

  /** @return the JFrame that holds this applet, or null */
  public JFrame getParentFrame() { return (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this); }

  /** Shows the named window's content inside this applet; that window is never shown by itself. */
  public void captureWindow(Model model, String name) {
    ControlWindow window = (ControlWindow) ((EjsControl) model._getView()).getElement(name);
    setContentPane(window.capture());
    validate();
  }
}
