/*
 * Supplies the rows of a spinner whose entries are StatusData items, shown by their names.
 * getDropDownView builds each open-list row from spinner_item and marks the row at indexSelect,
 * while getView builds the closed spinner from item_spinner_status with no mark. setIndexSelected
 * is the only way to move the mark: it stores the position and tells the spinner to redraw. Both
 * methods inflate a fresh layout on every call rather than using the resource id passed to the
 * constructor.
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
import com.jalrolix.cameraplatform.model.warning.StatusData;

import java.util.ArrayList;

public class StatusAdapter extends ArrayAdapter {

    private Context context;

    /**
     * Kept as the same list given to ArrayAdapter, so spinner positions map straight onto it.
     */
    private ArrayList<StatusData> data;


    public StatusAdapter(Context context, int textViewResourceId,
                         ArrayList<StatusData> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        data = objects;
    }

    /**
     * Starts at -1, which no position can equal, so the open list shows no marked row until
     * setIndexSelected is called.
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
        // Setting the text using the array
        textView.setText(data.get(position).getName());
        // Only the row whose position equals indexSelect is drawn light gray with red text; e.g.
        // after setIndexSelected(0) the first row is marked and every other row is plain.
        if (position == indexSelect) {
            bg_item.setBackgroundColor(Color.LTGRAY);
            // The red text color is read from the ArrayAdapter's own context, which is the same
            // object stored in the context field.
            textView.setTextColor(ContextCompat.getColor(getContext(),R.color.colorRedText));
        } else {
            // Rows other than the marked one take the drawable that the theme's
            // selectableItemBackground attribute points to, so they keep the usual touch feedback,
            // and show black text.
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
