/*
 * Collects hyperlinks during reading and, once all worksheets are known, rewrites each link whose
 * location exactly equals a worksheet name into a reference to that sheet's cell A1. The rewrite
 * must run after every link has been added, because later links are not revisited.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.internal.core.collections.zzj;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.ExcelWorksheetCollection;
import com.miretia.spreadsheet.SpreadsheetHyperlink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Function;

/// <summary>Collects hyperlinks and points those that name a whole worksheet to its cell A1.</summary>
class zzv
{
	private ArrayList<SpreadsheetHyperlink> hyperlinks = new ArrayList<SpreadsheetHyperlink>();

	public final void zzaInternal(SpreadsheetHyperlink hyperlink)
	{
		this.hyperlinks.add(hyperlink);
	}

	public final void zzaInternal(ExcelWorksheetCollection worksheets)
	{
		String[] sheetNames = new String[worksheets.size()];
        zzj.zzaInternal(zzj.zzbInternal(worksheets, (Function<ExcelWorksheet, String>) ExcelWorksheet::getName), sheetNames, 0);
		// The binary search below needs the names sorted; with a sheet named Data, a link to Data
		// becomes Data!A1 while Data!B2 stays unchanged.
		Arrays.sort(sheetNames);

		for (SpreadsheetHyperlink hyperlink : this.hyperlinks)
		{
			if (Arrays.binarySearch(sheetNames, hyperlink.getLocation()) >= 0)
			{
				hyperlink.setLocation(hyperlink.getLocation() + "!A1");
			}
		}
	}
}
