/*
 * Spinner-style list adapter that shows the name of each DataDomain, drawing the selected row in
 * colorRedText and the others in black. setIndexSelected stores the highlighted position and
 * redraws all rows.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.model.domain.DataDomain;

import java.util.ArrayList;

public class DomainAdapter extends android.widget.BaseAdapter {

    private Context context;
    private ArrayList<DataDomain> domainArrayList;
    /**
     * Position drawn in the highlight colour; it starts at the first row.
     */
    private int indexSelected = 0;

    public DomainAdapter(Context context, ArrayList<DataDomain> domainArrayList) {
        this.context = context;
        this.domainArrayList = domainArrayList;
    }

    @Override
    public int getCount() {
        return domainArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the domain's name rather than the DataDomain object.
     */
    @Override
    public String getItem(int position) {
        return domainArrayList.get(position).getName();
    }

    public void setIndexSelected(int index) {
        this.indexSelected = index;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates the layout only otherwise. The text
        // colour is set on every call, so a reused row never keeps a stale highlight.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_item_spinner_domain, null);
        }
        DataDomain model = domainArrayList.get(position);

        TextView tv_domain = convertView.findViewById(R.id.tv_domain);
        tv_domain.setText("" + model.getName());

        if (position == indexSelected) {
            //select color
            tv_domain.setTextColor(ContextCompat.getColor(context, R.color.colorRedText));
        } else tv_domain.setTextColor(Color.BLACK);

        return convertView;
    }

    public void addAll() {
        if (domainArrayList == null) {
            domainArrayList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

}
