/*
 * Holds one date and its integer status, both set through the two setters.
 */
package com.jalrolix.cameraplatform.model.cdn;

/**
 * One daysMap entry: the key is the date, the value its status.
 */
public class Day {
  private String date;
  private int status;

  public void setDate(String date) {
    this.date = date;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
