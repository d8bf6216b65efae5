/*
 * Fills a sample-rate spinner from a list of Samplerate items, each labelled with
 * getNameSamplerate. The expanded list comes from getDropDownView, which paints the row at
 * indexSelect light gray with red text and gives the rest the theme's selectable background.
 * getView supplies the compact closed view. Calling setIndexSelected after a choice and letting
 * notifyDataSetChanged redraw keeps the highlight in step with the spinner.
 */
package com.jalrolix.cameraplatform.ui.adapter.ConfigurationVideoPush;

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
import com.jalrolix.cameraplatform.model.push.SettingVideoPush.Samplerate;

import java.util.ArrayList;

public class SamplerateAdapter extends ArrayAdapter {
    /**
     * The list given to the superclass, kept here so rows can read getNameSamplerate by position.
     */
    private ArrayList<Samplerate> data;
    private Context context;
    /**
     * No position equals -1, so until a selection is recorded every row uses the normal style.
     */
    int indexSelect = -1;;

    public SamplerateAdapter(Context context, int resource, ArrayList<Samplerate> objects) {
        super(context, resource, objects);
        this.context = context;
        this.data = objects;
    }

    /**
     * Example: after setIndexSelected(3), row 3 is highlighted and rows 0 to 2 revert to black
     * text.
     */
    public void setIndexSelected(int index){
        indexSelect = index;
        notifyDataSetChanged();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.spinner_item, parent, false);

        TextView textView = layout.findViewById(R.id.tv_item);
        LinearLayout linearLayout = layout.findViewById(R.id.bg_item);

        textView.setText(data.get(position).getNameSamplerate());

        // Both branches set the background and text color because every call inflates a new row.
        if (position==indexSelect) {
            linearLayout.setBackgroundColor(Color.LTGRAY);
            textView.setTextColor(ContextCompat.getColor(context,R.color.colorRedText));
        }else{
            TypedValue outValue = new TypedValue();
            // The third argument true resolves references, so outValue.resourceId is a drawable
            // usable by setBackgroundResource.
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            linearLayout.setBackgroundResource(outValue.resourceId);
            textView.setTextColor(Color.BLACK);

        }
        return layout;
    }
    /**
     * Builds the closed spinner's display of the item at position from the select layout.
     */
    public View getView(int position, View view, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.spinner_item_select, parent, false);
        TextView textView = layout.findViewById(R.id.tv_item_select);
        textView.setText(data.get(position).getNameSamplerate());
        return layout;
    }
}
