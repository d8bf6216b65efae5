/*
 * Runs each test against a fresh StandInServer that setUp starts and tearDown shuts down, sending
 * JSON requests through one OkHttp client and reading every reply as a JSON object. The first test
 * walks one account through failed logins: a captcha is demanded on the third, a lock comes on the
 * fifth, and advancing the store's clock lifts it; the token it then gets works until logout. The
 * second test shows that a two-factor login's token is refused until an OTP is verified before it
 * expires. Both tests read the captcha and the OTP straight from server.store() rather than from
 * the replies.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The login rules of the platform server stand-in that the login screen's jobs rest on. */
public class StandInServerRulesTest {

    private final OkHttpClient http = new OkHttpClient();
    private StandInServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        server = new StandInServer();
        // The returned string is used as a URL prefix, and the paths carry no leading slash, so it
        // has to end in '/'.
        base = server.start(0);
    }

    @After
    public void tearDown() throws IOException {
        // A new server per test keeps failure counts, locks and tokens from leaking between tests.
        server.shutdown();
    }

    private JsonObject call(String method, String path, String json, String token) throws IOException {
        Request.Builder b = new Request.Builder().url(base + path);
        if (token != null) {
            b.header("Token", token);
        }
        // OkHttp rejects a body on GET and requires one on POST, so GET passes null here and
        // logout sends "{}".
        b.method(method, json == null ? null : RequestBody.create(MediaType.get("application/json"), json));
        // A reply that is not a JSON object makes getAsJsonObject throw, which fails the test.
        return new JsonParser().parse(http.newCall(b.build()).execute().body().string()).getAsJsonObject();
    }

    private JsonObject login(String user, String password, String captcha) throws IOException {
        // The JSON is built by concatenation without escaping, so the values must not contain
        // quotes or backslashes.
        return call("POST", "api/user/login", "{\"username\":\"" + user + "\",\"password\":\"" + password
                + "\",\"captcha\":\"" + captcha + "\"}", null);
    }

    @Test
    public void failedLoginsAskForCaptchaThenLockTheAccount() throws IOException {
        assertEquals(400, login("operator", "bad", "").get("messageCode").getAsInt());
        assertEquals(400, login("operator", "bad", "").get("messageCode").getAsInt());
        JsonObject third = login("operator", "bad", "");
        assertEquals(3, third.get("times").getAsInt());
        assertTrue(third.get("data").getAsString().startsWith("data:image/png;base64,"));

        // With a captcha now demanded, the right password with no captcha gets 534 and with a
        // wrong captcha 531.
        assertEquals(534, login("operator", "Operator@2024", "").get("messageCode").getAsInt());
        assertEquals(531, login("operator", "Operator@2024", "0000x").get("messageCode").getAsInt());
        // a.captcha is read from this Account object at each use, so these logins only pass if the
        // store keeps the same captcha across failures.
        Store.Account a = server.store().account("operator");
        assertEquals(400, login("operator", "bad", a.captcha).get("messageCode").getAsInt());
        JsonObject fifth = login("operator", "bad", a.captcha);
        assertEquals(507, fifth.get("messageCode").getAsInt());
        assertEquals(5, fifth.get("times").getAsInt());
        // locked: even the right password and captcha are refused until the lock ends
        assertEquals(507, login("operator", "Operator@2024", a.captcha).get("messageCode").getAsInt());
        // Six minutes is past the lock, so the same credentials that got 507 above now succeed.
        server.store().advanceClock(6 * Store.MINUTE);
        JsonObject in = login("operator", "Operator@2024", a.captcha);
        // Success reports in "code", while the refusals above report in "messageCode".
        assertEquals(200, in.get("code").getAsInt());
        String token = in.getAsJsonObject("data").get("token").getAsString();
        assertEquals(200, call("GET", "api/user/password/time?userId=u-operator", null, token).get("code").getAsInt());
        call("POST", "api/user/logout", "{}", token);
        // Logout revokes the token, so the call that gave 200 before now gives 401.
        assertEquals(401, call("GET", "api/user/password/time?userId=u-operator", null, token).get("code").getAsInt());
    }

    @Test
    public void twoFactorTokenWorksOnlyAfterAFreshOtp() throws IOException {
        JsonObject in = login("secure", "Secure@2024", "");
        assertEquals("on", in.getAsJsonObject("data").get("is2FA").getAsString());
        String token = in.getAsJsonObject("data").get("token").getAsString();
        assertEquals(401, call("GET", "api/user/sites", null, token).get("code").getAsInt());

        assertEquals(200, call("POST", "api/user/otp/generate", "{\"objectId\":\"u-secure\"}", null).get("code").getAsInt());
        String otp = server.store().account("secure").otp;
        // This picks a value sure to differ from the real OTP: 000000 gives 111111, and anything
        // else gives 000000.
        String wrong = otp.equals("000000") ? "111111" : "000000";
        assertEquals(400, call("POST", "api/user/otp/verify", "{\"objectId\":\"u-secure\",\"otp\":\"" + wrong + "\"}", null)
                .get("code").getAsInt());
        // After six minutes the correct OTP is refused, so the OTP must expire sooner than that.
        server.store().advanceClock(6 * Store.MINUTE);
        assertEquals(400, call("POST", "api/user/otp/verify", "{\"objectId\":\"u-secure\",\"otp\":\"" + otp + "\"}", null)
                .get("code").getAsInt());

        call("POST", "api/user/otp/generate", "{\"objectId\":\"u-secure\"}", null);
        // Generating again replaces the stored OTP, so it is read anew.
        otp = server.store().account("secure").otp;
        assertEquals(200, call("POST", "api/user/otp/verify", "{\"objectId\":\"u-secure\",\"otp\":\"" + otp + "\"}", null)
                .get("code").getAsInt());
        // The token issued at login, refused above, is accepted once the OTP is verified; no new
        // token is needed.
        assertEquals(200, call("GET", "api/user/sites", null, token).get("code").getAsInt());
    }
}
