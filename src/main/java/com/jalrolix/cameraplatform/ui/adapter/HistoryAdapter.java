/*
 * Lists a user's login history under an account header. Position 0 is always the header, bound
 * from the info JSON and the running total. With no history entries a single empty-view row
 * follows; otherwise each HistoryUser fills one row at its list index plus one. View types 1, 2
 * and 0 choose the header, empty and history layouts, and getItemViewType and getItemCount must
 * stay in step with that offset. Tapping a row's logout icon reports its entry to the
 * ItemHistoryClick set by the caller.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.daimajia.swipe.SwipeLayout;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.model.response.user.HistoryUser;
import com.jalrolix.cameraplatform.util.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<HistoryUser> historyUserList;
    private JSONObject info;
    private ItemHistoryClick itemHistoryClick;
    /**
     * Count shown in red beside the history title in the header. It is set apart from the list
     * size and changed only by setTotal and removeData.
     */
    private int total =0;

    public HistoryAdapter(Activity activity, List<HistoryUser> historyUserList, JSONObject info) {
        this.activity = activity;
        this.historyUserList = historyUserList;
        this.info = info;
    }

    /**
     * Redraws every row so the header picks up the new count.
     */
    public void setTotal(int total){
       this.total = total;
       notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        // Type 1 is the header and type 2 the empty placeholder; any other value gets a history
        // row.
        if (viewType == 1) {
            view = LayoutInflater.from(activity).inflate(R.layout.header_detail_account, parent, false);
            holder = new HeaderDetail(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(activity).inflate(R.layout.empty_view, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_history, parent, false);
            holder = new HistoryViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ((HeaderDetail) holder).bindData(info, position);
        } else {
            if (getItemViewType(position) != 2) {
                try {
                    HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
                    // Shifts past the header: with three entries, adapter positions 1 to 3 read
                    // list indexes 0 to 2.
                    int listIndex = position - 1;
                    HistoryUser historyUser = historyUserList.get(listIndex);
                    if (historyUser != null) {
                        // In PullOut mode the delete panel slides in beside the row as the row is
                        // dragged, rather than lying underneath it.
                        historyViewHolder.swipe_reveal_acc_history.setShowMode(SwipeLayout.ShowMode.PullOut);
                        historyViewHolder.swipe_reveal_acc_history.setLeftSwipeEnabled(true);
                        historyViewHolder.swipe_reveal_acc_history.setRightSwipeEnabled(true);
                        // The same delete panel is registered for both drag edges, so a swipe in
                        // either direction reveals it.
                        historyViewHolder.swipe_reveal_acc_history.addDrag(SwipeLayout.DragEdge.Left, historyViewHolder.swipe_reveal_acc_history.findViewById(R.id.ll_delete_acc_history));
                        //add drag edge.
                        historyViewHolder.swipe_reveal_acc_history.addDrag(SwipeLayout.DragEdge.Right, historyViewHolder.swipe_reveal_acc_history.findViewById(R.id.ll_delete_acc_history));

                        historyViewHolder.swipe_reveal_acc_history.addSwipeListener(new SwipeLayout.SwipeListener() {
                            @Override
                            public void onStartOpen(SwipeLayout layout) {

                            }

                            @Override
                            public void onOpen(SwipeLayout layout) {
                            }

                            @Override
                            public void onStartClose(SwipeLayout layout) {

                            }

                            @Override
                            public void onClose(SwipeLayout layout) {

                            }

                            @Override
                            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                            }

                            @Override
                            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                            }
                        });
                        // Passes the list index, not the adapter position, so the striping and the
                        // click callback both use the entry's index in historyUserList.
                        historyViewHolder.bindData(historyUser, listIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so an empty list still shows the header at 0 and the
        // placeholder at 1.
        if (position == 0) return 1;
        else if (historyUserList.size() == 0) return 2;
        else return 0;
    }

    @Override
    public int getItemCount() {
        // There are always at least two rows: header plus placeholder for an empty list, otherwise
        // header plus one row per entry, e.g. 4 for 3 entries.
        if (historyUserList.size() == 0) {
            return 2;
        } else return historyUserList.size() + 1;

    }

    /**
     * Removes the first entry equal to historyUser and lowers the header count. It then redraws
     * everything, because every later row shifts up and the placeholder may now be needed.
     */
    public void removeData(HistoryUser historyUser) {
        historyUserList.remove(historyUser);
        total--;
        notifyDataSetChanged();
    }

    public void setItemHistoryClick(ItemHistoryClick itemHistoryClick) {
        this.itemHistoryClick = itemHistoryClick;
    }

    /**
     * Receives the entry whose logout icon was tapped, together with its index in the history
     * list.
     */
    public interface ItemHistoryClick {
        void clickItem(HistoryUser historyUser, int index);
    }

    class HeaderDetail extends BaseViewHolder<JSONObject> {

        @BindView(R.id.tv_site_name)
        TextView tv_site_name;
        @BindView(R.id.tv_show_username)
        TextView tv_show_username;
        @BindView(R.id.tv_show_fullname)
        TextView tv_show_fullname;
        @BindView(R.id.tv_show_email)
        TextView tv_show_email;
        @BindView(R.id.tv_show_phone)
        TextView tv_show_phone;
        @BindView(R.id.tv_show_sumacc)
        TextView tv_show_sumacc;
        @BindView(R.id.tv_show_sumcamera)
        TextView tv_show_sumcamera;
        @BindView(R.id.tv_history_login)
        TextView tv_history_login;


        public HeaderDetail(View itemView) {
            super(itemView);

        }

        /**
         * Wraps the text in parentheses inside a red font tag: formatColor("5") gives " <font
         * color='#ff0000'>(5)</font>", with a leading space to separate it from the title.
         */
        private String formatColor(String content) {
            return " <font color='#ff0000'>(" + content + ")</font>";
        }

        @Override
        public void bindData(JSONObject item, int position) {
            // JSONObject.get throws JSONException when a key is absent. The exception is caught
            // only once, so fields after the missing key keep their previous text.
            try {
                tv_site_name.setText(item.get("siteName").toString());
                tv_show_username.setText(item.get("userName").toString());
                tv_show_fullname.setText(item.get("fullName").toString());
                tv_show_email.setText(item.get("email").toString());
                tv_show_phone.setText(item.get("phone").toString());
                tv_show_sumacc.setText(item.get("newAccount").toString());
                tv_show_sumcamera.setText(item.get("newCamera").toString());
                // Joins the localized title with the red-wrapped total and hands the markup to
                // Utils.getSpannedText for display.
                tv_history_login.setText(Utils.getSpannedText(activity.getString(R.string.title_history_acc) + formatColor(""+total)));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    class HistoryViewHolder extends BaseViewHolder<HistoryUser> {

        @BindView(R.id.ll_delete_acc_history)
        LinearLayout ll_delete_acc_history;
        @BindView(R.id.tv_show_device)
        TextView tv_show_device;
        @BindView(R.id.tv_show_name_app)
        TextView tv_show_name_app;
        @BindView(R.id.tv_show_location)
        TextView tv_show_location;
        @BindView(R.id.img_show_device)
        ImageView img_show_device;
        @BindView(R.id.img_logout_history)
        ImageView img_logout_history;
        @BindView(R.id.swipe_reveal_acc_history)
        SwipeLayout swipe_reveal_acc_history;

        public HistoryViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void bindData(final HistoryUser object, int position) {
            // Stripes rows by list index: even indexes white, odd indexes light grey.
            if (position % 2 != 0) {
                itemView.setBackgroundColor(Color.parseColor("#EAEAEA"));
            } else itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));

            //device type: 1 ios; 2 android; other window
            if (object.getDeviceType() == 1) {
                img_show_device.setImageDrawable(activity.getDrawable(R.drawable.apple));
            } else if (object.getDeviceType() == 2) {
                img_show_device.setImageDrawable(activity.getDrawable(R.drawable.ic_android));
            } else img_show_device.setImageDrawable(activity.getDrawable(R.drawable.window));
            tv_show_device.setText(object.getDevice());

            // A null or empty app name falls back to the label "Mobile App".
            String nameApp = "";
            if (object.getNameApp() != null && !object.getNameApp().equals("")) {
                nameApp = object.getNameApp();
            } else nameApp = "Mobile App";
            tv_show_name_app.setText(nameApp);

            String location = "";
            String time = "";
            // The login time is reformatted as hour:minute:second day/month/year. If parsing
            // fails, the error is logged and time stays empty.
            if (object.getTimeLogin() != null && !object.getTimeLogin().equals("")) {
                try {
                    time = Utils.parseDateFromGMT("HH:mm:ss dd/MM/yyyy", object.getTimeLogin());
                } catch (Exception e) {
                    Log.e("AAAAA", "bindData:loi parse time " + e);
                }
            }

            // With both parts the text reads "location - time"; with only a time it is the time
            // alone; with neither it is empty.
            if (object.getLocation() != null && !object.getLocation().equals("")) {
                location = object.getLocation();
                location += !time.equals("") ? (" - " + time) : "";
            } else {
                location = time;
            }
            tv_show_location.setText(location);

            // The listener must be set through setItemHistoryClick before a tap, since the field
            // is used without a null check.
            img_logout_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemHistoryClick.clickItem(object, position);
                }
            });
        }
    }

    /**
     * Placeholder holder for the empty row; it has no bound views and binding does nothing.
     */
    class EmptyViewHolder extends BaseViewHolder<JSONObject> {

        public EmptyViewHolder(View itemView) {
            super(itemView);

        }


        @Override
        public void bindData(JSONObject item, int position) {

        }

    }

}
