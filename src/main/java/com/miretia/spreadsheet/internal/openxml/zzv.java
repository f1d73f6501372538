package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.openxml.xml.zzf;

import java.util.Arrays;
import java.util.Iterator;

/// <summary>
/// Writer for attributes that are stored as text.
/// </summary>
public final class zzv {

    /// Writes name="value" pairs of the text as XML attributes.
    public static void zzaInternal(zzf writer, String text) {
        // Splits on line breaks and '=' into one flat sequence that alternates name, value.
        Iterator<String> textLines = Arrays.asList(zzaw.zzbInternal(text, new String[]{"\\r\\n", "="})).iterator();
        // Each pass takes one name and one value. For example, x="5" gives name x and value "5"
        // with quotes, which is written as x with value 5.
        while (textLines.hasNext()) {
            String name = textLines.next();
            // With an odd number of tokens this throws NoSuchElementException.
            String value = textLines.next();
            // Each value has to be at least two characters long, or the length passed here is
            // negative.
            writer.zzbInternal(name, (Object) zzaw.zzaInternal(value, 1, value.length() - 2)); // Removes quote(") from start and end of string value.
        }
    }
}
