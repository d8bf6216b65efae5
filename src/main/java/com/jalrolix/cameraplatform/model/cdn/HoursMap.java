/*
 * Collects one HourOfDay per key of the hoursMap section, in key iteration order; the list starts
 * empty so parseDataMap can append to it.
 */
package com.jalrolix.cameraplatform.model.cdn;

import java.util.ArrayList;
import java.util.List;

public class HoursMap {
  private List<HourOfDay> listHourOfDay;

  public HoursMap() {
    listHourOfDay = new ArrayList<>();
  }

  public List<HourOfDay> getListHourOfDay() {
    return listHourOfDay;
  }

  public void setListHourOfDay(List<HourOfDay> listHourOfDay) {
    this.listHourOfDay = listHourOfDay;
  }
}
