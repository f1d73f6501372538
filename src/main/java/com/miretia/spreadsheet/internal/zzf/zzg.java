/*
 * Copies the border, fill and font parts of an internal style onto an HSSF conditional formatting
 * rule. zza skips a null style or one whose zzrInternal() flag is set, then hands each part to the
 * applyStyle overload that matches its type. Each overload creates its formatting block on the
 * rule and writes only the values the style holds, leaving the rest unset. Colors are turned into
 * the short values HSSF stores through context.zzfInternal.
 */
package com.miretia.spreadsheet.internal.zzf;

import com.miretia.spreadsheet.FillPatternStyle;
import com.miretia.spreadsheet.SpreadsheetColor;
import com.miretia.spreadsheet.UnderlineStyle;
import com.miretia.spreadsheet.internal.styles.ItemFillType;
import com.miretia.spreadsheet.internal.styles.zzaq;
import com.miretia.spreadsheet.internal.styles.zzbc;
import com.miretia.spreadsheet.internal.styles.zzi;
import com.miretia.spreadsheet.internal.styles.zzm;
import com.miretia.spreadsheet.internal.styles.zzt;
import com.miretia.spreadsheet.internal.styles.zzw;

import org.apache.poi.hssf.usermodel.HSSFConditionalFormattingRule;
import org.apache.poi.hssf.usermodel.HSSFFontFormatting;
import org.apache.poi.ss.usermodel.BorderFormatting;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.PatternFormatting;

class zzg {

    final zze context;

    zzg(zze context) {

        this.context = context;
    }

    void zza(zzi style, HSSFConditionalFormattingRule rule) {

        if ((style == null) || style.zzrInternal())
            return;

        // Each overload returns at once on null, so a style may carry any subset of the three
        // parts.
        applyStyle(style.zzlInternal(), rule);
        applyStyle(style.zziInternal(), rule);
        applyStyle(style.zzhInternal(), rule);
    }

    private void applyStyle(com.miretia.spreadsheet.internal.styles.zze style, HSSFConditionalFormattingRule rule) {

        if (style == null)
            return;

        // The block is created before any side is checked, so a border with no sides still adds an
        // empty border block to the rule.
        BorderFormatting borderFormatting = rule.createBorderFormatting();

        // Each side is written only when present: zzn.zzaInternal maps its line style and
        // toColorIndex maps its color.
        if (style.zzeInternal().isPresent()) {
            borderFormatting.setBorderTop(zzn.zzaInternal(style.zzeInternal().get().zzaInternal()));
            borderFormatting.setTopBorderColor(toColorIndex(style.zzeInternal().get()));
        }

        if (style.zzdInternal().isPresent()) {
            borderFormatting.setBorderRight(zzn.zzaInternal(style.zzdInternal().get().zzaInternal()));
            borderFormatting.setRightBorderColor(toColorIndex(style.zzdInternal().get()));
        }

        if (style.zzfInternal().isPresent()) {
            borderFormatting.setBorderBottom(zzn.zzaInternal(style.zzfInternal().get().zzaInternal()));
            borderFormatting.setBottomBorderColor(toColorIndex(style.zzfInternal().get()));
        }

        if (style.zzcInternal().isPresent()) {
            borderFormatting.setBorderLeft(zzn.zzaInternal(style.zzcInternal().get().zzaInternal()));
            borderFormatting.setLeftBorderColor(toColorIndex(style.zzcInternal().get()));
        }
    }

    private short toColorIndex(zzbc side) {

        return context.zzfInternal.zzaInternal(side.zzbInternal(), true);
    }

    private void applyStyle(zzt style, HSSFConditionalFormattingRule rule) {

        // Gradient fills are not written to conditional formats.
        if ((style == null) || !style.zzbInternal().isPresent() || (style.zzbInternal().get() == ItemFillType.GRADIENT))
            return;

        // Every fill type other than gradient is read as a pattern fill, so zzaInternal() must
        // hold a zzaq for those types.
        zzaq patternFill = (zzaq) style.zzaInternal();
        PatternFormatting patternFormatting = rule.createPatternFormatting();

        // The pattern enum's own value is cast to short and used as the HSSF pattern code.
        if (patternFill.zzbInternal().isPresent())
            patternFormatting.setFillPattern((short) patternFill.zzbInternal().get().getValue());

        // Colors whose zzdInternal() flag is set are skipped; the foreground passes true to the
        // conversion and the background passes false.
        if (patternFill.zzcInternal().isPresent() && !(patternFill.zzcInternal().get().zzdInternal()))
            patternFormatting.setFillForegroundColor(context.zzfInternal.zzaInternal(patternFill.zzcInternal().get(), true));

        if (patternFill.zzdInternal().isPresent() && !(patternFill.zzdInternal().get().zzdInternal()))
            patternFormatting.setFillBackgroundColor(context.zzfInternal.zzaInternal(patternFill.zzdInternal().get(), false));
    }

    private void applyStyle(zzw style, HSSFConditionalFormattingRule rule) {

        if (style == null)
            return;

        // As with borders, the font block is added whenever a font style exists, even if none of
        // the values below is present.
        HSSFFontFormatting fontFormatting = rule.createFontFormatting();

        if (style.zzgInternal().isPresent() && !style.zzgInternal().get().zzdInternal())
            fontFormatting.setFontColorIndex(context.zzfInternal.zzaInternal(style.zzgInternal().get(), true));

        // The height is unboxed to double and truncated to short, so a fraction is dropped, e.g.
        // 11.5 becomes 11.
        if (style.zzhInternal().isPresent())
            fontFormatting.setFontHeight((short) (double) style.zzhInternal().get());

        if (style.zzfInternal().isPresent())
            fontFormatting.setStrikeout(style.zzfInternal().get());

        if (style.zziInternal().isPresent())
            fontFormatting.setUnderlineType(underlineCode(style.zziInternal().get()));

        // Both flags are written on every call, and an absent flag counts as false.
        fontFormatting.setFontStyle((style.zzeInternal().isPresent() && style.zzeInternal().get()),
            (style.zzdInternal().isPresent() && style.zzdInternal().get()));
    }

    @SuppressWarnings("SameParameterValue")
    private int toColorIndex(zzm color, boolean isForeground) {

        return SpreadsheetColor.create(color, context.zzaInternal.getParent().getStyles().zzbInternal(),
            isForeground).toArgb();
    }

    /**
     * NONE and any value without a case give U_NONE.
     */
    private byte underlineCode(UnderlineStyle style) {

        switch (style) {

            case SINGLE:
                return Font.U_SINGLE;

            case DOUBLE:
                return Font.U_DOUBLE;

            case SINGLE_ACCOUNTING:
                return Font.U_SINGLE_ACCOUNTING;

            case DOUBLE_ACCOUNTING:
                return Font.U_DOUBLE_ACCOUNTING;

            default:
                return Font.U_NONE;
        }
    }
}
