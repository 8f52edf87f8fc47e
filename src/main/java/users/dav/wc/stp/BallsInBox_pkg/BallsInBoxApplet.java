/*
 * Starts the BallsInBox model as an applet: the static block switches off two OSPRuntime tools,
 * and init registers resource search paths and page info, then builds the model and keeps its
 * simulation and view. Reset, initialize and stop pass through to the model.
 */
package users.dav.wc.stp.BallsInBox_pkg;

import org.colos.ejs.library.LauncherApplet;
import org.opensourcephysics.display.OSPRuntime;
import org.opensourcephysics.tools.ResourceLoader;

public class BallsInBoxApplet extends LauncherApplet {

	static {
		OSPRuntime.loadTranslatorTool = false;
		OSPRuntime.loadExportTool = false;
	}

	/**
	 * Constructor for the applet
	 */
	public BallsInBoxApplet() {
		super ();
	}

	@Override
	public void init() {
		super.init();
		ResourceLoader.addAppletSearchPath("/users/dav/wc/stp/");
		ResourceLoader.addSearchPath(getCodeBase()+"users/dav/wc/stp/");
		ResourceLoader.addSearchPath("users/dav/wc/stp/");
		BallsInBox._addHtmlPageInfo("Balls In A Box","_default_","Balls In A Box","/users/dav/wc/stp/BallsInBox/BallsInBox.html");
		// With a parent frame, the model is built for the window named "Frame". Otherwise both the
		// name and the frame are null.
		if(getParentFrame()!=null) {
			_model = new BallsInBox("Frame",getParentFrame(),getCodeBase(),this,null,true);
			_simulation = _model._getSimulation();
			_view = _model._getView();
       	} else { 
			_model = new BallsInBox(null,null,getCodeBase(),this,null,true);
			_simulation = _model._getSimulation();
			_view = _model._getView();
       	}
		_simulation.initMoodle();
	}

	@Override
	public void _reset() { _model._reset(); }

	@Override
	public void _initialize() { _model._initialize(); }

	@Override
	public void stop() { _model.getSimulation().onExit(); }

}
