package com.miretia.spreadsheet.internal.calculationengine;

import com.miretia.spreadsheet.ExcelCell;

/**
 * Entry point of a workbook calculation: evaluates the formulas of the given cells in one shared
 * calculation context, repeating the pass for circular references while iterative calculation
 * allows it.
 */
public final class CalculationRunner
{
	private CalculationRunner()
	{
	}

	public static void run(Iterable<ExcelCell> cells, boolean throwOnError)
	{
		// One call builds one context for all the given cells; throwOnError is passed on
		// unchanged.
		CellCalculationContext.zzaInternal(cells, throwOnError);
	}
}
