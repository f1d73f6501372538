package com.miretia.spreadsheet;

import com.miretia.internal.core.zzas;
import com.miretia.internal.core.zzc;
import com.miretia.spreadsheet.internal.zzn;
import com.miretia.spreadsheet.internal.zzt;
import com.miretia.spreadsheet.internal.zzw;
import com.miretia.spreadsheet.internal.styles.zzi;
import com.miretia.spreadsheet.internal.styles.zzk;
import com.miretia.spreadsheet.internal.styles.zzq;

public abstract class ExcelColumnRowBase implements zzk, zzw {
    private ExcelWorksheet worksheet;
    private int index;
    private zzn<ExcelColumnRowBase, zzt> properties;
    private CellRange cells;
    private zzq styleSupport;

    protected ExcelColumnRowBase(final ExcelWorksheet worksheet, final int index) {
        this.worksheet = worksheet;
        this.index = index;
    }

    /**
     * The property accessor is created lazily on first use, and every later call returns the same
     * instance.
     */
    public final zzn<ExcelColumnRowBase, zzt> zzkInternal() {
        if (properties == null)
            properties = new zzn<>(this);
        return properties;
    }

    public final ExcelWorksheet getWorksheet() {
        return worksheet;
    }

    public abstract ExcelRowColumnCollectionBase getCollection();

    /**
     * The cell range is created once on first access and cached, so createCells runs only once per
     * instance.
     */
    public final CellRange getCells() {
        if (cells == null)
            cells = createCells();
        return cells;
    }

    public final int getIndex() {
        return index;
    }

    /**
     * Gets the name of the current instance.
     *
     * @return A for column name or 1 for row name.
     */
    public final String getName() {
        return getReference(false);
    }

    /**
     * Gets the cell style of all cells in the current column or row.
     *
     * @return Style object.
     */
    public final CellStyle getStyle() {
        return getCells().getStyle();
    }

    /**
     * Sets the cell style of all cells in the current column or row.
     *
     * @param value Style object.
     */
    public final void setStyle(final CellStyle value) {
        getCells().setStyle(value);
    }

    /**
     * Gets the style support object.
     *
     * @return Style support object.
     */
    public final zzq zzmInternal() {
        if (styleSupport == null)
            styleSupport = new zzq(this);
        return styleSupport;
    }

    /**
     * Falls back to the workbook's default style entry when no property or no style override is
     * stored.
     */
    public final zzi zznInternal() {
        final zzt property = (zzt) zzkInternal().zzcInternal();
        return property != null && property.zzbInternal() != null ?
                property.zzbInternal() :
                getWorksheet().getParent().getStyles().zzfInternal();
    }

    public final void applyStyle(zzi value) {
        zzkInternal().zzaInternal(property ->
                getWorksheet().getParent().getStyles().zzaInternal().setFormat(property, value));
    }

    /**
     * Gets whether the column or row is collapsed.
     *
     * @return True if column or row is collapsed; otherwise, false.
     */
    public final boolean isCollapsed() {
        return zzkInternal().zzaInternal(property ->
                        property != null && property.zzcInternal(),
                false);
    }

    /**
     * Sets whether the column or row is collapsed.
     *
     * @param value True if column or row is collapsed; otherwise, false.
     */
    public final void setCollapsed(final boolean value) {
        zzkInternal().zzaInternal(p -> p.zzaInternal(value));
    }

    /**
     * Gets the column outlining level or row outlining level.
     *
     * @return Level.
     */
    public final int getOutlineLevel() {
        return zzkInternal().zzaInternal(property ->
                        property != null ?
                                property.zzdInternal() : 0,
                false);
    }

    /**
     * Sets the column outlining level or row outlining level.
     *
     * @param value Level.
     * @exception IndexOutOfBoundsException Level must be in range from 0 to 7.
     */
    public final void setOutlineLevel(final int value) {
        // Levels outside 0 to 7 are rejected before anything is stored, so no partial change is
        // made.
        if (value < 0 || value > 7)
            throw new IndexOutOfBoundsException("Illegal value argument: " + value +
                    ". OutlineLevel must be in range from 0 to 7.");

        zzkInternal().zzaInternal(p -> p.zzbInternal(value));
        // The collection tracks the highest outline level in use; it only ever grows here, so
        // lowering a level does not lower that maximum.
        if (value > getCollection().zzdInternal())
            getCollection().zzcInternal(value);
    }

    /**
     * Gets whether the column or row is hidden.
     *
     * @return True if column or row is hidden; otherwise, false.
     */
    public final boolean isHidden() {
        return zzkInternal().zzaInternal(property ->
                        property != null && property.zzeInternal(),
                false);
    }

    /**
     * Sets whether the column or row is hidden.
     *
     * @param value True to hide column or row; otherwise, false.
     */
    public final void setHidden(final boolean value) {
        zzkInternal().zzaInternal(p -> p.zzbInternal(value));
    }

    /**
     * Gets whether the column or row is effectively hidden.
     *
     * @return True if column or row is effectively hidden; otherwise, false.
     */
    public boolean isEffectivelyHidden() {
        return isHidden();
    }

    /**
     * Gets the size of the column or row.
     *
     * @return Size.
     */
    public abstract int getSize();

    /**
     * Sets the size of the column or row, which must be in units specified by {@code SizeUnit}.
     * <p>
     * A column with size of zero or less is considered hidden.
     *
     * @param value Size of the column or row.
     */
    public abstract void setSize(int value);

    /**
     * Gets whether the column or row has custom size.
     *
     * @return True if column or row has custom size; otherwise, false.
     */
    public abstract boolean hasCustomSize();

    /**
     * Sets whether the column or row has custom size.
     *
     * @param value True if column or row has custom size; otherwise, false.
     */
    public abstract void setCustomSize(boolean value);

    /**
     * Gets the unit in which the size of the column or row is expressed.
     *
     * @return Unit of size.
     */
    public abstract LengthUnit getSizeUnit();

    /**
     * Gets the extent size, in English Metric Units (EMUs), of the column or row.
     *
     * @return Size in English Metric Units, which is equal to 1/360000 of a centimeter.
     */
    public abstract long getExtentEmu();

    /**
     * Gets the visible extent size, in English Metric Units (EMUs), of the column or row.
     *
     * @return Size in English Metric Units, which is equal to 1/360000 of a centimeter.
     */
    public final long getExtentEmuVisible() {
        // Only the explicit hidden flag is checked here, not isEffectivelyHidden, so a zero-size
        // column still reports its own extent.
        return isHidden() ? 0 : getExtentEmu();
    }

    /**
     * Gets new default property object.
     *
     * @return The {@code zzt} property object.
     */
    public abstract zzt newProperty();

    /**
     * Gets the size of the column or row expressed in desired units.
     *
     * @param unit Unit in which width is returned.
     * @return Size.
     */
    public final double getSizeIn(LengthUnit unit) {
        return LengthUnitConverter.convert(getSize(), getSizeUnit(), unit);
    }

    /**
     * Sets the size of the column or row expressed in desired units.
     *
     * @param value Value of size.
     * @param unit   Units in which value is represented.
     */
    public final void setSizeIn(double value, LengthUnit unit) {
        // The converted size is turned into an integer in the size unit before storing, so
        // fractional sizes lose precision.
        setSize(zzc.zzhInternal(LengthUnitConverter.convert(value, unit, getSizeUnit())));
    }

    /**
     * Each argument is applied only when it differs from its neutral value: false, a negative
     * size, level 0 or a null style. Existing settings are therefore never reset, and a size of 0
     * is still applied.
     */
    public final void zzaInternal(boolean customSize, int size, int outlineLevel, boolean collapsed, boolean hidden, zzi styleOverride) {
        if (customSize)
            setCustomSize(true);
        if (size >= 0)
            setSize(size);
        if (outlineLevel != 0)
            setOutlineLevel(outlineLevel);
        if (collapsed)
            setCollapsed(true);
        if (hidden)
            setHidden(true);
        if (styleOverride != null)
            applyStyle(styleOverride);
    }

    protected abstract CellRange createCells();

    /**
     * Gets the reference of the column or row.
     *
     * @param absolute If set to {@code true} it returns the absolute reference.
     * @return The Excel-style reference.
     */
    public abstract String getReference(boolean absolute);

    /**
     * Gets the adjacent column or row.
     *
     * @param border Side of the column or row.
     * @return Adjacent column or row or {@code null} if there is none.
     */
    public abstract ExcelColumnRowBase getAdjacent(final IndividualBorder border);

    public abstract int getUsedRowCount();

    public abstract com.miretia.spreadsheet.internal.sortfilter.zza createSortRange(final int maxRow, final int colCount);

    public abstract void applySort(final com.miretia.spreadsheet.internal.sortfilter.zza sortItems);

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean equals(final Object obj) {
        // Two instances are equal when they are of the same concrete class, belong to the same
        // worksheet instance and have the same index, so a column and a row with equal indices are
        // never equal.
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        final ExcelColumnRowBase other = (ExcelColumnRowBase) obj;
        if (worksheet != other.worksheet)
            return false;
        if (index != other.index)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The hash combines only the worksheet and the index, matching the fields compared in
        // equals.
        return zzas.zzaInternal(new Integer[] {
                        worksheet.hashCode(),
                        new Integer(index).hashCode()
                });
    }

    @Override
    public int zzyInternal() {
        // The style index comes from the owning collection, not from this column or row.
        return getCollection().zzfInternal();
    }

    public final zzt getStoredProperty() {
        return getCollection().zzfInternal(index);
    }

    public final void setStoredProperty(zzt value) {
        getCollection().zzaInternal(index, value);
    }

    /**
     * Each call builds a new default property object instead of returning the stored one.
     */
    public final zzt newPropertyValue() {
        return newProperty();
    }

    @Override
    public com.miretia.spreadsheet.internal.styles.zzi zzabInternal() {
        return zznInternal();
    }

    @Override
    public void zzbInternal(com.miretia.spreadsheet.internal.styles.zzi value) {
        applyStyle(value);
    }

    @Override
    public boolean zzacInternal() {
        final com.miretia.spreadsheet.internal.zzt property =
                (com.miretia.spreadsheet.internal.zzt) zzkInternal().zzcInternal();
        return property == null || property.zzbInternal() == null;
    }

    @Override
    public Object zzadInternal() {
        // Returns a freshly created property object, while getStoredPropertyObject returns the one
        // held by the collection.
        return newPropertyValue();
    }

    @Override
    public void zzcInternal(Object value) {
        setStoredProperty((zzt) value);
    }

    @Override
    public Object zzaeInternal() {
        return getStoredProperty();
    }
}
