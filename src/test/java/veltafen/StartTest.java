/*
 * Starts the application through VeltaFen.main on the event thread, then finds the splash and main
 * window among the open frames. It checks the splash widgets' sizes and position, that painting
 * the second widget takes under 200 milliseconds, that the splash is gone, and that the main
 * window shows with its port field at "80".
 */
package veltafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void splashThenMainWindow() throws Exception {
        // On the event thread the splash's queued sizing cannot run before its widgets are built.
        SwingUtilities.invokeAndWait(() -> VeltaFen.main(new String[0]));
        SplashScreen splash = null;
        MainWindow main = null;
        // Frame.getFrames lists every frame this application created, which is how the test
        // reaches both windows without references from main.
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
        // Painted on the event thread, as Swing paints, so Swing's paint manager is not raced.
        long[] took = new long[1];
        SwingUtilities.invokeAndWait(() -> {
            long start = System.nanoTime();
            widgets[1].paint(new BufferedImage(344, 49, BufferedImage.TYPE_INT_RGB).getGraphics());
            took[0] = System.nanoTime() - start;
        });
        // 200_000_000 nanoseconds is 200 milliseconds.
        assertTrue(took[0] < 200_000_000L, "painting the rings holds the event thread");
        // The MainWindow constructor disposes the splash before showing itself.
        assertFalse(splash.isDisplayable());
        assertTrue(main.isShowing());
        assertEquals("80", main.devices.globalHTTPPortTf.getText());
        // Disposed so the window does not outlive the test.
        main.dispose();
    }
}
