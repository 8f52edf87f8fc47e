// Replacement for the simulation library's button element.
package org.colos.ejs.library.control.swing;

import javax.swing.JButton;

import org.colos.ejs.library.control.ControlElement;
import org.opensourcephysics.tools.ResourceLoader;

/** A click runs the action. */
public class ControlButton extends ControlElement {
  protected final JButton button = new JButton();

  public ControlButton() { button.addActionListener(event -> clicked()); }

  protected void clicked() { userAction("action"); }

  @Override
  public Object getObject() { return button; }

  @Override
  protected void set(String property, Object value) {
    if (property.equals("image")) button.setIcon(ResourceLoader.getIcon(str(value)));
    else super.set(property, value);
  }
}
