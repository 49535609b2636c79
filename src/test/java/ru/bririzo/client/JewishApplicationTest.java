/*
 * Checks under Robolectric what the application's start leaves behind. The application object must
 * be JewishApplication, the settings must default to the "normal" font, and both typefaces must
 * load. The four tables must exist and be empty, and Joda must resolve Jerusalem's zone from the
 * app's resources.
 */
package ru.bririzo.client;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JewishApplicationTest {

    @Test
    public void startLeavesSettingsDatabaseTypefacesAndZonesReady() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof JewishApplication);

        assertEquals("normal", JewishApplication.getSettingsManager().getFontValue());
        assertNotNull(JewishApplication.getTypefaceKeeper().regularTypeface());
        assertNotNull(JewishApplication.getTypefaceKeeper().boldTypeface());

        SQLiteDatabase db = JewishApplication.getDbHelper().getReadableDatabase();
        for (String table : new String[]{"favorite_article", "country", "cities", "favorite_places"}) {
            // queryNumEntries throws for a missing table, so this check also proves that each
            // table was created.
            assertEquals(0, DatabaseUtils.queryNumEntries(db, table));
        }

        // Joda reads its zones from the raw resources that ResourceZoneInfoProvider registered.
        DateTime winter = new DateTime(2024, 1, 15, 12, 0, DateTimeZone.forID("Asia/Jerusalem"));
        // In winter Israel is on standard time, UTC+2, so the offset is 2 × 3600 × 1000 =
        // 7,200,000 ms.
        assertEquals(2 * 3600 * 1000, winter.getZone().getOffset(winter));
    }
}
