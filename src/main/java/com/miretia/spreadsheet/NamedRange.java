package com.miretia.spreadsheet;

import java.util.Locale;

/**
 * Represents a name for a range of cells.
 */
public final class NamedRange {
    /**
     * Defined name target.
     */
    private DefinedName definedName;

    /**
     * Initializes a new instance of NamedRange class that wraps the given defined name.
     *
     * @param definedName The defined name target of this wrapper object.
     */
    private NamedRange(DefinedName definedName) {
        // The wrapper has no state of its own. Every read and write goes to the defined name, so
        // separate wrappers of the same name see each other's changes.
        assert definedName != null;

        this.definedName = definedName;
    }

    /**
     * Creates a named range that wraps the given defined name.
     *
     * @param definedName The defined name to wrap.
     * @return The new named range.
     */
    public static NamedRange of(DefinedName definedName) {
        return new NamedRange(definedName);
    }

    /**
     * Gets the name of the NamedRange.
     *
     * @return The string representation of the NamedRange.
     */
    public String getName() {
        return definedName.getName();
    }

    /**
     * Gets a value indicating whether the current NamedRange can be used anywhere
     * in the ExcelFile workbook.
     *
     * @return true if named range is used anywhere in the workbook.<br>
     *         false if named range is used only on the ExcelWorksheet that owns it.
     */
    public boolean isGlobalName() {
        // A name is global when its owner is the workbook. Any other owner makes it local to a
        // worksheet.
        return definedName.getScope() instanceof ExcelFile;
    }

    /**
     * Gets the range of cells that named range refers to.
     *
     * @return The range of cells that named range refers to.
     */
    public CellRange getRange() {
        return definedName.getCellRange();
    }

    /**
     * Sets the range of cells that named range refers to.
     *
     * @param value The range of cells that named range refers to.
     */
    public void setRange(CellRange value) {
        definedName.setRange(value);
    }

    /**
     * Gets an array of cell values represented by the range that the named range refers to.
     *
     * @return An array of cell values represented by the range that the named range refers to.
     */
    public Object[] getValues() {
        return definedName.getArguments();
    }

    /**
     * Deletes the named range.
     */
    public void delete() {
        // When zzbInternal() returns null, nothing is removed and no exception is thrown.
        if (definedName.zzbInternal() != null)
            definedName.zzbInternal().remove(definedName);
    }

    /**
     * Converts the value of the current NamedRange object to its equivalent string representation.
     *
     * @return The string representation of the value of the current NamedRange.
     * The string includes the following information: name, type and range value.
     */
    @Override
    public String toString() {
        // Range is printed from definedName.getValue(), not from getRange().
        return String.format(Locale.ROOT, "Name = %1$s, GlobalName = %2$s, Range = %3$s", getName(), isGlobalName(),
                definedName.getValue());
    }

    /**
     * Equality depends on the wrapped names' zzdInternal() values, not on wrapper identity. Two
     * wrappers of equal names are therefore equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        NamedRange namedRange = (NamedRange) obj;

        return definedName.zzdInternal().equals(namedRange.definedName.zzdInternal());
    }

    @Override
    public int hashCode() {
        return definedName.zzdInternal().hashCode();
    }
}
