package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.SheetHeaderFooter;

import java.util.Objects;

/// <summary>Hashable key for print settings.</summary>
public class PageSetupKey
{
	public String name;
	public SheetHeaderFooter headerFooter;

	protected PageSetupKey()
	{
	}

	@Override
	public int hashCode()
	{
		// Null fields hash as 0, matching the null-tolerant comparison in equals.
		return (this.name == null ? 0 : this.name.hashCode()) ^ (this.headerFooter == null ? 0 : this.headerFooter.hashCode());
	}

	@Override
	public boolean equals(Object obj)
	{
		// Any non-PageSetupKey, including null, is unequal; subclasses compare by name and
		// header/footer only.
		PageSetupKey other = obj instanceof PageSetupKey ? (PageSetupKey)obj : (PageSetupKey)null;
		if (other == null)
		{
			return false;
		}
		return Objects.equals(this.name, other.name) && Objects.equals(this.headerFooter, other.headerFooter);
	}
}
