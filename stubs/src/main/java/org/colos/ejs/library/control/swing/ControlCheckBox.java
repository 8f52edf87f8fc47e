// Replacement for the simulation library's check box element.
package org.colos.ejs.library.control.swing;

import javax.swing.JCheckBox;

import org.colos.ejs.library.control.ControlElement;

/** A click sets the variable, and runs actionon when the box becomes checked. */
public class ControlCheckBox extends ControlElement {
  private final JCheckBox box = new JCheckBox();

  public ControlCheckBox() {
    box.addActionListener(event -> {
      userSet("variable", box.isSelected());
      userAction(box.isSelected() ? "actionon" : null);
    });
  }

  @Override
  public Object getObject() { return box; }

  @Override
  protected void set(String property, Object value) {
    if (property.equals("variable")) box.setSelected(bool(value));
    else if (property.equals("text")) box.setText(str(value));
    else super.set(property, value);
  }
}
