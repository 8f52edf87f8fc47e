/*
 * Connects a BallsInBox model to its view and sets up the run. The constructor registers itself
 * and a new BallsInBoxView on the model, sets 24 frames per second and the model's steps per
 * display, resets, and adds a description page. setViewLocale pushes translated titles, sizes,
 * options, tooltips and images onto named view elements. initMoodle opens a Moodle connection only
 * when the applet carries all six required parameters.
 */
package users.dav.wc.stp.BallsInBox_pkg;

import org.colos.ejs.library.LauncherApplet;
import org.colos.ejs.library.MoodleConnection;
import org.colos.ejs.library.utils.LocaleItem;
import org.colos.ejs.library.utils.VideoUtilClass;

class BallsInBoxSimulation extends org.colos.ejs.library.Simulation {
  private BallsInBoxView mMainView;
  

  public BallsInBoxSimulation(BallsInBox _model, String _viewName, java.awt.Frame frame, java.net.URL _codebase, boolean _autoplay) {
    videoUtil = new VideoUtilClass();
    // The code counts as running under EJS only when the osp_ejs system property is exactly
    // "true". If reading the property throws, as a security restriction can, it counts as not
    // under EJS.
    try { setUnderEjs("true".equals(System.getProperty("osp_ejs"))); }
    catch(Exception exc) { setUnderEjs(false); }
    setCodebase(_codebase);
    setModel(_model);
    _model._simulation = this;
    // mMainView keeps the same view under its concrete type, so setViewLocale can reach its
    // configurable elements.
    mMainView = _model._view = new BallsInBoxView(this,_viewName,frame);
    setView(_model._view);
    // In an applet, the applet captures the window named "Frame".
    if(_model._isApplet()) _model._getApplet().captureWindow(_model,"Frame");
    setFPS(24);
    setStepsPerDisplay(_model._getPreferredStepsPerDisplay());

    // Both branches end with autoplay off after one reset. They differ only in whether autoplay is
    // switched off before or after the reset.
    if (_autoplay) {
       setAutoplay(false);
       reset(); 
    }
    else {
       reset(); 
       setAutoplay(false);
    }

    // The page is added with its two size arguments, then the panel is rebuilt so it includes the
    // page.
    addDescriptionPage("Balls In A Box",679,297,true);
    recreateDescriptionPanel();

    // An applet "locale" parameter chooses the locale item. Otherwise the current item is applied
    // again, with the same false flag in both cases.
    if(_model._getApplet()!=null && _model._getApplet().getParameter("locale")!=null){
       setLocaleItem(LocaleItem.getLocaleItem(_model._getApplet().getParameter("locale")),false);
    }  else setLocaleItem(getLocaleItem(),false);
  }

  /**
   * "Frame" is the only listed window and also the main one.
   */
  public java.util.List<String> getWindowsList() { final java.util.List<String> list = new java.util.ArrayList<String>(); list.add("Frame"); return list;}
  public String getMainWindow() { return "Frame"; }

  protected void setViewLocale() {
    // Each translateString call falls back to its second argument when the key has no translation.
    // Some defaults keep inner quotes, as in "\"434,406\"", while the kField size default has
    // none.
    mMainView.getConfigurableElement("Frame").setProperty("title",translateString("View.Frame.title","Balls in Box")).setProperty("size",translateString("View.Frame.size","\"434,406\""));
    // Elements with no translatable property are only fetched.
    mMainView.getConfigurableElement("DrawingPanel");
    mMainView.getConfigurableElement("box");
    mMainView.getConfigurableElement("ParticleSet");
    mMainView.getConfigurableElement("blackTrailSet");
    mMainView.getConfigurableElement("redTrailSet");
    mMainView.getConfigurableElement("experimentPanel");
    mMainView.getConfigurableElement("Experiment").setProperty("options",translateString("View.Experiment.options","\"Random;Experiment 1;Experiment 2;Experiment 3;Experiment 4\""));
    mMainView.getConfigurableElement("gPanel");
    mMainView.getConfigurableElement("gLabel").setProperty("text",translateString("View.gLabel.text","\"  g = \"")).setProperty("tooltip",translateString("View.gLabel.tooltip","acceleration of gravity"));
    mMainView.getConfigurableElement("gField").setProperty("format",translateString("View.gField.format","\"0.00\"")).setProperty("size",translateString("View.gField.size","\"45,24\"")).setProperty("tooltip",translateString("View.gField.tooltip","acceleration of gravity"));
    mMainView.getConfigurableElement("kPanel");
    mMainView.getConfigurableElement("kLabel").setProperty("text",translateString("View.kLabel.text","\"  k = \"")).setProperty("tooltip",translateString("View.kLabel.tooltip","coefficient of restitution"));
    mMainView.getConfigurableElement("kField").setProperty("size",translateString("View.kField.size","40,20")).setProperty("tooltip",translateString("View.kField.tooltip","coefficient of restitution"));
    mMainView.getConfigurableElement("controlPanel");
    mMainView.getConfigurableElement("buttonPanel").setProperty("size",translateString("View.buttonPanel.size","\"180,24\""));
    mMainView.getConfigurableElement("startStopButton").setProperty("textOn",translateString("View.startStopButton.textOn","\"\"")).setProperty("imageOn",translateString("View.startStopButton.imageOn","/org/opensourcephysics/resources/controls/images/play.gif")).setProperty("textOff",translateString("View.startStopButton.textOff","\"\"")).setProperty("imageOff",translateString("View.startStopButton.imageOff","/org/opensourcephysics/resources/controls/images/pause.gif"));
    mMainView.getConfigurableElement("stepButton").setProperty("image",translateString("View.stepButton.image","/org/opensourcephysics/resources/controls/images/step.gif"));
    mMainView.getConfigurableElement("resetButton").setProperty("image",translateString("View.resetButton.image","/org/opensourcephysics/resources/controls/images/reset.gif"));
    mMainView.getConfigurableElement("reverseButton").setProperty("image",translateString("View.reverseButton.image","\"/org/opensourcephysics/resources/controls/images/reset2.gif\"")).setProperty("tooltip",translateString("View.reverseButton.tooltip","\"Reverse the velocities.\""));
    mMainView.getConfigurableElement("dtPanel");
    mMainView.getConfigurableElement("dtLabel").setProperty("text",translateString("View.dtLabel.text","\" dt = \""));
    mMainView.getConfigurableElement("dtField").setProperty("format",translateString("View.dtField.format","\"0.000\"")).setProperty("size",translateString("View.dtField.size","\"45,24\""));
    mMainView.getConfigurableElement("trailCheckBox").setProperty("text",translateString("View.trailCheckBox.text","\"Show trails\""));
    // The parent call runs after every element has its translated properties.
    super.setViewLocale();
  }


  public LauncherApplet initMoodle() {
    LauncherApplet applet = super.initMoodle();
    // The MoodleConnection is created only if the applet is non-null and has upload file, ejsapp
    // id, user id, context id, language and username parameters. Otherwise moodle is not assigned
    // here.
    if ((applet != null)&&(applet.getParameter("moodle_upload_file") != null)&&(applet.getParameter("ejsapp_id") != null)&&(applet.getParameter("user_id") != null)&& (applet.getParameter("context_id") != null)&&(applet.getParameter("language") != null)&&(applet.getParameter("username") != null)){
      moodle = new MoodleConnection(applet, this);
    }
    // The applet is returned whether or not a connection was made.
    return applet;
  }

}
