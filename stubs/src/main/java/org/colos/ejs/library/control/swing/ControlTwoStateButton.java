// Replacement for the simulation library's two-state button element.
package org.colos.ejs.library.control.swing;

import javax.swing.Icon;

import org.opensourcephysics.tools.ResourceLoader;

/**
 * Its variable true shows textOn and imageOn, and a click runs actionOn; false shows textOff and
 * imageOff, and a click runs actionOff. A click also turns the variable over.
 */
public class ControlTwoStateButton extends ControlButton {
  private boolean state;
  private String textOn = "", textOff = "";
  private Icon imageOn, imageOff;

  @Override
  protected void clicked() {
    userSet("variable", !state);
    userAction(state ? "actionOn" : "actionOff");
  }

  @Override
  protected void set(String property, Object value) {
    switch (property) {
      case "variable": state = bool(value); break;
      case "textOn": textOn = str(value); break;
      case "textOff": textOff = str(value); break;
      case "imageOn": imageOn = ResourceLoader.getIcon(str(value)); break;
      case "imageOff": imageOff = ResourceLoader.getIcon(str(value)); break;
      default: super.set(property, value); return;
    }
    button.setText(state ? textOn : textOff);
    button.setIcon(state ? imageOn : imageOff);
  }
}
