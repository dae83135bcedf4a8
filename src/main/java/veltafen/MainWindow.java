/*
 * The main window: the device list with its HTTP port field, the Scan, Change IP and Update
 * firmware buttons, and a progress bar with a status line along the bottom. A scan sends one UDP
 * discovery datagram to the broadcast address (the veltafen.broadcast system property) and lists
 * each device that answers with "name;mac;ip". Changing the IP and updating the firmware are HTTP
 * POSTs to the selected device at its IP and the port typed in the HTTP Port field.
 */
package veltafen;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class MainWindow extends JFrame {

    static final int DISCOVERY_PORT = 30303;

    public static JPanel wrapper;
    public static Boolean scanning = false;
    public static JButton updateFrmBtn, changeIPBtn;
    public static JProgressBar progressBar;
    public static JLabel statusMsg;
    public static int counter = 0;
    public static int updateSeconds = 20;
    public static int updateSecondsOffset = 5;
    public static String message = "";

    final DAEDevices devices;

    public MainWindow(SplashScreen splash) {
        setTitle(splash.getTitle());
        setIconImage(splash.getIconImage());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setResizable(false);
        // DAEDevices puts its port field on the wrapper, so the wrapper comes first.
        setContentPane(wrapper = new JPanel() {
            {
                setLayout(null);
                setPreferredSize(new Dimension(685, 380));
            }
        });
        wrapper.add(devices = new DAEDevices(this) {
            {
                setBounds(10, 10, 500, 310);
            }
        });
        wrapper.add(new JButton("Scan") {
            {
                setBounds(530, 20, 145, 25);
                addActionListener(e -> new Thread(MainWindow.this::scan).start());
            }
        });
        wrapper.add(changeIPBtn = new JButton("Change IP") {
            {
                setBounds(530, 55, 145, 25);
                setEnabled(false);
                addActionListener(e -> {
                    String text = JOptionPane.showInputDialog(MainWindow.this, "New IP address:",
                            devices.getCurrentDevice().getIp());
                    if (text != null) {
                        new Thread(() -> changeIP(text)).start();
                    }
                });
            }
        });
        wrapper.add(updateFrmBtn = new JButton("Update firmware") {
            {
                setBounds(530, 90, 145, 25);
                setEnabled(false);
                addActionListener(e -> {
                    JFileChooser chooser = new JFileChooser();
                    if (chooser.showOpenDialog(MainWindow.this) == JFileChooser.APPROVE_OPTION) {
                        new Thread(() -> updateFirmware(chooser.getSelectedFile())).start();
                    }
                });
            }
        });
        wrapper.add(progressBar = new JProgressBar() {
            {
                setBounds(10, 325, 665, 20);
            }
        });
        wrapper.add(statusMsg = new JLabel(" ") {
            {
                setBounds(10, 350, 665, 20);
            }
        });
        pack();
        setLocationRelativeTo(null);
        splash.dispose();
        setVisible(true);
    }

    /**
     * Runs off the event thread: clears the list, broadcasts "DISCOVER" and lists each answer
     * until none comes for three seconds. A device in the same network as one of this machine's
     * IPv4 addresses gets status 0 ("IP"), any other status 1 ("MAC").
     */
    void scan() {
        scanning = true;
        updateFrmBtn.setEnabled(false);
        changeIPBtn.setEnabled(false);
        statusMsg.setText("Scanning...");
        try (DatagramSocket socket = new DatagramSocket()) {
            SwingUtilities.invokeAndWait(devices::clear);
            socket.setBroadcast(true);
            socket.setSoTimeout(3000);
            byte[] discover = "DISCOVER".getBytes(StandardCharsets.US_ASCII);
            socket.send(new DatagramPacket(discover, discover.length,
                    InetAddress.getByName(System.getProperty("veltafen.broadcast", "255.255.255.255")),
                    DISCOVERY_PORT));
            List<IP> own = NetworkInterface.networkInterfaces()
                    .flatMap(NetworkInterface::inetAddresses)
                    .filter(a -> a instanceof Inet4Address)
                    .map(a -> new IP(a.getHostAddress(), true)).toList();
            byte[] buffer = new byte[512];
            while (true) {
                DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(answer);
                } catch (SocketTimeoutException end) {
                    break;
                }
                String[] device = new String(answer.getData(), 0, answer.getLength(),
                        StandardCharsets.US_ASCII).split(";");
                Integer status;
                try {
                    IP ip = new IP(device[2], true);
                    status = own.stream().anyMatch(a -> IP.isInSameNetwork(ip, a)) ? 0 : 1;
                } catch (IllegalArgumentException notValid) {
                    status = 1;
                }
                Integer shown = status;
                SwingUtilities.invokeAndWait(() -> {
                    devices.addNewDevice(shown, device[0], device[1], device[2]);
                    devices.devicesPane.repaint();
                });
            }
            statusMsg.setText(devices.count() + " device(s) found");
        } catch (Exception ex) {
            error(ex);
        } finally {
            scanning = false;
        }
    }

    /**
     * Sends the typed address to the selected device and scans again so the list shows it.
     */
    void changeIP(String text) {
        try {
            send("/ip", HttpRequest.BodyPublishers.ofString(new IP(text).getIP()));
            scan();
        } catch (Exception ex) {
            error(ex);
        }
    }

    /**
     * Uploads the file to the selected device, then counts its restart on the progress bar.
     */
    void updateFirmware(File file) {
        try {
            progressBar.setMaximum(updateSecondsOffset + updateSeconds);
            progressBar.setValue(0);
            statusMsg.setText("Uploading " + file.getName() + "...");
            send("/firmware", HttpRequest.BodyPublishers.ofFile(file.toPath()));
            progressBar.setValue(updateSecondsOffset);
            message = "Updating firmware: ";
            new updateFrmThread().run();
            statusMsg.setText("Firmware update done.");
        } catch (Exception ex) {
            error(ex);
        }
    }

    private void send(String path, HttpRequest.BodyPublisher body) throws Exception {
        URI uri = URI.create("http://" + devices.getCurrentDevice().getIp() + ":"
                + devices.getGlobalHTTPPort() + path);
        HttpResponse<Void> response = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(5)).build()
                .send(HttpRequest.newBuilder(uri).POST(body).build(),
                        HttpResponse.BodyHandlers.discarding());
        if (response.statusCode() != 200) {
            throw new IOException("the device answered " + response.statusCode());
        }
    }

    private static void error(Exception ex) {
        statusMsg.setText("Error: " + (ex.getMessage() != null ? ex.getMessage()
                : ex.getClass().getSimpleName()));
    }
}
