package com.miretia.internal.core;

import java.util.LinkedHashMap;

/**
 * Date-only text patterns: each key is a regular expression matched against the lower-cased
 * text, each value the DateTimeFormatter pattern that parses text of that shape. Entries keep
 * their insertion order, so the first matching key wins.
 */
final class zzai extends LinkedHashMap<String, String> {

    zzai() {
        // Keys are matched against lower-cased text, so the month-name keys below list only
        // lower-case letters.
        put("^\\d{8}$", "yyyyMMdd");
        put("^\\d{4}-\\d{1,2}-\\d{1,2}$", "yyyy-M-d");
        put("^\\d{1,2}-\\d{1,2}-\\d{4}$", "d-M-yyyy");
        put("^\\d{4}/\\d{1,2}/\\d{1,2}$", "yyyy/M/d");
        put("^\\d{1,2}/\\d{1,2}/\\d{4}$", "M/d/yyyy");
        put("^\\d{4}\\.\\d{1,2}\\.\\d{1,2}$", "yyyy.M.d");
        put("^\\d{1,2}\\.\\d{1,2}\\.\\d{4}$", "d.M.yyyy");
        // Three letters take an abbreviated month; four or more take a full name, so the two keys
        // never overlap.
        put("^\\d{1,2} [a-z]{3} \\d{4}$", "d MMM yyyy");
        put("^\\d{1,2} [a-z]{4,} \\d{4}$", "d MMMM yyyy");
    }
}
