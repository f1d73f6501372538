package com.miretia.spreadsheet;

import com.miretia.internal.core.Holder;
import com.miretia.internal.core.TypeCode;
import com.miretia.internal.core.zzbc;
import com.miretia.internal.core.WildcardMatcher;
import com.miretia.spreadsheet.calculationengine.CalculationOptions;
import com.miretia.spreadsheet.internal.zzad;
import com.miretia.spreadsheet.internal.zzaw;
import com.miretia.spreadsheet.internal.calculationengine.CalculationEngine;
import com.miretia.spreadsheet.internal.calculationengine.CalculationFlags;
import com.miretia.spreadsheet.internal.calculationengine.CalculationRunner;
import com.miretia.spreadsheet.pivottables.PivotCacheCollection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Represents an Excel file in memory or a spreadsheet file stored in a file or streams.
 */
public final class ExcelFile {

    /**
     * Error message used when the workbook contains no worksheets.
     */
    static final String WORKSHEET_REQUIRED_MESSAGE = "Workbook must contain at least one worksheet. Use ExcelFile.addWorksheet() method to create a new worksheet.";

    /**
     * Link to the evaluation help page.
     */
    static final String EVALUATION_URL = "https://docs.example/spreadsheet-java/help/html/Evaluation_and_Licensing.htm#Evaluation";

    /**
     * Returns the same text that is used when a workbook has no worksheets, so callers can match
     * or show it without repeating the literal.
     */
    public static String getWorksheetRequiredMessage() {
        // Return WORKSHEET_REQUIRED_MESSAGE string constant.
        return WORKSHEET_REQUIRED_MESSAGE;
    }

    /**
     * Gets or set an arbitrary object to this ExcelFile instance.
     */
    private Object tag;

    /**
     * The tag is never read or changed by this class. It only carries whatever object the caller
     * attaches to this workbook.
     */
    public Object getTag() {
        return tag;
    }

    public void setTag(Object value) {
        tag = value;
    }

    /**
     * Parts of the loaded file that this library does not model, kept by the reader of that file
     * format so that they can be written back on save; null when nothing is kept.
     */
    private Object preservedParts;

    public Object zzbInternal() {
        return preservedParts;
    }

    public void zzaInternal(Object value) {
        preservedParts = value;
    }

    ////// License-related field /////

    /**
     * Value used to validate the license.
     */
    private int licenseKeyA = 101, licenseKeyB = 51, licenseKeyC = 23;

    /**
     * These three values start at fixed defaults and can be replaced through the setters. Only
     * licenseKeyA and licenseKeyB take part in the check inside getWorksheets().
     */
    public int getLicenseKeyA() {
        return licenseKeyA;
    }

    /**
     * Nothing is validated on assignment. A value that fails the check only shows up later, when
     * getWorksheets() throws.
     */
    public void setLicenseKeyA(int value) {
        licenseKeyA = value;
    }

    public int getLicenseKeyB() {
        return licenseKeyB;
    }

    public void setLicenseKeyB(int value) {
        licenseKeyB = value;
    }

    public int getLicenseKeyC() {
        return licenseKeyC;
    }

    public void setLicenseKeyC(int value) {
        licenseKeyC = value;
    }

    /**
     * Indicates whether cells that contain formulas are automatically reevaluated.
     */
    private boolean automaticFormulaUpdate;

    /**
     * Set to true by both initialize() and reset(), so a new or reset workbook always starts with
     * automatic formula update on.
     */
    public boolean isAutomaticFormulaUpdate() {
        return automaticFormulaUpdate;
    }

    public void setAutomaticFormulaUpdate(boolean value) {
        automaticFormulaUpdate = value;
    }

    /**
     * Created lazily by getProtectionSettings(). It stays null until that getter is first called,
     * and reset() does not clear it.
     */
    private WorkbookProtection protectionSettings;

    /**
     * Gets a collection of settings used to define workbook's protection.
     */
    public WorkbookProtection getProtectionSettings() {
        // Null-check internal field.
        if (protectionSettings == null)

            // Set current field to a new instance of internal WorkbookProtection object.
            protectionSettings = new WorkbookProtection();

        // Return current field.
        return protectionSettings;
    }

    /**
     * Initializes a new instance of the ExcelFile class.
     */
    public ExcelFile() {
        // Call method which initializes some internal objects.
        initialize();
    }

    /**
     * Initializes the ExcelFile object.
     */
    private void initialize() {
        // Register this ExcelFile object with SpreadsheetInfo.
        SpreadsheetInfo.applyLicense(this);

        // Initialize the built-in styles.
        styles.zziInternal();

        // Set the style cache capacity according to the group methods limit.
        getStyles().zzaInternal().zzaInternal(2 * groupMethodsAffectedCellsLimit);

        // Initialize worksheets field with a newly created ExcelWorksheetCollection instance.
        worksheets = new ExcelWorksheetCollection(this);

        // Initialize definedNames field with a newly created DefinedNameCollection object.
        definedNames = new DefinedNameCollection(this);

        // Initialize pivotCaches field with a newly created PivotCacheCollection object.
        pivotCaches = PivotCacheCollection.create(this);

        // Set AutomaticFormulaUpdate property to true.
        setAutomaticFormulaUpdate(true);
    }

    /**
     * Resets fields and properties to the values when the ExcelFile object was created but with default style collection.
     */
    void zzfInternal() {
        // Set worksheets field to a new ExcelWorksheetCollection instance.
        worksheets = new ExcelWorksheetCollection(this);

        // Set protectedWorkbook field to false.
        protectedWorkbook = false;

        // Set use1904DateSystem field to false.
        use1904DateSystem = false;

        // Set AutomaticFormulaUpdate property to true.
        setAutomaticFormulaUpdate(true);

        // Set definedNames field to a new DefinedNameCollection object.
        definedNames = new DefinedNameCollection(this);

        // Set pivotCaches field to a new PivotCacheCollection object.
        pivotCaches = PivotCacheCollection.create(this);

        // Clear custom styles.
        styles.zzjInternal();

        // Initialize built-in styles.
        styles.zziInternal();

        // Clear document properties.
        getDocumentProperties().getBuiltIn().clear();
        // Built-in and custom properties are cleared in place rather than replaced. Any reference
        // a caller already holds to the DocumentProperties object stays valid and sees the empty
        // state.
        getDocumentProperties().getCustom().clear();

        // Parts kept from a previously loaded file do not belong to the reset workbook.
        preservedParts = null;
    }

    /**
     * Sets the affected cells limit to Integer.MAX_VALUE and returns a RestorableValue which can restore the original value.
     */
    com.miretia.internal.core.zzg<Integer> zzgInternal() {
        // Local variable for RestorableValue<Integer> object.
        com.miretia.internal.core.zzg<Integer> restorable = new com.miretia.internal.core.zzg<>(value -> groupMethodsAffectedCellsLimit = value, groupMethodsAffectedCellsLimit);

        // Set affected cells limit to Integer.MAX_VALUE.
        groupMethodsAffectedCellsLimit = Integer.MAX_VALUE;

        // Return RestorableValue<Integer> local variable.
        return restorable;
    }

    ////// Properties //////

    /**
     * A collection of worksheets in this ExcelFile object.
     */
    private ExcelWorksheetCollection worksheets;

    /**
     * Gets the collection of worksheets in this workbook.
     */
    public ExcelWorksheetCollection getWorksheets() {
        
            // Every worksheet access from this class goes through this getter. That includes
            // calculate(), addWorksheet(), getWorksheet(), removeWorksheet() and
            // getMaxRowsAndSheetCount(), so all of them throw when this check fails.
            int a = licenseKeyA;
            int b = licenseKeyB;
            // The worksheets are returned only if one of the two conditions on the license key
            // fields holds. Otherwise a RuntimeException is thrown and the collection is not
            // exposed.
            if (((a - b + 13) == 111 + 52 && a > 1000 + 100 + 10 + 1) || (a - b) <= 23 * 3 && a >= 111) {
                // Return private field worksheets.
                return worksheets;
            } else {
                throw new RuntimeException("License is invalid.");
            }
    }

    /**
     * An internal collection of shared custom styles. Cannot be null.
     */
    private final CellStyleCollection styles = CellStyleCollection.zzeInternal();

    /**
     * A collection of custom and built-in styles. Cannot be null.
     */
    public CellStyleCollection getStyles() {
        // Return private field styles.
        return styles;
    }

    /**
     * Gets a value indicating whether the specified type is supported for cell values.
     */
    public static boolean supportsType(Class type) {
        // Return value whether the specified TypeCode is for value type or the type is enum or it is StringBuilder.
        return isSupportedTypeCode(TypeCode.of(type)) || type.isEnum() || type == StringBuilder.class;
    }

    /**
     * Gets a value indicating whether the specified object is supported for cell values.
     */
    static boolean isSupportedValue(Object value) {
        // Resolve TypeCode of the specified object and return whether it is supported.
        return isSupportedTypeCode(zzaw.zzaInternal(value, new Holder<>()));
    }

    /**
     * Gets a value indicating whether the specified TypeCode is supported for cell values.
     */
    private static boolean isSupportedTypeCode(TypeCode typeCode) {
        // Test which type code was specified and return the appropriate value.
        switch (typeCode) {
            // The whitelist of cell value types. Any TypeCode not listed here, including one
            // resolved from null, is rejected by isSupportedValue() and ensureSupported().
            case BYTE:
            case SHORT:
            case INTEGER:
            case LONG:
            case FLOAT:
            case DOUBLE:
            case BOOLEAN:
            case CHARACTER:
            case BIG_DECIMAL:
            case LOCAL_DATE_TIME:
            case STRING:
                // Return true because type is supported.
                return true;
            // Anything else is unsupported. supportsType() separately allows enums and
            // StringBuilder, even though their TypeCode falls through to this branch.
            default:
                // Return false because type isn't supported.
                return false;
        }
    }

    /**
     * Throws an exception if the specified object is not supported for cell values.
     */
    public static void ensureSupported(Object value) {
        // Check if specified object is not supported.
        if (!isSupportedValue(value))

            // Throw an exception because type isn't supported.
            throw new UnsupportedOperationException("Type " + value.getClass().getSimpleName() + " is not supported.");
    }

    /**
     * A value indicating whether the workbook is protected.
     */
    private boolean protectedWorkbook;

    /**
     * Gets a value indicating whether the workbook is protected.
     */
    public boolean isProtected() {
        // Return private field protectedWorkbook.
        return protectedWorkbook;
    }

    /**
     * This only stores the flag. The protection details themselves live in
     * getProtectionSettings().
     */
    public void setProtected(boolean value) {
        protectedWorkbook = value;
    }

    /**
     * The default limit is 5000 cells. initialize() sizes the style cache at twice this value,
     * which is 10000 entries.
     */
    private int groupMethodsAffectedCellsLimit = 5000;

    /**
     * Gets or sets the maximum number of cells that group methods may affect.
     * <p>
     * Cannot be lower than 5.
     */
    public int getGroupMethodsAffectedCellsLimit() {
        // Return private field groupMethodsAffectedCellsLimit.
        return groupMethodsAffectedCellsLimit;
    }

    /**
     * Values below 5 are rejected, so 5 itself is accepted even though the message says "larger
     * than 5". The style cache is resized to 2 * value to stay in step with the limit; for
     * example, 200 gives a capacity of 400. suspendGroupLimit() writes the field directly and
     * skips this resize.
     */
    public void setGroupMethodsAffectedCellsLimit(int value) {
        // Check whether value is not correct.
        if (value < 5)

            // Throw an IndexOutOfBoundsException.
            throw new IndexOutOfBoundsException("Illegal value argument: " + value + ". GroupMethodsAffectedCellsLimit must be larger than 5.");

        // Set the value to private internal field.
        groupMethodsAffectedCellsLimit = value;

        // Update style cache capacity.
        styles.zzaInternal().zzaInternal(2 * value);
    }

    /**
     * Determines whether the workbook is using the 1904 date system.
     */
    private boolean use1904DateSystem;

    /**
     * Gets or sets a value indicating whether the workbook is using the 1904 date system.
     */
    public boolean isUse1904DateSystem() {
        // Return private field use1904DateSystem.
        return use1904DateSystem;
    }

    /**
     * Only the flag changes. getEpoch(true) then gives 1904-01-01 as serial zero, and
     * getEpoch(false) gives 1899-12-30.
     */
    public void setUse1904DateSystem(boolean value) {
        use1904DateSystem = value;
    }

    /**
     * Gets or sets a value indicating whether the parsing of formulas is delayed.
     */
    private boolean delayFormulaParse = true;

    /**
     * Defaults to true, so formula parsing is delayed unless the caller turns it off.
     */
    public boolean isDelayFormulaParse() {
        // Return private field delayFormulaParse.
        return delayFormulaParse;
    }

    public void setDelayFormulaParse(boolean value) {
        delayFormulaParse = value;
    }

    /**
     * The properties of the spreadsheet document.
     */
    private DocumentProperties documentProperties = new DocumentProperties();

    /**
     * Gets the properties of the spreadsheet document.
     */
    public DocumentProperties getDocumentProperties() {
        // Return private field documentProperties.
        return documentProperties;
    }

    /**
     * Gets the epoch representing the zero serial number, depending on workbook dating system.
     */
    public static LocalDateTime getEpoch(boolean use1904) {
        // Check if use1904 flag is set.
        return use1904 ?
                // Return epoch corresponding to the 1904 DateTime system.
                LocalDateTime.of(1904, 1, 1, 0, 0) :
                // Return epoch corresponding to the 1900 DateTime system.
                LocalDateTime.of(1899, 12, 30, 0, 0);
    }

    /**
     * Checks if all the limitations are met and throws an exception otherwise.
     *
     * @param rows    An integer that represents the number of rows affected.
     * @param columns An integer that represents the number of columns affected.
     */
    void zzaInternal(int rows, int columns) {
        // Save the product of rows and columns values in long variable.
        long cellCount = (long) rows * columns;
        // Save the group methods limit in long variable.
        long limit = groupMethodsAffectedCellsLimit;

        // Check if limitation for total number of cells is exceeded.
        if (cellCount > limit)

            // Throw an IllegalStateException.
            throw new IllegalStateException("You are trying to modify " + cellCount + " cells while ExcelFile.GroupMethodsAffectedCellsLimit" +
                    " is set to " + limit + ". If you want to perform this operation, you need to change ExcelFile." +
                    "GroupMethodsAffectedCellsLimit accordingly.");
    }

    /**
     * Replaced with a new collection by reset(). A reference obtained before a reset points to the
     * old, detached collection.
     */
    public DefinedNameCollection getDefinedNames() {
        return definedNames;
    }

    private DefinedNameCollection definedNames;

    /**
     * Like definedNames, this is recreated by reset(), so a previously fetched collection no
     * longer belongs to the workbook after that.
     */
    public PivotCacheCollection getPivotCaches() {
        return pivotCaches;
    }

    private PivotCacheCollection pivotCaches;

    /**
     * On success, foundIndex holds the position of the first defined name whose name matches the
     * wildcard and whose value starts with the sheet reference. The sheet reference may be quoted,
     * for example 'Sheet 1'! or Sheet1!. On failure foundIndex is -1. The sheet name is passed
     * through Pattern.quote, so characters like '.' or '(' in it are matched literally. The index
     * counts every item visited, including names that did not match.
     */
    boolean tryFindNameIndex(String sheetName, String queriedName, Holder<Integer> foundIndex) {
        // Set found index to zero.
        foundIndex.setValue(0);

        // Create the Regex pattern object for finding a particular defined name.
        Pattern searchPattern = Pattern.compile("^'?" + Pattern.quote(sheetName) + "'?!", Pattern.UNICODE_CASE);

        // Go through defined names collection.
        for (DefinedName item : getDefinedNames()) {

            // Check if defined name item name satisfies searched name.
            if (WildcardMatcher.matches(item.getName(), queriedName)) {

                // Check if searched defined name is found.
                if (searchPattern.matcher(item.getValue()).find())

                    // Return true because specified defined name is found.
                    return true;
            }

            // Increase found index.
            foundIndex.setValue(foundIndex.getValue() + 1);
        }

        // Set found index to negative value.
        foundIndex.setValue(-1);

        // Return false because index is not found.
        return false;
    }

    /**
     * Both results go back through holders. maxRows is the largest row count over all sheets, or 0
     * when there are none, and sheetCount is the number of worksheets. Because this calls
     * getWorksheets(), it throws if the license check fails.
     */
    void getMaxRowsAndSheetCount(Holder<Integer> maxRows, Holder<Integer> sheetCount) {
        // Get worksheets using getWorksheets() method.
        ExcelWorksheetCollection sheets = getWorksheets();

        // Set maxRows value to 0.
        maxRows.setValue(0);

        // Go through all worksheets in worksheets field.
        for (ExcelWorksheet worksheet : sheets) {
            // Check if rows fields Count is bigger than maxRows value.
            if (worksheet.getRows().size() > maxRows.getValue()) {
                // Set maxRows field value to rows fields Count value.
                maxRows.setValue(worksheet.getRows().size());
            }
        }

        // Set sheetCount value to a count of worksheets fields.
        sheetCount.setValue(sheets.size());
    }

    /**
     * Tests the first 5 lines against comma, semicolon and tab. The stream is read with the
     * platform default charset, and the reader is not closed, so the stream is left partly
     * consumed.
     */
    public static char autoDetectCsvSeparator(InputStream stream) throws IOException {
        // Return call to the other autoDetectCsvSeparator method. Pass it a reader of the stream, number of rows to test and possible separators.
        return autoDetectCsvSeparator(new InputStreamReader(stream), 5, new char[]{',', ';', '\t'});
    }

    /**
     * Automatically detects Csv separator.
     */
    public static char autoDetectCsvSeparator(InputStreamReader streamReader, int rowsToTest, char[] possibleSeparators) throws IOException {
        // New array for storing separator count for every separator in possibleSeparators.
        int[] separatorCount = new int[possibleSeparators.length];

        // Create boolean value that will determine whether separator should be counted or not.
        boolean dontCount = false;

        // Wrap the reader so that it can be read line by line.
        BufferedReader reader = new BufferedReader(streamReader);

        // Read line and create line string.
        String lineString;

        // At most rowsToTest lines are read, and fewer if the input ends first. The quote state is
        // carried across lines, so an unclosed quote on one line stops counting on the lines that
        // follow.
        for (int i = 0; i < rowsToTest && (lineString = reader.readLine()) != null; i++) {

            // Run trough every character in line until reaching the end.
            for (int charIndex = 0; charIndex < lineString.length(); charIndex++) {

                // Check if character is a string separator.
                if (lineString.charAt(charIndex) == '"') {
                    // Negate boolean value.
                    dontCount = !dontCount;
                }
                // If we are not currently inside a string.
                else if (!dontCount) {
                    // Go trough each possible separator.
                    for (int possibleSeparatorIndex = 0; possibleSeparatorIndex < separatorCount.length; possibleSeparatorIndex++) {

                        // Check if character is a current separator.
                        if (lineString.charAt(charIndex) == possibleSeparators[possibleSeparatorIndex]) {
                            // Increase this separators count by 1. This array keeps counts of all separators.
                            separatorCount[possibleSeparatorIndex]++;
                            // Stops at the first separator that matches, so a character listed
                            // twice in possibleSeparators is only ever counted for its first
                            // index.
                            break;
                        }
                    }
                }
            }
        }

        // Set pillar variable to the first index.
        int pillar = 0;

        // Go trough every separatorCount array value.
        for (int i = 1; i < separatorCount.length; i++) {

            // Check if value in separatorCount array is bigger than current pillar value.
            if (separatorCount[i] > separatorCount[pillar]) {
                // Set pillar to be the index of biggest separatorCount value.
                pillar = i;
            }
        }

        // Check if the biggest count is zero.
        if (separatorCount[pillar] == 0) {

            // Return empty character.
            return Character.MIN_VALUE;
        } else {

            // Return separator with biggest count from possibleSeparators array.
            return possibleSeparators[pillar];
        }
    }

    /**
     * An engine that manages a set of cell formulas and reevaluates them when specified.
     */
    private CalculationEngine calculationEngine;

    /**
     * Gets an engine that manages a set of cell formulas and reevaluates them when specified.
     */
    public CalculationEngine getCalculationEngine() {
        // Check if calculationEngine field is null.
        if (calculationEngine == null) {

            // Initialize calculationEngine field to new instance of CalculationEngine object with the root locale as a parameter.
            calculationEngine = new CalculationEngine(Locale.ROOT);
        }

        // Return field calculationEngine.
        return calculationEngine;
    }

    /**
     * Options that manage formula calculation behavior.
     */
    private CalculationOptions calculationOptions;

    /**
     * Gets options that manage formula calculation behavior.
     */
    public CalculationOptions getCalculationOptions() {
        // Check if calculationOptions field is null.
        if (calculationOptions == null) {

            // Initialize calculationOptions field to new instance of CalculationOptions object.
            calculationOptions = CalculationOptions.create();
        }

        // Return CalculationOptions field calculationOptions.
        return calculationOptions;
    }

    /**
     * Performs any required reevaluation of cell formulas.
     */
    public void calculate() {
        // Initialize a list of internal Cell objects.
        ArrayList<ExcelCell> cells = new ArrayList<>();

        // Loop through all worksheets.
        for (ExcelWorksheet worksheet : getWorksheets()) {

            // Add cells from current worksheet to the list;
            worksheet.getCells().getReadIterator().forEachRemaining(cells::add);
        }

        // Run the calculation for given cells and flag.
        CalculationRunner.run(cells, getCalculationOptions().getCalculationFlags().contains(CalculationFlags.ThrowCalculationException));
    }

    ////// Methods //////

    ////// Static Methods //////

    /**
     * Loads a spreadsheet document from the specified file.
     */
    public static ExcelFile load(String path) throws IOException {
        // Return call to the other ExcelFile static load method. Pass it path and options which were retrieved by calling LoadOptions.forPath.
        return load(path, LoadOptions.fromPath(path));
    }

    /**
     * Loads a spreadsheet document from the specified file.
     */
    public static ExcelFile load(String path, LoadOptions options) throws IOException {
        // Check if options is null.
        if (options == null)

            // Throw NullPointerException.
            throw new NullPointerException("options");

        // Return LoadOptions field options with its own load method.
        return options.load(path);
    }

    /**
     * Loads a spreadsheet document from the specified stream.
     */
    public static ExcelFile load(InputStream stream) throws IOException {

        // Check if stream is null.
        if (stream == null) {

            // Throw NullPointerException.
            throw new NullPointerException("stream");
        }

        // Detect the format of the stream.
        zzbc<LoadOptions, InputStream> result = zzad.zzaInternal(stream);

        // Check if no options were detected.
        if (result.zzaInternal() == null) {

            // Throw an IllegalArgumentException.
            throw new IllegalArgumentException("No spreadsheet file format was recognized from the stream");
        }

        // Return LoadOptions field options with its own load method. Pass it the detected stream.
        return result.zzaInternal().load(result.zzbInternal());
    }

    /**
     * Loads a spreadsheet document from the specified stream of the specified content type.
     */
    public static ExcelFile load(InputStream stream, LoadOptions options) throws IOException {
        // Check if options is null.
        if (options == null)

            // Throw NullPointerException.
            throw new NullPointerException("options");

        // Return LoadOptions field options with its own load method.
        return options.load(stream);
    }

    /**
     * Loads a worksheet CSV document from the specified reader.
     */
    public static ExcelFile load(Reader reader, CsvLoadOptions options) throws IOException {
        // Check if options is null.
        if (options == null)

            // Throw NullPointerException.
            throw new NullPointerException("options");

        // Return LoadOptions field options with its own load method.
        return options.zzaInternal(reader);
    }

    ////// Instance Methods //////

    /**
     * Saves this document to the file.
     */
    public final void save(String path) throws IOException {
        // Return call to SaveOptions.of method. Pass it String path and Null Check message.
        save(path, SaveOptions.fromPath(path, "path"));
    }

    /**
     * Saves this document to the file.
     */
    public final void save(String path, SaveOptions options) throws IOException {
        // Check if options is null.
        if (options == null)

            // Throw NullPointerException.
            throw new NullPointerException("options");

        // Return WriteTo method in SaveOptions class. Pass it the reference to this ExcelFile object and String path parameter.
        options.save(this, path);
    }

    /**
     * Saves this document to the stream.
     */
    public final void save(OutputStream stream, SaveOptions options) throws IOException {
        // Check if options is null.
        if (options == null)

            // Throw NullPointerException.
            throw new NullPointerException("options");

        // Return WriteTo method in SaveOptions class. Pass it the reference to this ExcelFile object and OutputStream parameter.
        options.save(this, stream);
    }

    /**
     * Writes CSV text to a caller-owned writer. This method neither flushes nor closes it.
     */
    public final void save(Writer writer, CsvSaveOptions options) throws IOException {
        // Check if options is null.
        if (options == null)

            // Throw NullPointerException.
            throw new NullPointerException("options");

        // Return WriteTo method in CsvSaveOptions class. Pass it the reference to this ExcelFile object and Writer parameter.
        options.write(this, writer);
    }

    /**
     * Adds a new worksheet to the workbook.
     */
    public ExcelWorksheet addWorksheet(String worksheetName) {
        // Return Add(worksheetName) method in Worksheets collection field.
        return getWorksheets().add(worksheetName);
    }

    /**
     * Gets the worksheet at the specified index.
     */
    public ExcelWorksheet getWorksheet(int index) {
        // Return Worksheets collection field. Choose indexer and put the index as argument.
        return getWorksheets().get(index);
    }

    /**
     * Gets the worksheet with the specified name.
     */
    public ExcelWorksheet getWorksheet(String name) {
        // Return Worksheets collection field. Choose indexer and put the name as argument.
        return getWorksheets().get(name);
    }

    /**
     * Removes the worksheet at the specified index.
     */
    public void removeWorksheet(int worksheetIndex) {
        // Apply the Remove method on the Worksheets collection and pass it the worksheetIndex argument.
        getWorksheets().remove(worksheetIndex);
    }

    /**
     * Removes the worksheet with the specified name.
     */
    public void removeWorksheet(String worksheetName) {
        // Apply the Remove method on the Worksheets collection and pass it the worksheetName argument.
        getWorksheets().remove(worksheetName);
    }

    /**
     * Returns a style in styles collection with the specified name.
     */
    public Style getStyle(String styleName) {
        // Return the style from the styles collection. Use styleName string.
        return getStyles().get(styleName);
    }

    /**
     * Returns a style in styles collection with the specified built-in name.
     */
    public Style getStyle(BuiltInCellStyleName styleName) {
        // Return the style from the styles collection.
        return getStyles().get(styleName);
    }

    /**
     * Adds a style with the specified name and returns it.
     */
    public Style addStyle(String name) {
        // Return the result of the styles collection add method. Use name string.
        return getStyles().add(name);
    }

    /**
     * Removes the style with the specified name. Returns whether the style was removed.
     */
    public boolean removeStyle(String name) {
        // Return the result of the styles collection remove method. Use name string.
        return getStyles().remove(name);
    }

    /**
     * Removes the style with the specified built-in name. Returns whether the style was removed.
     */
    public boolean removeStyle(BuiltInCellStyleName name) {
        // Return the result of the styles collection remove method.
        return getStyles().remove(name);
    }

    /**
     * Removes the specified style. Returns whether the style was removed.
     */
    public boolean removeStyle(Style style) {
        // Return the result of the styles collection remove method.
        return getStyles().remove(style);
    }
}
