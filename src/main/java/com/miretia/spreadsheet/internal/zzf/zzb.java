/*
 * Reads the conditional formatting of one HSSF sheet into the matching worksheet's conditional
 * formatting. convertAll walks every formatting and sends each rule by condition type: formula
 * rules are matched against fixed formula shapes to become text, blank, error, unique or duplicate
 * conditions, falling back to a plain formula condition, while cell-value rules map by comparison
 * operator. Every condition created has its style filled from the rule by the zzd style converter,
 * and a formatting's ranges are joined into one space-separated range string.
 */
package com.miretia.spreadsheet.internal.zzf;

import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.conditionalformatting.ContainCondition;
import com.miretia.spreadsheet.conditionalformatting.ContainConditionType;
import com.miretia.spreadsheet.conditionalformatting.ContainTextOperator;
import com.miretia.spreadsheet.conditionalformatting.ContainValueCondition;
import com.miretia.spreadsheet.conditionalformatting.ContainValueOperator;
import com.miretia.spreadsheet.conditionalformatting.FormulaCondition;
import com.miretia.spreadsheet.conditionalformatting.UniqueOrDuplicateCondition;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFConditionalFormatting;
import org.apache.poi.hssf.usermodel.HSSFConditionalFormattingRule;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSheetConditionalFormatting;
import org.apache.poi.ss.usermodel.ConditionType;
import org.apache.poi.ss.util.CellRangeAddress;

public class zzb {

    /**
     * Palette mapper of type zza taken from the context, package-visible unlike the other fields.
     */
    final zza zzfInternal;
    private final HSSFSheet sheet;
    private final ExcelWorksheet worksheet;
    private final zzx context;
    private final HSSFSheetConditionalFormatting sheetFormatting;
    private final zzd styleConverter;

    // ISNUMBER(SEARCH("Text",INDIRECT(ADDRESS(ROW(),COLUMN())))))	Contains
    private static final Pattern SEARCH_CONTAINS_PATTERN = Pattern
            .compile("ISNUMBER\\(SEARCH\\(\"((?:[^\"]|\"\")*)\",INDIRECT\\(ADDRESS\\(ROW\\(\\),COLUMN\\(\\)\\)\\)\\)\\)");
    // NOT(ISNUMBER(SEARCH("Text",INDIRECT(ADDRESS(ROW(),COLUMN())))))	Not contains
    private static final Pattern SEARCH_NOT_CONTAINS_PATTERN = Pattern
            .compile("NOT\\(ISNUMBER\\(SEARCH\\(\"((?:[^\"]|\"\")*)\",INDIRECT\\(ADDRESS\\(ROW\\(\\),COLUMN\\(\\)\\)\\)\\)\\)\\)");
    /**
     * Group 1 captures a quoted literal in which doubled quotes stand for one quote; the length
     * argument after the comma is any digit run and is not checked against the text.
     */
    private static final Pattern BEGINS_WITH_PATTERN = Pattern
            .compile("LEFT\\(INDIRECT\\(ADDRESS\\(ROW\\(\\),COLUMN\\(\\)\\)\\),[0-9]+\\)=\"((?:[^\"]|\"\")*)\"");
    /**
     * Same shape with RIGHT, for ends-with rules.
     */
    private static final Pattern ENDS_WITH_PATTERN = Pattern
            .compile("RIGHT\\(INDIRECT\\(ADDRESS\\(ROW\\(\\),COLUMN\\(\\)\\)\\),[0-9]+\\)=\"((?:[^\"]|\"\")*)\"");
    // ISBLANK(INDIRECT(ADDRESS(ROW(),COLUMN())))	Blanks
    private static final String BLANKS_FORMULA = "ISBLANK(INDIRECT(ADDRESS(ROW(),COLUMN())))";
    // NOT(ISBLANK(INDIRECT(ADDRESS(ROW(),COLUMN()))))	No blanks
    private static final String NO_BLANKS_FORMULA = "NOT(ISBLANK(INDIRECT(ADDRESS(ROW(),COLUMN()))))";
    // ISERROR(INDIRECT(ADDRESS(ROW(),COLUMN())))	Errors
    private static final String ERRORS_FORMULA = "ISERROR(INDIRECT(ADDRESS(ROW(),COLUMN())))";
    // NOT(ISERROR(INDIRECT(ADDRESS(ROW(),COLUMN()))))	No errors
    private static final String NO_ERRORS_FORMULA = "NOT(ISERROR(INDIRECT(ADDRESS(ROW(),COLUMN()))))";
    // COUNTIF($A$4:$I$7,INDIRECT(ADDRESS(ROW(),COLUMN())))>1	Duplicates
    private static final Pattern DUPLICATE_PATTERN = Pattern
            .compile("COUNTIF\\(\\$[A-Z]+\\$[0-9]+:\\$[A-Z]+\\$[0-9]+,INDIRECT\\(ADDRESS\\(ROW\\(\\),COLUMN\\(\\)\\)\\)\\)>1");
    // NOT(COUNTIF($A$4:$I$7,INDIRECT(ADDRESS(ROW(),COLUMN())))>1)	Unique
    private static final Pattern UNIQUE_PATTERN = Pattern
            .compile("NOT\\(COUNTIF\\(\\$[A-Z]+\\$[0-9]+:\\$[A-Z]+\\$[0-9]+,INDIRECT\\(ADDRESS\\(ROW\\(\\),COLUMN\\(\\)\\)\\)\\)>1\\)");

    public zzb(HSSFSheet sheet, ExcelWorksheet worksheet, zzx context) {
        this.sheet = sheet;
        this.worksheet = worksheet;
        this.context = context;

        // The HSSF formatting container is fetched once and reused by convertAll.
        this.sheetFormatting = sheet.getSheetConditionalFormatting();
        this.styleConverter = new zzd(this);

        this.zzfInternal = context.zzdInternal();
    }

    /**
     * Runs from the highest index down to 0, so conditions are added to the worksheet in reverse
     * of their HSSF order.
     */
    public void convertAll() {
        // From last to first
        for (int i = sheetFormatting.getNumConditionalFormattings() - 1; i >= 0; --i) {
            HSSFConditionalFormatting formatting = sheetFormatting.getConditionalFormattingAt(i);
            convertFormatting(formatting);
        }
    }

    private void convertFormatting(HSSFConditionalFormatting formatting) {
        // Every rule of a formatting is converted against the same ranges.
        for (int ruleNum = 0; ruleNum < formatting.getNumberOfRules(); ++ruleNum) {
            convertRule(formatting.getRule(ruleNum), formatting.getFormattingRanges());
        }
    }

    private void convertRule(HSSFConditionalFormattingRule rule, CellRangeAddress[] ranges) {
        // Types are compared by id; rules that are neither FORMULA nor CELL_VALUE_IS are skipped
        // with nothing added.
        if (rule.getConditionType().id == ConditionType.FORMULA.id) {
            convertFormulaRule(rule, ranges);
        }
        else if (rule.getConditionType().id == ConditionType.CELL_VALUE_IS.id) {
            convertCellValueRule(rule, ranges);
        }
    }

    private void convertFormulaRule(HSSFConditionalFormattingRule rule, CellRangeAddress[] ranges) {
        // Only formula1 is examined, and each shape must match the whole formula through matches()
        // or equals(), so extra spaces or lower-case function names fall through to the plain
        // formula condition.
        String formula = rule.getFormula1();
        ContainCondition condition = null;
        String range = formatRanges(ranges);

        // Contains
        Matcher m = SEARCH_CONTAINS_PATTERN.matcher(formula);
        // Example: ISNUMBER(SEARCH("a""b",INDIRECT(ADDRESS(ROW(),COLUMN())))) captures a""b, and
        // the replace turns it into a"b for the text condition.
        if (m.matches())
            condition = worksheet.getConditionalFormatting().addContainText(range, ContainTextOperator.CONTAINS,
                    m.group(1).replace("\"\"", "\""));

        // Not contains
        m = SEARCH_NOT_CONTAINS_PATTERN.matcher(formula);
        if (m.matches())
            condition = worksheet.getConditionalFormatting().addContainText(range, ContainTextOperator.NOT_CONTAINS,
                    m.group(1).replace("\"\"", "\""));

        // Begins with
        m = BEGINS_WITH_PATTERN.matcher(formula);
        if (m.matches())
            condition = worksheet.getConditionalFormatting().addContainText(range, ContainTextOperator.BEGINS_WITH,
                    m.group(1).replace("\"\"", "\""));

        // Ends with
        m = ENDS_WITH_PATTERN.matcher(formula);
        if (m.matches())
            condition = worksheet.getConditionalFormatting().addContainText(range, ContainTextOperator.ENDS_WITH,
                    m.group(1).replace("\"\"", "\""));

        if (BLANKS_FORMULA.equals(formula))
            condition = worksheet.getConditionalFormatting().addContain(range, ContainConditionType.BLANKS);

        if (NO_BLANKS_FORMULA.equals(formula))
            condition = worksheet.getConditionalFormatting().addContain(range, ContainConditionType.NO_BLANKS);

        if (ERRORS_FORMULA.equals(formula))
            condition = worksheet.getConditionalFormatting().addContain(range, ContainConditionType.ERRORS);

        if (NO_ERRORS_FORMULA.equals(formula))
            condition = worksheet.getConditionalFormatting().addContain(range, ContainConditionType.NO_ERRORS);

        // The eight text, blank and error shapes open with different function calls, so at most
        // one of them adds a condition; returning here keeps a second, formula condition from
        // being added for the same rule.
        if (condition != null) {
            styleConverter.zzaInternal(rule, condition.getStyle());
            return;
        }

        // The COUNTIF range must be absolute on both corners, like $A$4:$I$7, or the formula stays
        // a plain formula condition; that range itself is not used, since the condition covers the
        // rule's own ranges.
        if (DUPLICATE_PATTERN.matcher(formula).matches()) {
            UniqueOrDuplicateCondition uniqueCondition = worksheet.getConditionalFormatting()
                    .addUniqueOrDuplicate(range, true);
            styleConverter.zzaInternal(rule, uniqueCondition.getStyle());
            return;
        }

        // Unique is the NOT(...) form of the duplicate formula, so it can't match the duplicate
        // pattern above.
        if (UNIQUE_PATTERN.matcher(formula).matches()) {
            UniqueOrDuplicateCondition uniqueCondition = worksheet.getConditionalFormatting()
                    .addUniqueOrDuplicate(range, false);
            styleConverter.zzaInternal(rule, uniqueCondition.getStyle());
            return;
        }

        // If didn't match anything special then just add a formula condition.
        FormulaCondition formulaCondition = worksheet.getConditionalFormatting().addFormula(range, formula);
        styleConverter.zzaInternal(rule, formulaCondition.getStyle());
    }

    private String formatRanges(CellRangeAddress[] ranges) {
        // No ranges give an empty string rather than an exception.
        if (ranges.length == 0)
            return "";

        String range = ranges[0].formatAsString();
        for (int i = 1; i < ranges.length; ++i) {
            // Ranges are joined by one space: A1:B2 and D4 become "A1:B2 D4".
            range += " " + ranges[i].formatAsString();
        }
        return range;
    }

    private void convertCellValueRule(HSSFConditionalFormattingRule rule, CellRangeAddress[] ranges) {
        ContainValueCondition condition;
        String range = formatRanges(ranges);

        // Codes 1 to 8 are the cell-value operators named below; only Between and Not between read
        // formula2, and every operand goes through zzv.zzdInternal.
        switch (rule.getComparisonOperation()) {
            case 1: { // Between
                condition = worksheet.getConditionalFormatting().addContainValue(range, ContainValueOperator.BETWEEN,
                        zzv.zzdInternal(rule.getFormula1()), zzv.zzdInternal(rule.getFormula2()));
                break;
            }
            case 2: { // Not between
                condition = worksheet.getConditionalFormatting().addContainValue(range, ContainValueOperator.NOT_BETWEEN,
                        zzv.zzdInternal(rule.getFormula1()), zzv.zzdInternal(rule.getFormula2()));
                break;
            }
            case 3: { // Equal to
                condition = worksheet.getConditionalFormatting().addContainValue(range, ContainValueOperator.EQUAL,
                        zzv.zzdInternal(rule.getFormula1()));
                break;
            }
            case 4: { // Not equal to
                condition = worksheet.getConditionalFormatting().addContainValue(range, ContainValueOperator.NOT_EQUAL,
                        zzv.zzdInternal(rule.getFormula1()));
                break;
            }
            case 5: { // Greater than
                condition = worksheet.getConditionalFormatting().addContainValue(range, ContainValueOperator.GREATER_THAN,
                        zzv.zzdInternal(rule.getFormula1()));
                break;
            }
            case 6: { // Less than
                condition = worksheet.getConditionalFormatting().addContainValue(range, ContainValueOperator.LESS_THAN,
                        zzv.zzdInternal(rule.getFormula1()));
                break;
            }
            case 7: { // Greater than or equal
                condition = worksheet.getConditionalFormatting().addContainValue(range,
                        ContainValueOperator.GREATER_THAN_OR_EQUAL, zzv.zzdInternal(rule.getFormula1()));
                break;
            }
            case 8: { // Less than or equal
                condition = worksheet.getConditionalFormatting().addContainValue(range,
                        ContainValueOperator.LESS_THAN_OR_EQUAL, zzv.zzdInternal(rule.getFormula1()));
                break;
            }

            // Unsupported
            case 0:
            default:
                // Code 0 and unknown codes add no condition; returning here means condition is
                // left unassigned only on a path that never reaches the style step.
                return;
        }

        // The condition's style is filled from the same rule, as for formula rules.
        styleConverter.zzaInternal(rule, condition.getStyle());
    }
}
