// Replacement for the simulation library's view control: a table of named values and elements.
package org.colos.ejs.library.control;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.control.swing.ControlFrame;
import org.colos.ejs.library.control.swing.ControlWindow;
import org.opensourcephysics.drawing2d.DrawingPanel2D;
import org.opensourcephysics.tools.ResourceLoader;

/**
 * Holds the view's values by name and its elements, whose properties are bound to those values or
 * to calls on the targets. update() takes the values from the model (propagateValues) and pushes
 * them to the elements; a user change stores the new value and hands it to the model (read).
 */
public abstract class EjsControl {
  /** The screen where windows are placed */
  private static int defaultScreen;
  private final Simulation simulation;
  private final String replaceName;
  private final Frame replaceFrame;
  private final Map<String,Object> targets = new LinkedHashMap<String,Object>();
  private final Map<String,Object> values = new HashMap<String,Object>();
  private final Map<String,ControlElement> elements = new LinkedHashMap<String,ControlElement>();
  private final Set<String> listened = new HashSet<String>();
  private boolean updateSimulation = true;

  /** The element named replaceName uses replaceFrame as its window, when one is given. */
  public EjsControl(Simulation simulation, String replaceName, Frame replaceFrame) {
    this.simulation = simulation;
    this.replaceName = replaceName;
    this.replaceFrame = replaceFrame;
  }

  /** Stores the model's values in the table */
  public abstract void propagateValues();
  /** Hands the named value to the model */
  public abstract void read(String name);
  /** Keeps the named value from being overwritten by the model while the user edits it */
  public abstract void blockVariable(String name);

  public static void setDefaultScreen(int screen) { defaultScreen = screen; }
  public static int getDefaultScreen() { return defaultScreen; }

  /** Its public methods can then be called by name in properties and actions. */
  public void addTarget(String name, Object target) { targets.put(name, target); }

  /** Starts with an empty table of values. */
  public void initialize() { values.clear(); }

  /** While false, user changes reach neither the table nor the model. */
  public void setUpdateSimulation(boolean update) { updateSimulation = update; }

  /** Images and pages are looked for under this code base too. */
  public void setUserCodebase(URL codebase) { ResourceLoader.addSearchPath(codebase.toExternalForm()); }

  /** A user change of this value is handed to the model through read(name). */
  public void addListener(String name) { listened.add(name); }

  public ControlElement addElement(ControlElement element, String name) {
    element.control = this;
    elements.put(name, element);
    if (name.equals(replaceName) && replaceFrame!=null && element instanceof ControlFrame) ((ControlFrame) element).use(replaceFrame);
    return element;
  }

  public ControlElement getElement(String name) { return elements.get(name); }
  public ControlElement getConfigurableElement(String name) { return elements.get(name); }
  public Component getComponent(String name) { return elements.get(name).getComponent(); }

  public void update() {
    propagateValues();
    for (ControlElement element : elements.values()) element.update();
  }

  /** Windows that wait for the reset can be shown now. */
  public void reset() {
    for (ControlElement element : elements.values()) {
      if (element instanceof ControlWindow) ((ControlWindow) element).showAfterReset();
    }
  }

  public void resetTraces() {
    for (ControlElement element : elements.values()) {
      if (element.getObject() instanceof org.opensourcephysics.drawing2d.Set) ((org.opensourcephysics.drawing2d.Set) element.getObject()).clear();
    }
  }

  /** Gives each drawing panel a popup menu with the simulation's description pages. */
  public void addElementsMenuEntries() {
    for (ControlElement element : elements.values()) {
      if (!(element.getObject() instanceof DrawingPanel2D)) continue;
      ((Component) element.getObject()).addMouseListener(new MouseAdapter() {
        @Override public void mousePressed(MouseEvent event) { popup(event); }
        @Override public void mouseReleased(MouseEvent event) { popup(event); }
      });
    }
  }

  private void popup(MouseEvent event) {
    if (!event.isPopupTrigger()) return;
    JPopupMenu menu = new JPopupMenu();
    for (Map.Entry<String,JDialog> page : simulation.getDescriptionPages().entrySet()) {
      JMenuItem item = new JMenuItem(page.getKey());
      item.addActionListener(action -> page.getValue().setVisible(true));
      menu.add(item);
    }
    menu.show(event.getComponent(), event.getX(), event.getY());
  }

  public static class Value {
    private final Object object;
    Value(Object object) { this.object = object; }
    public Object getObject() { return object; }
  }

  public Value getValue(String name) { return new Value(values.get(name)); }
  public double getDouble(String name) { return ((Number) values.get(name)).doubleValue(); }
  public int getInt(String name) { return ((Number) values.get(name)).intValue(); }
  public boolean getBoolean(String name) { return (Boolean) values.get(name); }
  public String getString(String name) { return String.valueOf(values.get(name)); }

  public void setValue(String name, boolean value) { values.put(name, value); }
  public void setValue(String name, int value) { values.put(name, value); }
  public void setValue(String name, double value) { values.put(name, value); }
  public void setValue(String name, Object value) { values.put(name, value); }

  boolean isVariable(String name) { return values.containsKey(name) || listened.contains(name); }

  /** A variable's value, or the result of a call such as "_model.method()", either one with or without its %..% */
  Object evaluate(String binding) {
    String expression = binding.replace("%", "");
    return expression.contains("(") ? invoke(expression) : values.get(expression);
  }

  /** A user changed a value: it is stored and handed to the model. */
  void userChange(String name, Object value) {
    if (!updateSimulation || name==null) return;
    values.put(name, value);
    if (listened.contains(name)) read(name);
  }

  /** Runs actions after a user change */
  void userAction(String... calls) {
    if (!updateSimulation) return;
    for (String call : calls) if (call!=null) invoke(call);
  }

  /** Calls a public method without arguments: "target.method()", or "method()" on the first target that has it. */
  private Object invoke(String call) {
    String path = call.substring(0, call.indexOf('(')).trim();
    int dot = path.lastIndexOf('.');
    String method = path.substring(dot+1);
    for (Map.Entry<String,Object> target : targets.entrySet()) {
      if (dot>=0 && !target.getKey().equals(path.substring(0, dot))) continue;
      for (Method candidate : target.getValue().getClass().getMethods()) {
        if (!candidate.getName().equals(method) || candidate.getParameterCount()>0) continue;
        try { return candidate.invoke(target.getValue()); }
        catch (InvocationTargetException exc) { exc.getCause().printStackTrace(); return null; }
        catch (IllegalAccessException exc) { exc.printStackTrace(); return null; }
      }
    }
    System.err.println("No method for "+call);
    return null;
  }
}
