/*
 * Stand-in for SlyCalendarDialog (ru.slybeaver.slycalendarview), written for this app from its
 * callers: only the members the app calls, in the form it calls them. A dialog in which the user
 * picks a start and, for a range, an end (date and time of day); the save button hands both to
 * Callback.onDataSelected, cancel or back calls Callback.onCancelled.
 */
package ru.slybeaver.slycalendarview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SlyCalendarDialog extends DialogFragment {

    public interface Callback {
        void onCancelled();

        void onDataSelected(Calendar firstDate, Calendar secondDate);
    }

    private boolean single;
    private Callback callback;
    private int selectedTextColor = Color.WHITE;
    private Date startDate;
    private Date endDate;
    private String locale;

    private DatePicker startDatePicker;
    private TimePicker startTimePicker;
    private DatePicker endDatePicker;
    private TimePicker endTimePicker;
    private TextView header;

    public SlyCalendarDialog setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public SlyCalendarDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public SlyCalendarDialog setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        return this;
    }

    public SlyCalendarDialog setStartDate(Date startDate) {
        this.startDate = startDate;
        return this;
    }

    public SlyCalendarDialog setEndDate(Date endDate) {
        this.endDate = endDate;
        return this;
    }

    public SlyCalendarDialog setLocale(String locale) {
        this.locale = locale;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        if (locale != null) {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(new Locale(locale));
            ContextThemeWrapper localized = new ContextThemeWrapper(context, context.getTheme());
            localized.applyOverrideConfiguration(configuration);
            context = localized;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        header = new TextView(context);
        header.setBackgroundColor(Color.parseColor("#1976D2"));
        // Here it colours only the header text, while in the library it colours the text of the
        // selected days.
        header.setTextColor(selectedTextColor);
        header.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        header.setPadding(padding, padding, padding, padding);
        root.addView(header);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.VERTICAL);
        Calendar start = calendarOf(startDate);
        startDatePicker = datePicker(context, start);
        startTimePicker = timePicker(context, start);
        pickers.addView(startDatePicker);
        pickers.addView(startTimePicker);
        if (!single) {
            Calendar end = calendarOf(endDate);
            endDatePicker = datePicker(context, end);
            endTimePicker = timePicker(context, end);
            pickers.addView(endDatePicker);
            pickers.addView(endTimePicker);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(pickers);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancelled();
            }
            dismiss();
        });
        Button save = new Button(context);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> {
            Calendar first = selected(startDatePicker, startTimePicker);
            Calendar second = single ? (Calendar) first.clone() : selected(endDatePicker, endTimePicker);
            if (callback != null) {
                callback.onDataSelected(first, second);
            }
            dismiss();
        });
        buttons.addView(cancel);
        buttons.addView(save);
        root.addView(buttons);

        showSelection();
        return root;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancelled();
        }
    }

    private static Calendar calendarOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    private DatePicker datePicker(Context context, Calendar calendar) {
        // Stock DatePicker and TimePicker widgets stand in for the library's own month calendar
        // grid, where the day or the range is picked by tapping days.
        DatePicker picker = new DatePicker(context);
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> showSelection());
        return picker;
    }

    @SuppressWarnings("deprecation")
    private TimePicker timePicker(Context context, Calendar calendar) {
        TimePicker picker = new TimePicker(context);
        picker.setIs24HourView(true);
        picker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        picker.setOnTimeChangedListener((view, hour, minute) -> showSelection());
        return picker;
    }

    @SuppressWarnings("deprecation")
    private static Calendar selected(DatePicker date, TimePicker time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date.getYear(), date.getMonth(), date.getDayOfMonth(),
                time.getCurrentHour(), time.getCurrentMinute(), 0);
        return calendar;
    }

    private void showSelection() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm dd/MM/yyyy",
                locale != null ? new Locale(locale) : Locale.getDefault());
        String text = format.format(selected(startDatePicker, startTimePicker).getTime());
        if (!single) {
            text += " - " + format.format(selected(endDatePicker, endTimePicker).getTime());
        }
        header.setText(text);
    }
}
