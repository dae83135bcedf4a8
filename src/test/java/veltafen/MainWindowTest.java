package veltafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the main window against the stand-in device in stubs/, emulating one device in this
 * machine's network and one outside it.
 */
class MainWindowTest {

    static final String PORT = "18080";

    Process stub;
    final StringBuffer stubOutput = new StringBuffer();
    MainWindow window;

    @BeforeEach
    void start() throws Exception {
        // Set before any scan reads it, so the discovery datagram goes to the stub on this machine
        // instead of the whole network.
        System.setProperty("veltafen.broadcast", "127.0.0.1");
        // The current process's command is the java launcher, which runs the single source file
        // directly with the HTTP port and three name, MAC, IP triples.
        stub = new ProcessBuilder(ProcessHandle.current().info().command().get(), "stubs/DeviceStub.java",
                PORT, "Alpha", "00:11:22:33:44:55", "127.0.0.2", "Beta", "00:11:22:33:44:66", "127.0.1.9")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
        // The stub prints "ready" only after binding its HTTP and UDP ports, so waiting for it
        // keeps the first scan from broadcasting before anything listens.
        assertEquals("ready", out.readLine());
        // Drains the rest of the stub's output on its own thread so its pipe never fills;
        // StringBuffer is used because this thread appends while the test thread reads.
        new Thread(() -> out.lines().forEach(stubOutput::append)).start();
        window = new MainWindow(new SplashScreen());
    }

    @AfterEach
    void stop() throws Exception {
        window.dispose();
        stub.destroy();
        // Waiting for the process to exit frees ports 18080 and 30303 before the next test's stub
        // binds them.
        stub.waitFor();
    }

    /** Scans and selects the device in this machine's network, with the stand-in's HTTP port. */
    private void selectAlpha() {
        window.scan();
        click(window.devices.get(0));
        // send builds the URL from this field, so it must name the port the stub serves HTTP on.
        window.devices.globalHTTPPortTf.setText(PORT);
    }

    private static void click(DAEDevice row) {
        // A single click at (5, 5) dispatched straight to the row, so its listeners run
        // synchronously without a real mouse.
        row.dispatchEvent(new MouseEvent(row, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
    }

    @Test
    void scanListsEachDeviceOnceWithItsStatus() {
        window.scan();
        // Scanning twice must still give two rows, since each scan clears the list first.
        window.scan();
        assertEquals(2, window.devices.count());
        DAEDevice alpha = window.devices.get(0), beta = window.devices.get(1);
        assertEquals("Alpha", alpha.getControllername());
        assertEquals("00:11:22:33:44:55", alpha.getMac());
        assertEquals("127.0.0.2", alpha.getIp());
        assertEquals(0, alpha.getStatus());
        assertEquals("127.0.1.9", beta.getIp());
        assertEquals(1, beta.getStatus());
        assertEquals("2 device(s) found", MainWindow.statusMsg.getText());
    }

    @Test
    void listGrowsToReachEveryRow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < 20; i++) {
                window.devices.addNewDevice(1, "D" + i, "00:11:22:33:44:" + i, "127.0.1." + i);
            }
        });
        // Twenty rows ask for a height of 400 so the scroll reaches the last one; after clearing,
        // the height returns to 150.
        assertEquals(400, window.devices.devicesPane.getPreferredSize().height);
        SwingUtilities.invokeAndWait(window.devices::clear);
        assertEquals(150, window.devices.devicesPane.getPreferredSize().height);
    }

    @Test
    void selectionFollowsStatusAndIsIgnoredWhileScanning() {
        window.scan();
        DAEDevice alpha = window.devices.get(0), beta = window.devices.get(1);
        click(alpha);
        assertTrue(MainWindow.changeIPBtn.isEnabled() && MainWindow.updateFrmBtn.isEnabled());
        assertTrue(window.devices.globalHTTPPortTf.isEditable());
        click(beta);
        assertFalse(MainWindow.changeIPBtn.isEnabled() || MainWindow.updateFrmBtn.isEnabled());
        assertFalse(window.devices.globalHTTPPortTf.isEditable());
        // With scanning set, a click on Alpha must leave Beta selected; the flag is reset at once
        // because it is static and would block later clicks.
        MainWindow.scanning = true;
        click(alpha);
        MainWindow.scanning = false;
        assertEquals(beta, window.devices.getCurrentDevice());
    }

    @Test
    void changeIPMovesTheDevice() {
        selectAlpha();
        window.changeIP("127.0.0.5");
        // The new address shows only because changeIP scans again after the stub stored it, and
        // the count of two shows no duplicate row.
        assertEquals("127.0.0.5", window.devices.get(0).getIp());
        assertEquals(2, window.devices.count());
    }

    @Test
    void changeIPRefusesABadAddressOrPort() {
        selectAlpha();
        window.changeIP("300.1.1.1");
        // The address fails in the IP constructor, so no request is sent.
        assertEquals("Error: IP is out of range!", MainWindow.statusMsg.getText());
        window.devices.globalHTTPPortTf.setText("abc");
        window.changeIP("127.0.0.5");
        // The expected text is the message Integer.parseInt puts in its NumberFormatException for
        // the non-numeric port.
        assertEquals("Error: For input string: \"abc\"", MainWindow.statusMsg.getText());
        window.scan();
        // A fresh scan shows that neither failed call changed Alpha's address.
        assertEquals("127.0.0.2", window.devices.get(0).getIp());
    }

    @Test
    void updateFirmwareSendsTheFileAndFillsTheBar(@TempDir File dir) throws Exception {
        File firmware = new File(dir, "firmware.bin");
        Files.write(firmware.toPath(), new byte[1234]);
        // Shortens the counted restart so the bar's maximum is 5 + 2 = 7.
        MainWindow.updateSeconds = 2;
        selectAlpha();
        window.updateFirmware(firmware);
        assertEquals(MainWindow.progressBar.getMaximum(), MainWindow.progressBar.getValue());
        assertEquals("Firmware update done.", MainWindow.statusMsg.getText());
        // The stub's line arrives through the draining thread, so the test waits briefly before
        // searching it.
        Thread.sleep(200);
        assertTrue(stubOutput.toString().contains("Alpha received 1234 bytes"));
    }

    @Test
    void updateFirmwareReportsADeviceThatDoesNotAnswer(@TempDir File dir) throws Exception {
        File firmware = new File(dir, "firmware.bin");
        Files.write(firmware.toPath(), new byte[10]);
        selectAlpha();
        // Killing the stub after selecting Alpha makes the upload's connection fail, so the bar
        // stays at the 0 set before sending.
        stub.destroy();
        stub.waitFor();
        window.updateFirmware(firmware);
        assertTrue(MainWindow.statusMsg.getText().startsWith("Error"));
        assertFalse(MainWindow.progressBar.getValue() == MainWindow.progressBar.getMaximum());
    }
}
