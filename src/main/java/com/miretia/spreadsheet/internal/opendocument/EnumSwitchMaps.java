/*
 * Builds one int table per enum type, indexed by a constant's ordinal and holding a small case
 * number starting at 1, so a switch can branch on a fixed number rather than on the ordinal
 * itself. Each table is sized from its enum's values() when the class is initialized, so any
 * constant not listed keeps Java's default 0. The static initializer fills the tables one enum at
 * a time. It wraps every assignment in its own try, so a constant missing from the enum at run
 * time leaves only that slot at 0 instead of failing class initialization.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.internal.core.TypeCode;
import com.miretia.spreadsheet.BuiltInDocumentProperties;
import com.miretia.spreadsheet.HorizontalAlignmentStyle;
import com.miretia.spreadsheet.LineStyle;
import com.miretia.spreadsheet.PanePosition;
import com.miretia.spreadsheet.VerticalAlignmentStyle;
import com.miretia.spreadsheet.internal.HeaderFooterParserCode;

// Ordinal lookup tables used by switch statements over enums.
class EnumSwitchMaps
{
	/**
	 * Blank finals: each of these seven is assigned exactly once inside the static block, and JVM
	 * class initialization completes before another class can read them.
	 */
	static final int[] $SwitchMap$com$miretia$spreadsheet$internal$opendocument$StyleFamily;
	static final int[] $SwitchMap$com$miretia$spreadsheet$VerticalAlignmentStyle;
	static final int[] $SwitchMap$com$miretia$spreadsheet$LineStyle;
	static final int[] $SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle;
	static final int[] $SwitchMap$com$miretia$internal$core$TypeCode;
	static final int[] $SwitchMap$com$miretia$spreadsheet$internal$HeaderFooterParserCode;
	static final int[] $SwitchMap$com$miretia$spreadsheet$PanePosition;
	/**
	 * Allocated by a field initializer, which Java runs in textual order before the static block
	 * below, so this table already exists when the block writes to it.
	 */
	static final int[] $SwitchMap$com$miretia$spreadsheet$BuiltInDocumentProperties = new int[BuiltInDocumentProperties.values().length];

	static
	{
		try
		{
			// Slot index is the constant's ordinal and the stored value is the case number; for
			// example, if AUTHOR had ordinal 3, slot 3 would hold 1. A NoSuchFieldError raised by
			// resolving the constant is swallowed, and the remaining properties still get their
			// numbers.
			$SwitchMap$com$miretia$spreadsheet$BuiltInDocumentProperties[BuiltInDocumentProperties.AUTHOR.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$BuiltInDocumentProperties[BuiltInDocumentProperties.LAST_SAVED_BY.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$BuiltInDocumentProperties[BuiltInDocumentProperties.TITLE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$BuiltInDocumentProperties[BuiltInDocumentProperties.SUBJECT.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$BuiltInDocumentProperties[BuiltInDocumentProperties.KEYWORDS.ordinal()] = 5;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$BuiltInDocumentProperties[BuiltInDocumentProperties.COMMENTS.ordinal()] = 6;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			// The three date properties get 7, 8 and 9. They stay distinct from each other and
			// from the text properties, so a switch can tell each one apart.
			$SwitchMap$com$miretia$spreadsheet$BuiltInDocumentProperties[BuiltInDocumentProperties.DATE_CONTENT_CREATED.ordinal()] = 7;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$BuiltInDocumentProperties[BuiltInDocumentProperties.DATE_LAST_SAVED.ordinal()] = 8;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$BuiltInDocumentProperties[BuiltInDocumentProperties.DATE_LAST_PRINTED.ordinal()] = 9;
		}
		catch (NoSuchFieldError e) {}
		// Allocated inside the block rather than at its declaration. It has to come before the
		// three assignments that follow, or they would index a null array.
		$SwitchMap$com$miretia$spreadsheet$PanePosition = new int[PanePosition.values().length];
		try
		{
			$SwitchMap$com$miretia$spreadsheet$PanePosition[PanePosition.TOP_LEFT.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$PanePosition[PanePosition.TOP_RIGHT.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			// Only three pane positions are numbered; any further PanePosition constant keeps 0.
			$SwitchMap$com$miretia$spreadsheet$PanePosition[PanePosition.BOTTOM_LEFT.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {}
		// One slot per HeaderFooterParserCode constant, numbered 1 through 9 below.
		$SwitchMap$com$miretia$spreadsheet$internal$HeaderFooterParserCode = new int[HeaderFooterParserCode.values().length];
		try
		{
			$SwitchMap$com$miretia$spreadsheet$internal$HeaderFooterParserCode[HeaderFooterParserCode.TAB_NAME.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$internal$HeaderFooterParserCode[HeaderFooterParserCode.FILE_NAME.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$internal$HeaderFooterParserCode[HeaderFooterParserCode.CURRENT_PAGE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$internal$HeaderFooterParserCode[HeaderFooterParserCode.TOTAL_PAGES.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$internal$HeaderFooterParserCode[HeaderFooterParserCode.DATE.ordinal()] = 5;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$internal$HeaderFooterParserCode[HeaderFooterParserCode.TIME.ordinal()] = 6;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$internal$HeaderFooterParserCode[HeaderFooterParserCode.FILE_PATH.ordinal()] = 7;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$internal$HeaderFooterParserCode[HeaderFooterParserCode.AMPERSAND.ordinal()] = 8;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			// NONE gets a real case number, 9, so it is distinguishable from an unlisted constant,
			// which reads 0.
			$SwitchMap$com$miretia$spreadsheet$internal$HeaderFooterParserCode[HeaderFooterParserCode.NONE.ordinal()] = 9;
		}
		catch (NoSuchFieldError e) {}
		// Covers ten TypeCode constants: the numeric kinds get 1 to 7, then boolean, date-time and
		// string get 8 to 10. Any other TypeCode keeps 0.
		$SwitchMap$com$miretia$internal$core$TypeCode = new int[TypeCode.values().length];
		try
		{
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.LONG.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.BYTE.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.SHORT.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.INTEGER.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.FLOAT.ordinal()] = 5;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.DOUBLE.ordinal()] = 6;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			// BIG_DECIMAL is numbered right after the primitive wrapper kinds; its slot is still
			// located by ordinal, not by this order.
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.BIG_DECIMAL.ordinal()] = 7;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.BOOLEAN.ordinal()] = 8;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.LOCAL_DATE_TIME.ordinal()] = 9;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.STRING.ordinal()] = 10;
		}
		catch (NoSuchFieldError e) {}
		// Six horizontal alignments numbered 1 to 6; LEFT is 1 and DISTRIBUTED is 6.
		$SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle = new int[HorizontalAlignmentStyle.values().length];
		try
		{
			$SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle[HorizontalAlignmentStyle.LEFT.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle[HorizontalAlignmentStyle.CENTER.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle[HorizontalAlignmentStyle.CENTER_ACROSS.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle[HorizontalAlignmentStyle.RIGHT.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle[HorizontalAlignmentStyle.JUSTIFY.ordinal()] = 5;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$HorizontalAlignmentStyle[HorizontalAlignmentStyle.DISTRIBUTED.ordinal()] = 6;
		}
		catch (NoSuchFieldError e) {}
		// Thirteen line styles are numbered here; the numbers follow the order of these
		// assignments, not the enum's declaration order.
		$SwitchMap$com$miretia$spreadsheet$LineStyle = new int[LineStyle.values().length];
		try
		{
			// LineStyle.NONE maps to case 1, not 0, so looking it up is never confused with a
			// constant missing from this table.
			$SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.NONE.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.DOUBLE.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.MEDIUM.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.DASHED.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.MEDIUM_DASHED.ordinal()] = 5;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.MEDIUM_DASH_DOT_DOT.ordinal()] = 6;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.MEDIUM_DASH_DOT.ordinal()] = 7;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.SLANT_DASH_DOT.ordinal()] = 8;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.HAIR.ordinal()] = 9;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.DOTTED.ordinal()] = 10;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.DASH_DOT_DOT.ordinal()] = 11;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.DASH_DOT.ordinal()] = 12;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			// THICK takes the highest number, 13; the table's length still comes from values(), so
			// it can be longer than 13.
			$SwitchMap$com$miretia$spreadsheet$LineStyle[LineStyle.THICK.ordinal()] = 13;
		}
		catch (NoSuchFieldError e) {}
		// Only CENTER and TOP are given numbers; every other VerticalAlignmentStyle constant reads
		// 0 from this table.
		$SwitchMap$com$miretia$spreadsheet$VerticalAlignmentStyle = new int[VerticalAlignmentStyle.values().length];
		try
		{
			$SwitchMap$com$miretia$spreadsheet$VerticalAlignmentStyle[VerticalAlignmentStyle.CENTER.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$VerticalAlignmentStyle[VerticalAlignmentStyle.TOP.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
		// StyleFamily needs no import because it lives in this same package; its table is filled
		// last.
		$SwitchMap$com$miretia$spreadsheet$internal$opendocument$StyleFamily = new int[StyleFamily.values().length];
		try
		{
			$SwitchMap$com$miretia$spreadsheet$internal$opendocument$StyleFamily[StyleFamily.TABLE_CELL.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$internal$opendocument$StyleFamily[StyleFamily.TABLE_ROW.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$internal$opendocument$StyleFamily[StyleFamily.TABLE_COLUMN.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$internal$opendocument$StyleFamily[StyleFamily.TABLE.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			// TEXT closes the initializer with 5. Once this line runs, all eight tables are
			// complete and are not written again, although an array's contents remain writable.
			$SwitchMap$com$miretia$spreadsheet$internal$opendocument$StyleFamily[StyleFamily.TEXT.ordinal()] = 5;
		}
		catch (NoSuchFieldError e) {}
	}
}
