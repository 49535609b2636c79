/*
 * Five map place kinds, each with a title string resource, plus conversion to and from a
 * comma-joined string of constant names.
 */
package ru.bririzo.client.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.bririzo.client.R;

public enum JewishMapObjectType {

  Synagogue(R.string.map_object_type_synagogue),
  KosherRestaurant(R.string.map_object_type_kosher_restaurant),
  JewishCenter(R.string.map_object_type_community_center),
  JewishMuseum(R.string.map_object_type_jewish_museum),
  BeitKHabad(R.string.map_object_type_beit_khabad);


  private int titleResId;

  private JewishMapObjectType(int titleId) {
    this.titleResId = titleId;
  }

  public int getTitleResId() {
    return titleResId;
  }

  /**
   * Null or empty input gives an empty list; each piece goes through valueOf, so an unknown or
   * space-padded name throws IllegalArgumentException. Example: "Synagogue,JewishMuseum" yields
   * two entries.
   */
  public static ArrayList<JewishMapObjectType> listFromStr(String str) {

    ArrayList<JewishMapObjectType> result = new ArrayList<JewishMapObjectType>();
    if (!TextUtils.isEmpty(str)) {
      String[] strs = TextUtils.split(str, ",");
      for (String s : strs) {
        result.add(JewishMapObjectType.valueOf(s));
      }
    }
    return result;
  }

  public static String strFromList(List<JewishMapObjectType> mapObjectTypes) {
    // Joins with each constant's toString, which is its name, so the output reads back through
    // listFromStr; a null list gives an empty string.
    return mapObjectTypes == null ? "" : TextUtils.join(",", mapObjectTypes);
  }
}
