/*
 * Holds the three sections parsed from one camera's status object by DataHelper.parseDataMap. A
 * section missing from the response stays null, and only detailsMap is certain to be set after a
 * successful parse.
 */
package com.jalrolix.cameraplatform.model.cdn;

public class ContentDataMap {
  private DetailsMap detailsMap;
  private HoursMap hoursMap;
  private DaysMap daysMap;

  public DetailsMap getDetailsMap() {
    return detailsMap;
  }

  public void setDetailsMap(DetailsMap detailsMap) {
    this.detailsMap = detailsMap;
  }

  public HoursMap getHoursMap() {
    return hoursMap;
  }

  public void setHoursMap(HoursMap hoursMap) {
    this.hoursMap = hoursMap;
  }

  public DaysMap getDaysMap() {
    return daysMap;
  }

  public void setDaysMap(DaysMap daysMap) {
    this.daysMap = daysMap;
  }

}
