/*
 * Keeps one shared date, selectedCalendar, which every wheel reads and writes, between a start and
 * an end date parsed once in the constructor. show() parses and clamps the wanted date, fills the
 * year wheel, then narrows the months; each refresh method rebuilds one wheel's allowed range from
 * the larger fields already chosen, so they run from year down to minute. fill() writes its
 * clamped value back into selectedCalendar, which keeps later refreshes working on a date inside
 * the range. setCanShowTime and setScrollLoop act on wheels that createDialog has already looked
 * up, so they can be called any time after construction.
 */
package com.caldanor.lovehealthy.util;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldanor.lovehealthy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Bottom dialog with year, month, day (and optionally hour, minute) wheels between a start and an
 * end date ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm"). Confirm hands the chosen date to the listener.
 */
public class CustomDatePicker {

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar selectedDate);
    }

    /**
     * The date under edit; after show() it always lies between startCalendar and endCalendar, and
     * each fill keeps one of its fields inside the wheel's range.
     */
    Dialog dialog;
    OnDateSelectedListener listener;
    Calendar selectedCalendar = Calendar.getInstance();

    /**
     * Fixed bounds; a start or end string that cannot be parsed leaves the bound at the current
     * time.
     */
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    private boolean canShowTime = true;

    private DatePickerView yearView;
    private DatePickerView monthView;
    private DatePickerView dayView;
    private DatePickerView hourView;
    private DatePickerView minuteView;

    /**
     * The dialog is built here and not in show(), so the wheel fields exist before setCanShowTime
     * or setScrollLoop is called.
     */
    public CustomDatePicker(Context context, OnDateSelectedListener listener, String startDate, String endDate) {
        this.listener = listener;
        startCalendar.setTime(parse(startDate).getTime());
        endCalendar.setTime(parse(endDate).getTime());
        createDialog(context);
    }

    private void createDialog(Context context) {
        dialog = new Dialog(context, R.style.time_dialog);
        // Back presses and outside touches do not close the dialog.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_date_picker);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is stretched to the full display width, so the wheels span the bottom of the
        // screen.
        params.width = displayMetrics.widthPixels;
        window.setAttributes(params);

        yearView = dialog.findViewById(R.id.year_pv);
        monthView = dialog.findViewById(R.id.month_pv);
        dayView = dialog.findViewById(R.id.day_pv);
        hourView = dialog.findViewById(R.id.hour_pv);
        minuteView = dialog.findViewById(R.id.minute_pv);
        yearView.setOnSelectListener(new DatePickerYearListener(this));
        monthView.setOnSelectListener(new DatePickerMonthListener(this));
        dayView.setOnSelectListener(new DatePickerDayListener(this));
        hourView.setOnSelectListener(new DatePickerHourListener(this));
        minuteView.setOnSelectListener(new DatePickerMinuteListener(this));
        TextView cancelView = dialog.findViewById(R.id.tv_cancle);
        TextView confirmView = dialog.findViewById(R.id.tv_select);
        cancelView.setOnClickListener(new DatePickerCancelListener(this));
        confirmView.setOnClickListener(new DatePickerConfirmListener(this));
    }

    /**
     * Whether the hour and minute wheels show; without them the time is cleared to 00:00.
     */
    public void setCanShowTime(boolean canShowTime) {
        // Call before show(): show() zeroes the time only when this is false, and refreshHours and
        // refreshMinutes then do nothing.
        this.canShowTime = canShowTime;
        int visibility = canShowTime ? View.VISIBLE : View.GONE;
        hourView.setVisibility(visibility);
        minuteView.setVisibility(visibility);
    }

    public void setScrollLoop(boolean loop) {
        yearView.setIsLoop(loop);
        monthView.setIsLoop(loop);
        dayView.setIsLoop(loop);
        hourView.setIsLoop(loop);
        minuteView.setIsLoop(loop);
    }

    /**
     * Opens the dialog on the given date, kept within the start and end dates.
     */
    public void show(String time) {
        // Zeroing comes before the clamp, so with start "2020-01-01 08:30" and no time wheels,
        // show("2020-01-01") gives 00:00, which is before the start and is moved up to 08:30.
        selectedCalendar.setTime(parse(time).getTime());
        if (!canShowTime) {
            selectedCalendar.set(Calendar.HOUR_OF_DAY, 0);
            selectedCalendar.set(Calendar.MINUTE, 0);
        }
        if (selectedCalendar.before(startCalendar)) {
            selectedCalendar.setTime(startCalendar.getTime());
        } else if (selectedCalendar.after(endCalendar)) {
            selectedCalendar.setTime(endCalendar.getTime());
        }
        // Years need no offset, because Calendar.YEAR holds the shown value itself.
        fill(yearView, startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR), Calendar.YEAR, 0);
        refreshMonths();
        dialog.show();
    }

    void refreshMonths() {
        int year = selectedCalendar.get(Calendar.YEAR);
        // With start 2020-03-15 and end 2022-06-10, year 2020 offers months 3 to 12, 2022 offers 1
        // to 6 and 2021 offers 1 to 12; the + 1 turns the 0-based Calendar.MONTH into the shown
        // month.
        int min = year == startCalendar.get(Calendar.YEAR) ? startCalendar.get(Calendar.MONTH) + 1 : 1;
        int max = year == endCalendar.get(Calendar.YEAR) ? endCalendar.get(Calendar.MONTH) + 1 : 12;
        fill(monthView, min, max, Calendar.MONTH, 1);
        // The follow-up is posted to the wheel's message queue, so it runs after this call
        // returns, not inside it.
        monthView.post(new DatePickerRedrawTask(this));
    }

    void refreshDays() {
        boolean startMonth = isSameMonth(selectedCalendar, startCalendar);
        boolean endMonth = isSameMonth(selectedCalendar, endCalendar);
        int min = startMonth ? startCalendar.get(Calendar.DAY_OF_MONTH) : 1;
        // getActualMaximum uses the month already stored by the month fill, so February 2024 ends
        // at 29 and April at 30.
        int max = endMonth ? endCalendar.get(Calendar.DAY_OF_MONTH) : selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        fill(dayView, min, max, Calendar.DAY_OF_MONTH, 0);
        dayView.post(new DatePickerLayoutTask(this));
    }

    void refreshHours() {
        if (!canShowTime) {
            return;
        }
        boolean startDay = isSameDay(selectedCalendar, startCalendar);
        boolean endDay = isSameDay(selectedCalendar, endCalendar);
        int min = startDay ? startCalendar.get(Calendar.HOUR_OF_DAY) : 0;
        // Hours are narrowed only on the start or end day itself; any day between offers 0 to 23.
        int max = endDay ? endCalendar.get(Calendar.HOUR_OF_DAY) : 23;
        fill(hourView, min, max, Calendar.HOUR_OF_DAY, 0);
        hourView.post(new DatePickerUpdateTask(this));
    }

    void refreshMinutes() {
        if (!canShowTime) {
            return;
        }
        // Minutes are limited only when both the day and the hour match a bound, e.g. the end hour
        // 17 of an end of 17:20 offers 0 to 20.
        boolean startHour = isSameDay(selectedCalendar, startCalendar)
                && selectedCalendar.get(Calendar.HOUR_OF_DAY) == startCalendar.get(Calendar.HOUR_OF_DAY);
        boolean endHour = isSameDay(selectedCalendar, endCalendar)
                && selectedCalendar.get(Calendar.HOUR_OF_DAY) == endCalendar.get(Calendar.HOUR_OF_DAY);
        int min = startHour ? startCalendar.get(Calendar.MINUTE) : 0;
        int max = endHour ? endCalendar.get(Calendar.MINUTE) : 59;
        fill(minuteView, min, max, Calendar.MINUTE, 0);
    }

    /**
     * Gives the wheel the values min..max (two digits), keeps the selected field inside them and
     * selects it. offset turns the calendar's value into the shown one (months count from 0).
     */
    private void fill(DatePickerView view, int min, int max, int field, int offset) {
        List<String> values = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            values.add(String.format(Locale.CHINA, "%02d", i));
        }
        // Example: January is Calendar.MONTH 0 and shows as 1; if the range starts at 3, shown
        // becomes 3 and the calendar stores 2.
        int shown = selectedCalendar.get(field) + offset;
        if (shown < min) {
            shown = min;
        } else if (shown > max) {
            shown = max;
        }
        if (field == Calendar.MONTH) {
            // the day is kept where the new month has it, e.g. 31 becomes 30
            int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
            // Moving to day 1 first stops an overflow: with 31 January and February set directly,
            // the lenient calendar would land on 3 March.
            selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
            selectedCalendar.set(field, shown - offset);
            selectedCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selectedCalendar.set(field, shown - offset);
        }
        view.setData(values);
        // The selection is formatted like the values, so "03" matches its entry and a bare "3"
        // would not.
        view.setSelected(String.format(Locale.CHINA, "%02d", shown));
        // A wheel with only one value cannot scroll.
        view.setCanScroll(values.size() > 1);
    }

    private static boolean isSameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return isSameMonth(a, b) && a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        // Strings over ten characters, such as "2020-01-01 08:30" (16), are read with the time;
        // "2020-01-01" (10) is read as a date at midnight.
        String pattern = time != null && time.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        try {
            // A null time makes parse throw NullPointerException, which is caught like a
            // ParseException and leaves the calendar at the current time.
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time));
        } catch (ParseException | NullPointerException e) {
            // an unreadable date stays today
        }
        return calendar;
    }
}
