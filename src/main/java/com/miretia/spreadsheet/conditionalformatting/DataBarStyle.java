package com.miretia.spreadsheet.conditionalformatting;

import com.miretia.spreadsheet.SpreadsheetColor;
import com.miretia.spreadsheet.internal.styles.zzm;
import com.miretia.spreadsheet.internal.styles.zzn;

import java.util.Locale;

/**
 * Represents the style of data bar.
 */
public final class DataBarStyle
{
	/**
	 * Gets or sets the value of fill color.
	 */
	public zzm getFillRef()
	{
		return fillRef;
	}

	public void setFillRef(zzm fillRef)
	{
		this.fillRef = fillRef;
	}

	/**
	 * Each color reference starts at zzm.zzaInternal until a setter or the copy constructor
	 * changes it.
	 */
	private zzm fillRef = zzm.zzaInternal;

	/**
	 * Gets or sets the value of border color.
	 */
	public zzm getBorderRef()
	{
		return borderRef;
	}

	public void setBorderRef(zzm borderRef)
	{
		this.borderRef = borderRef;
	}

	private zzm borderRef = zzm.zzaInternal;

	/**
	 * Gets or sets the negative fill color value.
	 */
	public zzm getNegativeFillRef()
	{
		return negativeFillRef;
	}

	public void setNegativeFillRef(zzm negativeFillRef)
	{
		this.negativeFillRef = negativeFillRef;
	}

	private zzm negativeFillRef = zzm.zzaInternal;

	/**
	 * Gets or sets the negative border color value.
	 */
	public zzm getNegativeBorderRef()
	{
		return negativeBorderRef;
	}

	public void setNegativeBorderRef(zzm negativeBorderRef)
	{
		this.negativeBorderRef = negativeBorderRef;
	}

	private zzm negativeBorderRef = zzm.zzaInternal;

	/**
	 * Gets or sets the value of axis color.
	 */
	public zzm getAxisRef()
	{
		return axisRef;
	}

	public void setAxisRef(zzm axisRef)
	{
		this.axisRef = axisRef;
	}

	private zzm axisRef = zzm.zzaInternal;

	/**
	 * Gets or sets the <see cref="DataBarDirection"/> value that determines the direction of the data bar.
	 */
	public DataBarDirection getDirection()
	{
		return direction;
	}

	public void setDirection(DataBarDirection value)
	{
		direction = value;
	}

	private DataBarDirection direction = DataBarDirection.CONTEXT;

	/**
	 * Gets or sets the value that specifies whether the data bar has a gradient fill.
	 */
	public boolean isGradientFill()
	{
		return gradientFill;
	}

	public void setGradientFill(boolean gradientFill)
	{
		this.gradientFill = gradientFill;
	}

	private boolean gradientFill;

	/**
	 * Gets or sets the <see cref="DataBarAxisPosition"/> value that represents the position of the axis in the data bar.
	 */
	public DataBarAxisPosition getAxisPosition()
	{
		return axisPosition;
	}

	public void setAxisPosition(DataBarAxisPosition value)
	{
		axisPosition = value;
	}

	private DataBarAxisPosition axisPosition = DataBarAxisPosition.AUTOMATIC;

	/**
	 * Gets or sets the value of fill color.
	 */
	public SpreadsheetColor getFillColor()
	{
		// Converts the stored reference through the owner's color table. The false flag is passed
		// for fills and true for the border and axis colors.
		return SpreadsheetColor.create(fillRef, colors, false);
	}

	public void setFillColor(SpreadsheetColor fillColor)
	{
		// Only the reference taken from the color is stored. A null argument throws
		// NullPointerException.
		fillRef = fillColor.getData();
	}

	/**
	 * Gets or sets the value of border color.
	 */
	public SpreadsheetColor getBorderColor()
	{
		return SpreadsheetColor.create(borderRef, colors, true);
	}

	public void setBorderColor(SpreadsheetColor borderColor)
	{
		borderRef = borderColor.getData();
	}

	/**
	 * Gets or sets the negative fill color value.
	 */
	public SpreadsheetColor getNegativeFillColor()
	{
		return SpreadsheetColor.create(negativeFillRef, colors, false);
	}

	public void setNegativeFillColor(SpreadsheetColor negativeFillColor)
	{
		negativeFillRef = negativeFillColor.getData();
	}

	/**
	 * Gets or sets the negative border color value.
	 */
	public SpreadsheetColor getNegativeBorderColor()
	{
		return SpreadsheetColor.create(negativeBorderRef, colors, true);
	}

	public void setNegativeBorderColor(SpreadsheetColor negativeBorderColor)
	{
		negativeBorderRef = negativeBorderColor.getData();
	}

	/**
	 * Gets or sets the value of axis color.
	 */
	public SpreadsheetColor getAxisColor()
	{
		return SpreadsheetColor.create(axisRef, colors, true);
	}

	public void setAxisColor(SpreadsheetColor axisColor)
	{
		axisRef = axisColor.getData();
	}

	/**
	 * The color table used to turn references into SpreadsheetColor values. Both constructors
	 * assert that it is non-null.
	 */
	private zzn colors;

	DataBarStyle(zzn colors)
	{
		assert colors != null;
		this.colors = colors;
	}

	/**
	 * Copies every reference and setting from source, but takes colors from the argument, so a
	 * copy can resolve against a different workbook's table.
	 */
	DataBarStyle(DataBarStyle source, zzn colors)
	{
		assert colors != null;
		this.colors = colors;

		fillRef = source.fillRef;
		borderRef = source.borderRef;
		negativeFillRef = source.negativeFillRef;
		negativeBorderRef = source.negativeBorderRef;
		axisRef = source.axisRef;
		setDirection(source.getDirection());
		setGradientFill(source.isGradientFill());
		setAxisPosition(source.getAxisPosition());
	}

	@Override
	public String toString()
	{
		// Uses Locale.ROOT so the text is the same in every locale.
		return String.format(Locale.ROOT, "FillColor = %1$s", getFillColor());
	}
}
