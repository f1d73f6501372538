package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.zzah;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Specifies all the options that can be used to customize the behavior of the <b>save</b> method
 * when writing a Fixed-Width TXT/CSV file. Columns collection is required.
 */
public final class FixedWidthSaveOptions extends SaveOptions
{
    // 2^31-1 number of rows and columns.
    private static final FileFormatLimitations LIMITATIONS = new FileFormatLimitations(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);

    /**
     * Gets the limitations of the file format supported by the current save options.
     */
    @Override
    public FileFormatLimitations getLimitations()
    {
        return getSharedLimitations();
    }

    /**
     * Gets the limitations of the file format supported by the <b>FixedWidthSaveOptions</b> instances.
     */
    public static FileFormatLimitations getSharedLimitations() {
        return LIMITATIONS;
    }

    @Override
    public String getContentType() {
        // The content type follows the configured charset, e.g. UTF-8 gives "text/plain;
        // charset=UTF-8".
        return "text/plain; charset="+getCharset().name();
    }

    private final List<FixedWidthColumn> columns = new ArrayList<>();
    private Locale locale = Locale.ROOT;
    private Charset charset = StandardCharsets.UTF_8;
    private int startRow;

    /**
     * Initializes a new instance of the <b>FixedWidthSaveOptions</b> class.
     *
     * @param columns
     *      A collection of fixed-width columns that specifies the field position and size.
     */
    public FixedWidthSaveOptions(Iterable<FixedWidthColumn> columns)
    {
        // Validation matches the load options: null or an empty collection fails.
        if (columns == null)
            throw new NullPointerException("columns");

        // Copied into this object's own list; null elements are not rejected.
        for (FixedWidthColumn c : columns)
            this.columns.add(c);

        if (this.columns.isEmpty())
            throw new IllegalArgumentException("Columns can not be empty!");
    }

    /**
     * Initializes a new instance of the <b>FixedWidthSaveOptions</b> class.
     *
     * @param columns
     *      An array of fixed-width columns that specifies the field position and size.
     */
    public FixedWidthSaveOptions(FixedWidthColumn... columns)
    {
        // A null array fails inside Arrays.asList.
        this(Arrays.asList(columns));
    }

    /**
     * Gets a fixed-width columns that specifies the field position and size.
     */
    public List<FixedWidthColumn> getColumns()
    {
        // Returns the live list, which callers can modify.
        return columns;
    }

    /**
     * Gets the zero-based row index at which the saving starts. Default is 0.
     */
    public int getStartRow()
    {
        return startRow;
    }

    /**
     * Sets the zero-based row index at which the saving starts. Default is 0.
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

    /**
     * Sets the locale to use. Default is Locale.ROOT.
     *
     * @param value The locale to use when saving.
     */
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

    /**
     * Sets the character encoding to use. Default is UTF8.
     *
     * @param value The encoding to use when saving.
     */
    public void setCharset(Charset value) {
        if (value == null)
            throw new NullPointerException("value");
        charset = value;
    }

    @Override
    protected void zzaInternal(ExcelFile file, OutputStream stream, String fileName) throws IOException
    {
        // The writer is not flushed or closed here, so that is left to the zzah writer or the
        // caller.
        write(file, new OutputStreamWriter(stream, charset));
    }

    private void write(ExcelFile file, Writer writer) throws IOException
    {
        new zzah(file, this).zzaInternal(writer);
    }
}
