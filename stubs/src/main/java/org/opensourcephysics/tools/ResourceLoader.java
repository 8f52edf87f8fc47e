// Replacement for the simulation library's resource loader: the class path first, then the search paths.
package org.opensourcephysics.tools;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class ResourceLoader {
  private static final List<String> searchPaths = new ArrayList<String>();

  /** A class path folder, a file folder or a URL */
  public static void addSearchPath(String path) {
    if (path!=null && !searchPaths.contains(path)) searchPaths.add(path);
  }

  public static void addAppletSearchPath(String path) { addSearchPath(path); }

  /** @return the URL of the named resource, or null if it is nowhere */
  public static URL getURL(String name) {
    String relative = name.startsWith("/") ? name.substring(1) : name;
    URL url = ResourceLoader.class.getResource("/"+relative);
    if (url!=null) return url;
    for (String path : searchPaths) {
      String folder = path.endsWith("/") ? path : path+"/";
      url = ResourceLoader.class.getResource((folder.startsWith("/") ? "" : "/")+folder+relative);
      try {
        if (url==null) url = folder.contains(":") ? new URL(new URL(folder), relative) : new File(folder, relative).toURI().toURL();
        try (InputStream in = url.openStream()) { return url; }
      } catch (Exception exc) { } // not in this folder
    }
    return null;
  }

  public static ImageIcon getIcon(String name) {
    URL url = getURL(name);
    return url==null ? null : new ImageIcon(url);
  }
}
