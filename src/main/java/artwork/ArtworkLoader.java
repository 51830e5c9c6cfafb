/*
 * Keeps one process-wide FileServer thread in the static server field, which startServer creates
 * and stopServer closes and clears. registerFile starts the server on demand and adds the file to
 * the server's name map. The accept loop hands each connection to a new thread running answer.
 * answer reads only the request line, looks the name up first in that map and then in
 * rootDirectory, and streams the file back in a single response before closing.
 */
package artwork;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The HTTP file server that a cast device reads the songs and their artwork from, on port 8090 of
 * this device's network address (ipAddress). A GET for /NAME answers the file registered under
 * that name, else the file NAME in the current root directory.
 */
public final class ArtworkLoader {
    public static final int PORT = 8090;
    /**
     * Null until startServer succeeds, and null again after stopServer; registerFile treats null
     * as having no server.
     */
    public static FileServer server;
    public static String ipAddress;

    /** Starts the server once; the address is the first non-loopback IPv4 one. */
    public final synchronized void startServer() {
        if (server == null) {
            ipAddress = findAddress();
            try {
                // If the port cannot be bound, the exception is only printed, server stays null
                // and registerFile returns false.
                server = new FileServer(new ServerSocket(PORT));
                server.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Closes the server's socket; the next startServer opens a new one. */
    public static synchronized void stopServer() {
        if (server != null) {
            try {
                server.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Closing the socket makes the old thread's accept fail and its loop end; clearing the
            // field lets startServer build a new server.
            server = null;
        }
    }

    /** Makes file reachable at /its-name; false when the file or the server is missing. */
    public static boolean registerFile(File file) {
        // Null, missing paths and directories are refused before the server is touched.
        if (file == null || !file.isFile()) {
            return false;
        }
        if (server == null) {
            // The second null check below covers a start that failed.
            new ArtworkLoader().startServer();
        }
        if (server == null) {
            return false;
        }
        // Files are keyed by bare name, so a later file with the same name replaces the earlier
        // one; for example, a/cover.jpg and b/cover.jpg both map to cover.jpg.
        server.files.put(file.getName(), file);
        return true;
    }

    public static boolean serve(File file) {
        return registerFile(file);
    }

    public static String findAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    public static final class FileServer extends Thread {
        public final ServerSocket socket;
        /**
         * Written by registerFile and read by the per-connection threads, hence a concurrent map.
         */
        public final Map<String, File> files = new ConcurrentHashMap<>();
        /**
         * Fallback folder for names not in files; volatile so that a value set by setRootDirectory
         * is seen by the connection threads.
         */
        public volatile File rootDirectory;

        public FileServer(ServerSocket socket) {
            this.socket = socket;
            // As a daemon thread, the server does not keep the process alive on its own.
            setDaemon(true);
        }

        public void setRootDirectory(File dir) {
            rootDirectory = dir;
        }

        @Override
        public void run() {
            // Closing the socket makes accept throw, which returns from run; each client is
            // answered on its own thread, so one long transfer does not hold up the next
            // connection.
            while (!socket.isClosed()) {
                try {
                    final Socket client = socket.accept();
                    new Thread(() -> answer(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }

        /** Answers one request: the file's bytes, or 404. */
        public void answer(Socket client) {
            try (Socket c = client; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
                StringBuilder line = new StringBuilder();
                int ch;
                // Bytes are read one at a time up to the first newline, and each is cast to a
                // char; the trim below drops the trailing carriage return.
                while ((ch = in.read()) != -1 && ch != '\n') {
                    line.append((char) ch);
                }
                // "GET /name HTTP/1.1": the rest of the request is not needed.
                String[] parts = line.toString().trim().split(" ");
                File file = null;
                // Example: "GET /My%20Song.mp3 HTTP/1.1" splits into three parts, parts[1] is
                // "/My%20Song.mp3" and decoding gives "My Song.mp3". A line without a slash-led
                // path leaves file null and gets the 404.
                if (parts.length >= 2 && parts[1].startsWith("/")) {
                    String name = URLDecoder.decode(parts[1].substring(1), "utf-8");
                    file = files.get(name);
                    // The root folder is tried only when the name is not registered and contains
                    // no slash.
                    if (file == null && rootDirectory != null && !name.contains("/")) {
                        file = new File(rootDirectory, name);
                    }
                }
                // A registered file that was deleted after registration also fails isFile and gets
                // the 404.
                if (file == null || !file.isFile()) {
                    out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("utf-8"));
                    return;
                }
                // The length is taken from file.length() before streaming; try-with-resources
                // closes the connection after the body, matching the Connection: close header.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + contentType(file.getName())
                        + "\r\nContent-Length: " + file.length() + "\r\nConnection: close\r\n\r\n").getBytes("utf-8"));
                try (InputStream fileIn = new FileInputStream(file)) {
                    byte[] buffer = new byte[32768];
                    int n;
                    while ((n = fileIn.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                // A malformed percent escape makes URLDecoder throw IllegalArgumentException,
                // which is caught here like I/O errors, so the connection closes without any
                // response.
                e.printStackTrace();
            }
        }

        /**
         * Matches the extension case-insensitively; for example, "Cover.JPG" lowers to "cover.jpg"
         * and gives image/jpeg. Unknown extensions fall back to application/octet-stream.
         */
        public static String contentType(String name) {
            String lower = name.toLowerCase();
            if (lower.endsWith(".png")) return "image/png";
            if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
            if (lower.endsWith(".mp3")) return "audio/mpeg";
            if (lower.endsWith(".m4a") || lower.endsWith(".aac")) return "audio/mp4";
            if (lower.endsWith(".ogg")) return "audio/ogg";
            if (lower.endsWith(".wav")) return "audio/wav";
            if (lower.endsWith(".flac")) return "audio/flac";
            if (lower.endsWith(".mp4")) return "video/mp4";
            return "application/octet-stream";
        }
    }
}
