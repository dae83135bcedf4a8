/*
 * Stand-in for the Ethernet controller boards, which these machines lack. It emulates the devices
 * given on its command line as name, MAC and IP each:
 *
 *     java stubs/DeviceStub.java <http port> <name> <mac> <ip> [<name> <mac> <ip> ...]
 *
 * It answers each "DISCOVER" datagram on UDP port 30303 with one "name;mac;ip" datagram per
 * device. On the HTTP port it serves, for the device whose IP the request was sent to, POST /ip
 * (the body is the device's new IP) and POST /firmware (the body is the firmware file, whose size
 * it prints). A request that matches no device gets 404.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DeviceStub {

    public static void main(String[] args) throws Exception {
        List<String[]> devices = new ArrayList<>();
        for (int i = 1; i + 2 < args.length; i += 3) {
            devices.add(new String[] { args[i], args[i + 1], args[i + 2] });
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        http.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String to = exchange.getLocalAddress().getAddress().getHostAddress();
            String path = exchange.getRequestURI().getPath();
            int status = 404;
            synchronized (devices) {
                for (String[] device : devices) {
                    if (!device[2].equals(to) || !exchange.getRequestMethod().equals("POST")) {
                        continue;
                    }
                    if (path.equals("/ip")) {
                        device[2] = new String(body, StandardCharsets.US_ASCII).trim();
                        status = 200;
                    } else if (path.equals("/firmware")) {
                        System.out.println(device[0] + " received " + body.length + " bytes");
                        status = 200;
                    }
                    break;
                }
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        http.start();

        DatagramSocket udp = new DatagramSocket(30303);
        System.out.println("ready");
        byte[] buffer = new byte[512];
        while (true) {
            DatagramPacket request = new DatagramPacket(buffer, buffer.length);
            udp.receive(request);
            if (!new String(buffer, 0, request.getLength(), StandardCharsets.US_ASCII).equals("DISCOVER")) {
                continue;
            }
            synchronized (devices) {
                for (String[] device : devices) {
                    byte[] answer = String.join(";", device).getBytes(StandardCharsets.US_ASCII);
                    udp.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
                }
            }
        }
    }
}
