// Replacement for the simulation library's view element: named properties, bound or constant.
package org.colos.ejs.library.control;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.EtchedBorder;

/**
 * A property value that names a value of the control binds the property to it, both ways;
 * "%name%" or "%_model.method()%" binds it to that expression, which the property only reads;
 * anything else is a constant, without its outer double quotes. Action properties name a call
 * that a user change runs.
 */
public abstract class ControlElement {
  protected EjsControl control;
  private final Map<String,String> bindings = new LinkedHashMap<String,String>();
  private final Map<String,String> actions = new HashMap<String,String>();
  private String position = "center";

  /** The Swing or drawing object */
  public abstract Object getObject();

  public Component getComponent() { return getObject() instanceof Component ? (Component) getObject() : null; }

  public ControlElement setProperty(String property, String value) {
    String text = value.trim();
    if (property.startsWith("action") || property.equals("_ejs_SecondAction_")) actions.put(property, text);
    else if (property.equals("parent")) control.getElement(text).add(this);
    else if (text.length()>1 && text.startsWith("%") && text.endsWith("%") || control.isVariable(text)) bind(property, text);
    else {
      bindings.remove(property);
      set(property, text.length()>1 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length()-1) : text);
    }
    return this;
  }

  private void bind(String property, String binding) {
    bindings.put(property, binding);
    Object value = control.evaluate(binding);
    if (value!=null) set(property, value);
  }

  /** Pushes the bound values to the element */
  protected void update() {
    for (Map.Entry<String,String> binding : bindings.entrySet()) {
      Object value = control.evaluate(binding.getValue());
      if (value!=null) set(binding.getKey(), value);
    }
  }

  /** The variable the property is bound to both ways, or null */
  protected String variable(String property) {
    String binding = bindings.get(property);
    return binding==null || binding.startsWith("%") ? null : binding;
  }

  /** The user changed the property: its variable gets the value, and the model gets the variable. */
  protected void userSet(String property, Object value) { control.userChange(variable(property), value); }

  /** Runs the action property (if not null), then the second action. */
  protected void userAction(String property) {
    control.userAction(property==null ? null : actions.get(property), actions.get("_ejs_SecondAction_"));
  }

  /** Adds the child's component to this element's container, at the child's position. */
  protected void add(ControlElement child) {
    Container container = (Container) getComponent();
    container.add((Component) child.getObject(), Character.toUpperCase(child.position.charAt(0))+child.position.substring(1));
    if (container instanceof JComponent) ((JComponent) container).revalidate();
  }

  /** Sets a property: value is a constant's text or a bound value. */
  protected void set(String property, Object value) {
    Component component = getComponent();
    if (component==null) return;
    switch (property) {
      case "position": position = str(value); break;
      case "size": int[] size = ints(value); component.setPreferredSize(new Dimension(size[0], size[1])); break;
      case "tooltip": ((JComponent) component).setToolTipText(str(value)); break;
      case "background": component.setBackground(color(value)); break;
      case "layout": ((Container) component).setLayout(layout(str(value))); break;
      case "borderType": ((JComponent) component).setBorder(BorderFactory.createEtchedBorder(str(value).startsWith("RAISED") ? EtchedBorder.RAISED : EtchedBorder.LOWERED)); break;
      default: break;
    }
  }

  protected static String str(Object value) { return String.valueOf(value); }
  protected static boolean bool(Object value) { return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(str(value).trim()); }
  protected static double dbl(Object value) { return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(str(value).trim()); }

  /** "a,b,..." as integers */
  protected static int[] ints(Object value) {
    return Arrays.stream(str(value).split(",")).mapToInt(part -> (int) Double.parseDouble(part.trim())).toArray();
  }

  /** A colour by name (PINK, green) or as "r,g,b" or "r,g,b,a" */
  protected static Color color(Object value) {
    if (value instanceof Color) return (Color) value;
    String text = str(value).trim();
    if (text.contains(",")) {
      int[] c = ints(text);
      return new Color(c[0], c[1], c[2], c.length>3 ? c[3] : 255);
    }
    try { return (Color) Color.class.getField(text.toUpperCase()).get(null); }
    catch (ReflectiveOperationException exc) { return Color.BLACK; }
  }

  /** "border", "GRID:rows,columns,hgap,vgap" or "FLOW:left|center|right,hgap,vgap" */
  protected static LayoutManager layout(String text) {
    String[] part = text.replace(" ", "").split("[:,]");
    switch (part[0].toLowerCase()) {
      case "grid": return new GridLayout(Integer.parseInt(part[1]), Integer.parseInt(part[2]), Integer.parseInt(part[3]), Integer.parseInt(part[4]));
      case "flow": return new FlowLayout(Arrays.asList("left", "center", "right").indexOf(part[1].toLowerCase()), Integer.parseInt(part[2]), Integer.parseInt(part[3]));
      default: return new BorderLayout();
    }
  }
}
