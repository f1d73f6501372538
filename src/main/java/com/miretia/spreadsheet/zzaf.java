/*
 * Holds a picture object, its ExcelPictureFormat and an int width and height. They are set through
 * the four-argument constructor and read back through one getter per field.
 */
package com.miretia.spreadsheet;

final class zzaf
{
	/**
	 * Leaves picture null and width and height 0, with format defaulting to JPEG.
	 */
	zzaf()
	{
		format_k__BackingField = ExcelPictureFormat.JPEG;
	}

	public zzaf(com.miretia.internal.core.zzb.zzj picture, ExcelPictureFormat format, int width, int height)
	{
		// JPEG is written first and then replaced by the format argument, so the stored format is
		// whatever the caller passes.
		format_k__BackingField = ExcelPictureFormat.JPEG;
		picture_k__BackingField = picture;
		format_k__BackingField = format;
		width_k__BackingField = width;
		height_k__BackingField = height;
	}

	private com.miretia.internal.core.zzb.zzj picture_k__BackingField;

	public com.miretia.internal.core.zzb.zzj zzaInternal()
	{
		return picture_k__BackingField;
	}

	private ExcelPictureFormat format_k__BackingField;

	public ExcelPictureFormat zzbInternal()
	{
		return format_k__BackingField;
	}
	
	private int width_k__BackingField;

	public int zzcInternal()
	{
		return width_k__BackingField;
	}
	
	private int height_k__BackingField;

	public int zzdInternal()
	{
		return height_k__BackingField;
	}
}
