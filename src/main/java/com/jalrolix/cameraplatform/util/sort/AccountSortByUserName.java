/*
 * Orders users by user name ignoring letter case, so "bob" sorts after "Alice".
 */
package com.jalrolix.cameraplatform.util.sort;

import com.jalrolix.cameraplatform.model.response.user.User;

import java.util.Comparator;

public class AccountSortByUserName implements Comparator<User> {
    @Override
    public int compare(User lhs, User rhs) {
        return lhs.getUserName().compareToIgnoreCase(rhs.getUserName());
    }
}
