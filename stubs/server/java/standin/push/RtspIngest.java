// Part of the stand-in for the platform's media server (not the real one): the RTSP ingest that the
// app's video push publishes to, rtsp://<media server>:<port>/<username>. It listens on its own loopback
// port, answers OPTIONS, ANNOUNCE, SETUP (TCP interleaved), RECORD and TEARDOWN, checks Basic
// credentials with the check the main stand-in hands in (401 when wrong, or missing on a connection
// that has not given right ones yet) and records each publishing session with the interleaved bytes
// it received, those of the audio track's channel (2) also apart. StandInServer starts it on first use (the app's video-push info asks for its port).
package standin.push;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.BiPredicate;

/**
 * An acceptor thread hands each loopback connection to a pool of eight daemon threads, and `serve`
 * then reads that socket as a mix of '$'-framed interleaved packets and text requests. Each
 * connection keeps its own current session and proven user. The order ANNOUNCE, then SETUP (which
 * gives the session id), then RECORD with that id is what turns on byte counting. TEARDOWN ends
 * the connection's session, so packets after it are not counted. `sessions()` returns snapshots
 * that stay shared with these threads, and `close()` stops accepting, closes the open sockets and
 * interrupts the workers.
 */
public class RtspIngest implements AutoCloseable {

    public static final String ANNOUNCED = "announced";
    public static final String RECORDING = "recording";
    public static final String TORN_DOWN = "torn down";

    private static final int MAX_CONNECTIONS = 8;

    /** One publishing session, from its ANNOUNCE on. */
    public static final class Session {
        public final String user, path, sdp;
        private final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        private volatile String state = ANNOUNCED;
        private volatile long bytesReceived, audioBytesReceived;

        Session(String user, String path, String sdp) {
            this.user = user;
            this.path = path;
            this.sdp = sdp;
        }

        public String state() {
            return state;
        }

        /** Payload bytes of the interleaved packets received. */
        public long bytesReceived() {
            return bytesReceived;
        }

        /** Payload bytes of the packets received on the audio track's channel. */
        public long audioBytesReceived() {
            return audioBytesReceived;
        }

    }

    private final BiPredicate<String, String> credentials;
    private final ServerSocket server;
    private final ExecutorService connections = Executors.newFixedThreadPool(MAX_CONNECTIONS, r -> {
        Thread t = new Thread(r, "rtsp-ingest");
        t.setDaemon(true);
        return t;
    });
    private final Thread acceptor;
    private final List<Session> sessions = Collections.synchronizedList(new ArrayList<>());
    private final List<Socket> open = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean closed;

    /** Listens on 127.0.0.1 at port (0 = a free one); credentials tells whether user and password are right. */
    public RtspIngest(int port, BiPredicate<String, String> credentials) throws IOException {
        this.credentials = credentials;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        acceptor = new Thread(this::accept, "rtsp-ingest-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The sessions so far, oldest first. */
    public List<Session> sessions() {
        synchronized (sessions) {
            return new ArrayList<>(sessions);
        }
    }

    @Override
    public void close() {
        closed = true;
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        synchronized (open) {
            for (Socket s : open) {
                closeQuietly(s);
            }
        }
        connections.shutdownNow();
    }

    private void accept() {
        while (!closed) {
            Socket s;
            try {
                s = server.accept();
            } catch (IOException e) {
                return;
            }
            open.add(s);
            try {
                connections.execute(() -> serve(s));
            } catch (RejectedExecutionException e) {
                open.remove(s);
                closeQuietly(s);
            }
        }
    }

    private void serve(Socket s) {
        Session session = null;
        String connectionUser = null;
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                int first = in.read();
                if (first < 0) {
                    break;
                }
                if (first == '$') {
                    int channel = in.readUnsignedByte();
                    byte[] payload = new byte[in.readUnsignedShort()];
                    in.readFully(payload);
                    if (session != null && RECORDING.equals(session.state)) {
                        session.bytesReceived += payload.length;
                        session.audioBytesReceived += channel == 2 ? payload.length : 0;
                    }
                    continue;
                }
                Map<String, String> headers = new HashMap<>();
                String requestLine = (char) first + readLine(in);
                for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                    }
                }
                byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
                in.readFully(body);

                String[] parts = requestLine.split(" ");
                String method = parts[0];
                String cseq = headers.getOrDefault("cseq", "0");
                if (parts.length < 3) {
                    reply(out, 400, "Bad Request", cseq, null, null);
                    continue;
                }
                if ("OPTIONS".equals(method)) {
                    reply(out, 200, "OK", cseq, "Public: OPTIONS, ANNOUNCE, SETUP, RECORD, TEARDOWN\r\n", null);
                    continue;
                }
                // a request without credentials goes on as the user this connection proved itself to be
                String user = headers.containsKey("authorization") ? authorizedUser(headers.get("authorization")) : connectionUser;
                connectionUser = user;
                if (user == null) {
                    reply(out, 401, "Unauthorized", cseq, "WWW-Authenticate: Basic realm=\"media\"\r\n", null);
                    continue;
                }
                switch (method) {
                    case "ANNOUNCE":
                        session = new Session(user, path(parts[1]), new String(body, StandardCharsets.UTF_8));
                        sessions.add(session);
                        reply(out, 200, "OK", cseq, null, null);
                        break;
                    case "SETUP":
                        String transport = headers.getOrDefault("transport", "");
                        if (session == null) {
                            reply(out, 455, "Method Not Valid in This State", cseq, null, null);
                        } else if (!transport.contains("TCP") || !transport.contains("interleaved=")) {
                            reply(out, 461, "Unsupported Transport", cseq, null, null);
                        } else {
                            reply(out, 200, "OK", cseq, "Transport: " + transport + "\r\n", session.id);
                        }
                        break;
                    case "RECORD":
                    case "TEARDOWN":
                        if (session == null || !session.id.equals(sessionId(headers))) {
                            reply(out, 454, "Session Not Found", cseq, null, null);
                        } else {
                            session.state = method.equals("RECORD") ? RECORDING : TORN_DOWN;
                            reply(out, 200, "OK", cseq, null, session.id);
                            session = method.equals("RECORD") ? session : null;
                        }
                        break;
                    default:
                        reply(out, 405, "Method Not Allowed", cseq, "Allow: OPTIONS, ANNOUNCE, SETUP, RECORD, TEARDOWN\r\n", null);
                }
            }
        } catch (IOException | RuntimeException e) {
            // the publisher went away or sent something unreadable: the connection ends
        } finally {
            open.remove(s);
            closeQuietly(s);
        }
    }

    /** The user of a Basic authorization that the credential check accepts, else null. */
    private String authorizedUser(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String user = pair.substring(0, colon);
        return credentials.test(user, pair.substring(colon + 1)) ? user : null;
    }

    /** The path of an rtsp://host:port/path address. */
    private static String path(String url) {
        int slash = url.indexOf('/', url.indexOf("//") + 2);
        return slash < 0 ? "/" : url.substring(slash);
    }

    private static String sessionId(Map<String, String> headers) {
        String value = headers.get("session");
        return value == null ? null : value.split(";")[0].trim();
    }

    private static void reply(OutputStream out, int status, String reason, String cseq, String headers, String sessionId)
            throws IOException {
        StringBuilder r = new StringBuilder("RTSP/1.0 ").append(status).append(' ').append(reason).append("\r\n")
                .append("CSeq: ").append(cseq).append("\r\n");
        if (sessionId != null) {
            r.append("Session: ").append(sessionId).append(";timeout=60\r\n");
        }
        if (headers != null) {
            r.append(headers);
        }
        r.append("\r\n");
        out.write(r.toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static String readLine(DataInputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new EOFException();
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // nothing left to close
        }
    }
}
