/*
 * Reads conditional-formatting markup into a ConditionalFormatRuleCollection, turning each cfRule
 * element into a ConditionalFormatRule with a typed condition, thresholds, colors and a
 * differential style. The worksheet-level zzaInternal passes each conditionalFormatting child to
 * the element-level zzaInternal, which calls readRule for every cfRule and then stamps the sqref
 * range onto the rules it got back. A rule with a priority is created fresh and queued in
 * pendingRules. A rule without one but with an id is looked up in rulesById, which only holds ids
 * recorded from extension blocks of rules read earlier, so the base rules must be read first. The
 * no-argument zzaInternal must run last, because only it sorts the queue and adds rules to the
 * collection.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.openxml.xml.zza;
import com.miretia.spreadsheet.SpreadsheetIcon;
import com.miretia.spreadsheet.SpreadsheetIconStyle;
import com.miretia.spreadsheet.conditionalformatting.AboveOrBelowAverageCondition;
import com.miretia.spreadsheet.conditionalformatting.ColorScaleCondition;
import com.miretia.spreadsheet.conditionalformatting.ConditionalFormatRule;
import com.miretia.spreadsheet.conditionalformatting.ConditionalFormatRuleCollection;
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
import com.miretia.spreadsheet.conditionalformatting.FormatCondition;
import com.miretia.spreadsheet.conditionalformatting.FormulaCondition;
import com.miretia.spreadsheet.conditionalformatting.IconSetCondition;
import com.miretia.spreadsheet.conditionalformatting.TopOrBottomRankedCondition;
import com.miretia.spreadsheet.conditionalformatting.UniqueOrDuplicateCondition;
import com.miretia.spreadsheet.internal.openxml.zzb.zzb;
import com.miretia.spreadsheet.internal.openxml.zzb.zze;
import com.miretia.spreadsheet.internal.styles.zzaa;
import com.miretia.spreadsheet.internal.styles.zzi;
import com.miretia.spreadsheet.internal.styles.zzm;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

public final class zzg {
    /**
     * Target that the final no-argument zzaInternal fills; readRule also passes it to
     * ConditionalFormatRule.create.
     */
    private ConditionalFormatRuleCollection ruleCollection;
    /**
     * Differential style table; readRule looks up a rule's dxfId here before falling back to an
     * inline dxf child.
     */
    private zzb dxfStyles;

    /**
     * Every newly created rule paired with its priority attribute, in read order; nothing reaches
     * ruleCollection until the final no-argument zzaInternal sorts and flushes this list.
     */
    private final ArrayList<Map.Entry<Integer, ConditionalFormatRule>> pendingRules = new ArrayList<>();
    /**
     * Maps extension ids found in a rule's extLst to that rule, so a later cfRule carrying the
     * same id and no priority merges its data into the existing rule instead of creating one.
     */
    private final HashMap<String, ConditionalFormatRule> rulesById = new HashMap<>();

    public zzg(ConditionalFormatRuleCollection ruleCollection, zzb dxfStyles) {
        this.ruleCollection = ruleCollection;
        this.dxfStyles = dxfStyles;
    }

    /**
     * Handles one conditionalFormatting element. The range starts as the sqref attribute, and a
     * child sqref element replaces it, so the child wins when both exist. Rules that readRule
     * returns as null, those with neither a priority nor a known id, are dropped here.
     */
    public void zzaInternal(zza element, boolean isX14) {
        // Read attributes.
        boolean isPivot = element.zzaInternal("pivot", false);
        var sqrefValues = element.zzaInternal("sqref");

        // Process child elements.
        var rules = new ArrayList<ConditionalFormatRule>();
        Iterator<?> iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            var e = (zza) iterator.next();
            switch (e.zzaInternal()) {
                case "cfRule" -> {
                    var rule = readRule(e, isX14);
                    if (rule != null)
                        rules.add(rule);
                }
                case "sqref" ->
                    sqrefValues = e.zzfInternal();
            }
        }

        // Apply element range to rules.
        if (!zzaw.zzaInternal(sqrefValues)) {
            // Only rules from this element get the range and the pivot flag, and only when
            // sqrefValues passes the zzaw.zzaInternal test. If it does not, the rules keep
            // whatever range they already had. Merged rules come back from rulesById and get this
            // element's range as well.
            for (var rule : rules) {
                rule.setAppliesTo(sqrefValues);
                rule.setFlag(isPivot);
            }
        }
    }

    /**
     * Walks the direct children of the given element and reads each conditionalFormatting child
     * with isX14 set to true. Other children are ignored.
     */
    public void zzaInternal(zza worksheet) {
        Iterator<?> iterator = worksheet.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            var conditionalFormatting = (zza) iterator.next();
            if ("conditionalFormatting".equals(conditionalFormatting.zzaInternal()))
                zzaInternal(conditionalFormatting, true);
        }
    }

    /**
     * Sorts pending rules by descending priority number, so priorities 1, 3, 2 are added in the
     * order 3, 2, 1. It then adds each rule whose applies-to value fails the zzaw.zzaInternal
     * test; the others are left out of the collection.
     */
    public void zzaInternal() {
        // Apply conditional formatting rules according to their priorities.
        pendingRules.sort((e1, e2) -> e2.getKey() - e1.getKey());
        for (var entry : pendingRules) {
            if (!zzaw.zzaInternal(entry.getValue().getAppliesTo()))
                ruleCollection.add(entry.getValue());
        }
    }

    /**
     * Reads a single rule from {@code <cfRule>} element.
     */
    private ConditionalFormatRule readRule(zza element, boolean isX14) {
        // Read attributes.
        String type = element.zzaInternal("type");
        String text = element.zzaInternal("text");
        String id = element.zzaInternal("id");
        // A value of -1 marks a missing attribute: a dxfId below zero skips the style table
        // lookup, and a priority below zero means no new rule is created.
        int dxfId = element.zzaInternal("dxfId", -1);
        int priority = element.zzaInternal("priority", -1);

        // A rank of 0 stands for no rank given; createTopOrBottom only sets ranks above zero.
        int top10Rank = element.zzaInternal("rank", 0);
        int aboveAverageStdDev = element.zzaInternal("stdDev", 0);

        boolean stopIfTrue = element.zzaInternal("stopIfTrue", false);
        // Defaults to true, so a missing aboveAverage attribute yields an above-average condition.
        boolean isAboveAverage = element.zzaInternal("aboveAverage", true);
        boolean isPercentage = element.zzaInternal("percent", false);
        boolean isBottom = element.zzaInternal("bottom", false);
        boolean isEqualAverage = element.zzaInternal("equalAverage", false);

        // Returns a ContainValueOperator, a ContainTextOperator or null, hence the Object type;
        // createContainCondition dispatches on which one it is.
        var operator = parseOperator(element.zzaInternal("operator"));
        var timePeriod = parseTimePeriod(element.zzaInternal("timePeriod"));

        // Create a new rule or find the one registered under the extension id.
        ConditionalFormatRule rule = null;
        // The priority test comes before the id test, so an element with both always creates a new
        // rule. An element with neither, or with an id not yet registered, yields null and is
        // skipped by the caller.
        if (priority >= 0) {
            rule = ConditionalFormatRule.create(ruleCollection);
            pendingRules.add(new AbstractMap.SimpleEntry<>(priority, rule));
        } else if (id != null) {
            rule = rulesById.get(id);
        }
        if (rule == null)
            return null;
        rule.setStopIfTrue(stopIfTrue);

        // Read remaining conditional formatting parameters.
        var formulas = new ArrayList<String>();
        zzi fontDxfStyle = null;
        ColorScaleCondition colorScaleCondition = null;
        DataBarCondition dataBarCondition = null;
        IconSetCondition iconSetCondition = null;
        String id2 = null;

        // When several children of the same kind appear, the last colorScale, dataBar, iconSet,
        // dxf or extLst wins. Formula children accumulate in document order instead.
        Iterator<?> iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            var e = (zza) iterator.next();
            switch (e.zzaInternal()) {
                case "formula", "f" ->
                    formulas.add(zzbk.zzaInternal(e.zzfInternal()));
                case "colorScale" ->
                    colorScaleCondition = readColorScale(e, rule);
                case "dataBar" ->
                    dataBarCondition = readDataBar(e, rule, isX14);
                case "iconSet" ->
                    iconSetCondition = readIconSet(e, rule);
                // An inline dxf child is parsed into a style that is used only when dxfId is
                // absent or does not resolve in dxfStyles.
                case "dxf" ->
                    fontDxfStyle = com.miretia.spreadsheet.internal.openxml.zzb.zzg.zzaInternal(e, (zzaa) null);
                // The id found in the extension block is stored in rulesById after the loop, keyed
                // to this rule, so a later cfRule with that id can find it.
                case "extLst" ->
                    id2 = readExtensionId(e);
            }
        }

        // Register rule id.
        if (id2 != null)
            rulesById.put(id2, rule);

        // Create rule condition.
        FormatCondition condition = null;
        if (type != null) {
            switch (type) {
                case "colorScale" ->
                    condition = colorScaleCondition;
                case "dataBar" ->
                    condition = dataBarCondition;
                case "iconSet" ->
                    condition = iconSetCondition;
                // cellIs relies entirely on the operator attribute. A missing or unknown operator
                // makes createContainCondition return null, and the rule then falls back to an
                // empty FormulaCondition.
                case "cellIs" ->
                    condition = createContainCondition(rule, operator, formulas, text);
                // For the text types, an explicit operator attribute overrides the type's own
                // default. A value operator such as equal would therefore produce a
                // ContainValueCondition here.
                case "containsText" ->
                    condition = createContainCondition(rule, operator != null ? operator : ContainTextOperator.CONTAINS, formulas, text);
                case "notContainsText" ->
                    condition = createContainCondition(rule, operator != null ? operator : ContainTextOperator.NOT_CONTAINS, formulas, text);
                case "beginsWith" ->
                    condition = createContainCondition(rule, operator != null ? operator : ContainTextOperator.BEGINS_WITH, formulas, text);
                case "endsWith" ->
                    condition = createContainCondition(rule, operator != null ? operator : ContainTextOperator.ENDS_WITH, formulas, text);
                // An unrecognised or missing timePeriod leaves condition null, so the rule falls
                // back to a FormulaCondition.
                case "timePeriod" -> {
                    if (timePeriod.isPresent()) {
                        var containDateCondition = ContainDateCondition.create(rule);
                        containDateCondition.setOperator(timePeriod.get());
                        condition = containDateCondition;
                    }
                }
                case "containsBlanks" ->
                    condition = ContainCondition.create(rule, ContainConditionType.BLANKS);
                case "notContainsBlanks" ->
                    condition = ContainCondition.create(rule, ContainConditionType.NO_BLANKS);
                case "containsErrors" ->
                    condition = ContainCondition.create(rule, ContainConditionType.ERRORS);
                case "notContainsErrors" ->
                    condition = ContainCondition.create(rule, ContainConditionType.NO_ERRORS);
                case "top10" ->
                    condition = createTopOrBottom(rule, isPercentage, isBottom, top10Rank);
                case "aboveAverage" -> {
                    var aboveAverageCondition = AboveOrBelowAverageCondition.create(rule);
                    aboveAverageCondition.setBelow(!isAboveAverage);
                    aboveAverageCondition.setStandardDeviations(aboveAverageStdDev);
                    aboveAverageCondition.setEqual(isEqualAverage);
                    condition = aboveAverageCondition;
                }
                case "uniqueValues" ->
                    condition = UniqueOrDuplicateCondition.create(rule);
                case "duplicateValues" -> {
                    var duplicateCondition = UniqueOrDuplicateCondition.create(rule);
                    duplicateCondition.setDuplicate(true);
                    condition = duplicateCondition;
                }
                case "expression" ->
                    condition = createFormula(rule, formulas);
            }
        }

        // This fallback catches a null or unknown type, and types whose builder yielded nothing,
        // for example colorScale with no colorScale child. The FormulaCondition it creates has no
        // formula set.
        if (condition == null)
            condition = FormulaCondition.create(rule);

        zzi dxfStyle;
        // For example, dxfId 4 with no entry at index 4 in dxfStyles falls back to the inline dxf
        // style, which may itself be null.
        if (dxfId >= 0) {
            var dxfStyle2 = dxfStyles.zzbInternal(dxfId);
            dxfStyle = dxfStyle2 != null ? dxfStyle2 : fontDxfStyle;
        } else {
            dxfStyle = fontDxfStyle;
        }
        condition.setStyleRef(dxfStyle);

        rule.setCondition(condition);
        return rule;
    }

    /**
     * Collects cfvo thresholds and colors, then sizes the scale. The count is the larger list
     * length clamped to 2..3: 4 thresholds and 4 colors give 3, one threshold and no colors give
     * 2, and an empty element also gives 2.
     */
    private static ColorScaleCondition readColorScale(zza element, ConditionalFormatRule rule) {
        // Read thresholds and colors.
        var thresholds = new ArrayList<ConditionalValue>();
        var colors = new ArrayList<zzm>();
        Iterator<?> iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            var e = (zza) iterator.next();
            switch (e.zzaInternal()) {
                case "cfvo" ->
                    thresholds.add(readValue(e));
                case "color" ->
                    colors.add(zze.zzaInternal(e));
            }
        }

        // Process thresholds and colors.
        int colorCount = Math.max(Math.min(Math.max(thresholds.size(), colors.size()), 3), 2);
        ColorScaleCondition condition;
        // Reuses the rule's existing color scale when a merged extension rule is re-read, but only
        // if its point count matches. Otherwise a fresh condition replaces it and the old points
        // are discarded.
        if (rule.getCondition() instanceof ColorScaleCondition scaleScaleCondition2)
            condition = scaleScaleCondition2;
        else
            condition = null;
        if (condition == null || condition.getColorScale().size() != colorCount)
            condition = ColorScaleCondition.create(colorCount, rule);
        // Points beyond the collected thresholds or colors keep the values set by
        // ColorScaleCondition.create; extra thresholds or colors beyond colorCount are ignored.
        for (int i = 0; i < colorCount; i++) {
            if (i < thresholds.size())
                condition.getColorScale().get(i).setValue(thresholds.get(i));
            if (i < colors.size())
                condition.getColorScale().get(i).setColorSource(colors.get(i));
        }
        return condition;
    }

    /**
     * Reuses an existing data bar when extension data is merged into a rule, so attributes read
     * here overwrite what the base element set. Bar lengths default to 10 and 90 when minLength or
     * maxLength is missing.
     */
    private static DataBarCondition readDataBar(zza element, ConditionalFormatRule rule, boolean isX14) {
        DataBarCondition dataBarCondition;
        if (rule.getCondition() instanceof DataBarCondition db)
            dataBarCondition = db;
        else
            dataBarCondition = DataBarCondition.create(rule);

        // Read custom attributes.
        dataBarCondition.getMinimum().setLength(element.zzaInternal("minLength", 10));
        dataBarCondition.getMaximum().setLength(element.zzaInternal("maxLength", 90));

        // showValue is read only for non-x14 elements, and gradient only for x14 ones. An x14
        // extension therefore leaves show-bar-only as the base element set it, while its gradient
        // defaults to true.
        if (!isX14) {
            dataBarCondition.setShowBarOnly(!element.zzaInternal("showValue", true));
        }

        var dataBarStyle = dataBarCondition.getBarStyle();
        if (isX14)
            dataBarStyle.setGradientFill(element.zzaInternal("gradient", true));
        dataBarStyle.setDirection(parseDirection(element.zzaInternal("direction")));
        dataBarStyle.setAxisPosition(parseAxisPosition(element.zzaInternal("axisPosition")));
        // These flags gate the child colors below. A borderColor is ignored unless border is true,
        // and a negative border additionally needs negativeBarBorderColorSameAsPositive to be
        // false, which it is not by default.
        boolean border = element.zzaInternal("border", false);
        boolean negativeSame = element.zzaInternal("negativeBarColorSameAsPositive", false);
        boolean negativeBorderSame = element.zzaInternal("negativeBarBorderColorSameAsPositive", true);

        // Process child elements.
        int index = 0;
        Iterator<?> iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            var e = (zza) iterator.next();
            switch (e.zzaInternal()) {
                case "cfvo" -> {
                    // Only the first two cfvo children map to the minimum and maximum lengths. The
                    // index keeps counting, so any further cfvo children are read past and
                    // ignored.
                    if (index < 2)
                        dataBarCondition.getLengths().get(index).setValue(readValue(e));
                    index++;
                }
                // Both fillColor and color set the same fill, so whichever appears last wins.
                case "fillColor", "color" ->
                    dataBarStyle.setFillRef(zze.zzaInternal(e));
                case "borderColor" -> {
                    if (border)
                        dataBarStyle.setBorderRef(zze.zzaInternal(e));
                }
                case "negativeFillColor" -> {
                    if (!negativeSame)
                        dataBarStyle.setNegativeFillRef(zze.zzaInternal(e));
                }
                case "negativeBorderColor" -> {
                    if (border && !negativeBorderSame)
                        dataBarStyle.setNegativeBorderRef(zze.zzaInternal(e));
                }
                case "axisColor" ->
                    dataBarStyle.setAxisRef(zze.zzaInternal(e));
            }
        }
        return dataBarCondition;
    }

    /**
     * Sets the icon style from the iconSet attribute, where a missing or unknown name gives
     * THREE_TRAFFIC_LIGHTS, then fills icons from the children. The icon list is read after
     * setIconStyle is called.
     */
    private static IconSetCondition readIconSet(zza element, ConditionalFormatRule rule) {
        IconSetCondition iconSetCondition;
        if (rule.getCondition() instanceof IconSetCondition i)
            iconSetCondition = i;
        else
            iconSetCondition = IconSetCondition.create(rule);

        // Read custom attributes.
        iconSetCondition.setIconStyle(zzaInternal(element.zzaInternal("iconSet")));
        iconSetCondition.setReverseIconOrder(element.zzaInternal("reverse", false));
        iconSetCondition.setShowIconOnly(!element.zzaInternal("showValue", true));

        // Process child elements.
        int index1 = 0;
        int index2 = 0;
        Iterator<?> iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            var e = (zza) iterator.next();
            switch (e.zzaInternal()) {
                case "cfvo" -> {
                    if (index1 < iconSetCondition.getIcons().size()) {
                        var icon = iconSetCondition.getIcons().get(index1);
                        // readValue stores the cfvo gte attribute, default true, in this holder,
                        // which then becomes the icon's equal flag.
                        var equalFlag = new zzad<Boolean>();
                        icon.setValue(readValue(e, equalFlag));
                        icon.setEqual(equalFlag.zzaInternal());
                    }
                    index1++;
                }
                case "cfIcon" -> {
                    if (index2 < iconSetCondition.getIcons().size())
                        iconSetCondition.getIcons().get(index2).setIcon(readIcon(e));
                    index2++;
                }
            }
        }
        return iconSetCondition;
    }

    /**
     * Scans ext children of an extLst for the one whose uri passes zzaw.zzbInternal against the
     * fixed identifier. It returns the text of that ext's first id child, or null when there is no
     * match or no id.
     */
    private static String readExtensionId(zza element) {
        Iterator<?> iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            var e = (zza) iterator.next();
            if ("ext".equals(e.zzaInternal())) {
                if (zzaw.zzbInternal(e.zzaInternal("uri"), "{B025F937-C7B1-47D3-B67F-A62EFF666E3E}")) {
                    Iterator<?> iterator2 = e.zzcInternal().zzaInternal();
                    while (iterator2.hasNext()) {
                        var e2 = (zza) iterator2.next();
                        if ("id".equals(e2.zzaInternal()))
                            return e2.zzfInternal();
                    }
                }
            }
        }
        return null;
    }

    /**
     * The operator's runtime type picks the condition kind. Value conditions parse the first
     * formula, and a second one only for BETWEEN and NOT_BETWEEN. Text conditions prefer the text
     * attribute and otherwise use the last formula. A null or other operator returns null, which
     * sends the caller to its FormulaCondition fallback.
     */
    private static ContainCondition createContainCondition(ConditionalFormatRule rule, Object operator, List<String> formulas, String text) {
        if (operator instanceof ContainValueOperator valueOp) {
            var condition = ContainValueCondition.create(rule);
            condition.setOperator(valueOp);

            Object value1 = null;
            Object value2 = null;

            if (formulas.size() >= 1)
                value1 = parseOperand(formulas.get(0), true);

            if (condition.getOperator() == ContainValueOperator.BETWEEN || condition.getOperator() == ContainValueOperator.NOT_BETWEEN) {
                if (formulas.size() >= 2)
                    value2 = parseOperand(formulas.get(1), true);
            }

            if (value1 != null)
                condition.setValue(value1);
            if (value2 != null)
                condition.setValue2(value2);
            return condition;

        } else if (operator instanceof ContainTextOperator textOp) {
            var condition = ContainTextCondition.create(rule);
            condition.setOperator(textOp);

            String value;

            if (text != null)
                value = text;
            else if (formulas.size() >= 1)
                value = (String) parseOperand(formulas.get(formulas.size() - 1), false);
            else
                value = null;

            if (value != null)
                condition.setValue(value);
            return condition;

        } else {
            return null;
        }
    }

    /**
     * A rank of zero or below leaves the rank that TopOrBottomRankedCondition.create set.
     */
    private static TopOrBottomRankedCondition createTopOrBottom(ConditionalFormatRule rule, boolean percentage, boolean bottom, int n) {
        var topOrBottomCondition = TopOrBottomRankedCondition.create(rule);
        topOrBottomCondition.setPercent(percentage);
        topOrBottomCondition.setBottom(bottom);
        if (n > 0)
            topOrBottomCondition.setRank(n);
        return topOrBottomCondition;
    }

    /**
     * Uses the first formula that fails the zzaw.zzaInternal test; any later formulas are ignored,
     * and with none the condition has no formula.
     */
    private static FormulaCondition createFormula(ConditionalFormatRule rule, List<String> formulas) {
        var condition = FormulaCondition.create(rule);
        for (var formula : formulas) {
            if (!zzaw.zzaInternal(formula)) {
                condition.setFormula(formula);
                break;
            }
        }
        return condition;
    }

    /**
     * With parseValue set, an expression accepted by zzag.zzeInternal is converted by
     * zzag.zzfInternal, and failing that one accepted by zzag.zzgInternal is converted by
     * zzag.zzbInternal using Locale.ROOT. Only if neither accepts it is the text treated as a
     * string literal or a formula.
     */
    private static Object parseOperand(String expression, boolean parseValue) {
        // Returns a parsed value, unquoted text for a string literal, or otherwise the expression as a formula.
        if (zzaw.zzaInternal(expression))
            return null;
        if (parseValue) {
            if (zzag.zzeInternal(expression))
                return zzag.zzfInternal(expression);
            if (zzag.zzgInternal(expression))
                return zzag.zzbInternal(expression, Locale.ROOT);
        }
        // A length of at least two keeps a lone quote character from counting as a literal. For
        // the input "say ""hi""" the outer quotes are cut, then each doubled quote collapses,
        // giving say "hi". A quoted "=x" or an unquoted A1*2 becomes ="=x" or =A1*2.
        if (expression.length() >= 2 && expression.startsWith("\"") && expression.endsWith("\"")) {
            // Quoted text starting with "=" is kept as a formula.
            if (expression.charAt(1) != '=') {
                // Remove first and last characters.
                expression = expression.substring(1, 1 + expression.length() - 2);
                // Unescape quotes.
                expression = expression.replace("\"\"", "\"");
                return expression;
            }
        }
        return "=" + expression;
    }

    /**
     * Same as the two-argument form, but the gte flag is written to a throwaway holder and lost.
     */
    private static ConditionalValue readValue(zza element) {
        return readValue(element, new zzad<Boolean>());
    }

    /**
     * The val attribute is replaced by the first f child when one exists. The three numeric types
     * parse the text with parseNumber and so receive NaN when zzag.zzgInternal rejects it.
     * AUTOMATIC, LOWEST and HIGHEST return shared constants and ignore the text, and an unknown
     * type gives NONE.
     */
    private static ConditionalValue readValue(zza element, zzad<Boolean> equalFlagHolder) {
        // Attributes.
        equalFlagHolder.zzaInternal(element.zzaInternal("gte", true));
        var type = parseValueType(element.zzaInternal("type"));
        String formulaText = zzbk.zzaInternal(element.zzaInternal("val"));

        // Child elements.
        Iterator<?> iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            var e = (zza) iterator.next();
            if (zzaw.zzaInternal(e.zzaInternal(), "f")) {
                formulaText = zzbk.zzaInternal(e.zzfInternal());
                break;
            }
        }

        // Finish.
        var numberText = formulaText;
        return switch (type) {
            case AUTOMATIC -> ConditionalValue.AUTOMATIC;
            case LOWEST -> ConditionalValue.LOWEST;
            case HIGHEST -> ConditionalValue.HIGHEST;
            case NUMBER -> ConditionalValue.fromNumber(parseNumber(numberText));
            case PERCENT -> ConditionalValue.fromPercent(parseNumber(numberText));
            case PERCENTILE -> ConditionalValue.fromPercentile(parseNumber(numberText));
            case FORMULA -> ConditionalValue.fromFormula(formulaText);
            default -> ConditionalValue.NONE;
        };
    }

    /**
     * Builds an icon from the cfIcon's iconSet name, mapped the same way as the rule's own icon
     * style, and its iconId attribute.
     */
    private static SpreadsheetIcon readIcon(zza element) {
        return new SpreadsheetIcon(
            zzaInternal(element.zzaInternal("iconSet")),
            element.zzcInternal("iconId"));
    }

    /**
     * Both autoMin and autoMax map to AUTOMATIC; a null or unlisted type gives NONE, which
     * readValue turns into ConditionalValue.NONE.
     */
    private static ConditionalValueType parseValueType(String value) {
        return switch (value != null ? value : "") {
            case "num" -> ConditionalValueType.NUMBER;
            case "percent" -> ConditionalValueType.PERCENT;
            case "min" -> ConditionalValueType.LOWEST;
            case "max" -> ConditionalValueType.HIGHEST;
            case "autoMin", "autoMax" -> ConditionalValueType.AUTOMATIC;
            case "percentile" -> ConditionalValueType.PERCENTILE;
            case "formula" -> ConditionalValueType.FORMULA;
            default -> ConditionalValueType.NONE;
        };
    }

    /**
     * The operator names containsText and notContains map to text operators, and the comparison
     * names map to value operators. Null or any other name returns null, which cellIs cannot
     * handle and the text types replace with their defaults.
     */
    private static Object parseOperator(String value) {
        return switch (value != null ? value : "") {
            case "lessThan" -> ContainValueOperator.LESS_THAN;
            case "lessThanOrEqual" -> ContainValueOperator.LESS_THAN_OR_EQUAL;
            case "equal" -> ContainValueOperator.EQUAL;
            case "notEqual" -> ContainValueOperator.NOT_EQUAL;
            case "greaterThanOrEqual" -> ContainValueOperator.GREATER_THAN_OR_EQUAL;
            case "greaterThan" -> ContainValueOperator.GREATER_THAN;
            case "between" -> ContainValueOperator.BETWEEN;
            case "notBetween" -> ContainValueOperator.NOT_BETWEEN;
            case "containsText" -> ContainTextOperator.CONTAINS;
            case "notContains" -> ContainTextOperator.NOT_CONTAINS;
            case "beginsWith" -> ContainTextOperator.BEGINS_WITH;
            case "endsWith" -> ContainTextOperator.ENDS_WITH;
            default -> null;
        };
    }

    /**
     * An empty Optional for null or unknown names lets readRule skip building a date condition.
     */
    private static Optional<ContainDateOperator> parseTimePeriod(String value) {
        return Optional.ofNullable(switch (value != null ? value : "") {
            case "lastWeek" -> ContainDateOperator.LAST_WEEK;
            case "thisWeek" -> ContainDateOperator.THIS_WEEK;
            case "nextWeek" -> ContainDateOperator.NEXT_WEEK;
            case "lastMonth" -> ContainDateOperator.LAST_MONTH;
            case "thisMonth" -> ContainDateOperator.THIS_MONTH;
            case "nextMonth" -> ContainDateOperator.NEXT_MONTH;
            case "yesterday" -> ContainDateOperator.YESTERDAY;
            case "today" -> ContainDateOperator.TODAY;
            case "tomorrow" -> ContainDateOperator.TOMORROW;
            case "last7Days" -> ContainDateOperator.LAST_7_DAYS;
            default -> null;
        });
    }

    /**
     * Public so other readers can share the mapping. The suffixed name 3Symbols2 maps to
     * THREE_SYMBOLS while plain 3Symbols maps to THREE_SYMBOLS_CIRCLED. Null and every unlisted
     * name give THREE_TRAFFIC_LIGHTS.
     */
    public static SpreadsheetIconStyle zzaInternal(String value) {
        return switch (value != null ? value : "") {
            case "3Arrows" -> SpreadsheetIconStyle.THREE_ARROWS;
            case "3ArrowsGray" -> SpreadsheetIconStyle.THREE_ARROWS_GRAY;
            case "3TrafficLights2" -> SpreadsheetIconStyle.THREE_TRAFFIC_LIGHTS_RIMMED;
            case "4TrafficLights" -> SpreadsheetIconStyle.FOUR_TRAFFIC_LIGHTS;
            case "3Signs" -> SpreadsheetIconStyle.THREE_SIGNS;
            case "3Symbols2" -> SpreadsheetIconStyle.THREE_SYMBOLS;
            case "3Symbols" -> SpreadsheetIconStyle.THREE_SYMBOLS_CIRCLED;
            case "4RedToBlack" -> SpreadsheetIconStyle.FOUR_RED_TO_BLACK;
            case "NoIcons" -> SpreadsheetIconStyle.NONE;
            case "3Flags" -> SpreadsheetIconStyle.THREE_FLAGS;
            case "4Rating" -> SpreadsheetIconStyle.FOUR_RATINGS;
            case "5Rating" -> SpreadsheetIconStyle.FIVE_RATINGS;
            case "5Quarters" -> SpreadsheetIconStyle.FIVE_QUARTERS;
            case "3Stars" -> SpreadsheetIconStyle.THREE_STARS;
            case "3Triangles" -> SpreadsheetIconStyle.THREE_TRIANGLES;
            case "5Boxes" -> SpreadsheetIconStyle.FIVE_BOXES;
            case "4Arrows" -> SpreadsheetIconStyle.FOUR_ARROWS;
            case "4ArrowsGray" -> SpreadsheetIconStyle.FOUR_ARROWS_GRAY;
            case "5Arrows" -> SpreadsheetIconStyle.FIVE_ARROWS;
            case "5ArrowsGray" -> SpreadsheetIconStyle.FIVE_ARROWS_GRAY;
            default -> SpreadsheetIconStyle.THREE_TRAFFIC_LIGHTS;
        };
    }

    /**
     * A null or unknown direction gives CONTEXT.
     */
    private static DataBarDirection parseDirection(String value) {
        return switch (value != null ? value : "") {
            case "leftToRight" -> DataBarDirection.LEFT_TO_RIGHT;
            case "rightToLeft" -> DataBarDirection.RIGHT_TO_LEFT;
            default -> DataBarDirection.CONTEXT;
        };
    }

    /**
     * Only middle and none are recognised; null and every other value give AUTOMATIC.
     */
    private static DataBarAxisPosition parseAxisPosition(String value) {
        return switch (value != null ? value : "") {
            case "middle" -> DataBarAxisPosition.MIDPOINT;
            case "none" -> DataBarAxisPosition.NONE;
            default -> DataBarAxisPosition.AUTOMATIC;
        };
    }

    /**
     * Returns NaN instead of failing, so a missing or unreadable val still yields a
     * ConditionalValue, only with a NaN number.
     */
    private static double parseNumber(String value) {
        return zzag.zzgInternal(value) ? zzag.zzhInternal(value) : Double.NaN;
    }
}
