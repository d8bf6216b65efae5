/*
 * getDayList returns the live list, so entries added through it stay in this object.
 */
package com.jalrolix.cameraplatform.model.cdn;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts with an empty list so parseDataMap can append days directly.
 */
public class DaysMap {
  private List<Day> dayList;

  public DaysMap() {
    dayList = new ArrayList<>();
  }

  public List<Day> getDayList() {
    return dayList;
  }
}
