/*
 * Builds reference text for formulas: a sheet name quoted when needed, a sheet-qualified cell
 * address, and absolute range references that use $ signs and a dot between sheet and cell.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelColumnCollection;
import com.miretia.spreadsheet.ExcelRowCollection;

/// <summary>Static helper methods for serializing cell and range references.</summary>
public class zzk
{
	protected zzk()
	{
	}

	public static String zzaInternal(String sheetName)
	{
		boolean needsQuotes = false;
		for (char c : sheetName.toCharArray())
		{
			// Any character that is not a letter or digit, such as a space or underscore, forces
			// quoting; an empty name stays unquoted.
			if (!Character.isLetterOrDigit(c))
			{
				needsQuotes = true;
				break;
			}
		}
		if (needsQuotes)
		{
			StringBuilder sb = new StringBuilder(sheetName.length() * 2);
			sb.append('\'');
			for (int i = 0; i < sheetName.length(); i++)
			{
				char ch = sheetName.charAt(i);
				// Embedded apostrophes are doubled, e.g. Q1's data becomes 'Q1''s data'.
				if (ch == '\'')
				{
					sb.append('\'');
				}
				sb.append(ch);
			}
			sb.append('\'');
			return sb.toString();
		}
		return sheetName;
	}

	public static String zzaInternal(String defaultSheetName, AnchorCell anchor)
	{
		// The sheet name is quoted by the method above, then joined to the column name and row
		// name with a dot.
		return zzaInternal(defaultSheetName) + "." + ExcelColumnCollection.columnIndexToName(anchor.getColumn().getIndex()) + ExcelRowCollection.rowIndexToName(anchor.getRow().getIndex());
	}

	public static String[] zzaInternal(CellRange range)
	{
		String sheetName = '$' + zzaInternal(range.zzaInternal().getName()) + '.';
		String firstCell = '$' + ExcelColumnCollection.columnIndexToName(range.getFirstColumnIndex()) + '$' + ExcelRowCollection.rowIndexToName(range.getFirstRowIndex());
		// When the first and last cells match, the range is a single cell such as $Sheet1.$A$1;
		// otherwise it reads $Sheet1.$A$1:.$C$4, where the second cell keeps its dot but not the
		// sheet name.
		String lastCell = '$' + ExcelColumnCollection.columnIndexToName(range.getLastColumnIndex()) + '$' + ExcelRowCollection.rowIndexToName(range.getLastRowIndex());

		// {last cell reference, range reference}
		return new String[] { sheetName + lastCell, sheetName + firstCell + (zzaw.zzaInternal(firstCell, lastCell) ? "" : (":." + lastCell)) };
	}
}
