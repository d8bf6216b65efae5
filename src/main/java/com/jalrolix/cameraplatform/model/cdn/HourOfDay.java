/*
 * One entry of the hoursMap section: the key from the server object and its int values, appended
 * in key iteration order; the list starts empty so values can be appended.
 */
package com.jalrolix.cameraplatform.model.cdn;

import java.util.ArrayList;
import java.util.List;

public class HourOfDay {
  private String keyHourOfDay;
  private List<Integer> listHour;

  public HourOfDay() {
    listHour = new ArrayList<>();
  }

  public String getKeyHourOfDay() {
    return keyHourOfDay;
  }

  public void setKeyHourOfDay(String keyHourOfDay) {
    this.keyHourOfDay = keyHourOfDay;
  }

  public List<Integer> getListHour() {
    return listHour;
  }

  public void setListHour(List<Integer> listHour) {
    this.listHour = listHour;
  }
}
