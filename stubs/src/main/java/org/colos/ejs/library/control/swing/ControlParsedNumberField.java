// Replacement for the simulation library's number field element.
package org.colos.ejs.library.control.swing;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JTextField;

import org.colos.ejs.library.control.ControlElement;

/**
 * Shows its variable with the format. Typing blocks the variable from updates; Enter with a number
 * sets the variable and runs the action; text that is not a number changes nothing and is shown
 * as wrong.
 */
public class ControlParsedNumberField extends ControlElement {
  private static final Color WRONG = new Color(255, 160, 160);
  private final JTextField field = new JTextField();
  private final Color normal = field.getBackground();
  private DecimalFormat format;
  private double shown = Double.NaN;

  public ControlParsedNumberField() {
    field.addKeyListener(new KeyAdapter() {
      @Override public void keyTyped(KeyEvent event) { if (event.getKeyChar()!='\n') control.blockVariable(variable("variable")); }
    });
    field.addActionListener(event -> {
      try { shown = Double.parseDouble(field.getText().trim()); }
      catch (NumberFormatException exc) { field.setBackground(WRONG); return; }
      field.setBackground(normal);
      userSet("variable", shown);
      userAction("action");
    });
  }

  @Override
  public Object getObject() { return field; }

  @Override
  protected void set(String property, Object value) {
    switch (property) {
      case "variable": if (dbl(value)==shown) return; shown = dbl(value); break;
      case "format": format = new DecimalFormat(str(value), DecimalFormatSymbols.getInstance(Locale.US)); break;
      default: super.set(property, value); return;
    }
    field.setText(format==null ? str(shown) : format.format(shown));
    field.setBackground(normal);
  }
}
