package com.miretia.spreadsheet.internal.sortfilter;

/**
 * Holds the value of a cell of the given type; the type code is not checked against the value's
 * class.
 */
public final class zzf<T> extends zzc {

    /**
     * The value.
     */
    private T value;

    /**
     * Gets the value of the cell.
     *
     * @return The value of the cell.
     */
    public T getValue() {
        return value;
    }

    /**
     * Sets the value of the cell.
     *
     * @param value The value of the cell.
     */
    private void setValue(T value) {
        // Only the constructor calls this, so the value never changes after construction.
        this.value = value;
    }

    /**
     * Creates a new instance of the {@link TypedCellValue} class.
     *
     * @param type  The type of the value.
     * @param value The value of the cell.
     */
    public zzf(CellValueTypeCode type, T value) {
        super(type);
        // A null value is allowed. getValue through the base class then returns null, since
        // Class.cast passes null through.
        setValue(value);
    }

    /**
     * Returns a string representation of this value.
     *
     * @return A string representation of this value.
     */
    @Override
    public String toString() {
        // Throws NullPointerException when the value is null.
        String result = super.toString() + ' ' + getValue().toString();

        return result;
    }
}
