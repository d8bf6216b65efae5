/*
 * Tests the create-account form opened from the account list's add icon. A valid form is stored
 * under the creator's site and can then log in. Rules checked on the device show warnings under
 * their fields and send no request, and refusals from the server show under the field they
 * concern. type fills fields by position in FIELDS, creates counts POST requests to users, and add
 * taps the button and waits for exactly one more POST plus the expected warning, tying each
 * refusal to its own request.
 */
package com.jalrolix.cameraplatform.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.ui.activity.CreateAccountActivity;
import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;

/** Job: create account from the account list's add icon, with the rules it rests on. */
public class CreateAccountTest extends AccountTestBase {

    /**
     * Order matters: the i-th value given to type goes into the i-th field, from full name through
     * password and its repeat to the two quota fields.
     */
    private static final int[] FIELDS = {R.id.edt_acc_fullname, R.id.edt_username, R.id.edt_pass, R.id.edt_repass,
            R.id.edt_email, R.id.edt_phone, R.id.edt_sumacc, R.id.edt_sumcamera};

    CreateAccountActivity openCreate() {
        MainActivity main = openAccounts("admin", "Admin@2024");
        main.findViewById(R.id.btn_add_account).performClick();
        return next(main, CreateAccountActivity.class);
    }

    /** Types the values into the form's fields, in the order of FIELDS; null leaves a field as it is. */
    static void type(CreateAccountActivity form, String... values) {
        // Fewer values than fields leave the rest untouched; for example, four values reach only
        // up to the repeated password.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
            }
        }
    }

    /** The warning shown under a field, or null. */
    static String warning(CreateAccountActivity form, int id) {
        TextView tv = form.findViewById(id);
        // A hidden warning reads as null, so assertNull means the rule passed.
        return tv.isShown() ? tv.getText().toString() : null;
    }

    int creates() {
        int n = 0;
        for (StandInServer.Call c : server.calls("users")) {
            // Only POSTs count, so list loads on the same path are ignored.
            n += c.method.equals("POST") ? 1 : 0;
        }
        return n;
    }

    /** Taps add and waits for the stand-in's answer to show. */
    void add(CreateAccountActivity form, int id, String message) {
        int before = creates();
        form.findViewById(R.id.ll_btn_add).performClick();
        // Requires both that the request went out and that the warning under that field shows the
        // expected message.
        waitUntil(message, () -> creates() == before + 1 && message.equals(warning(form, id)));
    }

    @Test
    public void createAccountStoresItAndItCanLogIn() {
        CreateAccountActivity form = openCreate();
        // The form shows the creator's site.
        assertEquals("Trụ sở Hà Nội", text(form.getWindow().getDecorView(), R.id.tv_site_name));
        type(form, "Lê Thị Hoa", "hoa", "Hoa@2024x", "Hoa@2024x", "hoa@camera.test", "0903000001", "2", "5");
        form.findViewById(R.id.ll_btn_add).performClick();
        waitUntil("the account to be created", () -> "Tạo tài khoản thành công".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        // The new account takes the admin's id as its parent and the admin's site, and keeps the
        // quotas that were typed.
        Store.Account hoa = server.store().account("hoa");
        assertEquals("Lê Thị Hoa", hoa.fullName);
        assertEquals("u-admin", hoa.parentId);
        assertEquals("site-hn", hoa.siteId);
        assertEquals(2, hoa.numberNewUser);
        assertEquals(5, hoa.numberNewCamera);

        // Logging in with the new credentials reaches the main screen.
        LoginActivity login = launch(LoginActivity.class, new Intent(context(), LoginActivity.class));
        typeLogin(login, "hoa", "Hoa@2024x");
        next(login, MainActivity.class);
    }

    @Test
    public void localRulesShowTheirMessagesAndSendNothing() {
        CreateAccountActivity form = openCreate();
        // The first pass breaks several rules at once: the username has a dot, the password fails
        // its check, and the quotas 21 and 51 are over their limits.
        type(form, "Lê Thị Hoa", "hoa.le", "hoa12345", "Hoa@2024y", "hoa@camera.test", "0903000001", "21", "51");
        form.findViewById(R.id.ll_btn_add).performClick();
        idle(300);
        assertEquals("Tên đăng nhập không được chứa dấu hoặc ký tự đặc biệt", warning(form, R.id.tv_warning_username));
        assertEquals(form.getString(R.string.label_warning_input_pass_check), warning(form, R.id.tv_warning_pass));
        assertEquals("Số tài khoản vượt quá số lượng cho phép", warning(form, R.id.tv_warning_sumacc));
        assertEquals("Số camera vượt quá số lượng cho phép", warning(form, R.id.tv_warning_sumcamera));

        // The second pass keeps an accented username, which is still refused; the password is now
        // accepted, so the repeat mismatch shows, and quotas of 20 and 50 pass.
        type(form, null, "hoàng", "Hoa@2024x", null, null, null, "20", "50");
        form.findViewById(R.id.ll_btn_add).performClick();
        idle(300);
        assertEquals("Tên đăng nhập không được chứa dấu hoặc ký tự đặc biệt", warning(form, R.id.tv_warning_username));
        assertNull(warning(form, R.id.tv_warning_pass));
        assertEquals("Mật khẩu nhập lại không khớp", warning(form, R.id.tv_warning_repass));
        assertNull(warning(form, R.id.tv_warning_sumacc));
        assertNull(warning(form, R.id.tv_warning_sumcamera));

        // The third pass puts accents in both the password and its repeat, and each gets its own
        // message.
        type(form, null, "hoang", "Hoà@2024x", "Hoà@2024x");
        form.findViewById(R.id.ll_btn_add).performClick();
        idle(300);
        assertEquals("Mật khẩu không được chứa chữ có dấu", warning(form, R.id.tv_warning_pass));
        assertEquals("Mật khẩu xác nhận không được chứa chữ có dấu", warning(form, R.id.tv_warning_repass));
        // No POST was sent during any pass, and the form stays open.
        assertEquals(0, creates());
        assertFalse(form.isFinishing());
    }

    @Test
    public void takenUsernameEmailPhoneAndQuotaShowTheStandInsRefusal() {
        CreateAccountActivity form = openCreate();
        // Each step frees the field just refused, so the server refuses on the next taken one: the
        // username operator, then a used email, then a used phone.
        type(form, "Lê Thị Hoa", "operator", "Hoa@2024x", "Hoa@2024x", "hoa@camera.test", "0903000001", "1", "1");
        add(form, R.id.tv_warning_username, "Tên đăng nhập đã tồn tại");
        type(form, null, "hoa", null, null, "viewer@camera.test");
        add(form, R.id.tv_warning_email, "Email đã tồn tại");
        type(form, null, null, null, null, "hoa@camera.test", "0901000003");
        add(form, R.id.tv_warning_phone, "Số điện thoại đã tồn tại");
        // The creator has used up its quota of accounts since it logged in.
        server.store().account("admin").numberNewUser = 6;
        // With a free phone restored, the quota is the remaining refusal, and both quota warnings
        // show.
        type(form, null, null, null, null, null, "0903000001");
        add(form, R.id.tv_warning_sumacc, "Số tài khoản vượt quá số lượng cho phép");
        assertEquals("Số camera vượt quá số lượng cho phép", warning(form, R.id.tv_warning_sumcamera));

        // With the quota raised again, a blacklisted password is refused by a toast; no account is
        // stored and the form stays open.
        server.store().account("admin").numberNewUser = 20;
        type(form, null, null, "Abc@12345", "Abc@12345");
        form.findViewById(R.id.ll_btn_add).performClick();
        waitUntil("the blacklist refusal", () -> form.getString(R.string.label_pass_black_list)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store().account("hoa"));
        assertFalse(form.isFinishing());
    }
}
