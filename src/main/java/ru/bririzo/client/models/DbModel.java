/*
 * Contract: convert to ContentValues, and fill fields from a Cursor row.
 */
package ru.bririzo.client.models;

import android.content.ContentValues;
import android.database.Cursor;

public interface DbModel {

    public ContentValues getContentValues();

    public void initFromCursor(Cursor cursor);

}
