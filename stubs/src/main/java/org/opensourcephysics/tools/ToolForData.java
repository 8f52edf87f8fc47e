// Plain stand-in for the data analysis tool, which is not rebuilt: it only keeps the tool it is given.
package org.opensourcephysics.tools;

public class ToolForData {
  private static ToolForData tool;

  public static void setTool(ToolForData newTool) { tool = newTool; }
}
