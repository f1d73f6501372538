/*
 * Immutable holder that pairs picture data of type zzj with its bounding rectangle, picture format
 * and an optional anchor cell; the constructors set every value and the four accessors return them
 * unchanged.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.internal.core.zzb.zzj;
import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.ExcelPictureFormat;

import java.awt.Rectangle;

/// <summary>Holds picture data together with its bounds, format and anchor cell.</summary>
final class zzr
{
	private zzj image;
	private Rectangle bounds;
	private ExcelPictureFormat format = ExcelPictureFormat.JPEG;
	private AnchorCell anchor;

	public zzr(zzj image, AnchorCell anchor, Rectangle rectangle, ExcelPictureFormat format)
	{
		this(image, rectangle, format);
		// The three-argument constructor leaves the anchor null, so only callers of this
		// constructor get a non-null anchor.
		this.anchor = anchor;
	}

	public zzr(zzj image, Rectangle bounds, ExcelPictureFormat format)
	{
		this.image = image;
		this.bounds = bounds;
		this.format = format;
		this.anchor = null;
	}

	public zzj zzaInternal()
	{
		return image;
	}

	public Rectangle zzbInternal()
	{
		return bounds;
	}

	public ExcelPictureFormat zzcInternal()
	{
		return format;
	}

	public AnchorCell zzdInternal()
	{
		return anchor;
	}
}
