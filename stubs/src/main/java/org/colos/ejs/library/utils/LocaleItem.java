// Replacement for the simulation library's locale item: the default locale or one language.
package org.colos.ejs.library.utils;

import java.util.Locale;

public class LocaleItem {
  private final Locale locale; // null for the default item

  private LocaleItem(Locale locale) { this.locale = locale; }

  /** @return the default item for "_default_", the item of an available language code, else null */
  public static LocaleItem getLocaleItem(String name) {
    if ("_default_".equals(name)) return new LocaleItem(null);
    for (Locale available : Locale.getAvailableLocales()) {
      if (available.getLanguage().equals(name)) return new LocaleItem(new Locale(name));
    }
    return null;
  }

  public boolean isDefaultItem() { return locale==null; }

  public Locale getLocale() { return locale==null ? Locale.getDefault() : locale; }

  @Override
  public boolean equals(Object other) {
    return other instanceof LocaleItem && java.util.Objects.equals(locale, ((LocaleItem) other).locale);
  }

  @Override
  public int hashCode() { return java.util.Objects.hashCode(locale); }
}
