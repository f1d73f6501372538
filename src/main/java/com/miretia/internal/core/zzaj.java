package com.miretia.internal.core;

import java.util.LinkedHashMap;

/**
 * Date and time text patterns: each key is a regular expression matched against the text as it
 * is, each value the DateTimeFormatter pattern that parses text of that shape. Entries keep
 * their insertion order, so the first matching key wins.
 */
final class zzaj extends LinkedHashMap<String, String> {

    zzaj() {
        // Pure digit keys differ only by length: 12 digits end at minutes, 14 add seconds.
        put("^\\d{12}$", "yyyyMMddHHmm");
        put("^\\d{14}$", "yyyyMMddHHmmss");
        put("^\\d{8} \\d{4}$", "yyyyMMdd HHmm");
        put("^\\d{8} \\d{6}$", "yyyyMMdd HHmmss");
        put("^\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}$", "yyyy-MM-dd'T'HH:mm");
        put("^\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}$", "yyyy-MM-dd'T'HH:mm:ss");
        // 'Z' is matched and parsed as a literal letter, so no offset is read from it.
        put("^\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}Z$", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        // From here the time keys are separated by a space and allow one or two digits per field,
        // while the 'T' keys above need exactly two.
        put("^\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{2}$", "yyyy-M-d H:mm");
        put("^\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{2}:\\d{2}$", "yyyy-M-d H:mm:ss");
        put("^\\d{1,2}-\\d{1,2}-\\d{4} \\d{1,2}:\\d{2}$", "d-M-yyyy H:mm");
        put("^\\d{1,2}-\\d{1,2}-\\d{4} \\d{1,2}:\\d{2}:\\d{2}$", "d-M-yyyy H:mm:ss");
        put("^\\d{4}/\\d{1,2}/\\d{1,2} \\d{1,2}:\\d{2}$", "yyyy/M/d H:mm");
        put("^\\d{4}/\\d{1,2}/\\d{1,2} \\d{1,2}:\\d{2}:\\d{2}$", "yyyy/M/d H:mm:ss");
        put("^\\d{1,2}/\\d{1,2}/\\d{4} \\d{1,2}:\\d{2}$", "M/d/yyyy H:mm");
        put("^\\d{1,2}/\\d{1,2}/\\d{4} \\d{1,2}:\\d{2}:\\d{2}$", "M/d/yyyy H:mm:ss");
        put("^\\d{1,2}\\.\\d{1,2}\\.\\d{4} \\d{1,2}:\\d{2}$", "d.M.yyyy H:mm");
        put("^\\d{1,2}\\.\\d{1,2}\\.\\d{4} \\d{1,2}:\\d{2}:\\d{2}$", "d.M.yyyy H:mm:ss");
        // Month names allow either case here, since these keys see the text as it is.
        put("^\\d{1,2} [A-Za-z]{3} \\d{4} \\d{1,2}:\\d{2}$", "d MMM yyyy H:mm");
        put("^\\d{1,2} [A-Za-z]{3} \\d{4} \\d{1,2}:\\d{2}:\\d{2}$", "d MMM yyyy H:mm:ss");
        put("^\\d{1,2} [A-Za-z]{4,} \\d{4} \\d{1,2}:\\d{2}$", "d MMMM yyyy H:mm");
        put("^\\d{1,2} [A-Za-z]{4,} \\d{4} \\d{1,2}:\\d{2}:\\d{2}$", "d MMMM yyyy H:mm:ss");
    }
}
