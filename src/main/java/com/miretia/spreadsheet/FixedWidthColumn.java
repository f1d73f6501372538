package com.miretia.spreadsheet;

import java.util.function.Function;

/**
 * Represents a fixed-width column that specifies a field position and size.
 *
 * @see FixedWidthLoadOptions#getColumns()
 * @see FixedWidthSaveOptions#getColumns()
 */
public final class FixedWidthColumn
{
    /**
     * When null, the default conversion applies on load.
     */
    private Function<String, Object> loadConverter;

    /**
     * Gets or sets the delegate method used to convert the file character data to a cell value when loading the Fixed-Width file.
     * If the converter delegate is not set, the default conversion will be used.
     */
    public Function<String, Object> getLoadConverter()
    {
        return loadConverter;
    }

    public void setLoadConverter(Function<String, Object> value) {
        loadConverter = value;
    }

    /**
     * When null, the default conversion applies on save.
     */
    private Function<Object, String> saveConverter;

    /**
     * Gets or sets the delegate method used to convert the cell value to a character data when saving the Fixed-Width file.
     * If the converter delegate is not set, the default conversion will be used.
     */
    public Function<Object, String> getSaveConverter()
    {
        return saveConverter;
    }

    public void setSaveConverter(Function<Object, String> value) {
        saveConverter = value;
    }

    /**
     * Initializes a new instance of the <b>FixedWidthColumn</b> class.
     */
    public FixedWidthColumn(int width)
    {
        // The setter runs the same check, so a width of 0 or less fails even in the constructor.
        setWidth(width);
    }

    /**
     * Gets the number of characters in the column. Must be greater than 0.
     */
    public int getWidth()
    {
        return width;
    }

    /**
     * Sets the number of characters in the column. Must be greater than 0.
     */
    public void setWidth(int value) {
        if (value <= 0) {
            // This throws IndexOutOfBoundsException rather than IllegalArgumentException, so
            // callers catching by type need this one.
            throw new IndexOutOfBoundsException("Illegal value argument: " + value + ". Width must be greater than 0.");
        }
        width = value;
    }
    private int width;
}
