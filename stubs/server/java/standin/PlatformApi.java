// Stand-in for the camera platform's server (not the real one): the REST endpoints of the app's ApiService
// (paths after the service prefix) with the rules the app's callers show: tokens, failed logins, captcha,
// OTP, password age, accounts, sites, cameras and their recorded segments (GET cameras/{id}/timeline),
// layouts, warnings, video-push info and settings. It also guards the media server's recordings and
// talk-back: a /record/ request without the token of a live, verified session, or a /backchannel/ path
// without a known camera and such a token, is answered 401. The video-push info starts the push parts
// (RTSP ingest, socket.io endpoint) on first use and names the ingest's address.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import standin.StandInServer.Answer;
import standin.StandInServer.Call;
import standin.Store.Account;
import standin.Store.Camera;
import standin.Store.Handling;
import standin.Store.Layout;
import standin.Store.Level;
import standin.Store.Session;
import standin.Store.Site;
import standin.Store.Warning;

final class PlatformApi {

    private static final Pattern PASSWORD_RULE =
            Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.*[^a-zA-Z0-9]).{8,}$");
    private static final long OTP_LIFETIME = 5 * Store.MINUTE;

    private final StandInServer server;
    private final Store store;

    PlatformApi(StandInServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.route("GET", "", c -> domains());
        server.route("GET", "version", c -> StandInServer.json(200, map("code", "200", "message", "Success",
                "data", store.version)));
        // login and session
        server.route("POST", "login", this::login);
        server.route("GET", "captcha", this::captcha);
        server.route("POST", "otp/generate", this::generateOtp);
        server.route("POST", "otp/verify", this::verifyOtp);
        server.route("POST", "logout", c -> {
            auth(c);
            store.sessions.remove(c.header("Token"));
            return ok(null);
        });
        server.route("GET", "password/time", this::passwordTime);
        server.route("PUT", "password", this::changePassword);
        // sites, cameras, layouts
        server.route("GET", "sites", this::sites);
        server.route("POST", "cameras/search", c -> cameras(auth(c), str(c.json(), "siteId"), 1, Integer.MAX_VALUE));
        server.route("GET", "cameras", c -> cameras(auth(c), c.query("siteId"), num(c.query("pageNumber"), 1),
                num(c.query("rowPerPage"), 20)));
        server.route("GET", "cameras/{cameraId}/timeline", this::timeline);
        // the recordings (media server part) ask for the session's token too: 401 unless it is live and verified;
        // the talk-back path /backchannel/<cameraId>/<token> names a known camera and such a token
        server.mount(r -> {
            synchronized (store) {
                String path = r.getRequestUrl().encodedPath();
                String[] talk = path.split("/");
                boolean refused = path.startsWith("/record/") ? session(r.getHeader("Token")) == null
                        : path.startsWith("/backchannel/") && talk.length == 4
                        && (store.camera(talk[2]) == null || session(talk[3]) == null);
                return refused ? new MockResponse().setResponseCode(401) : null;
            }
        });
        server.route("GET", "layouts", this::layouts);
        server.route("GET", "layouts/{viewId}", c -> ok(layoutJson(ownLayout(auth(c), c.params.get("viewId")))));
        server.route("POST", "layouts", this::saveLayout);
        server.route("DELETE", "layouts", c -> {
            store.layouts.remove(ownLayout(auth(c), str(c.json(), "viewId")));
            return ok(null);
        });
        // accounts
        server.route("GET", "users", this::accounts);
        server.route("POST", "users", this::createAccount);
        server.route("GET", "users/{userId}", c -> ok(userJson(subAccount(auth(c), c.params.get("userId")))));
        server.route("DELETE", "users/{userId}", this::deleteAccount);
        server.route("GET", "users/{userId}/sessions", this::sessions);
        server.route("DELETE", "sessions/{historyId}", this::endSession);
        // warnings
        server.route("GET", "statuses", c -> levels(c, store.statuses));
        server.route("GET", "priorities", c -> levels(c, store.priorities));
        server.route("POST", "warnings/search", this::warnings);
        server.route("POST", "warnings/detail", c -> ok(warningJson(warning(auth(c), str(c.json(), "alarmDataId")))));
        server.route("POST", "warnings/handle", this::handleWarning);
        server.route("GET", "warnings/{alarmDataId}/history", this::history);
        server.route("GET", "cameras/{cameraId}/users", this::handlers);
        server.route("GET", "media/images/{name}", this::image);
        // video push
        server.route("GET", "videopush", c -> {
            Account a = auth(c);
            return ok(map("media_server_address", c.url.host(),
                    "media_server_video_push_port", String.valueOf(server.ingest().port()),
                    "virtual_device_enable", a.virtualDevice, "videoPushId", "vp-" + a.objectId));
        });
        server.route("GET", "videopush/config", c -> ok(store.videoPush(ownVideoPush(auth(c), c.query("videoPushId")))));
        server.route("PUT", "videopush/config", this::saveVideoPush);
    }

    // ---- login and session ----

    private MockResponse domains() {
        List<Object> list = new ArrayList<>();
        for (Store.Server s : store.servers) {
            list.add(map("id", s.id, "name", s.name, "url", store.baseUrl, "version", s.version));
        }
        return StandInServer.json(200, map("code", "200", "message", "Success", "data", list));
    }

    private MockResponse login(Call c) {
        JsonObject b = c.json();
        Account a = store.account(str(b, "username"));
        long now = store.now();
        if (a == null) {
            return loginError(406, null, "Wrong username or password");
        }
        if (a.failures > 8 || a.lockedUntil > now) {
            return loginError(failCode(a.failures), a, "Account locked");
        }
        if (a.failures > 2) {
            String captcha = str(b, "captcha");
            if (captcha == null || captcha.isEmpty()) {
                return loginError(534, a, "Captcha required");
            }
            boolean right = captcha.equals(a.captcha);
            a.captcha = null;
            if (!right) {
                return loginError(531, a, "Wrong captcha");
            }
        }
        if (!Store.passwordMatches(a, str(b, "password"))) {
            a.failures++;
            long lockMinutes = a.failures == 8 ? 6 * 60 : a.failures == 7 ? 15 : a.failures == 5 ? 5 : 0;
            if (lockMinutes > 0) {
                a.lockedUntil = now + lockMinutes * Store.MINUTE;
            }
            return loginError(failCode(a.failures), a, "Wrong username or password");
        }
        a.failures = 0;
        a.captcha = null;
        if (a.isActive != 1) {
            return loginError(508, a, "Account locked");
        }
        if (a.expiresAt != null && !a.expiresAt.isEmpty() && date(a.expiresAt) < now) {
            return loginError(536, a, "Account expired");
        }
        Site site = a.siteId == null ? null : store.site(a.siteId);
        if (site == null) {
            return loginError(502, a, "Account has no site");
        }
        Session s = new Session();
        s.historyId = store.newId("h-");
        s.token = store.newId("t") + store.newId("");
        s.userId = a.objectId;
        s.nameApp = c.header("Name-App");
        s.location = c.header("Location");
        s.device = c.header("Device");
        String device = s.device == null ? "" : s.device;
        s.deviceType = device.matches("(?i).*(iphone|ipad|ios).*") ? 1
                : s.nameApp != null && s.nameApp.contains("Mobile") ? 2 : 3;
        s.at = now;
        s.verified = !"on".equals(a.is2FA);
        store.sessions.put(s.token, s);
        Store.Role r = store.role(a.roleId);
        List<Object> features = new ArrayList<>();
        for (String f : r.features) {
            features.add(map("featureName", f));
        }
        Object role = map("id", r.id, "listFunctionDTO", features);
        return ok(map("objectId", a.objectId, "siteId", a.siteId, "siteName", site.siteName, "username", a.username,
                "fullName", a.fullName, "token", s.token, "is2FA", a.is2FA, "type2FA", a.type2FA,
                "numberNewUser", a.numberNewUser, "numberNewCamera", a.numberNewCamera,
                "listRolesDTO", java.util.Collections.singletonList(role), "canControlPtz", a.canControlPtz));
    }

    /** The messageCode of a wrong password, and of the lock it sets while that lasts: 5, 7, 8 and over 8 in a row. */
    private static int failCode(int failures) {
        return failures > 8 ? 535 : failures == 8 ? 510 : failures == 7 ? 509 : failures == 5 ? 507 : 400;
    }

    /** {code:400, messageCode, times: failed logins in a row, data: a new captcha once times > 2}. */
    private MockResponse loginError(int messageCode, Account a, String message) {
        JsonObject o = StandInServer.error(400, messageCode, message);
        o.addProperty("times", a == null ? 0 : a.failures);
        if (a != null && a.failures > 2 && a.failures <= 8) {
            o.addProperty("data", newCaptcha(a));
        }
        return StandInServer.json(200, o);
    }

    private String newCaptcha(Account a) {
        a.captcha = store.randomDigits(4);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(Png.digits(a.captcha, 6));
    }

    private MockResponse captcha(Call c) {
        Account a = store.account(c.query("username"));
        if (a == null) {
            return fail(400, "Unknown user");
        }
        return ok(newCaptcha(a));
    }

    // The account is told by its id; the request carries the token of the login that asks for the OTP.
    private MockResponse generateOtp(Call c) {
        Account a = store.accountById(str(c.json(), "objectId"));
        if (a == null || !"on".equals(a.is2FA)) {
            return fail(400, "No two-factor account");
        }
        a.otp = store.randomDigits(6);
        a.otpExpires = store.now() + OTP_LIFETIME;
        return ok(null);
    }

    private MockResponse verifyOtp(Call c) {
        JsonObject b = c.json();
        Account a = store.accountById(str(b, "objectId"));
        if (a == null || a.otp == null || store.now() > a.otpExpires || !a.otp.equals(str(b, "otp"))) {
            return fail(400, "Wrong or expired OTP");
        }
        a.otp = null;
        for (Session s : store.sessions.values()) {
            if (s.userId.equals(a.objectId)) {
                s.verified = true;
            }
        }
        return ok(null);
    }

    /** The session of the token if it is live and verified (OTP given when two-factor is on), else null. */
    private Session session(String token) {
        Session s = store.sessions.get(token);
        return s != null && s.verified ? s : null;
    }

    /** The account of the request's token; answers code 401 when the token is unknown, ended or unverified. */
    private Account auth(Call c) {
        Session s = session(c.header("Token"));
        Account a = s == null ? null : store.accountById(s.userId);
        if (a == null) {
            throw new Answer(StandInServer.json(200, StandInServer.error(401, 401, "Token invalid or expired")));
        }
        return a;
    }

    private MockResponse passwordTime(Call c) {
        auth(c);
        Account a = store.accountById(c.query("userId"));
        return a == null ? fail(400, "Unknown user") : ok(a.passwordDaysLeft);
    }

    private MockResponse changePassword(Call c) {
        Account a = auth(c);
        JsonObject b = c.json();
        String newPassword = str(b, "newPassword");
        if (!a.username.equalsIgnoreCase(String.valueOf(str(b, "username")))) {
            return fail(403, "Not your account");
        }
        if (!Store.passwordMatches(a, str(b, "oldPassword"))) {
            return fail(400, "Wrong current password");
        }
        if (newPassword == null || !PASSWORD_RULE.matcher(newPassword).matches()) {
            return fail(526, "Password rule");
        }
        if (Store.passwordMatches(a, newPassword)) {
            return fail(525, "Password used before");
        }
        a.password = Store.sha256(newPassword);
        a.passwordDaysLeft = 90;
        return ok(null);
    }

    // ---- sites, cameras, layouts ----

    /** The site asked for (the user's own when it lies outside it) and the sites under it, with their cameras. */
    private MockResponse sites(Call c) {
        Account a = auth(c);
        String root = siteWithin(a, c.query("siteId"));
        List<Object> list = new ArrayList<>();
        for (Site s : store.sites) {
            if (store.siteUnder(s.id, root)) {
                List<Object> cams = new ArrayList<>();
                for (Camera cam : store.cameras) {
                    if (cam.siteId.equals(s.id)) {
                        cams.add(cameraJson(cam));
                    }
                }
                list.add(map("id", s.id, "owner", s.owner, "siteName", s.siteName, "listSubDevice", cams));
            }
        }
        return ok(list);
    }

    private MockResponse cameras(Account a, String siteId, int page, int size) {
        List<Object> list = new ArrayList<>();
        for (Camera cam : store.cameras) {
            if (store.siteUnder(siteId, a.siteId) && store.siteUnder(cam.siteId, siteId)) {
                list.add(cameraJson(cam));
            }
        }
        return ok(page(list, page, size), list.size());
    }

    private Object cameraJson(Camera cam) {
        // each profile names its own live websocket (the camera's, ending in the resolution), all the same
        // HLS recording of the camera (media server part)
        String live = store.baseUrl.replaceFirst("^http", "ws") + "evup/1/" + cam.id, record = store.baseUrl + "record/" + cam.id;
        List<Object> profiles = new ArrayList<>();
        for (String resolution : cam.resolutions) {
            profiles.add(map("sourceLive", live + "/" + resolution, "sourceRecord", record, "resolution", resolution));
        }
        return map("objectId", cam.id, "siteId", cam.siteId, "nameSubDevice", cam.name, "status", cam.status,
                "isPTZ", cam.ptz, "isPtz", cam.ptz, "channelId", cam.channelId, "profile", profiles, "linkRecord", record);
    }

    /** A camera's recorded segments within the range "<startMs>_<endMs>" (the app's key), clipped to it. */
    private MockResponse timeline(Call c) {
        Account a = auth(c);
        Camera cam = store.camera(c.params.get("cameraId"));
        String[] range = String.valueOf(c.query("key")).split("_");
        if (cam == null || !store.siteUnder(cam.siteId, a.siteId) || range.length != 2) {
            return fail(404, "No such camera or range");
        }
        long from = Long.parseLong(range[0]), to = Long.parseLong(range[1]);
        List<Object> segments = new ArrayList<>();
        for (long[] s : store.recordings(cam)) {
            if (s[1] > from && s[0] < to) {
                segments.add(map("value", 1, "start_point", Math.max(s[0], from), "end_point", Math.min(s[1], to)));
            }
        }
        return ok(map("channel_id", cam.channelId, "detail_map", segments));
    }

    private MockResponse layouts(Call c) {
        Account a = auth(c);
        String name = c.query("name") == null ? "" : c.query("name").toLowerCase(Locale.ROOT);
        List<Object> list = new ArrayList<>();
        for (Layout l : store.layouts) {
            if (l.userId.equals(a.objectId) && l.name.toLowerCase(Locale.ROOT).contains(name)) {
                list.add(layoutJson(l));
            }
        }
        return ok(list, list.size());
    }

    private Layout ownLayout(Account a, String id) {
        for (Layout l : store.layouts) {
            if (l.id.equals(id) && l.userId.equals(a.objectId)) {
                return l;
            }
        }
        throw new Answer(fail(400, "No such layout"));
    }

    private Object layoutJson(Layout l) {
        List<Object> cams = new ArrayList<>();
        for (String id : l.cameraIds) {
            Camera cam = store.camera(id);
            cams.add(map("cameraId", id, "cameraName", cam == null ? "" : cam.name));
        }
        return map("mobileView", map("id", l.id, "name", l.name, "userId", l.userId), "camerasInView", cams);
    }

    /** Creates the layout when mobileView.id is "", else replaces that layout of the user. */
    private MockResponse saveLayout(Call c) {
        Account a = auth(c);
        JsonObject b = c.json();
        JsonObject view = b.has("mobileView") && b.get("mobileView").isJsonObject() ? b.getAsJsonObject("mobileView")
                : new JsonObject();
        String id = str(view, "id"), name = str(view, "name");
        List<String> ids = new ArrayList<>();
        if (b.has("camerasInView") && b.get("camerasInView").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("camerasInView")) {
                String cam = e.isJsonObject() ? str(e.getAsJsonObject(), "cameraId") : null;
                if (cam == null || store.camera(cam) == null) {
                    return fail(400, "Unknown camera " + cam);
                }
                ids.add(cam);
            }
        }
        if (name == null || name.trim().isEmpty() || ids.isEmpty()) {
            return fail(400, "A layout needs a name and a camera");
        }
        Layout l;
        if (id == null || id.isEmpty()) {
            l = new Layout();
            l.id = store.newId("view-");
            l.userId = a.objectId;
            store.layouts.add(l);
        } else {
            l = ownLayout(a, id);
        }
        l.name = name.trim();
        l.cameraIds = ids;
        // the app reads this answer as a list of layouts (model.layout.Layout)
        return ok(java.util.Collections.singletonList(layoutJson(l)));
    }

    // ---- accounts ----

    /** The account if it is the caller's or one created under it; 400 otherwise. */
    private Account subAccount(Account caller, String id) {
        Account a = store.accountById(id);
        if (a == null || !store.accountUnder(a, caller)) {
            throw new Answer(fail(400, "No such account"));
        }
        return a;
    }

    /** The caller and the accounts under it on the site (and its sub-sites), filtered, ordered and paged. */
    private MockResponse accounts(Call c) {
        Account caller = auth(c);
        requireFeature(caller, "MB_LIST_ACCOUNT");
        String site = c.query("parentSiteId");
        List<Account> found = new ArrayList<>();
        for (Account a : store.accounts) {
            if (store.accountUnder(a, caller) && (site == null || site.isEmpty() || store.siteUnder(a.siteId, site))
                    && contains(a.fullName, c.query("fullName")) && contains(a.username, c.query("username"))
                    && contains(a.phoneNumber, c.query("phone"))) {
                found.add(a);
            }
        }
        final String orderBy = c.query("orderBy") == null ? "username" : c.query("orderBy");
        Comparator<Account> order = Comparator.comparing(a -> {
            Object v = new Gson().toJsonTree(a).getAsJsonObject().get(orderBy);
            return v == null ? "" : v.toString().toLowerCase(Locale.ROOT);
        });
        found.sort("desc".equalsIgnoreCase(c.query("order")) ? order.reversed() : order);
        List<Object> list = new ArrayList<>();
        for (Account a : found) {
            list.add(userJson(a));
        }
        return ok(page(list, num(c.query("pageNumber"), 1), num(c.query("rowPerPage"), 20)), list.size());
    }

    private static boolean contains(String value, String part) {
        return part == null || part.isEmpty()
                || value != null && value.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private Object userJson(Account a) {
        return map("objectId", a.objectId, "username", a.username, "fullName", a.fullName,
                "phoneNumber", a.phoneNumber, "email", a.email, "numberNewCamera", a.numberNewCamera,
                "numberNewUser", a.numberNewUser);
    }

    private MockResponse createAccount(Call c) {
        Account caller = auth(c);
        requireFeature(caller, "MB_ADD_ACCOUNT");
        JsonObject b = c.json();
        String username = str(b, "username"), password = str(b, "password");
        String email = str(b, "email"), phone = str(b, "phoneNumber");
        if (username == null || username.trim().isEmpty() || password == null) {
            return fail(422, "Username and password are required");
        }
        if (store.passwordBlacklist.contains(password)) {
            return fail(400, "Password on the blacklist");
        }
        boolean emailTaken = false, phoneTaken = false;
        int children = 0;
        for (Account a : store.accounts) {
            emailTaken |= email != null && !email.isEmpty() && email.equalsIgnoreCase(a.email);
            phoneTaken |= phone != null && !phone.isEmpty() && phone.equals(a.phoneNumber);
            children += caller.objectId.equals(a.parentId) ? 1 : 0;
        }
        int newUsers = num(str(b, "numberNewUser"), 0), newCameras = num(str(b, "numberNewCamera"), 0);
        int code = !PASSWORD_RULE.matcher(password).matches() ? 526 : store.account(username) != null ? 527
                : emailTaken ? 528 : phoneTaken ? 529 : newUsers > caller.numberNewUser
                || newCameras > caller.numberNewCamera || children >= caller.numberNewUser ? 530 : 0;
        if (code != 0) {
            return StandInServer.json(200, StandInServer.error(409, code, "Refused"));
        }
        Account a = new Account();
        a.objectId = store.newId("u-");
        a.username = username.trim();
        a.password = Store.sha256(password);
        a.fullName = str(b, "fullName");
        a.phoneNumber = phone;
        a.email = email;
        a.siteId = siteWithin(caller, str(b, "siteId"));
        a.parentId = caller.objectId;
        JsonArray roles = b.has("roleIds") && b.get("roleIds").isJsonArray() ? b.getAsJsonArray("roleIds") : new JsonArray();
        a.roleId = roles.size() > 0 && store.role(roles.get(0).getAsString()) != null ? roles.get(0).getAsString() : caller.roleId;
        a.is2FA = "on".equals(str(b, "is2FA")) ? "on" : "off";
        a.isActive = num(str(b, "isActive"), 1);
        a.numberNewUser = newUsers;
        a.numberNewCamera = newCameras;
        store.accounts.add(a);
        return ok(null);
    }

    /** Refused (messageCode 506) for an unknown account, the caller itself or one not under the caller. */
    private MockResponse deleteAccount(Call c) {
        Account caller = auth(c);
        Account a = store.accountById(c.params.get("userId"));
        if (a == null || a == caller || !store.accountUnder(a, caller) || !store.hasFeature(caller, "MB_DELETE_ACCOUNT")) {
            return StandInServer.json(200, StandInServer.error(400, 506, "Delete refused"));
        }
        store.accounts.remove(a);
        store.sessions.values().removeIf(s -> s.userId.equals(a.objectId));
        store.layouts.removeIf(l -> l.userId.equals(a.objectId));
        for (Account child : store.accounts) {
            if (a.objectId.equals(child.parentId)) {
                child.parentId = a.parentId;
            }
        }
        return StandInServer.json(200, StandInServer.error(200, 200, "Success"));
    }

    /** The account's open login sessions, newest first, paged. */
    private MockResponse sessions(Call c) {
        Account a = subAccount(auth(c), c.params.get("userId"));
        List<Session> found = new ArrayList<>();
        for (Session s : store.sessions.values()) {
            if (s.userId.equals(a.objectId)) {
                found.add(0, s);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Session s : found) {
            list.add(map("historyId", s.historyId, "deviceType", s.deviceType, "device", s.device,
                    "nameApp", s.nameApp, "timeLogin", iso(s.at), "location", s.location));
        }
        return ok(page(list, num(c.query("pageNumber"), 1), num(c.query("rowPerPage"), 20)), list.size());
    }

    private MockResponse endSession(Call c) {
        Account caller = auth(c);
        for (Iterator<Session> it = store.sessions.values().iterator(); it.hasNext(); ) {
            Session s = it.next();
            if (s.historyId.equals(c.params.get("historyId"))) {
                subAccount(caller, s.userId);
                it.remove();
                return ok(null);
            }
        }
        return fail(400, "No such session");
    }

    // ---- warnings ----

    /** The levels of the site asked for, or of the nearest site above it that has some. */
    private MockResponse levels(Call c, List<Level> levels) {
        auth(c);
        List<Object> list = new ArrayList<>();
        for (Site s = store.site(c.query("siteId")); s != null && list.isEmpty(); s = store.site(s.parentId)) {
            for (Level l : levels) {
                if (l.siteId.equals(s.id)) {
                    list.add(map("id", l.id, "name", l.name, "level", l.level, "siteId", l.siteId));
                }
            }
        }
        return ok(list);
    }

    private Warning warning(Account a, String id) {
        Warning w = store.warning(id);
        if (w == null || !store.siteUnder(w.siteId, a.siteId)) {
            throw new Answer(fail(400, "No such warning"));
        }
        return w;
    }

    /** Filters: alarmName (contains), statusIds, priorityIds (empty = any), startTime/endTime ms (absent = open). */
    private MockResponse warnings(Call c) {
        Account a = auth(c);
        requireFeature(a, "MB_LIST_ALARM");
        JsonObject b = c.json();
        String site = siteWithin(a, str(b, "siteId"));
        List<String> statuses = strings(b, "statusIds"), priorities = strings(b, "priorityIds");
        long start = num(str(b, "startTime"), Long.MIN_VALUE), end = num(str(b, "endTime"), Long.MAX_VALUE);
        List<Warning> found = new ArrayList<>();
        for (Warning w : store.warnings) {
            if (store.siteUnder(w.siteId, site) && contains(w.name, str(b, "alarmName"))
                    && (statuses.isEmpty() || statuses.contains(w.statusId))
                    && (priorities.isEmpty() || priorities.contains(w.priorityId))
                    && w.detectedAt >= start && w.detectedAt <= end) {
                found.add(w);
            }
        }
        found.sort((x, y) -> Long.compare(y.detectedAt, x.detectedAt));
        List<Object> list = new ArrayList<>();
        for (Warning w : found) {
            list.add(warningJson(w));
        }
        return ok(page(list, num(str(b, "pageNumber"), 1), num(str(b, "rowPerPage"), 20)), list.size());
    }

    private Object warningJson(Warning w) {
        Level status = Store.level(store.statuses, w.statusId), priority = Store.level(store.priorities, w.priorityId);
        Account assignee = w.assigneeId == null ? null : store.accountById(w.assigneeId);
        Camera cam = store.camera(w.cameraId);
        List<String> names = new ArrayList<>();
        for (String id : w.assignmentUserIds) {
            Account u = store.accountById(id);
            names.add(u == null ? id : u.fullName);
        }
        List<Object> media = new ArrayList<>();
        List<String> cams = new ArrayList<>();
        cams.add(w.cameraId);
        cams.addAll(w.nearbyCameraIds);
        for (String id : cams) {
            Camera m = store.camera(id);
            media.add(map("cameraId", id, "cameraName", m == null ? id : m.name,
                    "image", store.baseUrl + "media/images/" + w.id + "_" + id + ".png",
                    "video", store.baseUrl + "clip/" + w.id + "-" + id + "." + (id.equals(w.cameraId) ? w.clip : "mp4"),
                    "isSource", id.equals(w.cameraId) ? 1 : 0));
        }
        return map("alarmDataId", w.id, "alarmName", w.name, "position", w.position,
                "detectedTime", iso(w.detectedAt), "source", cam == null ? "" : cam.name,
                "eventGroupTypeName", w.eventGroupTypeName, "statusId", w.statusId,
                "statusName", status == null ? "" : status.name, "statusLevel", status == null ? 0 : status.level,
                "priorityId", w.priorityId, "priorityName", priority == null ? "" : priority.name,
                "priorityLevel", priority == null ? 0 : priority.level,
                "assignmentUserName", assignee == null ? "" : assignee.fullName, "assignmentUserIds", w.assignmentUserIds,
                "assignmentUserNames", names, "eventName", w.eventName, "cameraId", w.cameraId, "receiptIds", w.receiptIds,
                "mediaDTOList", media);
    }

    /** Only an assigned user with MB_HANDLE_ALARM may handle; a null field keeps its value. */
    private MockResponse handleWarning(Call c) {
        Account a = auth(c);
        JsonObject b = c.json();
        Warning w = warning(a, str(b, "alarmDataId"));
        if (!store.hasFeature(a, "MB_HANDLE_ALARM") || !w.assignmentUserIds.contains(a.objectId)) {
            return fail(403, "Not assigned to this warning");
        }
        String status = str(b, "statusId"), priority = str(b, "priorityId"), assignee = str(b, "assignmentUserId");
        if (status != null && Store.level(store.statuses, status) == null
                || priority != null && Store.level(store.priorities, priority) == null
                || assignee != null && store.accountById(assignee) == null) {
            return fail(400, "Unknown status, priority or user");
        }
        store.handle(w, status, priority, assignee, store.now());
        return ok(null);
    }

    private MockResponse history(Call c) {
        Warning w = warning(auth(c), c.params.get("alarmDataId"));
        List<Object> list = new ArrayList<>();
        for (Handling h : w.history) {
            Level status = Store.level(store.statuses, h.statusId), priority = Store.level(store.priorities, h.priorityId);
            Account u = h.assigneeId == null ? null : store.accountById(h.assigneeId);
            list.add(map("statusName", status == null ? "" : status.name, "statusLevel", status == null ? 0 : status.level,
                    "priorityName", priority == null ? "" : priority.name,
                    "assignmentUserName", u == null ? "" : u.fullName, "updatedTime", iso(h.at)));
        }
        return ok(list, list.size());
    }

    /** The users of the camera's site or a site above it who may handle warnings. */
    private MockResponse handlers(Call c) {
        auth(c);
        Camera cam = store.camera(c.params.get("cameraId"));
        if (cam == null) {
            return fail(400, "No such camera");
        }
        List<Object> list = new ArrayList<>();
        for (Account a : store.accounts) {
            if (store.siteUnder(cam.siteId, a.siteId) && store.hasFeature(a, "MB_HANDLE_ALARM")) {
                list.add(map("objectId", a.objectId, "fullName", a.fullName));
            }
        }
        return ok(list);
    }

    /** A warning camera's snapshot "<alarmDataId>_<cameraId>.png": a plain PNG, one colour per camera. */
    private MockResponse image(Call c) {
        String name = c.params.get("name");
        int cut = name.indexOf('_');
        Warning w = cut < 0 || !name.endsWith(".png") ? null : store.warning(name.substring(0, cut));
        String cam = cut < 0 ? "" : name.substring(cut + 1, name.length() - 4);
        if (w == null || !cam.equals(w.cameraId) && !w.nearbyCameraIds.contains(cam)) {
            return StandInServer.json(404, StandInServer.error(404, 404, "No such image"));
        }
        int colour = 0x204060 + (cam.hashCode() & 0x7F7F7F);
        return new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(Png.solid(64, 36, colour)));
    }

    // ---- video push ----

    private Account ownVideoPush(Account a, String videoPushId) {
        if (!("vp-" + a.objectId).equals(videoPushId)) {
            throw new Answer(fail(400, "No such video push"));
        }
        return a;
    }

    private MockResponse saveVideoPush(Call c) {
        JsonObject b = c.json();
        Account a = ownVideoPush(auth(c), str(b, "videoPushId"));
        String channel = str(b, "channel");
        if (channel == null || channel.isEmpty() || str(b, "resolution") == null) {
            return fail(400, "Resolution and channel are required");
        }
        Store.VideoPush v = store.videoPush(a);
        v.resolution = str(b, "resolution");
        v.fps = String.valueOf(num(str(b, "fps"), 25));
        v.iFrame = String.valueOf(num(str(b, "iFrame"), 50));
        v.bitrate = String.valueOf(num(str(b, "bitrate"), 128));
        String rate = str(b, "samplerate");
        v.samplerate = rate == null ? v.samplerate : new BigDecimal(rate).stripTrailingZeros().toPlainString();
        v.channel = channel;
        v.updatedFrequency = String.valueOf(num(str(b, "updatedFrequency"), 10));
        return ok(null);
    }

    // ---- helpers ----

    /** The site asked for when it lies under the account's own, else the account's own. */
    private String siteWithin(Account a, String siteId) {
        return store.siteUnder(siteId, a.siteId) ? siteId : a.siteId;
    }

    private void requireFeature(Account a, String feature) {
        if (!store.hasFeature(a, feature)) {
            throw new Answer(fail(403, "Missing " + feature));
        }
    }

    private static MockResponse ok(Object data) {
        return ok(data, -1);
    }

    /** {code:200, message, data[, totalItems]}. */
    private static MockResponse ok(Object data, int totalItems) {
        JsonObject o = StandInServer.error(200, 200, "Success");
        o.remove("messageCode");
        if (data != null) {
            o.add("data", new Gson().toJsonTree(data));
        }
        if (totalItems >= 0) {
            o.addProperty("totalItems", totalItems);
        }
        return StandInServer.json(200, o);
    }

    private static MockResponse fail(int code, String message) {
        return StandInServer.json(200, StandInServer.error(code, code, message));
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private static List<Object> page(List<Object> list, int page, int size) {
        int from = (int) Math.min(list.size(), Math.max(0, (long) (page - 1) * size));
        return new ArrayList<>(list.subList(from, (int) Math.min(list.size(), (long) from + size)));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static int num(String s, int fallback) {
        return (int) num(s, (long) fallback);
    }

    private static long num(String s, long fallback) {
        try {
            return s == null || s.isEmpty() ? fallback : new BigDecimal(s).longValue();
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }

    private static long date(String day) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            return f.parse(day).getTime() + Store.DAY;
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }
}
