/*
 * Checks how IP parses and refuses addresses, and the same-network rule that the main window's
 * scan uses to give a device status 0 or 1.
 */
package veltafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class IPTest {

    @Test
    void parsesAndRefusesAddresses() throws Exception {
        assertEquals("192.168.10.7", new IP("192.168.10.7").getIP());
        // An octet above 255 and a malformed octet (a letter, or an empty one between two dots)
        // fail with different exception types, while the two-argument form is expected to fail
        // with IllegalArgumentException, the type scan catches to mark a device status 1.
        assertThrows(IP.IPOutOfRangeException.class, () -> new IP("300.1.1.1"));
        assertThrows(IP.IPNoValidAddressException.class, () -> new IP("10.a.1.1"));
        assertThrows(IP.IPNoValidAddressException.class, () -> new IP("10..1.1"));
        assertThrows(IllegalArgumentException.class, () -> new IP("10.0.0.abc", true));
    }

    @Test
    void sameNetworkOnFirstThreeOctets() throws Exception {
        // The first pair differs only in the last octet and counts as one network; the second
        // differs in the third octet and does not.
        assertTrue(IP.isInSameNetwork(new IP("127.0.0.1"), new IP("127.0.0.200")));
        assertFalse(IP.isInSameNetwork(new IP("127.0.0.1"), new IP("127.0.1.1")));
    }
}
