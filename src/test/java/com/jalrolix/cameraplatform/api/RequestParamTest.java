/*
 * Checks the maps that RequestParam builds for request bodies and query strings by turning them
 * into JSON with Gson and reading that JSON back. searchWarning leaves out its null filters and
 * times. getAllAccount turns every argument into a text entry. The body from saveMobileView parses
 * into the DataView layout model.
 */
package com.jalrolix.cameraplatform.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrolix.cameraplatform.model.mobileview.DataView;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class RequestParamTest {

    private final Gson gson = new Gson();

    @Test
    public void searchWarningLeavesUnboundedTimesOutOfTheBody() {
        Map<String, Object> map = RequestParam.searchWarning(null, Arrays.asList("s1"), Arrays.asList("p3"),
                null, null, 1, 20, "site1");
        // Reading the map through a Gson tree tests the JSON as it is sent. has() is false whether
        // the map lacks the key or holds null, because Gson leaves null values out by default.
        JsonObject body = gson.toJsonTree(map).getAsJsonObject();
        assertFalse(body.has("startTime"));
        assertFalse(body.has("endTime"));
        assertFalse(body.has("alarmName"));
        assertEquals("s1", body.getAsJsonArray("statusIds").get(0).getAsString());
        assertEquals(20, body.get("rowPerPage").getAsInt());

        // With both times given, 1000 and 2000 come back as numbers and page 2 is carried through.
        body = gson.toJsonTree(RequestParam.searchWarning("door", null, null, 1000L, 2000L, 2, 20, "site1"))
                .getAsJsonObject();
        assertEquals(1000L, body.get("startTime").getAsLong());
        assertEquals(2000L, body.get("endTime").getAsLong());
        assertEquals(2, body.get("pageNumber").getAsInt());
    }

    @Test
    public void getAllAccountSendsEveryFilterAsText() {
        Map<String, String> query = RequestParam.getAllAccount("", "ann", "", "site1", 3, 20, "username", "asc");
        assertEquals("3", query.get("pageNumber"));
        assertEquals("20", query.get("rowPerPage"));
        assertEquals("ann", query.get("username"));
        assertEquals("site1", query.get("parentSiteId"));
        // Eight entries means every argument got a key, including the empty strings, so blank
        // filters are sent rather than dropped.
        assertEquals(8, query.size());
    }

    @Test
    public void saveMobileViewBodyReadsBackAsTheLayoutModel() {
        Map<String, Object> body = RequestParam.saveMobileView("Gate", "", "u1", Arrays.asList("c1", "c2"));
        // The round trip into DataView checks that the key names match the model that reads
        // layouts, not only the values.
        DataView view = gson.fromJson(gson.toJson(body), DataView.class);
        assertEquals("Gate", view.getMobileView().getName());
        assertEquals("", view.getMobileView().getId());
        assertEquals("u1", view.getMobileView().getUserId());
        assertEquals(2, view.getListCamerasInView().size());
        assertEquals("c2", view.getListCamerasInView().get(1).getCameraId());
        // An empty camera list still gives a camerasInView array of size zero rather than a
        // missing key.
        assertTrue(gson.toJsonTree(RequestParam.saveMobileView("G", "v1", "u1", Arrays.<String>asList()))
                .getAsJsonObject().getAsJsonArray("camerasInView").size() == 0);
    }
}
