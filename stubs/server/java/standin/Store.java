// Stand-in for the camera platform's server (not the real one): its in-memory data, seeded from
// standin/seed.json, and the lookups the endpoints share. Tests reach it through StandInServer.store().
package standin;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    public static final long MINUTE = 60_000L;
    public static final long DAY = 24 * 60 * MINUTE;

    public static class Server {
        public String id, name, version;
    }

    public static class Site {
        public String id, parentId, siteName, owner;
    }

    public static class Role {
        public String id;
        public List<String> features = new ArrayList<>();
    }

    public static class Account {
        // password: plain text, or "sha256:" and the hex digest
        public String objectId, username, password, fullName, phoneNumber, email, siteId, parentId, roleId;
        public String is2FA = "off", type2FA = "", expiresAt;
        public int numberNewUser, numberNewCamera, canControlPtz = 1, isActive = 1, virtualDevice = 1;
        public int passwordDaysLeft = 90;
        // state: failed logins in a row, the lock they set, the captcha and OTP last issued, video-push settings
        public transient int failures;
        public transient long lockedUntil, otpExpires;
        public transient String captcha, otp;
        public transient VideoPush videoPush;
    }

    public static class Camera {
        public String id, siteId, name, channelId;
        public int status, ptz;
        public List<String> resolutions = new ArrayList<>();
        /** Recorded segments as [from, to] minutes before the store clock's now, oldest first. */
        public List<long[]> recorded = new ArrayList<>();
    }

    public static class Layout {
        public String id, userId, name;
        public List<String> cameraIds = new ArrayList<>();
    }

    /** A warning status or priority of a site; level 1..3. */
    public static class Level {
        public String id, name, siteId;
        public int level;
    }

    public static class Warning {
        public String id, name, siteId, cameraId, eventName, eventGroupTypeName, position, statusId, priorityId,
                assigneeId, clip;
        public int minutesAgo;
        public List<String> nearbyCameraIds = new ArrayList<>(), assignmentUserIds = new ArrayList<>(),
                receiptIds = new ArrayList<>();
        public transient long detectedAt;
        public transient List<Handling> history;
    }

    public static class Handling {
        public String statusId, priorityId, assigneeId;
        public long at;
    }

    public static class VideoPush {
        public String resolution, fps, iFrame, bitrate, samplerate, channel, updatedFrequency;
    }

    /** A login: the token it issued and the headers the app sent with it. */
    public static class Session {
        public String historyId, token, userId, nameApp, location, device;
        public int deviceType;
        public long at;
        public boolean verified;
    }

    public String version;
    public List<Server> servers = new ArrayList<>();
    public List<String> passwordBlacklist = new ArrayList<>();
    public List<Site> sites = new ArrayList<>();
    public List<Role> roles = new ArrayList<>();
    public List<Account> accounts = new ArrayList<>();
    public List<Camera> cameras = new ArrayList<>();
    public List<Layout> layouts = new ArrayList<>();
    public List<Level> statuses = new ArrayList<>();
    public List<Level> priorities = new ArrayList<>();
    public List<Warning> warnings = new ArrayList<>();
    public VideoPush videoPush;
    /** The socket-authorization the video push's socket.io endpoint asks of a connection. */
    public String videoPushSocketAuthorization;

    /** Base URL of the running server ("http://127.0.0.1:port/"). */
    public transient String baseUrl;
    public final transient Map<String, Session> sessions = new LinkedHashMap<>();
    private transient long clockOffset;
    private final transient SecureRandom random = new SecureRandom();

    public static Store load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/standin/seed.json"),
                StandardCharsets.UTF_8)) {
            Store s = new Gson().fromJson(in, Store.class);
            long now = s.now();
            for (Warning w : s.warnings) {
                w.detectedAt = now - w.minutesAgo * MINUTE;
                w.history = new ArrayList<>();
                s.handle(w, w.statusId, w.priorityId, w.assigneeId, w.detectedAt);
            }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("standin/seed.json", e);
        }
    }

    /** The server's clock; tests move it with advanceClock. */
    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public void advanceClock(long millis) {
        clockOffset += millis;
    }

    public String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    public String newId(String prefix) {
        return prefix + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    public static String sha256(String text) {
        try {
            StringBuilder b = new StringBuilder("sha256:");
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean passwordMatches(Account a, String password) {
        if (password == null || a.password == null) {
            return false;
        }
        return a.password.startsWith("sha256:") ? a.password.equals(sha256(password)) : a.password.equals(password);
    }

    public Account account(String username) {
        return find(accounts, a -> a.username.equalsIgnoreCase(username == null ? "" : username.trim()));
    }

    public Account accountById(String id) {
        return find(accounts, a -> a.objectId.equals(id));
    }

    public Site site(String id) {
        return find(sites, s -> s.id.equals(id));
    }

    public Role role(String id) {
        return find(roles, r -> r.id.equals(id));
    }

    /** The camera's recorded segments as [startMs, endMs] by the store clock, oldest first. */
    public List<long[]> recordings(Camera cam) {
        List<long[]> segments = new ArrayList<>();
        long now = now();
        for (long[] r : cam.recorded) {
            segments.add(new long[]{now - r[0] * MINUTE, now - r[1] * MINUTE});
        }
        return segments;
    }

    /** Whether the camera has a recording at that time: inside one of its recorded segments. */
    public boolean isRecorded(String cameraId, long startMs) {
        Camera cam = camera(cameraId);
        for (long[] s : cam == null ? new ArrayList<long[]>() : recordings(cam)) {
            if (startMs >= s[0] && startMs <= s[1]) {
                return true;
            }
        }
        return false;
    }

    public Camera camera(String id) {
        return find(cameras, c -> c.id.equals(id));
    }

    public Warning warning(String id) {
        return find(warnings, w -> w.id.equals(id));
    }

    public static Level level(List<Level> levels, String id) {
        return find(levels, l -> l.id.equals(id));
    }

    private static <T> T find(List<T> list, Predicate<T> match) {
        for (T t : list) {
            if (match.test(t)) {
                return t;
            }
        }
        return null;
    }

    public boolean hasFeature(Account a, String feature) {
        Role r = role(a.roleId);
        return r != null && r.features.contains(feature);
    }

    /** Whether the site is the ancestor site or lies under it. */
    public boolean siteUnder(String siteId, String ancestorId) {
        for (Site s = site(siteId); s != null; s = site(s.parentId)) {
            if (s.id.equals(ancestorId)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the account is the ancestor account or was created under it. */
    public boolean accountUnder(Account a, Account ancestor) {
        for (Account x = a; x != null; x = accountById(x.parentId)) {
            if (x == ancestor) {
                return true;
            }
        }
        return false;
    }

    public VideoPush videoPush(Account a) {
        if (a.videoPush == null) {
            a.videoPush = new Gson().fromJson(new Gson().toJson(videoPush), VideoPush.class);
        }
        return a.videoPush;
    }

    /** Sets a warning's status, priority and handler (null keeps one) and adds the step to its history. */
    public void handle(Warning w, String statusId, String priorityId, String assigneeId, long at) {
        Handling h = new Handling();
        w.statusId = h.statusId = statusId == null ? w.statusId : statusId;
        w.priorityId = h.priorityId = priorityId == null ? w.priorityId : priorityId;
        w.assigneeId = h.assigneeId = assigneeId == null ? w.assigneeId : assigneeId;
        if (w.assigneeId != null && !w.assignmentUserIds.contains(w.assigneeId)) {
            w.assignmentUserIds.add(w.assigneeId);
        }
        h.at = at;
        w.history.add(0, h);
    }
}
