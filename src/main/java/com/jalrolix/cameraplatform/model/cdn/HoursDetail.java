/*
 * Filled by Gson and read through getters only; a key absent from the JSON leaves null or 0.
 */
package com.jalrolix.cameraplatform.model.cdn;

/**
 * One segment of a camera timeline: value 1 recorded, 0 a gap; times in epoch ms,
 * capture_date as dd/MM/yyyy. Field names are the JSON keys.
 */
public class HoursDetail {
  private String capture_date;
  private long start_time;
  private long end_time;
  private int value;

  public String getCapture_date() {
    return capture_date;
  }

  public long getStart_time() {
    return start_time;
  }

  public long getEnd_time() {
    return end_time;
  }

  public int getValue() {
    return value;
  }
}
