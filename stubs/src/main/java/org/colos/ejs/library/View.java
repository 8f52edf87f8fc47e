// Replacement for the simulation library's view interface: what the model and the simulation call on a view.
package org.colos.ejs.library;

import java.awt.Component;

public interface View {
  /** The named element's component; a window's content pane */
  Component getComponent(String name);
  void reset();
  void update();
  /** Empties the trails */
  void resetTraces();
}
