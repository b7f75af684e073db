package calvavan;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class SMCGUIApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override protected void startup() {
        // The framework calls startup after launch; show makes this view's frame the application's
        // main frame.
        show(new SMCGUIView(this));
    }

    /**
     * Left empty: shown windows get no additional configuration.
     */
    @Override protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of SMCGUIApp
     */
    public static SMCGUIApp getApplication() {
        // Returns the instance created by launch, typed as SMCGUIApp.
        return Application.getInstance(SMCGUIApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(SMCGUIApp.class, args);
    }
}
