/*
 * Checks the Utils helpers with plain JUnit, without an Android runtime: password strength,
 * detection of Vietnamese letters and special characters, removal of diacritics, conversion of
 * ISO-8601 timestamps into a pattern in the default time zone, and spotting a 401 code in a JSON
 * reply.
 */
package com.jalrolix.cameraplatform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.TimeZone;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void passwordNeedsEightCharactersOfEveryKind() {
        // Eight characters with an upper-case letter, a lower-case letter, a digit and a symbol
        // pass; each failing case below drops one of these: seven characters, no upper case, no
        // lower case, no digit, no symbol.
        assertTrue(Utils.isValidPassword("Abcdef1!"));
        assertFalse(Utils.isValidPassword("Abcde1!"));
        assertFalse(Utils.isValidPassword("abcdef1!"));
        assertFalse(Utils.isValidPassword("ABCDEF1!"));
        assertFalse(Utils.isValidPassword("Abcdefg!"));
        assertFalse(Utils.isValidPassword("Abcdefg1"));
    }

    @Test
    public void vietnameseAndSpecialCharactersAreFound() {
        assertTrue(Utils.isCharacterVietnamese("Mật khẩu"));
        assertTrue(Utils.isCharacterVietnamese("dđ"));
        assertFalse(Utils.isCharacterVietnamese("matkhau"));
        // Both the accented capital and the tone marks are reduced to plain ASCII letters, while
        // spaces stay as they are.
        assertEquals("Da Nang", Utils.covertVietNamUnsigned("Đà Nẵng"));
        // A dot counts as special, so user names containing one can be told apart.
        assertTrue(Utils.isSpecial("user.1"));
        assertFalse(Utils.isSpecial("user1"));
    }

    @Test
    public void serverTimeIsShownInLocalTime() {
        TimeZone saved = TimeZone.getDefault();
        // Fixing the default zone at GMT+07:00 makes the converted hours predictable, and the
        // finally block restores it so later tests keep the JVM's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+07:00"));
        try {
            // 20:30 UTC plus seven hours is 03:30 on the next day, so the date rolls from 01/05 to
            // 02/05; the pattern's leading space is copied into the output.
            assertEquals(" 03:30:00 02/05/2024", Utils.parseDateFromGMT(" HH:mm:ss dd/MM/yyyy", "2024-05-01T20:30:00Z"));
            assertEquals("02/05/2024 ", Utils.parseDateFromGMT("dd/MM/yyyy ", "2024-05-01T20:30:00.123Z"));
            // An explicit +07:00 offset is honoured, so in a GMT+7 zone the hour stays 20:30.
            assertEquals("20:30:00", Utils.parseDateFromGMT("HH:mm:ss", "2024-05-01T20:30:00+07:00"));
            // Input that is not ISO-8601, and null, both give an empty string instead of an
            // exception.
            assertEquals("", Utils.parseDateFromGMT("HH:mm:ss", "01/05/2024"));
            assertEquals("", Utils.parseDateFromGMT("HH:mm:ss", null));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void onlyCode401MeansTheSessionIsInvalid() {
        // Only a numeric code of 401 counts; a missing code, a non-numeric string, a JSON null or
        // a null object all give false.
        assertTrue(Utils.checkTokenInvalid(json("{\"code\":401,\"message\":\"expired\"}")));
        assertFalse(Utils.checkTokenInvalid(json("{\"code\":200}")));
        assertFalse(Utils.checkTokenInvalid(json("{\"message\":\"no code\"}")));
        assertFalse(Utils.checkTokenInvalid(json("{\"code\":\"abc\"}")));
        assertFalse(Utils.checkTokenInvalid(json("{\"code\":null}")));
        assertFalse(Utils.checkTokenInvalid(null));
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
