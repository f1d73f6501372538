/*
 * Holds the shared state for calculating a batch of cells: a seed, the cell being calculated, the
 * first cell of the batch, an iteration counter, a changed flag, the cells recorded as circular
 * and the names of functions created. The static activation method builds one context from the
 * first cell and calculates every cell once. If any circular cells were recorded, it then repeats
 * passes over all cells until the parent's iteration limit is reached or none remain. zzcInternal
 * records a circular cell, or throws when iterative calculation is off, and zzdInternal removes
 * one. Option and date lookups read through the current cell's parent.
 */
package com.miretia.spreadsheet.internal.calculationengine;

import com.miretia.internal.calculationengine.zza;
import com.miretia.internal.core.zzak;
import com.miretia.internal.core.zze;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.calculationengine.SpreadsheetParserException;
import com.miretia.spreadsheet.internal.zzaw;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CellCalculationContext extends zza
{
	private static final Random random = new Random();
	/**
	 * Set once by the constructor and read through zzbInternal; nothing else in this class changes
	 * it.
	 */
	private long seed;

	public final long zzbInternal() { return seed; }

	private void setSeed(long value) { seed = value; }

	/**
	 * Starts as the batch's first cell and is moved to each cell as the activation method
	 * calculates it.
	 */
	private ExcelCell currentCell;

	public final ExcelCell zzdInternal() { return currentCell; }

	public final void zzbInternal(ExcelCell value) { currentCell = value; }

	/**
	 * Set to the first cell by the constructor; unlike currentCell, the activation method never
	 * moves it.
	 */
	private ExcelCell ownerCell;

	public final ExcelCell zzcInternal() { return ownerCell; }

	public final void zzaInternal(ExcelCell value) { ownerCell = value; }

	private int iterationCount;

	public final int zzeInternal() { return iterationCount; }

	public final void setIterationCount(int value) { iterationCount = value; }

	private boolean changed;

	public final boolean zzfInternal() { return changed; }

	public final void setChanged(boolean value) { changed = value; }

	/**
	 * Used as a set of circular cells with null values, created on the first record; a duplicate
	 * cell just overwrites its entry.
	 */
	private Map<ExcelCell, Object> circularCells;

	private ArrayList<String> functionNames;

	public final ArrayList<String> getFunctionNames() { return functionNames; }

	public final void setFunctionNames(ArrayList<String> value) { functionNames = value; }

	public CellCalculationContext(ExcelCell cell)
	{

		super(cell.zzaInternal().getParent().getCalculationEngine());
		zzbInternal(cell);
		zzaInternal(cell);

		// Seed combines the current time with a random integer.
		setSeed(zze.zzbInternal(LocalDateTime.now()) ^ zzak.zzaInternal(1, Integer.MAX_VALUE));

	}

	private boolean isIterativeCalculationEnabled()
	{

		return zzdInternal().zzaInternal().getParent().getCalculationOptions().isEnableIterativeCalculation();
	}

	private int getMaximumIterations()
	{

		return zzdInternal().zzaInternal().getParent().getCalculationOptions().getMaximumIterations();
	}

	private boolean hasCircularCells() { return circularCells != null && !circularCells.isEmpty(); }

	public final double zzhInternal() { return zzdInternal().zzaInternal().getParent().getCalculationOptions().getMaximumChange(); }

	public final void zzcInternal(ExcelCell cell)
	{

		// With iterative calculation off, the first circular reference aborts the run; otherwise
		// the cell is recorded and the context marked changed.
		if (!isIterativeCalculationEnabled())
			throw new SpreadsheetParserException("Circular reference detected for cell " + cell.getName() + '.');

		if (circularCells == null)
			circularCells = new HashMap<ExcelCell, Object>();
		circularCells.put(cell, null);
		setChanged(true);
	}

	public final void zzdInternal(ExcelCell cell)
	{

		if (circularCells != null)
			circularCells.remove(cell);
	}

	//
	// ACTIVATION METHOD
	//

	public static void zzaInternal(Iterable<ExcelCell> cells, boolean replace)
	{

		CellCalculationContext calcContext = null;

		for (ExcelCell cell : cells)
		{
			// An empty iterable leaves the context null, so the method returns below without
			// calculating anything.
			if (calcContext == null)
				calcContext = new CellCalculationContext(cell);
			else
				calcContext.zzbInternal(cell);

			cell.zzaInternal(calcContext, replace);
			// Clears any change flag zzcInternal set while this cell was calculated, so it is not
			// carried to the next cell.
			calcContext.setChanged(false);
		}

		if (calcContext == null || !calcContext.hasCircularCells())
			return;

		// Repeat calculation process for circular dependencies.
		while (calcContext.zzeInternal() < calcContext.getMaximumIterations() && calcContext.hasCircularCells())
		{
			calcContext.setIterationCount(calcContext.zzeInternal() + 1);

			// The cells are iterated a second time here, so the iterable must support repeated
			// iteration.
			for (ExcelCell cell : cells)
			{
				calcContext.zzbInternal(cell);
				cell.zzaInternal(calcContext, replace);
			}
		}

		// Count one more iteration after the loop ends.
		calcContext.setIterationCount(calcContext.zzeInternal() + 1);
	}

	//
	// CALCULATION CONTEXT IMPLEMENTATION
	//

	@Override public double zzaInternal(LocalDateTime d)
	{

		// Uses the 1904 date system when the current cell's parent has it enabled, as does the
		// reverse conversion below.
		return zzaw.zzaInternal(d, zzdInternal().zzaInternal().getParent().isUse1904DateSystem());
	}

	@Override public LocalDateTime zzaInternal(double doubleDate)
	{

		return zzaw.zzaInternal(doubleDate, zzdInternal().zzaInternal().getParent().isUse1904DateSystem());
	}

	public final com.miretia.spreadsheet.internal.calculationengine.zza.zzd createFunction(String formula,
		List<com.miretia.internal.calculationengine.expressions.zzd> arguments)
	{
		
		com.miretia.spreadsheet.internal.calculationengine.zza.zzd function = new com.miretia.spreadsheet.internal.calculationengine.zza.zzd(formula, arguments);

		if (getFunctionNames() == null)
			setFunctionNames(new ArrayList<String>());

		// Each formula string is listed once, in first-seen order; the list is created on first
		// use.
		if (!getFunctionNames().contains(formula))
			getFunctionNames().add(formula);

		return function;
	}

}
