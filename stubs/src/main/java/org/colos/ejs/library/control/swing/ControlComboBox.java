// Replacement for the simulation library's combo box element.
package org.colos.ejs.library.control.swing;

import java.awt.event.ItemEvent;

import javax.swing.JComboBox;

import org.colos.ejs.library.control.ControlElement;

/** Options "a;b;c"; a choice of the user sets the variable and runs the action. */
public class ControlComboBox extends ControlElement {
  private final JComboBox<String> combo = new JComboBox<String>();
  private String options = "";
  private boolean setting;

  public ControlComboBox() {
    combo.addItemListener(event -> {
      if (setting || event.getStateChange()!=ItemEvent.SELECTED) return;
      userSet("variable", str(event.getItem()));
      userAction("action");
    });
  }

  @Override
  public Object getObject() { return combo; }

  @Override
  protected void set(String property, Object value) {
    setting = true;
    switch (property) {
      case "options":
        if (options.equals(str(value))) break;
        options = str(value);
        Object selected = combo.getSelectedItem();
        combo.removeAllItems();
        for (String option : options.split(";")) combo.addItem(option);
        combo.setSelectedItem(selected);
        break;
      case "variable": combo.setSelectedItem(str(value)); break;
      case "editable": combo.setEditable(bool(value)); break;
      default: super.set(property, value);
    }
    setting = false;
  }
}
