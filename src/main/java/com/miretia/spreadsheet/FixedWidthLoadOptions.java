package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.zzaf;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Specifies all the options that can be used to customize the behavior of the <b>ExcelFile.load</b> method
 * when parsing a Fixed-Width TXT/CSV file. Columns collection is required.
 */
public final class FixedWidthLoadOptions extends LoadOptions
{
    /**
     * Gets or sets a value indicating whether to convert texts to numbers or dates if possible.
     */
    public boolean isParseNumbers()
    {
        return parseNumbers;
    }

    /**
     * Sets a value indicating whether to convert texts to numbers or dates if possible.
     */
    public void setParseNumbers(boolean value) {
        parseNumbers = value;
    }
    private boolean parseNumbers;

    /**
     * Gets or sets the number type in which floating numbers should be loaded. Default is <b>DOUBLE</b>.
     */
    public NumberType getNumberType()
    {
        return numberType;
    }

    public void setNumberType(NumberType value) {
        numberType = value;
    }
    private NumberType numberType;

    private final List<FixedWidthColumn> columns = new ArrayList<>();
    private Locale locale = Locale.ROOT;
    private Charset charset = StandardCharsets.UTF_8;
    private int startRow;

    /**
     * Private, so callers must always supply columns through a public constructor.
     */
    private FixedWidthLoadOptions()
    {
        // Defaults are floating values loaded as DOUBLE, with number parsing on.
        numberType = NumberType.DOUBLE;
        setParseNumbers(true);
    }

    /**
     * Initializes a new instance of the <b>FixedWidthLoadOptions</b> class.
     *
     * @param columns
     *      A collection of fixed-width columns that specifies the field position and size.
     */
    public FixedWidthLoadOptions(Iterable<FixedWidthColumn> columns)
    {
        // The defaults must be set before the columns are validated and copied.
        this();

        // An empty collection also fails; at least one column is required.
        if (columns == null)
            throw new NullPointerException("columns");

        // The columns are copied into this object's own list, so later changes to the source
        // collection do not affect it; null elements are not rejected.
        for (FixedWidthColumn c : columns)
            this.columns.add(c);

        if (this.columns.isEmpty())
            throw new IllegalArgumentException("Columns can not be empty!");
    }

    /**
     * Initializes a new instance of the <b>FixedWidthLoadOptions</b> class.
     *
     * @param columns
     *      An array of fixed-width columns that specifies the field position and size.
     */
    public FixedWidthLoadOptions(FixedWidthColumn... columns)
    {
        // A null array makes Arrays.asList throw before the null check in the other constructor is
        // reached.
        this(Arrays.asList(columns));
    }

    /**
     * Gets a fixed-width columns that specifies the field position and size.
     */
    public List<FixedWidthColumn> getColumns()
    {
        // Returns the live list, so callers can add or remove columns after construction.
        return columns;
    }

    /**
     * Gets the zero-based row index at which the parsing starts. Default is 0.
     */
    public int getStartRow()
    {
        return startRow;
    }

    /**
     * Sets the zero-based row index at which the parsing starts. Default is 0.
     */
    public void setStartRow(int value) {
        if (value < 0) {
            throw new IndexOutOfBoundsException("Illegal value argument: " + value + ". StartRow must be greater or equal to 0.");
        }
        startRow = value;
    }

    /**
     * Represents an information about a culture.
     */
    public Locale getLocale()
    {
        return locale;
    }

    public void setLocale(Locale value) {
        if (value == null)
            throw new NullPointerException("value");
        locale = value;
    }

    /**
     * Gets or sets the character encoding to use. Default is UTF8.
     */
    public Charset getCharset()
    {
        return charset;
    }

    public void setCharset(Charset value) {
        if (value == null)
            throw new NullPointerException("value");
        charset = value;
    }

    @Override
    protected void zzaInternal(ExcelFile file, InputStream stream, String fileName) throws IOException
    {
        // Text is decoded with the configured charset, UTF-8 by default, ignoring the file name.
        load(file, new InputStreamReader(stream, charset));
    }

    private void load(ExcelFile file, Reader reader) throws IOException
    {
        if (reader == null)
            throw new NullPointerException("reader");

        new zzaf(file, this).zzaInternal(reader);
    }
}
