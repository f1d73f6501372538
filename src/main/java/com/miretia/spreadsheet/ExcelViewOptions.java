package com.miretia.spreadsheet;

/* <summary xml:lang="it">
Configura le opzioni di visualizzazione del foglio di lavoro.
</summary> */
/**
 * Configures the worksheet view options.
 */
public final class ExcelViewOptions {

	private ExcelWorksheet worksheet;

	private int firstVisibleRow;
	private int firstVisibleColumn;
	private ViewType viewType = ViewType.NORMAL;
	private boolean outlineRowButtonsBelow;
	private boolean outlineColumnButtonsRight;
	private boolean showFormulas;
	private boolean showGridLines;
	private boolean showSheetHeaders;
	private boolean showZeroValues;
	private boolean showColumnsFromRightToLeft;
	private boolean showOutlineSymbols;
	private boolean showInPageBreakPreview;

	ExcelViewOptions(ExcelWorksheet worksheet) {
		// The check runs only when assertions are enabled.
		assert worksheet != null;

		this.worksheet = worksheet;

		// Outline buttons, gridlines, headers, zero values and outline symbols start visible.
		// Every other flag starts false.
		this.setOutlineRowButtonsBelow(true);
		this.setOutlineColumnButtonsRight(true);
		this.setShowGridLines(true);
		this.setShowSheetHeaders(true);
		this.setShowZeroValues(true);
		this.setShowOutlineSymbols(true);
	}

	ExcelViewOptions(ExcelWorksheet worksheet, ExcelViewOptions options) {
		// Runs the defaults first, then overwrites every setting with the source's values.
		this(worksheet);

		this.setFirstVisibleRow(options.getFirstVisibleRow());
		this.setFirstVisibleColumn(options.getFirstVisibleColumn());

		// The zoom fields are copied directly and skip the 10 to 400 check. The source already
		// passed that check, or still holds its default.
		this.pageBreakViewZoom = options.pageBreakViewZoom;
		this.zoom = options.zoom;

		// A null view type from the source is copied as null, since the setter accepts any value.
		this.setViewType(options.getViewType());
		this.setOutlineRowButtonsBelow(options.isOutlineRowButtonsBelow());
		this.setOutlineColumnButtonsRight(options.isOutlineColumnButtonsRight());
		this.setShowFormulas(options.isShowFormulas());
		this.setShowGridLines(options.isShowGridLines());
		this.setShowSheetHeaders(options.isShowSheetHeaders());
		this.setShowZeroValues(options.isShowZeroValues());
		this.setShowColumnsFromRightToLeft(options.isShowColumnsFromRightToLeft());
		this.setShowOutlineSymbols(options.isShowOutlineSymbols());
		this.setShowInPageBreakPreview(options.isShowInPageBreakPreview());
	}

	/* <summary xml:lang="it">
	Ottiene o imposta l'indice della prima riga visibile nel foglio di lavoro.
	</summary>
	<remarks xml:lang="it">
	L'indice è basato su zero, quindi il valore zero si riferisce alla prima riga del foglio di lavoro.
	<para>
	Il valore predefinito è zero.
	</para>
	</remarks> */
	/**
	 * Gets or sets the index of the first row visible in the worksheet.
	 * <remarks>
	 * The index is zero-based, so value zero refers to the first row of a worksheet.
	 * <para>
	 * The default value is zero.
	 * </para>
	 * </remarks>
	 */
	public int getFirstVisibleRow() {
		return firstVisibleRow;
	}

	/**
	 * Any int is stored as given, including negative values.
	 */
	public void setFirstVisibleRow(int value) {
		this.firstVisibleRow = value;
	}

	/**
	 * Gets or sets the index of the first column visible in the worksheet.
	 * <remarks>
	 * The index is zero-based, so value zero refers to the first column of a worksheet.
	 * <para>
	 * The default value is zero.
	 * </para>
	 * </remarks>
	 */
	public int getFirstVisibleColumn() {
		return firstVisibleColumn;
	}

	public void setFirstVisibleColumn(int value) {
		this.firstVisibleColumn = value;
	}

	/**
	 * Gets or sets the worksheet view type.
	 */
	public ViewType getViewType() {
		return viewType;
	}

	public void setViewType(ViewType value) {
		this.viewType = value;
	}

	/**
	 * Gets or sets a value indicating whether row outlining collapse +/- buttons are placed below the outline rows
	 * (outline row summaries are placed below the actual rows).
	 */
	public boolean isOutlineRowButtonsBelow() {
		return this.outlineRowButtonsBelow;
	}

	public void setOutlineRowButtonsBelow(boolean value) {
		this.outlineRowButtonsBelow = value;
	}

	/**
	 * Gets or sets a value indicating whether column outlining cluster +/- buttons are placed to the right of the outline columns
	 * (outline column summaries are placed to the right of the actual columns).
	 */
	public boolean isOutlineColumnButtonsRight() {
		return this.outlineColumnButtonsRight;
	}

	public void setOutlineColumnButtonsRight(boolean value) {
		this.outlineColumnButtonsRight = value;
	}

	/**
	 * Gets or sets a value indicating whether to display formulas instead of values.
	 */
	public boolean isShowFormulas() {
		return this.showFormulas;
	}

	public void setShowFormulas(boolean value) {
		this.showFormulas = value;
	}

	/**
	 * Gets or sets a value indicating whether gridlines is visible.
	 */
	public boolean isShowGridLines() {
		return this.showGridLines;
	}

	public void setShowGridLines(boolean value) {
		this.showGridLines = value;
	}

	/**
	 * Gets or sets a value indicating whether sheet row headers are visible.
	 */
	public boolean isShowSheetHeaders() {
		return this.showSheetHeaders;
	}

	public void setShowSheetHeaders(boolean value) {
		this.showSheetHeaders = value;
	}

	/**
	 * Gets or sets a value indicating whether zero values are visible.
	 */
	public boolean isShowZeroValues() {
		return this.showZeroValues;
	}

	public void setShowZeroValues(boolean value) {
		this.showZeroValues = value;
	}

	/**
	 * Gets or sets a value indicating whether display worksheet from right to left.
	 */
	public boolean isShowColumnsFromRightToLeft() {
		return this.showColumnsFromRightToLeft;
	}

	public void setShowColumnsFromRightToLeft(boolean value) {
		this.showColumnsFromRightToLeft = value;
	}

	/**
	 * Gets or sets a value indicating whether outline symbols are visible. 
	 */
	public boolean isShowOutlineSymbols() {
		return this.showOutlineSymbols;
	}

	public void setShowOutlineSymbols(boolean value) {
		this.showOutlineSymbols = value;
	}

	/**
	 * Gets or sets a value indicating whether worksheet is displayed in the page break preview mode.
	 */
	public boolean isShowInPageBreakPreview() {
		return this.showInPageBreakPreview;
	}

	public void setShowInPageBreakPreview(boolean value) {
		this.showInPageBreakPreview = value;
	}

	/* <summary xml:lang="it">
	Ottiene o imposta il valore di ingrandimento della barra degli strumenti della <see cref="ViewType.NORMAL"/>
	visualizzazione del foglio di lavoro, espresso come percentuale della dimensione effettiva.
	</summary>
	<remarks xml:lang="it">
	Il valore predefinito è 100%.
	</remarks> */
	/**
	 * Gets or sets the zoom value of the toolbar <see cref="ViewType.NORMAL"/>
	 * view type of the worksheet, expressed as a percentage of the actual size.
	 * <remarks>
	 * The default value is 100%.
	 * </remarks>
	 */
	private int zoom = 100;

	public int getZoom() {
		return zoom;
	}

	public void setZoom(int value) {
		// Values outside 10 to 400 throw and leave the current zoom unchanged.
		if (value >= 10 && value <= 400)
			this.zoom = value;
		else
			throw new IndexOutOfBoundsException(
					"Illegal value argument: " + value + ". Zoom must be in range from 10 to 400.");
	}

	/**
	 * Gets or sets the zoom value of the toolbar <see cref="ViewType.PAGE_BREAK_PREVIEW"/>
	 * view type of the worksheet, expressed as a percentage of the actual size.
	 * <remarks>
	 * The default value is 60%.
	 * </remarks>
	 */
	private int pageBreakViewZoom = 60;

	public int getPageBreakViewZoom() {
		return pageBreakViewZoom;
	}

	public void setPageBreakViewZoom(int value) {
		// Uses the same 10 to 400 range as setZoom and also leaves the current value unchanged on
		// failure.
		if (value >= 10 && value <= 400)
			this.pageBreakViewZoom = value;
		else
			throw new IndexOutOfBoundsException(
					"Illegal value argument: " + value + ". PageBreakViewZoom must be in range from 10 to 400.");
	}
}
