/*
 * Bundles the filters for a warning search: a name, lists of status and priority values, and a
 * start and end time held as long numbers.
 */
package com.jalrolix.cameraplatform.model.warning;

import java.util.List;

public class SearchWarning {
    /**
     * These fields have package access, so other classes in this package can read or change them
     * without the getters and setters.
     */
    String nameWarning;
    List<String> rqStatus;
    List<String> rqPriority;
    long startTimer;
    long endTimer;

    /**
     * Stores every argument as given, with no checks: the lists are kept by reference, so later
     * edits by the caller change this filter, and a start after the end is accepted unchanged.
     */
    public SearchWarning(String nameWarning, List<String> rqStatus, List<String> rqPriority, long startTimer, long endTimer) {
        this.nameWarning = nameWarning;
        this.rqStatus = rqStatus;
        this.rqPriority = rqPriority;
        this.startTimer = startTimer;
        this.endTimer = endTimer;
    }

    public String getNameWarning() {
        return nameWarning;
    }

    public void setNameWarning(String nameWarning) {
        this.nameWarning = nameWarning;
    }

    public List<String> getRqStatus() {
        return rqStatus;
    }

    public void setRqStatus(List<String> rqStatus) {
        this.rqStatus = rqStatus;
    }

    public List<String> getRqPriority() {
        return rqPriority;
    }

    public void setRqPriority(List<String> rqPriority) {
        this.rqPriority = rqPriority;
    }

    public long getStartTimer() {
        return startTimer;
    }

    public void setStartTimer(long startTimer) {
        this.startTimer = startTimer;
    }

    public long getEndTimer() {
        return endTimer;
    }

    public void setEndTimer(long endTimer) {
        this.endTimer = endTimer;
    }
}
