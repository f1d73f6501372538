/*
 * Turns the worksheet's conditional format rules into HSSF conditional formatting on the POI
 * sheet. zzaInternal first builds one POI rule per condition through addRule, which collects them
 * in rulesByRange under the rule's appliesTo string, then registers each group with the sheet.
 * Value conditions map to POI comparison rules, while text, blank, error and duplicate tests
 * become formulas that reach the evaluated cell through INDIRECT(ADDRESS(ROW(), COLUMN())). Each
 * built rule gets its style through helper before it is stored, and all rules are collected before
 * any group is registered.
 */
package com.miretia.spreadsheet.internal.zzf;

import com.miretia.internal.core.ArrayUtils;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelColumnCollection;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.RowColumn;
import com.miretia.spreadsheet.conditionalformatting.AboveOrBelowAverageCondition;
import com.miretia.spreadsheet.conditionalformatting.ColorScaleCondition;
import com.miretia.spreadsheet.conditionalformatting.ConditionalFormatRule;
import com.miretia.spreadsheet.conditionalformatting.ContainCondition;
import com.miretia.spreadsheet.conditionalformatting.ContainDateCondition;
import com.miretia.spreadsheet.conditionalformatting.ContainTextCondition;
import com.miretia.spreadsheet.conditionalformatting.ContainValueCondition;
import com.miretia.spreadsheet.conditionalformatting.ContainValueOperator;
import com.miretia.spreadsheet.conditionalformatting.DataBarCondition;
import com.miretia.spreadsheet.conditionalformatting.FormatCondition;
import com.miretia.spreadsheet.conditionalformatting.FormulaCondition;
import com.miretia.spreadsheet.conditionalformatting.IconSetCondition;
import com.miretia.spreadsheet.conditionalformatting.TopOrBottomRankedCondition;
import com.miretia.spreadsheet.conditionalformatting.UniqueOrDuplicateCondition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFConditionalFormattingRule;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSheetConditionalFormatting;
import org.apache.poi.ss.util.CellRangeAddress;

public class zze {

    final zza zzfInternal;
    final ExcelWorksheet zzaInternal;
    private final HSSFSheet sheet;
    private final zzab context;
    private final HSSFSheetConditionalFormatting sheetFormatting;

    /**
     * Receives each condition's style reference together with the newly built POI rule to give
     * that rule its formatting.
     */
    private final zzg helper = new zzg(this);

    zze(ExcelWorksheet worksheet, HSSFSheet sheet, zzab context) {
        this.zzaInternal = worksheet;
        this.sheet = sheet;
        this.context = context;
        // Fetched once, so every rule is both created and registered through the same sheet
        // object.
        this.sheetFormatting = sheet.getSheetConditionalFormatting();
        // Taken from context at construction; context is not used again after this.
        zzfInternal = context.zzaInternal();
    }

    //TODO: Add support for rest of the conditional format rules.
    public void zzaInternal() {
        // Rules are visited in the worksheet's order, which decides both the map's key order and
        // the order of rules within a group.
        for (ConditionalFormatRule rule : zzaInternal.getConditionalFormatting()) {
            addRule(rule);
        }

        for (Map.Entry<String, ArrayList<HSSFConditionalFormattingRule>> entry : rulesByRange.entrySet()) {
            // One key can hold several ranges separated by spaces, for example "A1:B2 D4", which
            // become two addresses applied together.
            String[] ranges = entry.getKey().split(" ");
            normalizeRanges(ranges);
            CellRangeAddress[] cellRangeAddresses = ArrayUtils.zzaInternal(ranges, CellRangeAddress::valueOf, CellRangeAddress.class);
            // HSSF conditional formatting accepts at most three rules per call, so a group is
            // registered in slices starting at i with Math.min(3, size - i) rules; seven rules
            // give calls with 3, 3 and 1.
            for (int i = 0 ; i < entry.getValue().size(); i+=3) {
                sheetFormatting.addConditionalFormatting(cellRangeAddresses, com.miretia.internal.core.collections.zzj.zzcInternal(com.miretia.internal.core.collections.zzj.zzbInternal(entry.getValue(), i), Math.min(3, entry.getValue().size() - i)).toArray(new HSSFConditionalFormattingRule[0]));
            }
        }
    }

    private void addRule(ConditionalFormatRule rule){
        FormatCondition condition = rule.getCondition();
        HSSFConditionalFormattingRule poiRule = null;
        // A type missing from this switch leaves poiRule null, so the rule is ignored.
        switch (condition.getConditionType()) {
            case COLOR_SCALE:
                poiRule = createColorScaleRule((ColorScaleCondition)condition);
                break;
            case DATA_BAR:
                poiRule = createDataBarRule((DataBarCondition)condition);
                break;
            case ICON_SET:
                poiRule = createIconSetRule((IconSetCondition)condition);
                break;
            case CONTAIN:
                poiRule = createContainRule((ContainCondition) condition);
                break;
            case TOP_OR_BOTTOM_RANKED:
                poiRule = createTopOrBottomRankedRule((TopOrBottomRankedCondition) condition);
                break;
            case ABOVE_OR_BELOW_AVERAGE:
                poiRule = createAboveOrBelowAverageRule((AboveOrBelowAverageCondition)condition);
                break;
            case UNIQUE_OR_DUPLICATE:
                poiRule = createUniqueOrDuplicateRule((UniqueOrDuplicateCondition)condition);
                break;
            case FORMULA:
                poiRule = createFormulaRule((FormulaCondition)condition);
                break;
        }
        // Returning before the map is touched means a range only gets an entry once it has a built
        // rule, so no group is ever registered empty.
        if(poiRule == null) return;

        // Keys match by exact string, so the same cells written differently, such as with another
        // range order, form separate groups.
        if(!rulesByRange.containsKey(rule.getAppliesTo())) {
            rulesByRange.put(rule.getAppliesTo(), new ArrayList<>());
        }

        rulesByRange.get(rule.getAppliesTo()).add(poiRule);
    }

    private HSSFConditionalFormattingRule createColorScaleRule(ColorScaleCondition condition) {
        return null;
    }

    private HSSFConditionalFormattingRule createDataBarRule(DataBarCondition condition) {
        return null;
    }

    private HSSFConditionalFormattingRule createIconSetRule(IconSetCondition condition) {
        return null;
    }

    /**
     * Any ContainCondition that is none of the three subclasses falls through to the blank and
     * error tests, which throw for other contain types.
     */
    private HSSFConditionalFormattingRule createContainRule(ContainCondition condition) {
        if(condition instanceof ContainValueCondition) {
            return createContainValueRule((ContainValueCondition) condition);
        } else if(condition instanceof ContainTextCondition) {
            return createContainTextRule((ContainTextCondition) condition);
        } else if(condition instanceof ContainDateCondition) {
            return createContainDateRule((ContainDateCondition) condition);
        }

        return createContainTypeRule(condition);
    }

    private HSSFConditionalFormattingRule createContainValueRule(ContainValueCondition condition) {
        HSSFConditionalFormattingRule result;
        byte operatorCode = toOperatorCode(condition.getOperator());
        String v1 = toText(condition.getValue());
        // Only BETWEEN (1) and NOT_BETWEEN (2) take a second bound; every other operator is built
        // with v1 alone.
        if(operatorCode == 1 || operatorCode == 2) {
            String v2 = toText(condition.getValue2());
            result = sheetFormatting.createConditionalFormattingRule(operatorCode, v1, v2);
        } else {
            result = sheetFormatting.createConditionalFormattingRule(operatorCode, v1);
        }
        helper.zza(condition.getStyleRef(), result);

        return result;
    }
    private String toText(Object value) {
        // Locale.ROOT is passed rather than the default locale, so the rendered number text does
        // not depend on the machine's settings.
        String result = com.miretia.internal.core.zzc.zzbInternal(value, Locale.ROOT);
        return zzv.zzaInternal(result);
    }

    private HSSFConditionalFormattingRule createContainTextRule(ContainTextCondition condition) {
        // Values starting with '=' are skipped.
        if(condition.getValue().startsWith("=")){
            // A null result makes addRule drop this rule.
            return null;
        }

        String formula;
        String text = condition.getValue().replace("\"", "\"\"");
        switch (condition.getOperator()) {
            case CONTAINS:
                // INDIRECT(ADDRESS(ROW(), COLUMN())) refers to the cell being evaluated, so the
                // formula does not depend on where the range starts. Double quotes in the text are
                // doubled.
                formula = String.format("ISNUMBER(SEARCH(\"%s\", INDIRECT(ADDRESS(ROW(), COLUMN()))))", text);
                break;
            case NOT_CONTAINS:
                formula = String.format("NOT(ISNUMBER(SEARCH(\"%s\", INDIRECT(ADDRESS(ROW(), COLUMN())))))", text);
                break;
            case BEGINS_WITH:
                // The length comes from the unescaped value, so doubling quotes does not change
                // it: for ab"c the length is 4 and the formula ends with = "ab""c".
                formula = String.format("LEFT(INDIRECT(ADDRESS(ROW(), COLUMN())), %d) = \"%s\"", condition.getValue().length(), text);
                break;
            case ENDS_WITH:
                formula = String.format("RIGHT(INDIRECT(ADDRESS(ROW(), COLUMN())), %d) = \"%s\"", condition.getValue().length(), text);
                break;
            default:
                // This exception is not caught in this class, so it ends zzaInternal before any
                // group is registered.
                throw new IllegalStateException("Given ContainTextCondition operator was not expected ");
        }

        HSSFConditionalFormattingRule result = sheetFormatting.createConditionalFormattingRule(formula);
        helper.zza(condition.getStyleRef(), result);
        return result;
    }

    /**
     * The codes 1 to 8 follow POI's comparison operator constants for BETWEEN through
     * LESS_THAN_OR_EQUAL, in that order.
     */
    private byte toOperatorCode(ContainValueOperator operator){
        switch (operator){
            case BETWEEN:
                return 1;
            case NOT_BETWEEN:
                return 2;
            case EQUAL:
                return 3;
            case NOT_EQUAL:
                return 4;
            case GREATER_THAN:
                return 5;
            case LESS_THAN:
                return 6;
            case GREATER_THAN_OR_EQUAL:
                return 7;
            case LESS_THAN_OR_EQUAL:
                return 8;
        }
        // Reached only for an operator constant that the switch does not list.
        throw new IllegalStateException("Non existing operator type");
    }

    private HSSFConditionalFormattingRule createContainDateRule(ContainDateCondition condition) {
        return null;
    }

    /**
     * Handles the BLANKS, NO_BLANKS, ERRORS and NO_ERRORS types; any other type throws.
     */
    private HSSFConditionalFormattingRule createContainTypeRule(ContainCondition condition) {
        String formula;
        switch (condition.getContainConditionType()) {
            case BLANKS:
                formula = "ISBLANK(INDIRECT(ADDRESS(ROW(), COLUMN())))";
                break;
            case NO_BLANKS:
                formula = "NOT(ISBLANK(INDIRECT(ADDRESS(ROW(), COLUMN()))))";
                break;
            case ERRORS:
                formula = "ISERROR(INDIRECT(ADDRESS(ROW(), COLUMN())))";
                break;
            case NO_ERRORS:
                formula = "NOT(ISERROR(INDIRECT(ADDRESS(ROW(), COLUMN()))))";
                break;
            default:
                throw new IllegalStateException("Invalid contain condition type");
        }

        HSSFConditionalFormattingRule result = sheetFormatting.createConditionalFormattingRule(formula);
        helper.zza(condition.getStyleRef(), result);
        return result;
    }

    private HSSFConditionalFormattingRule createTopOrBottomRankedRule(TopOrBottomRankedCondition condition) {
        return null;
    }

    private HSSFConditionalFormattingRule createAboveOrBelowAverageRule(AboveOrBelowAverageCondition condition) {
        return null;
    }

    private HSSFConditionalFormattingRule createUniqueOrDuplicateRule(UniqueOrDuplicateCondition condition) {

        String attachedTo = condition.getRule().getAppliesTo();
        // Only a single rectangular range such as "B2:D10" is supported; a lone cell or a
        // space-separated list of ranges produces no rule.
        if(!attachedTo.contains(":") || attachedTo.contains(" ")) {
            return null;
        }
        // For "B2:D10" the corners give zero-based rows 1 and 9, so position becomes $B$2:$D$10.
        String[] startAndEnd = attachedTo.split(":");
        final RowColumn start = CellRange.positionToRowColumn(startAndEnd[0]);
        final RowColumn end = CellRange.positionToRowColumn(startAndEnd[1]);

        // Absolute references keep COUNTIF over the same whole range for every cell. getRow() is
        // zero-based, the reference's row number one-based.
        final String position = "$" + ExcelColumnCollection.columnIndexToName(start.getColumn()) + "$" + (start.getRow() + 1) +
                ":$" + ExcelColumnCollection.columnIndexToName(end.getColumn()) + "$" + (end.getRow() + 1);
        String formula = "COUNTIF("+position+",INDIRECT(ADDRESS(ROW(), COLUMN()))) > 1";
        // Without NOT, a cell matches when its value occurs more than once in the range; the
        // wrapped form matches values found only once.
        if(!condition.isDuplicate()) {
            formula = "NOT(" + formula+")";
        }
        HSSFConditionalFormattingRule result = sheetFormatting.createConditionalFormattingRule(formula);
        helper.zza(condition.getStyleRef(), result);
        return result;
    }

    private HSSFConditionalFormattingRule createFormulaRule(FormulaCondition condition) {
        // The formula goes through the same zzv.zzaInternal conversion that toText applies to
        // comparison values.
        HSSFConditionalFormattingRule result =  sheetFormatting.createConditionalFormattingRule(zzv.zzaInternal(condition.getFormula()));
        helper.zza(condition.getStyleRef(), result);
        return result;
    }

    /**
     * Rewrites the array in place, passing each corner of a range, or a lone cell, through
     * zzv.zzeInternal before CellRangeAddress.valueOf parses it.
     */
    private void normalizeRanges(String[] ranges) {
        for (int i = 0; i < ranges.length; i++) {
            String currentRange = ranges[i];
            if (currentRange.contains(":")) {
                String[] corners = currentRange.split(":");
                ranges[i] = zzv.zzeInternal(corners[0]) + ":" + zzv.zzeInternal(corners[1]);
            } else {
                ranges[i] = zzv.zzeInternal(currentRange);
            }
        }
    }

    /**
     * Declared last but initialized with the instance, so it is ready before addRule first runs;
     * LinkedHashMap keeps ranges in the order first seen.
     */
    private final Map<String, ArrayList<HSSFConditionalFormattingRule>> rulesByRange = new LinkedHashMap<>();
}
