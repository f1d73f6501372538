/*
 * Tests that conditional formatting rules of each kind, built on a worksheet, keep their settings,
 * ranges and order when saved and loaded again as XLSX or XLS. The test file's name passed to
 * saveAndLoad decides which of the two formats a test uses. Each test fills a fresh workbook
 * through numbers and adds rules through the sheet's rule collection. It then either reloads the
 * file with saveAndLoad and checks each rule with condition, or inspects the saved package or the
 * live collection directly. The licence is set once, before any test runs.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miretia.spreadsheet.conditionalformatting.AboveOrBelowAverageCondition;
import com.miretia.spreadsheet.conditionalformatting.ColorScaleCondition;
import com.miretia.spreadsheet.conditionalformatting.ConditionalFormatRule;
import com.miretia.spreadsheet.conditionalformatting.ConditionalFormatRuleCollection;
import com.miretia.spreadsheet.conditionalformatting.ConditionalIcon;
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
import com.miretia.spreadsheet.conditionalformatting.DataBarCondition;
import com.miretia.spreadsheet.conditionalformatting.DataBarDirection;
import com.miretia.spreadsheet.conditionalformatting.FormulaCondition;
import com.miretia.spreadsheet.conditionalformatting.IconSetCondition;
import com.miretia.spreadsheet.conditionalformatting.TopOrBottomRankedCondition;
import com.miretia.spreadsheet.conditionalformatting.UniqueOrDuplicateCondition;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Conditional formatting rules of every kind, built through the public API, saved to XLSX (and
 * XLS where its writer takes the kind) and loaded back.
 */
class ConditionalFormattingTest {

    /**
     * JUnit injects a new temporary directory for each test and deletes it afterwards, so the
     * files written by saveAndLoad never collide between tests.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    /**
     * Fills rows 0 to 7 of the first three columns, the block the rules address as A1:C8. Column A
     * gets r*3%7, which is 0,3,6,2,5,1,4,0, so 0 repeats. Column B gets "t" + r%3, because % binds
     * before +, giving t0,t1,t2 repeating, so B holds duplicates. Column C holds dates counting
     * back one day per row from now. Column D is left empty.
     */
    private static ExcelWorksheet numbers(ExcelFile workbook) {
        ExcelWorksheet sheet = workbook.addWorksheet("Data");
        for (int r = 0; r < 8; r++) {
            sheet.getCell(r, 0).setValue(r * 3 % 7);
            sheet.getCell(r, 1).setValue("t" + r % 3);
            sheet.getCell(r, 2).setValue(LocalDateTime.now().minusDays(r));
        }
        return sheet;
    }

    /**
     * Returns the rules of a freshly loaded copy rather than the in-memory collection, so every
     * assertion on the result checks what was actually written to the file.
     */
    private ConditionalFormatRuleCollection saveAndLoad(ExcelFile workbook, String name) throws Exception {
        String path = dir.resolve(name).toString();
        workbook.save(path);
        return ExcelFile.load(path).getWorksheets().get(0).getConditionalFormatting();
    }

    /**
     * assertInstanceOf both fails the test on a wrong type and returns the cast object, so a call
     * checks the rule's position and kind at once.
     */
    private static <T> T condition(ConditionalFormatRuleCollection rules, int index, Class<T> type) {
        return assertInstanceOf(type, rules.get(index).getCondition());
    }

    @Test
    void conditionalFormattingJob() throws Exception {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = numbers(workbook);
        ConditionalFormatRuleCollection rules = sheet.getConditionalFormatting();

        // Added in reverse, so that index 0 is the value rule.
        rules.addFormula("A1:B8", "MOD(ROW(),2)=0").getStyle().getFont().setItalic(true);
        // Each add call returns the condition it created, so settings applied here reach the
        // stored rule.
        IconSetCondition icons = rules.addIconSet("A1:A8");
        icons.setIconStyle(SpreadsheetIconStyle.FIVE_ARROWS);
        icons.setReverseIconOrder(true);
        ColorScaleCondition scale = rules.add3ColorScale("A1:A8");
        scale.getMidpoint().setColor(SpreadsheetColor.fromName(ColorName.GREEN));
        DataBarCondition bar = rules.addDataBar("A1:A8");
        bar.getBarStyle().setFillColor(SpreadsheetColor.fromName(ColorName.BLUE));
        AboveOrBelowAverageCondition average = rules.addAboveOrBelowAverage("A1:A8", false);
        average.setStandardDeviations(1);
        TopOrBottomRankedCondition bottom = rules.addTopOrBottomRanked("A1:A8", true, 3);
        bottom.setPercent(true);
        // Column B repeats t0, t1 and t2, so the duplicate rule matches cells.
        rules.addUniqueOrDuplicate("B1:B8", true).getStyle().getFont().setWeight(ExcelFont.BOLD_WEIGHT);
        rules.addContainDate("C1:C8", ContainDateOperator.LAST_7_DAYS).getStyle().getFont().setWeight(ExcelFont.BOLD_WEIGHT);
        rules.addContainText("B1:B8", ContainTextOperator.BEGINS_WITH, "t1").getStyle().getFont()
                .setColor(SpreadsheetColor.fromName(ColorName.RED));
        // The operands are passed as ints; after reload they are compared as 2.0 and 5.0, so
        // numeric operands come back as Double.
        ContainValueCondition value = rules.addContainValue("A1:A8", ContainValueOperator.BETWEEN, 2, 5);
        value.getStyle().getFont().setWeight(ExcelFont.BOLD_WEIGHT);
        value.getStyle().getFillPattern().setSolid(SpreadsheetColor.fromName(ColorName.YELLOW));

        // Ten add calls give ten rules, and the loaded order is the reverse of the calls: the
        // value rule added last is at index 0, and the formula rule added first is at index 9.
        ConditionalFormatRuleCollection loaded = saveAndLoad(workbook, "rules.xlsx");
        assertEquals(10, loaded.size());

        ContainValueCondition loadedValue = condition(loaded, 0, ContainValueCondition.class);
        assertEquals("A1:A8", loaded.get(0).getAppliesTo());
        assertEquals(ContainValueOperator.BETWEEN, loadedValue.getOperator());
        assertEquals(2.0, loadedValue.getValue());
        assertEquals(5.0, loadedValue.getValue2());
        assertEquals(ExcelFont.BOLD_WEIGHT, loadedValue.getStyle().getFont().getWeight());
        // A solid fill is checked through the pattern's foreground colour, which is where setSolid
        // puts the colour.
        assertEquals(SpreadsheetColor.fromName(ColorName.YELLOW),
                loadedValue.getStyle().getFillPattern().getPatternForegroundColor());

        ContainTextCondition text = condition(loaded, 1, ContainTextCondition.class);
        assertEquals(ContainTextOperator.BEGINS_WITH, text.getOperator());
        assertEquals("t1", text.getValue());
        assertEquals(SpreadsheetColor.fromName(ColorName.RED), text.getStyle().getFont().getColor());

        assertEquals(ContainDateOperator.LAST_7_DAYS, condition(loaded, 2, ContainDateCondition.class).getOperator());
        UniqueOrDuplicateCondition duplicate = condition(loaded, 3, UniqueOrDuplicateCondition.class);
        assertTrue(duplicate.isDuplicate());
        assertEquals(ExcelFont.BOLD_WEIGHT, duplicate.getStyle().getFont().getWeight());

        TopOrBottomRankedCondition loadedBottom = condition(loaded, 4, TopOrBottomRankedCondition.class);
        assertTrue(loadedBottom.isBottom());
        assertTrue(loadedBottom.isPercent());
        assertEquals(3, loadedBottom.getRank());

        AboveOrBelowAverageCondition loadedAverage = condition(loaded, 5, AboveOrBelowAverageCondition.class);
        assertFalse(loadedAverage.isBelow());
        assertEquals(1, loadedAverage.getStandardDeviations());

        DataBarCondition loadedBar = condition(loaded, 6, DataBarCondition.class);
        assertEquals(SpreadsheetColor.fromName(ColorName.BLUE), loadedBar.getBarStyle().getFillColor());
        // Neither bound was set, so these check the defaults a new data bar carries through the
        // file: an AUTOMATIC minimum and a maximum length of 100.
        assertEquals(ConditionalValueType.AUTOMATIC, loadedBar.getMinimum().getValue().getValueType());
        assertEquals(100, loadedBar.getMaximum().getLength());

        ColorScaleCondition loadedScale = condition(loaded, 7, ColorScaleCondition.class);
        // A three-colour scale holds three points, and an unset minimum defaults to LOWEST.
        assertEquals(3, loadedScale.getColorScale().size());
        assertEquals(SpreadsheetColor.fromName(ColorName.GREEN), loadedScale.getMidpoint().getColor());
        assertEquals(ConditionalValueType.LOWEST, loadedScale.getMinimum().getValue().getValueType());

        IconSetCondition loadedIcons = condition(loaded, 8, IconSetCondition.class);
        assertEquals(SpreadsheetIconStyle.FIVE_ARROWS, loadedIcons.getIconStyle());
        assertTrue(loadedIcons.isReverseIconOrder());
        // FIVE_ARROWS gives five icons, one per threshold step.
        assertEquals(5, loadedIcons.getIcons().size());

        FormulaCondition formula = condition(loaded, 9, FormulaCondition.class);
        assertEquals("A1:B8", loaded.get(9).getAppliesTo());
        assertEquals("MOD(ROW(),2)=0", formula.getFormula());
        assertTrue(formula.getStyle().getFont().isItalic());

        // The XLS writer takes value, text, formula and duplicate rules.
        ConditionalFormatRuleCollection xls = saveAndLoad(xlsKinds(), "rules.xls");
        assertEquals(4, xls.size());
        // Rules are matched by condition type instead of by index, so this check holds whatever
        // order the XLS reload returns; any rule not caught by the first three branches must be
        // the formula rule.
        for (ConditionalFormatRule rule : xls) {
            if (rule.getCondition() instanceof ContainValueCondition loadedXlsValue) {
                assertEquals(ContainValueOperator.GREATER_THAN, loadedXlsValue.getOperator());
                assertEquals(4.0, loadedXlsValue.getValue());
                assertEquals(ExcelFont.BOLD_WEIGHT, loadedXlsValue.getStyle().getFont().getWeight());
            } else if (rule.getCondition() instanceof ContainTextCondition loadedXlsText) {
                assertEquals(ContainTextOperator.CONTAINS, loadedXlsText.getOperator());
                assertEquals("t2", loadedXlsText.getValue());
            } else if (rule.getCondition() instanceof UniqueOrDuplicateCondition loadedXlsDuplicate) {
                assertTrue(loadedXlsDuplicate.isDuplicate());
                // D1:D8 is the empty column, so this only checks that the range itself survives.
                assertEquals("D1:D8", rule.getAppliesTo());
            } else {
                assertEquals("MOD(ROW(),2)=0", assertInstanceOf(FormulaCondition.class, rule.getCondition()).getFormula());
            }
        }
    }

    @Test
    void textWithDoubleQuotesSurvivesXls() throws Exception {
        ExcelFile workbook = new ExcelFile();
        ConditionalFormatRuleCollection rules = numbers(workbook).getConditionalFormatting();
        rules.addContainText("B1:B8", ContainTextOperator.BEGINS_WITH, "say \"").getStyle().getFont().setItalic(true);

        ConditionalFormatRuleCollection loaded = saveAndLoad(workbook, "quotes.xls");
        assertEquals(1, loaded.size());
        ContainTextCondition text = condition(loaded, 0, ContainTextCondition.class);
        assertEquals(ContainTextOperator.BEGINS_WITH, text.getOperator());
        assertEquals("say \"", text.getValue());
    }

    @Test
    void ruleStyleWritesAlignmentBeforeBorder() throws Exception {
        ExcelFile workbook = new ExcelFile();
        CellStyle style = numbers(workbook).getConditionalFormatting().addFormula("A1:A8", "A1>2").getStyle();
        // Setting both a border and an alignment makes both elements appear in the same dxf, so
        // their order can be checked.
        style.getBorders().setBorders(MultipleBorders.outside(), SpreadsheetColor.fromName(ColorName.RED), LineStyle.THIN);
        style.setHorizontalAlignment(HorizontalAlignmentStyle.CENTER);
        Path path = dir.resolve("dxf.xlsx");
        workbook.save(path.toString());
        try (ZipFile zip = new ZipFile(path.toFile())) {
            String styles = new String(zip.getInputStream(zip.getEntry("xl/styles.xml")).readAllBytes(), StandardCharsets.UTF_8);
            // Cuts from the first "<dxf>" to the first "</dxf>"; the workbook has a single rule,
            // so this is that rule's format. If no dxf was written, indexOf returns -1 and
            // substring throws, which also fails the test.
            String dxf = styles.substring(styles.indexOf("<dxf>"), styles.indexOf("</dxf>"));
            // (?s) lets . span line breaks in the XML, and the dxf text is passed as the failure
            // message so a wrong order shows the written markup.
            assertTrue(dxf.matches("(?s).*<alignment.*<border.*"), dxf);
        }
    }

    /**
     * Builds one rule of each kind the XLS test expects, each on its own column so the reloaded
     * ranges can tell them apart.
     */
    private static ExcelFile xlsKinds() {
        ExcelFile workbook = new ExcelFile();
        ConditionalFormatRuleCollection rules = numbers(workbook).getConditionalFormatting();
        rules.addContainValue("A1:A8", ContainValueOperator.GREATER_THAN, 4).getStyle().getFont()
                .setWeight(ExcelFont.BOLD_WEIGHT);
        rules.addContainText("B1:B8", ContainTextOperator.CONTAINS, "t2").getStyle().getFont().setItalic(true);
        rules.addFormula("C1:C8", "MOD(ROW(),2)=0").getStyle().getFont().setItalic(true);
        rules.addUniqueOrDuplicate("D1:D8", true).getStyle().getFont().setItalic(true);
        return workbook;
    }

    @Test
    void operandsOperatorsAndOrderSurviveXlsx() throws Exception {
        ExcelFile workbook = new ExcelFile();
        ConditionalFormatRuleCollection rules = numbers(workbook).getConditionalFormatting();
        // The optional equal flag on a below-average rule is set here and checked after reload.
        rules.addAboveOrBelowAverage("D1:D5", true).setEqual(true);
        rules.addUniqueOrDuplicate("D1:D5", false);
        rules.addContain("C1:C5", ContainConditionType.NO_ERRORS);
        rules.addContain("C1:C5", ContainConditionType.NO_BLANKS);
        rules.addContainText("B2:B5", ContainTextOperator.ENDS_WITH, "z");
        // A formula operand is written as a formula of its own.
        rules.addContainText("B2:B5", ContainTextOperator.NOT_CONTAINS, "=$C$1");
        // Mixes a negative double with a formula string in one rule; each operand must keep its
        // own type through the file.
        rules.addContainValue("A1:A5", ContainValueOperator.NOT_BETWEEN, -1.5, "=$B$1*2");
        // Embedded double quotes in a string operand must come back unescaped.
        rules.addContainValue("A1:A5", ContainValueOperator.EQUAL, "say \"hi\"").getStyle().getFont().setItalic(true);
        // Index 0 holds the EQUAL rule, because each add places the new rule ahead of earlier
        // ones.
        rules.get(0).setStopIfTrue(true);
        // Index 0 is the first rule; moving it last changes the priorities written.
        rules.move(0, rules.size() - 1);

        // Before the move the order is equal, notBetween, notContains, endsWith, noBlanks,
        // noErrors, unique, average; moving index 0 to 7 shifts the rest up by one. That gives the
        // order checked below, with the stop-if-true EQUAL rule last.
        ConditionalFormatRuleCollection loaded = saveAndLoad(workbook, "operands.xlsx");
        assertEquals(8, loaded.size());

        ContainValueCondition notBetween = condition(loaded, 0, ContainValueCondition.class);
        assertEquals(ContainValueOperator.NOT_BETWEEN, notBetween.getOperator());
        assertEquals(-1.5, notBetween.getValue());
        // The formula operand is returned as the same string, leading "=" included, not as a
        // number.
        assertEquals("=$B$1*2", notBetween.getValue2());

        ContainTextCondition notContains = condition(loaded, 1, ContainTextCondition.class);
        assertEquals(ContainTextOperator.NOT_CONTAINS, notContains.getOperator());
        assertEquals("=$C$1", notContains.getValue());
        assertEquals(ContainTextOperator.ENDS_WITH, condition(loaded, 2, ContainTextCondition.class).getOperator());
        assertEquals(ContainConditionType.NO_BLANKS, condition(loaded, 3, ContainCondition.class).getContainConditionType());
        assertEquals(ContainConditionType.NO_ERRORS, condition(loaded, 4, ContainCondition.class).getContainConditionType());
        assertFalse(condition(loaded, 5, UniqueOrDuplicateCondition.class).isDuplicate());
        AboveOrBelowAverageCondition below = condition(loaded, 6, AboveOrBelowAverageCondition.class);
        assertTrue(below.isBelow());
        // Passing true to addAboveOrBelowAverage reads back as a below-average rule.
        assertTrue(below.isEqual());

        ContainValueCondition equal = condition(loaded, 7, ContainValueCondition.class);
        assertEquals("say \"hi\"", equal.getValue());
        assertTrue(loaded.get(7).isStopIfTrue());
        assertTrue(equal.getStyle().getFont().isItalic());
    }

    @Test
    void customIconSetAndDataBarExtensionSurviveXlsx() throws Exception {
        ExcelFile workbook = new ExcelFile();
        ConditionalFormatRuleCollection rules = numbers(workbook).getConditionalFormatting();
        DataBarCondition bar = rules.addDataBar("A1:A8");
        bar.getBarStyle().setNegativeFillColor(SpreadsheetColor.fromName(ColorName.ORANGE));
        bar.getBarStyle().setDirection(DataBarDirection.RIGHT_TO_LEFT);
        // The minimum is a fixed number and the maximum a percentile with a shorter bar length of
        // 80, so both threshold kinds and the length are checked.
        bar.getMinimum().setValue(ConditionalValue.fromNumber(-5));
        bar.getMaximum().setValue(ConditionalValue.fromPercent(90));
        bar.getMaximum().setLength(80);
        bar.setShowBarOnly(true);

        // Replacing one icon of a built-in set makes it a custom set.
        IconSetCondition icons = rules.addIconSet("C1:C8");
        icons.setIconStyle(SpreadsheetIconStyle.THREE_ARROWS);
        icons.getIcons().get(1).setIcon(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_RATINGS, 3));
        // The third icon gets a fixed threshold of 5 with a strict comparison.
        icons.getIcons().get(2).setValue(ConditionalValue.fromNumber(5));
        icons.getIcons().get(2).setEqual(false);
        assertEquals(SpreadsheetIconStyle.CUSTOM, icons.getIconStyle());

        ConditionalFormatRuleCollection loaded = saveAndLoad(workbook, "extension.xlsx");

        // The icon set was added after the data bar but loads at index 0, following the
        // newest-first order.
        IconSetCondition loadedIcons = condition(loaded, 0, IconSetCondition.class);
        assertEquals(SpreadsheetIconStyle.CUSTOM, loadedIcons.getIconStyle());
        ConditionalIcon middle = loadedIcons.getIcons().get(1);
        assertEquals(new SpreadsheetIcon(SpreadsheetIconStyle.FIVE_RATINGS, 3), middle.getIcon());
        ConditionalIcon last = loadedIcons.getIcons().get(2);
        // The third icon was never replaced, yet it keeps its own source style and index,
        // THREE_ARROWS 2, inside the custom set.
        assertEquals(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_ARROWS, 2), last.getIcon());
        assertEquals(ConditionalValue.fromNumber(5), last.getValue());
        assertFalse(last.isEqual());

        DataBarCondition loadedBar = condition(loaded, 1, DataBarCondition.class);
        assertEquals(SpreadsheetColor.fromName(ColorName.ORANGE), loadedBar.getBarStyle().getNegativeFillColor());
        assertEquals(DataBarDirection.RIGHT_TO_LEFT, loadedBar.getBarStyle().getDirection());
        assertEquals(ConditionalValue.fromNumber(-5), loadedBar.getMinimum().getValue());
        assertEquals(ConditionalValue.fromPercent(90), loadedBar.getMaximum().getValue());
        assertEquals(80, loadedBar.getMaximum().getLength());
        assertTrue(loadedBar.isShowBarOnly());
    }

    @Test
    void rulesFollowInsertedRows() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = numbers(workbook);
        ConditionalFormatRuleCollection rules = sheet.getConditionalFormatting();
        FormulaCondition formula = rules.addFormula("A2:B6", "$A2>$B$1");
        rules.addContainValue("C2:C6", ContainValueOperator.EQUAL, 3);

        // Inserts two rows at row index 3, inside both ranges, so each range grows by two rows:
        // row 6 becomes row 8 and the start row 2 stays.
        sheet.getRows().insertEmpty(3, 2);
        // Index 0 is the value rule added last.
        assertEquals("C2:C8", rules.get(0).getAppliesTo());
        assertEquals("A2:B8", rules.get(1).getAppliesTo());
        // Spaces are stripped because only the references matter. The formula is kept relative to
        // the range's top-left cell, so its references are unchanged.
        assertEquals("$A2>$B$1", formula.getFormula().replace(" ", ""));
    }

    @Test
    void ruleSettingErrors() {
        ExcelFile workbook = new ExcelFile();
        ConditionalFormatRuleCollection rules = numbers(workbook).getConditionalFormatting();

        // A rank of 0 is out of range, as are a negative number of standard deviations and a bar
        // length above 100.
        assertThrows(IndexOutOfBoundsException.class, () -> rules.addTopOrBottomRanked("A1:A8", false, 0));
        assertThrows(IndexOutOfBoundsException.class,
                () -> rules.addAboveOrBelowAverage("A1:A8", false).setStandardDeviations(-1));
        assertThrows(IndexOutOfBoundsException.class, () -> rules.addDataBar("A1:A8").getMaximum().setLength(101));
        // A data bar bound cannot be set to ConditionalValue.NONE.
        assertThrows(IllegalArgumentException.class,
                () -> rules.addDataBar("A1:A8").getMinimum().setValue(ConditionalValue.NONE));
        assertThrows(IllegalArgumentException.class, () -> rules.addFormula("A1:A8", ""));
        assertThrows(IllegalArgumentException.class, () -> rules.addFormula("", "A1>0"));
        // A null operand throws NullPointerException, for the first and the second operand alike,
        // while an operand of a type the rules do not take throws IllegalArgumentException.
        assertThrows(NullPointerException.class, () -> rules.addContainValue("A1:A8", ContainValueOperator.EQUAL, null));
        assertThrows(NullPointerException.class, () -> rules.addContainValue("A1:A8", ContainValueOperator.BETWEEN, 1, null));
        assertThrows(IllegalArgumentException.class,
                () -> rules.addContainValue("A1:A8", ContainValueOperator.EQUAL, new Object()));
        // CUSTOM cannot be chosen directly; it is reached only by replacing an icon, as in the
        // icon set test above.
        assertThrows(IllegalArgumentException.class, () -> rules.addIconSet("A1:A8").setIconStyle(SpreadsheetIconStyle.CUSTOM));
        // Icon thresholds must rise: the first icon cannot start above the second.
        IconSetCondition icons = rules.addIconSet("A1:A8");
        icons.setIconStyle(SpreadsheetIconStyle.THREE_FLAGS);
        assertThrows(IllegalArgumentException.class, () -> icons.getIcons().get(0).setValue(ConditionalValue.fromPercent(50)));

        // A removed rule and its condition can no longer be used.
        FormulaCondition removed = rules.addFormula("A1:A8", "A1>0");
        int count = rules.size();
        // Removing takes the condition returned by the add call and reports success with true.
        assertTrue(rules.remove(removed));
        assertEquals(count - 1, rules.size());
        // Once detached, the condition refuses access to its style, so a stale handle cannot
        // change a rule that is no longer in the collection.
        assertThrows(IllegalStateException.class, removed::getStyle);
    }
}
