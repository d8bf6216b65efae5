/*
 * Checks DataHelper's parsing of a server's recording data map and the seek positions derived from
 * it. One JSON fixture holds two servers, one with a role that parsing skips, and one whose camera
 * 7 under status "200" has detail segments, hour entries and day entries. parse feeds the fixture
 * and a channel to DataHelper.parseDataMap and keeps whichever callback fired in the fields, which
 * the tests then inspect. The seek tests reuse the parsed map to check that positions follow day
 * order and skip gaps.
 */
package com.jalrolix.cameraplatform.model.cdn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {

    // Two servers: the first has role 110 and is skipped. Segments in ms; the 01/06 day is listed
    // before the 02/05 day, which comes first in time.
    private static final String SERVERS = "[{\"server_role\":110,\"cam_list\":{}},"
            + "{\"server_role\":1,\"cam_list\":{\"7\":{\"200\":{"
            + "\"detailsMap\":["
            + "{\"capture_date\":\"01/06/2024\",\"start_time\":500000,\"end_time\":600000,\"value\":1},"
            + "{\"capture_date\":\"02/05/2024\",\"start_time\":0,\"end_time\":60000,\"value\":0},"
            + "{\"capture_date\":\"02/05/2024\",\"start_time\":60000,\"end_time\":120000,\"value\":0},"
            + "{\"capture_date\":\"02/05/2024\",\"start_time\":120000,\"end_time\":180000,\"value\":1}],"
            + "\"hoursMap\":{\"10\":{\"a\":1,\"b\":0}},"
            + "\"daysMap\":{\"02/05/2024\":1,\"01/06/2024\":0}}}}}]";

    /**
     * Set from the listener's callbacks; the assertions read them right after parse returns, so
     * the tests rely on the callbacks being called before parseDataMap returns.
     */
    private DataMap parsed;
    private String error;

    /**
     * The channel is looked up as a key of the cam_list object, and the status as the key under
     * it, for example 7 and "200" in the fixture.
     */
    private void parse(int channel, String status) {
        JsonArray servers = JsonParser.parseString(SERVERS).getAsJsonArray();
        DataHelper.parseDataMap(servers, channel, status, new DataHelper.IParseDataMapListener() {
            @Override
            public void onParseDone(DataMap data) {
                parsed = data;
            }

            @Override
            public void onParseErr(String msg) {
                error = msg;
            }
        });
    }

    @Test
    public void parseDataMapFillsSegmentsHoursAndDays() {
        parse(7, "200");
        assertNull(error);
        ContentDataMap content = parsed.getContentDataMap();
        // All four detail entries are kept in the order listed, whatever their value, so the first
        // is the later day's segment that ends at 600000 ms.
        assertEquals(4, content.getDetailsMap().getHoursDetails().size());
        HoursDetail first = content.getDetailsMap().getHoursDetails().get(0);
        assertEquals("01/06/2024", first.getCapture_date());
        assertEquals(600000L, first.getEnd_time());
        // Hour "10" holds two entries, a and b, which become two hours of its day.
        assertEquals(2, content.getHoursMap().getListHourOfDay().get(0).getListHour().size());
        assertEquals(2, content.getDaysMap().getDayList().size());
    }

    @Test
    public void parseDataMapReportsAnUnknownChannel() {
        // The fixture has no channel 8, so only the error callback fires and no map is delivered.
        parse(8, "200");
        assertNull(parsed);
        assertNotNull(error);
    }

    @Test
    public void seeksFollowDayOrderAndSkipGaps() {
        // Seeks are in seconds, so the recorded segment from 120000 to 180000 ms becomes 120 and
        // the one from 500000 ms belongs to the later day; the earlier day's first two segments
        // have value 0 and count as gaps.
        parse(7, "200");
        // The earliest day's first recorded segment, not the first one listed.
        assertEquals(120L, DataHelper.checkFirstDataSeek(parsed, -1));
        // Inside a gap: jump to the next recorded segment.
        assertEquals(120L, DataHelper.checkDataSeek(parsed, 90));
        // Before every segment: the first recorded one.
        assertEquals(120L, DataHelper.checkDataSeek(parsed, -5));
        // Inside a recorded segment: stay.
        assertEquals(150L, DataHelper.checkDataSeek(parsed, 150));
    }
}
