/*
 * Binds a month grid whose first seven positions are weekday header cells, followed by empty
 * padding cells and date cells, all read from a list of CalendarCell. The constructor reads two
 * display settings and builds a lookup of holiday names keyed by Hebrew month*100 + Hebrew day,
 * covering the Hebrew months that the Gregorian month touches. Date cells use that lookup to
 * decide whether to show the reminder check box and which holiday name it toggles. Checking the
 * box opens a dialog that stores how many days ahead to remind in SettingsManager, while
 * unchecking clears the reminder at once. The overridden notifyDataSetChanged re-reads the
 * settings before redrawing, so every redraw also picks up setting changes.
 */
package ru.bririzo.client.ui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import net.sf.hebcal.HebrewDate;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.http.response.CalendarResponse;
import ru.bririzo.client.models.CalendarCell;
import ru.bririzo.client.models.JewishHoliday;
import ru.bririzo.client.ui.widget.holo.CheckedTextViewHolo;
import ru.bririzo.client.ui.widget.holo.TextViewHolo;
import ru.bririzo.client.utils.DateUtils;
import ru.bririzo.client.utils.SettingsManager;
import ru.bririzo.client.utils.Utils;

public class CalendarAdapter extends BaseAdapter {

    private static final String TAG = CalendarAdapter.class.getSimpleName();

    /**
     * getViewTypeCount reports these three types, and the list recycles views per type, so each
     * generate method only ever receives a convertView built for its own type.
     */
    private static final int TYPE_HEADER_CELL = 0;
    private static final int TYPE_EMPTY_CELL = 1;
    private static final int TYPE_DATE_CELL = 2;

    private static final int TYPE_COUNT = 3;

    // 7 дней неделя
    // 6 недель в месяце макс
    public static final int FULL_CALENDAR_DAYS = 49;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<CalendarCell> mItems;

    private final int headerColorBlack;
    private final int headerColorWhite;
    /**
     * Keys are Hebrew month*100 + Hebrew day, so month 7 and day 15 give 715. The map is filled
     * once in the constructor and never cleared, so it only describes the month that mCalendar
     * held at that point.
     */
    private final SparseArray<String> holidays;

    /**
     * -1 means no cell is selected. The value only changes the background on versions before
     * Honeycomb.
     */
    private int mSelectedPosition = -1;
    private boolean isShowNotifications;
    private boolean isShowCandleLighting;

    /**
     * Supplies the year and month on show. Date cells combine it with their own Gregorian day
     * number, so every item must belong to this month.
     */
    private final Calendar mCalendar;

    public CalendarAdapter(Context ctx, List<CalendarCell> items, Calendar calendar) {
        mContext = ctx;
        mItems = items;
        mCalendar = calendar;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        headerColorBlack = mContext.getResources().getColor(R.color.black);
        headerColorWhite = mContext.getResources().getColor(R.color.white);

        isShowNotifications = JewishApplication.getSettingsManager().isShowNotifications();
        isShowCandleLighting = JewishApplication.getSettingsManager().isShowCandleLighting();

        holidays = new SparseArray<>();
        // This call must come after mContext and mCalendar are assigned, because fillHolidays
        // reads both.
        fillHolidays();
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // The redraw goes through the override below, so it also refreshes the two settings flags.
        notifyDataSetChanged();
    }

    /**
     * Maps Hebrew month*100+day to holiday name. It takes every holiday whose month range covers
     * the Hebrew month of either the Gregorian month's first day or its last day, because one
     * Gregorian month can span two Hebrew months.
     */
    private void fillHolidays() {
        final JewishHoliday[] jewishHolidays = Utils.getJewishHolidaysByCurrentLocation(mContext, mCalendar);
        final HebrewDate hebrewDateBegin = DateUtils.createHebrewDate(DateUtils.createCalendar(
                mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), 1));
        final int lastDayInMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Calendar.getInstance keeps the current time of day, and only the date part is set here.
        final Calendar lastDayCalendar = Calendar.getInstance();
        lastDayCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), lastDayInMonth);

        final HebrewDate hebrewDateEnd = DateUtils.createHebrewDate(lastDayCalendar);
        final int hebrewMonthBegin = hebrewDateBegin.getHebrewMonth();
        final int hebrewMonthEnd = hebrewDateEnd.getHebrewMonth();

        for (final JewishHoliday jewishHoliday : jewishHolidays) {
            // A holiday is taken if either boundary month lies in [monthStart, monthEnd]. With a
            // begin month of 6, an end month of 7 and a holiday spanning 7..7, the match comes
            // through the end month.
            if ((hebrewMonthBegin >= jewishHoliday.monthStart && hebrewMonthBegin <= jewishHoliday.monthEnd)
                    || (hebrewMonthEnd >= jewishHoliday.monthStart && hebrewMonthEnd <= jewishHoliday.monthEnd)) {
                // Keys carry the month, so a date cell of the other Hebrew month with the same day
                // number does not get this name.
                for (int i = jewishHoliday.dayStart; i <= jewishHoliday.dayEnd; i++) {
                    // Every day of the range is keyed under monthStart. If two holidays produce
                    // the same key, the later one overwrites the earlier in the SparseArray.
                    holidays.put(jewishHoliday.monthStart * 100 + i, jewishHoliday.holidayName);
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-reading both flags here lets settings changes made elsewhere take effect on the next
        // redraw without building a new adapter.
        isShowNotifications = JewishApplication.getSettingsManager().isShowNotifications();
        isShowCandleLighting = JewishApplication.getSettingsManager().isShowCandleLighting();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CalendarCell getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only date cells can be clicked or selected; header and empty cells are disabled.
        return getItemViewType(position) == TYPE_DATE_CELL;
    }

    @Override
    public int getItemViewType(int position) {
        int cellType;

        // for header
        if (position < 7) {
            cellType = TYPE_HEADER_CELL;
        } else {
            // for stretched to 6 weeks
            final CalendarCell cell = getItem(position);
            cellType = cell.isEmptyCell() ? TYPE_EMPTY_CELL : TYPE_DATE_CELL;
        }
        return cellType;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER_CELL:
                convertView = generateHeaderCell(position, convertView, parent);
                break;
            case TYPE_EMPTY_CELL:
                convertView = generateEmptyCell(position, convertView, parent);
                break;
            case TYPE_DATE_CELL:
                convertView = generateDateCell(position, convertView, parent);
                break;
        }
        return convertView;
    }

    private View generateHeaderCell(int position, View convertView, ViewGroup parent) {
        HeaderHolder headerHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_item_calendar_header, parent, false);
            headerHolder = new HeaderHolder();
            headerHolder.tvHeader = (TextViewHolo)convertView.findViewById(R.id.header);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) convertView.getTag();
        }


        final CalendarCell item = getItem(position);

        // The seventh header cell, at position 6, gets white text and the other six get black.
        // Both colours are set on every bind because recycled views keep the last colour.
        if (position == 6) {
            headerHolder.tvHeader.setTextColor(headerColorWhite);
        } else {
            headerHolder.tvHeader.setTextColor(headerColorBlack);
        }
        headerHolder.tvHeader.setText(item.getCellName());
        return convertView;
    }

    private class HeaderHolder {
        private TextViewHolo tvHeader;
    }

    private View generateEmptyCell(int position, View convertView, ViewGroup parent) {
        final DateHolder holder;

        if (convertView == null) {
            // Empty cells inflate the same layout as date cells but keep their own view type, so
            // they only recycle each other.
            convertView = mInflater.inflate(R.layout.grid_item_calendar_date, parent, false);
            holder = new DateHolder();
            holder.tvGregorianDate = (TextView) convertView.findViewById(R.id.tv_gregorian_date);
            holder.tvHebrewDate = (TextView) convertView.findViewById(R.id.tv_hebrew_date);
            holder.cbRemind = (CheckedTextViewHolo) convertView.findViewById(R.id.cb_remind);
            holder.ivCandleLights = (ImageView) convertView.findViewById(R.id.iv_candle_light);
            convertView.setTag(holder);
        } else {
            holder = (DateHolder) convertView.getTag();
        }

        final CalendarCell item = getItem(position);

        // Empty cells still take their background from the cell type, which keeps the grid's look
        // continuous.
        convertView.setBackgroundResource(item.getCalendarCellType().getBackgroundResId());

        // INVISIBLE rather than GONE keeps each child's space, so empty cells stay the same size
        // as date cells.
        holder.tvGregorianDate.setVisibility(View.INVISIBLE);
        holder.tvHebrewDate.setVisibility(View.INVISIBLE);
        holder.cbRemind.setVisibility(View.INVISIBLE);
        holder.ivCandleLights.setVisibility(View.INVISIBLE);

        return convertView;
    }

    private View generateDateCell(int position, View convertView, ViewGroup parent) {
        final CalendarCell item = getItem(position);
        final DateHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_item_calendar_date, parent, false);
            holder = new DateHolder();
            holder.tvGregorianDate = (TextView) convertView.findViewById(R.id.tv_gregorian_date);
            holder.tvHebrewDate = (TextView) convertView.findViewById(R.id.tv_hebrew_date);
            holder.cbRemind = (CheckedTextViewHolo) convertView.findViewById(R.id.cb_remind);
            holder.ivCandleLights = (ImageView) convertView.findViewById(R.id.iv_candle_light);
            convertView.setTag(holder);
        } else {
            holder = (DateHolder) convertView.getTag();
        }

        // The selected background applies only below Honeycomb. From Honeycomb on, the normal
        // background is set even for the selected position.
        if (position == mSelectedPosition && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            convertView.setBackgroundResource(item.getCalendarCellType().getSelectedBgResIdLegacy());
        } else {
            convertView.setBackgroundResource(item.getCalendarCellType().getBackgroundResId());
        }

        final CalendarResponse.Day day = item.getCalendarDay();

        holder.tvGregorianDate.setText(day.gregorianDay.toString());
        holder.tvHebrewDate.setText(day.jewish.hebDay);

        // The box is shown only when notifications are on and the day has events. It is hidden
        // again further down if no holiday name is found.
        if (isShowNotifications && day.hasEvents()) {
            holder.cbRemind.setVisibility(View.VISIBLE);
            // The listener reads the holiday name from the view's tag when clicked, so it uses the
            // name set for the current bind.
            holder.cbRemind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckedTextView checkView = (CheckedTextView) v;
                    String holidayName = (String) v.getTag();
                    boolean isChecked = !checkView.isChecked();

                    // Checking does not change the box directly: the dialog sets the state once a
                    // choice is made. Unchecking takes effect at once, is committed and then
                    // redraws the grid.
                    if (isChecked) {
                        showDialogRememberAboutHolidaysBeforeNdays(checkView, holidayName, day);
                    } else {
                        checkView.setChecked(isChecked);
                        JewishApplication.getSettingsManager().setRemindMeAboutHolidayByName(holidayName, isChecked);
                        JewishApplication.getSettingsManager().commit();
                        notifyDataSetChanged();
                    }
                }
            });

            // hebDay must parse as a decimal integer, otherwise NumberFormatException is thrown
            // here. The Hebrew month comes from this cell's date in mCalendar's year and month.
            HebrewDate cellDate = DateUtils.createHebrewDate(DateUtils.createCalendar(mCalendar.get(Calendar.YEAR),
                    mCalendar.get(Calendar.MONTH), day.gregorianDay));
            // For example, Hebrew month 7 with hebDay "15" looks up key 715.
            String holidayName = holidays.get(cellDate.getHebrewMonth() * 100 + Integer.parseInt(day.jewish.hebDay));

            // When the map has no name and the day is a half holiday, the formatted Hebrew date
            // becomes the name, so reminders for that day are stored under that string.
            if (TextUtils.isEmpty(holidayName) && day.isHalfHoliday()) {
                Calendar tempCalendar = DateUtils.createCalendar(mCalendar.get(Calendar.YEAR),
                        mCalendar.get(Calendar.MONTH), day.gregorianDay);

                HebrewDate hebrewDate = DateUtils.createHebrewDate(tempCalendar);

                String hebrewDateAsString = DateUtils.getHebrewDateBySimpleFormat(hebrewDate);
                if (hebrewDateAsString != null) {
                    holidayName = hebrewDateAsString;
                }
            }

            if (holidayName == null) {
                // GONE drops the box from the layout, unlike the INVISIBLE used for cells without
                // events.
                holder.cbRemind.setVisibility(View.GONE);
            } else {
                holder.cbRemind.setTag(holidayName);

                // The checked state comes from the stored setting for this name, so recycled views
                // never show another day's state.
                holder.cbRemind.setChecked(JewishApplication.getSettingsManager().isRemindMeAboutHolidayByName(holidayName));
            }
        } else {
            holder.cbRemind.setVisibility(View.INVISIBLE);
        }

        // The candle icon appears only when the setting is on and the day has a non-empty
        // candle-lighting value.
        if (isShowCandleLighting && !TextUtils.isEmpty(day.candleLight)) {
            holder.ivCandleLights.setVisibility(View.VISIBLE);
        } else {
            holder.ivCandleLights.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private void showDialogRememberAboutHolidaysBeforeNdays(final CheckedTextView buttonView,
                                                            final String holidayName,
                                                            final CalendarResponse.Day jewishCalendarDay) {
        // The names array and the values array are read by the same index. Every value but the
        // last enables a reminder that many days ahead, and the last value turns it off. With four
        // values, choices 0 to 2 enable and choice 3 disables.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.holidays_remember_about_date_before)
                .setItems(R.array.remember_days_before_names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] values = mContext.getResources().getStringArray(R.array.remember_days_before_values);
                        SettingsManager manager = JewishApplication.getSettingsManager();

                        if (which < values.length) {
                            if (which < values.length - 1) {
                                buttonView.setChecked(true);
                                manager.setRemindMeAboutHolidayByName(holidayName, true);
                                // Integer.valueOf throws NumberFormatException if the chosen value
                                // is not a decimal integer.
                                manager.setNumDaysBeforeHoliday(holidayName, Integer.valueOf(values[which]));
                                // The calendar day is stored under the holiday name together with
                                // the day count.
                                manager.addCalendarDay(holidayName, jewishCalendarDay);
                                manager.commit();
                            } else {
                                buttonView.setChecked(false);
                                manager.setRemindMeAboutHolidayByName(holidayName, false);
                                manager.commit();
                            }
                        }
                        // This runs for every choice, so the grid redraws from the committed
                        // settings.
                        notifyDataSetChanged();
                    }
                })
                .show();
    }

    /**
     * Shared by empty and date cells, which inflate the same layout.
     */
    private class DateHolder {
        private TextView tvGregorianDate;
        private TextView tvHebrewDate;
        private CheckedTextViewHolo cbRemind;
        private ImageView ivCandleLights;
    }

    public interface onDayClickListener {
        public void onDayClick(CalendarCell calendarDay);
    }
}
