/*
 * Animates a row of rings, three by default and spaced 100 pixels apart, with one ring filled.
 * Each paint draws the frame, moves the filled index on with wraparound, then starts a 250 ms timer
 * that asks for another repaint, so painting keeps itself going without holding the event thread.
 */
package CyroLor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.Timer;

public class GCycledProgressBar extends JPanel {

    Integer colorizedCircle = 0, circleCount = 3;
    private Color color = new Color(238, 99, 8);
    private final Timer timer = new Timer(250, e -> repaint()) {
        {
            setRepeats(false);
        }
    };

    public GCycledProgressBar() {
        setBorder(BorderFactory.createEmptyBorder());
        repaint();
    }

    public void setColor(Color c) {
        color = c;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(color);
        int x = 48;
        // Rings start at x 48 and step by 100, so three rings sit at 48, 148 and 248, each 33
        // pixels wide.
        for (int i = 0; i < circleCount; i++) {
            if (colorizedCircle == i) {
                g2d.fillOval(x, 5, 33, 33);
            } else {
                g2d.drawOval(x, 5, 33, 33);
            }
            x = x + 100;
        }
        // advance the filled circle, wrapping to the first one
        if (colorizedCircle == (circleCount - 1)) {
            colorizedCircle = 0;
        } else {
            colorizedCircle++;
        }

        timer.restart();
    }
}
