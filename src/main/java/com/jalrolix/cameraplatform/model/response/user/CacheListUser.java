/*
 * Keeps a process-wide user list and total count, created lazily by getInstance; the public static
 * field can also be read or replaced directly, bypassing getInstance.
 */
package com.jalrolix.cameraplatform.model.response.user;

import java.util.ArrayList;
import java.util.List;

public class CacheListUser {
    public static CacheListUser cacheListUser;
    private List<User> listUser;
    private int totalItems;
    public CacheListUser() {
        listUser = new ArrayList<>() ;
    }
    public static CacheListUser getInstance() {
        if (cacheListUser == null) {
            cacheListUser = new CacheListUser();
        }
        return cacheListUser;
    }
    /**
     * Stores the given list itself, not a copy, so a later clearListUser also empties the caller's
     * list, and a null argument is allowed because clearListUser checks for null.
     */
    public void addAllUser(List<User> user) {
        listUser = user;
    }
    public void clearListUser() {
        if(listUser != null && !listUser.isEmpty()) {
            listUser.clear();
        }

    }
    public List<User> getListUser() {
        return listUser;
    }

    public void setListUser(List<User> listUser) {
        this.listUser = listUser;
    }
    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }
}
