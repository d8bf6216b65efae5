/*
 * A history list row that carries one HistoryData and always reports TYPE_GENERAL, which tells it
 * apart from date rows that share the ListItem base.
 */
package com.jalrolix.cameraplatform.model.history;

public class GeneralItem extends ListItem {
    private HistoryData historyData;

    public HistoryData getHistoryData() {
        return historyData;
    }

    public void setHistoryData(HistoryData historyData) {
        this.historyData = historyData;
    }

    @Override
    public int getType() {
        // Fixed at 1, whatever historyData holds.
        return TYPE_GENERAL;
    }
}
