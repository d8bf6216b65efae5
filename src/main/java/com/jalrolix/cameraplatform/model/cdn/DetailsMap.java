/*
 * Holds the HoursDetail segments in server order; the list starts empty so parseDataMap can append
 * to it directly.
 */
package com.jalrolix.cameraplatform.model.cdn;

import java.util.ArrayList;
import java.util.List;

public class DetailsMap {
  private List<HoursDetail> hoursDetails;

  public DetailsMap() {
    hoursDetails = new ArrayList<>();
  }

  public List<HoursDetail> getHoursDetails() {
    return hoursDetails;
  }

  public void setHoursDetails(List<HoursDetail> hoursDetails) {
    this.hoursDetails = hoursDetails;
  }

}
