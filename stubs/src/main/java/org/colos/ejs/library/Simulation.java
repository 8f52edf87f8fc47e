// Replacement for the simulation library's simulation driver.
package org.colos.ejs.library;

import java.io.IOException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.Timer;

import org.colos.ejs.library.utils.HtmlPageInfo;
import org.colos.ejs.library.utils.LocaleItem;
import org.colos.ejs.library.utils.VideoUtilClass;
import org.opensourcephysics.tools.ResourceLoader;

/** Runs a model: reset, initialize, step and play it on a Swing timer, and keep its view up to date. */
public abstract class Simulation {
  public VideoUtilClass videoUtil;
  public MoodleConnection moodle;
  private Model model;
  private View view;
  private boolean underEjs, autoplay, ended;
  private int stepsPerDisplay = 1;
  private final Timer timer = new Timer(1000/24, event -> step());
  private LocaleItem localeItem = LocaleItem.getLocaleItem("_default_");
  private final Map<String,int[]> pageSizes = new LinkedHashMap<String,int[]>();
  private final Map<String,JDialog> descriptionPages = new LinkedHashMap<String,JDialog>();

  /** The library's folder: resources are looked for there too. */
  public static void setPathToLibrary(String path) { ResourceLoader.addSearchPath(path); }

  /** A string of the library itself */
  public static String getEjsString(String key) {
    return ResourceBundle.getBundle("org.colos.ejs.library.Strings").getString(key);
  }

  public void setModel(Model model) { this.model = model; }
  public Model getModel() { return model; }
  public void setView(View view) { this.view = view; }
  /** Resources are looked for under the code base too. */
  public void setCodebase(URL codebase) { if (codebase!=null) ResourceLoader.addSearchPath(codebase.toExternalForm()); }
  /** Whether it runs inside its authoring tool; nothing in this replacement differs then */
  public void setUnderEjs(boolean underEjs) { this.underEjs = underEjs; }
  public void setFPS(int fps) { timer.setDelay(1000/fps); }
  public void setStepsPerDisplay(int steps) { stepsPerDisplay = steps; }
  public void setAutoplay(boolean autoplay) { this.autoplay = autoplay; }

  /** The arguments that BallsInBox knows are read before the model is made; nothing is left to read here. */
  public void processArguments(String[] args) { }

  public void reset() {
    pause();
    model._resetModel();
    view.reset();
    initialize();
    if (autoplay) play();
  }

  public void initialize() {
    model._initializeModel();
    updateAfterModelAction();
  }

  public void play() { if (!ended) timer.start(); }
  public void pause() { timer.stop(); }
  public boolean isPlaying() { return timer.isRunning(); }
  public boolean isPaused() { return !timer.isRunning(); }

  /** Steps the model stepsPerDisplay times, then updates it and the view: one frame. */
  public void step() {
    for (int i=0; i<stepsPerDisplay && !ended; i++) model._stepModel();
    updateAfterModelAction();
  }

  /** Brings the model's constraints and the view up to date, after a step or a user action. */
  public void updateAfterModelAction() {
    if (ended) return;
    model._updateModel();
    view.update();
  }

  /** No step or update runs after this. */
  public void setEnded() {
    ended = true;
    pause();
  }

  public void onExit() {
    pause();
    model._freeMemory();
  }

  /** @return the model's applet, or null */
  public LauncherApplet initMoodle() { return model._getApplet(); }

  public LocaleItem getLocaleItem() { return localeItem; }

  /**
   * @param item the new locale item; null keeps the current one
   * @param flag passed false by every caller here; this replacement needs no other case
   */
  public void setLocaleItem(LocaleItem item, boolean flag) {
    if (item!=null) localeItem = item;
    setViewLocale();
  }

  /** Subclasses translate their view here, then call this. */
  protected void setViewLocale() { recreateDescriptionPanel(); }

  public String translateString(String key, String defaultValue) {
    return Model.__translatorUtil.getString(key, defaultValue, localeItem.getLocale());
  }

  /** A page that the model's _getHtmlPageInfo names for the title, in a window of that size */
  public void addDescriptionPage(String title, int width, int height, boolean visible) {
    pageSizes.put(title, new int[] { width, height, visible ? 1 : 0 });
  }

  /** Makes the windows of the visible description pages, for the current locale. */
  public void recreateDescriptionPanel() {
    for (JDialog window : descriptionPages.values()) window.dispose();
    descriptionPages.clear();
    for (Map.Entry<String,int[]> page : pageSizes.entrySet()) {
      HtmlPageInfo info = model._getHtmlPageInfo(page.getKey(), localeItem);
      URL url = info==null ? null : ResourceLoader.getURL(info.getLink());
      if (url==null || page.getValue()[2]==0) continue;
      JEditorPane pane = new JEditorPane();
      pane.setEditable(false);
      try { pane.setPage(url); }
      catch (IOException exc) { exc.printStackTrace(); continue; }
      JDialog window = new JDialog();
      window.setTitle(info.getTitle());
      window.add(new JScrollPane(pane));
      window.setSize(page.getValue()[0], page.getValue()[1]);
      descriptionPages.put(page.getKey(), window);
    }
  }

  /** The description windows by title, for the view's popup menu */
  public Map<String,JDialog> getDescriptionPages() { return descriptionPages; }
}
