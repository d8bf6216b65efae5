/*
 * Orders site data entries by site name using Vietnamese collation rules.
 */
package com.jalrolix.cameraplatform.util.sort;

import com.jalrolix.cameraplatform.model.response.site.Data;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class SiteSortByOwner implements Comparator<Data> {
    @Override
    public int compare(Data lhs, Data rhs) {
        // Locale collation makes different base letters outweigh differing accents when comparing
        // names.
        return Collator.getInstance(new Locale("vi","VN")).compare(lhs.getSiteName(), rhs.getSiteName());
    }
}
