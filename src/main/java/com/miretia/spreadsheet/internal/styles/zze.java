/*
 * Stores the border part of a cell format: an optional line for each side plus one shared diagonal
 * line. diagonalUp and diagonalDown choose which diagonals show that line. Each setter calls
 * zzadInternal before writing a field. Copies made by the copy constructor or zziInternal share
 * the same Optional and zzbc objects. Equality and hashing cover every field, including the public
 * zzaInternal and zzbInternal lines. The two bulk setters turn an empty Optional into the shared
 * empty line zzbc.zzaInternal, so a cleared side stays present but counts as invisible.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.IndividualBorder;
import com.miretia.spreadsheet.MultipleBorders;

import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

/// <remarks>
/// <para><b>BorderFormat</b> holds the border part of a cell format: the left, right, top and bottom borders
/// and a single diagonal border that is shown as diagonal up and/or diagonal down.</para>
/// </remarks>
@SuppressWarnings("unused")
public final class zze extends zzad {

    /// <remarks>
    /// <para>Diagonal Up/Down share the single <see cref="diagonal"/> border; these flags only select
    /// which of the diagonals use it.</para>
    /// </remarks>
    private boolean diagonalUp;
    private boolean diagonalDown;

    private Optional<zzbc> left = Optional.empty();
    private Optional<zzbc> right = Optional.empty();
    private Optional<zzbc> top = Optional.empty();
    private Optional<zzbc> bottom = Optional.empty();
    private Optional<zzbc> diagonal = Optional.empty(); // Diagonal Up or Down border (depending on DiagonalUp and DiagonalDown properties).

    /**
     * These two public lines are read and written directly, outside the setters, yet they take
     * part in copying, equality and hashing.
     */
    public Optional<zzbc> zzaInternal = Optional.empty();
    public Optional<zzbc> zzbInternal = Optional.empty();

    public zze() {
        super(zze.class);
    }

    private zze(zze other) {
        super(zze.class);

        this.diagonalUp = other.diagonalUp;
        this.diagonalDown = other.diagonalDown;
        this.left = other.left;
        this.right = other.right;
        this.top = other.top;
        this.bottom = other.bottom;
        this.diagonal = other.diagonal;
        this.zzbInternal = other.zzbInternal;
        this.zzaInternal = other.zzaInternal;
    }

    public boolean zzaInternal() {
        return this.diagonalUp;
    }

    public void zzaInternal(boolean value) {
        zzadInternal();

        this.diagonalUp = value;
    }

    public boolean zzbInternal() {
        return this.diagonalDown;
    }

    public void zzbInternal(boolean value) {
        zzadInternal();

        this.diagonalDown = value;
    }

    public Optional<zzbc> zzcInternal() {
        return left;
    }

    public void zzaInternal(Optional<zzbc> value) {
        zzadInternal();

        this.left = value;
    }

    public Optional<zzbc> zzdInternal() {
        return right;
    }

    public void zzbInternal(Optional<zzbc> value) {
        zzadInternal();

        this.right = value;
    }

    public Optional<zzbc> zzeInternal() {
        return top;
    }

    public void zzcInternal(Optional<zzbc> value) {
        zzadInternal();

        this.top = value;
    }

    public Optional<zzbc> zzfInternal() {
        return bottom;
    }

    public void zzdInternal(Optional<zzbc> value) {
        zzadInternal();

        this.bottom = value;
    }

    public Optional<zzbc> zzgInternal() {
        return diagonal;
    }

    public void zzeInternal(Optional<zzbc> value) {
        zzadInternal();

        this.diagonal = value;
    }

    /**
     * Only the four sides count; the diagonal is ignored. Example: a format with only a THICK
     * diagonal line gives false.
     */
    public boolean zzhInternal() {
        return (hasVisibleBorder(left) ||
                hasVisibleBorder(right) ||
                hasVisibleBorder(top) ||
                hasVisibleBorder(bottom));
    }

    /**
     * A diagonal returns the shared line only while its flag is set. Example: DIAGONAL_UP with
     * diagonalUp false gives empty, even when diagonal holds a line.
     */
    public Optional<zzbc> zzaInternal(IndividualBorder border) {
        switch (border) {
        case LEFT:
            return this.left;
        case RIGHT:
            return this.right;
        case TOP:
            return this.top;
        case BOTTOM:
            return this.bottom;
        case DIAGONAL_UP:
            return this.diagonalUp ? this.diagonal : Optional.empty();
        case DIAGONAL_DOWN:
            return this.diagonalDown ? this.diagonal : Optional.empty();
        default:
            return Optional.empty();
        }
    }

    /**
     * Present and not the empty line, the same test as zzbc.zzaInternal(Optional).
     */
    private static boolean hasVisibleBorder(Optional<zzbc> border) {
        return (border.isPresent() &&
                !border.get().zzcInternal());
    }

    /**
     * An empty border is replaced by the shared empty line before it is stored, so the side
     * becomes present but empty rather than unset. Sides go through their setters, and therefore
     * through zzadInternal.
     */
    public void zzaInternal(IndividualBorder borderType, Optional<zzbc> border) {
        boolean userSetBorder = border.isPresent();
        Optional<zzbc> actualBorder = border.isPresent() ? border : Optional.of(zzbc.zzaInternal);
        switch (borderType) {
        case LEFT:
            this.zzaInternal(actualBorder);

            break;
        case RIGHT:
            this.zzbInternal(actualBorder);

            break;
        case TOP:
            this.zzcInternal(actualBorder);

            break;
        case BOTTOM:
            this.zzdInternal(actualBorder);

            break;
        case DIAGONAL_UP:
        case DIAGONAL_DOWN:
            this.zzeInternal(actualBorder);

            // A line passed by the caller always counts as visible, even one with style NONE. Only
            // when nothing was passed does visibility come from the empty line's zzcInternal.
            boolean isVisible = (userSetBorder ? true : !actualBorder.get().zzcInternal());
            // If visible, only the requested diagonal's flag is turned on and the other keeps its
            // value. If not visible, both flags are cleared, because both share the one diagonal
            // line that was just replaced. These flag writes skip zzadInternal, which zzeInternal
            // above has already called.
            if (isVisible) {
                if (borderType == IndividualBorder.DIAGONAL_UP)
                    this.diagonalUp = isVisible;
                else
                    this.diagonalDown = isVisible;
            } else {
                this.diagonalDown = isVisible;
                this.diagonalUp = isVisible;
            }

            break;
        default:
            assert false : "Unsupported border type.";

            break;
        }
    }

    /**
     * Each side flag in setFlags is handled as in the single-border form. The shared diagonal line
     * is written once if setFlags holds any diagonal flag.
     */
    public void zzaInternal(EnumSet<MultipleBorders> setFlags, Optional<zzbc> border) {
        boolean userSetBorder = border.isPresent();
        Optional<zzbc> actualBorder = border.isPresent() ? border : Optional.of(zzbc.zzaInternal);
        if (setFlags.contains(MultipleBorders.LEFT))
            this.zzaInternal(actualBorder);

        if (setFlags.contains(MultipleBorders.RIGHT))
            this.zzbInternal(actualBorder);

        if (setFlags.contains(MultipleBorders.TOP))
            this.zzcInternal(actualBorder);

        if (setFlags.contains(MultipleBorders.BOTTOM))
            this.zzdInternal(actualBorder);

        // The diagonal branch runs when the helper's result for setFlags and
        // MultipleBorders.diagonal() is non-empty.
        if (!com.miretia.internal.core.zzj.zzaInternal(setFlags, MultipleBorders.diagonal(), MultipleBorders.class).isEmpty()) {
            this.zzeInternal(actualBorder);

            boolean isVisible = (userSetBorder ? true : !actualBorder.get().zzcInternal());
            // Example: setFlags holding only DIAGONAL_DOWN with a line sets diagonalDown to true
            // and leaves diagonalUp as it was. Passing an empty Optional instead clears both
            // flags, provided the empty line reports itself empty.
            if (isVisible) {
                if (setFlags.contains(MultipleBorders.DIAGONAL_UP))
                    this.diagonalUp = isVisible;

                if (setFlags.contains(MultipleBorders.DIAGONAL_DOWN))
                    this.diagonalDown = isVisible;
            } else {
                this.diagonalDown = isVisible;
                this.diagonalUp = isVisible;
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return zziInternal();
    }

    /**
     * The copy constructor carries over every field, the public lines included, by reference.
     */
    public zze zziInternal() {
        return new zze(this);
    }

    @Override
    protected boolean zzaInternal(zzad other) {
        return this.zzcInternal((zze) other);
    }

    @Override
    public zzad zzkInternal() {
        return this.zziInternal();
    }

    /**
     * Compares field by field. The Optional comparisons fall through to zzbc.equals, which checks
     * both style and color.
     */
    protected boolean zzcInternal(zze other) {
        return (this.diagonalUp == other.diagonalUp &&
                this.diagonalDown == other.diagonalDown &&
                this.left.equals(other.left) &&
                this.right.equals(other.right) &&
                this.top.equals(other.top) &&
                this.bottom.equals(other.bottom) &&
                this.diagonal.equals(other.diagonal) &&
                this.zzbInternal.equals(other.zzbInternal) &&
                this.zzaInternal.equals(other.zzaInternal));
    }

    @Override
    protected Iterable zzjInternal() {
        return this.hashParts();
    }

    /**
     * Adds one hash per field, in the same order as the equality check, so equal borders give
     * equal lists. Boolean hashes come from Boolean.valueOf(...).hashCode().
     */
    protected List<Integer> hashParts() {
        List<Integer> hashParts = com.miretia.internal.core.collections.zzn.zzaInternal();
        hashParts.add((Boolean.valueOf(this.diagonalUp)).hashCode());
        hashParts.add((Boolean.valueOf(this.diagonalDown)).hashCode());
        hashParts.add(this.left.hashCode());
        hashParts.add(this.right.hashCode());
        hashParts.add(this.top.hashCode());
        hashParts.add(this.bottom.hashCode());
        hashParts.add(this.diagonal.hashCode());
        hashParts.add(this.zzbInternal.hashCode());
        hashParts.add(this.zzaInternal.hashCode());

        return hashParts;
    }

    public String toString() {
        return com.miretia.internal.core.zzas.zzaInternal(
                "DIAGONAL_UP", this.zzaInternal(),
                "DiagonalDown", this.zzbInternal(),
                "LEFT", this.zzcInternal(),
                "RIGHT", this.zzdInternal(),
                "TOP", this.zzeInternal(),
                "BOTTOM", this.zzfInternal(),
                "Diagonal", this.zzgInternal());
    }
}
