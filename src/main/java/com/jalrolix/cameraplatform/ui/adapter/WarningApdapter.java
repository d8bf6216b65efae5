/*
 * Shows a list of warnings as rows in a RecyclerView-style adapter built on BaseAdapter.
 * onCreateViewHolder inflates item_warning into a WarningViewHolder, and onBindViewHolder hands
 * the WarningData at each position to the holder's bindData. bindData fills in the name, position
 * and formatted detection time, alternates row shading, and picks a priority icon and a status
 * color. The handle button on each row reports its item and position to the ClickItemWN set
 * through setItemClick. changeDataAdapter replaces the whole list in place.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.model.warning.MediaDTOList;
import com.jalrolix.cameraplatform.model.warning.WarningData;
import com.jalrolix.cameraplatform.util.Utils;

import java.util.List;

public class WarningApdapter extends BaseAdapter<WarningData, WarningApdapter.WarningViewHolder> {

    private Context context;
    /**
     * Read by each row's button listener; it must be set before a handle button is tapped.
     */
    private ClickItemWN itemClick;

    public WarningApdapter(Activity activity, List<WarningData> data, List<MediaDTOList> dataImg, Context context) {
        super(activity, data);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(WarningViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Any exception thrown while binding is printed and swallowed, so one bad item does not
        // stop the list from drawing.
        try {
            WarningData object = getDatas().get(position);
            // A null entry is skipped and its row is left as it is.
            if (object == null) return;
            holder.bindData(object, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public WarningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warning, parent, false);
        return new WarningViewHolder(view);
    }


    /**
     * An inner class, so bindData can reach the outer adapter's itemClick field.
     */
    class WarningViewHolder extends BaseViewHolder<WarningData> {

        @BindView(R.id.nameWarning)
        TextView nameWarning;
        @BindView(R.id.statusWarning)
        TextView statusWarning;
        @BindView(R.id.positionWaring)
        TextView positionWaring;
        @BindView(R.id.handling_warnings)
        ImageButton handling_warnings;
        @BindView(R.id.rl_card_view)
        RelativeLayout rl_card_view;
        @BindView(R.id.status_warning)
        ImageView imageView_waring;
        private int colorWhite;
        private int colorItem;

        public WarningViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(WarningData object, int position) {
            colorWhite = ContextCompat.getColor(getActivity(), R.color.colorWhite);
            colorItem = ContextCompat.getColor(getActivity(), R.color.colorItem_wni);

            nameWarning.setText(object.getAlarmName());

            // The time stays empty when it is missing or blank, or when parsing throws.
            String date = "";
            if (object.getDetectedTime() != null && !object.getDetectedTime().equals("")) {
                try {
                    // The pattern begins with a space, so the formatted time already has one
                    // before the clock part.
                    date = Utils.parseDateFromGMT(" HH:mm:ss dd/MM/yyyy", object.getDetectedTime());
                } catch (Exception e) {
                }
            }

            String positionText = "";
            // Example: position "Gate A" with an empty time gives "Gate A\t-". With no position,
            // the time text is shown on its own.
            if (object.getPosition() != null && !object.getPosition().equals("")) {
                positionText = object.getPosition() + "\t-" + date;
            } else {
                positionText = date;
            }

            try {
                positionWaring.setText(positionText);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: position 3 gives 1, so the row is gray (#EAEAEA). Position 4 gives 0, so it
            // is white.
            int pos = position % 2;
            if (pos != 0) {
                rl_card_view.setBackgroundColor(Color.parseColor("#EAEAEA"));
            } else {
                rl_card_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // Level 0 sets no image, so the view keeps the image it already had. Levels 1 to 3
            // pick their own icons, and any other value, negatives included, uses ic_vector_other.
            switch (object.getPriorityLevel()) {
                case 0:
                    break;
                case 1:
                    imageView_waring.setImageResource(R.drawable.ic_vector_dow);
                    break;
                case 2:
                    imageView_waring.setImageResource(R.drawable.ic_vector_medium);
                    break;
                case 3:
                    imageView_waring.setImageResource(R.drawable.ic_vector_high);
                    break;
                default:
                    imageView_waring.setImageResource(R.drawable.ic_vector_other);
                    break;
            }

            // Every level shows getStatusName. Only the color changes: 1 is colorRedBrightWr, 2 is
            // colorYlWarning, 3 is colorGreenWarning, and anything else is black.
            switch (object.getStatusLevel()) {

                case 1:
                    statusWarning.setText(object.getStatusName());
                    statusWarning.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorRedBrightWr));
                    break;
                case 2:
                    statusWarning.setText(object.getStatusName());
                    statusWarning.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorYlWarning));
                    break;
                case 3:
                    statusWarning.setText(object.getStatusName());
                    statusWarning.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGreenWarning));
                    break;
                default:
                    statusWarning.setText(object.getStatusName());
                    statusWarning.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    break;
            }
            // The lambda captures this bind's object and position, and setting it again on each
            // bind replaces the listener a recycled row had before.
            handling_warnings.setOnClickListener(v -> {
                itemClick.onClick(object, position);
            });
        }
    }

    /**
     * The list is replaced in place. If datas is the very list that getDatas returns, clear
     * empties it before addAll runs, and the adapter ends up empty.
     */
    public void changeDataAdapter(List<WarningData> datas) {
        this.getDatas().clear();
        this.getDatas().addAll(datas);
        this.notifyDataSetChanged();
    }


    public void setItemClick(ClickItemWN itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Callback for a row's handle button, given that row's WarningData and adapter position.
     */
    public interface ClickItemWN {
        void onClick(WarningData data, int position);
    }

}
