// Plain stand-in for the full data analysis tool, which is not rebuilt.
package org.opensourcephysics.tools;

public class ToolForDataFull extends ToolForData {
}
