/*
 * Most tests go through calc, which builds a fresh fixture workbook and calculates only the cell
 * E1, so formulas cannot affect one another. The other tests set formulas on several cells and
 * calculate a cell, a worksheet or the whole workbook. Results come back as Object: numbers as
 * Double, logical results as Boolean, date functions as LocalDateTime, and errors as text such as
 * #DIV/0!. A formula that fails to parse throws only when it is calculated.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationError;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationException;
import com.miretia.spreadsheet.calculationengine.SpreadsheetParserException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Formulas set on cells and calculated on the workbook, a worksheet or one cell; a function of
 * each family reached by name; the error values of failing formulas.
 */
class FormulasTest {

    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    /**
     * The error text comes from the library's mapping; the first assertion of
     * divisionByZeroGivesTheDivError pins it to "#DIV/0!".
     */
    private static final String DIV0 = SpreadsheetCalculationException.getErrorValue(SpreadsheetCalculationError.DIVIDE_BY_ZERO);

    /** A1:A8 numbers, B1:B8 names, C1 a date, C3:C6 cash flows. */
    private static ExcelWorksheet data(ExcelFile workbook) {
        ExcelWorksheet sheet = workbook.addWorksheet("Data");
        // These numbers sum to 31 and average 3.875. Sorted they are 1,1,2,3,4,5,6,9, so the
        // median is (3+4)/2 = 3.5 and the second largest is 6.
        double[] numbers = {3, 1, 4, 1, 5, 9, 2, 6};
        String[] names = {"apple", "banana", "cherry", "date", "elder", "fig", "grape", "honey"};
        for (int i = 0; i < numbers.length; i++) {
            sheet.getCell(i, 0).setValue(numbers[i]);
            sheet.getCell(i, 1).setValue(names[i]);
        }
        // YEAR*100+MONTH gives 2024*100+3 = 202403; the 15 March 2024 used for WEEKDAY is a
        // Friday, which is 6 in the default numbering.
        sheet.getCell("C1").setValue(LocalDateTime.of(2024, 3, 15, 10, 30, 0));
        // The flows fill C3:C6. NPV at 10% discounts -100, 20, 30 and 40 by 1.1 to the first to
        // fourth power, giving about -90.909+16.529+22.539+27.321 = -24.5202.
        double[] flows = {-100, 20, 30, 40};
        for (int i = 0; i < flows.length; i++)
            sheet.getCell(2 + i, 2).setValue(flows[i]);
        return sheet;
    }

    /** Puts the formula in E1, calculates the cell and returns its value. */
    private static Object calc(String formula) {
        // A new workbook per call keeps each formula independent; the fixture's inputs are
        // constants, so calculating E1 alone is enough.
        ExcelCell cell = data(new ExcelFile()).getCell("E1");
        cell.setFormula(formula);
        cell.calculate();
        return cell.getValue();
    }

    @Test
    void calculateOnCellWorksheetAndWorkbook() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("S");
        ExcelWorksheet other = workbook.addWorksheet("Other Sheet");
        sheet.getCell("A1").setValue(2);
        sheet.getCell("A2").setValue(3);
        other.getCell("B2").setValue(10);

        ExcelCell product = sheet.getCell("B1");
        // 2*3 = 6. The formula text keeps its leading equals sign, as getFormula returns it below.
        product.setFormula("=A1*A2");
        product.calculate();
        assertEquals(6.0, product.getValue());

        // A changed input shows only after the next calculation.
        sheet.getCell("A1").setValue(5);
        assertEquals(6.0, product.getValue());
        sheet.calculate();
        assertEquals(15.0, product.getValue());

        ExcelCell crossSheet = sheet.getCell("B2");
        // The sheet name is quoted because it contains a space. The result is 10+15 = 25, then B3
        // is 15+25 = 40 and C1 is 40*2 = 80. All three depend on one another across two sheets,
        // and one workbook calculation resolves them.
        crossSheet.setFormula("='Other Sheet'!B2+B1");
        ExcelCell total = sheet.getCell("B3");
        total.setFormula("=SUM(B1:B2)");
        ExcelCell back = other.getCell("C1");
        back.setFormula("=S!B3*2");
        workbook.calculate();
        assertEquals(25.0, crossSheet.getValue());
        assertEquals(40.0, total.getValue());
        assertEquals(80.0, back.getValue());
        assertEquals("=SUM(B1:B2)", total.getFormula());
    }

    /**
     * The delimiter is '|' because the formulas contain commas. Expected values are compared with
     * String.valueOf, so numbers are written like "31.0" and booleans as "true". The lower-case
     * "sum" shows function names ignore case, and the PI row is 3.142*MOD(10,3) = 3.142*1.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        // math
        "=SUM(A1:A8)                              | 31.0",
        "=ROUND(PI(),3)*MOD(10,3)                 | 3.142",
        "=sum(A1,4)                               | 7.0",
        // statistics
        "=AVERAGE(A1:A8)                          | 3.875",
        "=MEDIAN(A1:A8)                           | 3.5",
        "=LARGE(A1:A8,2)                          | 6.0",
        // text
        "=CONCATENATE(UPPER(B1),\"-\",MID(B3,2,3)) | APPLE-her",
        "=TEXT(0.256,\"0.0%\")                     | 25.6%",
        // logic
        "=IF(AND(A1>2,NOT(A2>2)),\"yes\",\"no\")     | yes",
        "=IFERROR(A1/0,\"err\")                    | err",
        // lookup
        "=VLOOKUP(4,A1:B8,2,FALSE)                | cherry",
        "=INDEX(B1:B8,MATCH(\"fig\",B1:B8,0))      | fig",
        // date
        "=YEAR(C1)*100+MONTH(C1)                  | 202403.0",
        "=WEEKDAY(DATE(2024,3,15))                | 6.0",
        // financial
        "=ROUND(PMT(0.05/12,60,10000),2)          | -188.71",
        "=ROUND(NPV(0.1,C3:C6),4)                 | -24.5202",
        // information
        "=ISNUMBER(A1)                            | true",
        "=TYPE(B1)                                | 2.0",
    })
    void functionOfEachFamilyIsReachedByName(String formula, String expected) {
        assertEquals(expected, String.valueOf(calc(formula)));
    }

    @Test
    void dateFunctionsGiveDates() {
        // One month after 31 January lands on 29 February in the leap year 2024, and EOMONTH gives
        // the last day of the next month. Both come back as midnight LocalDateTime values.
        assertEquals(LocalDateTime.of(2024, 2, 29, 0, 0), calc("=EDATE(DATE(2024,1,31),1)"));
        assertEquals(LocalDateTime.of(2024, 2, 29, 0, 0), calc("=EOMONTH(DATE(2024,1,15),1)"));
    }

    @Test
    void divisionByZeroGivesTheDivError() {
        assertEquals("#DIV/0!", DIV0);
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = data(workbook);
        // A2 is 1, so A2-1 is 0 and the division fails.
        sheet.getCell("E1").setFormula("=A1/(A2-1)");
        sheet.getCell("E2").setFormula("=E1+1");
        sheet.getCell("E3").setFormula("=ISERROR(E1)");
        workbook.calculate();
        assertEquals(DIV0, sheet.getCell("E1").getValue());
        // The error is stored as a STRING value, not as a separate error type.
        assertEquals(CellValueType.STRING, sheet.getCell("E1").getValueType());
        // The error passes to the cells that use it.
        assertEquals(DIV0, sheet.getCell("E2").getValue());
        assertEquals(true, sheet.getCell("E3").getValue());

        assertEquals(DIV0, calc("=MOD(1,0)"));
        // No numbers to average, or one value for a sample deviation.
        assertEquals(DIV0, calc("=AVERAGE(D1:D5)"));
        assertEquals(DIV0, calc("=STDEV(A1)"));
        // A division by zero inside an IS function is an error other than #N/A.
        assertEquals(true, calc("=ISERROR(A1/0)"));
        assertEquals(true, calc("=ISERR(1/0)"));
        assertEquals(false, calc("=ISNA(A1/0)"));
        // TYPE reports any error value as 16.
        assertEquals(16.0, calc("=TYPE(1/0)"));
    }

    @Test
    void argumentsOutOfRangeGiveErrorValues() {
        // Only a row number on a range of several rows and columns, and a start before the text.
        assertEquals("#VALUE!", calc("=INDEX(A1:B8,2)"));
        assertEquals("#VALUE!", calc("=REPLACE(\"abc\",0,1,\"x\")"));
    }

    @Test
    void functionsFollowExcelSemantics() {
        // ATAN2(x_num, y_num); MOD takes the sign of the divisor; PMT at a zero rate.
        assertEquals(Math.atan2(2, 1), calc("=ATAN2(1,2)"));
        // -7 = 3*(-3)+2, so the remainder is 2, and 7 = (-3)*(-3)-2 gives -2.
        assertEquals(2.0, calc("=MOD(-7,3)"));
        assertEquals(-2.0, calc("=MOD(7,-3)"));
        assertEquals(0.0, calc("=EVEN(0)"));
        // FIXED rounds to two decimals by default and returns text, not a number.
        assertEquals("0.50", calc("=FIXED(0.5)"));
        // At a zero rate the payment is the loan split evenly and negated: -1000/10 = -100.
        assertEquals(-100.0, calc("=PMT(0,10,1000)"));
        assertEquals(DIV0, calc("=QUOTIENT(5,0)"));
        // MODE over a range of text finds no numbers and gives #N/A.
        assertEquals("#N/A", calc("=MODE(B1:B8)"));
        // "YD" counts days while ignoring years; 1 March to 1 March is 0.
        assertEquals(0.0, calc("=DATEDIF(DATE(2023,3,1),DATE(2024,3,1),\"YD\")"));
        // Type 21 numbers weeks by the ISO 8601 scheme, under which 1 January 2021 falls in week
        // 53 of 2020.
        assertEquals(53.0, calc("=WEEKNUM(DATE(2021,1,1),21)"));
    }

    @Test
    void otherErrorValues() {
        assertEquals("#NAME?", calc("=NOSUCHFUNCTION(1)"));
        // 99 is not in A1:A8, so the exact lookup gives #N/A.
        assertEquals("#N/A", calc("=VLOOKUP(99,A1:B8,2,FALSE)"));
        assertEquals("#NUM!", calc("=SQRT(-1)"));
        // B1 is the text "apple", and adding it to a number gives #VALUE!.
        assertEquals("#VALUE!", calc("=A1+B1"));
        assertEquals(false, calc("=ISERROR(A1)"));
        assertEquals(true, calc("=ISNA(NA())"));

        ExcelCell broken = new ExcelFile().addWorksheet("S").getCell("A1");
        // setFormula accepts the unclosed parenthesis; the parser error is thrown only by
        // calculate.
        broken.setFormula("=SUM(1,2");
        assertThrows(SpreadsheetParserException.class, broken::calculate);
    }

    @Test
    void textOfEightDigitsIsANumberNotAnImpossibleDate() {
        // "12345678" has the shape of a yyyyMMdd date but month 56, so it must count as a number.
        assertEquals(12345679.0, calc("=\"12345678\"+1"));
    }

    @Test
    void decimalZeroWithDecimalPlacesIsFalse() {
        ExcelWorksheet sheet = new ExcelFile().addWorksheet("S");
        // A BigDecimal zero with two decimal places still counts as zero, so IF takes the false
        // branch.
        sheet.getCell("A1").setValue(new BigDecimal("0.00"));
        ExcelCell cell = sheet.getCell("B1");
        cell.setFormula("=IF(A1,\"yes\",\"no\")");
        cell.calculate();
        assertEquals("no", cell.getValue());
    }
}
