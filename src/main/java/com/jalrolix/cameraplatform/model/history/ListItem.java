/*
 * Abstract base for history list rows, where getType returns 0 for a date row or 1 for a general
 * row.
 */
package com.jalrolix.cameraplatform.model.history;

public abstract class ListItem {
    public static final int TYPE_DATE = 0;
    public static final int TYPE_GENERAL = 1;

    public abstract int getType();
}
