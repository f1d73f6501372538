package com.miretia.spreadsheet.internal;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzbc;
import com.miretia.internal.core.zzc;
import com.miretia.spreadsheet.CellRange;

import java.util.Locale;

public final class zzat

{

	private String sheetName;

	private int position;

	private String input;

	/**

	 Creates a parser for the specified input and reads its sheet name.

	 */

	private zzat(String input)

	{

		this.input = input;

		this.sheetName = this.parseSheetName();

	}

	/**

	 Parses the full area reference (i.e., [SheetName!]FirstRowOrColumn[:LastRowOrColumn]).

	 Column spans are stored in the column indexes, row spans in the row indexes; unset indexes are -1.

	 */

	public static void zzaInternal(String fullAreaReference, zzad<String> sheetName, zzad<Integer> firstColumnIndex, zzad<Integer> lastColumnIndex, zzad<Integer> firstRowIndex, zzad<Integer> lastRowIndex)

	{

		// Building the parser reads the sheet name, leaving the position at the '!' or at the end
		// of the input.
		zzat parser = new zzat(fullAreaReference);

		sheetName.zzaInternal(parser.sheetName);

		// Skips the '!' that ends the sheet name; without a sheet name this steps past the end of
		// the input, and later reads then find nothing.
		parser.position++;

		// All four indexes are reset first, so a span that sets only rows or only columns leaves
		// the other pair at -1.
		firstColumnIndex.zzaInternal(-1);

		lastColumnIndex.zzaInternal(-1);

		firstRowIndex.zzaInternal(-1);

		lastRowIndex.zzaInternal(-1);

		parseSpan(parser, firstColumnIndex, lastColumnIndex, firstRowIndex, lastRowIndex);

		if ((parser.position < parser.input.length()) && (parser.input.charAt(parser.position) == ','))

		{

			// A second span follows after a comma.

			parser.position++;

			// The second sheet name is read only to move the position past it, and its value is
			// discarded.
			parser.parseSheetName();

			parser.position++;

			// The second span writes into the same outputs, so it overwrites the pair of indexes
			// it shares with the first span.
			parseSpan(parser, firstColumnIndex, lastColumnIndex, firstRowIndex, lastRowIndex);

		}

	}

	/**

	 Parses the full cell address reference (i.e., [SheetName!]CellColumnAndRow).

	 If the part after the sheet name doesn't start with a column name, it is returned as undefined name.

	 */

	public static void zzaInternal(String fullCellAddressReference, zzad<String> sheetName, zzad<Integer> rowIndex, zzad<Integer> columnIndex, zzad<String> undefinedName)

	{

		// Outputs are cleared and set to -1 before the empty check, so an empty reference leaves
		// them in that state.
		undefinedName.zzcInternal();

		sheetName.zzcInternal();

		rowIndex.zzaInternal(-1);

		columnIndex.zzaInternal(-1);

		// Nothing to parse in an empty reference.

		if (zzaw.zzaInternal(fullCellAddressReference))

		{

			return;

		}

		zzat parser = new zzat(fullCellAddressReference);

		sheetName.zzaInternal(parser.sheetName);

		parser.position++;

		// Remembered so the undefined name excludes the sheet name and the '!'.
		int startPosition = Math.min(parser.position, fullCellAddressReference.length());

		zzad<Boolean> isDigits = new zzad<Boolean>();

		String column = parser.parseCellPart(isDigits);

		boolean isColumnDigit = isDigits.zzaInternal();

		// Digits or more than three letters fail the column-name check, so input such as a defined
		// name is reported whole through undefinedName.
		if (zzaw.zzaInternal(column) || !isColumnName(column))

		{

			// If we haven't successfully parsed first cell part consisting of letters or if first

			// part consists of digits, then set undefined name and do nothing more.

			undefinedName.zzaInternal(fullCellAddressReference.substring(startPosition));

			return;

		}

		// The column is already known to be one to three letters here, so isColumnDigit is false.
		columnIndex.zzaInternal(zzaw.zzaInternal(column) ? -1 : toIndex(column, isColumnDigit));

		zzad<Boolean> isDigits2 = new zzad<Boolean>();

		String row = parser.parseCellPart(isDigits2);

		boolean isRowDigit = isDigits2.zzaInternal();

		// A missing or non-digit row part yields -1, so "A" alone gives a column with no row.
		rowIndex.zzaInternal(zzaw.zzaInternal(row) ? -1 : toIndex(row, isRowDigit));

	}

	/**

	 Determines if specified column name is valid (one to three uppercase letters).

	 * @return True if valid

	 */

	private static boolean isColumnName(String columnRef)

	{

		if (columnRef.length() < 1 || columnRef.length() > 3)

		{

			return false;

		}

		for (int i = 0; i < columnRef.length(); i++)

		{

			// Only ASCII 'A' to 'Z' pass; lowercase letters are rejected.
			if (columnRef.charAt(i) - 'A' < 0 || columnRef.charAt(i) - 'Z' > 0)

			{

				return false;

			}

		}

		return true;

	}

	// Parses the span reference (i.e., FirstCell[:LastCell]).

	private static void parseSpan(zzat parser, zzad<Integer> firstColumn, zzad<Integer> lastColumn, zzad<Integer> firstRow, zzad<Integer> lastRow)

	{

		zzad<Integer> first = new zzad<Integer>();

		zzad<Integer> last = new zzad<Integer>();

		zzad<Boolean> isDigit = new zzad<Boolean>();

		parseCell(parser, first, last, isDigit);

		boolean isRow = isDigit.zzaInternal();

		int lastIndex = last.zzaInternal();

		int firstIndex = first.zzaInternal();

		// The kind of the last part parsed decides the target, so "1:3" fills rows and "A:C" fills
		// columns.
		if (isRow)

		{

			firstRow.zzaInternal(firstIndex);

			lastRow.zzaInternal(lastIndex);

		}

		else

		{

			firstColumn.zzaInternal(firstIndex);

			lastColumn.zzaInternal(lastIndex);

		}

	}

	// Parses the first and last part of a span, separated by a single character.

	private static void parseCell(zzat parser, zzad<Integer> first, zzad<Integer> last, zzad<Boolean> isDigit)

	{

		String left = parser.parseCellPart(isDigit);

		first.zzaInternal(zzaw.zzaInternal(left) ? -1 : toIndex(left, isDigit.zzaInternal()));

		// Skips one separator character without checking it, so "A:C" and "A-C" parse the same
		// way.
		parser.position++;

		String right = parser.parseCellPart(isDigit);

		last.zzaInternal(zzaw.zzaInternal(right) ? -1 : toIndex(right, isDigit.zzaInternal()));

	}

	/**

	 Converts the specified part of a cell reference to the zero-based index.

	 */

	private static int toIndex(String part, boolean isDigit)

	{

		if (isDigit)

		{

			// Row numbers are one-based in references, so "5" gives index 4.
			return zzc.zzjInternal(part, Locale.ROOT) - 1;

		}

		// Appending row 1 reuses the cell-address parser for the column, so "C" is read as "C1"
		// and gives column 2.
		return CellRange.positionToRowColumn(part + '1').getColumn();

	}

	// Parses the sheet name.

	private String parseSheetName()

	{

		// The read stops at '!' or at the end; with no '!' the whole remaining input is returned
		// as the name.
		zzbc readUntilResult = zzaInternal(this.input, '!', this.position);

		this.position = (Integer) readUntilResult.zzbInternal();

		return (String) readUntilResult.zzaInternal();

	}

	// Parses the column or row part of a cell reference.

	private String parseCellPart(zzad<Boolean> isDigit)

	{

		StringBuilder result = new StringBuilder();

		// A leading '$' marks an absolute reference and is skipped, so "$A" and "A" parse alike.
		if (position < input.length() && input.charAt(position) == '$')

		{

			position++;

		}

		// Reading past the end yields 0, which is not a letter or digit, so an empty part is
		// returned.
		char chr = (position < input.length()) ? input.charAt(position) : 0;

		if (!Character.isLetterOrDigit(chr))

		{

			isDigit.zzaInternal(false);

			return "";

		}

		// The first character fixes the part's kind, and reading stops at the first character of
		// the other kind, so "A1" splits into "A" and "1".
		isDigit.zzaInternal(Character.isDigit(chr));

		while (position < input.length())

		{

			chr = input.charAt(position);

			if (isDigit.zzaInternal())

			{

				if (!Character.isDigit(chr))

				{

					break;

				}

				result.append(chr);

			}

			else

			{

				if (!Character.isLetter(chr))

				{

					break;

				}

				result.append(chr);

			}

			position++;

		}

		return result.toString();

	}

	/**

	 Reads characters from the specified string until end of the string or until specified delimiter character is reached.

	 Delimiters inside apostrophe-quoted text are read; the apostrophes are dropped and a doubled apostrophe inside quotes is read as one.

	 * @return Tuple with item1 being the read part of the string and item2 being the index at which reading stopped.

	 */

	public static zzbc<String, Integer> zzaInternal(String input, char delimiterChar, int startAt)

	{

		// At the end of the input, the input itself is returned as the read text rather than an
		// empty string.
		if (startAt == input.length())

		{

			return new zzbc<String, Integer>(input, startAt);

		}

		if (input.charAt(startAt) == '$')

		{

			startAt++;

		}

		StringBuilder builder = new StringBuilder(input.length());

		boolean inQuotes = false;

		int current = startAt;

		for (; current < input.length(); current++)

		{

			char chr = input.charAt(current);

			if (chr == '\'')

			{

				if (!inQuotes)

				{

					inQuotes = true;

				}

				else if (current + 1 < input.length())

				{

					// Inside quotes, a quote followed by another quote is one literal apostrophe;
					// any other quote closes the text.
					if (input.charAt(current + 1) != '\'')

					{

						inQuotes = false;

					}

					else

					{

						// Escaped single quote.

						current++;

						builder.append(input.charAt(current));

					}

				}

			}

			else

			{

				if (chr == delimiterChar && !inQuotes)

				{

					break;

				}

				builder.append(chr);

			}

		}

		// The index points at the delimiter when one was found, otherwise at the input length.
		return new zzbc<String, Integer>(builder.toString(), current);

	}

}
