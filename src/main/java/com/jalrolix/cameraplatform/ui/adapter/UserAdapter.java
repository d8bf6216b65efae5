/*
 * Supplies the rows of a spinner whose entries are plain strings. getDropDownView draws each
 * open-list row from spinner_item and marks the row at indexSelect, while getView draws the closed
 * spinner from item_spinner_status with no mark. getItem returns the string at a position from the
 * stored list. setIndexSelected stores the chosen position and tells the spinner to redraw so the
 * mark follows it.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalrolix.cameraplatform.R;

import java.util.List;

public class UserAdapter extends ArrayAdapter {

    private Context context;

    /**
     * The same list given to ArrayAdapter; getItem and both view methods read from it by position.
     */
    private List<String> data;


    public UserAdapter(Context context, int textViewResourceId,
                       List<String> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        data = objects;
    }

    /**
     * -1 matches no position, so no row is marked until setIndexSelected is called.
     */
    int indexSelect = -1;
    public void setIndexSelected(int position) {
        indexSelect = position;
        notifyDataSetChanged();

    }

    @Override
    public String getItem(int i){
        return data.get(i);
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating the layout for the custom Spinner
        View layout = inflater.inflate(R.layout.spinner_item, parent, false);
        // Declaring and Typecasting the textview in the inflated layout
        TextView textView = layout
                .findViewById(R.id.tv_item);
        LinearLayout bg_item = layout
                .findViewById(R.id.bg_item);
        textView.setText(data.get(position));
        // The row at indexSelect gets a light gray background and red text; e.g. with indexSelect
        // 1, only the second string is marked.
        if (position == indexSelect) {
            bg_item.setBackgroundColor(Color.LTGRAY);
            textView.setTextColor(ContextCompat.getColor(getContext(),R.color.colorRedText));
        } else {
            // Other rows take the drawable resolved from the theme's selectableItemBackground
            // attribute, which keeps the usual touch feedback, and show black text.
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            bg_item.setBackgroundResource(typedValue.resourceId);
            textView.setTextColor(Color.BLACK);
        }
        return layout;
    }


    // Shows the selected entry in the collapsed spinner
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating the layout for the custom Spinner
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.item_spinner_status, parent, false);
        // Declaring and Typecasting the textview in the inflated layout
        TextView textView = layout
                .findViewById(R.id.tv_status);
        textView.setText(data.get(position));

        return layout;

    }

}
