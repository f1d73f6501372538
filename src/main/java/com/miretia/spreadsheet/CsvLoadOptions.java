package com.miretia.spreadsheet;

import com.miretia.internal.core.zzak;
import com.miretia.internal.core.zzar;
import com.miretia.spreadsheet.internal.zzaw;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Optional;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Represents a set of options applicable when loading CSV files.
 */
public final class CsvLoadOptions extends LoadOptions
{
	/**
	 * The separator can never be '"' or '\n', because setSeparator rejects both.
	 */
	private char separator = ',';
	private java.util.Locale parseLocale = java.util.Locale.ROOT;
	private java.nio.charset.Charset charset = java.nio.charset.StandardCharsets.UTF_8;
    private boolean quotedValues;

    private boolean allowNewLineInQuotes;

    public boolean hasQuotedValues() {
        return quotedValues;
    }

    public void setHasQuotedValues(boolean hasQuotedValues) {
        this.quotedValues = hasQuotedValues;
    }

    public boolean isAllowNewLineInQuotes() {
        return allowNewLineInQuotes;
    }

    public void setAllowNewLineInQuotes(boolean allowNewLineInQuotes) {
        this.allowNewLineInQuotes = allowNewLineInQuotes;
    }

    private boolean parseNumbers;
    public boolean isParseNumbers()
    {
        return parseNumbers;
    }
    public void setParseNumbers(boolean parseNumbers)
    {
        this.parseNumbers = parseNumbers;
    }

    private NumberType numberStyles = NumberType.DOUBLE;
    public NumberType getNumberStyles()
    {
        return numberStyles;
    }
    public void setNumberStyles(NumberType numberStyles)
    {
        this.numberStyles = numberStyles;
    }

	/**
     * Initializes a new instance of the CsvLoadOptions class with default separator, charset, locale and options.
	 */
	private CsvLoadOptions()
	{
		// Quoted values, multi-line quoted fields and number parsing are all on by default.
		this.setParseNumbers(true);
        this.setAllowNewLineInQuotes(true);
        this.setHasQuotedValues(true);
	}

    /**
     * Initializes a new instance of the CsvLoadOptions class with a default locale and charset and selected CSV type options.
     * @param csvType The type of the CSV file to load.
     */
    public CsvLoadOptions(CsvType csvType) {
		this();
		this.setType(csvType);
	}

	/**
     * Initializes a new instance of the CsvLoadOptions class with a default locale, charset and other options and the given separator.
	 * @param separator Separator character used by the CSV file. This can be any character except the '"' or '\n' characters.
	 */	
	public CsvLoadOptions(char separator)
	{
		this();
		this.setSeparator(separator);
	}
	
	/**
	 * Gets the separator character used by a CSV file.
	 */
	public char getSeparator()
	{
		return separator;
	}
	
	/**
	 * Sets the separator character used by a CSV file. The default is ','.
	 */
	public void setSeparator(char value)
	{
		// A quote or newline separator would make field boundaries ambiguous with quoting and
		// record splitting.
		if(value == '\"' || value == '\n')
			throw new IllegalArgumentException("CSV separator character cannot be '\"' or '\\n'.");
		separator = value;
	}

    /**
     * Gets type of the CSV file from the current separator, empty if the separator matches no known type.
     */
    public Optional<CsvType> getType() {
        // This derives the type from the separator rather than storing it, so a custom separator
        // yields an empty result.
        switch (getSeparator()) {
            case '\t':
                return Optional.of(CsvType.TAB_DELIMITED);
            case ',':
                return Optional.of(CsvType.COMMA_DELIMITED);
            case ';':
                return Optional.of(CsvType.SEMICOLON_DELIMITED);
            default:
                return Optional.empty();
        }
    }
	
	/**
	 * Sets type of the CSV file by changing the separator.
	 * @param value The type of the CSV file.
	 */
	public void setType(CsvType value)
    {
        if (value == null)
            throw new NullPointerException("value");

        switch (value) {
            case COMMA_DELIMITED:
                setSeparator(',');
                break;
            case SEMICOLON_DELIMITED:
                setSeparator(';');
                break;
            case TAB_DELIMITED:
                setSeparator('\t');
                break;
            default:
                // This is reached only if CsvType gains a constant not handled above.
                throw new IllegalStateException("CsvType " + value + " is not supported.");
        }
	}
	
	/**
	 * Gets the culture info used to parse date and number values.
	 */
	public java.util.Locale getParseLocale()
	{
		return parseLocale;
	}
	
	/**
	 * Sets the culture info used to parse date and number values. The default is Locale.ROOT.
	 */
	public void setParseLocale(java.util.Locale value)
    {
        if (value == null)
            throw new NullPointerException("value");
		parseLocale = value;
	}
	
	/**
	 * Gets the encoding of the CSV file.
	 */
	public java.nio.charset.Charset getCharset()
	{
		return charset;
	}
	
	/**
	 * Sets the encoding of the CSV file. The default is UTF-8.
	 */
    public void setCharset(java.nio.charset.Charset value)
    {
        if (value == null)
            throw new NullPointerException("value");
        charset = value;
    }

    @Override
    protected void zzaInternal(ExcelFile document, java.io.InputStream inputStream, String fileName) throws IOException {
        // The stream is decoded with the configured charset. The default is UTF-8.
        BufferedReader reader = new BufferedReader(new java.io.InputStreamReader(inputStream, this.charset));
        readAll(document, reader, false);
    }

    public ExcelFile zzaInternal(java.io.Reader reader) throws IOException {
        ExcelFile document = new ExcelFile();
        readAll(document, new BufferedReader(reader), false);
        return document;
    }

    private void readAll(ExcelFile ef, BufferedReader reader, boolean valueIsNotString) throws IOException {
        if (reader == null)
            throw new NullPointerException("reader");

        if(valueIsNotString)
            ef.zzfInternal();

	    // All records go into a single new worksheet.
	    ExcelWorksheet worksheet = (ExcelWorksheet)ef.getWorksheets().add("Sheet1");
	    zzd trial = new zzd(null, 0);

	    ArrayList<String> values;
       	int rowIndex = 0;
       	zzar<ArrayList<String>> result;
       	// Reading stops at end of input, or earlier when checkTrialRow returns false.
       	while ((result = readRecord(reader)).zzbInternal())
       	{
            values = result.zzaInternal();

       		if (!checkTrialRow(ef, rowIndex, values, trial))
       			break;

			for (int index = 0; index < values.size(); index++) {
				String val = values.get(index);
				// Empty fields leave their cell untouched instead of storing an empty string.
				if(val.length() > 0)
				{
					// With number parsing on, the text is converted using the configured number
					// style and locale.
					worksheet.getCells().get(rowIndex, index).setValue(
					        this.isParseNumbers() ? zzaw.zzaInternal(val, this.getNumberStyles(), this.getParseLocale()) : val
					);
				}
			}

			rowIndex++;
       	}
	}

    private static boolean checkTrialRow(ExcelFile ef, int rowIndex, ArrayList<String> values, zzd trial)
    {
        // This applies only when rowIndex reaches the limit computed from the two ExcelFile
        // values. Rows below that limit pass through unchanged.
        if (ef.getLicenseKeyA() - ef.getLicenseKeyB() + 3 == 153 && rowIndex >= ef.getLicenseKeyA() - ef.getLicenseKeyB())
        {
            // The confirmation runs once per load. The Random instance then marks that the check
            // has already been made.
            if (trial.zzaInternal == null)
            {
                if (!confirmContinue(ef))
                    return false;
                trial.zzaInternal = new Random();
            }
            for (int index = 0; index < values.size(); index++)
            {
                // The countdown carries over across rows, so every 15th to 25th field overall is
                // replaced with "TRIAL".
                if (trial.zzbInternal == 0) 
                {
                    values.set(index, "TRIAL");
                    trial.zzbInternal = zzak.zzaInternal(trial.zzaInternal, 15, 25);
                }
                trial.zzbInternal--;
            }
        }
        return true;
    }

    private static boolean confirmContinue(ExcelFile ef)
    {
        // Only CONTINUE_AS_TRIAL lets loading go on. Any other outcome ends the read after the
        // rows already written.
        switch (SpreadsheetInfo.getFreeLimitReachedAction(ef)) {
            case CONTINUE_AS_TRIAL:
                return true;
            case STOP:
                return false;
            default:
               SpreadsheetInfo.throwFreeLimitReached();
                return false;
        }
    }

	private zzar<ArrayList<String>> readRecord(BufferedReader reader) throws IOException 
    {
	    ArrayList<String> records = new ArrayList<String>();

        boolean containRecord = true;
		if (this.hasQuotedValues())
		{
			StringBuilder result = new StringBuilder();
			boolean append = true;

			// Last non-whitespace character; an opening quote counts only right after a separator.
			char prevChar = this.getSeparator();
            String prefix = null;
            while (true) {
                String nextLine = reader.readLine();
                if (nextLine == null) {
                    containRecord = false;
                } else {
                    // When a quoted field spans lines, the newline that readLine stripped is
                    // restored inside the field.
                    String line = (prefix != null ? prefix : "") + nextLine;
                    for (int i = 0; i < line.length(); i++)
                    {
                        char cur = line.charAt(i);
                        if (append)
                        {
                            if (cur == this.getSeparator())
                            {
                                records.add(result.toString());
                                result = new StringBuilder();
                                prevChar = cur;
                            }
                            else if (cur == '\"' && prevChar == this.getSeparator())
                            {
                                append = false;
                                prevChar = cur;
                            }
                            else
                            {
                                result.append(cur);
                                // Whitespace is not remembered, so in a,  "b" the quote still
                                // opens a quoted field.
                                if (!Character.isWhitespace(cur))
                                    prevChar = cur;
                            }
                        }
                        else
                        {
                            if (cur == '\"')
                            {
                                // A doubled quote inside quotes yields one literal quote. For
                                // example, "a""b" becomes a"b.
                                if (i + 1 < line.length() && line.charAt(i + 1) == '\"')
                                {
                                    result.append('\"');
                                    i++;
                                }
                                else
                                {
                                    // A closing quote only leaves quoted mode. Any text after it
                                    // is appended to the same field.
                                    append = true;
                                }
                            }
                            else
                            {
                                result.append(cur);
                            }
                        }
                    }
                    prefix = "\n";
                    // While still inside quotes, the next physical line is read into the same
                    // record. If newlines in quotes are disallowed, the record ends here with the
                    // field open.
                    if (this.isAllowNewLineInQuotes() && !append)
                        continue;
                }
                // At end of input, the pending field is still added, even if a quote was left
                // unclosed.
                records.add(result.toString());
                break;
            }
		}
		else
		{
            String nextLine = reader.readLine();
            if (nextLine == null) containRecord = false;
            else
            {
                // Pattern.quote keeps regex characters like '|' or '.' literal. The limit -1 keeps
                // trailing empty fields, so "a,,b," gives four values.
                records.addAll(Arrays.asList(nextLine.split(Pattern.quote(String.valueOf(this.getSeparator())), -1)));
            }
		}

		// The two result forms tell the caller whether a record was read or the input was
		// exhausted.
		if(containRecord) return zzar.zzaInternal(records);
		else return zzar.zzbInternal(records);
	}
}
