// Stand-in for the camera platform's server (not the real one): okhttp's MockWebServer on loopback with a
// dispatcher that records every request, hands the media server's paths (media/MediaRoutes: camera
// websockets, talk-back, recordings, clips) to their handler and routes the app's calls (ApiService) to
// PlatformApi, which answers from the in-memory Store. The video push parts (push/: RTSP ingest, socket.io
// endpoint) start on first use. Started in-process by tests, or by itself through main (README).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import standin.media.MediaRoutes;
import standin.push.MetadataSocket;
import standin.push.RtspIngest;

public class StandInServer {

    /** Answers one request; may throw Answer to end early with another response. */
    public interface Route {
        MockResponse answer(Call call) throws Exception;
    }

    /** One request as the app sent it. */
    public static final class Call {
        public final String method, path, tail, body;
        public final HttpUrl url;
        private final Headers headers;
        /** Values of the route's {name} segments. */
        public final Map<String, String> params = new HashMap<>();

        Call(RecordedRequest r, String tail) {
            method = r.getMethod();
            path = r.getPath();
            url = r.getRequestUrl();
            headers = r.getHeaders();
            body = r.getBody().clone().readUtf8();
            this.tail = tail;
        }

        public String query(String name) {
            return url.queryParameter(name);
        }

        public String header(String name) {
            return headers.get(name);
        }

        public JsonObject json() {
            JsonElement e = body.isEmpty() ? null : new JsonParser().parse(body);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        @Override
        public String toString() {
            return method + " " + path;
        }
    }

    /** Thrown by a route to answer at once (refusals, bad token). */
    public static final class Answer extends RuntimeException {
        final MockResponse response;

        public Answer(MockResponse response) {
            super(null, null, false, false);
            this.response = response;
        }
    }

    /** The service prefixes of ApiService's base URLs (API version "3"); a bare-domain call has none. */
    private static final String[] PREFIXES = {"api/user/d/", "api/user/", "api/device/", "api/rule/external/"};

    // MockWebServer logs each request at INFO; kept here so that the level stays set
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer web = new MockWebServer();
    private final Store store = Store.load();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private final List<Object[]> routes = new CopyOnWriteArrayList<>();
    private final List<Function<RecordedRequest, MockResponse>> mounts = new CopyOnWriteArrayList<>();
    private final MediaRoutes media = new MediaRoutes(store::isRecorded);
    private RtspIngest ingest;
    private MetadataSocket metadata;

    public StandInServer() {
        LOG.setLevel(Level.WARNING);
        new PlatformApi(this).register();
        mount(media::serve);
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StandInServer.this.dispatch(request);
            }
        });
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) and returns the base URL "http://127.0.0.1:port/". */
    public String start(int port) throws IOException {
        web.start(InetAddress.getByName("127.0.0.1"), port);
        store.baseUrl = "http://127.0.0.1:" + web.getPort() + "/";
        return store.baseUrl;
    }

    public void shutdown() throws IOException {
        synchronized (this) {
            if (ingest != null) {
                ingest.close();
                metadata.close();
            }
        }
        media.shutdown();
        web.shutdown();
    }

    /** The media server part: camera websockets, talk-back, recordings and clips, with their counters. */
    public MediaRoutes media() {
        return media;
    }

    /**
     * The video push part, started on first use (the app's push info asks for it): the RTSP ingest, which
     * checks the accounts' passwords, and the socket.io metadata endpoint that the app's sockets reach, which
     * asks for the seed's videoPushSocketAuthorization.
     */
    public synchronized RtspIngest ingest() throws IOException {
        if (ingest == null) {
            ingest = new RtspIngest(0, (user, password) -> {
                synchronized (store) {
                    Store.Account a = store.account(user);
                    return a != null && Store.passwordMatches(a, password);
                }
            });
            metadata = new MetadataSocket(store.videoPushSocketAuthorization);
            metadata.routeAppSockets();
        }
        return ingest;
    }

    public MetadataSocket metadata() throws IOException {
        ingest();
        return metadata;
    }

    public String url() {
        return store.baseUrl;
    }

    public Store store() {
        return store;
    }

    /** Every request received so far, oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The requests whose path, less its service prefix, is the tail, e.g. "login" or "users/u-2". */
    public List<Call> calls(String tail) {
        List<Call> out = new ArrayList<>();
        for (Call c : calls()) {
            if (c.tail.equals(tail)) {
                out.add(c);
            }
        }
        return out;
    }

    /**
     * Adds a route: the method and the path after the service prefix, "{name}" standing for one segment
     * (read back from Call.params). Later routes for the same path are tried after earlier ones.
     */
    public void route(String method, String pattern, Route route) {
        routes.add(new Object[]{method, pattern.isEmpty() ? new String[0] : pattern.split("/"), route});
    }

    /**
     * Adds a handler that sees each request (already recorded) before the routes, e.g. the media server's
     * websockets and playlists; it answers null for a path that is not its own.
     */
    public void mount(Function<RecordedRequest, MockResponse> handler) {
        mounts.add(handler);
    }

    private MockResponse dispatch(RecordedRequest request) {
        String path = String.join("/", request.getRequestUrl().pathSegments());
        for (String prefix : PREFIXES) {
            if (path.startsWith(prefix)) {
                path = path.substring(prefix.length());
                break;
            }
        }
        Call call = new Call(request, path);
        calls.add(call);
        for (Function<RecordedRequest, MockResponse> m : mounts) {
            MockResponse answer = m.apply(request);
            if (answer != null) {
                return answer;
            }
        }
        String[] segments = path.isEmpty() ? new String[0] : path.split("/");
        for (Object[] r : routes) {
            String[] pattern = (String[]) r[1];
            if (!r[0].equals(call.method) || !matches(pattern, segments, call.params)) {
                continue;
            }
            try {
                synchronized (store) {
                    return ((Route) r[2]).answer(call);
                }
            } catch (Answer a) {
                return a.response;
            } catch (Exception e) {
                return json(500, error(500, 500, String.valueOf(e)));
            }
        }
        return json(404, error(404, 404, "No such endpoint: " + call));
    }

    private static boolean matches(String[] pattern, String[] segments, Map<String, String> params) {
        if (pattern.length != segments.length) {
            return false;
        }
        Map<String, String> found = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) {
                found.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
            } else if (!pattern[i].equals(segments[i])) {
                return false;
            }
        }
        params.putAll(found);
        return true;
    }

    /** A JSON answer with the given HTTP status. */
    public static MockResponse json(int httpStatus, Object body) {
        return new MockResponse().setResponseCode(httpStatus)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body instanceof JsonElement ? body.toString() : new Gson().toJson(body));
    }

    /** The error envelope {code, messageCode, message}, answered with HTTP 200 as the app reads the body. */
    public static JsonObject error(int code, int messageCode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("messageCode", messageCode);
        o.addProperty("message", message);
        return o;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        String url = server.start(Integer.getInteger("standin.port", 8089));
        System.out.println("Platform server stand-in at " + url + " (stop with Ctrl-C)");
        new CountDownLatch(1).await();
    }
}
