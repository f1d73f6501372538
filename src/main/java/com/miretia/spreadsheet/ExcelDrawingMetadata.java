package com.miretia.spreadsheet;

import com.miretia.internal.core.zzaw;

import java.util.Locale;

/**
 * Defines a collection of common properties of all types of {@link ExcelDrawing}s.
 */
public final class ExcelDrawingMetadata {
	/**
	 * The name of the {@link ExcelDrawing}.
	 */
	public String name;		
	
	/**
	 * The unique identifier of an {@link ExcelDrawing} or a particular {@link ExcelDrawing} within a {@link ExcelDrawingGroup}. 
	 */
	private int id;
	
	/**
	 * Gets alternative textual description of the {@link ExcelDrawing}.	 
	 * @return a string value containing alternative textual description of the {@link ExcelDrawing}.
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Sets alternative textual description of the {@link ExcelDrawing}.
	 * @param value a string value containing alternative textual description of the {@link ExcelDrawing}.
	 */
	public void setDescription(String value) {
		description = value;
	}
	
	private String description;
	
	/**
	 * Gets a title of the {@link ExcelDrawing}.
	 * @return a string value containing a title of the {@link ExcelDrawing}.
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * Sets a title of the {@link ExcelDrawing}.
	 * @param value a string value containing a title of the {@link ExcelDrawing}.
	 */
	public void setTitle(String value) {
		title = value;
	}
	
	private String title;
	
	/**
	 * Gets a value indicating whether the {@link ExcelDrawing} should be hidden.
	 * @return the value <b>true</b> if the {@link ExcelDrawing} is hidden, the value <b>false</b> otherwise.
	 */
	public boolean isHidden() {
		return hidden;
	}
	
	/**
	 * Sets a value indicating whether the {@link ExcelDrawing} should be hidden.
	 * @param value the value <b>true</b> to hide the {@link ExcelDrawing}, the value <b>false</b> otherwise.
	 */
	public void setHidden(boolean value) {
		hidden = value;
	}
	
	private boolean hidden;
	
	/**
	 * The unique identifier of an {@link ExcelDrawing} or a particular {@link ExcelDrawing} within a {@link ExcelDrawingGroup}. 
	 * @return an int value representing the unique identifier of an {@link ExcelDrawing} or a particular {@link ExcelDrawing} within a {@link ExcelDrawingGroup}.
	 */
	public int getId() {
		return id;
	}

	public void setId(int value) {
		id = value;
	}
	
	private ExcelDrawingMetadata() {
		// A new instance starts with id -1 until a real identifier is assigned through setId.
		setId(-1);
	}
	
	public static ExcelDrawingMetadata create() {
		return new ExcelDrawingMetadata();
	}
	
	/**
	 * The name of the {@link ExcelDrawing}.
	 * @return a string value representing the name of the {@link ExcelDrawing}.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * The name of the {@link ExcelDrawing}.
	 * @param value a string value representing the name of the {@link ExcelDrawing}.
	 */
	public void setName(String value) {
		// The check is done before assignment, so a rejected value leaves the previous name in
		// place; the public field itself can still be written directly without this check.
		if (zzaw.zzaInternal(value))
			throw new IllegalArgumentException("Drawing's name cannot be empty.");
		name = value;
	}
	
	// Copies description, title and hidden state; id and name are not copied.
	public ExcelDrawingMetadata copy() {
		// Starting from create() means the copy keeps the default id of -1 and a null name, so it
		// does not share identity with the source.
		ExcelDrawingMetadata metadata = create();
		metadata.setDescription(getDescription());
		metadata.setTitle(getTitle());
		metadata.setHidden(isHidden());

		return metadata;
	}
	
	@Override
	public String toString() {
		// Locale.ROOT keeps the output independent of the default locale; null values print as
		// "null".
		return String.format(Locale.ROOT,
				"Id = %1$s, Name = %2$s, Description = %3$s, Title = %4$s, Hidden = %5$s",
				getId(), getName(), getDescription(), getTitle(), isHidden());
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Returns copy(), so a clone never carries the id or name and never throws
		// CloneNotSupportedException here.
		return copy();
	}
}
