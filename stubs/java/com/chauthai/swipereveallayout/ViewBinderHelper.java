/*
 * Stand-in for ViewBinderHelper (com.chauthai.swipereveallayout), written for this app from its
 * callers: only bind(SwipeRevealLayout, String) and setOpenOnlyOne(boolean). It keeps each row's
 * open state by id across view recycling and, when asked, keeps at most one row open.
 */
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Unlike the library's helper, this one has no saveStates, restoreStates or lockSwipe, so open
 * rows are remembered only while this object lives.
 */
public class ViewBinderHelper {

    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> openIds = new HashSet<>();
    private boolean openOnlyOne;

    public void bind(final SwipeRevealLayout layout, final String id) {
        // A recycled layout drops the id it was bound to before.
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.setOnOpenChangeListener(null);
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setOnOpenChangeListener((l, open) -> {
            if (open) {
                openIds.add(id);
                if (openOnlyOne) {
                    closeOthers(id);
                }
            } else {
                openIds.remove(id);
            }
        });
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    private void closeOthers(String id) {
        for (String other : new HashSet<>(openIds)) {
            if (!other.equals(id)) {
                openIds.remove(other);
                SwipeRevealLayout layout = layouts.get(other);
                if (layout != null) {
                    layout.close(true);
                }
            }
        }
    }
}
