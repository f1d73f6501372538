package com.miretia.spreadsheet;

import java.io.InputStream;
import java.util.Locale;

/**
 * Represents a file embedded in an Excel spreadsheet.
 */
public class ExcelEmbeddedObject {
	
	private com.miretia.internal.core.zzb.zzj object;
	
	public com.miretia.internal.core.zzb.zzj getObject() {
		return object;
	}
	
	public void setObject(com.miretia.internal.core.zzb.zzj value) {
		object = value;
	}
	
	private ExcelPictureFormat format;
	
	public ExcelPictureFormat getFormat() {
		return format;
	}
	
	public void setFormat(ExcelPictureFormat value) {
		format = value;
	}
	
	/**
	 * The stream is stored as given; this class neither reads nor closes it.
	 */
	private InputStream data;
	
	/**
	 * Gets the data of the embedded object.
	 *
	 * @return an {@link java.io.InputStream} object that can be used to read the data of the embedded object.
	 */
	public InputStream getData() {
		return data;
	}
	
	/**
	 * Sets the data of the embedded object.
	 *
	 * @param value an {@link java.io.InputStream} object that can be used to set the data of the embedded object.
	 */
	public void setData(InputStream value) {
		data = value;
	}
	
	private String contentType;
	
	/**
	 * Gets the content type of the data of the embedded object.
	 *
	 * @return a string value representing the content type of the data of the embedded object.
	 */
	public String getContentType() {
		return contentType;
	}
	
	/**
	 * Sets the content type of the data of the embedded object.
	 *
	 * @param value a string value representing the content type of the data of the embedded object.
	 */
	public void setContentType(String value) {
		contentType = value;
	}
	
	/**
	 * The position may be null until set; toString then prints "null" for it.
	 */
	public ExcelDrawingPosition getPosition() {
		return position;
	}
	
	public void setPosition(ExcelDrawingPosition value) {
		position = value;
	}
	
	private ExcelDrawingPosition position;
	
	/**
	 * Instances are created only through create().
	 */
	private ExcelEmbeddedObject() {
	}
	
	public static ExcelEmbeddedObject create() {
		return new ExcelEmbeddedObject();
	}
	
	/**
	 * Only content type and position are shown; the data stream and format are left out.
	 */
	@Override
	public String toString() {
		return String.format(Locale.ROOT,
				"ContentType = %1$s, Position = %2$s",
				getContentType(), getPosition());
	}
}
