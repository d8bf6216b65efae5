/*
 * Supplies the rows of a spinner whose entries are PriorityData items, each drawn by its name.
 * getView fills item_spinner_status with the name and no highlight, while getDropDownView fills
 * spinner_item and marks one position as chosen. Callers report the chosen position through
 * setIndexSelected, which stores it in indexSelect and tells the spinner to redraw so the mark
 * moves. Both view methods inflate a new layout on every call, so the resource id given to the
 * constructor is not used for these rows.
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
import com.jalrolix.cameraplatform.model.warning.PriorityData;

import java.util.ArrayList;

public class PriorityAdater extends ArrayAdapter {

    private Context context;

    /**
     * The same list handed to ArrayAdapter, so the positions the spinner passes in index straight
     * into it.
     */
    private ArrayList<PriorityData> data;


    public PriorityAdater(Context context, int textViewResourceId,
                      ArrayList<PriorityData> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        data = objects;
    }

    /**
     * Position to mark in the open list; -1 matches no position because positions start at 0, so
     * nothing is marked until setIndexSelected runs.
     */
    int indexSelect = -1;
    public void setIndexSelected(int position) {
        indexSelect = position;
        notifyDataSetChanged();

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
        textView.setText(data.get(position).getName());
        // Only the stored position gets the light gray background and red text; e.g. with
        // indexSelect 2, row 2 is marked and rows 0, 1 and 3 take the default look.
        if (position == indexSelect) {
            bg_item.setBackgroundColor(Color.LTGRAY);
            textView.setTextColor(ContextCompat.getColor(context,R.color.colorRedText));
        } else {
            // Unmarked rows resolve the theme's selectableItemBackground attribute to a drawable
            // resource, so they keep the platform's pressed feedback, and they use black text.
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
        textView.setText(data.get(position).getName());

        return layout;

    }

}
