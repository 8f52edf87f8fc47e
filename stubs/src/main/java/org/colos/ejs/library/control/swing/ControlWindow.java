// Replacement for the simulation library's window element.
package org.colos.ejs.library.control.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.RootPaneContainer;

import org.colos.ejs.library.control.ControlElement;
import org.colos.ejs.library.control.EjsControl;

/**
 * A window is shown when it is asked to be visible, unless it waits for the view's reset, is
 * captured by an applet, or windows are kept hidden: then it shows when that ends.
 */
public abstract class ControlWindow extends ControlElement {
  private static boolean keepHidden;
  private static final List<ControlWindow> waiting = new ArrayList<ControlWindow>();
  private boolean visible, waitForReset, captured;

  protected abstract Window window();

  /** While true, windows asked to be visible wait; they are shown when it is set back to false. */
  public static void setKeepHidden(boolean hidden) {
    keepHidden = hidden;
    if (hidden) return;
    List<ControlWindow> windows = new ArrayList<ControlWindow>(waiting);
    waiting.clear();
    for (ControlWindow window : windows) window.show();
  }

  private void show() {
    boolean show = visible && !waitForReset && !captured;
    if (show && keepHidden) waiting.add(this);
    else window().setVisible(show);
  }

  /** Called by the view's reset */
  public void showAfterReset() {
    waitForReset = false;
    show();
  }

  /** The window is never shown by itself again; its content pane is returned for its new holder. */
  public Container capture() {
    captured = true;
    show();
    return (Container) getComponent();
  }

  @Override
  public Component getComponent() { return ((RootPaneContainer) window()).getContentPane(); }

  @Override
  protected void set(String property, Object value) {
    switch (property) {
      case "visible": visible = bool(value); show(); break;
      case "waitForReset": waitForReset = bool(value); break;
      case "size": int[] size = ints(value); window().setSize(size[0], size[1]); break;
      case "location":
        int[] at = ints(value);
        GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        int index = EjsControl.getDefaultScreen();
        Rectangle screen = screens[index>=0 && index<screens.length ? index : 0].getDefaultConfiguration().getBounds();
        window().setLocation(screen.x+at[0], screen.y+at[1]);
        break;
      default: super.set(property, value);
    }
  }
}
