/*
 * Drives the BallsInBox simulation as a user would: it starts the model from arguments as main
 * does, or inside an applet, then works its Swing controls or calls its step methods and checks
 * the model's fields. Control actions run on the event thread through invokeAndWait, so their
 * effects are complete before the assertions read the model. Each test makes its own model, and
 * closeWindows disposes every frame afterwards so windows don't carry over into the next test.
 */
package users.dav.wc.stp.BallsInBox_pkg;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.drawing2d.DrawingPanel2D;
import org.opensourcephysics.numerics.ode_solvers.InterpolatorEventSolver;

/** The program's jobs, run as a user runs them: through BallsInBox, its view and its controls. */
class BallsInBoxTest {

  /** As main does */
  static BallsInBox start(String... args) {
    // The static setup gets the same arguments before the constructor, so options such as
    // -_lookAndFeel take effect before the view is built.
    BallsInBox._common_initialization(args);
    return new BallsInBox(args);
  }

  /**
   * invokeAndWait blocks until the action has run and rethrows its exception wrapped in
   * InvocationTargetException, so a failure inside the action fails the test.
   */
  static void onEdt(Runnable action) throws Exception { SwingUtilities.invokeAndWait(action); }

  /**
   * Each _step is one Simulation.step: stepsPerDisplay model steps, then one model and view
   * update.
   */
  static void steps(BallsInBox model, int count) { for (int i=0; i<count; i++) model._step(); }

  @AfterEach
  void closeWindows() { for (Frame frame : Frame.getFrames()) frame.dispose(); }

  @Test
  void startsWithExperimentOneInItsWindow() throws Exception {
    BallsInBox model = start("-_lookAndFeel", "Nimbus", "-_decorateWindows");
    assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
    JFrame frame = (JFrame) model._view.Frame;
    assertTrue(frame.isVisible());
    assertEquals("Balls in Box", frame.getTitle());
    assertEquals(new Rectangle(63, 22, 434, 406), frame.getBounds());
    // Experiment one: balls 0 and 1 sit at 4.75 and 5.25, ball 8 starts at 0.5 moving right and
    // ball 9 at 9.5 moving left.
    assertArrayEquals(new double[] { 4.75, 5.25 }, Arrays.copyOf(model.x, 2));
    assertEquals(0.5, model.x[8]);
    assertEquals(1, model.vx[8]);
    assertEquals(9.5, model.x[9]);
    assertEquals(-1, model.vx[9]);
    assertEquals(0, model.t);
    assertEquals("Energy=1.000000", model._view.DrawingPanel.message);
    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
  }

  @Test
  void numberFieldsHandTheirValueToTheModel() throws Exception {
    BallsInBox model = start();
    BallsInBoxView view = model._view;
    // Entering 1.3 leaves k at 1, and the update after the action writes the model's value back
    // into the field as "1.0".
    onEdt(() -> { view.kField.setText("1.3"); view.kField.postActionEvent(); });
    assertEquals(1, model.k);
    assertEquals("1.0", view.kField.getText());
    // Text that doesn't parse leaves k unchanged and gives the field a background unlike the
    // untouched dt field.
    onEdt(() -> { view.kField.setText("abc"); view.kField.postActionEvent(); });
    assertEquals(1, model.k);
    assertNotEquals(view.dtField.getBackground(), view.kField.getBackground());
    // typing blocks g: the model's changes don't overwrite the text until Enter
    onEdt(() -> {
      view.gField.setText("-");
      // A typed key marks g as being edited, so the model's g=3 pushed by the update below must
      // not replace the text "-1".
      view.gField.dispatchEvent(new KeyEvent(view.gField, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '1'));
    });
    model.g = 3;
    model._simulation.updateAfterModelAction();
    assertEquals("-1", view.gField.getText());
    // Enter hands the typed text to the model and ends the block.
    onEdt(() -> view.gField.postActionEvent());
    assertEquals(-1, model.g);
  }

  @Test
  void experimentChoiceStartsItAgain() throws Exception {
    BallsInBox model = start();
    // Three steps move t away from zero, so the reset to zero by the choice can be seen.
    steps(model, 3);
    onEdt(() -> model._view.Experiment.setSelectedItem("Experiment 2"));
    assertEquals("Experiment 2", model.experiment);
    assertEquals(0, model.t);
    for (int i=0; i<10; i++) {
      // Experiment 2 spaces the ten balls 0.5 apart from 0.25, so ball 9 is at 4.75, all moving
      // right at speed 1.
      assertEquals(0.25 + 0.5*i, model.x[i], 1e-12);
      assertEquals(1, model.vx[i]);
    }
  }

  @Test
  void reverseButtonFlipsEveryVelocity() throws Exception {
    BallsInBox model = start();
    // Random gives velocities in both components, so a sign flip can be seen.
    onEdt(() -> model._view.Experiment.setSelectedItem("Random"));
    double[] vx = model.vx.clone(), vy = model.vy.clone();
    onEdt(() -> model._view.reverseButton.doClick());
    for (int i=0; i<10; i++) {
      assertEquals(-vx[i], model.vx[i]);
      assertEquals(-vy[i], model.vy[i]);
    }
    // Reverse also switches to the other trail set, as the trail test shows.
    assertFalse(model.blackTrail);
  }

  @Test
  void playRunsUntilPaused() throws Exception {
    BallsInBox model = start();
    onEdt(() -> model._view.startStopButton.doClick());
    assertTrue(model._simulation.isPlaying());
    // One frame advances t by 0.1 (three steps give 0.3 below); the timer fires about every 41 ms,
    // so 500 ms gives about 12 frames, and the 0.3 threshold leaves room for a slow machine.
    Thread.sleep(500);
    onEdt(() -> model._view.startStopButton.doClick());
    assertTrue(model._simulation.isPaused());
    double t = model.t;
    assertTrue(t>0.3, "t="+t);
    Thread.sleep(200);
    assertEquals(t, model.t);
  }

  @Test
  void wallBounceKeepsKTimesTheSpeedWithEachSolver() {
    BallsInBox model = start();
    // An unknown solver name gives null.
    assertNull(model._setSolverClass("Free fall", "no such method"));
    for (String solver : new String[] { "rk4", "euler", "euler richardson", "verlet", "dopri5", "dopri853" }) {
      assertNotNull(model._setSolverClass("Free fall", solver));
      // _initialize restores experiment one and t=0, so each solver starts from the same state.
      model._initialize();
      model.k = 0.5;
      model.reverse(); // ball 9 goes to the right wall, 0.25 away
      steps(model, 3);
      assertEquals(-0.5, model.vx[9], 1e-9, solver);
      assertEquals(9.75 - 0.5*0.05, model.x[9], 1e-4, solver); // events are found within TOLERANCE
      // Three steps of 0.1: ball 9 meets the wall at t=0.25 and spends the remaining 0.05 moving
      // left at 0.5.
      assertEquals(0.3, model.t, 1e-12, solver);
    }
    // With dt 0 a step leaves t where it was.
    model.dt = 0;
    model._step();
    assertEquals(0.3, model.t, 1e-12);
  }

  @Test
  void equalMassesExchangeTheirVelocitiesAlongTheRow() {
    BallsInBox model = start();
    model.experiment = "Experiment 3";
    model._initialize();
    // Thirty steps take t to 3; the velocity passes through the touching balls, so only ball 8, at
    // the far end, moves left at ball 9's former speed.
    steps(model, 30); // ball 9 reaches the row at t=2.25
    for (int i=0; i<8; i++) assertEquals(0, model.vx[i], 1e-9);
    assertEquals(0, model.vx[9], 1e-9);
    assertEquals(-1, model.vx[8], 1e-9);
    assertEquals(2.0, model.x[8], 1e-6);
  }

  @Test
  void energyIsKeptWithGravityAndKEqualToOne() {
    BallsInBox model = start();
    model.experiment = "Experiment 4";
    model._initialize();
    double energy = model.energy;
    steps(model, 5);
    // Gravity is on in experiment 4, so after five steps every ball is falling.
    for (int i=0; i<10; i++) assertTrue(model.vy[i]<0, "ball "+i+" falls");
    steps(model, 195);
    // After 200 steps, with k equal to one, the total energy stays within 1e-3 of its start.
    assertEquals(energy, model.energy, 1e-3);
  }

  @Test
  void disabledCollisionsLetBallsPass() {
    BallsInBox model = start();
    // With the collision page off, ball 8 moves freely: from 0.5 at speed 1 for t=3 it reaches
    // 3.5, passing balls that stay at rest.
    model._setPageEnabled("Collision", false);
    steps(model, 30);
    assertEquals(1, model.vx[8], 1e-9);
    assertEquals(3.5, model.x[8], 1e-6);
    assertEquals(0, model.vx[6]);
  }

  @Test
  void gravityAndLossesBringTheBallsToRestOnTheBottom() throws Exception {
    BallsInBox model = start();
    onEdt(() -> {
      // With g=-1 and k=0.8 each bounce loses speed, and after 1000 steps every ball rests
      // exactly, with vy 0, at the same height.
      model._view.gField.setText("-1");
      model._view.gField.postActionEvent();
      model._view.kField.setText("0.8");
      model._view.kField.postActionEvent();
    });
    steps(model, 1000);
    for (int i=0; i<10; i++) {
      assertEquals(0, model.vy[i], "ball "+i);
      assertEquals(0.25, model.y[i], 1e-4);
    }
  }

  @Test
  void solverReportsTooManyStepsAndEventsNotFound() {
    BallsInBox model = start();
    InterpolatorEventSolver solver = model._getEventSolver("Free fall");
    // Five internal steps of 0.01 cover only 0.05 of the 0.1 step, so step returns 0.05 and
    // reports too many steps.
    solver.setInternalStepSize(0.01);
    solver.setMaximumInternalSteps(5);
    assertEquals(0.05, solver.step(), 1e-12);
    assertEquals(InterpolatorEventSolver.ERROR.TOO_MANY_STEPS, solver.getErrorCode());
    model.TOLERANCE = 0; // no state can then be within the tolerance of an event
    // A step of 3 carries ball 9 past the wall, and with zero tolerance no state counts as the
    // event.
    solver.setStepSize(3);
    solver.setInternalStepSize(3);
    solver.setMaximumInternalSteps(100);
    solver.step();
    assertEquals(InterpolatorEventSolver.ERROR.EVENT_NOT_FOUND, solver.getErrorCode());
  }

  @Test
  void trailsFillWhileActiveAndReverseStartsTheOtherSet() throws Exception {
    BallsInBox model = start();
    BallsInBoxView view = model._view;
    onEdt(() -> view.trailCheckBox.doClick());
    assertTrue(model.showTrail);
    steps(model, 10); // one input in five is kept, and the resting balls repeat none
    assertEquals(3, view.blackTrailSet.trails.get(9).size());
    assertEquals(1, view.blackTrailSet.trails.get(0).size());
    // Reverse keeps the black trail's three points and starts the red set with one point for ball
    // 9.
    onEdt(() -> view.reverseButton.doClick());
    assertEquals(3, view.blackTrailSet.trails.get(9).size());
    assertEquals(1, view.redTrailSet.trails.get(9).size());
    onEdt(() -> view.trailCheckBox.doClick());
    // Unchecking the box hides both trail sets.
    assertFalse(view.blackTrailSet.visible || view.redTrailSet.visible);
  }

  @Test
  void draggingABallMovesItInTheModel() throws Exception {
    BallsInBox model = start();
    DrawingPanel2D panel = model._view.DrawingPanel;
    panel.toWorld(0, 0);
    onEdt(() -> {
      // The press is on ball 8's position (0.5, 5); the drag carries it to (2, 7) within 0.05,
      // while ball 9 stays at y 5.
      mouse(panel, MouseEvent.MOUSE_PRESSED, 0.5, 5);
      mouse(panel, MouseEvent.MOUSE_DRAGGED, 2, 7);
      mouse(panel, MouseEvent.MOUSE_RELEASED, 2, 7);
    });
    assertEquals(2, model.x[8], 0.05);
    assertEquals(7, model.y[8], 0.05);
    assertEquals(5, model.y[9]);
  }

  static void mouse(DrawingPanel2D panel, int id, double x, double y) {
    // World coordinates are rounded to pixels, and the button-1 mask makes the drag read as a
    // left-button drag.
    panel.dispatchEvent(new MouseEvent(panel, id, 0, InputEvent.BUTTON1_DOWN_MASK, (int) Math.round(panel.xToPix(x)),
      (int) Math.round(panel.yToPix(y)), 1, false, MouseEvent.BUTTON1));
  }

  @Test
  void descriptionPageLoadsForTheDefaultLocale() {
    BallsInBox model = start();
    // The size comes from addDescriptionPage; only pages flagged visible whose HTML resource was
    // found are in this map.
    JDialog page = model._simulation.getDescriptionPages().get("Balls In A Box");
    assertEquals(new Dimension(679, 297), page.getSize());
    JEditorPane pane = (JEditorPane) ((JScrollPane) page.getContentPane().getComponent(0)).getViewport().getView();
    // The page is found through ResourceLoader's search path, which includes the code base.
    assertTrue(pane.getPage().toString().endsWith("/users/dav/wc/stp/BallsInBox/BallsInBox.html"));
  }

  /** As a browser does, with "name=value" parameters */
  static BallsInBoxApplet applet(String... parameters) throws Exception {
    Map<String,String> values = new HashMap<String,String>();
    // split("=") keeps only the text between the first and second '=', and a parameter without '='
    // throws ArrayIndexOutOfBoundsException.
    for (String parameter : parameters) values.put(parameter.split("=")[0], parameter.split("=")[1]);
    URL base = new File("target/classes/").toURI().toURL();
    BallsInBoxApplet applet = new BallsInBoxApplet();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return base; }
      public URL getCodeBase() { return base; }
      public String getParameter(String name) { return values.get(name); }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) { }
    });
    applet.init();
    return applet;
  }

  @Test
  void appletShowsTheViewInsideItAndStopsCleanly() throws Exception {
    // Without a username parameter no Moodle connection is made, unlike the second applet below.
    BallsInBoxApplet applet = applet("locale=es", "moodle_upload_file=f", "ejsapp_id=1", "user_id=2", "context_id=3", "language=es");
    BallsInBox model = (BallsInBox) applet._model;
    // The model's Frame window is captured as the applet's content pane and is never shown by
    // itself.
    assertSame(model._view.getComponent("Frame"), applet.getContentPane());
    assertFalse(model._view.Frame.isVisible());
    assertEquals("es", model._simulation.getLocaleItem().getLocale().getLanguage());
    assertNull(model._simulation.moodle);
    applet.stop();
    // stop ends the simulation and frees the model's arrays.
    assertNull(model.x);
    model._step(); // nothing runs after the end
    BallsInBoxApplet withMoodle = applet("locale=xx", "moodle_upload_file=f", "ejsapp_id=1", "user_id=2", "context_id=3", "language=es", "username=u");
    // The unknown locale "xx" falls back to the default locale item.
    assertTrue(withMoodle._simulation.getLocaleItem().isDefaultItem());
    assertNotNull(withMoodle._simulation.moodle);
  }

  @Test
  void modelPaneIsTheContentPaneOfTheGivenFrame() {
    JFrame frame = new JFrame();
    // With a given frame, the view is built into that frame's content pane, which also gets the
    // title.
    JComponent pane = BallsInBox.getModelPane(new String[0], frame);
    assertSame(frame.getContentPane(), pane);
    assertEquals("Balls in Box", frame.getTitle());
    assertTrue(Arrays.stream(pane.getComponents()).anyMatch(component -> component instanceof DrawingPanel2D));
  }
}
