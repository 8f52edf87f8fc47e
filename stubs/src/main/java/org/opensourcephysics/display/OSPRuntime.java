// Replacement for the simulation library's runtime settings.
package org.opensourcephysics.display;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class OSPRuntime {
  /** Whether the translator and export tools load (neither is part of this replacement) */
  public static boolean loadTranslatorTool = true, loadExportTool = true;
  private static boolean launcherMode;

  /** Sets the installed Swing look and feel of that name (or class name), and the window decoration. */
  public static boolean setLookAndFeel(boolean decorated, String name) {
    JFrame.setDefaultLookAndFeelDecorated(decorated);
    JDialog.setDefaultLookAndFeelDecorated(decorated);
    for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
      if (info.getName().equalsIgnoreCase(name) || info.getClassName().equals(name)) {
        try {
          UIManager.setLookAndFeel(info.getClassName());
          return true;
        } catch (Exception exc) { exc.printStackTrace(); }
      }
    }
    return false;
  }

  /** In launcher mode, closing the main window does not end the program. */
  public static void setLauncherMode(boolean mode) { launcherMode = mode; }

  public static boolean isLauncherMode() { return launcherMode; }
}
