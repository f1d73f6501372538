/*
 * Turns an Excel structured reference, a table name optionally followed by bracketed specifiers,
 * into a cell range of that table. The public static parser finds the table from the text before
 * the first '[' and then calls the private readers. Those readers advance one shared position
 * through the text and hand their results back through zzad arguments, so they must run in text
 * order, each starting where the last one stopped. Another static helper replaces a table's
 * references in formula text with #REF!.
 */
package com.miretia.spreadsheet.internal.excelreference;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzao;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.tables.Table;
import com.miretia.spreadsheet.tables.TableColumn;

import java.util.Optional;

public final class zzj extends zzf
{
	private Table table;
	private CellRange range;
	/**
	 * Returned by toString; it is null only when the reference named the whole table bare or with
	 * [], so that the table name is printed instead.
	 */
	private final String text;
	/**
	 * Set by @ or #This Row; range then still spans the full data rows rather than a single row.
	 */
	private boolean thisRow;

	public boolean zzaInternal() {
		return this.thisRow;
	}
	
	public Table getTable() {
		return this.table;
	}
	
	public CellRange zzcInternal() {
		return this.range;
	}

	public zzj(Table table, CellRange range, String text, boolean thisRow) {
		this.table = table;
		this.range = range;
		this.text = text;
		this.thisRow = thisRow;
	}
	
	@Override
	public ExcelReferenceType zzfInternal() {
		return ExcelReferenceType.TABLE;
	}

	@Override
	public Object zzgInternal() {
		return zzcInternal();
	}

	@Override
	public String toString() {
		if (this.table == null)
			return "#REF!";
		
		if (this.text != null) {
			return this.text;
		}
		
		return this.table.getName();
	}
	
	/**
	 * start may sit on or before the opening '['; on success it ends just past the matching ']'.
	 * For T[Col] read from 1, the '[' recurses from 2 and stops at the ']' at 5, leaving start at
	 * 6 and the name Col.
	 */
	private static boolean readColumnName(final String text, final zzao start, final zzad<String> columnName) {
		if (start.zzaInternal() >= 0) {
			final int quotedStartIndex = start.zzaInternal();
			while (start.zzaInternal() < text.length()) {
				switch (text.charAt(start.zzaInternal())) {
					case '\'':
						// An apostrophe escapes the next character.
						start.zzbInternal();
						// With the advance after the switch this skips two characters, so an
						// escaped bracket neither opens nor closes a name.
						break;
					case '[':
						// Only an @ prefix survives, so [@[Col]] reads as @Col.
						final String prefix = text.substring(quotedStartIndex, start.zzaInternal()).trim();
						start.zzbInternal();
						if (!readColumnName(text, start, columnName))
							return false;
						if (prefix.equals("@"))
							columnName.zzaInternal(prefix + columnName.zzaInternal());
						return true;
					case ']':
						start.zzbInternal();
						// An empty pair [] gives an empty name and fails.
						columnName.zzaInternal(text.substring(quotedStartIndex, start.zzaInternal() - 1));
						return columnName.zzaInternal().length() > 0;
					default:
				}
				start.zzbInternal();
			}
		}
		columnName.zzcInternal();
		return false;
	}

	/**
	 * Anything but ':' or ',', or the end of the text, leaves start where it was.
	 */
	private static boolean readSeparator(String text, zzao start,
			zzad<Character> separator) {
		if (start.zzaInternal() < text.length()) {
			separator.zzaInternal(text.charAt(start.zzaInternal()));
	
			switch (separator.zzaInternal()) {
			case ':':
			case ',':
				start.zzbInternal();
				return true;
			default:
				break;
			}
		}
		separator.zzaInternal('\0');
		return false;
	}
	
	/**
	 * Case is ignored, but the text must otherwise match exactly; #Headers is the top row and
	 * #Totals the bottom row of the whole table range.
	 */
	private static boolean resolveSpecialItem(String text, Table table,
			zzad<CellRange> range, zzad<Boolean> thisRow) {
		thisRow.zzaInternal(false);
		
		switch (text.toLowerCase()) {
			case "#all":
				range.zzaInternal(table.getRange());
				return true;
			case "#data":
				range.zzaInternal(table.getDataRange());
				return true;
			case "#headers":
				range.zzaInternal(table.getRange().getSubrangeRelative(0, 0,
						table.getRange().getWidth(), 1));
				return true;
			case "#totals":
				// With no totals row the range is null and the item is not recognized. For a
				// table 10 rows high, the totals row is relative row 9.
				range.zzaInternal(table.hasTotalsRow() ? table.getRange()
					.getSubrangeRelative(table.getRange().getHeight() - 1, 0,
						table.getRange().getWidth(), 1) : null);
				return table.hasTotalsRow();
			case "#this row":
				thisRow.zzaInternal(true);
				range.zzaInternal(table.getDataRange());
				return true;
			default:
				range.zzcInternal();
				return false;
		}
	}

	/**
	 * The name's first character picks the kind: '@' means the current row, '#' a special item,
	 * and anything else a column. Any failure resets all three outputs.
	 */
	private static boolean readColumnSpecifier(String text, zzao start,
			Table table, zzad<CellRange> range, zzad<Boolean> thisRow,
			zzad<Character> columnSpecifierType) {
		zzad<String> columnName = new zzad<>();
		if (readColumnName(text, start, columnName)) {
			columnSpecifierType.zzaInternal(columnName.zzaInternal().charAt(0));
			switch (columnSpecifierType.zzaInternal()) {
				case '@':
					thisRow.zzaInternal(true);
					if (columnName.zzaInternal().length() == 1) {
						range.zzaInternal(table.getDataRange());
						return true;
					}
					columnName.zzaInternal(columnName.zzaInternal().substring(1));
					break;
				
				case '#':
					return resolveSpecialItem(columnName.zzaInternal(), table, range,
							thisRow);
					
				default:
					thisRow.zzaInternal(false);
					break;
			}

			final Optional<TableColumn> tableColumn = table.getColumns().zzaInternal(columnName.zzaInternal());
				
			if (tableColumn.isPresent()) {
				range.zzaInternal(tableColumn.get().getDataRange());
				return true;
			}
		}

		range.zzcInternal();
		thisRow.zzaInternal(false);
		columnSpecifierType.zzaInternal('\0');
		return false;
	}

	private static boolean readColumnRange(String text, zzao start, Table table, zzad<CellRange> range)
	{
		zzad<String> columnName = new zzad<>();
		Optional<TableColumn> tableColumn;
		if (readColumnName(text, start, columnName) && (tableColumn = table.getColumns().zzaInternal(columnName.zzaInternal())).isPresent()) {
			range.zzaInternal(tableColumn.get().getDataRange());
		} else {
			range.zzcInternal();
		}
		
		return range.zzaInternal() != null;
	}
	
	public static zzj zzaInternal(ExcelFile file, String text,
			ExcelWorksheet currentResolvedWorksheet) {
		if (zzaw.zzaInternal(text))
			return null;
		
		// start is the first '[' or -1, so the table name is the text before it, or the whole text
		// when there is no bracket.
		zzao start = new zzao(text.indexOf('['));
		Optional<Table> table = com.miretia.spreadsheet.internal.zze.zzb
				.zzaInternal(
						file,
						currentResolvedWorksheet,
						zzaw.zzaInternal(text, 0,
								start.zzaInternal() < 0 ? text.length() : start.zzaInternal()));

		if (!table.isPresent()) {
			return null;
		}

		if (start.zzaInternal() < 0
				|| zzaw.zzaInternal(text.substring(start.zzaInternal(), start.zzaInternal() + 2), "[]")) {
			return new zzj(table.get(), table.get().getDataRange(), null, false);
		}
					
		zzad<CellRange> range = new zzad<>();
		zzad<Boolean> thisRow = new zzad<>();
		zzad<Character> columnSpecifierType = new zzad<>();
		
		if (!readColumnSpecifier(text, start, table.get(), range, thisRow, columnSpecifierType))
			return null;
		
		zzad<Character> separator = new zzad<>();
		// A lone specifier such as T[Col], T[#Headers] or T[@Col] is used as read.
		if (!readSeparator(text, start, separator))
			return new zzj(table.get(), range.zzaInternal(), text,
					thisRow.zzaInternal());
		
		if (columnSpecifierType.zzaInternal() == '@')
			return null;
		
		zzad<CellRange> lastColumnRange;
		// [A]:[B] takes A's rows and the columns from A through B. A special item cannot open a
		// colon range, and @ was refused above.
		if (separator.zzaInternal() == ':')
		{
			lastColumnRange = new zzad<>();
			if (columnSpecifierType.zzaInternal() == '#'
					|| !readColumnRange(text, start, table.get(), lastColumnRange))
				return null;
			
			range.zzaInternal(table.get().getRange()
					.getSubrangeAbsolute(
							range.zzaInternal().getFirstRowIndex(),
							range.zzaInternal().getFirstColumnIndex(),
							range.zzaInternal().getLastRowIndex(),
							lastColumnRange.zzaInternal().getLastColumnIndex()));
			
			return new zzj(table.get(), range.zzaInternal(), text, false);
		}
		
		// A comma may only follow a special item. In [[#Headers],[A]] the item supplies the rows
		// and A the columns, which gives A's header cell.
		lastColumnRange = new zzad<>();
		if (columnSpecifierType.zzaInternal() != '#'
				|| !readColumnRange(text, start, table.get(), lastColumnRange))
			return null;
		
		if (!readSeparator(text, start, separator))
		{
			range.zzaInternal(table.get().getRange()
					.getSubrangeAbsolute(
							range.zzaInternal().getFirstRowIndex(),
							lastColumnRange.zzaInternal().getFirstColumnIndex(),
							range.zzaInternal().getLastRowIndex(),
							lastColumnRange.zzaInternal().getLastColumnIndex()));
			
			return new zzj(table.get(), range.zzaInternal(), text, thisRow.zzaInternal());
		}
		
		zzad<CellRange> secondRange;
		// Only ':' may follow here, as in [[#Data],[A]:[B]]; a second comma is refused.
		if (separator.zzaInternal() == ',' || !readColumnRange(text, start, table.get(), secondRange = new zzad<>()))
			return null;
		
		range.zzaInternal(table.get().getRange()
				.getSubrangeAbsolute(
						range.zzaInternal().getFirstRowIndex(),
						lastColumnRange.zzaInternal().getFirstColumnIndex(),
						range.zzaInternal().getLastRowIndex(),
						secondRange.zzaInternal().getLastColumnIndex()));
		
		return new zzj(table.get(), range.zzaInternal(), text, thisRow.zzaInternal());
	}

	// Returns the length of the (possibly nested) bracketed part starting at index, or 0 if none starts there.
	private static int findBracketEnd(String text, int index)
	{
		int startIndex = index;
		if (index >= text.length() || text.charAt(index) != '[')
			return 0;
		
		while (true)
		{
			index++;
			// An unclosed bracket counts to the end of the text.
			if (index >= text.length())
				return index - startIndex;
			
			switch (text.charAt(index))
			{
			case '[':
				// The -1 offsets the increment at the top of the loop. For T[[#All],[A]] read from
				// 1, nested parts of 6 and 3 characters are skipped and the result is 12.
				index += findBracketEnd(text, index) - 1;
				break;
			case ']':
				return index - startIndex + 1;
			}
		}
	}
	
	/**
	 * For SUM(T[A]) and the name T, the name plus its bracketed part become #REF!, which gives
	 * SUM(#REF!).
	 */
	public static String zzaInternal(String text, String tableName) {
		int index = 0;
		while (index < text.length() && (index = zzaw.zzaInternal(text, tableName, index)) >= 0)
		{
			text = zzaw.zzaInternal(zzaw.zzbInternal(text, index, tableName.length()
					+ findBracketEnd(text, index + tableName.length())), index, "#REF!"); 
			// Skip past the inserted "#REF!".
			index += 5;
		}
		return text;
	}
}
