package com.miretia.spreadsheet;

import com.miretia.internal.calculationengine.expressions.ExpressionType;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.charts.ChartSeries;
import com.miretia.spreadsheet.charts.ExcelChart;
import com.miretia.spreadsheet.charts.ExcelChartCollection;
import com.miretia.spreadsheet.conditionalformatting.ConditionalFormatRuleCollection;
import com.miretia.spreadsheet.internal.calculationengine.CellCalculationContext;
import com.miretia.spreadsheet.internal.openxml.preservation.zzo;
import com.miretia.spreadsheet.internal.openxml.preservation.zzp;
import com.miretia.spreadsheet.internal.zzan;
import com.miretia.spreadsheet.internal.zzao;
import com.miretia.spreadsheet.internal.zzav;
import com.miretia.spreadsheet.internal.zzv;
import com.miretia.spreadsheet.pivottables.PivotCache;
import com.miretia.spreadsheet.pivottables.PivotTable;
import com.miretia.spreadsheet.pivottables.PivotTableCollection;
import com.miretia.spreadsheet.tables.Table;
import com.miretia.spreadsheet.tables.TableCollection;

import java.awt.Graphics;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Represents a single worksheet or chartsheet in spreadsheet document.
 * Provides access to worksheet data such as rows, columns, cells, and sheet configuration.
 */
public final class ExcelWorksheet {
	// The Excel worksheet type.
	private SheetType type;

	private ExcelWorksheetCollection worksheetCollection;
	private String name;
	private boolean protectedFlag;
	private WorksheetProtection protection;
	private ExcelRowCollection rows;
	private ExcelColumnCollection columns;
	private int defaultColumnWidth = 2340;
	private CellRange cells;
	private zzao sharedItems;
	private int defaultRowHeight = 255;
	private DataValidationCollection dataValidations;
	HorizontalPageBreakCollection horizontalPageBreaks;
	VerticalPageBreakCollection verticalPageBreaks;
	private ExcelViewOptions viewOptions;
	private NamedRangeCollection namedRanges;
	private ExcelPrintOptions printOptions;
	private SpreadsheetHyperlinkCollection hyperlinks;
	private ExcelCommentCollection comments;
	private SheetHeaderFooter headerFooter;
	private SheetVisibility visibility = SheetVisibility.VISIBLE;
	private WorksheetPanes panes;
	private com.miretia.spreadsheet.internal.styles.zzm tabColor = com.miretia.spreadsheet.internal.styles.zzm.zzaInternal;
	private int sheetId = 0;
	private SortState sort;
	private AutoFilter filter;
	private ConditionalFormatRuleCollection conditionalFormatting;
	private IgnoredErrorCollection ignoredErrors;
	private PivotTableCollection pivotTables;
	
	private int nextDrawingId = 2;
	private final Map<Integer, ExcelDrawing> drawings = new HashMap<>();
	private final CellRangeCollection selectedRanges = CellRangeCollection.create();
	private Object tag;

	/**
	 * Gets the object associated with the worksheet.
	 */
	public Object getTag() {
		return tag;
	}
	
	/**
	 * Sets the object associated with the worksheet.
	 */
	public void setTag(Object value) {
		tag = value;
	}
	
	/**
	 * Returns the {@link SheetType} of the current worksheet.
	 */
	public SheetType getType() {
		return type;
	}
	
	/**
	 * Gets the ID of the sheet in the underlying {@link ExcelFile}.
	 */
	public int getSheetId() {
		return sheetId;
	}

	/**
	 * Sets the ID of the sheet in the underlying {@link ExcelFile}.
	 */
	public void setSheetId(int value) {
		sheetId = value;
		
		// Both counters are bumped when the sheet ID changes; what they track is not visible here.
		getComments().version++;
		getHyperlinks().version++;
	}
	
	/**
	 * Gets the worksheet's index in the underlying {@link ExcelFile}.
	 */
	public int getIndex() {
		return worksheetCollection.zzaInternal(this);
	}
	
	private ExcelPictureCollection pictures;
	
	/**
	 * Gets the collection of worksheet pictures.
	 */
	public ExcelPictureCollection getPictures() {
		return pictures;
	}
	
	private void setPictures(ExcelPictureCollection value) {
		pictures = value;
	}
	
	private ExcelChartCollection charts;

	/**
	 * Gets the collection of worksheet charts.
	 */
	public ExcelChartCollection getCharts() {
		return charts;
	}
	
	private void setCharts(ExcelChartCollection value) {
		charts = value;
	}

	private ExcelEmbeddedObjectCollection embeddedObjects = ExcelEmbeddedObjectCollection.EMPTY;

	/**
	 * Gets the collection of embedded objects (OLE objects) in the worksheet.
	 */
	public ExcelEmbeddedObjectCollection getEmbeddedObjects() {
		return embeddedObjects;
	}

	/**
	 * Sets the collection of embedded objects in the worksheet.
	 */
	public void setEmbeddedObjects(ExcelEmbeddedObjectCollection value) {
		embeddedObjects = value;
	}

	private com.miretia.internal.core.zzb.zzj backgroundPicture;

	/**
	 * Gets the background picture stream.
	 */
	public InputStream getBackgroundPictureStream() {
		return backgroundPicture;
	}
	
	/**
	 * Gets the background picture data.
	 */
	public com.miretia.internal.core.zzb.zzj getBackgroundPictureData() {
		return backgroundPicture;
	}

	/**
	 * Sets the background picture data.
	 */
	public void setBackgroundPictureData(com.miretia.internal.core.zzb.zzj value) {
		backgroundPicture = value;
	}

	private ExcelPictureFormat backgroundPictureFormat;

	/**
	 * Gets the background picture format.
	 */
	public ExcelPictureFormat getBackgroundPictureFormat() {
		return backgroundPictureFormat;
	}
	
	/**
	 * Sets the background picture format.
	 */
	public void setBackgroundPictureFormat(ExcelPictureFormat value) {
		backgroundPictureFormat = value;
	}

	/**
	 * Gets a value that indicates if worksheet contains a non-empty {@link DataValidationCollection}.
	 */
	public boolean hasDataValidations() {
		// A non-null, non-empty collection can still report no validations when its own check says
		// so.
		return dataValidations != null && !dataValidations.isEmpty() && !dataValidations.zzeInternal();
	}
	
	/**
	 * Gets the collection of data validation objects for the worksheet.
	 */
	public DataValidationCollection getDataValidations() {
		if (dataValidations == null) {
			dataValidations = DataValidationCollection.zzdInternal();
		}
		return dataValidations;
	}
	
	/**
	 * Sets the collection of data validation objects for the worksheet.
	 * 
	 * @param value {@link DataValidationCollection} object for validating cell content or selection.
	 */
	public void setDataValidations(DataValidationCollection value) {
		if (value == null) {
			throw new NullPointerException("value");
		}
		dataValidations = value;
	}
	
	/**
	 * Gets the collection of worksheet-scoped {@link NamedRange} objects.
	 */
	public NamedRangeCollection getNamedRanges() {
		if (namedRanges == null) {
			// Created on first use, since it needs the parent file's defined names.
			namedRanges = new NamedRangeCollection(this, getParent().getDefinedNames());
		}
		return namedRanges;
	}
	
	/**
	 * Gets the collection of worksheet hyperlinks.
	 */
	public SpreadsheetHyperlinkCollection getHyperlinks() {
		return hyperlinks;
	}
	
	/**
	 * Gets the collection of worksheet comments.
	 */
	public ExcelCommentCollection getComments() {
		return comments;
	}

	/**
	 * Gets the worksheet name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the worksheet name.
	 */
	public void setName(String value) {
		// The collection checks the new name before it is stored; a rejected name leaves the old
		// one in place.
		worksheetCollection.zzbInternal(value);
		name = value;
	}

	/**
	 * Gets the worksheet row collection.
	 */
	public ExcelRowCollection getRows() {
		return rows;
	}

	/**
	 * Gets the worksheet column collection.
	 */
	public ExcelColumnCollection getColumns() {
		return columns;
	}

	/**
	 * Gets the worksheet cell collection.
	 */
	public CellRange getCells() {
		if (cells == null) {
			cells = new CellRange(this);
		}
		return cells;
	}

	/**
	 * Gets the worksheet sorting state.
	 */
	public SortState getSort() {
		return sort;
	}
	
	/**
	 * Sets the worksheet sorting state.
	 */
	public void setSort(SortState value) {
		// The range must belong to this sheet; null clears the sort.
		if (value != null && value.getRange().zzaInternal() != this) {
			throw new IllegalArgumentException("Sort range doesn't belong to this worksheet.");
		}
		sort = value;
	}

	/**
	 * Gets the worksheet filter.
	 */
	public AutoFilter getFilter() {
		return filter;
	}
	
	/**
	 * Sets the worksheet filter.
	 */
	public void setFilter(AutoFilter value) {
		if (value != null && value.getRange().zzaInternal() != this) {
			throw new IllegalArgumentException("Filter range doesn't belong to this worksheet.");
		}
		
		// Rows hidden by the old filter are shown again before it is replaced or removed.
		if (filter != null) {
			filter.showAll();
		}

		filter = value;
		
		if (filter != null) {
			// The filter range is registered with this sheet's named ranges.
			getNamedRanges().setFilterDatabase(filter.getRange());
		}

		// Filter mode is recomputed after every filter change.
		updateFilterMode();
	}

	/**
	 * Gets the list of conditional formatting rules.
	 */
	public ConditionalFormatRuleCollection getConditionalFormatting() {
		return conditionalFormatting;
	}

	/**
	 * Gets the list of ignored errors.
	 */
	public IgnoredErrorCollection getIgnoredErrors() {
		return ignoredErrors;
	}

	/**
	 * Indicates whether or not the sheet is protected.
	 */
	public boolean isProtected() {
		return protectedFlag;
	}

	/**
	 * Sets whether or not the sheet is protected.
	 */
	public void setProtected(boolean value) {
		protectedFlag = value;
	}

	/**
	 * Gets the collection of worksheet options related to protection.
	 */
	public WorksheetProtection getProtectionSettings() {
		if (protection == null) {
			protection = new WorksheetProtection();
		}
		return protection;
	}

	/**
	 * Gets a value that indicates if worksheet contains protected ranges.
	 */
	public boolean hasProtectedRanges() {
		return protectedRanges != null && protectedRanges.size() > 0;
	}
	
	private ProtectedRangeCollection protectedRanges;

	/**
	 * Gets the list of protected ranges.
	 */
	public ProtectedRangeCollection getProtectedRanges() {
		if (protectedRanges == null) {
			protectedRanges = new ProtectedRangeCollection(this, null);
		}
		return protectedRanges;
	}

	/**
	 * Specifies the visibility status of the worksheet.
	 */
	public SheetVisibility getVisibility() {
		return visibility;
	}

	/**
	 * Specifies the visibility status of the worksheet.
	 */
	public void setVisibility(SheetVisibility value) {
		visibility = value;
	}

	/**
	 * Specifies the standard (default) width for all columns in the worksheet.
	 * 
	 * This value is in 1/256th of a character width.
	 */
	public int getDefaultColumnWidth() {
		return defaultColumnWidth;
	}

	/**
	 * Specifies the standard (default) width for all columns in the worksheet.
	 * 
	 * Specified value must be in 1/256th of a character width.
	 */
	public void setDefaultColumnWidth(int value) {
		defaultColumnWidth = value;
	}

	/**
	 * Gets the default row height.
	 */
	public int getDefaultRowHeight() {
		return defaultRowHeight;
	}

	/**
	 * Sets the default row height.
	 */
	public void setDefaultRowHeight(int value) {
		defaultRowHeight = value;
		setDirty(true);
	}

	private boolean dirty;

	/**
	 * Gets a value indicating whether the default row height was customized.
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Sets a value indicating whether the default row height was customized.
	 */
	public void setDirty(boolean value) {
		dirty = value;
	}

	/**
	 * Gets the collection of horizontal page breaks of the worksheet.
	 */
	public HorizontalPageBreakCollection getHorizontalPageBreaks() {
		return horizontalPageBreaks;
	}

	/**
	 * Gets the collection of vertical page breaks of the worksheet.
	 */
	public VerticalPageBreakCollection getVerticalPageBreaks() {
		return verticalPageBreaks;
	}

	/**
	 * Counts changes to the cells of the worksheet. Cached cell lists compare it with the count
	 * they were built at, to know when they must be rebuilt.
	 */
	private int cellsVersion;

	public int zzbInternal() {
		return cellsVersion;
	}

	public void zzaInternal(int value) {
		cellsVersion = value;
	}

	public ExcelWorksheetCollection getWorksheetCollection() {
		return worksheetCollection;
	}

	public ExcelFile getParent() {
		return getWorksheetCollection().getParent();
	}

	public zzao zzhInternal() {
		return sharedItems;
	}

	public void zzaInternal(zzao value) {
		sharedItems = value;
	}

	/**
	 * Gets a value indicating whether this worksheet has comments.
	 */
	public boolean hasComments() {
		return getComments().size() > 0;
	}

	/**
	 * Gets worksheet print options.
	 */
	public ExcelPrintOptions getPrintOptions() {
		return printOptions;
	}

	/**
	 * Gets worksheet view options.
	 */
	public ExcelViewOptions getViewOptions() {
		return viewOptions;
	}

	public void setPrintOptions(ExcelPrintOptions value) {
		printOptions = value;
	}
	
	/**
	 * Gets the list of headers/footers for the worksheet.
	 */
	public SheetHeaderFooter getHeadersFooters() {
		if (headerFooter == null) {
			setHeadersFooters(new SheetHeaderFooter());
		}
		return headerFooter;
	}
	
	/**
	 * Sets the list of headers/footers for the worksheet.
	 */
	public void setHeadersFooters(SheetHeaderFooter value) {
		if (value != null) {
			value.zzaInternal(this);
		}
		headerFooter = value;
	}
	
	/**
	 * Gets a value that indicates if worksheet contains a headers/footers.
	 */
	public boolean hasHeadersFooters() {
		return headerFooter != null;
	}

	/**
	 * Gets worksheet split or freeze panes.
	 */
	public WorksheetPanes getPanes() {
		return panes;
	}

	/**
	 * Sets worksheet split or freeze panes.
	 */
	public void setPanes(WorksheetPanes value) {
		panes = value;
	}
	
	/**
	 * Gets a value indicating whether a worksheet has split or freeze panes.
	 */
	public boolean hasSplitOrFreezePanes() {
		return panes != null;
	}
	
	public CellRangeCollection getSelectedRanges() {
		return selectedRanges;
	}

	/**
	 * Gets the worksheet tab color.
	 */
	public SpreadsheetColor getTabColor() {
		return SpreadsheetColor.create(tabColor, getParent().getStyles().zzbInternal(), false);
	}

	public void setTabColor(SpreadsheetColor value) {
		tabColor = value.getData();
	}

	/**
	 * Gets the collection of {@link PivotTable} objects in the worksheet.
	 */
	public PivotTableCollection getPivotTables() {
		return pivotTables;
	}

	private TableCollection tables;

	/**
	 * Gets the collection of {@link Table} objects in the worksheet.
	 */
	public TableCollection getTables() {
		return tables;
	}

	private boolean filterMode;

	/**
	 * Gets a value indicating whether a worksheet is in filter mode.
	 */
	public boolean isFilterMode() {
		return filterMode;
	}
	
	/**
	 * Sets a value indicating whether a worksheet is in filter mode.
	 */
	public void setFilterMode(boolean value) {
		filterMode = value;
	}

	//
	// Constructors.
	//

	ExcelWorksheet(SheetType type, String name, ExcelWorksheetCollection parent) {
		this.worksheetCollection = parent;
		this.name = name;
		this.type = type;
		
		// Default configuration.
		this.rows = new ExcelRowCollection(this);
		this.columns = new ExcelColumnCollection(this);
		this.sharedItems = new zzao();
		this.setPictures(new ExcelPictureCollection(this));
		this.setCharts(ExcelChartCollection.create(this));
		this.horizontalPageBreaks = new HorizontalPageBreakCollection();
		this.verticalPageBreaks = new VerticalPageBreakCollection();
		this.viewOptions = new ExcelViewOptions(this);
		this.printOptions = ExcelPrintOptions.create();
		// Only worksheets get portrait orientation by default; other sheet types start in
		// landscape.
		this.printOptions.setPortrait(type == SheetType.WORKSHEET);
		this.hyperlinks = new SpreadsheetHyperlinkCollection(this);
		this.comments = new ExcelCommentCollection(this);
		this.conditionalFormatting = ConditionalFormatRuleCollection.create(this);
		this.ignoredErrors = new IgnoredErrorCollection();
		this.pivotTables = PivotTableCollection.create(this);
		this.tables = TableCollection.create(this);
	}

	// Copy constructor.
	ExcelWorksheet(String name, ExcelWorksheetCollection parent, ExcelWorksheet sourceWorksheet) {
		this.worksheetCollection = parent;
		this.name = name;
		this.type = sourceWorksheet.type;
		
		// Copy basic settings.
		this.protectedFlag = sourceWorksheet.protectedFlag;
		this.defaultColumnWidth = sourceWorksheet.defaultColumnWidth;
		this.defaultRowHeight = sourceWorksheet.defaultRowHeight;
		this.setDirty(sourceWorksheet.isDirty());
		this.hyperlinks = new SpreadsheetHyperlinkCollection(this);
		this.comments = new ExcelCommentCollection(this);
		rows = new ExcelRowCollection(this, sourceWorksheet.rows);
		columns = new ExcelColumnCollection(this, sourceWorksheet.columns);
		sharedItems = new zzao();
		
		for (zzan item : sourceWorksheet.sharedItems.zzaInternal()) {
			sharedItems.zzaInternal(new zzan(this, item), false);
		}
		// Copy reserved drawing IDs.
		for (Map.Entry<Integer, ExcelDrawing> kvp : sourceWorksheet.drawings.entrySet()) {
			if (kvp.getValue() == null) {
				this.drawings.put(kvp.getKey(), kvp.getValue());
			}
		}
		
		setPictures(new ExcelPictureCollection(this, sourceWorksheet.getPictures()));
		setCharts(ExcelChartCollection.create(this, sourceWorksheet.getCharts()));
		
		horizontalPageBreaks = new HorizontalPageBreakCollection(sourceWorksheet.horizontalPageBreaks);
		verticalPageBreaks = new VerticalPageBreakCollection(sourceWorksheet.verticalPageBreaks);
		viewOptions = new ExcelViewOptions(this, sourceWorksheet.getViewOptions());
		printOptions = new ExcelPrintOptions(sourceWorksheet.getPrintOptions());
		
		if (sourceWorksheet.protection != null) {
			protection = new WorksheetProtection(sourceWorksheet.protection);
		}

		if (sourceWorksheet.hasProtectedRanges()) {
			protectedRanges = new ProtectedRangeCollection(this, sourceWorksheet.protectedRanges);
		}

		if (sourceWorksheet.headerFooter != null) {
			headerFooter = new SheetHeaderFooter(sourceWorksheet.headerFooter);
		}

		visibility = sourceWorksheet.visibility;

		// Copy panes.
		if (sourceWorksheet.panes != null) {
			panes = new WorksheetPanes(sourceWorksheet.panes);
		}

		// Copy data validation.
		if (sourceWorksheet.hasDataValidations()) {
			dataValidations = new DataValidationCollection(sourceWorksheet.getDataValidations(), this);
		}
		
		// Copy defined names.
		boolean copyToSameFile = getWorksheetCollection().contains(sourceWorksheet);
		
		for (DefinedName sourceName : sourceWorksheet.getParent().getDefinedNames().zzaInternal(sourceWorksheet)) {
			boolean isLocalName = sourceName.getScope() == sourceWorksheet;
			
			// A workbook-scoped name copied to another file stays workbook-scoped there; local
			// names and names copied within the same file become scoped to this sheet.
			DefinedName newName = new DefinedName(sourceName.getName(), !isLocalName && (getParent() != sourceWorksheet.getParent()) ? getParent() : this);

			for (com.miretia.spreadsheet.internal.excelreference.zzf part : sourceName.zzaInternal()) {
				switch (part.zzfInternal()) {
				case ABSTRACT_RANGE:
					if (!(part.zzgInternal() instanceof AbstractRange)) {
						continue;
					}

					AbstractRange range = (AbstractRange) part.zzgInternal();
					boolean isRangeOfThisFFile = range.zzaInternal() == sourceWorksheet;
					
					// A range on another sheet cannot be resolved in a different file, so that
					// part is dropped.
					if (!copyToSameFile && !isRangeOfThisFFile) {
						continue;
					}
					
					if (range instanceof CellRange) {
						CellRange cellRange = (CellRange)range;
						// Ranges on the source sheet are rebuilt on this sheet; ranges on other
						// sheets are reused as they are.
						newName.appendRange(isRangeOfThisFFile ? (AbstractRange)CellRange.create(this, cellRange) : (AbstractRange)cellRange);
					} else if (range instanceof ExcelCell) {
						ExcelCell cell = (ExcelCell)range;
						newName.appendRange(isRangeOfThisFFile ? ExcelCell.zzaInternal(getRows().get(cell.getRow().getIndex()), cell.getColumn().getIndex()) : cell);
					}
					
					continue;
				default:
					// Non-range parts are copied as text only for local names in the same file.
					if(copyToSameFile && isLocalName) {
						newName.appendText(part.toString());
					}
					break;
				}
			}
			
			// Ensure that the new name is not empty.
			if (newName.zzaInternal().zzaInternal() > 0) {
				getParent().getDefinedNames().add(newName);
			}
		}
		
		if (sourceWorksheet.sort != null) {
			sort = SortState.copyTo(this, sourceWorksheet.sort);
		}

		if (sourceWorksheet.filter != null) {
			filter = AutoFilter.copy(this, sourceWorksheet.filter);
		}

		conditionalFormatting = ConditionalFormatRuleCollection.create(this, sourceWorksheet.conditionalFormatting);
		ignoredErrors = new IgnoredErrorCollection(sourceWorksheet.ignoredErrors);
		// Pivot tables are copied only within the same file, since their caches belong to the
		// source file; otherwise the copy starts with none.
		pivotTables = getWorksheetCollection().contains(sourceWorksheet) ? PivotTableCollection.copy(this, sourceWorksheet.pivotTables) : PivotTableCollection.create(this);
		tables = TableCollection.copy(this, sourceWorksheet.getTables());
		
		for (CellRange range : sourceWorksheet.getSelectedRanges()) {
			this.getSelectedRanges().addRange(CellRange.create(this, range));
		}
		
		tag = sourceWorksheet.tag;
		
		// External links must be in place before references are redirected; they are copied only
		// between different files.
		copyExternalLinks(sourceWorksheet);
		boolean sameParent = getParent() == sourceWorksheet.getParent();
		
		// Only within one file can formulas still point at the source sheet and need redirecting
		// to the copy.
		if (sameParent) {
			updateReferencesTo(sourceWorksheet);
		}
	}
	
	private void updateReferencesTo(ExcelWorksheet sourceWorksheet) {
		updateCellReferences(sourceWorksheet);
		updateChartReferences(sourceWorksheet);
	}
	
	private void updateCellReferences(ExcelWorksheet sourceWorksheet) {
		CellCalculationContext sharedFormula = null;
		Map<com.miretia.spreadsheet.internal.FormulaValue, Object> uniqueCalcFormula = new HashMap<>();

		// Update cell references.
		for (ExcelCell cell : getCells().getUsedCells()) {
			final com.miretia.spreadsheet.internal.FormulaValue cellFormulaObj = cell.zzmInternal();
			
			// Avoid updating the same formula object more than once if it is shared by different cells.
			if (cellFormulaObj != null && !uniqueCalcFormula.containsKey(cellFormulaObj)) {
				// One CellCalculationContext context is created for the first cell and then moved to each following
				// cell instead of being rebuilt.
				if (sharedFormula == null) {
					sharedFormula = new CellCalculationContext(cell);
				} else {
					sharedFormula.zzbInternal(cell);
					sharedFormula.zzaInternal(cell);
				}
				
				cellFormulaObj.zzaInternal(sharedFormula, (node) -> {
					if (node.zzbInternal() == ExpressionType.REFERENCE) {
						com.miretia.spreadsheet.internal.excelreference.zzf part = ((com.miretia.spreadsheet.internal.calculationengine.zza.zzb) node).zzaInternal();
						
						switch (part.zzfInternal()) {
						case ABSTRACT_RANGE:
							com.miretia.spreadsheet.internal.excelreference.zza refRange = (com.miretia.spreadsheet.internal.excelreference.zza) part;
							// Only references that point to the source sheet are redirected to
							// this copy; the callback returns whether the node changed.
							if (refRange.zzhInternal() == sourceWorksheet) {
								return refRange.zzaInternal(this);
							}
							break;
						default:
							break;
						}
					}
					
					return false;
				});
				
				uniqueCalcFormula.put(cellFormulaObj, null);
			}
		}
	}

	private void updateChartReferences(ExcelWorksheet sourceWorksheet) {
		// Update chart references.
		for (ExcelChart chart : (Iterable<ExcelChart>) this.getCharts()) {

			// Update certain reference of all charts and its series. Note that it is possible that:
			// - sheet originally had no charts.
			// - chart originally had no series.
			// - references cells don't have values.

			// Update label reference.
			final com.miretia.internal.core.zzad<String> categoryLabelsReference = new com.miretia.internal.core.zzad<String>();
			if (updateReference(sourceWorksheet, chart.getCategoryLabelsReference(), categoryLabelsReference)) {
				chart.setCategoryLabelsReference(categoryLabelsReference.zzaInternal());
			}

			// Update series references.
			for (ChartSeries series : chart.getSeries().zziInternal()) {

				// Update name reference.
				final com.miretia.internal.core.zzad<String> nameReference = new com.miretia.internal.core.zzad<String>();
				if (updateReference(sourceWorksheet, series.getName(), nameReference)) {
					series.setName(nameReference.zzaInternal());
				}

				// Update values reference.
				final com.miretia.internal.core.zzad<String> valuesReference = new com.miretia.internal.core.zzad<String>();
				if (updateReference(sourceWorksheet, series.getValuesReference(), valuesReference)) {
					series.setValuesReference(valuesReference.zzaInternal());
				}
			}
		}
	}

	private boolean updateReference(ExcelWorksheet sourceWorksheet, String text, com.miretia.internal.core.zzad<String> out) {

		// Try to parse reference.
		if (!zzaw.zzaInternal(text)) {
			boolean isFormula = text.startsWith("=");

			// A leading "=" is removed for parsing and put back on the result, so "=Sheet1!A1"
			// keeps its form.
			String reference = isFormula ? text.substring(1) : text;

			com.miretia.spreadsheet.internal.excelreference.zza range = com.miretia.spreadsheet.internal.excelreference.zza.zzaInternal(getParent(), reference, this);

			// Build updated reference.
			if (range != null && range.zzhInternal() == sourceWorksheet && range.zzaInternal(this)) {
				out.zzaInternal((isFormula ? "=" : "") + range.toString());
				return true;
			}
		}

		// Not parsed reference or not referencing source.
		out.zzcInternal();
		return false;
	}

	private void copyExternalLinks(ExcelWorksheet sourceWorksheet) {
		boolean sameParent = getParent() == sourceWorksheet.getParent();
		
		// Links are copied only across files, and only when both the sheet tag and the source file
		// hold preserved link parts.
		if (!sameParent && sourceWorksheet.getTag() instanceof zzp && sourceWorksheet.getParent().zzbInternal() instanceof zzo) {
			zzp sheetTag = (zzp)sourceWorksheet.getTag();
			zzo sourceLinks = (zzo)sourceWorksheet.getParent().zzbInternal();
			
			// The target file gets a link container on first use.
			if (getParent().zzbInternal() == null) {
				getParent().zzaInternal(new zzo());
			}
			
			zzo targetLinks = (zzo)getParent().zzbInternal();
			List<com.miretia.internal.zza.zza.zza> copiedExternalLinks = new ArrayList<com.miretia.internal.zza.zza.zza>();

			// Copy externalReferences relationship.
			if (sheetTag.zziInternal() != null) {
				for (com.miretia.internal.openxml.io.packaging.zzd rel : sheetTag.zziInternal().zzgInternal()) {
					copyExternalLinksByTarget(rel.zzcInternal(), sourceLinks, targetLinks, copiedExternalLinks);
				}
			}
			
			// Copy external link relationships of worksheet.
			for (com.miretia.internal.openxml.io.packaging.zzd rel : sheetTag.zzgInternal()) {
				copyExternalLinksByTarget(rel.zzcInternal(), sourceLinks, targetLinks, copiedExternalLinks);
			}

			// Copy remaining external link parts.
			for (com.miretia.internal.zza.zza.zza externalLink : sourceLinks.zzfInternal()) {
				if (externalLink.zzaInternal().contains("externalLink")) {
					copyExternalLink(externalLink, sourceLinks, targetLinks, copiedExternalLinks);
				}
			}
			
			// Copy root relationships.
			for (Map.Entry<String, String> kvp : sourceLinks.zzaInternal().zzbInternal("externalReferences")) {
				// The root relationship is added only once, so repeated copies do not duplicate
				// it.
				if (!targetLinks.zzaInternal().hasKeyWithPrefix("externalReferences")) {
					targetLinks.zzaInternal().zzaInternal("externalReferences", kvp.getValue());
				}
			}
			
			// Copy the relationships of the copied external link parts.
			for (com.miretia.internal.zza.zza.zza externalLink : copiedExternalLinks) {
				for (com.miretia.internal.openxml.io.packaging.zzd rel : sourceLinks.zzgInternal()) {
					if (externalLink.zzaInternal().endsWith(rel.zzcInternal())) {
						targetLinks.zzaInternal(new com.miretia.internal.openxml.io.packaging.zzd(rel.zzaInternal(), rel.zzbInternal(), rel.zzcInternal(), rel.zzdInternal()));
					}
				}
			}
		}
	}
	
	private void copyExternalLinksByTarget(String relativeUrl, zzo sourceLinks, zzo targetLinks, List<com.miretia.internal.zza.zza.zza> outExternalLinks) {
		// Strip the leading parent directory segment.
		if (relativeUrl.startsWith("..")) {
			// A leading "../" segment is removed so the remainder can be matched against part
			// names by suffix, e.g. "../externalLinks/x.xml" becomes "externalLinks/x.xml".
			relativeUrl = relativeUrl.substring(relativeUrl.indexOf('/') + 1);
		}

		for (com.miretia.internal.zza.zza.zza externalLink : sourceLinks.zzfInternal()) {
			if (externalLink.zzaInternal().endsWith(relativeUrl)) {
				copyExternalLink(externalLink, sourceLinks, targetLinks, outExternalLinks);
			}
		}
	}
	
	private void copyExternalLink(com.miretia.internal.zza.zza.zza sourceExternalLink, zzo sourceLinks, zzo targetLinks, List<com.miretia.internal.zza.zza.zza> outExternalLinks) {
		// Check for duplicate external links.
		if (com.miretia.internal.core.collections.zzj.zzbInternal(targetLinks.zzfInternal(), (Predicate<com.miretia.internal.zza.zza.zza>) (c) -> {
			return !zzaw.zzaInternal(c.zzaInternal(), sourceExternalLink.zzaInternal());
		})) {
			// Copy external link part and relationships.
			targetLinks.zzaInternal(sourceExternalLink.zzaInternal((Predicate) null));
			outExternalLinks.add(sourceExternalLink);
		}
	}

	//
	// Public and internal methods.
	//
	/**
	 * Clears worksheet contents and formatting.
	 */
	public void clear() {
		protectedFlag = false;
		protection = null;
		rows.clear();
		columns.clear();
		sharedItems.zzbInternal();
		if (dataValidations != null) {
			dataValidations.zzfInternal();
		}
		getPictures().clear();
		getCharts().clear();
		horizontalPageBreaks.clear();
		verticalPageBreaks.clear();
		getNamedRanges().clear();
		hyperlinks.clear();
		comments.clear();
		if (headerFooter != null) {
			headerFooter.clear();
		}
		sort = null;
		filter = null;
		conditionalFormatting.clear();
		ignoredErrors.clear();
		pivotTables.clear();
		// The counter returns to 2, its start value, so IDs are handed out from there again after
		// clearing.
		nextDrawingId = 2;
		drawings.clear();
		tag = null;
	}

	/**
	 * Calculates all formulas in the worksheet.
	 */
	public void calculate() {
		getCells().calculate();
	}

	/**
	 * Calculates used range (only allocated cells) of rows and columns.
	 */
	private CellRange computeAllocatedRange() {
		// Get row which has max allocated cells.
		int maxAllocatedCells = 0;

		for (ExcelRow row : getRows()) {
			if (row.getAllocatedCells().size() > maxAllocatedCells) {
				maxAllocatedCells = row.getAllocatedCells().size();
			}
		}

		// Return worksheet used range.
		return (maxAllocatedCells > 0) ? CellRange.create(this, 0, 0, getRows().size() - 1, maxAllocatedCells - 1) : null;
	}

	/**
	 * Gets the used range of rows and columns.
	 * 
	 * @param ignoreCellsWithoutValue Value that indicates whether cell is defined by its contents.
	 */
	public CellRange getUsedCellRange(boolean ignoreCellsWithoutValue) {
		CellRange usedRange = computeAllocatedRange();

		if (!ignoreCellsWithoutValue || usedRange == null) {
			return usedRange;
		}

		ExcelRowCollection rows = getRows();

		// -1 marks "not found yet"; each loop below stops as soon as its bound is set.
		int firstRow = -1;
		int firstColumn = -1;
		int lastRow = -1;
		int lastColumn = -1;

		// Traverse from the start while row has not been found.
		for (int i = 0; i < rows.size() && firstRow == -1; ++i) {
			ExcelCellCollection cells = rows.get(i).getAllocatedCells();

			for (int j = 0; j < cells.size(); ++j) {
				Object value = cells.get(j).getValue();
				if (value != null) {
					firstRow = i;
					break;
				}
			}
		}

		// Row wasn't found so whole range is empty.
		if (firstRow == -1) {
			return null;
		}

		// Traverse from the start while column has not been found.
		for (int i = 0; i <= usedRange.getLastColumnIndex() && firstColumn == -1; ++i) {
			for (int j = firstRow; j < rows.size(); ++j) {
				ExcelRow row = rows.get(j);

				if (row.getAllocatedCells().size() > i) {
					Object value = row.getAllocatedCells().get(i).getValue();
					if (value != null) {
						firstColumn = i;
						break;
					}
				}
			}
		}

		// Traverse from the end while row has not been found.
		for (int i = rows.size() - 1; i >= firstRow && lastRow == -1; --i) {
			ExcelCellCollection cells = rows.get(i).getAllocatedCells();

			// Scanning stops at firstColumn, since values left of it are already ruled out.
			for (int j = cells.size() - 1; j >= firstColumn; --j) {
				Object value = cells.get(j).getValue();
				if (value != null) {
					lastRow = i;
					break;
				}
			}
		}

		// Traverse from the end while column has not been found.
		for (int i = usedRange.getLastColumnIndex(); i >= firstColumn && lastColumn == -1; --i) {
			// Rows are limited to firstRow..lastRow found above, so the last column reflects only
			// rows holding values.
			for (int j = firstRow; j <= lastRow; ++j) {
				ExcelRow row = rows.get(j);

				if (row.getAllocatedCells().size() > i) {
					Object value = row.getAllocatedCells().get(i).getValue();
					if (value != null) {
						lastColumn = i;
						break;
					}
				}
			}
		}

		return CellRange.create(this, firstRow, firstColumn, lastRow, lastColumn);
	}

	/**
	 * Calculates the max number of used columns.
	 */
	public int calculateMaxUsedColumns() {
		int maxColumns = 0;

		for (ExcelRow row : getRows()) {
			if (row.getAllocatedCells().size() > maxColumns) {
				maxColumns = row.getAllocatedCells().size();
			}
		}

		return maxColumns;
	}

	/**
	 * Sets worksheet background picture.
	 * 
	 * @param pictureStream Picture memory or file stream.
	 * @param pictureFormat Picture format.
	 */
	public void setBackgroundPicture(InputStream pictureStream, ExcelPictureFormat pictureFormat) throws IOException {
		if (pictureStream == null) {
			throw new NullPointerException("pictureStream");
		}

		backgroundPicture = new com.miretia.internal.core.zzb.zzj(com.miretia.internal.core.zzb.zzl.zzbInternal(pictureStream));
		backgroundPictureFormat = pictureFormat;
	}

	/**
	 * Sets worksheet background picture.
	 * 
	 * @param pictureFullPath Picture file full path.
	 */
	public void setBackgroundPicture(String pictureFullPath) throws IOException {
		if (zzaw.zzaInternal(pictureFullPath)) {
			throw new IllegalArgumentException("Path cannot be null or empty.");
		}

		try (InputStream stream = new FileInputStream(pictureFullPath)) {
			backgroundPicture = new com.miretia.internal.core.zzb.zzj(com.miretia.internal.core.zzb.zzl.zzbInternal(stream));
		}

		// The format is taken from the file path after the data has been read.
		backgroundPictureFormat = ExcelPicture.getFormatFromPath(pictureFullPath, true);
	}

	/**
	 * Deletes worksheet background picture.
	 */
	public void deleteBackgroundPicture() {
		backgroundPicture = null;
		// After deletion the format falls back to JPEG.
		backgroundPictureFormat = ExcelPictureFormat.JPEG;
	}

	/**
	 * Gets print range for the worksheet.
	 */
	public CellRange getPrintRange() {
		int firstRow = 0;
		int lastRow = -1;
		int firstColumn = 0;
		int lastColumn = -1;

		NamedRange printArea = getNamedRanges().get("_xlnm.Print_Area");

		if (printArea != null) {
			CellRange printAreaRange = printArea.getRange();

			// Don't allow entire row/column selections for print area.
			if (printAreaRange.getHeight() < 1048576) {
				firstRow = printAreaRange.getFirstRowIndex();
				lastRow = printAreaRange.getLastRowIndex();
			}

			if (printAreaRange.getWidth() < 16384) {
				firstColumn = printAreaRange.getFirstColumnIndex();
				lastColumn = printAreaRange.getLastColumnIndex();
			}

			// The defined print area is returned as it stands only when neither dimension spans
			// the whole sheet.
			if (lastRow >= 0 && lastColumn >= 0) {
				return printAreaRange;
			}
		}

		// Find outer-most location of any drawable (max)
		RowColumn maxPrintRange = RowColumn.of(-1, -1);
		// Each drawable collection widens maxPrintRange to the outer-most row and column it
		// covers; it stays at -1 when there are no drawings.
		notifyDrawables(maxPrintRange);

		// Order: Defined Name > Drawings > Auto
		int drawingLastColumn = maxPrintRange.getColumn();
		int drawingLastRow = maxPrintRange.getRow();

		CellRange autoPrintRange = computeAutoPrintRange();

		int autoLastRow = 0;
		if (lastRow >= 0) {
			autoLastRow = lastRow;
		} else {
			// Order: Defined Name > Drawings > Auto
			autoLastRow = Math.max(drawingLastRow, (autoPrintRange != null) ? autoPrintRange.getLastRowIndex() : -1);
		}

		int autoLastColumn = 0;
		if (lastColumn >= 0) {
			autoLastColumn = lastColumn;
		} else {
			// Order: Defined Name > Drawings > Auto
			autoLastColumn = Math.max(drawingLastColumn, (autoPrintRange != null) ? autoPrintRange.getLastColumnIndex() : -1);
		}

		// The range starts at row and column 0 unless the print area supplied the start; null when
		// nothing was found in either dimension.
		return (autoLastRow >= 0 && autoLastColumn >= 0) ? CellRange.create(this, firstRow, firstColumn, autoLastRow, autoLastColumn) : null;
	}

	private CellRange computeAutoPrintRange() {
		// Get used cell range.
		CellRange usedRange = getUsedCellRange(true);
		if (usedRange == null) {
			return null;
		}

		// Normal style font - used for converting measured text width to column width units.
		ExcelFont normalStyleFont = getParent().getStyles().getNormal().getFont();

		// Find last column.
		int lastColumnIndex = -1;
		Graphics gr = zzav.zzaInternal();

		for (int i = usedRange.getFirstRowIndex(); i <= usedRange.getLastRowIndex(); ++i) {
			ExcelCell cell = null;
			ExcelRow row = getRows().get(i);

			// Cells of hidden rows are not taken into account.
			if (!row.isHidden()) {
				cell = row.getAllocatedCells().zzcInternal();
			}

			// Make sure auto-print range is not calculated for merged cells
			// and cells with no text value.
			String value = null;
			// A cell is measured only when its row is visible, it is not part of a merged range
			// and its value is a non-empty string; all other rows of the used range add nothing to
			// the result.
			if (cell == null || cell.getMergedRange() != null || zzaw.zzaInternal(value = cell.getValue() instanceof String ? (String)cell.getValue() : null)) {
				continue;
			}

			// Cells of hidden columns are not taken into account.
			ExcelColumn column = cell.getColumn();
			if (column.isHidden()) {
				continue;
			}

			CellStyle style = cell.getStyle();
			HorizontalAlignmentStyle hAlign = style.getHorizontalAlignment();
			// Wrapped, shrunk, vertical or right-aligned text does not spill into the columns on
			// its right, so such cells cannot widen the range and are skipped.
			boolean needsIncreasedColumnWidth = style.isWrapText() || style.isShrinkToFit() || style.isTextVertical() || hAlign == HorizontalAlignmentStyle.RIGHT;

			if (needsIncreasedColumnWidth) {
				continue;
			}

			int estimatedValueWidth = 0;

			com.miretia.spreadsheet.internal.zzc.zze rtv = (cell.zzbInternal() instanceof com.miretia.spreadsheet.internal.zzc.zze) ? (com.miretia.spreadsheet.internal.zzc.zze) cell.zzbInternal() : null;

			// Text with runs is measured run by run; otherwise the whole value is measured.
			if (rtv != null) {
				// Width is calculated as sum of widths of each run.
				for (com.miretia.spreadsheet.internal.zzc.zzc currentRun : rtv) {
					estimatedValueWidth += zzav.zzaInternal(currentRun.zzaInternal(), currentRun.zzcInternal() ? currentRun.zzbInternal() : style.getFont(), gr).getWidth();
				}
			} else {
				estimatedValueWidth = (int) zzav.zzaInternal(value, style.getFont(), gr).getWidth();
			}

			// The pixel width from the graphics measurement is turned into column width units
			// based on the Normal style font, so it can be compared with column.getWidth().
			estimatedValueWidth = zzav.zzaInternal(estimatedValueWidth, normalStyleFont);

			// Check if value will be printed to the left by adding indent to its width.
			if (hAlign == HorizontalAlignmentStyle.LEFT || hAlign == HorizontalAlignmentStyle.GENERAL) {
				// Each indent level adds 256 units, one character width in 1/256ths; an indent of
				// 2 adds 512 to the measured width.
				estimatedValueWidth += style.getIndent() * 256;
			}

			// Calculate how much is increased for column width for the value width to fit.
			int widthIncrease = estimatedValueWidth - column.getWidth();

			// Text that is not left aligned grows to both sides - only half of the
			// increase extends to the right.
			if (hAlign != HorizontalAlignmentStyle.LEFT && hAlign != HorizontalAlignmentStyle.GENERAL) {
				widthIncrease /= 2;
			}

			// The value fits in its column, no more calculations needed. 
			if (widthIncrease <= 0) {
				continue;
			}

			int currentColumnWidth = 0;

			// When value does not fit column, check if there is enough room 
			// in the adjacent columns.
			for (int col = column.getIndex() + 1;; col++) {
				ExcelColumn currentColumn = getColumns().get(col);

				// If column is hidden, skip to next column.
				if (currentColumn.isHidden()) {
					continue;
				}

				currentColumnWidth += currentColumn.getWidth();

				if (currentColumnWidth >= widthIncrease) {
					// Don't set lastColumn if current column is equal to lastColumn.
					// All possible columns have been taken into account.
					if (col > lastColumnIndex) {
						lastColumnIndex = col;
					}
					break;
				}
			}
		}

		// Don't set print range if whole - or more than whole - range is considered.
		if (lastColumnIndex <= usedRange.getLastColumnIndex()) {
			return usedRange;
		} else {
			return CellRange.create(this, usedRange.getFirstRowIndex(), usedRange.getFirstColumnIndex(), usedRange.getLastRowIndex(), lastColumnIndex);
		}
	}

	public Iterable<zzv> zzkInternal() {
		List<zzv> collections = com.miretia.internal.core.collections.zzn.zzaInternal();
		collections.add(this.getPictures());
		collections.add(this.getCharts());
		return collections;
	}

	/**
	 * The next ID not present in the map, whether it belongs to a drawing or was reserved; the
	 * counter is not advanced, so the caller must register the ID before asking again.
	 */
	public int allocateDrawingId() {
		while (drawings.containsKey(nextDrawingId)) {
			++nextDrawingId;
		}

		return nextDrawingId;
	}

	public boolean containsDrawing(ExcelDrawing drawing) {
		// Equal ID alone is not enough; the same drawing instance must be stored under it.
		return drawings.containsKey(drawing.getMetadata().getId()) && drawings.get(drawing.getMetadata().getId()) == drawing;
	}

	public void addDrawing(ExcelDrawing drawing) {
		putDrawing(drawing, false);
	}

	public void putDrawing(ExcelDrawing drawing, boolean ifAbsent) {
		// With ifAbsent false any existing entry, including a reservation, is replaced.
		if (!ifAbsent || !drawings.containsKey(drawing.getMetadata().getId())) {
			drawings.put(drawing.getMetadata().getId(), drawing);
		}
	}

	public void reserveDrawingId(int id) {
		// A null value reserves the ID so allocateDrawingId skips it.
		drawings.put(id, null);
	}
	
	public void removeDrawing(ExcelDrawing drawing) {
		drawings.remove(drawing.getMetadata().getId());
	}

	// Passes the range to each drawable collection.
	private void notifyDrawables(final RowColumn maxPrintRange) {
		for (zzv collection : zzkInternal()) {
			collection.zzaInternal(maxPrintRange);
		}
	}

	/**
	 * Gets the cells referenced by the provided reference string.
	 */
	public Iterable<ExcelCell> getCellsByReference(String cellReference) {
		List<ExcelCell> cells = com.miretia.internal.core.collections.zzn.zzaInternal();

		for (com.miretia.spreadsheet.internal.excelreference.zzf part : com.miretia.spreadsheet.internal.excelreference.zzh.zzaInternal(getParent(), cellReference, this)) {
			switch (part.zzfInternal()) {
			case ABSTRACT_RANGE:
				AbstractRange cellRange = (AbstractRange) part.zzgInternal();
				if (cellRange != null) {
					if (cellRange instanceof ExcelCell) {
						cells.add((ExcelCell) cellRange);
					} else {
						HashSet<CellRange> addedMergedRange = null;
						
						// Return cells from the reference.
						CellRangeIterator cellRangeIterator = (CellRangeIterator) ((CellRange) cellRange).iterator();
						while (cellRangeIterator.hasNext()) {
							ExcelCell cell = cellRangeIterator.next();
							CellRange mergedRange = cell.getMergedRange();
							
							if (mergedRange == null) {
								cells.add(cell);
							} else {
								// Only the first cell met in each merged range is returned, so a
								// merged block counts once.
								if (addedMergedRange == null) {
									addedMergedRange = new HashSet<>();
									addedMergedRange.add(mergedRange);
									cells.add(cell);
								} else if (addedMergedRange.add(mergedRange)) {
									cells.add(cell);
								}
							}
						}
					}
				}
				break;
			case DEFINED_NAME:
				DefinedName definedName = (DefinedName) part.zzgInternal();
				if (definedName != null) {
					// A defined name is resolved by calling this method again on its text; a name
					// that refers to itself would never stop.
					for (ExcelCell cell : getCellsByReference(definedName.getValue())) {
						cells.add(cell);
					}
				}
				break;
			default:
				break;
			}
		}

		return cells;
	}

	/**
	 * Gets the range referenced by the provided reference string.
	 */
	public AbstractRange getRangeByReference(String rangeReference) {
		com.miretia.spreadsheet.internal.excelreference.zzf part = com.miretia.spreadsheet.internal.excelreference.zzf.zzbInternal(getParent(), rangeReference, this);
		
		switch (part.zzfInternal()) {
		case ABSTRACT_RANGE:
			return (AbstractRange) part.zzgInternal();
		case DEFINED_NAME:
			DefinedName definedName = (DefinedName) part.zzgInternal();
			if (definedName != null) {
				// Defined names are followed until a range is reached; null when the reference is
				// neither.
				return this.getRangeByReference(definedName.getValue());
			}
			break;
		default:
			break;
		}

		return null;
	}

	/**
	 * Formats a sheet name to be used in link, when the following conditions are met:
	 * - it doesn't follow rules for token identifiers
	 * - it uses reserved keywords
	 * 
	 * If quotes are needed, the method will add them.
	 * 
	 * @param name Sheet name that will be formatted.
	 * @return Formatted name as described in the summary.
	 */
	public static String quoteSheetName(String name) {
		boolean useQuotes = false;

		/* Sheet naming rules (enforced by Excel) are same as variable naming rules. Excel also doesn't
		 * allow some sheet names like: 'r', 'c', 'R1C1', etc. Sheet name can contain any Unicode characters.
		 * In general names must be enclosed in quotes when:
		 *  - name contains any characters that are not valid in R1C1 cell names 
		 *    - name contains operation characters
		 *    - name doesn't begin with a letter
		 *  - name contains any spaces or symbols
		 */

		if (CellRange.parsePosition(name).zzbInternal() || (!name.isEmpty() && Character.isDigit(name.charAt(0)))) {
			useQuotes = true;
		} else if (!allMatch(name.toCharArray(), (c) -> { return Character.isLetterOrDigit(c) || c == '_' || c == '.'; })) {
			// Allowed values: all unicode letters and digits, underscore and dot.
			// Disallowed values: spaces and other symbol that is not in allowed.
			useQuotes = true;
		} else if (zzaw.zzcInternal(name, "R") || zzaw.zzcInternal(name, "C")) {
			// Some keywords which refer to entire rows and columns.
			useQuotes = true;
		}

		String retValue = name;

		if (useQuotes) {
			// Apply quotes by surrounding text with ' (apostrophe) and replacing existing ' with '' (double apostrophe).
			retValue = "'" + retValue.replace("'", "''") + "'";
		}

		return retValue;
	}

	private static boolean allMatch(char[] arr, Predicate<Character> predicate) {
		for (char c : arr) {
			if (!predicate.test(c)) return false;
		}
		
		return true;
	}

	/**
	 * Formats a sheet name to be used in link, under more strict rules:
	 * quotes are applied if name contains any characters besides letters, underscores and dots.
	 * 
	 * @param name Sheet name that will be formatted.
	 * @param strict Value that indicates whether strict rules (described above) must be applied.
	 * @return Formatted string.
	 */
	public static String quoteSheetName(String name, boolean strict) {
		if (!strict) {
			return quoteSheetName(name);
		}

		String retVal = name;

		// Name contains characters other than letters, underscores and dots.
		if (com.miretia.internal.core.collections.zzj.zzcInternal(zzaw.zzdInternal(retVal), (c) -> !Character.isLetter(c) && c != '_' && c != '.')) {
			retVal = "'" + retVal.replace("'", "''") + "'";
		}

		return retVal;
	}

	public void updateFilterMode() {
		// Filter mode is on only when some filter column holds an actual filter.
		filterMode = filter != null && com.miretia.internal.core.collections.zzj.zzcInternal(filter.getColumns().getExistingColumns(), (FilterColumn c) -> { return c.getFilter() != null; });
	}

	// 
	// Convenience methods.
	// 
	public ExcelRow getRow(int rowIndex){
		return getRows().get(rowIndex);
	}

	public ExcelRow getRow(String rowReference){
		return getRows().get(rowReference);
	}

	public void removeRow(int rowIndex){
		getRows().remove(rowIndex);
	}

	public ExcelColumn getColumn(int columnIndex){
		return getColumns().get(columnIndex);
	}

	public ExcelColumn getColumn(String columnReference){
		return getColumns().get(columnReference);
	}

	public void removeColumn(int columnIndex) {
		getColumns().remove(columnIndex);
	}

	public final ExcelCell getCell(int rowIndex, int columnIndex){
		return getCells().get(rowIndex, columnIndex);
	}

	public final ExcelCell getCell(String cellReference){
		return getCells().get(cellReference);
	}

	public NamedRange getNamedRange(int index){
		return getNamedRanges().get(index);
	}

	public NamedRange getNamedRange(String name) {
		return getNamedRanges().get(name);
	}

	public void addNamedRange(String name, CellRange range) {
		getNamedRanges().add(name, range);
	}

	public void addNamedRange(String name, CellRange range, boolean globalName){
		getNamedRanges().add(name, range, globalName);
	}

	public boolean addDataValidation(DataValidation dataValidation){
		return getDataValidations().add(dataValidation);
	}

	public PivotTable addPivotTable(PivotCache pivotCache, String tableName, String cellReference){
		return getPivotTables().add(pivotCache, tableName, cellReference);
	}

	public PivotTable addPivotTable(PivotCache pivotCache, String tableName, ExcelCell topLeftCell){
		return getPivotTables().add(pivotCache, tableName, topLeftCell);
	}

	public Table addTable(String name, String range, boolean hasHeaders) {
		return getTables().add(name, range, hasHeaders);
	}

	public Table addTable(String name, CellRange range, boolean hasHeaders){
		return getTables().add(name, range, hasHeaders);
	}

	public Table getTable(int index){
		return getTables().get(index);
	}

	public Table getTable(String name){
		return getTables().get(name);
	}
}
