/*
 * Loads icons from classpath resources.
 */
package CyroLor;

import javax.swing.ImageIcon;

public class Icons {

    public static ImageIcon getIcon(String path) {
        return new ImageIcon(Icons.class.getResource(path));
    }
}
