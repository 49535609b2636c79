/*
 * Eight cell looks, a plain and a today variant for each of simple, shabbat, info and holiday,
 * each mapping to three drawable ids: background, list background and selected background. Each
 * plain variant uses the same id for background and list background, and each today variant reuses
 * its plain variant's list background, so today differs only in background and selected ids.
 */
package ru.bririzo.client.models;

import ru.bririzo.client.R;

public enum CalendarCellType {

    SIMPLE(
            R.drawable.calendar_simple_selector,
            R.drawable.calendar_simple_selector,
            R.drawable.kal_tile_usual_selected
    ),
    SIMPLE_TODAY(
            R.drawable.calendar_simple_today_selector,
            R.drawable.calendar_simple_selector,
            R.drawable.kal_tile_usual_today_selected
    ),
    SHABBAT(
            R.drawable.calendar_shabbat_selector,
            R.drawable.calendar_shabbat_selector,
            R.drawable.kal_tile_shabad_selected
    ),
    SHABBAT_TODAY(
            R.drawable.calendar_shabbat_today_selector,
            R.drawable.calendar_shabbat_selector,
            R.drawable.kal_tile_shabad_today_selected
    ),
    INFO(
            R.drawable.calendar_info_selector,
            R.drawable.calendar_info_selector,
            R.drawable.kal_tile_info_selected
    ),
    INFO_TODAY(
            R.drawable.calendar_info_today_selector,
            R.drawable.calendar_info_selector,
            R.drawable.kal_tile_info_today_selected
    ),
    HOLIDAY(
            R.drawable.calendar_holiday_selector,
            R.drawable.calendar_holiday_selector,
            R.drawable.kal_tile_holiday_selected
    ),
    HOLIDAY_TODAY(
            R.drawable.calendar_holiday_today_selector,
            R.drawable.calendar_holiday_selector,
            R.drawable.kal_tile_holiday_today_selected
    );

    /**
     * Argument order is background, list background, then selected background, matching the three
     * ids in each constant above.
     */
    private CalendarCellType(int backgroundResId, int listBackgroundResId, int selectedBgResIdLegacy) {
        this.backgroundResId = backgroundResId;
        this.listBackgroundResId = listBackgroundResId;
        this.selectedBgResIdLegacy = selectedBgResIdLegacy;
    }

    private int backgroundResId;
    private int listBackgroundResId;
    private int selectedBgResIdLegacy;

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getListBackgroundResId() {
        return listBackgroundResId;
    }

    public int getSelectedBgResIdLegacy() {
        return selectedBgResIdLegacy;
    }


}
