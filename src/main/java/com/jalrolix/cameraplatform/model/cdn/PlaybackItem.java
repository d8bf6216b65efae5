package com.jalrolix.cameraplatform.model.cdn;

/**
 * Holds one playback window: start, range and end times, plus display fields for day, time
 * strings, progress, hide and selected. DataHelper reads only startTimeLong and rangeTimeLong to
 * name the .m3u8 playlist, so those two must be set before building a URL. Each constructor fills
 * a different subset of fields, and the rest keep their defaults, with selected false and the long
 * times 0.
 */
public class PlaybackItem {
  private int day;
  private String endTimeString;
  private boolean hide;
  private int progress;
  private boolean selected = false;
  private String startTimeString;
  /**
   * The three times are independent fields. Only the (endTime, rangeTime, selected) constructor
   * derives one from the others, and no setter recomputes them.
   */
  private long endTimeLong = 0;
  private long rangeTimeLong = 0;
  private long startTimeLong = 0;

  public PlaybackItem() {
  }

  /**
   * Leaves endTimeLong at 0; it is not computed from start and range.
   */
  public PlaybackItem(long startTime, long rangeTime) {
    this.startTimeLong = startTime;
    this.rangeTimeLong = rangeTime;
    this.selected = false;
  }

  /**
   * Derives the start as end minus range: for example, end 5000 and range 600 give start 4400.
   */
  public PlaybackItem(long endTime, long rangeTime, boolean selected) {
    this.selected = selected;
    this.endTimeLong = endTime;
    this.startTimeLong = endTime - rangeTime;
    this.rangeTimeLong = rangeTime;
  }

  public PlaybackItem(int day, String endTimeString, boolean hide, int progress, boolean selected, String startTimeString, long endTimeLong, long rangeTimeLong, long startTimeLong) {
    this.day = day;
    this.endTimeString = endTimeString;
    this.hide = hide;
    this.progress = progress;
    this.selected = selected;
    this.startTimeString = startTimeString;
    this.endTimeLong = endTimeLong;
    this.rangeTimeLong = rangeTimeLong;
    this.startTimeLong = startTimeLong;
  }

  /**
   * Leaves rangeTimeLong at 0, so URLs built from this item end in "_0.m3u8".
   */
  public PlaybackItem(int day, boolean selected, long endTimeLong, long startTimeLong) {
    this.day = day;
    this.selected = selected;
    this.endTimeLong = endTimeLong;
    this.startTimeLong = startTimeLong;
  }

  /**
   * Leaves startTimeLong and rangeTimeLong at 0; startTimeString is not parsed into startTimeLong.
   */
  public PlaybackItem(int day, boolean selected, String startTimeString, long endTimeLong) {
    this.day = day;
    this.selected = selected;
    this.startTimeString = startTimeString;
    this.endTimeLong = endTimeLong;
  }

  public int getDay() {
    return day;
  }

  public void setDay(int day) {
    this.day = day;
  }

  public String getEndTimeString() {
    return endTimeString;
  }

  public void setEndTimeString(String endTimeString) {
    this.endTimeString = endTimeString;
  }

  public boolean isHide() {
    return hide;
  }

  public void setHide(boolean hide) {
    this.hide = hide;
  }

  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public String getStartTimeString() {
    return startTimeString;
  }

  public void setStartTimeString(String startTimeString) {
    this.startTimeString = startTimeString;
  }

  public long getEndTimeLong() {
    return endTimeLong;
  }

  public void setEndTimeLong(long endTimeLong) {
    this.endTimeLong = endTimeLong;
  }

  public long getRangeTimeLong() {
    return rangeTimeLong;
  }

  public void setRangeTimeLong(long rangeTimeLong) {
    this.rangeTimeLong = rangeTimeLong;
  }

  public long getStartTimeLong() {
    return startTimeLong;
  }

  public void setStartTimeLong(long startTimeLong) {
    this.startTimeLong = startTimeLong;
  }
}
