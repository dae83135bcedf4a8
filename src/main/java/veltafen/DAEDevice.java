/*
 * Shows one discovered device as a 20-pixel-high row of four labels: a kind tag, the name, the MAC
 * and the IP. Clicking the row hands it to its owning DAEDevices, which deselects every row and
 * then selects this one through setSelected. Hover colours depend on that selected flag, and
 * setForeground pushes each colour change down to the labels.
 */
package veltafen;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

class DAEDevice extends JPanel {

    private Integer statusWidth = 50;
    private Integer deviceWidth = 140;
    private Integer macWidth = 140;
    private Integer ipWidth = 130;

    private final JLabel statusLbl;

    private final JLabel nameLbl, macLbl, ipLbl;

    private final DAEDevices sender;
    private final DAEDevice me;

    private String controllername = "";
    private Integer status = 0;
    private String mac = "";
    private String ip = "";
    private Boolean isSelected = false;
    private Color selectionColor = new Color(255, 204, 0);

    DAEDevice(final DAEDevices sender, Integer status, String name, String mac, String IP) {
        this.sender = sender;
        this.ip = IP;
        this.mac = mac;
        this.status = status;
        this.controllername = name;

        this.setLayout(null);
        this.setOpaque(true);
        this.setBackground(Color.WHITE);
        // Status 1 is tagged "MAC" and any other value "IP"; DAEDevices later uses the same status
        // to decide whether the device's buttons are enabled.
        add(statusLbl = new JLabel(status == 1 ? "MAC" : "IP") {
            {
                setBounds(10, 0, statusWidth, 20);
            }
        });
        add(nameLbl = new JLabel(name) {
            {
                // Columns sit side by side at fixed offsets: with the default widths the name
                // starts at x 50, the MAC at 190 and the IP at 330.
                setBounds(statusWidth, 0, deviceWidth, 20);
            }
        });
        add(macLbl = new JLabel(mac) {
            {
                setBounds(statusWidth + deviceWidth, 0, macWidth, 20);
            }
        });
        add(ipLbl = new JLabel(IP) {
            {
                setBounds(statusWidth + deviceWidth + macWidth, 0, ipWidth, 20);
            }
        });

        // Kept so the anonymous listener below can pass this row to the owner and recolour it.
        me = this;

        addMouseListener(new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent e) {
                sender.setCurrentDevice(me);
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // Hover uses a light green on an unselected row and a dark green on the selected
                // one, with white text in both cases.
                if (isSelected == false) {
                    me.setBackground(new Color(153, 221, 136));
                } else {
                    me.setBackground(new Color(0, 136, 0));
                }
                me.setForeground(Color.WHITE);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // Leaving restores the resting look, white for normal rows and the selection
                // colour for the selected one, matching what setSelected sets.
                if (isSelected == false) {
                    me.setBackground(Color.WHITE);
                    me.setForeground(Color.BLACK);
                } else {
                    me.setBackground(selectionColor);
                    me.setForeground(Color.black);
                }
            }
        });
    }

    @Override
    public void setForeground(final Color fg) {
        super.setForeground(fg);
        // called by the JPanel constructor before the labels exist
        if (nameLbl == null)
            return;
        statusLbl.setForeground(fg);
        nameLbl.setForeground(fg);
        macLbl.setForeground(fg);
        ipLbl.setForeground(fg);
    }

    public String getControllername() {
        return controllername;
    }

    public Integer getStatus() {
        return status;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }

    public void setSelected(Boolean isSelected) {
        this.isSelected = isSelected;
        if (isSelected == true) {
            setBackground(selectionColor);
            setForeground(Color.black);

        } else {
            setBackground(Color.WHITE);
            setForeground(Color.BLACK);
        }
    }
}
