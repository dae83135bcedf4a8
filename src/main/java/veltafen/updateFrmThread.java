/*
 * Drives the shared MainWindow progress display once per second for updateSeconds + 1 steps,
 * starting from counter 0, and writes the bar value and a status message with the percentage.
 */
package veltafen;

public class updateFrmThread implements Runnable {

    @Override
    public void run() {
        MainWindow.counter = 0;

        while (MainWindow.counter <= MainWindow.updateSeconds) {
            MainWindow.progressBar.setValue(MainWindow.updateSecondsOffset + 
                                            (MainWindow.counter * MainWindow.updateSeconds)/MainWindow.updateSeconds);
            // The percentage is value * 100 / maximum in integer arithmetic, so 50 of 200 shows
            // 25%.
            MainWindow.statusMsg.setText(MainWindow.message
                    + MainWindow.progressBar.getValue() * 100 / MainWindow.progressBar.getMaximum() + "%, please don't interrupt!");

            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
            }
            MainWindow.counter++;
        }
    }
}
