/*
 * Builds an undecorated, white, black-bordered splash window holding a picture above an animated
 * green GCycledProgressBar. The constructor sets the window properties first, then adds widgets
 * sized from the frame's current width and height. Centring on the screen is queued to run later
 * on the event thread.
 */
package veltafen;

import CyroLor.GCycledProgressBar;
import CyroLor.Icons;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class SplashScreen extends JFrame {

    SplashScreen me;

    public SplashScreen() throws HeadlessException {
        setLayout(null);
        init();
        addWidgets();

    }

    private void init() {

        // Kept so the queued Runnable and the anonymous widgets below can reach the frame.
        me = this;

        me.setTitle("Denkovi Finder - ver. 1.0");
        try {
            this.setIconImage(ImageIO.read(getClass().getResource("/resources/Actions-page-zoom-icon.png")));
        } catch (IOException ex) {
        }
        /*action set location*/
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
                try{
                    // Width is 354 and height 185 (370 / 2); x is half the screen width minus 177,
                    // so a 1920-pixel screen puts the left edge at 783.
                    me.setBounds(screenDim.width / 2 - 177,
                        screenDim.height / 2 - 180 / 2,
                        354,
                        370 / 2);
                } catch (NullPointerException ex){
                    
                }
                
            }
        });
        // setUndecorated is only allowed on a frame that is not displayable, and dispose makes it
        // so.
        dispose();
        getContentPane().setBackground(Color.white);

        ((JComponent) getContentPane()).setBorder(BorderFactory
                .createLineBorder(
                        Color.BLACK, 1));
        /*undecorated*/

        setUndecorated(true);
        setSize(354, 370 / 2);
    }

    private void addWidgets() {
        add(new JLabel(Icons.getIcon("/resources/big.jpg")) {
            {
                setBounds(0, 0, me.getWidth(), me.getHeight() - 50);
            }
        });
        add(new GCycledProgressBar() {
            {
                setColor(new Color(0, 136, 0));
                setBounds(5, me.getHeight() - 50 - 5, me.getWidth() - 10, 49);
                setBackground(Color.white);
            }
        });

    }

}
