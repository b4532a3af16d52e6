package com.pelvinex.android.vdca.digitalissuance.base;

import com.google.common.base.Strings;

/**
 * Utility to join strings
 */
public final class StringUtils {

  /**
   * Joins string using a separator and excluding any null or empty string.
   * @param separator the string that will be placed in between non-empty split strings
   * @param stringsToJoin array of Strings to join.
   * @return The join string
   */
  public static String join(CharSequence separator, String[] stringsToJoin) {

    StringBuilder sb = new StringBuilder();
    boolean firstString = true;
    for(String s:stringsToJoin) {
      if(!Strings.isNullOrEmpty(s)) {
        if(firstString) {
          firstString = false;
        } else {
          sb.append(separator);
        }
        sb.append(s);
      }
    }
    return sb.toString();
  }

  /**
   * Returns true if a string is null or empty
   * @param str String value
   * @return true or false
   */
  public static boolean isNullOrEmpty(String str) {
    return str == null || str.length() == 0;
  }
}
