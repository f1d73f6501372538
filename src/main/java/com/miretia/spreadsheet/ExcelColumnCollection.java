/*
 * Manages the columns of one worksheet. It converts between column letters and zero-based indexes
 * within a 16384-column limit, and it inserts, copies or removes whole columns by moving each
 * row's allocated cells and the per-column entries kept in zziInternal(). Overridden base-class
 * methods then adjust what depends on column positions: merged ranges, defined names, formulas on
 * every worksheet of the collection, vertical page breaks, tables, data validations and
 * conditional formatting. zzgInternal and zzhInternal shift cells only inside a band of rows; each
 * first refuses to cut through a merged range or a table, and insertion also extends the left
 * neighbour's validations and formatting into the new cells.
 */
package com.miretia.spreadsheet;

import com.miretia.internal.calculationengine.expressions.ExpressionType;
import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.zzar;
import com.miretia.spreadsheet.conditionalformatting.ConditionalFormatRule;
import com.miretia.spreadsheet.conditionalformatting.ConditionalFormatRuleCollection;
import com.miretia.spreadsheet.conditionalformatting.FormulaCondition;
import com.miretia.spreadsheet.internal.calculationengine.CellCalculationContext;
import com.miretia.spreadsheet.internal.excelreference.ExcelReferenceType;
import com.miretia.spreadsheet.internal.excelreference.zza;
import com.miretia.spreadsheet.internal.excelreference.zzf;
import com.miretia.spreadsheet.internal.excelreference.zzh;
import com.miretia.spreadsheet.internal.zzac;
import com.miretia.spreadsheet.internal.zzan;
import com.miretia.spreadsheet.internal.zzao;
import com.miretia.spreadsheet.internal.zzaw;
import com.miretia.spreadsheet.internal.zzs;
import com.miretia.spreadsheet.internal.zzt;
import com.miretia.spreadsheet.tables.Table;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Optional;

public final class ExcelColumnCollection extends ExcelRowColumnCollectionBaseGeneric<ExcelColumn>
{
	ExcelColumnCollection(ExcelWorksheet worksheet)
	{
		super(worksheet);
	}
	/**
	 * Copy constructor for another worksheet. It takes the zzdInternal() value of the source and
	 * rebuilds every per-column entry as a new zzs bound to this worksheet. Null entries are kept
	 * as null, so entry positions still match column indexes.
	 */
	ExcelColumnCollection(ExcelWorksheet worksheet, ExcelColumnCollection columns)
	{
		super(worksheet);
		zzcInternal(columns.zzdInternal());
	for(zzt item : columns.zziInternal())
		{
		zzs style = (zzs)item;
		zziInternal().add(style != null ? new zzs(getWorksheet(), style) : null);
		}
	}

	@Override
	public int zzaInternal()
	{
		// Column limit. The static helpers below hard-code the same bound: 16383 is the largest
		// valid index, and "XFD" is its name.
		return 16384;
	}
	@Override
	public ExcelColumn get(int index)
	{
		// Indexes outside 0..16383 throw IndexOutOfBoundsException before any column is created.
		zzbInternal(index);

		return ExcelColumn.create(getWorksheet(), index);
	}

	@Override
	protected void zzaInternal(int columnIndex)
	{
		zzbInternal(columnIndex);

		super.zzaInternal(columnIndex);
	}
	/**
	 * Removes one column; the two-argument overload does the work.
	 */
	public void remove(int columnIndex)
	{
		remove(columnIndex, 1);
	}
	/**
	 * A count of zero passes the checks and moves no cells. For each row, the allocated-cell call
	 * is repeated columnCount times at the same columnIndex. Column-level data is then handled by
	 * zzcInternal(columnIndex, columnCount).
	 */
	public void remove(int columnIndex, int columnCount)
	{
		if(columnIndex < 0)
			throw new IllegalArgumentException("Illegal columnIndex argument: " + columnIndex + ". Must be greater or equal to 0.");
		if(columnCount < 0)
			throw new IllegalArgumentException("Illegal columnCount argument: " + columnCount + ". Must be greater or equal to 0.");

		for(ExcelRow excelRow: getWorksheet().getRows())
			for(int i = 0; i < columnCount; i++)
				excelRow.getAllocatedCells().zzaInternal(columnIndex);
		zzcInternal(columnIndex, columnCount);
	}
	public void insertEmpty(int columnIndex)
	{
		insertEmpty(columnIndex, 1);
	}
	/**
	 * The sibling is the column directly left of the insertion point, or null at column 0. Its
	 * cell in each row is used as the template only if that row has allocated that far; otherwise
	 * null is passed. The final argument true selects the "empty insert" branch of the
	 * four-argument zzaInternal below.
	 */
	public void insertEmpty(int columnIndex, int columnCount)
	{
		if(columnIndex < 0)
			throw new IllegalArgumentException("Illegal columnIndex argument: " + columnIndex + ". Must be greater or equal to 0.");
		if(columnCount < 0)
			throw new IllegalArgumentException("Illegal columnCount argument: " + columnCount + ". Must be greater or equal to 0.");

		ExcelColumn siblingColumn = (columnIndex > 0 ? this.get(columnIndex - 1) : null);
		for(ExcelRow excelRow: getWorksheet().getRows())
		{
			ExcelCellCollection allocatedCells = excelRow.getAllocatedCells();
			ExcelCell siblingCell = ((siblingColumn == null || allocatedCells.size() <= siblingColumn.getIndex())
					? null :
					allocatedCells.get(siblingColumn.getIndex()));
			allocatedCells.zzaInternal(columnIndex, columnCount ,siblingCell, true);
		}

		zzaInternal(columnIndex, columnCount, siblingColumn, true);
	}
	public void insertCopy(int columnIndex, ExcelColumn sourceColumn)
	{
		insertCopy(columnIndex, 1, sourceColumn);
	}
	/**
	 * Loops to the larger of the two row counts, so rows that exist only on the source worksheet
	 * or only on this one are still visited. A source row whose allocated cells stop before the
	 * source column contributes a null cell. Passing false selects the copy branch, which also
	 * copies merged cells, formulas, validations and conditional formatting.
	 */
	public void insertCopy(int columnIndex, int columnCount, ExcelColumn sourceColumn)
	{
		if(columnIndex < 0)
			throw new IllegalArgumentException("Illegal columnIndex argument: " + columnIndex + ". Must be greater or equal to 0.");
		if(columnCount < 0)
			throw new IllegalArgumentException("Illegal columnCount argument: " + columnCount + ". Must be greater or equal to 0.");

		if(sourceColumn == null)
			throw new NullPointerException("sourceColumn");

		ExcelRowCollection sourceRows = sourceColumn.getWorksheet().getRows();
		ExcelRowCollection rows = getWorksheet().getRows();

		int maxRows = (rows.size() > sourceRows.size() ? rows.size() : sourceRows.size());
		for(int rowIndex = 0; rowIndex < maxRows; rowIndex++)
		{
			ExcelCellCollection allocatedCells = sourceRows.get(rowIndex).getAllocatedCells();
			ExcelCell sourceCell = (allocatedCells.size() <= sourceColumn.getIndex() ? null : allocatedCells.get(sourceColumn.getIndex()));
			rows.get(rowIndex).getAllocatedCells().zzaInternal(columnIndex, columnCount, sourceCell, false);
		}

		zzaInternal(columnIndex, columnCount, sourceColumn, false);
	}

	@Override
	protected int zzaInternal(String name)
	{
		// Name lookup throws IndexOutOfBoundsException for names that don't map to 0..16383.
		return columnNameToIndex(name);
	}

	/**
	 * Rebuilds the merged-range collection. Each range is adjusted in place for the shift, and
	 * ranges left with a width below 1 are left out of the new collection, which then replaces the
	 * old one on the worksheet.
	 */
	@Override
	protected void zzaInternal(int columnIndex, int columnCount, int rowIndex, int rowCount)
	{
		zzao newRangeCollection = new zzao();

		for(zzan item : getWorksheet().zzhInternal().zzaInternal())
		{
			item.adjustColumnsOnShift(columnIndex, columnCount, rowIndex, rowCount);
			if(item.getWidth() >= 1)
				newRangeCollection.zzaInternal(item);
		}
		getWorksheet().zzaInternal(newRangeCollection);
	}
	@Override
	protected void zzbInternal(int columnIndex, int columnCount, int rowIndex, int rowCount)
	{
		// Visits every defined name in the workbook except the print-titles name. For each one,
		// only abstract-range references that point at this worksheet and pass overlapsRows for
		// the affected row band are adjusted. All other reference kinds are left unchanged.
		for(DefinedName definedName : getWorksheet().getParent().getDefinedNames())
		{
			if("_xlnm.Print_Titles".equals(definedName.getName()))
				continue;

			zzh excelReferenceHolder = definedName.zzaInternal();
			for(int resultIndex = 0; resultIndex < excelReferenceHolder.zzaInternal(); resultIndex++)
			{
				zzf excelReferenceResult = excelReferenceHolder.zzaInternal(resultIndex);
				switch(excelReferenceResult.zzfInternal())
				{
					case ABSTRACT_RANGE:
						{
							zza xlAbstractRangeReferenceType = (zza)excelReferenceResult;
							if(xlAbstractRangeReferenceType.zzhInternal() == getWorksheet() && overlapsRows(xlAbstractRangeReferenceType, rowIndex, rowCount))
								xlAbstractRangeReferenceType.zzbInternal(columnIndex, columnCount, rowIndex, rowCount);
						}
						break;
					default:
						break;
				}
			}
		}
	}
	@Override
	protected void zzcInternal(int columnIndex, int columnCount, int rowIndex, int rowCount)
	{
		// A single calculation context is created at the first formula cell and repositioned,
		// through zzbInternal and zzaInternal, for each later cell rather than being rebuilt.
		CellCalculationContext referenceExpression = null;

		// The map is used only as a set, so its values stay null. A FormulaValue that the map
		// already holds, for example one shared by several cells, is adjusted only once.
		HashMap<com.miretia.spreadsheet.internal.FormulaValue,Boolean> processedReferences = new HashMap<com.miretia.spreadsheet.internal.FormulaValue,Boolean>();
		for(Iterator<?> iterator = getWorksheet().getWorksheetCollection().iterator(); iterator.hasNext();)
		{
			ExcelWorksheet excelWorksheet = (ExcelWorksheet)iterator.next();
			for(ExcelCell cell : excelWorksheet.getCells().getUsedCells())
			{
				com.miretia.spreadsheet.internal.FormulaValue formula = cell.zzmInternal();
				if(formula == null)
					continue;
				if(processedReferences.containsKey(formula))
					continue;

				if(referenceExpression == null)
					referenceExpression = new CellCalculationContext(cell);
				else
				{
					referenceExpression.zzbInternal(cell);
					referenceExpression.zzaInternal(cell);
				}

				// The callback returns the adjust call's result for abstract ranges on this
				// worksheet, and false for every other expression.
				formula.zzaInternal(referenceExpression, _referenceExpression ->
				{
					if(_referenceExpression.zzbInternal() == ExpressionType.REFERENCE)
					{
						zzf excelReferenceResult = ((com.miretia.spreadsheet.internal.calculationengine.zza.zzb)_referenceExpression).zzaInternal();
						switch(excelReferenceResult.zzfInternal())
						{
							case ABSTRACT_RANGE:
								{
									zza xlAbstractRangeReferenceType = (zza)excelReferenceResult;
									if(xlAbstractRangeReferenceType.zzhInternal() == getWorksheet())
										return xlAbstractRangeReferenceType.zzbInternal(columnIndex, columnCount, rowIndex, rowCount);
								}
								break;
							default:
								break;
						}
					}

					return false;
				});

				processedReferences.put(formula, null);
			}
		}
	}
	@Override
	protected  void zzaInternal(int columnIndex, int columnCount)
	{
		// Builds a new page-break collection holding only the breaks for which
		// pageBreak.zzaInternal(columnIndex, columnCount) returns true. The same break objects are
		// reused, and the worksheet field is then replaced.
		VerticalPageBreakCollection pageBreaks = getWorksheet().verticalPageBreaks;
		VerticalPageBreakCollection newPageBreaks = new VerticalPageBreakCollection();

		for(Iterator<?> iterator = pageBreaks.iterator(); iterator.hasNext();)
		{
			VerticalPageBreak pageBreak = (VerticalPageBreak)iterator.next();
			if(pageBreak.zzaInternal(columnIndex, columnCount))
				newPageBreaks.add(pageBreak);
		}

		getWorksheet().verticalPageBreaks = newPageBreaks;
	}
	@Override
	protected void zzdInternal(int columnIndex, int columnCount, int rowIndex, int rowCount)
	{
		// The sign of columnCount picks the case: positive means insert, so every table is
		// notified; negative means removal; zero changes nothing. On removal, the negated count is
		// passed as a positive span. Tables that zzaw.zzbInternal matches against that span are
		// removed, and the rest are notified with the negative count.
		if(columnCount > 0)
			for(Table table : getWorksheet().getTables())
				table.onCellsInserted(columnIndex, columnCount, rowIndex, rowCount);
		else if(columnCount < 0)
		{
			//Iterate downwards in order to be able to modify collection on the go.
			for(int i = getWorksheet().getTables().size() - 1; i >= 0; i--)
			{
				Table table = getWorksheet().getTables().get(i);
				if(zzaw.zzbInternal(table.getRange().getFirstColumnIndex(), table.getRange().getWidth(), columnIndex, -columnCount))
					getWorksheet().getTables().remove(i);
				else
					table.onCellsInserted(columnIndex, columnCount, rowIndex, rowCount);
			}
		}
	}
	@Override
	protected void zzeInternal(int columnIndex, int columnCount, int rowIndex, int rowCount)
	{
		// With no validations this returns without replacing the collection.
		DataValidationCollection dataValidations = getWorksheet().getDataValidations();
		if(dataValidations.size() == 0)
			return;

		// The replacement collection carries over the three collection-level settings read from
		// the old one before any validation is added.
		DataValidationCollection newDataValidations = DataValidationCollection.zzdInternal();
		newDataValidations.zzaInternal(dataValidations.zzaInternal());
		newDataValidations.zzaInternal(dataValidations.zzbInternal());
		newDataValidations.zzbInternal(dataValidations.zzcInternal());

		for(Iterator<?> iterator = dataValidations.iterator(); iterator.hasNext();)
		{
			DataValidation dataValidation = (DataValidation)iterator.next();
			//Iterate downwards in order to be able to modify collection on the go.
			for(int i = dataValidation.getCellRanges().size() - 1; i >= 0; i--)
			{
				CellRange cellRange = (CellRange)dataValidation.getCellRanges().get(i);
				// Only ranges that are not merged, not full-row, and end at or past columnIndex
				// are shifted; ranges entirely to the left keep their position. Ranges reduced to
				// zero width are dropped, and a validation with no ranges left is not carried
				// over.
				if(cellRange.isMerged() == false && cellRange.isFullRows() == false && cellRange.getLastColumnIndex() >= columnIndex)
				{
					cellRange.adjustColumnsOnShift(columnIndex, columnCount, rowIndex, rowCount);
				}

				if(cellRange.getWidth() == 0)
				{
					dataValidation.getCellRanges().remove(i);
				}
			}

			if(dataValidation.getCellRanges().size() > 0)
				newDataValidations.add(dataValidation);
		}

		getWorksheet().setDataValidations(newDataValidations);
	}
	@Override
	protected void zzfInternal(int columnIndex, int columnCount, int rowIndex, int rowCount)
	{
		// Rules are visited from last to first because a rule whose applies-to set ends up empty
		// is removed by index.
		ConditionalFormatRuleCollection conditionalFormatRules = getWorksheet().getConditionalFormatting();
		if(conditionalFormatRules.size() == 0)
			return;

		// Formula conditions are parsed relative to the worksheet's first cell, so their relative
		// references are read from that base address.
		CellCalculationContext baseAddressFormula = new CellCalculationContext(getWorksheet().getCells().get(0));

		com.miretia.spreadsheet.internal.FormulaValue formula;
		for(int i = conditionalFormatRules.size() - 1; i>= 0; i--)
		{
			ConditionalFormatRule conditionalFormatRule = conditionalFormatRules.get(i);
			// Parses the rule's applies-to text into a reference set. The cell from
			// zzaInternal(referenceSet) is taken once before the references are adjusted and once
			// after, so their column difference measures the shift.
			zzh referenceSet = zzh.zzaInternal(getWorksheet().getParent(), conditionalFormatRule.getAppliesTo(), getWorksheet());
			boolean modified = false;
			ExcelCell startCell = zzaInternal(referenceSet);
			ExcelCell endCell;

			for(int resultIndex = referenceSet.zzaInternal() - 1; resultIndex >= 0; resultIndex--)
			{
				zzf excelReferenceResult = referenceSet.zzaInternal(resultIndex);
				switch(excelReferenceResult.zzfInternal())
				{
					case ABSTRACT_RANGE:
						{
							zza xlAbstractRangeReferenceType = (zza)excelReferenceResult;
							if(xlAbstractRangeReferenceType.zzbInternal(columnIndex, columnCount, rowIndex, rowCount))
							{
								modified = true;
								if(xlAbstractRangeReferenceType.zzgInternal() instanceof ExcelWorksheet)
									referenceSet.zzbInternal(resultIndex);
							}
						}
						break;
					default:
						break;
				}
			}
			endCell = zzaInternal(referenceSet);
			if(endCell == null)
				endCell = startCell;

			// Column shift of the rule's first cell, applied to relative references in the formula.
			int relativeOffset = (startCell != null && endCell != null)
					? endCell.getColumn().getIndex() - startCell.getColumn().getIndex()
					: 0;

			if(conditionalFormatRule.getCondition() instanceof FormulaCondition)
			{
				FormulaCondition formulaCondition = (FormulaCondition)conditionalFormatRule.getCondition();
				String formulaExpressionText = formulaCondition.getFormula();
				final String predefinedFormulaPrefix = "=";
				// The condition text is parsed with a leading "=", added here if it is missing.
				// The rewritten text has that "=" stripped again and is stored only when the
				// comparison reports a difference. This can happen even when the applies-to set
				// was not modified.
				if(!formulaExpressionText.startsWith(predefinedFormulaPrefix))
					formulaExpressionText = predefinedFormulaPrefix + formulaExpressionText;

				formula = new com.miretia.spreadsheet.internal.FormulaValue(getWorksheet(), formulaExpressionText);

				formula.zzaInternal(baseAddressFormula, _referenceExpression ->
				{
					if(_referenceExpression.zzbInternal() == ExpressionType.REFERENCE)
					{
						zzf excelReferenceResult = ((com.miretia.spreadsheet.internal.calculationengine.zza.zzb)_referenceExpression).zzaInternal();
						switch(excelReferenceResult.zzfInternal())
						{
							case ABSTRACT_RANGE:
								{
									zza xlAbstractRangeReferenceType = (zza)excelReferenceResult;
									// For a reference to this worksheet, zzaInternal(ref, false)
									// decides how it is adjusted. If it is true, the reference
									// moves with the inserted or removed columns. If it is false,
									// the reference is moved by relativeOffset with the flag true,
									// so it stays aligned with the rule's moved first cell.
									if(xlAbstractRangeReferenceType.zzhInternal() == getWorksheet())
										return zzaInternal(xlAbstractRangeReferenceType, false) ?
											xlAbstractRangeReferenceType.zzbInternal(columnIndex, columnCount, rowIndex, rowCount) :
											xlAbstractRangeReferenceType.zzbInternal(relativeOffset, true);
								}
								break;
							default:
								break;
						}
					}

					return false;
				});

				String resultExpressionText = formula.zzbInternal();
				if(!com.miretia.internal.core.zzaw.zzaInternal(formulaExpressionText, resultExpressionText))
				{
					if(resultExpressionText.startsWith(predefinedFormulaPrefix))
						resultExpressionText = resultExpressionText.substring(1);

					formulaCondition.setFormula(resultExpressionText);
				}
			}

			// Only a modified set is written back, joined with spaces. A set left empty removes
			// the whole rule.
			if(modified)
			{
				if(referenceSet.zzaInternal() > 0)
					conditionalFormatRule.setAppliesTo(referenceSet.zzaInternal(' '));
				else
					conditionalFormatRules.remove(i);
			}
		}
	}

	/**
	 * Captures the drawing's column indexes and offsets. The result kind depends only on the
	 * drawing's row span: from row to to row inclusive, so rows 3 to 5 give a height of 3.
	 * zzaw.zzbInternal tests that span against newIndex and count.
	 */
	@Override
	public zzar<ExcelRowColumnCollectionBaseGeneric.DrawingPositionIndexes> zzaInternal(ExcelDrawingPosition position, int newIndex, int count)
	{
		AnchorCell from = position.getFrom();
		AnchorCell to = position.getTo();
		DrawingPositionIndexes specialIndexes = DrawingPositionIndexes.zzaInternal(from.getColumn().getIndex(), from.getColumnOffset(), to.getColumn().getIndex(), to.getColumnOffset());

		return zzaw.zzbInternal(from.getRow().getIndex(), to.getRow().getIndex() - from.getRow().getIndex() + 1, newIndex, count)
					? zzar.zzaInternal(specialIndexes)
					: zzar.zzbInternal(specialIndexes);
	}
	@Override
	public void zzaInternal(ExcelDrawingPosition position, int fromIndex, long fromOffset, int toIndex, long toOffset)
	{
		AnchorCell from = position.getFrom();
		AnchorCell to = position.getTo();

		// Each index goes through get, so indexes outside 0..16383 throw
		// IndexOutOfBoundsException.
		from.setColumn(get(fromIndex));
		from.setColumnOffset(fromOffset);
		to.setColumn(get(toIndex));
		to.setColumnOffset(toOffset);
	}
	@Override
    protected Iterable<ExcelColumn> zzbInternal()
    {
        // Each call to iterator() on the returned Iterable creates a new zzp over this collection.
        return () -> new zzp(ExcelColumnCollection.this);
    }

	/**
	 * Core insert used by insertEmpty (allocateCells true) and insertCopy (false). The copy path
	 * requires a sibling column, which is the source column.
	 */
	public void zzaInternal(int columnIndex, int columnCount, ExcelColumn siblingColumn, boolean allocateCells)
	{
        ArrayList<zzan> mergedRangesSingleColumn = new ArrayList<zzan>();
		// This worksheet's merged ranges that are exactly one column wide on the sibling's index
		// are collected before the calls below change the worksheet.
		if(allocateCells == false)
		{
			assert(siblingColumn != null);
			for(zzan mergedRange : this.getWorksheet().zzhInternal().zzaInternal())
				if(mergedRange.getFirstColumnIndex() == siblingColumn.getIndex() && mergedRange.getLastColumnIndex() == siblingColumn.getIndex())
					mergedRangesSingleColumn.add(mergedRange);
		}

		this.zzaInternal(columnIndex);
		this.zzdInternal(columnIndex, columnCount);

		// All new entries are added at columnIndex. Because i counts down, each iteration handles
		// column columnIndex + i, and the entry added last ends up at columnIndex.
		for(int i = columnCount - 1; i >= 0; i--)
		{
            zzs style;
            // A style is built only when the sibling has a non-null shared style. A copy clones it
            // for this worksheet and repeats the collected merges. An empty insert takes the style
            // through the workbook style lookup and, when sharedSiblingStyle.zzaInternal() is
            // false, also copies the part read for the sibling's worksheet. Otherwise the entry is
            // null.
            if(siblingColumn != null && siblingColumn.zzkInternal().zzcInternal() != null)
            {
                zzs sharedSiblingStyle = (zzs)siblingColumn.zzkInternal().zzcInternal();
                if(allocateCells == false)
                {
                    style = new zzs(this.getWorksheet(), sharedSiblingStyle);

                    // Repeat the sibling column's single-column merged ranges in this column.
                    CellRange column = CellRange.create(this.getWorksheet(), 0, columnIndex + i, 1048575, columnIndex + i);
                    for(zzan mergedRange : mergedRangesSingleColumn)
                        column.getSubrangeAbsolute(mergedRange.getFirstRowIndex(), columnIndex + i, mergedRange.getLastRowIndex(), columnIndex + i).setMerged(true);
                }
                else
                {
                    style = new zzs();
                    style.zzaInternal(this.getWorksheet().getParent().getStyles().zzaInternal(sharedSiblingStyle.zzbInternal(), true));
                    if(sharedSiblingStyle.zzaInternal() == false)
                        style.zzaInternal(sharedSiblingStyle.zzaInternal(siblingColumn.getWorksheet()));
                }
            }
            else
                style = null;
            this.zziInternal().add(columnIndex, style);
		}

		// Merged ranges that span the insertion point grow to cover the new columns.
		this.expandMergedRanges(columnIndex, columnCount);

		// The sibling's index after the insert. Example: a sibling at 5 on the same worksheet,
		// with 2 columns inserted at 3, is now at 7. With the insert at 6, or with the sibling on
		// another worksheet, it stays 5. With no sibling the value is 0.
		int siblingColumnIndex = (siblingColumn == null ? 0 : siblingColumn.getIndex() + (siblingColumn.getWorksheet() == this.getWorksheet() &&
					columnIndex <= siblingColumn.getIndex() ? columnCount : 0));

		if(allocateCells == false)
		{
			assert(siblingColumn != null);
			if(siblingColumn != null) // Adjust references of the copied formulas.
				this.updateCopiedFormulaReferences(columnIndex, columnCount, siblingColumnIndex);
		}

		// On the copy path, validations and conditional formatting are copied from the sibling's
		// cells to the new columns, starting at columnIndex.
		if(siblingColumn != null)
			if(allocateCells == false)
			{
				CellRange sourceRange = siblingColumn.getWorksheet().getColumns().get(siblingColumnIndex).getCells();
				CellRange targetRange = this.get(columnIndex).getCells();
				targetRange.copyDataValidations(sourceRange, 0, columnCount);
				targetRange.copyConditionalFormatting(sourceRange, 0, columnCount);
			}

        this.zzdInternal(this.zzfInternal() + 1);
	}

	// Extends data validations of the column left of the inserted cells into them.
	private void extendDataValidations(int columnIndex, int columnCount, int rowIndex, int rowCount)
	{
		if (columnIndex == 0)
			return;

		CellRange sourceRange = new CellRange(this.getWorksheet(), rowIndex, columnIndex - 1, rowIndex + rowCount - 1, columnIndex - 1);
		for (Iterator<?> iterator = this.getWorksheet().getDataValidations().iterator(); iterator.hasNext();)
		{
			DataValidation dataValidation = (DataValidation)iterator.next();
            // Iterates over an array snapshot so that ranges added inside the loop are not visited
            // again.
            Object[] cellRangeArray = dataValidation.getCellRanges().toArray();
            for (int i = 0, cellRangeLength = cellRangeArray.length; i < cellRangeLength; i++)
			{
				CellRange targetRange = (CellRange)cellRangeArray[i];
                if (targetRange.overlaps(sourceRange))
				{
					CellRange newRange = new CellRange(this.getWorksheet(), Math.max(rowIndex, targetRange.getFirstRowIndex()), columnIndex,
						Math.min(rowIndex + rowCount - 1, targetRange.getLastRowIndex()), columnIndex + columnCount - 1);
					dataValidation.getCellRanges().addRange(newRange);
				}
			}
		}
	}
	// Extends conditional formatting of the column left of the inserted cells into them.
	private void extendConditionalFormatting(int columnIndex, int columnCount, int rowIndex, int rowCount)
	{
		if (columnIndex == 0)
			return;

		CellRange sourceRange = new CellRange(this.getWorksheet(), rowIndex, columnIndex - 1, rowIndex + rowCount - 1, columnIndex - 1);
		for (ConditionalFormatRule conditionalFormatRule : this.getWorksheet().getConditionalFormatting())
		{
			for (zzf item : zzh.zzaInternal(this.getWorksheet().getParent(), conditionalFormatRule.getAppliesTo(), this.getWorksheet()))
			{
				CellRange targetRange;
				// Only abstract-range references whose target is an AbstractRange with a non-null
				// CellRange that overlaps the source column are extended.
				if (item.zzfInternal() == ExcelReferenceType.ABSTRACT_RANGE &&
					item.zzgInternal() instanceof AbstractRange &&
					(targetRange = ((AbstractRange)item.zzgInternal()).zzdInternal()) != null &&
					targetRange.overlaps(sourceRange))
				{
					CellRange newRange = new CellRange(this.getWorksheet(), Math.max(rowIndex, targetRange.getFirstRowIndex()), columnIndex,
						Math.min(rowIndex + rowCount - 1, targetRange.getLastRowIndex()), columnIndex + columnCount - 1);
					conditionalFormatRule.setAppliesTo(conditionalFormatRule.getAppliesTo() + ' ' + newRange.getName());
				}
			}
		}
	}
	// Shifting cells in the given rows must not cut through merged ranges or tables.
	private void ensureNotSplitting(int columnIndex, int rowIndex, int rowCount)
	{
		// Runs before any cell moves. A merged range or table that reaches columnIndex or beyond
		// and passes the zzaw.zzaInternal row test against the band throws IllegalStateException,
		// and the worksheet is left unchanged.
		for(zzan mergedRange : this.getWorksheet().zzhInternal().zzaInternal())
		{
			if(mergedRange.getLastColumnIndex() >= columnIndex && zzaw.zzaInternal(mergedRange.getFirstRowIndex(), mergedRange.getHeight(), rowIndex, rowCount))
				throw new IllegalStateException("Cannot split merged range.");
		}
		for(Table table : this.getWorksheet().getTables())
		{
			if(table.getRange().getLastColumnIndex() >= columnIndex
					&& zzaw.zzaInternal(table.getRange().getFirstRowIndex(), table.getRange().getHeight(), rowIndex, rowCount))
				throw new IllegalStateException("Cannot split table '" + table.getName() + "'.");
		}
	}
	/**
	 * If the entry list held at least the column limit before the base call and holds fewer after
	 * it, it is padded back up to the limit. The padding repeats copies of the last remaining
	 * entry, or null. Example: 16384 entries with 2 removed leaves 16382, so two copies are
	 * appended.
	 */
	@Override
	protected void zzbInternal(int columnIndex, int columnCount)
	{
		int prevCount = zziInternal().size();
		super.zzbInternal(columnIndex, columnCount);

		if (prevCount >= this.zzaInternal() && this.zziInternal().size() < this.zzaInternal())
		{
			zzs lastElement = (zzs)zziInternal().get(this.zziInternal().size() - 1);
			while (this.zziInternal().size() < this.zzaInternal())
				this.zziInternal().add(lastElement != null ? new zzs(this.getWorksheet(), lastElement) : null);
		}
	}

	/**
	 * Inserts columnsToAdd cells at insertIndex, but only in rows rowIndex to
	 * rowIndex+rowsToAdd-1. A width equal to or above the limit is rejected before any change.
	 */
	public void zzgInternal(int rowIndex, int insertIndex, int columnsToAdd, int rowsToAdd)
	{
		zzbInternal(insertIndex);
		ExcelRowCollection.zzbInternal(rowIndex);
		if (columnsToAdd >= zzaInternal())
			throw new IllegalArgumentException("Insert width exceeds the column limit " +
				"(" + com.miretia.internal.core.zzo.zzaInternal(zzaInternal(), Locale.ROOT) + ").");

		ensureNotSplitting(insertIndex, rowIndex, rowsToAdd);

		// Inserted cells take the formatting of the cell to their left.
		for (int rowOffset = 0; rowOffset < rowsToAdd && rowIndex + rowOffset < this.getWorksheet().getRows().zziInternal().size(); rowOffset++)
		{
			zzac row = (zzac)this.getWorksheet().getRows().zziInternal().get(rowIndex + rowOffset);
			if (row == null) continue;
			if (zzaw.zzaInternal(row.zzgInternal(), insertIndex > 0 ? insertIndex - 1 : 0)) continue;
			com.miretia.spreadsheet.internal.zzp cell = (insertIndex > 0) ?
				(row.zzgInternal().get(insertIndex - 1) == null ? null : ((com.miretia.spreadsheet.internal.zzp)row.zzgInternal().get(insertIndex - 1)).zzaInternal(this.getWorksheet(), this.getWorksheet()))
					: null;
			if (cell != null)
				cell.zzaInternal(this.getWorksheet(), EnumSet.of(
						ClearOptions.COMMENT,
						ClearOptions.CONTENT,
						ClearOptions.HYPERLINK));

			for (int columnOffset = 0; columnOffset < columnsToAdd; columnOffset++)
				row.zzgInternal().add(insertIndex,
						(cell == null ? null : cell.zzaInternal(this.getWorksheet(), this.getWorksheet())));

			// Trailing null entries are trimmed so that inserted nulls do not extend the row.
			while (row.zzgInternal().get(row.zzgInternal().size() - 1) == null)
				row.zzgInternal().remove(row.zzgInternal().size() - 1);
		}

		// Dependents are adjusted only after every row has moved. Validations and formatting are
		// then extended from the column to the left.
		zziInternal(insertIndex, columnsToAdd, rowIndex, rowsToAdd);
		extendDataValidations(insertIndex, columnsToAdd, rowIndex, rowsToAdd);
		extendConditionalFormatting(insertIndex, columnsToAdd, rowIndex, rowsToAdd);
	}

	/**
	 * Removal counterpart of zzgInternal, with the same validation and split check. A row removes
	 * min(size - removeIndex, columnsToRemove) cells, so a 10-cell row with 5 cells removed at 8
	 * loses 2. Rows no longer than removeIndex are untouched. The negative count then tells the
	 * dependent adjustments that this is a removal.
	 */
	public void zzhInternal(int rowIndex, int removeIndex, int columnsToRemove, int rowsToRemove)
	{
		zzbInternal(removeIndex);
		ExcelRowCollection.zzbInternal(rowIndex);
		ensureNotSplitting(removeIndex, rowIndex, rowsToRemove);
		for (int i = 0; i < rowsToRemove && (rowIndex + i) < this.getWorksheet().getRows().zziInternal().size(); i++)
			if (this.getWorksheet().getRows().zziInternal().get(rowIndex + i) != null)
			{
				zzac row = (zzac)this.getWorksheet().getRows().zziInternal().get(rowIndex + i);
				if (removeIndex < row.zzgInternal().size())
					zzn.zzaInternal(row.zzgInternal(), removeIndex,
						Math.min(row.zzgInternal().size() - removeIndex, columnsToRemove));
			}

		zziInternal(removeIndex, -columnsToRemove, rowIndex, rowsToRemove);
	}

	/**
	 * Adjusts formulas in the newly copied columns, over the full row range 0..1048575. References
	 * to this worksheet are moved by the distance from the sibling's new index to the cell's
	 * column. For example, a cell in column 3 with the sibling now at 7 moves by -4. Each
	 * FormulaValue is handled once.
	 */
	private void updateCopiedFormulaReferences(int columnIndex, int columnCount, int siblingColumnIndex)
	{
		CellCalculationContext referenceExpression = null;

		HashMap<com.miretia.spreadsheet.internal.FormulaValue, Boolean> processedReferences = new HashMap<>();
		for (ExcelCell cell : this.getWorksheet().getCells().getSubrangeAbsolute(0, columnIndex, 1048575,
				columnIndex + columnCount - 1).getUsedCells())
		{
			com.miretia.spreadsheet.internal.FormulaValue formula = cell.zzmInternal();
			if (formula == null)
				continue;
			if (processedReferences.containsKey(formula))
				continue;

			if (referenceExpression == null)
				referenceExpression = new CellCalculationContext(cell);
			else
				referenceExpression.zzaInternal(cell);

			formula.zzaInternal(referenceExpression, _referenceExpression ->
			{
				if (_referenceExpression.zzbInternal() == ExpressionType.REFERENCE)
				{
					zzf excelReferenceResult = ((com.miretia.spreadsheet.internal.calculationengine.zza.zzb)_referenceExpression).zzaInternal();
					switch (excelReferenceResult.zzfInternal())
					{
						case ABSTRACT_RANGE:
							{
								zza xlAbstractRangeReferenceType = (zza)excelReferenceResult;
								if (xlAbstractRangeReferenceType.zzhInternal() == this.getWorksheet())
								{
									return xlAbstractRangeReferenceType.zzbInternal(cell.getColumn().getIndex() - siblingColumnIndex, true);
								}

							}
							break;
						default:
							break;
					}
				}

				return false;
			});

			processedReferences.put(formula, null);
		}
	}

	/**
	 * Case-insensitive. An empty name, or one past XFD, fails the range check and throws
	 * IndexOutOfBoundsException. A non-letter character throws from letterToIndex.
	 */
	public static int columnNameToIndex(String columnName)
	{
		Optional<Integer> value = zzbInternal(columnName);
		if(!value.isPresent())
			throw new IndexOutOfBoundsException("Column name must be one-, two- or three-letter name from A to XFD.");

		return value.get();
	}
	public static Optional<Integer> zzbInternal(String columnName)
	{
		// Bijective base 26 starting from -1. For "AB": A gives 0*26+0 = 0, then B gives 1*26+1 =
		// 27. "XFD" gives 16383. An empty name leaves -1, which yields an empty Optional.
		int index = -1;
		for(char letter: columnName.toCharArray())
			index = (index + 1) * 26 + letterToIndex(letter);

		if(index < 0 || index >= 16384)
			return Optional.empty();

		return Optional.of(index);
	}
	/**
	 * Inverse of the name parser. For 27: 27 % 26 = 1 gives "B", then 27/26 - 1 = 0 gives "A", so
	 * the name is "AB". For 0, the result is "A" and the loop stops at -1.
	 */
	public static String columnIndexToName(int columnIndex)
	{
		String buffer = "";
		do
		{
			char letter = (char)((int)'A' + columnIndex % 26);
			buffer = letter + buffer;
			columnIndex = columnIndex / 26 - 1;
		} while(columnIndex >= 0);

		return buffer;
	}

	/**
	 * Accepts 0..16383 inclusive and otherwise throws IndexOutOfBoundsException.
	 */
	public static void zzbInternal(int columnIndex)
	{
		if(columnIndex < 0)
			throw new IndexOutOfBoundsException("Illegal index argument: " + columnIndex + ". Column index can't be negative.");

		int maxVal = 16383;
		if(columnIndex > maxVal)
			throw new IndexOutOfBoundsException("Illegal index argument: " + columnIndex + ". Column index can't be lager than maximum column index (" + maxVal + ").");
	}
	private static int letterToIndex(char letter)
	{
		// Uppercasing uses Locale.ROOT so the result does not depend on the default locale.
		// Offsets outside 0..25 throw.
		int offset = String.valueOf(letter).toUpperCase(Locale.ROOT).charAt(0) - 'A';
		if(offset < 0 || offset > 25)
			throw new IndexOutOfBoundsException("Illegal letter argument: " + letter + ". Column name must be made from valid letters of English alphabet.");

		return offset;
	}
	private void expandMergedRanges(int columnIndex, int columnCount)
	{
		for(zzan mergedRange : this.getWorksheet().zzhInternal().zzaInternal())
		{
			// Picks ranges that start left of the inserted block and end at or past its last
			// column. With columnIndex 2 and count 2, a range over columns 1..4 grows, but one
			// over 1..3 does not.
			if((mergedRange.getFirstColumnIndex() < columnIndex) && (mergedRange.getLastColumnIndex() >= columnIndex + columnCount))
				mergedRange.zzhInternal(columnIndex, columnCount);
		}
	}
	private static boolean overlapsRows(zza xlAbstractRangeReferenceType, int rowIndex, int rowCount)
	{
		// A reference whose target is not a CellRange counts as overlapping, so it is always
		// adjusted.
		CellRange range = (xlAbstractRangeReferenceType.zzgInternal() instanceof CellRange ? (CellRange)xlAbstractRangeReferenceType.zzgInternal() : null);
		return range == null || zzaw.zzbInternal(range.getFirstRowIndex(), range.getHeight(), rowIndex, rowCount);
	}
}
