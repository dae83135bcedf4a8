/*
 * Holds the scrollable list of discovered devices and tracks which one is selected. Rows are
 * absolutely placed DAEDevice panels kept in the devices list in insertion order, with count
 * giving the next row's slot, and clicking a row calls back into setCurrentDevice. It also owns an
 * HTTP port text field placed on MainWindow.wrapper. That field is reset to 80 on construction and
 * on each selection, and it is read back by parsing its text.
 */
package veltafen;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class DAEDevices extends JPanel {

    private final MainWindow sender;
    private String globalIP;
    private Integer globalHTTPPort;
    private Integer globalTFTPPort;

    private final Integer statusWidth = 50;
    private final Integer deviceWidth = 140;
    private final Integer macWidth = 140;
    private final Integer ipWidth = 130;

    private JPanel titlePanel;
    public JScrollPane devicesScroll;
    public JPanel devicesPane;

    private Integer count = 0;

    private List<DAEDevice> devices = new ArrayList<DAEDevice>();

    private JPanel optionalPanel;
    public JTextField globalHTTPPortTf;

    JLabel msgLabel = null;
    private DAEDevice first = null, last = null;

    public DAEDevices(final MainWindow sender) {
        this.sender = sender;

        init();
        restoreDefaults();
    }

    private void init() {
        this.setLayout(null);

        // The port label and field go onto the shared MainWindow wrapper rather than this panel,
        // so MainWindow.wrapper must exist before this constructor runs.
        MainWindow.wrapper.add(new JLabel("HTTP Port") {
            {
                setBounds(530, 180, 70, 20);
            }
        });
        MainWindow.wrapper.add(globalHTTPPortTf = new JTextField() {
            {
                setBounds(605, 180, 70, 20);
            }
        });

        // Header labels sit 10 pixels in from the title panel's edge. Below them the scroll pane
        // shows devicesPane, a white null-layout panel whose preferred size sets the scrollable
        // area.
        add(titlePanel = new JPanel() {
            {
                setLayout(null);
                setBounds(0, 0, 500, 310);
            };
        });

        JLabel statusLabel = new JLabel("Status");
        JLabel deviceLabel = new JLabel("Device");
        JLabel macLabel = new JLabel("MAC");
        JLabel ipLabel = new JLabel("IP address");
        statusLabel.setBounds(10, 10, statusWidth, 20);
        deviceLabel.setBounds(10 + statusWidth, 10, deviceWidth, 20);
        macLabel.setBounds(10 + statusWidth + deviceWidth, 10, macWidth, 20);
        ipLabel.setBounds(10 + statusWidth + deviceWidth + macWidth, 10, ipWidth, 20);

        titlePanel.add(statusLabel);
        titlePanel.add(deviceLabel);
        titlePanel.add(macLabel);
        titlePanel.add(ipLabel);
        titlePanel.add(devicesScroll = new JScrollPane() {
            {
                setBounds(10, 30, 480, 270);
                setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                getViewport().add(devicesPane = new JPanel() {
                    {
                        setLayout(null);
                        setBounds(10, 30, 480, 150);
                        setPreferredSize(new Dimension(480, 150));
                        setBackground(Color.WHITE);
                        setOpaque(true);
                    }

                });

            }
        });
    }

    public void addNewDevice(Integer status, String name, String mac, String IP) {
        // This first instance is only a probe for the duplicate check on name, IP and MAC; a
        // separate instance built below is the one shown and stored.
        DAEDevice newDevice = new DAEDevice(this, status, name, mac, IP);
        if (contains(newDevice) == true) {
            return;
        }
        devicesPane.add(new DAEDevice(this, status, name, mac, IP) {
            {
                // Each row goes to y = count * 20, so the third added device lands at y 40; first
                // and last are refreshed from the list after each add.
                setBounds(0, count * 20, 480, 20);
                setPreferredSize(new Dimension(480, 20));
                count++;
                devices.add(this);
                first = devices.get(0);
                last = devices.get(devices.size() - 1);
            }
        });
        fitDevicesPane();
    }

    /**
     * Makes the scrollable area tall enough for every row, and no less than the visible 150 px.
     */
    private void fitDevicesPane() {
        devicesPane.setPreferredSize(new Dimension(480, Math.max(150, count * 20)));
        devicesPane.revalidate();
    }

    public List<DAEDevice> getAll() {
        return devices;
    }

    public DAEDevice get(Integer index) {
        return devices.get(index);
    }

    public Integer count() {
        return devices.size();
    }

    /**
     * Empties the rows and the list and restarts row placement at the top.
     */
    public void clear() {
        devicesPane.removeAll();
        count = 0;
        devices.clear();
        first = last = currentDevice = null;
        fitDevicesPane();
        devicesPane.repaint();
    }

    private DAEDevice currentDevice = null;

    public void setCurrentDevice(DAEDevice d) {
        // While a scan runs the click is dropped, leaving the previous selection and button states
        // untouched.
        if (MainWindow.scanning == true) {
            return;
        }
        // deselect current:
        for (DAEDevice device : getAll()) {
            device.setSelected(false);
        }
        //set selected
        d.setSelected(true);
        currentDevice = d;
        setGlobalHTTPPort(80);
        // A status 1 device gets firmware update and IP change disabled and a read-only port
        // field; any other status enables all three.
        if (d.getStatus() == 1) {
            MainWindow.updateFrmBtn.setEnabled(false);
            MainWindow.changeIPBtn.setEnabled(false);
            globalHTTPPortTf.setEditable(false);
        } else {
            MainWindow.updateFrmBtn.setEnabled(true);
            MainWindow.changeIPBtn.setEnabled(true);
            globalHTTPPortTf.setEditable(true);
        }
    }

    public DAEDevice getCurrentDevice() {
        return currentDevice;
    }

    /**
     * The field text is parsed on each call, so a non-numeric or empty entry makes
     * Integer.parseInt throw NumberFormatException.
     */
    public Integer getGlobalHTTPPort() {
        globalHTTPPort = Integer.parseInt(globalHTTPPortTf.getText());
        return globalHTTPPort;
    }

    public void setGlobalHTTPPort(Integer globalPort) {
        globalHTTPPort = globalPort;
        globalHTTPPortTf.setText(String.valueOf(globalPort));
    }  

    private void restoreDefaults() {

        setGlobalHTTPPort(80);       
    }

    public DAEDevice getFirst() {
        return first;
    }

    public DAEDevice getLast() {
        return last;
    }

    /**
     * Duplicates are matched on controller name, IP and MAC together using String.equals. Status
     * is not compared, so the same device seen with another status counts as already present.
     */
    public Boolean contains(DAEDevice device) {
        for (DAEDevice d : devices) {
            if (d.getControllername().equals(device.getControllername())
                    && d.getIp().equals(device.getIp())
                    && d.getMac().equals(device.getMac())) {
                return true;
            }
        }
        return false;
    }

}
