/*
 * Marker type that only extends Parcelable and declares nothing itself.
 */
package ru.bririzo.client.models;

import android.os.Parcelable;

public interface JewishModel extends Parcelable {

}
