/*
 * Serves the built-in preset cell styles, read once at class load from the embedded
 * presetCellStyles.xml resource. It also maps built-in style names to BuiltInCellStyleName values
 * by their descriptions, ignoring case. Lookups by name return Style.zzaInternal applied to the
 * stored preset, and an unknown name falls back to a style built from that name and the Normal
 * preset. The static fields must keep their order, because normalStyle reads presetStyles while
 * the class initializes.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.internal.core.RuntimeIOException;
import com.miretia.internal.core.collections.zzj;
import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzb.zzl;
import com.miretia.internal.openxml.xml.zza;
import com.miretia.spreadsheet.BuiltInCellStyleName;
import com.miretia.spreadsheet.Style;
import com.miretia.spreadsheet.internal.openxml.zzak;
import com.miretia.spreadsheet.internal.openxml.zzb.zzg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

public final class zzar {

    private static final Map<String, BuiltInCellStyleName> builtInNames = zzj.zzaInternal(
            EnumSet.allOf(BuiltInCellStyleName.class),
            BuiltInCellStyleName::getDescription,
            x -> x,
            String.CASE_INSENSITIVE_ORDER,
            false,
            String.class);

    private static final Map<String, Style> presetStyles = readPresetStyles();
    private static final Style normalStyle = presetStyles.get("Normal");

    public static zzw zzaInternal() {
        return normalStyle.zziInternal().zzhInternal();
    }

    public static Optional<Style> zzaInternal(String presetStyleName) {

        if (presetStyles.containsKey(presetStyleName))
            return Optional.of(Style.zzaInternal(presetStyles.get(presetStyleName)));

        return Optional.empty();
    }

    public static Style zzbInternal(String presetStyleName) {

        if (presetStyles.containsKey(presetStyleName))
            return Style.zzaInternal(presetStyles.get(presetStyleName));

        return Style.zzaInternal(presetStyleName, normalStyle);
    }

    public static Style zzaInternal(BuiltInCellStyleName builtInName) {
        return zzbInternal(zzbInternal(builtInName));
    }

    public static String zzbInternal(BuiltInCellStyleName builtInName) {
        return builtInName.getDescription();
    }

    /**
     * A null name becomes the empty string, so the map is never queried with a null key.
     */
    public static Optional<BuiltInCellStyleName> zzcInternal(String name) {

        if (name == null) name = "";

        return Optional.ofNullable(builtInNames.get(name));
    }

    public static boolean zzdInternal(String name) {
        return name != null && builtInNames.containsKey(name);
    }

    /**
     * Returns false for an unnamed style or a name with no preset; otherwise returns the negation
     * of style.zzbInternal against the matching preset.
     */
    public static boolean zzaInternal(Style style) {

        if (style.getName() == null || !presetStyles.containsKey(style.getName())) {
            return false;
        }

        Style presetStyle = presetStyles.get(style.getName());

        return !style.zzbInternal(presetStyle);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Map<String, Style> readPresetStyles() {

        // Receives the style map produced while the embedded style sheet is read.
        final zzad styles = new zzad<>();

        // The resource arrives as a byte array, and any IOException raised in this block is
        // rethrown as the unchecked RuntimeIOException.
        try (ByteArrayInputStream stream = new ByteArrayInputStream(zzl.zzbInternal(zzak.zzbInternal("presetCellStyles.xml")))) {
            zza.zzaInternal(stream, x -> styles.zzaInternal(readStyles(x)));
        } catch (IOException ex) {
            throw new RuntimeIOException(ex);
        }

        return (Map<String, Style>) styles.zzaInternal();
    }

    private static Map<String, Style> readStyles(zza styleSheet) {

        // Keys compare without regard to case, and a later style with the same name replaces an
        // earlier one.
        Map<String, Style> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        // One context is shared by every cellStyle element in the sheet.
        zzab context = new zzab();

        for (Iterator<zza> it = styleSheet.zzcInternal().zzaInternal(); it.hasNext(); ) {

            Style style = readStyle(it.next(), context);

            if (style != null)
                result.put(style.getName(), style);
        }

        return result;
    }

    private static Style readStyle(zza cellStyle, zzab context) {

        int builtInId = cellStyle.zzcInternal("builtinId");

        for (Iterator<zza> it = cellStyle.zzcInternal().zzaInternal(); it.hasNext(); ) {

            zza child = it.next();

            // Only the first child element named styleSheet is parsed, with the shared context,
            // and the style for this builtinId is taken from it. A cellStyle without such a child
            // yields null, which readStyles skips.
            if ("styleSheet".equals(child.zzaInternal())) return zzg.zzaInternal(child, context).zzcInternal(builtInId);
        }

        assert false : String.format(Locale.ROOT, "Preset cell style with built-in id '%1$s' was not read.", builtInId);

        return null;
    }

}
