/*
 * Holds one shared list of MediaDTOList entries; getInstance creates the holder on first use,
 * while getCache returns whatever is stored, which is null before that first call.
 */
package com.jalrolix.cameraplatform.model.warning;

import java.util.ArrayList;
import java.util.List;

public class CacheListViewVideo {
    private static CacheListViewVideo cache;
    private List<MediaDTOList> mediaDTOLists = new ArrayList<>();

    public static CacheListViewVideo getInstance() {
        if (cache == null) {
            cache = new CacheListViewVideo();
        }
        return cache;
    }

    public static CacheListViewVideo getCache() {
        return cache;
    }

    /**
     * Passing null here makes the next getInstance build a fresh holder with an empty list.
     */
    public static void setCache(CacheListViewVideo cache) {
        CacheListViewVideo.cache = cache;
    }

    public List<MediaDTOList> getMediaDTOLists() {
        return mediaDTOLists;
    }

    public void setMediaDTOLists(List<MediaDTOList> mediaDTOLists) {
        this.mediaDTOLists = mediaDTOLists;
    }
}
