/*
 * Holds an IPv4 address as four integer octets set through chainable setters that return this and
 * reject values outside 0 to 255. String setters parse with Integer.valueOf and turn a parse
 * failure into IPNoValidAddressException, while range failures raise IPOutOfRangeException. getIP
 * and toString print the dotted form.
 */
package veltafen;

public class IP {

    private int firstByte, secondByte, thirdByte, forthByte;

    /**
     * Both exceptions are inner classes, so they are created from an IP instance, as the setters
     * do.
     */
    public class IPOutOfRangeException extends Exception {

        public IPOutOfRangeException() {
            super("IP is out of range!");
        }
    }

    public class IPNoValidAddressException extends Exception {

        public IPNoValidAddressException() {
            super("IP address is not valid!!");
        }
    }

    public IP(String address) throws IPOutOfRangeException, IPNoValidAddressException {
        setIP(address);
    }

    private void setIP(String address) throws IPOutOfRangeException, IPNoValidAddressException {
        if (address == null) {
            throw new NullPointerException();
        }
        try {
            // The address is split on literal dots and must have four parts, fed in order; a failing
            // part stops the chain, so earlier octets keep their new values.
            String parts[] = address.split("\\.", -1);
            if (parts.length != 4)
                throw new IPNoValidAddressException();
            first(parts[0]).
                    second(parts[1]).
                    third(parts[2]).
                    forth(parts[3]);
        } catch (NullPointerException ex) {
            throw new IPOutOfRangeException();
        } catch (NumberFormatException ex) {
            throw new IPOutOfRangeException();
        }
    }

    public IP(Boolean nullable) {
        try {
            if (nullable == true) {
                first(0).
                        second(0).
                        third(0).
                        forth(0);
            } else {
                first(255).
                        second(255).
                        third(255).
                        forth(255);
            }
        } catch (IPOutOfRangeException ex) {

        }
    }

    public IP(String address, Boolean accurate) {
        if (accurate == true) {
            try {
                setIP(address);
            } catch (Exception ex) {
                throw new IllegalArgumentException(ex.getMessage(), ex);
            }
        }

    }

    public IP() {
    }

    public IP first(int a) throws IPOutOfRangeException {
        if (!(a >= 0 && a <= 255))
            throw new IPOutOfRangeException();
        else
            firstByte = a;
        return this;
    }

    /**
     * Integer.valueOf accepts a leading sign, so "-1" parses and is then rejected by the range
     * check as out of range rather than as invalid.
     */
    public IP first(String a) throws IPOutOfRangeException, IPNoValidAddressException {
        try {
            return first(Integer.valueOf(a));
        } catch (NumberFormatException ex) {
            throw new IPNoValidAddressException();
        }

    }

    public IP second(int a) throws IPOutOfRangeException {
        if (!(a >= 0 && a <= 255))
            throw new IPOutOfRangeException();
        else
            secondByte = a;
        return this;
    }

    public IP second(String a) throws IPOutOfRangeException, IPNoValidAddressException {
        try {
            return second(Integer.valueOf(a));
        } catch (NumberFormatException ex) {
            throw new IPNoValidAddressException();
        }

    }

    public IP third(int a) throws IPOutOfRangeException {
        if (!(a >= 0 && a <= 255))
            throw new IPOutOfRangeException();
        else
            thirdByte = a;
        return this;
    }

    public IP third(String a) throws IPOutOfRangeException, IPNoValidAddressException {
        try {
            return third(Integer.valueOf(a));
        } catch (NumberFormatException ex) {
            throw new IPNoValidAddressException();
        }

    }

    public IP forth(int a) throws IPOutOfRangeException {
        if (!(a >= 0 && a <= 255))
            throw new IPOutOfRangeException();
        else
            forthByte = a;
        return this;
    }

    public IP forth(String a) throws IPOutOfRangeException, IPNoValidAddressException {
        try {
            return forth(Integer.valueOf(a));
        } catch (NumberFormatException ex) {
            throw new IPNoValidAddressException();
        }

    }

    public String getIP() {
        return Integer.toString(firstByte) + "."
                + Integer.toString(secondByte) + "."
                + Integer.toString(thirdByte) + "."
                + Integer.toString(forthByte);
    }

    public String first() {
        return String.valueOf(firstByte);
    }

    public String second() {
        return String.valueOf(secondByte);
    }

    public String third() {
        return String.valueOf(thirdByte);
    }

    public String forth() {
        return String.valueOf(forthByte);
    }

    @Override
    public String toString() {
        return getIP();
    }


    public static boolean isInSameNetwork(IP ip1, IP ip2) {
        return (ip1.firstByte == ip2.firstByte)
                 && (ip1.secondByte == ip2.secondByte)
                 && (ip1.thirdByte == ip2.thirdByte);
    }

}
