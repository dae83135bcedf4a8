/*
 * Shows the splash window, then builds the main window and passes it the splash.
 */
package veltafen;

public class VeltaFen {

    public static void main(String[] args) {
       
        SplashScreen splashScreen = new SplashScreen();
        splashScreen.setVisible(true);
        new MainWindow(splashScreen);
        
        
    }
    
}
