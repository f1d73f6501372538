package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.SheetVisibility;

/// <summary>Identifies worksheet name and specifies whether worksheet is visible.</summary>
public class TableInfo
{
	public String name;
	public boolean visible = true;

	public TableInfo()
	{
	}

	private TableInfo(String name, boolean visible)
	{
		this.name = name;
		this.visible = visible;
	}

	public TableInfo(ExcelWorksheet worksheet)
	{
		// The name starts null, so the key depends on visibility until a name is assigned.
		this(null, worksheet.getVisibility() == SheetVisibility.VISIBLE);
	}

	@Override
	public int hashCode()
	{
		// A null name hashes as 0.
		return (this.name == null ? 0 : this.name.hashCode()) ^ Boolean.valueOf(this.visible).hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		TableInfo other = obj instanceof TableInfo ? (TableInfo)obj : (TableInfo)null;
		if (other == null)
		{
			return false;
		}
		// Visibility is compared exactly; only VISIBLE counts as visible.
		return zzaw.zzaInternal(this.name, other.name) && this.visible == other.visible;
	}
}
