/*
 * Builds the window of a balls-in-a-box simulation (a drawing panel with the box, the balls and
 * two trail sets, plus fields, a combo box, buttons and a check box) and keeps 24 named view
 * variables in step with model fields of the same name. Values travel both ways: propagateValues
 * pushes model fields into the view, read(String) copies one changed view variable back into the
 * model, and blockVariable stops the push for one variable until that variable is read again or
 * reset runs. The constructor runs in a fixed order: it links model and view, resets the model,
 * builds the elements on the Swing event thread and only then registers the listeners. The shared
 * state is the model object, whose fields are read and written directly, and one boolean flag per
 * variable.
 */
package users.dav.wc.stp.BallsInBox_pkg;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.displayejs.ControlParticle;
import org.colos.ejs.library.control.displayejs.ControlParticleSet;
import org.colos.ejs.library.control.drawing2d.ControlTrailSet2D;
import org.colos.ejs.library.control.swing.ControlButton;
import org.colos.ejs.library.control.swing.ControlCheckBox;
import org.colos.ejs.library.control.swing.ControlComboBox;
import org.colos.ejs.library.control.swing.ControlDrawingPanel;
import org.colos.ejs.library.control.swing.ControlFrame;
import org.colos.ejs.library.control.swing.ControlLabel;
import org.colos.ejs.library.control.swing.ControlPanel;
import org.colos.ejs.library.control.swing.ControlParsedNumberField;
import org.colos.ejs.library.control.swing.ControlTwoStateButton;
import org.opensourcephysics.displayejs.ElementSet;
import org.opensourcephysics.displayejs.InteractiveParticle;
import org.opensourcephysics.drawing2d.DrawingPanel2D;
import org.opensourcephysics.drawing2d.Set;

/**
 * The GUI of the Balls in Box simulation. It creates the view elements and
 * copies values between them and the model variables of the same name.
 */
 class BallsInBoxView extends EjsControl implements View {
	/**
	 * Source of the playing and paused states pushed on every propagateValues, and of every
	 * translated title, tooltip, size, format and image path.
	 */
	private BallsInBoxSimulation _simulation;
	/**
	 * Model whose public fields read(String) writes and propagateValues reads by direct field
	 * access; it is taken from the simulation in the constructor and not replaced afterwards.
	 */
	private BallsInBox _model;

	// Declare variables
	public Component Frame;
	/**
	 * Like the other public element fields, this stays null until createControl runs, which fills
	 * it by casting the object returned by getObject() to the declared type.
	 */
	public DrawingPanel2D DrawingPanel;
	public InteractiveParticle box;
	public ElementSet ParticleSet;
	public Set blackTrailSet;
	public Set redTrailSet;
	public JPanel experimentPanel;
	public JComboBox Experiment;
	public JPanel gPanel;
	public JLabel gLabel;
	public JTextField gField;
	public JPanel kPanel;
	public JLabel kLabel;
	public JTextField kField;
	public JPanel controlPanel;
	public JPanel buttonPanel;
	public JButton startStopButton;
	public JButton stepButton;
	public JButton resetButton;
	public JButton reverseButton;
	public JPanel dtPanel;
	public JLabel dtLabel;
	public JTextField dtField;
	public JCheckBox trailCheckBox;

  /**
   * The order of steps matters: the model gets its view before _resetModel runs, the elements
   * exist before the menu entries are added and the second update runs, and listeners are added
   * last, after simulation updates are switched back on.
   */
  public BallsInBoxView (final BallsInBoxSimulation _simulation, String _name, Frame _frame) {
		super(_simulation,_name,_frame);
		this._simulation = _simulation;
		// The cast assumes the simulation's model is a BallsInBox; any other model type makes the
		// constructor throw ClassCastException.
		_model = (BallsInBox)_simulation.getModel();
		// The model gets its link to this view before _resetModel is called two lines below, so
		// the link is already set while that reset runs.
		_model._view = this;

// Registers the two objects under the names that the action strings in createControl begin with,
// such as "_model._method_for_resetButton_action()".
addTarget("_simulation",_simulation);
addTarget("_model",_model);
		// The model needs initialization
	_model._resetModel();
		initialize();
		// Simulation updates stay off until the elements are built and the second update has run.
		// The codebase step below ignores every exception: when jnlp.codebase is unset,
		// getProperty returns null, new URL(null) throws MalformedURLException, and
		// setUserCodebase is not called.
		setUpdateSimulation(false);
		// Use the JNLP codebase when one is given
		try{setUserCodebase(new URL(System.getProperty("jnlp.codebase")));}catch(Exception exc){}
		
		// First of two update() calls; this one runs before any view element exists.
		update();
    	// The GUI has to be created in the swing thread
		if (SwingUtilities.isEventDispatchThread()) createControl(); 
		else {
			// invokeAndWait throws an Error when called on the event dispatch thread itself, hence
			// the isEventDispatchThread test above. Off that thread, the call blocks until
			// createControl finishes, so every element exists before the next lines. Exceptions
			// are only printed, and construction goes on.
			try {
				SwingUtilities.invokeAndWait(new Runnable() { public void run() { createControl(); } });
			}
			catch(InvocationTargetException exc) { exc.printStackTrace(); }
			catch(InterruptedException exc) {exc.printStackTrace(); }
		}
		
		// Runs after createControl, so the elements it works on already exist.
		addElementsMenuEntries(); 
		
		// Second update, now with every element in place.
		update();
		setUpdateSimulation(true);
		// One listener per model variable: the same 24 names that read(String), propagateValues
		// and blockVariable handle. A variable added to the model needs its name in all four
		// places.
		addListener("xmin");
		addListener("xmax");
		addListener("ymin");
		addListener("ymax");
		addListener("n");
		addListener("x");
		addListener("vx");
		addListener("y");
		addListener("vy");
		addListener("diameter");
		addListener("mass");
		addListener("showTrail");
		addListener("blackTrail");
		addListener("dt");
		addListener("t");
		addListener("g");
		addListener("k");
		addListener("experiment");
		addListener("energy");
		addListener("TOLERANCE");
		addListener("horizontalRebound");
		addListener("ballRebounded");
		addListener("collision1");
		addListener("collision2");
	}
	
	// *** Whether each variable may be updated in the view from the model ***
	private boolean __xmin_canBeChanged__ = true;
	private boolean __xmax_canBeChanged__ = true;
	private boolean __ymin_canBeChanged__ = true;
	private boolean __ymax_canBeChanged__ = true;
	private boolean __n_canBeChanged__ = true;
	private boolean __x_canBeChanged__ = true;
	private boolean __vx_canBeChanged__ = true;
	private boolean __y_canBeChanged__ = true;
	private boolean __vy_canBeChanged__ = true;
	private boolean __diameter_canBeChanged__ = true;
	private boolean __mass_canBeChanged__ = true;
	private boolean __showTrail_canBeChanged__ = true;
	private boolean __blackTrail_canBeChanged__ = true;
	private boolean __dt_canBeChanged__ = true;
	private boolean __t_canBeChanged__ = true;
	private boolean __g_canBeChanged__ = true;
	private boolean __k_canBeChanged__ = true;
	private boolean __experiment_canBeChanged__ = true;
	private boolean __energy_canBeChanged__ = true;
	private boolean __TOLERANCE_canBeChanged__ = true;
	private boolean __horizontalRebound_canBeChanged__ = true;
	private boolean __ballRebounded_canBeChanged__ = true;
	private boolean __collision1_canBeChanged__ = true;
	private boolean __collision2_canBeChanged__ = true;

	/**
	 * The no-argument form does nothing; values move from view to model only through read(String)
	 * with a variable name.
	 */
	public void read() { }

	/**
	 * Copies the view variable named _n into the model field of the same name and sets its flag
	 * back to true, so a variable frozen by blockVariable receives model values again. The tests
	 * are separate ifs, not else-ifs, so all 24 comparisons run, and at most one matches. An
	 * unknown name changes nothing. A null name also changes nothing, because "xmin".equals(null)
	 * is false.
	 */
	public void read(String _n) {
		if ("xmin".equals(_n)) {
      _model.xmin = getDouble("xmin");
			__xmin_canBeChanged__ = true;
		}
		if ("xmax".equals(_n)) {
      _model.xmax = getDouble("xmax");
			__xmax_canBeChanged__ = true;
		}
		if ("ymin".equals(_n)) {
      _model.ymin = getDouble("ymin");
			__ymin_canBeChanged__ = true;
		}
		if ("ymax".equals(_n)) {
      _model.ymax = getDouble("ymax");
			__ymax_canBeChanged__ = true;
		}
		// n is read as an int. Changing it does not resize any model array; the array branches
		// below limit their copies to the model's own lengths.
		if ("n".equals(_n)) {
      _model.n = getInt("n");
			__n_canBeChanged__ = true;
		}
		// Copies only as many entries as both arrays hold. Example: a view array of 5 values and a
		// model array of length 3 copy indices 0 to 2 and ignore the rest; a view array of 2
		// overwrites model entries 0 and 1 and leaves the others as they were. The model array
		// object itself is never replaced.
		if ("x".equals(_n)) {
      double[] _oo = (double[])getValue("x").getObject();
			int _n0 = _oo.length;
			if(_n0>_model.x.length) _n0=_model.x.length;
			for(int _i=0;_i<_n0;_i++) _model.x[_i] = _oo[_i];
			__x_canBeChanged__ = true;
		}
		if ("vx".equals(_n)) {
      double[] _oo = (double[])getValue("vx").getObject();
			int _n0 = _oo.length;
			if(_n0>_model.vx.length) _n0=_model.vx.length;
			for(int _i=0;_i<_n0;_i++) _model.vx[_i] = _oo[_i];
			__vx_canBeChanged__ = true;
		}
		if ("y".equals(_n)) {
      double[] _oo = (double[])getValue("y").getObject();
			int _n0 = _oo.length;
			if(_n0>_model.y.length) _n0=_model.y.length;
			for(int _i=0;_i<_n0;_i++) _model.y[_i] = _oo[_i];
			__y_canBeChanged__ = true;
		}
		if ("vy".equals(_n)) {
      double[] _oo = (double[])getValue("vy").getObject();
			int _n0 = _oo.length;
			if(_n0>_model.vy.length) _n0=_model.vy.length;
			for(int _i=0;_i<_n0;_i++) _model.vy[_i] = _oo[_i];
			__vy_canBeChanged__ = true;
		}
		// diameter and mass follow the same clamped element-by-element copy as the coordinate and
		// velocity arrays above.
		if ("diameter".equals(_n)) {
      double[] _oo = (double[])getValue("diameter").getObject();
			int _n0 = _oo.length;
			if(_n0>_model.diameter.length) _n0=_model.diameter.length;
			for(int _i=0;_i<_n0;_i++) _model.diameter[_i] = _oo[_i];
			__diameter_canBeChanged__ = true;
		}
		if ("mass".equals(_n)) {
      double[] _oo = (double[])getValue("mass").getObject();
			int _n0 = _oo.length;
			if(_n0>_model.mass.length) _n0=_model.mass.length;
			for(int _i=0;_i<_n0;_i++) _model.mass[_i] = _oo[_i];
			__mass_canBeChanged__ = true;
		}
		if ("showTrail".equals(_n)) {
      _model.showTrail = getBoolean("showTrail");
			__showTrail_canBeChanged__ = true;
		}
		if ("blackTrail".equals(_n)) {
      _model.blackTrail = getBoolean("blackTrail");
			__blackTrail_canBeChanged__ = true;
		}
		if ("dt".equals(_n)) {
      _model.dt = getDouble("dt");
			__dt_canBeChanged__ = true;
		}
		if ("t".equals(_n)) {
      _model.t = getDouble("t");
			__t_canBeChanged__ = true;
		}
		if ("g".equals(_n)) {
      _model.g = getDouble("g");
			__g_canBeChanged__ = true;
		}
		if ("k".equals(_n)) {
      _model.k = getDouble("k");
			__k_canBeChanged__ = true;
		}
		// The only variable read as a String. Its values come from the options of the Experiment
		// combo box bound to it in createControl.
		if ("experiment".equals(_n)) {
      _model.experiment = getString("experiment");
			__experiment_canBeChanged__ = true;
		}
		if ("energy".equals(_n)) {
      _model.energy = getDouble("energy");
			__energy_canBeChanged__ = true;
		}
		if ("TOLERANCE".equals(_n)) {
      _model.TOLERANCE = getDouble("TOLERANCE");
			__TOLERANCE_canBeChanged__ = true;
		}
		if ("horizontalRebound".equals(_n)) {
      _model.horizontalRebound = getBoolean("horizontalRebound");
			__horizontalRebound_canBeChanged__ = true;
		}
		// ballRebounded, collision1 and collision2 are read as ints, like n.
		if ("ballRebounded".equals(_n)) {
      _model.ballRebounded = getInt("ballRebounded");
			__ballRebounded_canBeChanged__ = true;
		}
		if ("collision1".equals(_n)) {
      _model.collision1 = getInt("collision1");
			__collision1_canBeChanged__ = true;
		}
		if ("collision2".equals(_n)) {
      _model.collision2 = getInt("collision2");
			__collision2_canBeChanged__ = true;
		}
	}
	
	/**
	 * Pushes each model field into its view variable, except that variables whose flag
	 * blockVariable has cleared are skipped, which leaves their view value untouched. For example,
	 * after blockVariable("g") the view keeps its own g even while _model.g changes, until
	 * read("g") or reset sets the flag again.
	 */
	public void propagateValues() {
		// _isPlaying and _isPaused have no flag and are pushed every time. _isPaused drives the
		// startStopButton state and decides whether the Experiment combo box is editable.
		setValue("_isPlaying",_simulation.isPlaying()); 
		setValue("_isPaused",_simulation.isPaused()); 
		if(__xmin_canBeChanged__) setValue("xmin",_model.xmin);
		if(__xmax_canBeChanged__) setValue("xmax",_model.xmax);
		if(__ymin_canBeChanged__) setValue("ymin",_model.ymin);
		if(__ymax_canBeChanged__) setValue("ymax",_model.ymax);
		if(__n_canBeChanged__) setValue("n",_model.n);
		if(__x_canBeChanged__) setValue("x",_model.x);
		if(__vx_canBeChanged__) setValue("vx",_model.vx);
		if(__y_canBeChanged__) setValue("y",_model.y);
		if(__vy_canBeChanged__) setValue("vy",_model.vy);
		if(__diameter_canBeChanged__) setValue("diameter",_model.diameter);
		if(__mass_canBeChanged__) setValue("mass",_model.mass);
		if(__showTrail_canBeChanged__) setValue("showTrail",_model.showTrail);
		if(__blackTrail_canBeChanged__) setValue("blackTrail",_model.blackTrail);
		if(__dt_canBeChanged__) setValue("dt",_model.dt);
		if(__t_canBeChanged__) setValue("t",_model.t);
		if(__g_canBeChanged__) setValue("g",_model.g);
		if(__k_canBeChanged__) setValue("k",_model.k);
		if(__experiment_canBeChanged__) setValue("experiment",_model.experiment);
		if(__energy_canBeChanged__) setValue("energy",_model.energy);
		if(__TOLERANCE_canBeChanged__) setValue("TOLERANCE",_model.TOLERANCE);
		if(__horizontalRebound_canBeChanged__) setValue("horizontalRebound",_model.horizontalRebound);
		if(__ballRebounded_canBeChanged__) setValue("ballRebounded",_model.ballRebounded);
		if(__collision1_canBeChanged__) setValue("collision1",_model.collision1);
		if(__collision2_canBeChanged__) setValue("collision2",_model.collision2);
	}
	
	/**
	 * Clears the flag of the named variable so propagateValues stops overwriting it. The flag is
	 * set again only by read(String) for the same name or by reset. An unknown or null name has no
	 * effect.
	 */
	public void blockVariable(String _nombre) {
		if ("xmin".equals(_nombre)) __xmin_canBeChanged__ = false;
		if ("xmax".equals(_nombre)) __xmax_canBeChanged__ = false;
		if ("ymin".equals(_nombre)) __ymin_canBeChanged__ = false;
		if ("ymax".equals(_nombre)) __ymax_canBeChanged__ = false;
		if ("n".equals(_nombre)) __n_canBeChanged__ = false;
		if ("x".equals(_nombre)) __x_canBeChanged__ = false;
		if ("vx".equals(_nombre)) __vx_canBeChanged__ = false;
		if ("y".equals(_nombre)) __y_canBeChanged__ = false;
		if ("vy".equals(_nombre)) __vy_canBeChanged__ = false;
		if ("diameter".equals(_nombre)) __diameter_canBeChanged__ = false;
		if ("mass".equals(_nombre)) __mass_canBeChanged__ = false;
		if ("showTrail".equals(_nombre)) __showTrail_canBeChanged__ = false;
		if ("blackTrail".equals(_nombre)) __blackTrail_canBeChanged__ = false;
		if ("dt".equals(_nombre)) __dt_canBeChanged__ = false;
		if ("t".equals(_nombre)) __t_canBeChanged__ = false;
		if ("g".equals(_nombre)) __g_canBeChanged__ = false;
		if ("k".equals(_nombre)) __k_canBeChanged__ = false;
		if ("experiment".equals(_nombre)) __experiment_canBeChanged__ = false;
		if ("energy".equals(_nombre)) __energy_canBeChanged__ = false;
		if ("TOLERANCE".equals(_nombre)) __TOLERANCE_canBeChanged__ = false;
		if ("horizontalRebound".equals(_nombre)) __horizontalRebound_canBeChanged__ = false;
		if ("ballRebounded".equals(_nombre)) __ballRebounded_canBeChanged__ = false;
		if ("collision1".equals(_nombre)) __collision1_canBeChanged__ = false;
		if ("collision2".equals(_nombre)) __collision2_canBeChanged__ = false;
	}
	
	/**
	 * Each addElement call returns the element; its setProperty chain configures it, and
	 * getObject() yields the component stored in a public field. Plain property values such as
	 * "xmin" name view variables, values wrapped in % name model methods, and the "parent" and
	 * "position" values build the tree of components. Every element gets the same
	 * _ejs_SecondAction_ value, "updateAfterModelAction()".
	 */
	private void createControl() {
		// The GUI elements are created here
		addElement(new ControlFrame(),"_TOP_SECRET_").setProperty("waitForReset","true").setProperty("visible","false").setProperty("background","green").setProperty("size","100,100");
		// A hidden 100 by 100 frame named _TOP_SECRET_ is added just before this one. The main
		// frame uses a border layout: the drawing panel sits in the center, experimentPanel in the
		// north and controlPanel in the south.
		Frame = (Component) addElement(new ControlFrame(),"Frame").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("exit","true").setProperty("waitForReset","true").setProperty("title",_simulation.translateString("View.Frame.title","Balls in Box")).setProperty("layout","border").setProperty("visible","true").setProperty("location","63,22").setProperty("size",_simulation.translateString("View.Frame.size","\"434,406\"")).getObject();
		// The axis limits are bound to xmin, xmax, ymin and ymax with autoscaling off, so the
		// visible area follows those model fields and not the drawn data. The top-left message
		// comes from a model method.
		DrawingPanel = (DrawingPanel2D) addElement(new ControlDrawingPanel(),"DrawingPanel").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position","center").setProperty("parent","Frame").setProperty("autoscaleX","false").setProperty("autoscaleY","false").setProperty("minimumX","xmin").setProperty("maximumX","xmax").setProperty("minimumY","ymin").setProperty("maximumY","ymax").setProperty("square","true").setProperty("TLmessage","%_model._method_for_DrawingPanel_TLmessage()%").getObject();
		// The box is a pink rectangle whose position and size come from four model methods, so it
		// is redrawn from the model instead of from view variables.
		box = (InteractiveParticle) addElement(new ControlParticle(),"box").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","%_model._method_for_box_x()%").setProperty("y","%_model._method_for_box_y()%").setProperty("sizex","%_model._method_for_box_sizex()%").setProperty("sizey","%_model._method_for_box_sizey()%").setProperty("enabled","true").setProperty("style","RECTANGLE").setProperty("color","PINK").getObject();
		// Ball positions come from the x and y arrays, and diameter supplies both sizex and sizey,
		// so each ball has the same extent along both axes.
		ParticleSet = (ElementSet) addElement(new ControlParticleSet(),"ParticleSet").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("x","x").setProperty("y","y").setProperty("sizex","diameter").setProperty("sizey","diameter").setProperty("enabled","true").getObject();
		// Holds n trails fed from x and y and shown only while showTrail is true. Each trail keeps
		// at most 1000 points, and the "5" passed as skippoints controls how often points are
		// added. Whether this set records is decided by a model method, and it draws in
		// half-transparent black.
		blackTrailSet = (Set) addElement(new ControlTrailSet2D(),"blackTrailSet").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("numberOfElements","n").setProperty("inputX","x").setProperty("inputY","y").setProperty("visible","showTrail").setProperty("maximumPoints","1000").setProperty("skippoints","5").setProperty("active","%_model._method_for_blackTrailSet_active()%").setProperty("norepeat","true").setProperty("connected","true").setProperty("lineColor","0,0,0,128").setProperty("lineWidth","2").getObject();
		// Same as blackTrailSet except that a different model method decides whether it is active
		// and it draws in half-transparent red.
		redTrailSet = (Set) addElement(new ControlTrailSet2D(),"redTrailSet").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("parent","DrawingPanel").setProperty("numberOfElements","n").setProperty("inputX","x").setProperty("inputY","y").setProperty("visible","showTrail").setProperty("maximumPoints","1000").setProperty("skippoints","5").setProperty("active","%_model._method_for_redTrailSet_active()%").setProperty("norepeat","true").setProperty("connected","true").setProperty("lineColor","255,0,0,128").setProperty("lineWidth","2").getObject();
		experimentPanel = (JPanel) addElement(new ControlPanel(),"experimentPanel").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position","north").setProperty("parent","Frame").setProperty("layout","border").setProperty("borderType","LOWERED_ETCHED").getObject();
		// The five options are separated by semicolons and written into experiment when one is
		// chosen. The box is editable only while _isPaused is true, and choosing an option calls a
		// model action.
		Experiment = (JComboBox) addElement(new ControlComboBox(),"Experiment").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position","center").setProperty("parent","experimentPanel").setProperty("options",_simulation.translateString("View.Experiment.options","\"Random;Experiment 1;Experiment 2;Experiment 3;Experiment 4\"")).setProperty("variable","experiment").setProperty("editable","_isPaused").setProperty("action","_model._method_for_Experiment_action()").getObject();
		gPanel = (JPanel) addElement(new ControlPanel(),"gPanel").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position","west").setProperty("parent","experimentPanel").setProperty("layout","border").getObject();
		gLabel = (JLabel) addElement(new ControlLabel(),"gLabel").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position","west").setProperty("parent","gPanel").setProperty("text",_simulation.translateString("View.gLabel.text","\"  g = \"")).setProperty("tooltip",_simulation.translateString("View.gLabel.tooltip","acceleration of gravity")).getObject();
		// Edits g with two decimal places. Unlike kField it has no action, so a new g reaches the
		// model only through the variable binding.
		gField = (JTextField) addElement(new ControlParsedNumberField(),"gField").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position","center").setProperty("parent","gPanel").setProperty("variable","g").setProperty("format",_simulation.translateString("View.gField.format","\"0.00\"")).setProperty("size",_simulation.translateString("View.gField.size","\"45,24\"")).setProperty("tooltip",_simulation.translateString("View.gField.tooltip","acceleration of gravity")).getObject();
		kPanel = (JPanel) addElement(new ControlPanel(),"kPanel").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position","east").setProperty("parent","experimentPanel").setProperty("layout","border").getObject();
		kLabel = (JLabel) addElement(new ControlLabel(),"kLabel").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position","west").setProperty("parent","kPanel").setProperty("text",_simulation.translateString("View.kLabel.text","\"  k = \"")).setProperty("tooltip",_simulation.translateString("View.kLabel.tooltip","coefficient of restitution")).getObject();
		// Edits k and also calls a model action on entry; no format is set for this field.
		kField = (JTextField) addElement(new ControlParsedNumberField(),"kField").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position","center").setProperty("parent","kPanel").setProperty("variable","k").setProperty("action","_model._method_for_kField_action()").setProperty("size",_simulation.translateString("View.kField.size","40,20")).setProperty("tooltip",_simulation.translateString("View.kField.tooltip","coefficient of restitution")).getObject();
		controlPanel = (JPanel) addElement(new ControlPanel(),"controlPanel").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position","south").setProperty("parent","Frame").setProperty("layout","border").getObject();
		// A one-row grid holding the start/stop, step, reset and reverse buttons, in the order
		// they are added below.
		buttonPanel = (JPanel) addElement(new ControlPanel(),"buttonPanel").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position","west").setProperty("parent","controlPanel").setProperty("layout","GRID:1,3,0,0").setProperty("size",_simulation.translateString("View.buttonPanel.size","\"180,24\"")).setProperty("borderType","LOWERED_ETCHED").getObject();
		// A two-state button bound to _isPaused; each state has its own image and its own model
		// action.
		startStopButton = (JButton) addElement(new ControlTwoStateButton(),"startStopButton").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("parent","buttonPanel").setProperty("variable","_isPaused").setProperty("textOn",_simulation.translateString("View.startStopButton.textOn","\"\"")).setProperty("imageOn",_simulation.translateString("View.startStopButton.imageOn","/org/opensourcephysics/resources/controls/images/play.gif")).setProperty("actionOn","_model._method_for_startStopButton_actionOn()").setProperty("textOff",_simulation.translateString("View.startStopButton.textOff","\"\"")).setProperty("imageOff",_simulation.translateString("View.startStopButton.imageOff","/org/opensourcephysics/resources/controls/images/pause.gif")).setProperty("actionOff","_model._method_for_startStopButton_actionOff()").getObject();
		stepButton = (JButton) addElement(new ControlButton(),"stepButton").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("parent","buttonPanel").setProperty("image",_simulation.translateString("View.stepButton.image","/org/opensourcephysics/resources/controls/images/step.gif")).setProperty("action","_model._method_for_stepButton_action()").getObject();
		resetButton = (JButton) addElement(new ControlButton(),"resetButton").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("parent","buttonPanel").setProperty("image",_simulation.translateString("View.resetButton.image","/org/opensourcephysics/resources/controls/images/reset.gif")).setProperty("action","_model._method_for_resetButton_action()").getObject();
		// Its tooltip says it reverses the velocities; the work is done by the named model action.
		reverseButton = (JButton) addElement(new ControlButton(),"reverseButton").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("parent","buttonPanel").setProperty("image",_simulation.translateString("View.reverseButton.image","\"/org/opensourcephysics/resources/controls/images/reset2.gif\"")).setProperty("action","_model._method_for_reverseButton_action()").setProperty("tooltip",_simulation.translateString("View.reverseButton.tooltip","\"Reverse the velocities.\"")).getObject();
		// Right-aligned flow layout, so the dt label and field sit at the right edge of the center
		// area of controlPanel.
		dtPanel = (JPanel) addElement(new ControlPanel(),"dtPanel").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position","center").setProperty("parent","controlPanel").setProperty("layout","FLOW:right,0,0").getObject();
		dtLabel = (JLabel) addElement(new ControlLabel(),"dtLabel").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position","west").setProperty("parent","dtPanel").setProperty("text",_simulation.translateString("View.dtLabel.text","\" dt = \"")).getObject();
		dtField = (JTextField) addElement(new ControlParsedNumberField(),"dtField").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position","center").setProperty("parent","dtPanel").setProperty("variable","dt").setProperty("format",_simulation.translateString("View.dtField.format","\"0.000\"")).setProperty("size",_simulation.translateString("View.dtField.size","\"45,24\"")).getObject();
		// Bound to showTrail, which also drives the visibility of both trail sets, so checking it
		// shows the trails as well as calling the model action named under actionon.
		trailCheckBox = (JCheckBox) addElement(new ControlCheckBox(),"trailCheckBox").setProperty("_ejs_SecondAction_", "updateAfterModelAction()").setProperty("position","east").setProperty("parent","controlPanel").setProperty("variable","showTrail").setProperty("text",_simulation.translateString("View.trailCheckBox.text","\"Show trails\"")).setProperty("actionon","_model._method_for_trailCheckBox_actionon()").getObject();
	}

	// reset the GUI to the initial state if needed
	public void reset() {
		// Re-applies only the constant properties of each element, including translated texts,
		// sizes, formats and images. Variable bindings and actions set in createControl are not
		// sent again.
		getElement("Frame").setProperty("title",_simulation.translateString("View.Frame.title","Balls in Box")).setProperty("visible","true");
		getElement("DrawingPanel").setProperty("autoscaleX","false").setProperty("autoscaleY","false").setProperty("square","true");
		getElement("box").setProperty("enabled","true").setProperty("style","RECTANGLE").setProperty("color","PINK");
		getElement("ParticleSet").setProperty("enabled","true");
		getElement("blackTrailSet").setProperty("maximumPoints","1000").setProperty("skippoints","5").setProperty("norepeat","true").setProperty("connected","true").setProperty("lineColor","0,0,0,128").setProperty("lineWidth","2");
		getElement("redTrailSet").setProperty("maximumPoints","1000").setProperty("skippoints","5").setProperty("norepeat","true").setProperty("connected","true").setProperty("lineColor","255,0,0,128").setProperty("lineWidth","2");
		getElement("experimentPanel").setProperty("borderType","LOWERED_ETCHED");
		getElement("Experiment").setProperty("options",_simulation.translateString("View.Experiment.options","\"Random;Experiment 1;Experiment 2;Experiment 3;Experiment 4\""));
		getElement("gPanel");
		getElement("gLabel").setProperty("text",_simulation.translateString("View.gLabel.text","\"  g = \"")).setProperty("tooltip",_simulation.translateString("View.gLabel.tooltip","acceleration of gravity"));
		getElement("gField").setProperty("format",_simulation.translateString("View.gField.format","\"0.00\"")).setProperty("size",_simulation.translateString("View.gField.size","\"45,24\"")).setProperty("tooltip",_simulation.translateString("View.gField.tooltip","acceleration of gravity"));
		getElement("kPanel");
		getElement("kLabel").setProperty("text",_simulation.translateString("View.kLabel.text","\"  k = \"")).setProperty("tooltip",_simulation.translateString("View.kLabel.tooltip","coefficient of restitution"));
		getElement("kField").setProperty("size",_simulation.translateString("View.kField.size","40,20")).setProperty("tooltip",_simulation.translateString("View.kField.tooltip","coefficient of restitution"));
		getElement("controlPanel");
		getElement("buttonPanel").setProperty("size",_simulation.translateString("View.buttonPanel.size","\"180,24\"")).setProperty("borderType","LOWERED_ETCHED");
		getElement("startStopButton").setProperty("textOn",_simulation.translateString("View.startStopButton.textOn","\"\"")).setProperty("imageOn",_simulation.translateString("View.startStopButton.imageOn","/org/opensourcephysics/resources/controls/images/play.gif")).setProperty("textOff",_simulation.translateString("View.startStopButton.textOff","\"\"")).setProperty("imageOff",_simulation.translateString("View.startStopButton.imageOff","/org/opensourcephysics/resources/controls/images/pause.gif"));
		getElement("stepButton").setProperty("image",_simulation.translateString("View.stepButton.image","/org/opensourcephysics/resources/controls/images/step.gif"));
		getElement("resetButton").setProperty("image",_simulation.translateString("View.resetButton.image","/org/opensourcephysics/resources/controls/images/reset.gif"));
		getElement("reverseButton").setProperty("image",_simulation.translateString("View.reverseButton.image","\"/org/opensourcephysics/resources/controls/images/reset2.gif\"")).setProperty("tooltip",_simulation.translateString("View.reverseButton.tooltip","\"Reverse the velocities.\""));
		getElement("dtPanel");
		getElement("dtLabel").setProperty("text",_simulation.translateString("View.dtLabel.text","\" dt = \""));
		getElement("dtField").setProperty("format",_simulation.translateString("View.dtField.format","\"0.000\"")).setProperty("size",_simulation.translateString("View.dtField.size","\"45,24\""));
		getElement("trailCheckBox").setProperty("text",_simulation.translateString("View.trailCheckBox.text","\"Show trails\""));
    	// Every flag is set back to true, so a variable blocked by blockVariable receives model
    	// values again on the next propagateValues.
    	__xmin_canBeChanged__ = true;
    	__xmax_canBeChanged__ = true;
    	__ymin_canBeChanged__ = true;
    	__ymax_canBeChanged__ = true;
    	__n_canBeChanged__ = true;
    	__x_canBeChanged__ = true;
    	__vx_canBeChanged__ = true;
    	__y_canBeChanged__ = true;
    	__vy_canBeChanged__ = true;
    	__diameter_canBeChanged__ = true;
    	__mass_canBeChanged__ = true;
    	__showTrail_canBeChanged__ = true;
    	__blackTrail_canBeChanged__ = true;
    	__dt_canBeChanged__ = true;
    	__t_canBeChanged__ = true;
    	__g_canBeChanged__ = true;
    	__k_canBeChanged__ = true;
    	__experiment_canBeChanged__ = true;
    	__energy_canBeChanged__ = true;
    	__TOLERANCE_canBeChanged__ = true;
    	__horizontalRebound_canBeChanged__ = true;
    	__ballRebounded_canBeChanged__ = true;
    	__collision1_canBeChanged__ = true;
    	__collision2_canBeChanged__ = true;
		// The superclass reset runs last, after the element properties and all flags have been
		// restored.
		super.reset();
	}
}
