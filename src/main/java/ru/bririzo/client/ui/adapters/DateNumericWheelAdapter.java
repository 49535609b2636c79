package ru.bririzo.client.ui.adapters;

import android.content.Context;

/**
 * Wheel items for the numbers min to max, e.g. days or years; item i is min + i, and the item at
 * currentIndex is shown bold.
 */
public class DateNumericWheelAdapter extends DateArrayWheelAdapter {

    public DateNumericWheelAdapter(Context context, int min, int max, int currentIndex) {
        super(context, numbers(min, max), currentIndex);
    }

    private static String[] numbers(int min, int max) {
        String[] items = new String[Math.max(0, max - min + 1)];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(min + i);
        }
        return items;
    }
}
