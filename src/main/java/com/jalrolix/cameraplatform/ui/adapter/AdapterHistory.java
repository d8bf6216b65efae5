/*
 * Adapter for a history timeline. Each row shows the level, status, assignee and update time of
 * one HistoryData item. The first row gets a special icon, black text and full opacity, while
 * later rows are dimmed to half opacity. A date header appears on a row only when its date differs
 * from the previous item's, so items from the same day sit under one header.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.model.history.HistoryData;
import com.jalrolix.cameraplatform.util.Utils;

import java.util.List;

public class AdapterHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * May be null, in which case getItemCount reports no rows.
     */
    List<HistoryData> consolidatedList;

    public AdapterHistory(Context mContext, List<HistoryData> list) {
        this.mContext = mContext;
        this.consolidatedList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so every row uses the items layout and a GeneralViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items, parent, false);
        return new GeneralViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // position is always below getItemCount, so it is in range whenever the list is non-null.
        final HistoryData singleItem = consolidatedList.get(position);
        // The cast holds because onCreateViewHolder only ever creates a GeneralViewHolder.
        final GeneralViewHolder generalViewHolder = (GeneralViewHolder) holder;
        generalViewHolder.txtLv.setText(singleItem.getPriorityName());
        generalViewHolder.txtStatus.setText(singleItem.getStatusName());
        generalViewHolder.txt_full_name.setText(singleItem.getAssignmentUserName());
       // The day part of the update time, in pattern "dd/MM/yyyy " with its trailing space; it is
       // compared with the previous row's value below and shown as the header title.
       String viewDate = Utils.parseDateFromGMT("dd/MM/yyyy ", singleItem.getUpdatedTime());
        Log.e("AAAAAAAA", "onBindViewHolder: " + viewDate);
        // Row 0 is the only row given the highlight icon, black text, a black circle and full
        // opacity.
        if (position == 0) {
            generalViewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_group_1597));
            generalViewHolder.txtTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            generalViewHolder.txtTimer.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            generalViewHolder.txtLv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            generalViewHolder.txt_full_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            generalViewHolder.ic_circle.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circle_brg_black));
            // A recycled holder may come from a later row: the first row always shows its date and
            // its status at full strength.
            generalViewHolder.viewDate.setVisibility(View.VISIBLE);
            generalViewHolder.txtStatus.setAlpha(1);
            // Status color follows statusLevel: 1 is red, 2 is yellow, 3 is green and anything
            // else is black. The text is the status name in every case.
            switch (singleItem.getStatusLevel()) {
                case 1:
                    generalViewHolder.txtStatus.setText(singleItem.getStatusName());
                    generalViewHolder.txtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorRedBrightWr));
                    break;
                case 2:
                    generalViewHolder.txtStatus.setText(singleItem.getStatusName());
                    generalViewHolder.txtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorYlWarning));
                    break;
                case 3:
                    generalViewHolder.txtStatus.setText(singleItem.getStatusName());
                    generalViewHolder.txtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreenWarning));
                    break;
                default:
                    generalViewHolder.txtStatus.setText(singleItem.getStatusName());
                    generalViewHolder.txtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    break;
            }
        } else {
            // Uses the same pattern as viewDate, so equal strings mean the same day. For example,
            // if rows 1 and 2 format to the same day, row 2 hides its header, and row 1 shows its
            // header only if row 0 had another day.
            String previousViewDate = Utils.parseDateFromGMT("dd/MM/yyyy ", consolidatedList.get(position - 1).getUpdatedTime());
            if (viewDate.equals(previousViewDate)) {
                generalViewHolder.viewDate.setVisibility(View.GONE);
            } else {
                generalViewHolder.viewDate.setVisibility(View.VISIBLE);
            }
            switch (singleItem.getStatusLevel()) {
                case 1:
                    generalViewHolder.txtStatus.setText(singleItem.getStatusName());
                    generalViewHolder.txtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorRedBrightWr));
                    // Same color scheme as row 0, but at half opacity for every row after the
                    // first.
                    generalViewHolder.txtStatus.setAlpha(0.5f);
                    break;
                case 2:
                    generalViewHolder.txtStatus.setText(singleItem.getStatusName());
                    generalViewHolder.txtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorYlWarning));
                    generalViewHolder.txtStatus.setAlpha(0.5f);
                    break;
                case 3:
                    generalViewHolder.txtStatus.setText(singleItem.getStatusName());
                    generalViewHolder.txtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreenWarning));
                    generalViewHolder.txtStatus.setAlpha(0.5f);
                    break;
                default:
                    generalViewHolder.txtStatus.setText(singleItem.getStatusName());
                    generalViewHolder.txtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    generalViewHolder.txtStatus.setAlpha(0.5f);
                    break;
            }
        }
        // Formatting errors here are only printed, leaving the title and time from whatever row
        // the holder showed before.
        try {
            generalViewHolder.txtTitle.setText(viewDate);
            // Alpha is set in both branches because holders are reused across positions.
            if(position!=0){
                generalViewHolder.txtTitle.setAlpha(0.5f);
            }else {
                generalViewHolder.txtTitle.setAlpha(1);
            }
            // The time-of-day part of the same timestamp, in pattern "HH:mm:ss ".
            generalViewHolder.txtTimer.setText(Utils.parseDateFromGMT("HH:mm:ss ", singleItem.getUpdatedTime()));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        if (consolidatedList != null) {
            return consolidatedList.size();
        }
        return 0;
    }

    /**
     * Holds the row views, found once by id, so binding does not search the layout again.
     */
    class GeneralViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtTitle, txtTimer, txtLv, txtStatus, txt_full_name;
        protected ImageView imageView;
        protected View ic_circle;
        protected LinearLayout viewDate;
        public GeneralViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTimer = itemView.findViewById(R.id.txt_timer);
            txtLv = itemView.findViewById(R.id.txt_level);
            txtStatus = itemView.findViewById(R.id.txt_status);
            ic_circle = itemView.findViewById(R.id.ic_circle);
            txt_full_name = itemView.findViewById(R.id.txt_full_name);
            txtTitle = itemView.findViewById(R.id.txt);
            imageView = itemView.findViewById(R.id.image);
            viewDate = itemView.findViewById(R.id.view_date_title);
        }
    }
}
