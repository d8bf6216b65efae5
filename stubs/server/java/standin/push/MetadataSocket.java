// Part of the stand-in for the platform's media server (not the real one): its socket.io endpoint at
// /videoPushSocketIO, served by netty-socketio on a free loopback port, which refuses a connection whose
// socket-authorization header is not the credential it is given and records each
// videoPushMetadata event ({timestamp, lat, long}) that the app's video push emits. StandInServer starts it
// on first use, with the RTSP ingest.
package standin.push;

import com.corundumstudio.socketio.AuthorizationResult;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.netty.channel.ChannelFuture;
import io.socket.client.IO;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MetadataSocket implements AutoCloseable {

    public static final String PATH = "/videoPushSocketIO";
    public static final String EVENT = "videoPushMetadata";

    private final SocketIOServer server;
    private final int port;
    private final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());

    /** Listens on 127.0.0.1 at a free port; credential is the socket-authorization a connection must give. */
    @SuppressWarnings("unchecked")
    public MetadataSocket(String credential) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(0);
        config.setContext(PATH);
        config.setBossThreads(1);
        config.setWorkerThreads(2);
        config.setAuthorizationListener(handshake ->
                new AuthorizationResult(credential.equals(handshake.getHttpHeaders().get("socket-authorization"))));
        server = new SocketIOServer(config);
        server.addEventListener(EVENT, Map.class, (client, data, ack) -> events.add(data));
        ChannelFuture bound = (ChannelFuture) server.startAsync().syncUninterruptibly();
        port = ((InetSocketAddress) bound.channel().localAddress()).getPort();
    }

    /** The payloads of the videoPushMetadata events so far, oldest first. */
    public List<Map<String, Object>> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /**
     * The app opens its socket at https://<media server> (port 443, TLS), which a loopback stand-in
     * can't be. This makes socket.io clients of this process carry requests on the socket.io path to
     * this endpoint instead: same host, plain http, this port.
     */
    public void routeAppSockets() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            if (request.url().encodedPath().startsWith(PATH)) {
                request = request.newBuilder()
                        .url(request.url().newBuilder().scheme("http").port(port).build())
                        .build();
            }
            return chain.proceed(request);
        }).build();
        IO.setDefaultOkHttpCallFactory(client);
        IO.setDefaultOkHttpWebSocketFactory(client);
    }

    @Override
    public void close() {
        server.stop();
    }
}
