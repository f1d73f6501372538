package com.miretia.spreadsheet;

import java.awt.Rectangle;
import java.util.Locale;

/**
 * Represents a position and dimensions of a <see cref="T:MireTia.Spreadsheet.ExcelDrawing"/>
 * within <see cref="T:MireTia.Spreadsheet.ExcelWorksheet"/>.
 */
public final class ExcelDrawingPosition {
	
	/**
	 * The anchor object determines the positioning mode; changing the mode replaces this object
	 * rather than mutating it.
	 */
	private com.miretia.spreadsheet.internal.zzb.zzb anchor;
	
	private ExcelDrawingPosition(ExcelWorksheet worksheet, double left, double top, double width, double height) {
		// Free-floating positions keep absolute left, top, width and height rather than cell
		// anchors.
		this(new com.miretia.spreadsheet.internal.zzb.zza(worksheet, left, top, width, height));
	}
	
	private ExcelDrawingPosition(ExcelWorksheet worksheet, AnchorCell positionFrom, double width, double height) {
		// Move positions are anchored to a starting cell but keep a fixed width and height.
		this(new com.miretia.spreadsheet.internal.zzb.zzd(worksheet, positionFrom, width, height));
	}
	
	private ExcelDrawingPosition(ExcelWorksheet worksheet, AnchorCell positionFrom, AnchorCell positionTo) {
		// Move-and-size positions are anchored to both a starting and an ending cell, so the size
		// follows the cells.
		this(new com.miretia.spreadsheet.internal.zzb.zze(worksheet, positionFrom, positionTo));
	}
	
	private ExcelDrawingPosition(com.miretia.spreadsheet.internal.zzb.zzb anchor) {
		this.anchor = anchor;
	}
	
	/**
	 * Factory for <see cref="T:MireTia.Spreadsheet.ExcelDrawingPosition"/> for <see cref="F:MireTia.Spreadsheet.PositioningMode.FreeFloating"/>.
	 * @param worksheet the <see cref="T:MireTia.Spreadsheet.ExcelWorksheet"/> that owns drawing's position.
	 * @param left left coordinate of drawing.
	 * @param top top coordinate of drawing.
	 * @param width width of drawing.
	 * @param height height of drawing.
	 * @return instance of <see cref="T:MireTia.Spreadsheet.ExcelDrawingPosition"/> for <see cref="F:MireTia.Spreadsheet.PositioningMode.FreeFloating"/>.
	 */
	public static ExcelDrawingPosition create(ExcelWorksheet worksheet, double left, double top, double width, double height) {
			return new ExcelDrawingPosition(worksheet, left, top, width, height);
	}
	
	/**
	 * Factory for <see cref="T:MireTia.Spreadsheet.ExcelDrawingPosition"/> for <see cref="F:MireTia.Spreadsheet.PositioningMode.Move"/>.
	 * @param worksheet the <see cref="T:MireTia.Spreadsheet.ExcelWorksheet"/> that owns drawing's position.
	 * @param from drawing's left top cell.
	 * @param width width of drawing.
	 * @param height height of drawing.
	 * @return instance of <see cref="T:MireTia.Spreadsheet.ExcelDrawingPosition"/> for <see cref="F:MireTia.Spreadsheet.PositioningMode.Move"/>.
	 */
	public static ExcelDrawingPosition create(ExcelWorksheet worksheet, AnchorCell from, double width, double height) {
		return new ExcelDrawingPosition(worksheet, from, width, height);
	}

	/**
	 * Factory for <see cref="T:MireTia.Spreadsheet.ExcelDrawingPosition"/> for <see cref="F:MireTia.Spreadsheet.PositioningMode.MoveAndSize"/>.
	 * @param worksheet the <see cref="T:MireTia.Spreadsheet.ExcelWorksheet"/> that owns drawing's position.
	 * @param from drawing's left top cell.
	 * @param to drawing's right bottom cell.
	 * @return instance of <see cref="T:MireTia.Spreadsheet.ExcelDrawingPosition"/> for <see cref="F:MireTia.Spreadsheet.PositioningMode.MoveAndSize"/>.
	 */
	public static ExcelDrawingPosition create(ExcelWorksheet worksheet, AnchorCell from, AnchorCell to) {
		return new ExcelDrawingPosition(worksheet, from, to);
	}

	/**
	 * Gets or sets the positioning mode of a <see cref="T:MireTia.Spreadsheet.ExcelDrawing"/> in Microsoft Excel.
	 * @return the positioning mode of a <see cref="T:MireTia.Spreadsheet.ExcelDrawing"/> in Microsoft Excel.
	 */
	public PositioningMode getMode() {
		return anchor.zzaInternal();
	}

	public void setMode(PositioningMode value) {
		// Returning early keeps the existing anchor object when the mode is unchanged, avoiding a
		// needless rebuild.
		if (value == getMode())
			return;
		
		switch (value) {
		case FREE_FLOATING:
			// The new anchor is built from the current one with a null worksheet argument, so the
			// replacement is derived from the existing anchor's state.
			anchor = new com.miretia.spreadsheet.internal.zzb.zza(null, anchor);
			break;
		case MOVE:
			anchor = new com.miretia.spreadsheet.internal.zzb.zzd(null, anchor);
			break;
		case MOVE_AND_SIZE:
			anchor = new com.miretia.spreadsheet.internal.zzb.zze(null, anchor);
			break;
		default:
			// An unmatched value leaves the current anchor and mode unchanged.
			break;
		}
	}

	/**
	 * Gets or sets drawing's left top cell.
	 * @return drawing's left top cell.
	 */
	public AnchorCell getFrom() {
		return anchor.zzbInternal();
	}

	/**
	 * Gets or sets drawing's left top cell.
	 * @param value drawing's left top cell.
	 */
	public void setFrom(AnchorCell value) {
		// The anchor stores the value as given; how it is interpreted depends on the current
		// positioning mode.
		anchor.zzaInternal(value);
	}

	/**
	 * Gets or sets drawing's right bottom cell.
	 * @return drawing's right bottom cell.
	 */
	public AnchorCell getTo() {
		return anchor.zzcInternal();
	}

	/**
	 * Gets or sets drawing's right bottom cell.
	 * @param value drawing's right bottom cell.
	 */
	public void setTo(AnchorCell value) {
		anchor.zzbInternal(value);
	}

	/**
	 * Relative horizontal offset from the left border of the left top cell or absolute horizontal offset of the left top border of the drawing.
	 * @return relative horizontal offset from the left border of the left top cell or absolute horizontal offset of the left top border of the drawing.
	 */
	public double getLeft() {
		// Values are stored in points; the overloads taking a LengthUnit convert to and from
		// points.
		return anchor.zzdInternal();
	}

	/**
	 * Relative horizontal offset from the left border of the left top cell or absolute horizontal offset of the left top border of the drawing.
	 * @param value a double value representing relative horizontal offset from the left border of the left top cell or absolute horizontal offset of the left top border of the drawing.
	 */
	public void setLeft(double value) {
		anchor.zzaInternal(value);
	}

	/**
	 * Gets relative vertical offset from the top border of the left top cell or absolute vertical offset of the top left border of the drawing.
	 * @return relative vertical offset from the top border of the left top cell or absolute vertical offset of the top left border of the drawing.
	 */
	public double getTop() {
		return anchor.zzeInternal();
	}

	/**
	 * Sets relative vertical offset from the top border of the left top cell or absolute vertical offset of the top left border of the drawing.
	 * @param value relative vertical offset from the top border of the left top cell or absolute vertical offset of the top left border of the drawing.
	 */
	public void setTop(double value) {
		anchor.zzbInternal(value);
	}

	/**
	 * Gets or sets the width of the drawing.
	 * @return the width of the drawing.
	 */
	public double getWidth() {
		return anchor.zzfInternal();
	}

	/**
	 * Gets or sets the width of the drawing. 
	 * @param value the width of the drawing. 
	 */
	public void setWidth(double value) {
		anchor.zzcInternal(value);
	}

	/**
	 * Gets or sets the height of the drawing.
	 * @return the height of the drawing.
	 */
	public double getHeight() {
		return anchor.zzgInternal();
	}

	/**
	 * Gets or sets the height of the drawing.
	 * @param value the height of the drawing.
	 */
	public void setHeight(double value) {
		anchor.zzdInternal(value);
	}

	public Rectangle getRectangle() {
		// Each coordinate is passed through the point converter before building an AWT Rectangle,
		// which holds int values.
		return new Rectangle(
				LengthUnitConverter.toPixels(getLeft(), LengthUnit.POINT),
				LengthUnitConverter.toPixels(getTop(), LengthUnit.POINT),
				LengthUnitConverter.toPixels(getWidth(), LengthUnit.POINT),
				LengthUnitConverter.toPixels(getHeight(), LengthUnit.POINT));
	}
   
	public double getLeft(LengthUnit lengthUnit) {
		// Stored values are in points, so conversion always runs from POINT to the requested unit.
		return LengthUnitConverter.convert(getLeft(), LengthUnit.POINT, lengthUnit);
	}
	
	public double getTop(LengthUnit lengthUnit) {
		return LengthUnitConverter.convert(getTop(), LengthUnit.POINT, lengthUnit);
	}
	
	public double getWidth(LengthUnit lengthUnit) {
		return LengthUnitConverter.convert(getWidth(), LengthUnit.POINT, lengthUnit);
	}
	
	public double getHeight(LengthUnit lengthUnit) {
		return LengthUnitConverter.convert(getHeight(), LengthUnit.POINT, lengthUnit);
	}
	
	public void setLeft(double value, LengthUnit lengthUnit) {
		// Input is converted into points before storing, matching the unit the getters assume.
		setLeft(LengthUnitConverter.convert(value, lengthUnit, LengthUnit.POINT));
	}
	
	public void setTop(double value, LengthUnit lengthUnit) {
		setTop(LengthUnitConverter.convert(value, lengthUnit, LengthUnit.POINT));
	}
	
	public void setWidth(double value, LengthUnit lengthUnit) {
		setWidth(LengthUnitConverter.convert(value, lengthUnit, LengthUnit.POINT));
	}
	
	public void setHeight(double value, LengthUnit lengthUnit) {
		setHeight(LengthUnitConverter.convert(value, lengthUnit, LengthUnit.POINT));
	}

	@Override
	public String toString() {
		// Offsets and sizes are shown in centimeters with three decimals, using Locale.ROOT so the
		// decimal separator is always a period.
		return String.format(Locale.ROOT,
				"%1$s from %2$s to %3$s [%4$.3f cm, %5$.3f cm, %6$.3f cm, %7$.3f cm]",
				getMode(), getFrom(), getTo(),
				getLeft(LengthUnit.CENTIMETER), getTop(LengthUnit.CENTIMETER), getWidth(LengthUnit.CENTIMETER), getHeight(LengthUnit.CENTIMETER));
	}
	
	/**
	 * Provides a copy bound to the given <see cref="T:MireTia.Spreadsheet.ExcelWorksheet"/>.
	 * @param worksheet the <see cref="T:MireTia.Spreadsheet.ExcelWorksheet"/> that owns the copied position.
	 * @return instance of <see cref="T:MireTia.Spreadsheet.ExcelDrawingPosition"/>.
	 */
	public ExcelDrawingPosition copy(ExcelWorksheet worksheet) {
		// The anchor produces its own copy bound to the given worksheet, so the new position does
		// not share the anchor object with this one.
		return new ExcelDrawingPosition(anchor.zzaInternal(worksheet));
	}
}
