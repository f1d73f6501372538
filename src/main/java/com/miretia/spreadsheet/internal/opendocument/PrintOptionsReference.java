package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.ExcelPrintOptions;

/// <summary>Stores information to keep track of some print settings while parsing table styles.</summary>
class PrintOptionsReference extends PageSetupKey
{
	private OpenDocumentMaps maps;

	/**
	 * The styleName argument is not stored; name stays null until it is assigned, and until then
	 * getPrintOptions returns null.
	 */
	public PrintOptionsReference(String styleName, OpenDocumentMaps maps)
	{
		this.maps = maps;
	}

	public final ExcelPrintOptions getPrintOptions()
	{
		if (this.name == null)
		{
			return null;
		}
		else
		{
			// Returns null when no print options were recorded under this name.
			return this.maps.printOptions.get(this.name);
		}
	}
}
