package veltafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void splashThenMainWindow() throws Exception {
        // On the event thread the splash's queued sizing cannot run before its widgets are built.
        SwingUtilities.invokeAndWait(() -> VeltaFen.main(new String[0]));
        SplashScreen splash = null;
        MainWindow main = null;
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof SplashScreen) {
                splash = (SplashScreen) frame;
            } else if (frame instanceof MainWindow) {
                main = (MainWindow) frame;
            }
        }
        Component[] widgets = splash.getContentPane().getComponents();
        assertEquals(354, widgets[0].getWidth());
        assertEquals(135, widgets[0].getHeight());
        assertEquals(344, widgets[1].getWidth());
        assertEquals(130, widgets[1].getY());
        assertFalse(splash.isDisplayable());
        assertTrue(main.isShowing());
        assertEquals("80", main.devices.globalHTTPPortTf.getText());
        main.dispose();
    }
}
