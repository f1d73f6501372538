package com.miretia.spreadsheet.internal.sortfilter;

/**
 * Base of all cell values; only the type is stored here, and the value lives in TypedCellValue.
 */
public class zzc {
    /**
     * Can be shared because the type is set only by the constructor, and the setter is private.
     */
    public static final zzc zzaInternal = new zzc(CellValueTypeCode.BLANK);

    /**
     * Gets the type of the value.
     */
    public final CellValueTypeCode zzaInternal() {
        return type;
    }

    /**
     * Sets the type of the value.
     *
     * @param value The type of the value.
     */
    private void setType(CellValueTypeCode value) {
        type = value;
    }

    /**
     * The type of the value.
     */
    private CellValueTypeCode type = CellValueTypeCode.NUMBER;

    /**
     * Creates a new instance of the {@link CellValue} class.
     *
     * @param type The type of the value.
     */
    protected zzc(CellValueTypeCode type) {
        // Replaces the NUMBER initializer, so that default never outlasts construction. A null
        // type is stored as is, and toString then throws NullPointerException.
        setType(type);
    }

    /**
     * Returns the value of this {@link CellValue}.
     *
     * @return The value of this {@link CellValue}.
     */
    public final <T> T getValue(Class<T> clazz) {
        // Casts this to TypedCellValue, so a plain CellValue such as EMPTY throws
        // ClassCastException here; a wrong class argument also fails the cast.
        return clazz.cast(((zzf) this).getValue());
    }

    /**
     * Returns a string representation of this {@link CellValue}.
     *
     * @return A string representation of this {@link CellValue}.
     */
    @Override
    public String toString() {
        String result = zzaInternal().toString();

        return result;
    }
}
