// Replacement for the simulation library's model base class.
package org.colos.ejs.library;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.colos.ejs.library.utils.HtmlPageInfo;
import org.colos.ejs.library.utils.LocaleItem;
import org.colos.ejs.library.utils.TranslatorResourceUtil;

/** A model: its variables and the hooks its simulation calls. */
public abstract class Model {
  protected static TranslatorResourceUtil __translatorUtil;
  protected String[] __theArguments;
  protected LauncherApplet __theApplet;
  /** Set by a model's code to skip the rest of the phase it runs in */
  protected boolean __shouldBreak;

  public abstract Simulation _getSimulation();
  public abstract View _getView();
  public abstract void _resetModel();
  public abstract void _initializeModel();
  public abstract void _stepModel();
  public abstract void _updateModel();
  /** Ends the simulation and releases the model's arrays */
  public abstract void _freeMemory();
  public abstract int _getPreferredStepsPerDisplay();
  public abstract HtmlPageInfo _getHtmlPageInfo(String title, LocaleItem item);

  public Simulation getSimulation() { return _getSimulation(); }
  public boolean _isApplet() { return __theApplet!=null; }
  public LauncherApplet _getApplet() { return __theApplet; }

  public void _reset() { getSimulation().reset(); }
  public void _initialize() { getSimulation().initialize(); }
  public void _play() { getSimulation().play(); }
  public void _pause() { getSimulation().pause(); }
  public void _step() { getSimulation().step(); }
  public void _clearView() { _getView().resetTraces(); }

  /** Formats the value with a DecimalFormat pattern and '.' as decimal point. */
  public String _format(double value, String pattern) {
    return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
  }
}
