// Example host for BallsInBoxApplet: does a browser's part, as no browser here runs applets.
// Run from the project root after the build:
//   java -cp "target/classes:target/dependency/*" examples/AppletHost.java [name=value ...]
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import users.dav.wc.stp.BallsInBox_pkg.BallsInBox;
import users.dav.wc.stp.BallsInBox_pkg.BallsInBoxApplet;

/**
 * The main method stands in for a browser: it builds a parameter table from the command line,
 * gives the applet a stub that answers from it, initializes the applet, puts it in a window and
 * starts it.
 */
public class AppletHost {
  public static void main(String[] args) throws Exception {
    Map<String,String> parameters = new HashMap<>();
    // Each argument is split at its first '=', so "a=b=c" gives name "a" and value "b=c"; an
    // argument with no '=' makes indexOf return -1 and substring throw.
    for (String arg : args) parameters.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=')+1));
    // The path is relative to the working directory, so the host must run from the project root
    // for the compiled classes to be found as code and document base.
    URL codeBase = new File("target/classes/").toURI().toURL();
    BallsInBoxApplet applet = new BallsInBoxApplet();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return codeBase; }
      public URL getCodeBase() { return codeBase; }
      public String getParameter(String name) { return parameters.get(name); }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) { }
    });
    // setStub comes first because the applet's getParameter calls go through the stub.
    applet.init();
    JFrame frame = new JFrame("BallsInBoxApplet");
    frame.add(applet);
    frame.setSize(BallsInBox._getEjsAppletDimension());
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      // JFrame calls window listeners before its close operation, so the applet is stopped before
      // the exit.
      @Override public void windowClosing(WindowEvent event) { applet.stop(); }
    });
    frame.setVisible(true);
    applet.start();
  }
}
