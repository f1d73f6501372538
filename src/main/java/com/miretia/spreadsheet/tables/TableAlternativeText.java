/*
 * Stores a table's alternative text as two independent strings, title and description, which
 * callers set after construction; isEmpty holds only when zzaw.zzaInternal holds for both, and
 * clone builds a separate instance carrying both.
 */
package com.miretia.spreadsheet.tables;

import com.miretia.internal.core.zzaw;

/**
 * Represents an alternative text of the table.
 */
public class TableAlternativeText
{
	public String getTitle()
	{
		return this.title;
	}
	public void setTitle(String value)
	{
		this.title = value;
	}
	private String title;

	public String getDescription()
	{
		return this.description;
	}
	public void setDescription(String value)
	{
		this.description = value;
	}
	private String description;

	/**
	 * Package-private, so code outside this package cannot construct one directly.
	 */
	TableAlternativeText()
	{
	}

	public boolean isEmpty()
	{
		return zzaw.zzaInternal(this.getTitle()) && zzaw.zzaInternal(this.getDescription());
	}

	@Override
	public TableAlternativeText clone()
	{
		TableAlternativeText copy = new TableAlternativeText();
		copy.setTitle(this.title);
		copy.setDescription(this.description);
		return copy;
	}
}
