package com.jalrolix.cameraplatform.model.cdn;

/**
 * One daysMap entry: the key is the date, the value its status.
 */
public class Day {
  private String date;
  private int status;

  public Day() {
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
