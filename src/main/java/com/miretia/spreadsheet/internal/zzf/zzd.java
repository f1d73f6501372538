/*
 * Copies the formatting of a POI HSSF conditional formatting rule into a CellStyle: zzaInternal
 * applies borders, then fill, then font, each read from its own block of the rule. Every color
 * value from the rule passes through owner.zzfInternal.zzaInternal before it is stored, and zzl
 * turns POI border and underline codes into the style's own values. A block the rule lacks leaves
 * that part of the style untouched, so the result layers over whatever format already held.
 */
package com.miretia.spreadsheet.internal.zzf;

import com.miretia.spreadsheet.CellBorders;
import com.miretia.spreadsheet.CellStyle;
import com.miretia.spreadsheet.ExcelFont;
import com.miretia.spreadsheet.FillPatternStyle;
import com.miretia.spreadsheet.IndividualBorder;

import org.apache.poi.hssf.usermodel.HSSFConditionalFormattingRule;
import org.apache.poi.hssf.usermodel.HSSFFontFormatting;
import org.apache.poi.ss.usermodel.BorderFormatting;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.PatternFormatting;

class zzd {
    final zzb owner;

    zzd(zzb conditionalFormattingApplier) {
        this.owner = conditionalFormattingApplier;
    }

    /**
     * The three steps write to separate parts of format (borders, fill pattern, font), so their
     * order does not change the result.
     */
    final void zzaInternal(HSSFConditionalFormattingRule rule, CellStyle format) {
        applyBorders(rule, format);
        applyFill(rule, format);
        applyFont(rule, format);
    }

    private void applyBorders(HSSFConditionalFormattingRule rule, CellStyle format) {
        CellBorders cellBorders = format.getBorders();
        BorderFormatting borderFormatting = rule.getBorderFormatting();
        // With no border block, no side of cellBorders is changed.
        if(borderFormatting == null) return;
        // A side whose style is NONE is skipped rather than cleared, so an existing border on that
        // side survives.
        if(borderFormatting.getBorderTopEnum()!= BorderStyle.NONE) {
            cellBorders.get(IndividualBorder.TOP).setBorder(owner.zzfInternal.zzaInternal(borderFormatting.getTopBorderColor()), zzl.toLineStyle(borderFormatting.getBorderTopEnum()));
        }
        if(borderFormatting.getBorderRightEnum()!=BorderStyle.NONE) {
            cellBorders.get(IndividualBorder.RIGHT).setBorder(owner.zzfInternal.zzaInternal(borderFormatting.getRightBorderColor()), zzl.toLineStyle(borderFormatting.getBorderRightEnum()));
        }
        if(borderFormatting.getBorderBottomEnum()!=BorderStyle.NONE) {
            cellBorders.get(IndividualBorder.BOTTOM).setBorder(owner.zzfInternal.zzaInternal(borderFormatting.getBottomBorderColor()), zzl.toLineStyle(borderFormatting.getBorderBottomEnum()));
        }
        if(borderFormatting.getBorderLeftEnum()!=BorderStyle.NONE) {
            cellBorders.get(IndividualBorder.LEFT).setBorder(owner.zzfInternal.zzaInternal(borderFormatting.getLeftBorderColor()), zzl.toLineStyle(borderFormatting.getBorderLeftEnum()));
        }

    }

    private void applyFill(HSSFConditionalFormattingRule rule, CellStyle format) {
        PatternFormatting patternFormatting = rule.getPatternFormatting();
        if (patternFormatting != null) {
            // The pattern code and both colors are set together in one call, so a fill block
            // always replaces all three.
            format.getFillPattern().setPattern(FillPatternStyle.forValue(patternFormatting.getFillPattern()),
                    owner.zzfInternal.zzaInternal(patternFormatting.getFillForegroundColor()),
                    owner.zzfInternal.zzaInternal(patternFormatting.getFillBackgroundColor()));
        }
    }

    private void applyFont(HSSFConditionalFormattingRule rule, CellStyle format) {
        HSSFFontFormatting fontFormatting = rule.getFontFormatting();
        if (fontFormatting == null) return;
        ExcelFont font = format.getFont();
        // Color, italic, strikeout and underline are always overwritten, while weight and size
        // below change only when their checks pass.
        font.setColor(owner.zzfInternal.zzaInternal(fontFormatting.getFontColorIndex()));
        font.setItalic(fontFormatting.isItalic());
        // A rule that is not bold leaves the previous weight in place instead of resetting it to
        // normal.
        if (fontFormatting.isBold()) {
            font.setWeight(700);
        }
        // A height of zero or less leaves the font's existing size as it was.
        if (fontFormatting.getFontHeight() > 0) {
            font.setSize(fontFormatting.getFontHeight());
        }
        font.setStrikeout(fontFormatting.isStruckout());
        font.setUnderlineStyle(zzl.toUnderlineStyle((byte) fontFormatting.getUnderlineType()));
    }
}
