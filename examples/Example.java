import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.SpreadsheetInfo;

/**
 * Loads a spreadsheet (any supported format), calculates its formulas, prints each worksheet's
 * cells and saves it in the format that the output file's extension names.
 *
 *   java -cp "target/classes:$(cat target/classpath.txt)" examples/Example.java examples/sample.csv sample.xlsx
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // The license is set as the first statement, before any workbook is loaded.
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");

        // The first argument is the input path and the second the output path; a missing argument
        // throws ArrayIndexOutOfBoundsException here or at save.
        ExcelFile workbook = ExcelFile.load(args[0]);
        // This runs before the printing loop, so the printed values and the saved file come after
        // calculation.
        workbook.calculate();

        for (ExcelWorksheet worksheet : workbook.getWorksheets()) {
            System.out.println("Worksheet: " + worksheet.getName());
            for (ExcelRow row : worksheet.getRows()) {
                // Only allocated cells are visited, and the check below skips any whose value is
                // null.
                for (ExcelCell cell : row.getAllocatedCells()) {
                    if (cell.getValue() != null)
                        System.out.println("  " + cell.getName() + " = " + cell.getValue());
                }
            }
        }

        workbook.save(args[1]);
        System.out.println("Saved " + args[1]);
    }
}
