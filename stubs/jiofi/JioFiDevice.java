/*
 * Stand-in for the JioFi 2 pocket router, a device that can't be had here. It serves the router's
 * pages from a folder on a port of the loopback address, and the app reaches it as its HTTP proxy,
 * so the app's fixed http://jiofi.local.html address stays as it is.
 * Alone: java stubs/jiofi/JioFiDevice.java PORT FOLDER
 */
package jiofi;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class JioFiDevice extends Thread {
    private final ServerSocket server;
    private final File folder;

    public JioFiDevice(int port, File folder) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.folder = folder;
        setDaemon(true);
    }

    /**
     * Starts a stand-in serving this folder on a free port and points the JVM's HTTP proxy, which
     * jsoup's connections honour, at it.
     */
    public static JioFiDevice proxyFor(File folder) throws IOException {
        JioFiDevice device = new JioFiDevice(0, folder);
        device.start();
        System.setProperty("http.proxyHost", device.server.getInetAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(device.port()));
        return device;
    }

    public int port() {
        return server.getLocalPort();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                // A proxied request line names the whole URL: "GET http://jiofi.local.html/st_lan.w.xml HTTP/1.1".
                String[] request = String.valueOf(in.readLine()).split(" ");
                while (!in.readLine().isEmpty()) {
                    // the headers are not needed
                }
                String path = request.length > 1 ? request[1].replaceFirst("^\\w+://[^/]*", "") : "";
                File file = new File(folder, path.isEmpty() || path.equals("/") ? "index.html" : path);
                OutputStream out = socket.getOutputStream();
                if (file.isFile()) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    String type = file.getName().endsWith(".xml") ? "text/xml" : "text/html";
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "; charset=UTF-8\r\nContent-Length: "
                            + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    out.write(body);
                } else {
                    out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                            .getBytes(StandardCharsets.ISO_8859_1));
                }
                out.flush();
            } catch (IOException | RuntimeException e) {
                System.err.println("JioFiDevice: " + e);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        JioFiDevice device = new JioFiDevice(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("JioFi 2 stand-in serving " + args[1] + " on 127.0.0.1:" + device.port());
        device.run();
    }
}
