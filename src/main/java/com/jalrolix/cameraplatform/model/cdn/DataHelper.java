/*
 * Builds HLS playlist URLs for playback windows, turns a server status response into a DataMap of
 * details, hours and days sections, and picks seek positions from that data. parseDataMap reports
 * through IParseDataMapListener. checkFirstDataSeek and checkDataSeek then read the DataMap's
 * detailsMap, so they need a result delivered by onParseDone; with a null section they throw. Both
 * seek helpers group segments by capture date converted with convertString2StringFormat, and they
 * rely on its yyyyMMdd output so that sorting the date keys as text gives chronological order. All
 * methods are static and share no state.
 */
package com.jalrolix.cameraplatform.model.cdn;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.jalrolix.cameraplatform.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataHelper {
  private static final String TAG = DataHelper.class.getName();
  public static final String ROLL_OVER_FILE_NAME_SEPARATOR = "_";

  public static String getInputVodWS(String rootUrl, PlaybackItem playbackItem, String cameraCode) {
    String result = "";

    // Every slash is removed, so rootUrl is expected to be a bare host, with or without a trailing
    // slash; any path segments would be joined onto the host text.
    String domain = rootUrl.replace("/", "");
    String idCamera = getChannelIdCamera(cameraCode);
    result = "https://" + domain + "/playback/view/" + idCamera + "/" + playbackItem.getStartTimeLong() + "_" + playbackItem.getRangeTimeLong() + ".m3u8";

    return result;
  }

  /**
   * Uses the same "<start>_<range>.m3u8" name as getInputVodWS, appended to host exactly as given.
   */
  public static String getInputUrlSouce(String host, PlaybackItem playbackItem) {
    String result = "";

    result = host + "/" + playbackItem.getStartTimeLong() + "_" + playbackItem.getRangeTimeLong() + ".m3u8";

    return result;
  }

  public static String getInputUrlSouceDemo(String host, PlaybackItem playbackItem) {
    String result = "";

    // The playbackItem argument is ignored here: the name starts 14400000 ms (four hours) before
    // the current time and ends with a fixed "_36000" suffix.
    String namaVideo = (System.currentTimeMillis() - 14400000) + "_36000";
    result = host + "/" + namaVideo + ".m3u8";

    return result;
  }

  /**
   * Takes the last "/" segment of the path and drops anything from "?token=" on, so
   * ".../cams/abc?token=x" gives "abc"; a null path gives an empty string.
   */
  public static String getChannelIdCamera(String cameraPath) {
    if (cameraPath == null) {
      return "";
    }
    String[] arr = cameraPath.split("/");
    String id = arr[arr.length - 1];
    if (!id.contains("?token=")) {
      return id;
    } else {
      arr = id.split("\\?token=");
      return arr[0];
    }
  }

  /**
   * handle data receive from server (json data) put to data map
   *
   * @param jsonServerArray : server list received from server
   * @param channelid       : channel id of current camera
   * @param statusCode      : key of the content object inside the camera object
   * @param listener        : event call back
   */
  public static void parseDataMap(
      JsonArray jsonServerArray,
      int channelid,
      String statusCode,
      IParseDataMapListener listener) {
    // This stays without content unless parsing reaches onParseDone; an empty server array returns
    // without calling the listener at all.
    DataMap tmpResult = new DataMap();
    try {
      // Re-serialises the Gson array so that the org.json API can walk it.
      JSONArray serverArray = new JSONArray(jsonServerArray.toString());
      JSONObject serverObject = new JSONObject();

      if (serverArray.length() != 0) {
        // Stops at the first server whose server_role is not 110; if every server has role 110,
        // the last one is used.
        for (int item = 0; item < serverArray.length(); item++) {
          serverObject = (JSONObject) serverArray.opt(item);

          int serverRole = serverObject.getInt("server_role");

          if (serverRole != 110) {
            break;
          }
        }
        // org.json getters throw on a missing key, so an absent cam_list, channel or statusCode
        // entry ends in the catch block and onParseErr.
        JSONObject camList = serverObject.getJSONObject("cam_list");
        JSONObject camObject = camList.getJSONObject(String.valueOf(channelid));

        JSONObject contentDataMapsObject = camObject.getJSONObject(statusCode);
        ContentDataMap contentDataMaps = new ContentDataMap();

        if (contentDataMapsObject != null) {
          Iterator<String> keys = contentDataMapsObject.keys();
          while (keys.hasNext()) {
            String ks = keys.next();

            // Keys other than the three section names are ignored, and a section's setter runs
            // only when its key is present.
            switch (ks) {
              case "detailsMap":
                DetailsMap detailsMap = new DetailsMap();

                JSONArray hoursDetailsObject = contentDataMapsObject.getJSONArray(ks);

                for (int j = 0; j < hoursDetailsObject.length(); j++) {
                  Gson gson = new Gson();
                  // Each array element is read as its JSON text, and Gson maps it field by field
                  // onto HoursDetail.
                  HoursDetail hoursDetail = gson.fromJson(hoursDetailsObject.getString(j), HoursDetail.class);
                  detailsMap.getHoursDetails().add(hoursDetail);
                }
                contentDataMaps.setDetailsMap(detailsMap);
                break;

              case "hoursMap":
                HoursMap hoursMap = new HoursMap();

                JSONObject listHoursOfDay = contentDataMapsObject.getJSONObject(ks);

                if (listHoursOfDay != null) {
                  Iterator<String> keysHoursOfDay = listHoursOfDay.keys();

                  // Each key of hoursMap becomes one HourOfDay, and the int values of its inner
                  // object are appended in key iteration order.
                  while (keysHoursOfDay.hasNext()) {
                    String key = keysHoursOfDay.next();
                    HourOfDay hourOfDay = new HourOfDay();

                    hourOfDay.setKeyHourOfDay(key);
                    JSONObject object = listHoursOfDay.getJSONObject(key);

                    Iterator<String> keysTime = object.keys();

                    while (keysTime.hasNext()) {
                      String time = keysTime.next();

                      hourOfDay.getListHour().add(object.getInt(time));
                    }

                    hoursMap.getListHourOfDay().add(hourOfDay);
                  }

                }

                contentDataMaps.setHoursMap(hoursMap);
                break;

              case "daysMap":
                DaysMap daysMap = new DaysMap();

                JSONObject listDaysItem = contentDataMapsObject.getJSONObject(ks);

                if (listDaysItem != null) {
                  Iterator<String> keysDaysItem = listDaysItem.keys();

                  // Each key is kept as the date string, with its int value as the status.
                  while (keysDaysItem.hasNext()) {
                    Day day = new Day();
                    String key = keysDaysItem.next();

                    day.setDate(key);
                    day.setStatus(listDaysItem.getInt(key));

                    daysMap.getDayList().add(day);
                  }
                }

                contentDataMaps.setDaysMap(daysMap);
                break;
            }
          }
        }

        // Success needs a detailsMap section; a response with only hoursMap or daysMap still
        // reports "Error!".
        if (listener != null) {
          if (contentDataMaps.getDetailsMap() != null) {
            tmpResult.setContentDataMap(contentDataMaps);
            listener.onParseDone(tmpResult);
          } else {
            listener.onParseErr("Error!");
          }
        }
      }

    } catch (Exception e) {
      // Any failure, such as a non-object server entry or a non-int value, is logged and passed on
      // to the listener; the message passed may be null.
      Log.e(TAG, e.getMessage(), e);

      e.printStackTrace();

      if (listener != null) {
        listener.onParseErr(e.getMessage());
      }
    }
  }

  /**
   * Reads time as dd/MM/yyyy and rewrites it as yyyyMMdd; text that does not parse is returned
   * unchanged.
   */
  public static String convertString2StringFormat(String time) {
    String defaultFormat = "yyyyMMdd";
    String expectFormat = "dd/MM/yyyy";
    try {
      SimpleDateFormat df = new SimpleDateFormat(defaultFormat, Locale.getDefault());
      Date tmpValue = new SimpleDateFormat(expectFormat, Locale.getDefault()).parse(time);
      time = df.format(tmpValue);
    } catch (ParseException e) {
      e.printStackTrace();
    }

    return time;
  }

  /**
   * find the start time (in seconds) of the first segment that has data
   */
  public static long checkFirstDataSeek(DataMap dataMap, long defaultTime) {
    // Throws if the DataMap has no content or no detailsMap.
    List<HoursDetail> hoursDetails = dataMap.getContentDataMap().getDetailsMap().getHoursDetails();
    Map<String, List<HoursDetail>> map = new HashMap<>();
    for (HoursDetail hoursDetail : hoursDetails) {
      // A date that fails to parse keeps its original text as the key and sorts among the
      // converted keys as plain text.
      String key = convertString2StringFormat(hoursDetail.getCapture_date());

      if (map.containsKey(key)) {
        map.get(key).add(hoursDetail);
      } else {
        List<HoursDetail> hoursDetails2 = new ArrayList<>();
        hoursDetails2.add(hoursDetail);

        map.put(key, hoursDetails2);
      }
    }
    // Sorting yyyyMMdd keys as text puts the days in chronological order; within a day, segments
    // keep their server order.
    List<String> keys = new ArrayList<>(map.keySet());
    Collections.sort(keys);
    for (int i = 0; i < keys.size(); i++) {
      List<HoursDetail> list = map.get(keys.get(i));
      if (list != null && list.size() > 0) {
        for (int index = 0; index < list.size(); index++) {
          int value = list.get(index).getValue();
          // Returns the first segment flagged 1, converted to seconds: for example, start_time
          // 90000 gives 90. Falls back to defaultTime when no segment has the flag.
          if (value == 1) {
            long result = list.get(index).getStart_time();
            return result / 1000;
          }
        }
      }
    }

    return defaultTime;
  }

  /**
   * Adjusts defaultTime (in seconds). If it falls strictly inside a value-0 segment that is not
   * the last, the method jumps to the start of the next value-1 segment. If it lies before all
   * segments, it jumps to the first value-1 segment. Otherwise defaultTime is kept.
   */
  public static long checkDataSeek(DataMap dataMap, long defaultTime) {
    List<HoursDetail> hoursDetails = dataMap.getContentDataMap().getDetailsMap().getHoursDetails();
    List<HoursDetail> hoursDetails1 = new ArrayList<>();
    Map<String, List<HoursDetail>> map = new HashMap<>();
    for (HoursDetail hoursDetail : hoursDetails) {
      String key = convertString2StringFormat(hoursDetail.getCapture_date());

      if (map.containsKey(key)) {
        map.get(key).add(hoursDetail);
      } else {
        List<HoursDetail> hoursDetails2 = new ArrayList<>();
        hoursDetails2.add(hoursDetail);

        map.put(key, hoursDetails2);
      }
    }
    List<String> keys = new ArrayList<>(map.keySet());
    Collections.sort(keys);
    for (int i = 0; i < keys.size(); i++) {
      List<HoursDetail> list = map.get(keys.get(i));
      if (list != null && list.size() > 0) {
        // Flattens the day groups into one chronological list, so that index order matches time
        // order for the scans below.
        hoursDetails1.addAll(list);
      }
    }

    if (hoursDetails1.size() > 0) {
      if (hoursDetails1.get(0).getStart_time() / 1000 <= defaultTime) {
        for (int i = 0; i < hoursDetails1.size(); i++) {
          // Example: segments 0–60000 with value 1, 60000–120000 with value 0 and 120000–180000
          // with value 1, with default 90. The second segment matches, and the scan from it
          // returns 120. A defaultTime equal to a boundary, or a gap in the last segment, does not
          // match, so defaultTime is kept.
          if ((hoursDetails1.get(i).getStart_time() / 1000 < defaultTime)
              && (hoursDetails1.get(i).getEnd_time() / 1000) > defaultTime
              && hoursDetails1.get(i).getValue() == 0 && i < hoursDetails1.size() - 1) {
            LogUtil.e("STARTPROGRESS" + hoursDetails1.get(i + 1).getStart_time());
            for (int n = i; n < hoursDetails1.size(); n++) {
              int value = hoursDetails1.get(n).getValue();
              if (value == 1) {
                long result = hoursDetails1.get(n).getStart_time();
                return result / 1000;
              }
            }
            // No value-1 segment follows the gap, so playback stays at defaultTime.
            return defaultTime;
          }
        }
      } else {
        // defaultTime comes before the first segment, so the method seeks to the earliest segment
        // that has data.
        for (int i = 0; i < hoursDetails1.size(); i++) {
          int value = hoursDetails1.get(i).getValue();
          if (value == 1) {
            long result = hoursDetails1.get(i).getStart_time();
            return result / 1000;
          }
        }
      }
    }

    return defaultTime;
  }

  /**
   * Callback for parseDataMap: onParseDone receives a DataMap whose detailsMap is set, and
   * onParseErr receives "Error!" or the exception message.
   */
  public interface IParseDataMapListener {
    void onParseDone(DataMap data);

    void onParseErr(String msg);
  }
}
