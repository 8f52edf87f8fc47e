// Replacement for the simulation library's translator: strings from a resource bundle.
package org.colos.ejs.library.utils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class TranslatorResourceUtil {
  private final String bundleName;

  public TranslatorResourceUtil(String bundleName) { this.bundleName = bundleName; }

  /** @return the key's string in the bundle for the locale, or the default when bundle or key is missing */
  public String getString(String key, String defaultValue, Locale locale) {
    try { return ResourceBundle.getBundle(bundleName, locale).getString(key); }
    catch (MissingResourceException exc) { return defaultValue; }
  }
}
