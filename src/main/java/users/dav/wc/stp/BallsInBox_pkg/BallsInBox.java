package users.dav.wc.stp.BallsInBox_pkg;

import java.awt.Dimension;
import java.awt.Frame;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.colos.ejs.library.LauncherApplet;
import org.colos.ejs.library.Model;
import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.swing.ControlWindow;
import org.colos.ejs.library.utils.HtmlPageInfo;
import org.colos.ejs.library.utils.LocaleItem;
import org.colos.ejs.library.utils.TranslatorResourceUtil;
import org.opensourcephysics.display.OSPRuntime;
import org.opensourcephysics.numerics.ode_solvers.EjsS_ODE;
import org.opensourcephysics.numerics.ode_solvers.InterpolatorEventSolver;
import org.opensourcephysics.numerics.ode_solvers.SolverEngine;
import org.opensourcephysics.numerics.ode_solvers.StateEvent;
import org.opensourcephysics.numerics.ode_solvers.rk.RK4;
import org.opensourcephysics.numerics.ode_solvers.symplectic.VelocityVerletSavvy;
import org.opensourcephysics.tools.ResourceLoader;
import org.opensourcephysics.tools.ToolForData;
import org.opensourcephysics.tools.ToolForDataFull;

public class BallsInBox extends Model {

	/** Public constructor */
	public BallsInBox () {
		this(null,null,null,null,null,false);
	}
	
	/** Constructor with arguments (used when it is launched locally) */
	public BallsInBox ( String[] args ) {
		this(null,null,null,null,args,true);
	}

	/** Complete constructor  
	  * @param description  Description of the model. It may be null
	  * @param viewFrame  The frame where the view will be displayed. It may be null
	  * @param url  An optional URL passed to the simulation. It may be null
	  * @param applet If the model has been embedded as an applet. It may be null
	  * @param args The command line arguments. When it has been declared as an application.
	  * @param visible  if false it should not show the view
	  */ 
	public BallsInBox ( String description,Frame viewFrame,URL url,LauncherApplet applet,String[] args,boolean visible ) {
		// The control windows stay hidden while the simulation is built and the arguments are
		// applied, and are shown only afterwards.
		ControlWindow.setKeepHidden(true);	
		__theArguments = args;
		__theApplet = applet;
		// Try to set the decimal point symbol to the dot (".")
		NumberFormat numberFormat = NumberFormat.getInstance();
		if  (numberFormat instanceof DecimalFormat) {
			DecimalFormatSymbols symbols = ((DecimalFormat) numberFormat).getDecimalFormatSymbols();
			symbols.setDecimalSeparator('.');
			((DecimalFormat) numberFormat).setDecimalFormatSymbols(symbols);
		}

		_simulation = new BallsInBoxSimulation(this,description,viewFrame,url,visible);
		// Process the command line arguments
		_simulation.processArguments(args);
		ControlWindow.setKeepHidden(false);
	}
	
	// --------------------------------------------------------------------------------------
	// Methods whose implementation might be provided by the EJS model
	// --------------------------------------------------------------------------------------

	public String  _getClassEjsModel ( ) { return _getEjsModel(); }

	static public Set<String>  _getEjsResources ( ) {
	  Set<String> resources = new HashSet<String>();
	  resources.add("/users/dav/wc/stp/BallsInBox/balls.jpg");
	  resources.add("/users/dav/wc/stp/BallsInBox/BallsInBox.html");
	  return resources;
	}

	public Set<String>  _getClassEjsResources ( ) { return _getEjsResources(); }
	

	static public String   _getModelDirectory ( ) { return "users/dav/wc/stp/"; }

  public String _getClassModelDirectory ( ) { return _getModelDirectory(); }
	
	static public String   _getEjsModel ( ) { return "/users/dav/wc/stp/BallsInBox.xml"; }
	
	
	static public Dimension   _getEjsAppletDimension ( ) { return new Dimension(434,428); }

	/**
	 * "-_lookAndFeel" takes the following argument as its value. The decoration flags only matter
	 * when a look and feel is given.
	 */
	public static boolean   _common_initialization ( String[] args )  {
		// Do some initialization to make things pretty
		String lookAndFeel = null;
		boolean decoratedWindows = true;
		if  (args!=null)  {
			for (int i=0; i<args.length; i++)  {
				if(args[i].equals("-_lookAndFeel"))  {
					lookAndFeel = args[++i];
				}
				else if(args[i].equals("-_decorateWindows"))  {
					decoratedWindows = true;
				}
				else if(args[i].equals("-_doNotDecorateWindows"))  {
					decoratedWindows = false;
				}
			}
		}
		if (lookAndFeel != null) OSPRuntime.setLookAndFeel(decoratedWindows, lookAndFeel);
		ResourceLoader.addSearchPath("users/dav/wc/stp/");
		boolean pathSet = false;
		boolean ejsWay = false;
		
		try {
			if ("true".equals(System.getProperty("org.osp.launcher"))) {
				OSPRuntime.setLauncherMode(true);
			}
		} catch (Exception exc){ }
		
		try {
			if (System.getProperty("osp_ejs") != null) {
				ejsWay = true;
				Simulation.setPathToLibrary("/Users/exampleuser/EJS_5.0 beta/bin/config/");
				pathSet = true;
			}
		} catch (Exception exc){ pathSet = false; }
		
		try {
			EjsControl.setDefaultScreen(Integer.parseInt(System.getProperty("screen")));
		} catch (Exception exc){ }
		// The library path ends up set to the same directory whether or not the osp_ejs property
		// exists.
		if (!pathSet) {
			Simulation.setPathToLibrary("/Users/exampleuser/EJS_5.0 beta/bin/config/");
		}
		// End of useful initialization
		_addHtmlPageInfo("Balls In A Box","_default_","Balls In A Box","/users/dav/wc/stp/BallsInBox/BallsInBox.html");
		return true; 
	}

	/** 
	  * A main program to run the model as an application
	  * @param args The command line arguments
	  */  	  
	public static void main ( String[] args ) {
		if (!_common_initialization(args)) { if (OSPRuntime.isLauncherMode()) return; System.exit(-1); }
		new BallsInBox(args);
	}
	
	/** 
	  * Creates the model and returns its main view component
	  * @param args The command line arguments
	  * @param frame The frame for the view
	  */  	  
	public static JComponent   getModelPane ( String[] args , final JFrame frame ) {
		if (!_common_initialization(args)) return null;
		return (JComponent) new BallsInBox("Frame",frame,null,null,args,true)._getView().getComponent("Frame");
	}

	public BallsInBoxSimulation _simulation=null;
	public BallsInBoxView _view=null;
	public BallsInBox _model = this;
		
	private static Map<String,Set<HtmlPageInfo>> __htmlPagesMap;

	static {
		ToolForData.setTool(new ToolForDataFull());
		__translatorUtil = new TranslatorResourceUtil("users.dav.wc.stp.BallsInBox_pkg.BallsInBox");
		__htmlPagesMap = new HashMap<String,Set<HtmlPageInfo>>();
	}
	
	public static void _addHtmlPageInfo (String title,String locale, String name, String url) {
		Set<HtmlPageInfo> set = __htmlPagesMap.get(title);
		if (set==null) {
			set = new HashSet<HtmlPageInfo>();
			__htmlPagesMap.put(title,set);
		}
		// Pages whose locale is not recognized are dropped.
		LocaleItem item = LocaleItem.getLocaleItem(locale);
		if (item!=null) set.add(new HtmlPageInfo(item , name, url));
	}
	
	/**
	 * An exact locale match wins. Otherwise the default-locale page is returned, or null if the
	 * title is unknown or has no default page.
	 */
	public static HtmlPageInfo _getHtmlPageClassInfo (String title, LocaleItem item) {
		Set<HtmlPageInfo> set = __htmlPagesMap.get(title);
		if (set==null) return null;
		HtmlPageInfo defaultInfo = null;
		for (HtmlPageInfo info : set) {
			if (info.getLocaleItem().isDefaultItem()) defaultInfo = info;
			if (info.getLocaleItem().equals(item)) return info;
		}
		return defaultInfo; // Locale not found
	}
	
	public HtmlPageInfo _getHtmlPageInfo (String title, LocaleItem item) {
		return BallsInBox._getHtmlPageClassInfo(title, item);
	}
	
	// --------------------------------------------------------------------------------------
	// Methods to facilitate access to fields and models
	// --------------------------------------------------------------------------------------
				
	public View _getView () { return _view; }

	public Simulation _getSimulation () { return _simulation; }
	
	// --------------------------------------------------------------------------------------
	// Overridden methods
	// --------------------------------------------------------------------------------------

	public /*override*/ int _getPreferredStepsPerDisplay () { return 1; }

	public /*override*/ void _resetModel() {
		_isEnabled_initialization1 = true;
		_isEnabled_evolution1 = true;
		_isEnabled_evolution1_Event1 = true;
		_isEnabled_evolution1_Event2 = true;
		_isEnabled_constraints1 = true;
		xmin = 0.0;
		xmax = 10.0;
		ymin = 0.0;
		ymax = 10.0;
		n = 10;
		x = new double[n];
		vx = new double[n];
		y = new double[n];
		vy = new double[n];
		diameter = new double[n];
		for (int i = 0; i < n; i++ ) diameter[i] = 0.5;
		mass = new double[n];
		for (int i = 0; i < n; i++ ) mass[i] = 1.0;
		showTrail = false;
		blackTrail = true;
		dt = 0.1;
		t = 0.0;
		g = 0.0;
		k = 1.0;
		experiment = "Experiment 1";
		energy = 0.0;
		TOLERANCE = 0.00001;
		// Must come after the arrays are created: the ODE constructor sizes its state from x, vx,
		// y and vy.
		_ODEi_evolution1 = new _ODE_evolution1();
	}
	/** Automatically generated code to initialize the solvers */
	public /*override*/ void _initializeSolvers() {
		Iterator<EjsS_ODE> iter = _privateOdesList.values().iterator();
		while (iter.hasNext()) iter.next().initializeSolver();
	}
	/** Automatically generated code to initialize the model */
	public /*override*/ void _initializeModel() {
		// __shouldBreak is cleared before each phase, so a break requested inside one phase skips
		// the rest of that phase only.
		__shouldBreak = false;
		if (_isEnabled_initialization1) 
			_initialization1();
		if (__shouldBreak) 
			return;
		_initializeSolvers();
	}
	/** Automatically generated code to reinitialize the solvers */
	public /*override*/ void _automaticResetSolvers() {
		_ODEi_evolution1.automaticResetSolver();
	}
	/** Automatically generated code to reinitialize the solvers */
	public /*override*/ void _resetSolvers() {
		_ODEi_evolution1.resetSolver();
	}
	/** Automatically generated code to execute one step of the model */
	public /*override*/ void _stepModel() {
		__shouldBreak = false;
		if (_isEnabled_evolution1) 
			_ODEi_evolution1.step();
		if (__shouldBreak) 
			return;
	}
	/** Automatically generated code that updates the model (compute all values that are inspected) */
	public /*override*/ void _updateModel() {
		__shouldBreak = false;
		if (_isEnabled_constraints1) 
			_constraints1();
		if (__shouldBreak) 
			return;
	}
	/** Frees memory by passing null to all the dynamic variables that have arrays or objects (created on explicit initialization sections) */
	public /*override*/ void _freeMemory() {
		// The simulation is told to stop before the arrays are released, so no step runs on null
		// arrays.
		getSimulation().setEnded(); // Signal simulation to stop computing
		x  = null;
		vx  = null;
		y  = null;
		vy  = null;
		diameter  = null;
		mass  = null;
		_ODEi_evolution1 = null;
		System.gc();
	}
	// --------------------------------------------------------------------------------------
	// Solver Engine
	// --------------------------------------------------------------------------------------
	
	/** 
	  * The EjsS_ODEs of the model, by name
	  */
	protected Hashtable<String,EjsS_ODE> _privateOdesList = new Hashtable<String,EjsS_ODE> ();

	/**
	  * Gets the named ODE
	  * @param name the name of the ode
	  * @return the ode or null
	  */
	public EjsS_ODE _getODE(String name) {
		try {
			return _privateOdesList.get(name);
		} catch(Exception exc) { return null; }
	}
	/**
	  * Gets the event solver associated to the named ODE
	  * @param name the name of the ode
	  * @return the event solver or null
	  */
	public InterpolatorEventSolver _getEventSolver(String name) {
		try {
			return _privateOdesList.get(name).getEventSolver();
		} catch(Exception exc) { return null; }
	}
	/**
	  * Sets a custom solver class
	  * @param name the name of the ode
	  * @param solverClass the class implementing the solver
	  */
	public void _setSolverClass(String name,Class<?> solverClass) {
		try {
			_privateOdesList.get(name).setSolverClass(solverClass);
		} catch(Exception exc) { System.err.println("There is no ODE with this name "+name); }
	}
	/**
	  * Sets the solver class of the internal ODE solver from a string
	  * @param name the name of the ode
	  * @param solverClassName the name of the solver
  	  * @return the solverClassName that is actually used or null;
	  */
	public String _setSolverClass(String name,String solverClassName) {
		if (solverClassName==null) {
			System.err.println("Null solver class name!");
			return null;
		}
		try {
			return _privateOdesList.get(name).setSolverClass(solverClassName);
		} catch(Exception exc) { System.err.println("There is no ODE with this name "+name); return null; }
	}
	
	// --------------------------------------------------------------------------------------
	// Variable declarations
	// --------------------------------------------------------------------------------------
	
	public double xmin=0.0;
	public double xmax=10.0;
	public double ymin=0.0;
	public double ymax=10.0;
	public int n=10;
	public double[] x;
	public double[] vx;
	public double[] y;
	public double[] vy;
	public double[] diameter;
	public double[] mass;
	public boolean showTrail=false;
	public boolean blackTrail=true;
	public double dt=0.1;
	public double t=0.0;
	public double g=0.0;
	public double k=1.0;
	public String experiment="Experiment 1";
	public double energy=0.0;
	public double TOLERANCE=0.00001;
	public boolean horizontalRebound;
	public int ballRebounded;
	public int collision1;
	public int collision2;
		
	// --------------------------------------------------------------------------------------
	// Initialization Methods
	// --------------------------------------------------------------------------------------
	
	/**
	  * Sets the enabled state of a Page or page group
	  * @param pageName the name of the page or Page group
	  * @param enabled if the pages must be enabled or disabled
	  */
	public void _setPageEnabled ( String pageName,boolean enabled) {
		boolean found = false;
		if ("Init Page".equals(pageName)) {
			found = true;
			_isEnabled_initialization1 = enabled;
		}
		if ("Free fall".equals(pageName)) {
			found = true;
			_isEnabled_evolution1 = enabled;
			_automaticResetSolvers();
		}
		// Toggling an event page reinitializes the solver, because events are only added in
		// initializeSolver.
		if ("Bouncing".equals(pageName)) {
			found = true;
			_isEnabled_evolution1_Event1 = enabled;
			_ODEi_evolution1.initializeSolver();
		}
		if ("Collision".equals(pageName)) {
			found = true;
			_isEnabled_evolution1_Event2 = enabled;
			_ODEi_evolution1.initializeSolver();
		}
		if ("Energy".equals(pageName)) {
			found = true;
			_isEnabled_constraints1 = enabled;
		}
		if (!found) {
			System.out.println("_setPageEnabled() warning. Page not found: "+pageName);
		}
	}
	

	private boolean _isEnabled_initialization1 = true;
	private boolean _isEnabled_evolution1 = true;
	private boolean _isEnabled_evolution1_Event1 = true;
	private boolean _isEnabled_evolution1_Event2 = true;
	private boolean _isEnabled_constraints1 = true;
		
	/**
	 * Any experiment name other than the four listed gives a random placement. Time and traces are
	 * reset afterwards in every case.
	 */
	public void _initialization1 () { // Pages: [Init Page] ([])
		if (experiment.equals("Experiment 1")) {
			experiment1();
		}
		else if (experiment.equals("Experiment 2")) {
			experiment2();
		}
		else if (experiment.equals("Experiment 3")) {
			experiment3();
		}
		else if (experiment.equals("Experiment 4")) {
			experiment4();
		}
		else {
			randomize();
		}
		t = 0.0;
		_clearView ();
		_view.resetTraces(); // Custom runtime action
	}
			
	private _ODE_evolution1 _ODEi_evolution1;
	
	/** _ODE_evolution1 encapsulates a EjsS_ODE implementation */
	private /*inner*/ class _ODE_evolution1 implements EjsS_ODE, VelocityVerletSavvy {
		private SolverEngine __solver=null;
		private InterpolatorEventSolver __eventSolver=null;
		private Class<?> __solverClass=null;
		private double[] __state=null;
		private boolean __ignoreErrors=false;
		private boolean __mustInitialize=true;
		private boolean __isEnabled = true;
		private boolean __mustUserReinitialize=false;
		private boolean __mustReinitialize=true;

		private double[] _x;
		private double[] _vx;
		private double[] _y;
		private double[] _vy;

		_ODE_evolution1() {
			__solverClass = RK4.class;
			// Registers the ODE under "Free fall", the name that _getODE, _getEventSolver and
			// _setSolverClass look up.
			__instantiateSolver();		_privateOdesList.put("Free fall",this);		}
		
		public InterpolatorEventSolver getEventSolver() { return __eventSolver; }
		public void setSolverClass(Class<?> solverClass) {
			__solverClass = solverClass;
			__instantiateSolver();
		}
		/**
		 * Maps free text to a solver class by substring. The more specific checks come inside each
		 * branch: "rich" selects EulerRichardson, "7" selects Fehlberg78 and "8" selects Dopri853.
		 * An unrecognized name returns null. A class that fails to load is only printed, and the
		 * mapped name is still returned.
		 */
		public String setSolverClass(String solverClassName) { 
			// Gets a properly formatted name of the solver class
			String basepackage = "org.opensourcephysics.numerics.ode_solvers.";
			String solverName = solverClassName.trim().toLowerCase();
			
			if (solverName.indexOf("euler")>=0) {
				if (solverName.indexOf("rich")>=0) solverClassName=basepackage+"rk.EulerRichardson";
				else solverClassName=basepackage+"rk.Euler";
			}
			else if (solverName.indexOf("verlet")>=0) {
				solverClassName=basepackage+"symplectic.VelocityVerlet";
			}
			else if (solverName.indexOf("runge")>=0) {
				solverClassName=basepackage+"rk.RK4";
			}
			else if (solverName.indexOf("rk4")>=0) {
				solverClassName=basepackage+"rk.RK4";
			}
			else if (solverName.indexOf("boga")>=0) {
				solverClassName=basepackage+"rk.BogackiShampine23";
			}
			else if (solverName.indexOf("cash")>=0 ) {
				solverClassName=basepackage+"rk.CashKarp45";
			}
			else if (solverName.indexOf("fehl")>=0) {
				if (solverName.indexOf("7")>=0) solverClassName=basepackage+"rk.Fehlberg78";
				else solverClassName=basepackage+"rk.Fehlberg8";
			}
			else if (solverName.indexOf("dorm")>=0 || solverName.indexOf("dopri")>=0) {
				if (solverName.indexOf("8")>=0) solverClassName=basepackage+"rk.Dopri853";
				else solverClassName=basepackage+"rk.Dopri5";
			}
			else if (solverName.indexOf("radau")>=0) {
				solverClassName=basepackage+"rk.Radau5";
			}
			else {
				System.err.println("There is no solver with this name "+solverName);
				return null;
			}
			try {
				setSolverClass(Class.forName(solverClassName));
			} catch (Exception exc) { exc.printStackTrace(); }
			return solverClassName;
		}
		private void __instantiateSolver() {
			// The solver state holds 1+4n doubles: the pairs (x[i],vx[i]) for every ball, then the
			// pairs (y[i],vy[i]), then t last. With n=10 that is 41 entries and t sits at index
			// 40. getRate, both evaluate methods, both action methods and __privateStep all rely
			// on this layout.
			__state = new double[1+x.length+vx.length+y.length+vy.length];
			_x = new double[x.length]; // For the next state
			_vx = new double[vx.length]; // For the next state
			_y = new double[y.length]; // For the next state
			_vy = new double[vy.length]; // For the next state
			__pushState();
			try {
				__solver = (SolverEngine) __solverClass.getDeclaredConstructor().newInstance();
			} catch (Exception exc) { exc.printStackTrace(); }
			__eventSolver = new InterpolatorEventSolver(__solver, this);
			__mustInitialize = true;
		}
		public void setEnabled(boolean enable) { __isEnabled = enable; }

		public /*EjsS_ODE*/ double getIndependentVariableValue() { return __eventSolver.getIndependentVariableValue(); }
		
		public /*EjsS_ODE*/ double getInternalStepSize() { return __eventSolver.getInternalStepSize(); }
		
		/**
		 * Returns false because force() reads the velocity, so the vertical acceleration depends
		 * on it.
		 */
		public /*EjsS_ODE*/ boolean isAccelerationIndependentOfVelocity() { return false; }
				
		/** Initializes the event solver */
		public /*EjsS_ODE*/  void initializeSolver() {
			// If any model array changed length, the state and scratch buffers are rebuilt first,
			// then initialization runs again on the new sizes.
			if (__arraysChanged()) {
				__instantiateSolver();
				initializeSolver();
				return ;
			}
			__pushState();
			__eventSolver.initialize(dt);
			__eventSolver.setBestInterpolation(false);
			__eventSolver.setMaximumInternalSteps(10000);
			// The event list is rebuilt on every initialization, so the enabled flags for Bouncing
			// and Collision take effect here.
			__eventSolver.removeAllEvents();
			if (_isEnabled_evolution1_Event1) {
				__eventSolver.addEvent(new _ODE_evolution1_Event1());
			}
			if (_isEnabled_evolution1_Event2) {
				__eventSolver.addEvent(new _ODE_evolution1_Event2());
			}
			__eventSolver.setEstimateFirstStep(false);
			__eventSolver.setEnableExceptions(false);
			__mustReinitialize = true;
			__mustInitialize = false;
		}
		
		/** pushes ODE variables to the working state */
		private void __pushState() {
			int index = 0;
			// Compares the stored state with the model variables before overwriting it. Any value
			// changed from outside the solver, such as by reverse() or an experiment setup, sets
			// __mustReinitialize so the next step restarts from the new state instead of
			// continuing the old one.
			if (!__mustReinitialize) { // check only if there is no need to reinitialize
				int j = index;
				for (int i=0; i<x.length; i++) {// x
					if (__state[j++] != x[i]) { __mustReinitialize = true; break; }
					if (__state[j++] != vx[i]) { __mustReinitialize = true; break; }
				}
			}
			for (int i=0; i<x.length; i++) {// x
				__state[index++] = x[i];
				__state[index++] = vx[i];
			}
			if (!__mustReinitialize) { // check only if there is no need to reinitialize
				int j = index;
				for (int i=0; i<y.length; i++) {// y
					if (__state[j++] != y[i]) { __mustReinitialize = true; break; }
					if (__state[j++] != vy[i]) { __mustReinitialize = true; break; }
				}
			}
			for (int i=0; i<y.length; i++) {// y
				__state[index++] = y[i];
				__state[index++] = vy[i];
			}
			// A change of t alone also forces a reinitialization, for example when
			// _initialization1 sets t back to 0.
			if (__state[index] != t) { __mustReinitialize = true; }
			__state[index++] = t; //t
		}

		/** checks whether the size of state variables has changed */
		private boolean __arraysChanged() {
			if (x.length != _x.length) return true;
			if (vx.length != _vx.length) return true;
			if (y.length != _y.length) return true;
			if (vy.length != _vy.length) return true;
			return false;
		}
		
		/** Reinitializes the event solver preparing the ODE for automatic reinitialization */
		public /*EjsS_ODE*/  void resetSolver() {
			__mustUserReinitialize = true;
		}
		public void automaticResetSolver() {
			__mustReinitialize = true;
		}

		/** general action when the solver finds an error */
		private void __errorAction() {
			if (__ignoreErrors) return;
			System.err.println(__eventSolver.getErrorMessage());
			int answer = JOptionPane.showConfirmDialog(
				_view.getComponent(_simulation.getMainWindow()),
				Simulation.getEjsString("ODEError.Continue"),
				Simulation.getEjsString("Error"),
				JOptionPane.YES_NO_CANCEL_OPTION
			);
			// OK_OPTION has the same value as YES_OPTION, so answering yes suppresses later error
			// dialogs. Cancel pauses the simulation.
			if (answer==JOptionPane.OK_OPTION) __ignoreErrors = true;
			else if (answer==JOptionPane.CANCEL_OPTION) {
				_pause();
			}
			// After any reported error the next step starts with a fresh reinitialization.
			__mustReinitialize = true;
		}

		/** step the model; external time step */
		public /*EjsS_ODE*/  double step() { return __privateStep(false); }

		/** step the model; internal time step */
		public /*EjsS_ODE*/  double solverStep() { return __privateStep(true); }

		/** private step; internal or external time step */
		private double __privateStep(boolean internal) {
			// A zero dt, or a disabled ODE, makes step a no-op that returns 0.
			if (!__isEnabled) return 0;
			if (dt ==0.0) return 0;
			if (__mustInitialize) initializeSolver();
			if (__arraysChanged()) { 
				__instantiateSolver();
				initializeSolver();
			}
			__eventSolver.setStepSize(dt);
			__eventSolver.setInternalStepSize(dt); // For consistency use it too in internal steps.
			__eventSolver.setMaximumInternalSteps(10000);
			// Order matters: the state is pushed after the step sizes are set, and before any
			// reinitialization, so the reinitialization starts from the current variables.
			__pushState();
			// A user reinitialization takes precedence and also clears the automatic one, so only
			// one of them runs per step.
			if  (__mustUserReinitialize) {
				__eventSolver.userReinitialize();
				__mustUserReinitialize = false;
				__mustReinitialize = false;
				if (__eventSolver.getErrorCode() != InterpolatorEventSolver.ERROR.NO_ERROR) __errorAction();
			}
			else if (__mustReinitialize) {
				__eventSolver.reinitialize();
				__mustReinitialize = false;
				if (__eventSolver.getErrorCode() != InterpolatorEventSolver.ERROR.NO_ERROR) __errorAction();
			}
			double retval = (internal? __eventSolver.maxStep(): __eventSolver.step());
			int index = 0;
			// Copies the advanced state back into the model variables and t. This happens before
			// error handling, so values are updated even when the solver reports an error.
			for (int i=0; i<x.length; i++) { // x
				x[i] = __state[index++];
				vx[i] = __state[index++];
			}
			for (int i=0; i<y.length; i++) { // y
				y[i] = __state[index++];
				vy[i] = __state[index++];
			}
			t= __state[index++]; // end t
			if  (__eventSolver.getErrorCode() != InterpolatorEventSolver.ERROR.NO_ERROR) { 
				__errorAction(); 
			}
			return retval;
		}

		/** gets the current state */
		public /*EjsS_ODE*/  double[] getState() { return __state; }

		/** gets the rate of change of the state */
		public /*EjsS_ODE*/  void getRate(double[]  _state, double[] _rate) {
			// The rate of t is 1 and is written last. The x accelerations are always 0, and only
			// the y accelerations come from force().
			_rate[_rate.length-1] = 0; // independent variable terms
			int j = 0;
			// _x, _vx, _y and _vy are the ODE's own scratch buffers, not the model arrays. getRate
			// and the event functions unpack trial states into them without touching the model
			// variables.
			for (int i=0; i<_x.length; i++) { // x
				_x[i] = _state[j++];
				_vx[i] = _state[j++];
			}
			for (int i=0; i<_y.length; i++) { // y
				_y[i] = _state[j++];
				_vy[i] = _state[j++];
			}
			j = 0;
			for (int i=0; i<_x.length; i++) { // x
				_rate[j++] = _vx[i];
				_rate[j++] = 0;
			}
			for (int i=0; i<_y.length; i++) { // y
				_rate[j++] = _vy[i];
				_rate[j++] = force(_y,_vy,i);
			}
			_rate[j++] = 1.0; // end parameter t
		}

		private class _ODE_evolution1_Event1 implements StateEvent {
		
			public int getTypeOfEvent() { return 0; }
			public int getRootFindingMethod() { return 0; }
			public int getMaxIterations() { return 100; }
			public String toString() { return "Bouncing"; }
		  public double getTolerance() { return TOLERANCE; }
		  
			public double evaluate(double state[]) 	// the event function
			{
				int index = 0;
				for (int i=0; i<_x.length; i++) { // x
					_x[i] = state[index++];
					_vx[i] = state[index++];
				}
				for (int i=0; i<_y.length; i++) { // y
					_y[i] = state[index++];
					_vy[i] = state[index++];
				}
// Event function for wall bounces. It starts at TOLERANCE and keeps the smallest wall gap among
// balls moving toward that wall. It returns a positive value while no approaching ball is within
// TOLERANCE of a wall. A gap is centre-to-wall distance minus the radius: with diameter 0.5 and
// y=0.3 over ymin=0, bottom is 0.05.
double tmin = TOLERANCE;
for  (int i = 0; i < n; i++) {
   double radius = diameter[i]/2;
   double bottom = _y[i] - ymin - radius;
   // A ball counts only when moving toward the wall, so a ball just reflected off it does not fire
   // the event again.
   if (_vy[i] < 0 && bottom < tmin) {
      // horizontalRebound and ballRebounded record the wall and ball with the smallest gap.
      // action() reads them, so they describe whichever state evaluate saw last.
      horizontalRebound = false;
      ballRebounded = i;
      tmin = bottom;
   }
   double top = ymax - radius - _y[i];
   if (_vy[i] > 0 && top < tmin) {
      horizontalRebound = false;
      ballRebounded = i;
      tmin = top;
   }
   double left = _x[i] - xmin - radius;
   if (_vx[i] < 0 && left < tmin) {
      horizontalRebound = true;
      ballRebounded = i;
      tmin = left;
   }
   double right = xmax - radius - _x[i];
   if (_vx[i] > 0 && right < tmin) {
      horizontalRebound = true;
      ballRebounded = i;
      tmin = right;
   }
}
return tmin;
			} 

			/**
			 * Copies the solver state into the model arrays, runs the bounce, then writes the
			 * arrays back. Because the action edits the model arrays, both copies are needed.
			 * Skipping the write-back would leave the solver with the pre-bounce velocities.
			 */
			public boolean action() 										// the action to perform
			{
				int index = 0;	
				for (int i=0; i<x.length; i++) { // x
					x[i] = __state[index++];
					vx[i] = __state[index++];
				}
				for (int i=0; i<y.length; i++) { // y
					y[i] = __state[index++];
					vy[i] = __state[index++];
				}
				t = __state[index++];
				boolean retVal =userDefinedAction();
				index = 0;
				for (int i=0; i<x.length; i++) {
					__state[index++] = x[i];
					__state[index++] = vx[i];
				}
				for (int i=0; i<y.length; i++) {
					__state[index++] = y[i];
					__state[index++] = vy[i];
				}
				__state[index++] = t;
				return retVal;
			}
			private boolean userDefinedAction() { // Pages: [Bouncing] ([])
// k is the restitution factor applied to the velocity component normal to the wall hit. k=1
// reflects it at full speed and k=0.5 halves it.
if (horizontalRebound) {
   vx[ballRebounded] = -k*vx[ballRebounded];
}
else {
   vy[ballRebounded] = -k*vy[ballRebounded];
   // Very small rebound speeds are set to exactly 0. Together with force() returning 0 for a ball
   // resting on the bottom, this lets a ball come to rest instead of bouncing endlessly.
   if (Math.abs(vy[ballRebounded]) < TOLERANCE) {
      vy[ballRebounded] = 0;
   }
}
				return false; // use it to start again the current step
			}
		} // end of __ODE_evolution1_Event1 class

		private class _ODE_evolution1_Event2 implements StateEvent {
		
			public int getTypeOfEvent() { return 0; }
			public int getRootFindingMethod() { return 0; }
			public int getMaxIterations() { return 100; }
			public String toString() { return "Collision"; }
		  public double getTolerance() { return TOLERANCE; }
		  
			public double evaluate(double state[]) 	// the event function
			{
				int index = 0;
				for (int i=0; i<_x.length; i++) { // x
					_x[i] = state[index++];
					_vx[i] = state[index++];
				}
				for (int i=0; i<_y.length; i++) { // y
					_y[i] = state[index++];
					_vy[i] = state[index++];
				}
// Event function for ball-ball contact. For each pair, gap is the squared centre distance minus the
// squared contact distance, so it is negative once the balls overlap. With two balls of diameter
// 0.5 whose centres are 0.6 apart, gap = 0.36 - 0.25 = 0.11.
double tmin = TOLERANCE;
for  (int i = 0; i < n; i++) {
   for  (int j = i+1; j < n; j++) {
      double dx = _x[j] - _x[i];
      double dy = _y[j] - _y[i];
      double d = (diameter[i] + diameter[j])/2;
      double gap = dx*dx + dy*dy - d*d;
      if (gap < tmin) {
         // Only approaching pairs count, where the relative velocity points against the
         // separation. Balls that have just collided and are moving apart do not trigger again.
         if (dx*(_vx[j] - _vx[i]) + dy*(_vy[j] - _vy[i]) < 0) {
            collision1 = i;
            collision2 = j;
            tmin = gap;
         }
      }
   }
}
return tmin;
			} 

			/**
			 * Same copy-in, act, copy-out sequence as the bounce action, so the collision edits
			 * velocities through the model arrays.
			 */
			public boolean action() 										// the action to perform
			{
				int index = 0;	
				for (int i=0; i<x.length; i++) { // x
					x[i] = __state[index++];
					vx[i] = __state[index++];
				}
				for (int i=0; i<y.length; i++) { // y
					y[i] = __state[index++];
					vy[i] = __state[index++];
				}
				t = __state[index++];
				boolean retVal =userDefinedAction();
				index = 0;
				for (int i=0; i<x.length; i++) {
					__state[index++] = x[i];
					__state[index++] = vx[i];
				}
				for (int i=0; i<y.length; i++) {
					__state[index++] = y[i];
					__state[index++] = vy[i];
				}
				__state[index++] = t;
				return retVal;
			}
			/**
			 * Reflects only the velocity components along the line of centres, using the
			 * one-dimensional elastic formulas. The tangential components b1 and b2 are kept
			 * unchanged. This conserves momentum and kinetic energy.
			 */
			private boolean userDefinedAction() { // Pages: [Collision] ([])
// calculate a unit vector along the collision normal
double dx = x[collision2] - x[collision1];
double dy = y[collision2] - y[collision1];
double d = Math.sqrt(dx*dx + dy*dy);
double nx = dx/d;
double ny = dy/d;
// calculate a unit vector perpendicular to collision
double px = -ny;
double py = nx;
// get component of ball 1 velocity normal to collision
double a1 = vx[collision1]*nx + vy[collision1]*ny; 
// get component of ball 1 velocity tangent to collision
double b1 = vx[collision1]*px + vy[collision1]*py;
// get component of ball 2 velocity normal to collision
double a2 = vx[collision2]*nx + vy[collision2]*ny;
// get component of ball 2 velocity tangent to collision
double b2 = vx[collision2]*px + vy[collision2]*py;
// calculate velocity components normal to collision after collision
double ma = mass[collision1];
double mb = mass[collision2];
// With equal masses (ma=mb=1), a1After = (0*a1 + 2*a2)/2 = a2 and a2After = a1, so the balls swap
// their normal velocities.
double a1After = ((ma - mb)*a1 + 2*mb*a2)/(ma + mb);
double a2After = ((mb - ma)*a2 + 2*ma*a1)/(ma + mb);
// get velocity of ball 1 after collision
vx[collision1] = a1After*nx + b1*px;
vy[collision1] = a1After*ny + b1*py;
// get velocity of ball 2 after collision
vx[collision2] = a2After*nx + b2*px;
vy[collision2] = a2After*ny + b2*py;
				return false; // use it to start again the current step
			}
		} // end of __ODE_evolution1_Event2 class

	} // end _ODE_evolution1 for EjsS_ODE
	
	// --------------------------------------------------------------------------------------
	// Methods executed at each step of the simulation 
	// --------------------------------------------------------------------------------------
	
	public void _constraints1 () { // Pages: [Energy] ([])
// calculate the ball energies and add them up
double Ek = 0;
double Ep = 0;
for  (int i = 0; i < n; i++) {
   Ek += 0.5*mass[i]*(vx[i]*vx[i] + vy[i]*vy[i]);
   Ep -= mass[i]*g*y[i];
}
energy = Ek + Ep;
	}
		
	public double force (double[] _y,double[] _vy,int i ) { // Pages: [Free fall] ([])
// Vertical acceleration is g. It is 0 only when the ball lies within TOLERANCE of ymin and its vy
// is exactly 0, which is the resting state created by the bounce action.
return _y[i] - ymin - 0.5*diameter[i] < TOLERANCE && _vy[i] == 0 ? 0 : g;
	}
		
	public void randomize () { // Pages: [] ([])
g = 0;
for  (int i = 0; i < n; i++) {
   // Places each centre at least one radius inside the box. With xmin=0, xmax=10 and diameter 0.5,
   // x falls in [0.25, 9.75). Velocities are uniform within plus or minus half the box size, here
   // ±5.
   x[i] = xmin + 0.5*diameter[i] + (xmax - xmin - diameter[i])*Math.random();
   vx[i] = (xmax - xmin)*(Math.random() - 0.5);
   y[i] = ymin + 0.5*diameter[i] + (ymax - ymin - diameter[i])*Math.random();
   vy[i] = (ymax - ymin)*(Math.random() - 0.5);
}
for  (int i = 0; i < n; i++) {
   for  (int j = i + 1; j < n; j++) {
      double dx = x[j] - x[i];
      double dy = y[j] - y[i];
      // (di+dj)^2/4 is the squared contact distance, so a negative value means overlap. Any
      // overlapping pair discards the whole placement and draws everything again.
      double gap = dx*dx + dy*dy - (diameter[i] + diameter[j])*(diameter[i] + diameter[j])/4;
      if (gap < 0) {
         randomize();
         return;
      }
   }
}
	}
		
	public void experiment1 () { // Pages: [] ([])
g = 0;
// Balls alternate left and right of the centre, each touching its neighbour. With xmin=0, xmax=10
// and diameter 0.5, ball 0 is at 4.75, ball 1 at 5.25 and ball 2 at 4.25.
double xstart = (xmax + xmin)/2;
double xleft = xstart;
double xright = xstart;
for  (int i = 0; i < n; i++) {
   if (i%2 == 0) {
      x[i] = xleft - diameter[i]/2;
      xleft -= diameter[i];
   }
   else {
      x[i] = xright + diameter[i]/2;
      xright += diameter[i];
   }
   vx[i] = 0;
   y[i] = 0.5*(ymin + ymax);
   vy[i] = 0;
}
// The last two balls are moved off the row and sent toward it from both walls at speeds +1 and -1.
// This needs n of at least 2. With xmin=0 and diameter 0.5, the centre is at 0.5, leaving a gap of
// one radius to the wall.
x[n-2] = xmin + diameter[n-2];
vx[n-2] = 1;
x[n-1] = xmax - diameter[n-1];
vx[n-1] = -1;
	}
		
	public void experiment2 () { // Pages: [] ([])
g = 0;
// A touching row starting at the left wall, all moving right at speed 1. With n=10 and diameter
// 0.5 it spans 0 to 5.
double xnext = xmin;
for  (int i = 0; i < n; i++) {
   x[i] = xnext + 0.5*diameter[i];
   xnext += diameter[i];
   vx[i] = 1;
   y[i] = 0.5*(ymin + ymax);
   vy[i] = 0;
}

	}
		
	public void experiment3 () { // Pages: [] ([])
g = 0;
double xstart = (xmax + xmin)/2;
double xleft = xstart;
double xright = xstart;
for  (int i = 0; i < n; i++) {
   if (i%2 == 0) {
      x[i] = xleft - 0.5*diameter[i];
      xleft -= diameter[i];
   }
   else {
      x[i] = xright + 0.5*diameter[i];
      xright += diameter[i];
   }
   vx[i] = 0;
   y[i] = 0.5*(ymin + ymax);
   vy[i] = 0;
}
// Like experiment1, but only the last ball is launched, from the right wall at speed -1.
x[n-1] = xmax - diameter[n-1];
vx[n-1] = -1;
	}
		
	public void experiment4 () { // Pages: [] ([])
g = -1;
// A vertical stack of touching balls starting a quarter of (ymin+ymax) up, with g set to -1. With
// ymin=0 and ymax=10 the first centre is at 2.75.
double ynext = (ymin + ymax)/4;
for  (int i = 0; i < n; i++) {
   x[i] = 0.5*(xmin + xmax);
   vx[i] = 0;
   y[i] = ynext + 0.5*diameter[i];
   vy[i] = 0;
   ynext += diameter[i];
}
	}
		
	/**
	 * Reverses every velocity and switches the trail colour, clearing the trail set that becomes
	 * active. The reversed path is then drawn in the other colour alongside the old one.
	 */
	public void reverse () { // Pages: [] ([])
for (int i = 0; i < n; i++) {
   vx[i] = -vx[i];
   vy[i] = -vy[i];
}
blackTrail = !blackTrail;
if (blackTrail) _view.blackTrailSet.clear();
else _view.redTrailSet.clear();
	}

	// Inserted methods from XML file
    // Definitions of the methods specified as: @method.For  

	public String _method_for_DrawingPanel_TLmessage(){
		/** @method.For DrawingPanel.TLmessage */ 
		return "Energy="+_format(energy,"0.000000"); }
			
	public double _method_for_box_x(){
		/** @method.For box.x */ 
		return (xmin+xmax)/2; }
			
	public double _method_for_box_y(){
		/** @method.For box.y */ 
		return (ymin+ymax)/2; }
			
	public double _method_for_box_sizex(){
		/** @method.For box.sizex */ 
		return xmax-xmin; }
			
	public double _method_for_box_sizey(){
		/** @method.For box.sizey */ 
		return ymax-ymin; }
			
	/**
	 * The black and red trail sets are mutually exclusive, and neither is shown unless showTrail
	 * is set.
	 */
	public boolean _method_for_blackTrailSet_active(){
		/** @method.For blackTrailSet.active */ 
		return blackTrail && showTrail; }
			
	public boolean _method_for_redTrailSet_active(){
		/** @method.For redTrailSet.active */ 
		return !blackTrail && showTrail; }
			
	public void _method_for_Experiment_action(){
		/** @method.For Experiment.action */ 
		_initialize(); }
			
	/**
	 * Clamps the restitution factor to [0,1]. For example, 1.3 becomes 1 and -0.2 becomes 0.
	 */
	public void _method_for_kField_action(){
		/** @method.For kField.action */ 
		k = Math.min(k, 1);
k = Math.max(k, 0); }
			
	public void _method_for_startStopButton_actionOn(){
		/** @method.For startStopButton.actionOn */ 
		_play(); }
			
	public void _method_for_startStopButton_actionOff(){
		/** @method.For startStopButton.actionOff */ 
		_pause(); }
			
	public void _method_for_stepButton_action(){
		/** @method.For stepButton.action */ 
		_step(); }
			
	public void _method_for_resetButton_action(){
		/** @method.For resetButton.action */ 
		_initialize(); }
			
	public void _method_for_reverseButton_action(){
		/** @method.For reverseButton.action */ 
		reverse(); }
			
	public void _method_for_trailCheckBox_actionon(){
		/** @method.For trailCheckBox.actionon */ 
		_view.resetTraces(); }
	
}
