/*
 * Looks up a pattern for an input string by trying each regex key of one of two static maps; the
 * first matching key wins, and no match returns null.
 */
package com.miretia.internal.core;

import java.util.Map;

class DatePatterns {
  private static final Map<String, String> dateOnlyPatterns = new zzai();
  private static final Map<String, String> dateTimePatterns = new zzaj();

  private DatePatterns() {
  }

  public static String dateOnlyPattern(String stringValue) {
    for (String key : dateOnlyPatterns.keySet()) {
      // Input is lowercased before the whole-string match, while dateTimePattern matches the
      // original case.
      if (stringValue.toLowerCase().matches(key)) {
        return dateOnlyPatterns.get(key);
      }
    }

    return null;
  }

  public static String dateTimePattern(String stringValue) {
    for (String key : dateTimePatterns.keySet()) {
      if (stringValue.matches(key)) {
        return dateTimePatterns.get(key);
      }
    }

    return null;
  }
}
