/*
 * Keeps the fixed list of supported variant types, each pairing a type name and Java class with
 * functions to name, parse and format values. A type can be looked up either by name or by exact
 * Java class. Both lookups scan in list order and return the first match or null.
 */
package com.miretia.spreadsheet.internal.openxml.zza;

import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzo;
import com.miretia.spreadsheet.internal.zzaw;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class VariantTypes {
    /**
     * Signed and unsigned pairs share one Java class and the same functions. Integer values are
     * written as i4 only when they are non-negative and no larger than Integer.MAX_VALUE,
     * otherwise as r8; for example the int -3 gives r8 and the long 3000000000 also gives r8.
     * Floats and doubles are always written as r8. The filetime formatter treats a LocalDateTime
     * as UTC and appends a literal Z, while its parser keeps the clock time written in the text
     * and drops any offset. Lowercasing uses Locale.ROOT so the default locale cannot change the
     * case mapping.
     */
    private static final List<VariantType> TYPES = Arrays.asList(
            new VariantType("bool", Boolean.class, o -> "bool", s -> zzaw.zzdInternal(s.toLowerCase(Locale.ROOT)), o -> o.toString().toLowerCase(Locale.ROOT)),
            new VariantType("filetime", LocalDateTime.class, o -> "filetime", s -> OffsetDateTime.parse(s).toLocalDateTime(), o -> ((LocalDateTime) o).atZone(ZoneId.of("UTC")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"))),
            new VariantType("lpwstr", String.class, o -> "lpwstr", s -> s, Object::toString),
            new VariantType("i1", Byte.class, o -> (byte) o >= 0 ? "i4" : "r8", s -> zzag.zzhInternal(s, Locale.ROOT), o -> zzo.zzaInternal((byte) o, Locale.ROOT)),
            new VariantType("ui1", Byte.class, o -> (byte) o >= 0 ? "i4" : "r8", s -> zzag.zzhInternal(s, Locale.ROOT), o -> zzo.zzaInternal((byte) o, Locale.ROOT)),
            new VariantType("i2", Short.class, o -> (short) o >= 0 ? "i4" : "r8", s -> zzag.zzlInternal(s, Locale.ROOT), o -> zzo.zzaInternal((short) o, Locale.ROOT)),
            new VariantType("ui2", Short.class, o -> (short) o >= 0 ? "i4" : "r8", s -> zzag.zzlInternal(s, Locale.ROOT), o -> zzo.zzaInternal((short) o, Locale.ROOT)),
            new VariantType("i4", Integer.class, o -> (int) o >= 0 ? "i4" : "r8", s -> zzag.zznInternal(s, Locale.ROOT), o -> zzo.zzaInternal((int) o, Locale.ROOT)),
            new VariantType("ui4", Integer.class, o -> (int) o >= 0 ? "i4" : "r8", s -> zzag.zznInternal(s, Locale.ROOT), o -> zzo.zzaInternal((int) o, Locale.ROOT)),
            new VariantType("i8", Long.class, o -> (long) o >= 0 && (long) o <= Integer.MAX_VALUE ? "i4" : "r8", s -> zzag.zzpInternal(s, Locale.ROOT), o -> zzo.zzaInternal((long) o, Locale.ROOT)),
            new VariantType("ui8", Long.class, o -> (long) o >= 0 && (long) o <= Integer.MAX_VALUE ? "i4" : "r8", s -> zzag.zzpInternal(s, Locale.ROOT), o -> zzo.zzaInternal((long) o, Locale.ROOT)),
            new VariantType("r4", Float.class, o -> "r8", s -> zzag.zzdInternal(s, Locale.ROOT), o -> zzo.zzaInternal((Float) o, Locale.ROOT)),
            new VariantType("r8", Double.class, o -> "r8", s -> zzag.zzbInternal(s, Locale.ROOT), o -> zzo.zzaInternal((Double) o, Locale.ROOT))
    );


    public static VariantType findByName(String name) {
        for (VariantType type : TYPES) {
            // The core zzaw is written out in full because the imported zzaw is a different class
            // from the spreadsheet package.
            if (com.miretia.internal.core.zzaw.zzaInternal(type.getName(), name))
                return type;
        }

        return null;
    }

    @SuppressWarnings("rawtypes")
    public static VariantType findByJavaType(Class javaType) {
        for (VariantType type : TYPES) {
            // Matches the exact class only, so Integer.class finds i4 because it comes before ui4,
            // while int.class or a supertype such as Number finds nothing.
            if (type.getJavaType().equals(javaType))
                return type;
        }

        return null;
    }
}
