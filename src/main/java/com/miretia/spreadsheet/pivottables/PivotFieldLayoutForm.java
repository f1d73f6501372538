package com.miretia.spreadsheet.pivottables;

/**
 * Specifies whether data labels appear in the outline or tabular layout in an OLAP pivot table.
 */
public enum PivotFieldLayoutForm
{
	/** Row area items are indented. */
	COMPACT,

	/** Row area items are shown in an outline form. */
	OUTLINE,

	/** Row area items are in a traditional tabular layout. */
	TABULAR,
}
