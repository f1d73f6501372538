/*
 * Turns a worksheet's conditional formatting rules into SpreadsheetML XML, split into a plain part
 * of conditionalFormatting elements and an x14 extension part. zzbInternal walks the rule
 * collection first. For each rule, requiresExtension decides whether it goes to the plain part, to
 * the extension part, or to both, with the two copies linked by a shared braced UUID. Rules are
 * grouped by range key into two ordered entry lists. The writing method then emits one part per
 * call, each group as a conditionalFormatting element and each rule as a cfRule with its
 * type-specific children. zzbInternal must run before zzaInternal() or either writing call,
 * because both only read the lists it fills.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.spreadsheet.SpreadsheetIcon;
import com.miretia.spreadsheet.SpreadsheetIconStyle;
import com.miretia.spreadsheet.conditionalformatting.AboveOrBelowAverageCondition;
import com.miretia.spreadsheet.conditionalformatting.ColorScaleCondition;
import com.miretia.spreadsheet.conditionalformatting.ConditionalColor;
import com.miretia.spreadsheet.conditionalformatting.ConditionalFormatRule;
import com.miretia.spreadsheet.conditionalformatting.ConditionalFormatRuleCollection;
import com.miretia.spreadsheet.conditionalformatting.ConditionalIcon;
import com.miretia.spreadsheet.conditionalformatting.ConditionalObject;
import com.miretia.spreadsheet.conditionalformatting.ConditionalValue;
import com.miretia.spreadsheet.conditionalformatting.ConditionalValueType;
import com.miretia.spreadsheet.conditionalformatting.ContainCondition;
import com.miretia.spreadsheet.conditionalformatting.ContainConditionType;
import com.miretia.spreadsheet.conditionalformatting.ContainDateCondition;
import com.miretia.spreadsheet.conditionalformatting.ContainDateOperator;
import com.miretia.spreadsheet.conditionalformatting.ContainTextCondition;
import com.miretia.spreadsheet.conditionalformatting.ContainTextOperator;
import com.miretia.spreadsheet.conditionalformatting.ContainValueCondition;
import com.miretia.spreadsheet.conditionalformatting.ContainValueOperator;
import com.miretia.spreadsheet.conditionalformatting.DataBarAxisPosition;
import com.miretia.spreadsheet.conditionalformatting.DataBarCondition;
import com.miretia.spreadsheet.conditionalformatting.DataBarDirection;
import com.miretia.spreadsheet.conditionalformatting.DataBarStyle;
import com.miretia.spreadsheet.conditionalformatting.FormatCondition;
import com.miretia.spreadsheet.conditionalformatting.FormulaCondition;
import com.miretia.spreadsheet.conditionalformatting.IconSetCondition;
import com.miretia.spreadsheet.conditionalformatting.TopOrBottomRankedCondition;
import com.miretia.spreadsheet.conditionalformatting.UniqueOrDuplicateCondition;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class zzi {

    /**
     * Characters passed to zzaw.zzdInternal in trimAtSeparator; the text before the returned index
     * becomes the single cell reference that text, blank and error formulas are built on.
     */
    private static final char[] SEPARATORS = {':', ' '};
    /**
     * Groups for the plain part, in first-seen order: each entry pairs a range key with the rules
     * written under one conditionalFormatting element. A list of entries is used rather than a
     * map, so output order stays stable and flagged rules can repeat an equal key.
     */
    private final ArrayList<Map.Entry<zzk, ArrayList<zzl>>> standardEntries
        = new ArrayList<Map.Entry<zzk, ArrayList<zzl>>>();
    /**
     * Same structure for the x14 part; it holds the extension-only rules and the mirrored copies
     * of rules that need both parts.
     */
    private final ArrayList<Map.Entry<zzk, ArrayList<zzl>>> extensionEntries
        = new ArrayList<Map.Entry<zzk, ArrayList<zzl>>>();
    private ConditionalFormatRuleCollection ruleCollection;
    /**
     * Supplies the dxfId index for a rule's style in the plain part; the x14 part writes the style
     * inline instead.
     */
    private com.miretia.spreadsheet.internal.openxml.zzb.zzc dxfs;

    public zzi(
        ConditionalFormatRuleCollection ruleCollection,
        com.miretia.spreadsheet.internal.openxml.zzb.zzc dxfs) {
        this.ruleCollection = ruleCollection;
        this.dxfs = dxfs;
    }

    /**
     * True once zzbInternal has routed at least one rule to the x14 part; false on a fresh
     * instance, because the list starts empty.
     */
    public boolean zzaInternal() {
        return !extensionEntries.isEmpty();
    }

    /**
     * Meant to run once per instance before any writing: the entry lists are only ever appended
     * to, so a second call would add every rule again.
     */
    public void zzbInternal() {
        for (int i = 0; i < ruleCollection.size(); i++) {
            ConditionalFormatRule rule = ruleCollection.get(i);
            // Out-parameter filled by requiresExtension; a new holder per rule keeps one rule's
            // answer from carrying over to the next.
            com.miretia.internal.core.zzad<Boolean> plusExtensionHolder = new com.miretia.internal.core.zzad<Boolean>();
            boolean extension = requiresExtension(rule.getCondition(), plusExtensionHolder);
            // For icon sets and text conditions the holder keeps the false value set at the start
            // of requiresExtension, so at most one of the two flags is true.
            boolean plusExtension = plusExtensionHolder.zzaInternal();
            // Priorities are 1-based positions in the collection: the rule at index 0 is written
            // with priority 1, the one at index 2 with priority 3.
            if (extension) {
                // Extension-only rules keep their priority and get an id, both written as
                // attributes of the x14 cfRule.
                addRule(new zzl(rule, i + 1, "{" + UUID.randomUUID().toString() + "}"), true);
            } else if (plusExtension) {
                // The rule is written in both parts, linked by a shared id.
                String id = "{" + UUID.randomUUID().toString() + "}";
                addRule(new zzl(rule, i + 1, id), false);
                // The x14 copy gets priority -1, so writeRule leaves out its priority attribute;
                // only the plain copy carries priority, and it points to this copy through extLst.
                addRule(new zzl(rule, -1, id), true);
            } else {
                // A null id means writeRule writes no extLst for this rule.
                addRule(new zzl(rule, i + 1, null), false);
            }
        }
    }

    public void zzaInternal(
        com.miretia.internal.openxml.xml.zzf writer, boolean extension) {
        // Only the x14 part gets a wrapping x14:conditionalFormattings element; plain groups are
        // written side by side, directly where the caller's writer stands.
        if (extension)
            writer.zzaInternal("x14:conditionalFormattings");
        for (Map.Entry<zzk, ArrayList<zzl>> entry : extension ? extensionEntries : standardEntries) {
            writeConditionalFormatting(writer, entry, extension);
        }
        if (extension)
            writer.zzbInternal();
    }

    private void writeConditionalFormatting(com.miretia.internal.openxml.xml.zzf writer,
        Map.Entry<zzk, ArrayList<zzl>> entry, boolean extension) {
        // One element per range group; every rule sharing the key is written inside it in
        // insertion order.
        writer.zzaInternal((extension ? "x14:" : "") + "conditionalFormatting");
        if (extension) {
            // The x14 form declares the xm prefix here, because the range and formulas inside use
            // xm:sqref and xm:f.
            writer.zzbInternal("xm", "http://schemas.microsoft.com/office/excel/2006/main");
        } else {
            // The plain form carries the range as the sqref attribute; the x14 form writes it
            // instead as an xm:sqref child after the rules.
            writer.zzbInternal("sqref", (Object) entry.getKey().zzaInternal());
        }
        if (entry.getKey().zzbInternal()) {
            writer.zzbInternal("pivot", true);
        }
        for (zzl ruleEntry : entry.getValue()) {
            writeRule(writer, ruleEntry, extension);
        }
        if (extension) {
            // Written after all cfRule children, as the last element of the x14 group.
            writer.zzaInternal("xm:sqref",
                (Object) entry.getKey().zzaInternal());
        }
        writer.zzbInternal();
    }

    /**
     * Writes attributes first, then the type-specific child elements, then formulas, then either
     * the inline x14:dxf or the extLst link, and finally closes cfRule.
     */
    private void writeRule(com.miretia.internal.openxml.xml.zzf writer, zzl ruleEntry, boolean extension) {
        writer.zzaInternal((extension ? "x14:" : "") + "cfRule");
        // Mirrored x14 copies hold priority -1, so only their plain twin carries the priority
        // attribute.
        if (ruleEntry.zzbInternal() > 0)
            writer.zzbInternal("priority",
                ruleEntry.zzbInternal());
        // id is written only in the x14 part; there both extension-only rules and mirrored copies
        // hold a braced UUID.
        if (extension && ruleEntry.zzcInternal() != null)
            writer.zzbInternal("id",
                (Object) ruleEntry.zzcInternal());
        if (ruleEntry.zzaInternal().isStopIfTrue())
            writer.zzbInternal("stopIfTrue", true);
        com.miretia.spreadsheet.internal.styles.zzi style =
            ruleEntry.zzaInternal().getCondition().getStyleRef();
        // Plain rules refer to their style through a dxf index; x14 rules embed the style as
        // x14:dxf after the formulas instead.
        if (!extension && style != null) {
            writer.zzbInternal("dxfId", dxfs.zzbInternal(style));
        }
        // Formulas are collected rather than written at once, because branches such as
        // writeContainCondition still add attributes like text and operator, and attributes must
        // precede child elements.
        List<String> formulas = new ArrayList<String>();
        FormatCondition condition = ruleEntry.zzaInternal().getCondition();
        switch (condition.getConditionType()) {
            case COLOR_SCALE:
                writer.zzbInternal("type",
                    (Object) "colorScale");
                writeColorScale(writer, (ColorScaleCondition) condition);
                break;
            case DATA_BAR:
                writer.zzbInternal("type",
                    (Object) "dataBar");
                writeDataBar(writer, (DataBarCondition) condition, extension);
                break;
            case ICON_SET:
                writer.zzbInternal("type",
                    (Object) "iconSet");
                writeIconSet(writer, (IconSetCondition) condition, extension);
                break;
            // No type attribute is written here; writeContainCondition chooses it from the kind of
            // contain condition.
            case CONTAIN:
                writeContainCondition(writer, (ContainCondition) condition, formulas);
                break;
            case TOP_OR_BOTTOM_RANKED:
                writer.zzbInternal("type",
                    (Object) "top10");
                writeTopOrBottomRanked(writer, (TopOrBottomRankedCondition) condition);
                break;
            case ABOVE_OR_BELOW_AVERAGE:
                writer.zzbInternal("type",
                    (Object) "aboveAverage");
                writeAboveOrBelowAverage(writer, (AboveOrBelowAverageCondition) condition);
                break;
            case UNIQUE_OR_DUPLICATE:
                UniqueOrDuplicateCondition uniqueCondition = (UniqueOrDuplicateCondition) condition;
                writer.zzbInternal("type",
                    (Object) (uniqueCondition.isDuplicate() ? "duplicateValues" : "uniqueValues"));
                break;
            case FORMULA:
                writer.zzbInternal("type",
                    (Object) "expression");
                FormulaCondition formulaCondition = (FormulaCondition) condition;
                // A formula condition with a null formula gets a cfRule with no formula child.
                if (formulaCondition.getFormula() != null)
                    formulas.add(formulaCondition.getFormula());
                break;
            // Any other condition type gets no type attribute and no children.
            default:
                break;
        }
        // The element name follows the part: formula in the plain part, xm:f in the x14 part. Each
        // text is passed through zzbk.zzbInternal first.
        for (String formula : formulas) {
            writer.zzaInternal(extension ? "xm:f" : "formula",
                (Object) zzbk.zzbInternal(formula));
        }
        if (extension) {
            if (style != null)
                com.miretia.spreadsheet.internal.openxml.zzb.StylesWriter.writeDxf(style, "x14:dxf", writer);
        } else if (ruleEntry.zzcInternal() != null) {
            writeExtensionList(writer, ruleEntry.zzcInternal());
        }
        writer.zzbInternal();
    }

    private static void writeColorScale(com.miretia.internal.openxml.xml.zzf writer, ColorScaleCondition condition) {
        writer.zzaInternal("colorScale");
        // All cfvo elements come first and then all colors, in the same order, so the nth color
        // pairs with the nth threshold. Thresholds use gte true and the plain naming with last
        // false, so an AUTOMATIC value is written as min.
        for (ConditionalColor obj : condition.getColorScale()) {
            writeConditionalValue(writer, obj.getValue(), true, false, false);
        }
        for (ConditionalColor obj : condition.getColorScale()) {
            com.miretia.spreadsheet.internal.openxml.zzb.zze.zzaInternal(
                "color", obj.getColorSource(), writer);
        }
        writer.zzbInternal();
    }

    private static void writeDataBar(com.miretia.internal.openxml.xml.zzf writer,
        DataBarCondition condition, boolean extension) {
        writer.zzaInternal((extension ? "x14:" : "") + "dataBar");
        // Lengths of 10 and 90 are treated as defaults and left out; a minimum of 0 writes
        // minLength="0".
        if (condition.getMinimum().getLength() != 10)
            writer.zzbInternal("minLength",
                condition.getMinimum().getLength());
        if (condition.getMaximum().getLength() != 90)
            writer.zzbInternal("maxLength",
                condition.getMaximum().getLength());
        // showValue is written only to hide values; showing them is left implicit.
        if (condition.isShowBarOnly())
            writer.zzbInternal("showValue", false);
        DataBarStyle style = condition.getBarStyle();
        if (extension) {
            // Bar styling attributes are written only in the x14 part; the plain dataBar carries
            // nothing beyond lengths, cfvo and one color.
            if (!style.isGradientFill())
                writer.zzbInternal("gradient", false);
            // A border is switched on when either the positive or the negative border reference
            // fails its zzdInternal check, which is the same check that decides below whether the
            // color element is written.
            if (!style.getBorderRef().zzdInternal()
                || !style.getNegativeBorderRef().zzdInternal())
                writer.zzbInternal("border", true);
            if (style.getNegativeFillRef().zzdInternal())
                writer.zzbInternal("negativeBarColorSameAsPositive", true);
            if (!style.getNegativeBorderRef().zzdInternal())
                writer.zzbInternal("negativeBarBorderColorSameAsPositive", false);
            // CONTEXT and AUTOMATIC are left out, so direction and axisPosition appear only when
            // they differ from those values.
            if (style.getDirection() != DataBarDirection.CONTEXT)
                writer.zzbInternal("direction",
                    (Object) directionName(style.getDirection()));
            if (style.getAxisPosition() != DataBarAxisPosition.AUTOMATIC)
                writer.zzbInternal("axisPosition",
                    (Object) axisPositionName(style.getAxisPosition()));
        }
        // last is true only for the final length, so an AUTOMATIC value at index 1 of two lengths
        // becomes autoMax in x14 or max in plain, and at index 0 autoMin or min.
        for (ConditionalObject obj : condition.getLengths()) {
            writeConditionalValue(writer, obj.getValue(), true, extension,
                obj.getIndex() == condition.getLengths().size() - 1);
        }
        // The x14 color children follow the cfvo elements, and each is written only when its
        // reference fails the zzdInternal check.
        if (extension) {
            if (!style.getBorderRef().zzdInternal())
                com.miretia.spreadsheet.internal.openxml.zzb.zze.zzaInternal(
                    "x14:borderColor", style.getBorderRef(), writer);
            if (!style.getNegativeFillRef().zzdInternal())
                com.miretia.spreadsheet.internal.openxml.zzb.zze.zzaInternal(
                    "x14:negativeFillColor", style.getNegativeFillRef(), writer);
            if (!style.getNegativeBorderRef().zzdInternal())
                com.miretia.spreadsheet.internal.openxml.zzb.zze.zzaInternal(
                    "x14:negativeBorderColor", style.getNegativeBorderRef(), writer);
            if (!style.getAxisRef().zzdInternal())
                com.miretia.spreadsheet.internal.openxml.zzb.zze.zzaInternal(
                    "x14:axisColor", style.getAxisRef(), writer);
        } else {
            // The plain part writes a single fill color, after the cfvo elements.
            com.miretia.spreadsheet.internal.openxml.zzb.zze.zzaInternal(
                "color", style.getFillRef(), writer);
        }
        writer.zzbInternal();
    }

    private static void writeIconSet(com.miretia.internal.openxml.xml.zzf writer,
        IconSetCondition condition, boolean extension) {
        writer.zzaInternal((extension ? "x14:" : "") + "iconSet");
        SpreadsheetIconStyle style = condition.getIconStyle();
        // zzaInternal has no case for CUSTOM and would throw, so a custom set is named by the
        // style reported by its icon collection.
        writer.zzbInternal("iconSet", (Object) zzaInternal(style == SpreadsheetIconStyle.CUSTOM
            ? condition.getIcons().getIconStyle() : style));
        if (condition.isShowIconOnly())
            writer.zzbInternal("showValue", false);
        if (condition.isReverseIconOrder())
            writer.zzbInternal("reverse", true);
        for (ConditionalIcon obj : condition.getIcons()) {
            // Each icon's isEqual sets gte, so a false value writes gte="false" on that threshold.
            writeConditionalValue(writer, obj.getValue(), obj.isEqual(), extension, false);
        }
        // Custom icons are listed only in the x14 part; requiresExtension sends every CUSTOM icon
        // set there alone, so the plain part never meets this case.
        if (extension && style == SpreadsheetIconStyle.CUSTOM) {
            for (ConditionalIcon obj : condition.getIcons()) {
                writeCfIcon(writer, obj.getIcon());
            }
        }
        writer.zzbInternal();
    }

    /**
     * Writes extLst, then ext with the fixed uri and the x14 namespace, then an x14:id child
     * holding the rule's id; the two closing calls end ext and then extLst.
     */
    private static void writeExtensionList(com.miretia.internal.openxml.xml.zzf writer, String id) {
        writer.zzaInternal("extLst");
        writer.zzaInternal("ext");
        writer.zzbInternal("uri",
            (Object) "{B025F937-C7B1-47D3-B67F-A62EFF666E3E}");
        writer.zzbInternal("x14",
            "http://schemas.microsoft.com/office/spreadsheetml/2009/9/main");
        writer.zzaInternal("x14:id", (Object) id);
        writer.zzbInternal();
        writer.zzbInternal();
    }

    /**
     * Sets type and operator attributes directly on the open cfRule and adds formula texts to the
     * shared list, which writeRule emits afterwards.
     */
    private static void writeContainCondition(com.miretia.internal.openxml.xml.zzf writer,
        ContainCondition condition, List<String> formulas) {
        switch (condition.getContainConditionType()) {
            case VALUE:
                ContainValueCondition valueCondition = (ContainValueCondition) condition;
                writer.zzbInternal("type", (Object) "cellIs");
                // Up to two formulas follow, value then value2; a null value adds none. A string
                // "=A1" becomes A1, and "x" becomes "x" in quotes.
                writer.zzbInternal("operator", (Object) valueOperatorName(valueCondition.getOperator()));
                if (valueCondition.getValue() != null)
                    formulas.add(formatValue(valueCondition.getValue(), true));
                if (valueCondition.getValue2() != null)
                    formulas.add(formatValue(valueCondition.getValue2(), true));
                break;
            case TEXT:
                ContainTextCondition textCondition = (ContainTextCondition) condition;
                // Type and operator names match except for NOT_CONTAINS, which gives
                // notContainsText as the type and notContains as the operator.
                writer.zzbInternal("type", (Object) containTextTypeName(textCondition.getOperator()));
                writer.zzbInternal("operator", (Object) containTextOperatorName(textCondition.getOperator()));
                if (textCondition.getValue() != null) {
                    String text = formatValue(textCondition.getValue(), true);
                    // The first formula tests the first cell of the range: CONTAINS "abc" on
                    // A1:B5, with zzaw.zzdInternal returning 2, gives
                    // NOT(ISERROR(SEARCH("abc",A1))).
                    formulas.add(String.format(Locale.ROOT, containTextFormula(textCondition.getOperator()), text,
                        trimAtSeparator(condition.getRule().getAppliesTo())));
                    // Literal text goes to the attribute, a formula reference is written as a second formula.
                    if (text.startsWith("\"")) {
                        // The attribute takes the raw value, without the quotes and doubled quote
                        // marks that formatValue added.
                        writer.zzbInternal("text", (Object) textCondition.getValue());
                        break;
                    }
                    // For a value "=C1" the list becomes NOT(ISERROR(SEARCH(C1,A1))) followed by
                    // C1; requiresExtension sends such rules to the x14 part only.
                    formulas.add(text);
                }
                break;
            case DATE:
                // Date periods are described by the timePeriod attribute alone, with no formula.
                writer.zzbInternal("type", (Object) "timePeriod");
                writer.zzbInternal("timePeriod",
                    (Object) dateOperatorName(((ContainDateCondition) condition).getOperator()));
                break;
            case BLANKS:
                writer.zzbInternal("type", (Object) "containsBlanks");
                // The blank and error cases each add one formula built on the first cell; over
                // A1:A9, BLANKS gives LEN(TRIM(A1))=0.
                formulas.add(String.format(Locale.ROOT, containTypeFormula(condition.getContainConditionType()),
                    trimAtSeparator(condition.getRule().getAppliesTo())));
                break;
            case NO_BLANKS:
                writer.zzbInternal("type", (Object) "notContainsBlanks");
                formulas.add(String.format(Locale.ROOT, containTypeFormula(condition.getContainConditionType()),
                    trimAtSeparator(condition.getRule().getAppliesTo())));
                break;
            case ERRORS:
                writer.zzbInternal("type", (Object) "containsErrors");
                formulas.add(String.format(Locale.ROOT, containTypeFormula(condition.getContainConditionType()),
                    trimAtSeparator(condition.getRule().getAppliesTo())));
                break;
            case NO_ERRORS:
                writer.zzbInternal("type", (Object) "notContainsErrors");
                formulas.add(String.format(Locale.ROOT, containTypeFormula(condition.getContainConditionType()),
                    trimAtSeparator(condition.getRule().getAppliesTo())));
                break;
            default:
                break;
        }
    }

    private static void writeTopOrBottomRanked(com.miretia.internal.openxml.xml.zzf writer,
        TopOrBottomRankedCondition condition) {
        // rank is always written; bottom and percent appear only when true.
        writer.zzbInternal("rank", condition.getRank());
        if (condition.isBottom())
            writer.zzbInternal("bottom", true);
        if (condition.isPercent())
            writer.zzbInternal("percent", true);
    }

    private static void writeAboveOrBelowAverage(com.miretia.internal.openxml.xml.zzf writer,
        AboveOrBelowAverageCondition condition) {
        // Below-average is expressed by setting aboveAverage to false; equalAverage and stdDev are
        // written only when set.
        if (condition.isBelow())
            writer.zzbInternal("aboveAverage", false);
        if (condition.isEqual())
            writer.zzbInternal("equalAverage", true);
        if (condition.getStandardDeviations() != 0)
            writer.zzbInternal("stdDev", condition.getStandardDeviations());
    }

    /**
     * With allowText true (cfRule formulas), a string starting with = is taken as a formula
     * without the =, and any other string becomes a quoted literal. With allowText false (cfvo
     * values) strings are returned unchanged.
     */
    private static String formatValue(Object value, boolean allowText) {
        if (value instanceof String) {
            String valueString = (String) value;
            if (allowText) {
                // Example: "=B2" gives B2, and the string He said "hi" gives "He said ""hi""" with
                // the inner quotes doubled.
                if (valueString.startsWith("="))
                    return valueString.substring(1);
                else
                    return '\"' + valueString.replace("\"", "\"\"") + '\"';
            } else {
                return valueString;
            }
        }
        if (value instanceof Boolean)
            return ((Boolean) value) ? "TRUE" : "FALSE";
        // Doubles and all other types are formatted by core helpers with Locale.ROOT, so the
        // output does not depend on the machine's locale.
        if (value instanceof Double) {
            Double doubleValue = (Double) value;
            return com.miretia.internal.core.zzo.zzaInternal(doubleValue,
                com.miretia.internal.core.zzp.zzaInternal(doubleValue, 17), Locale.ROOT);
        }
        return com.miretia.internal.core.zzc.zzbInternal(value, Locale.ROOT);
    }

    /**
     * A null value writes a cfvo with only type and gte; otherwise the value goes into an xm:f
     * child in x14 form or a val attribute in plain form.
     */
    private static void writeConditionalValue(com.miretia.internal.openxml.xml.zzf writer,
        ConditionalValue value, boolean greaterThanOrEqualTo, boolean extension, boolean last) {
        writer.zzaInternal((extension ? "x14:" : "") + "cfvo");
        writer.zzbInternal("type",
            (Object) valueTypeName(value.getValueType(), extension, last));
        // gte is written only to turn it off; true is left implicit.
        if (!greaterThanOrEqualTo)
            writer.zzbInternal("gte", false);
        if (value.getValue() != null) {
            if (extension)
                writer.zzaInternal("xm:f", (Object) zzbk.zzbInternal(formatValue(value.getValue(), false)));
            else
                writer.zzbInternal("val", (Object) zzbk.zzbInternal(formatValue(value.getValue(), false)));
        }
        writer.zzbInternal();
    }

    private static void writeCfIcon(com.miretia.internal.openxml.xml.zzf writer, SpreadsheetIcon icon) {
        writer.zzaInternal("x14:cfIcon");
        writer.zzbInternal("iconSet", (Object) zzaInternal(icon.getIconStyle()));
        writer.zzbInternal("iconId", icon.getId());
        writer.zzbInternal();
    }

    /**
     * Any constant without a case falls through to the exception returned by zzq.zzaInternal.
     */
    private static String valueTypeName(ConditionalValueType value, boolean extension, boolean last) {
        switch (value) {
            case NUMBER:
                return "num";
            case PERCENT:
                return "percent";
            case HIGHEST:
                return "max";
            case LOWEST:
                return "min";
            case FORMULA:
                return "formula";
            case PERCENTILE:
                return "percentile";
            case AUTOMATIC:
                // AUTOMATIC depends on the part and on position: x14 uses autoMin and autoMax, the
                // plain part min and max, with the max form chosen only for the last threshold.
                return extension
                    ? (last ? "autoMax" : "autoMin")
                    : (last ? "max" : "min");
            default:
                throw zzq.zzaInternal(value);
        }
    }

    private static String valueOperatorName(ContainValueOperator value) {
        switch (value) {
            case LESS_THAN:
                return "lessThan";
            case LESS_THAN_OR_EQUAL:
                return "lessThanOrEqual";
            case EQUAL:
                return "equal";
            case NOT_EQUAL:
                return "notEqual";
            case GREATER_THAN_OR_EQUAL:
                return "greaterThanOrEqual";
            case GREATER_THAN:
                return "greaterThan";
            case BETWEEN:
                return "between";
            case NOT_BETWEEN:
                return "notBetween";
            default:
                throw zzq.zzaInternal(value);
        }
    }

    private static String containTextTypeName(ContainTextOperator value) {
        switch (value) {
            case CONTAINS:
                return "containsText";
            case NOT_CONTAINS:
                return "notContainsText";
            case BEGINS_WITH:
                return "beginsWith";
            case ENDS_WITH:
                return "endsWith";
            default:
                throw zzq.zzaInternal(value);
        }
    }

    private static String containTextOperatorName(ContainTextOperator value) {
        switch (value) {
            case CONTAINS:
                return "containsText";
            case NOT_CONTAINS:
                return "notContains";
            case BEGINS_WITH:
                return "beginsWith";
            case ENDS_WITH:
                return "endsWith";
            default:
                throw zzq.zzaInternal(value);
        }
    }

    private static String dateOperatorName(ContainDateOperator value) {
        switch (value) {
            case TODAY:
                return "today";
            case YESTERDAY:
                return "yesterday";
            case TOMORROW:
                return "tomorrow";
            case LAST_7_DAYS:
                return "last7Days";
            case THIS_MONTH:
                return "thisMonth";
            case LAST_MONTH:
                return "lastMonth";
            case NEXT_MONTH:
                return "nextMonth";
            case THIS_WEEK:
                return "thisWeek";
            case LAST_WEEK:
                return "lastWeek";
            case NEXT_WEEK:
                return "nextWeek";
            default:
                throw zzq.zzaInternal(value);
        }
    }

    /**
     * Public, and also used by writeCfIcon for each custom icon's style. NONE maps to NoIcons;
     * CUSTOM has no case and throws.
     */
    public static String zzaInternal(SpreadsheetIconStyle value) {
        switch (value) {
            case THREE_ARROWS:
                return "3Arrows";
            case THREE_ARROWS_GRAY:
                return "3ArrowsGray";
            case THREE_FLAGS:
                return "3Flags";
            case THREE_TRAFFIC_LIGHTS:
                return "3TrafficLights1";
            case THREE_TRAFFIC_LIGHTS_RIMMED:
                return "3TrafficLights2";
            case THREE_SIGNS:
                return "3Signs";
            case THREE_SYMBOLS_CIRCLED:
                return "3Symbols";
            case THREE_SYMBOLS:
                return "3Symbols2";
            case THREE_STARS:
                return "3Stars";
            case THREE_TRIANGLES:
                return "3Triangles";
            case FOUR_ARROWS:
                return "4Arrows";
            case FOUR_ARROWS_GRAY:
                return "4ArrowsGray";
            case FOUR_RED_TO_BLACK:
                return "4RedToBlack";
            case FOUR_RATINGS:
                return "4Rating";
            case FOUR_TRAFFIC_LIGHTS:
                return "4TrafficLights";
            case FIVE_ARROWS:
                return "5Arrows";
            case FIVE_ARROWS_GRAY:
                return "5ArrowsGray";
            case FIVE_RATINGS:
                return "5Rating";
            case FIVE_QUARTERS:
                return "5Quarters";
            case FIVE_BOXES:
                return "5Boxes";
            case NONE:
                return "NoIcons";
            default:
                throw zzq.zzaInternal(value);
        }
    }

    private static String directionName(DataBarDirection value) {
        switch (value) {
            case CONTEXT:
                return "context";
            case LEFT_TO_RIGHT:
                return "leftToRight";
            case RIGHT_TO_LEFT:
                return "rightToLeft";
            default:
                throw zzq.zzaInternal(value);
        }
    }

    private static String axisPositionName(DataBarAxisPosition value) {
        switch (value) {
            case AUTOMATIC:
                return "automatic";
            case MIDPOINT:
                return "middle";
            case NONE:
                return "none";
            default:
                throw zzq.zzaInternal(value);
        }
    }

    /**
     * The first argument is the prepared text and the second the first cell of the range, so
     * ENDS_WITH on "ab" over A1:A9 gives RIGHT(A1,LEN("ab"))="ab".
     */
    private static String containTextFormula(ContainTextOperator containTextOperator) {
        switch (containTextOperator) {
            case CONTAINS:
                return "NOT(ISERROR(SEARCH(%1$s,%2$s)))"; // Not(IsError(Search(A,B)))
            case NOT_CONTAINS:
                return "ISERROR(SEARCH(%1$s,%2$s))"; // IsError(Search(A,B))
            case BEGINS_WITH:
                return "LEFT(%2$s,LEN(%1$s))=%1$s"; // Left(B,Len(A)) = A
            case ENDS_WITH:
                return "RIGHT(%2$s,LEN(%1$s))=%1$s"; // Right(B,Len(A)) = A
            default:
                throw zzq.zzaInternal(containTextOperator);
        }
    }

    /**
     * The single argument is the first cell of the rule's range, as returned by trimAtSeparator.
     */
    private static String containTypeFormula(ContainConditionType containConditionType) {
        switch (containConditionType) {
            case BLANKS:
                return "LEN(TRIM(%1$s))=0"; // Len(Trim(A)) = 0
            case NO_BLANKS:
                return "LEN(TRIM(%1$s))>0"; // Len(Trim(A)) > 0
            case ERRORS:
                return "ISERROR(%1$s)"; // IsError(A)
            case NO_ERRORS:
                return "NOT(ISERROR(%1$s))"; // Not(IsError(A))
            default:
                throw zzq.zzaInternal(containConditionType);
        }
    }

    /**
     * Returns true when the rule must be written only in the x14 part, and sets the holder to true
     * when a data bar needs both parts. The holder is reset to false first, so the cases that
     * return without setting it leave it false.
     */
    private static boolean requiresExtension(FormatCondition condition, com.miretia.internal.core.zzad<Boolean> plusExtension) {
        plusExtension.zzaInternal(false);
        switch (condition.getConditionType()) {
            case DATA_BAR:
                DataBarCondition dataBarCondition = (DataBarCondition) condition;
                // Any automatic min or max, extra bar color, non-context direction or
                // non-automatic axis position needs the x14 copy next to the plain one.
                plusExtension.zzaInternal(dataBarCondition.getMinimum().getValue().getValueType() == ConditionalValueType.AUTOMATIC
                    || dataBarCondition.getMaximum().getValue().getValueType() == ConditionalValueType.AUTOMATIC
                    || !dataBarCondition.getBarStyle().getNegativeFillColor().isEmpty()
                    || !dataBarCondition.getBarStyle().getBorderColor().isEmpty()
                    || !dataBarCondition.getBarStyle().getNegativeBorderColor().isEmpty()
                    || !dataBarCondition.getBarStyle().getAxisColor().isEmpty()
                    || dataBarCondition.getBarStyle().getDirection() != DataBarDirection.CONTEXT
                    || dataBarCondition.getBarStyle().getAxisPosition() != DataBarAxisPosition.AUTOMATIC);
                // A data bar is never extension-only; its plain copy is always written.
                return false;
            case ICON_SET:
                IconSetCondition iconSetCondition = (IconSetCondition) condition;
                return iconSetCondition.getIconStyle() == SpreadsheetIconStyle.CUSTOM;
            case CONTAIN:
                ContainCondition containCondition = (ContainCondition) condition;
                if (containCondition.getContainConditionType() != ContainConditionType.TEXT)
                    return false;
                String text = ((ContainTextCondition) containCondition).getValue();
                // A null text is treated as empty and so stays in the plain part.
                if (text == null)
                    text = "";
                return text.startsWith("=");
            default:
                return false;
        }
    }

    /**
     * Appends the rule to the group whose key is equal by zzk.equals, or opens a new group at the
     * end. Example: rules 1 and 3 on A1:A5 and rule 2 on B1 give the groups [A1:A5: 1, 3] and [B1:
     * 2].
     */
    private void addRule(zzl ruleEntry, boolean extension) {
        ArrayList<Map.Entry<zzk, ArrayList<zzl>>> entries
            = extension ? extensionEntries : standardEntries;
        zzk key = new zzk(ruleEntry.zzaInternal().getAppliesTo(), ruleEntry.zzaInternal().isFlag());
        ArrayList<zzl> rules = null;
        // Rules whose isFlag is true never join an existing group; each one gets its own entry,
        // even with an equal key.
        if (!ruleEntry.zzaInternal().isFlag()) {
            for (Map.Entry<zzk, ArrayList<zzl>> entry : entries) {
                if (entry.getKey().equals(key)) {
                    rules = entry.getValue();
                    break;
                }
            }
        }
        // The assignment inside the call both stores the new list in the entry and keeps it in
        // rules for the add below.
        if (rules == null)
            entries.add(new AbstractMap.SimpleEntry<zzk, ArrayList<zzl>>(key, rules = new ArrayList<zzl>()));
        rules.add(ruleEntry);
    }

    /**
     * Keeps the text before the index returned for SEPARATORS when that index is positive, and
     * otherwise the whole value; an index of 2 on "A1:B5" gives "A1".
     */
    private static String trimAtSeparator(String value) {
        int index = com.miretia.internal.core.zzaw.zzdInternal(value, SEPARATORS);
        return index > 0 ? value.substring(0, index) : value;
    }
}
