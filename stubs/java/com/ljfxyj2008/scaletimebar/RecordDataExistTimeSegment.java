/*
 * Stand-in for RecordDataExistTimeSegment (com.ljfxyj2008.scaletimebar), written for this app from
 * its callers: only the (start, end, kind) constructor the app calls. ScalableTimebarView draws
 * each segment between its start and end, coloured by its kind.
 */
package com.ljfxyj2008.scaletimebar;

public class RecordDataExistTimeSegment {

    final long startTimeInMillisecond;
    final long endTimeInMillisecond;
    final int kind;

    public RecordDataExistTimeSegment(long startTimeInMillisecond, long endTimeInMillisecond, int kind) {
        this.startTimeInMillisecond = startTimeInMillisecond;
        this.endTimeInMillisecond = endTimeInMillisecond;
        this.kind = kind;
    }
}
