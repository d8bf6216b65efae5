/*
 * Orders camera list entries by sub-device name using Vietnamese collation rather than raw
 * character codes.
 */
package com.jalrolix.cameraplatform.util.sort;

import com.jalrolix.cameraplatform.model.response.camera.ListCamera;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class CameraSortByName implements Comparator<ListCamera> {
    @Override
    public int compare(ListCamera lhs, ListCamera rhs) {
        // A collator is obtained on every comparison, so accented Vietnamese letters sort by
        // language rules.
        return Collator.getInstance(new Locale("vi","VN")).compare(lhs.getNameSubDevice(), rhs.getNameSubDevice());
    }
}
