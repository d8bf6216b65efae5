/*
 * Shows a list of strings in which one chosen row is drawn highlighted. setIndexSelected stores
 * the row and redraws the list, and getView compares each position against that row to pick the
 * highlight or the theme's normal touch background. indexSelect starts at -1, so no row is
 * highlighted until a row is chosen.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jalrolix.cameraplatform.R;

import java.util.List;

public class DomainDialogAdapter extends ArrayAdapter {

    private Context context;
    private List<String> data;

    /**
     * -1 matches no position, so every row gets the normal background.
     */
    int indexSelect = -1;

    public DomainDialogAdapter(Context context, int resource,  List<String> data) {
        super(context, resource, data);
        this.context = context;
        this.data = data;
    }

    public void setIndexSelected(int index) {
        this.indexSelect = index;
        // notifyDataSetChanged redraws the visible rows, so the highlight moves to the new row
        // straight away.
        notifyDataSetChanged();
    }

    @Override
    public String getItem(int position) {
        // The raw ArrayAdapter returns Object, so the cast is valid only while the list holds
        // strings.
        return (String) super.getItem(position);
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, so no colours from an earlier
        // row carry over.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false);

        TextView textView = row.findViewById(R.id.tv_item);
        LinearLayout ll = row.findViewById(R.id.bg_item);
        textView.setText(getItem(position));

        if (position == indexSelect) {
            ll.setBackgroundColor(Color.LTGRAY);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorRedText));

        } else {
            // Unselected rows take the theme's selectableItemBackground and black text, which also
            // undoes the highlight on any row that was selected earlier.
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            ll.setBackgroundResource(outValue.resourceId);
            textView.setTextColor(Color.BLACK);
        }
        return row;
    }
}
