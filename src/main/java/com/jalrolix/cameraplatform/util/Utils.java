/*
 * Stateless helpers: each method reads only its arguments or the given context's system services,
 * and nothing is kept between calls besides the compiled patterns. The date methods build a new
 * SimpleDateFormat on every call, so no formatter is shared between threads.
 */
package com.jalrolix.cameraplatform.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: network state, session expiry, keyboard, text and dates.
 */
public class Utils {

    private static final int CODE_TOKEN_INVALID = 401;
    /**
     * Matches the accent marks that NFD splits off letters, so removing them leaves the base
     * letters.
     */
    private static final Pattern COMBINING_MARKS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    /**
     * Any character outside ASCII letters and digits; isSpecial looks for one anywhere, so a space
     * or an accented letter counts.
     */
    private static final Pattern SPECIAL = Pattern.compile("[^a-zA-Z0-9]");
    /**
     * Each lookahead needs one character of its class anywhere, then .{8,} sets the length:
     * "Abcdef1!" passes, "abcdef1!" fails for the missing capital.
     */
    private static final Pattern PASSWORD =
            Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.*[^a-zA-Z0-9]).{8,}$");
    /**
     * An optional leading plus, then 9 to 15 digits and nothing else: "+123456789" passes,
     * "12345678" and anything with inner spaces fail.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{9,15}$");
    /**
     * Server times: date, 'T' or space, time, optional fraction, optional zone (Z or +hh:mm);
     * without a zone the time is taken as UTC.
     */
    private static final Pattern SERVER_TIME = Pattern.compile(
            "(\\d{4}-\\d{2}-\\d{2})[T ](\\d{2}:\\d{2}:\\d{2})(?:\\.\\d+)?(Z|[+-]\\d{2}:?\\d{2})?");

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, read as offline; a network still connecting but not yet
        // connected also counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the response body reports an expired or invalid session (code 401); false for no
     * body or a missing, null or non-numeric code.
     */
    public static boolean checkTokenInvalid(JsonObject body) {
        try {
            // A numeric string also counts, since Gson parses it: {"code":"401"} gives true, while
            // {"code":401.5} truncates to 401 and gives true too.
            return body.get("code").getAsInt() == CODE_TOKEN_INVALID;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unwraps the context chain; null when no Activity is behind it (application context).
     */
    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A Context that wraps nothing ends the search; wrappers such as a themed context
            // around an Activity are peeled off one layer per pass.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    public static Spanned getSpannedText(String html) {
        // FROM_HTML_MODE_LEGACY gives what the one-argument form gave before API 24, so the result
        // is the same on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's token is used; it belongs to the same window, so
        // the keyboard can still be closed.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // With no focused view there is nothing to show the keyboard for, so the window is
            // told to show it when it next takes input focus.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Drops Vietnamese diacritics: "Đà Nẵng" gives "Da Nang".
     */
    public static String covertVietNamUnsigned(String str) {
        // NFD splits "ẵ" into "a" plus combining marks, which the pattern removes; "đ" and "Đ"
        // have no decomposition, hence the explicit replacements.
        String nfdNormalizedString = Normalizer.normalize(str, Normalizer.Form.NFD);
        return COMBINING_MARKS.matcher(nfdNormalizedString).replaceAll("")
                .replaceAll("đ", "d").replaceAll("Đ", "D");
    }

    /**
     * Formats a server UTC time in the local time zone with the given pattern (kept as given,
     * leading space included). Returns "" when the time can't be read.
     */
    public static String parseDateFromGMT(String outPattern, String serverTime) {
        try {
            // lookingAt anchors only at the start, so text after the zone is ignored; a null
            // serverTime throws here and ends in the catch.
            Matcher m = SERVER_TIME.matcher(serverTime.trim());
            if (!m.lookingAt()) {
                return "";
            }
            String zone = m.group(3);
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // "Z" or no zone means GMT; "+07:00" gives "GMT+07:00" and "+0700" gives "GMT+0700",
            // both forms that TimeZone reads.
            in.setTimeZone(TimeZone.getTimeZone(zone == null || zone.equals("Z") ? "GMT" : "GMT" + zone));
            // The fraction is not in the parsed text, so results keep whole-second precision.
            Date date = in.parse(m.group(1) + " " + m.group(2));
            // Example: 10:00:00 with zone +07:00, formatted on a device set to UTC with "HH:mm",
            // gives "03:00".
            return new SimpleDateFormat(outPattern, Locale.getDefault()).format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static String parseTimeMillisToDate(String pattern, long millis) {
        // millis are epoch milliseconds; the output uses the device's default zone and locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static boolean isCharacterVietnamese(String str) {
        // True whenever stripping marks changes the text, so any accented letter counts, not only
        // Vietnamese ones: "café" gives true.
        return str != null && !str.equals(covertVietNamUnsigned(str));
    }

    public static boolean isSpecial(String str) {
        return str != null && SPECIAL.matcher(str).find();
    }

    /**
     * At least 8 characters with a lower-case letter, an upper-case letter, a digit and a
     * special character.
     */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isEmailValid(String email) {
        // The whole string must match, so surrounding spaces make it invalid, unlike isPhoneValid,
        // which trims first.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isPhoneValid(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static int dp2px(Context context, int dp) {
        // Rounded to the nearest pixel: 10 dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
