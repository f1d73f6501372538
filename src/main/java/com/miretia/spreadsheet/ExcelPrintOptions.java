/*
 * Holds page setup settings for printing a worksheet: paper type, orientation, margins, scaling,
 * fit-to-page counts, resolution, copies and a set of print flags. Settings that may be left unset
 * are kept in Optional fields, and their getters fill in a default when a field is empty: scaling
 * 100, start page 1, one copy, portrait. An unset value and an explicitly stored default therefore
 * read the same but compare unequal in equals. Scaling and fit-to-pages exclude each other through
 * the fitToPage flag, so whichever setter runs last decides it. Page size comes from the paper
 * type, or for a CUSTOM type from the custom width and height, with fallbacks computed from the
 * orientation.
 */
package com.miretia.spreadsheet;

import java.util.Arrays;
import java.util.Optional;

public final class ExcelPrintOptions {

	/**
	 * Raw bytes carried with these options; in this class they are only returned, shared by
	 * reference in the copy constructor, hashed by content and compared by identity.
	 */
	private byte[] rawData;
	/**
	 * Empty reads as 0 in getPaperType; the private constructor stores the A4 value, so instances
	 * from create() start with a value here.
	 */
	private Optional<Integer> paperTypeValue = Optional.empty();
	private Optional<Integer> scalingFactor = Optional.empty();
	private Optional<Integer> startPageNumber = Optional.empty();
	/**
	 * Fit counts are plain ints starting at 0 rather than Optionals, so they have no unset state.
	 */
	private int fitWidthPages = 0;
	private int fitHeightPages = 0;
	private Optional<Integer> printResolution = Optional.empty();
	private Optional<Integer> verticalPrintResolution = Optional.empty();
	private Optional<Integer> numberOfCopies = Optional.empty();
	private Optional<Boolean> portrait = Optional.empty();
	private Optional<Double> customPageWidth = Optional.empty();
	private Optional<Double> customPageHeight = Optional.empty();

	public static final int DEFAULT_ZERO = 0;

	/**
	 * Fallbacks returned by the getters while the matching Optional field is empty.
	 */
	static final int DEFAULT_SCALING_FACTOR = 100;
	static final int DEFAULT_PRINT_RESOLUTION = 0;
	static final int DEFAULT_VERTICAL_PRINT_RESOLUTION = 0;
	static final int DEFAULT_NUMBER_OF_COPIES = 1;

	private boolean verticalCentered;
	private boolean horizontalCentered;
	private boolean printHeadings;
	private boolean printGridlines;
	private boolean printPagesInRows;
	private boolean printBlackWhite;
	private boolean draftQuality;
	private boolean printCellNotes;
	private boolean useStartPageNumber;
	private boolean printNotesSheetEnd;
	private double headerMargin;
	private double footerMargin;
	private double topMargin;
	private double bottomMargin;
	private double leftMargin;
	private double rightMargin;
	private boolean fitToPage;

	public byte[] getRawData() {
		return this.rawData;
	}

	public Optional<Integer> getPaperTypeValue() {
		return this.paperTypeValue;
	}

	public void setPaperTypeValue(Optional<Integer> paperTypeValue) {
		this.paperTypeValue = paperTypeValue;
	}

	public Optional<Integer> getStartPageNumberOptional() {
		return this.startPageNumber;
	}

	/**
	 * Stores the count only, while setFitWorksheetWidthToPages writes the same field and also
	 * turns fitToPage on.
	 */
	public void setFitWidthPages(int fitWidthPages) {
		this.fitWidthPages = fitWidthPages;
	}

	public void setFitHeightPages(int fitHeightPages) {
		this.fitHeightPages = fitHeightPages;
	}

	public Optional<Double> getCustomPageWidth() {
		return this.customPageWidth;
	}

	public void setCustomPageWidth(Optional<Double> customPageWidth) {
		this.customPageWidth = customPageWidth;
	}

	public Optional<Double> getCustomPageHeight() {
		return this.customPageHeight;
	}

	public void setCustomPageHeight(Optional<Double> customPageHeight) {
		this.customPageHeight = customPageHeight;
	}

	public boolean isVerticalCentered() {
		return this.verticalCentered;
	}

	public void setVerticalCentered(boolean value) {
		this.verticalCentered = value;
	}
	
	public boolean isHorizontalCentered() {
		return this.horizontalCentered;
	}

	public void setHorizontalCentered(boolean horizontalCentered) {
		this.horizontalCentered = horizontalCentered;
	}

	public boolean isPrintHeadings() {
		return this.printHeadings;
	}

	public void setPrintHeadings(boolean printHeadings) {
		this.printHeadings = printHeadings;
	}

	public boolean isPrintGridlines() {
		return this.printGridlines;
	}

	public void setPrintGridlines(boolean printGridlines) {
		this.printGridlines = printGridlines;
	}

	public boolean isPrintPagesInRows() {
		return this.printPagesInRows;
	}

	public void setPrintPagesInRows(boolean printPagesInRows) {
		this.printPagesInRows = printPagesInRows;
	}

	public boolean isPrintBlackWhite() {
		return this.printBlackWhite;
	}

	public void setPrintBlackWhite(boolean printBlackWhite) {
		this.printBlackWhite = printBlackWhite;
	}

	public boolean isDraftQuality() {
		return this.draftQuality;
	}

	public void setDraftQuality(boolean draftQuality) {
		this.draftQuality = draftQuality;
	}

	public boolean isPrintCellNotes() {
		return this.printCellNotes;
	}

	public void setPrintCellNotes(boolean printCellNotes) {
		this.printCellNotes = printCellNotes;
	}

	public boolean isUseStartPageNumber() {
		return this.useStartPageNumber;
	}

	public void setUseStartPageNumber(boolean useStartPageNumber) {
		this.useStartPageNumber = useStartPageNumber;
	}

	public boolean isPrintNotesSheetEnd() {
		return this.printNotesSheetEnd;
	}

	public void setPrintNotesSheetEnd(boolean printNotesSheetEnd) {
		this.printNotesSheetEnd = printNotesSheetEnd;
	}

	public double getHeaderMargin() {
		return this.headerMargin;
	}

	public void setHeaderMargin(double headerMargin) {
		this.headerMargin = headerMargin;
	}

	public double getFooterMargin() {
		return this.footerMargin;
	}

	public void setFooterMargin(double footerMargin) {
		this.footerMargin = footerMargin;
	}

	public double getTopMargin() {
		return this.topMargin;
	}

	public void setTopMargin(double topMargin) {
		this.topMargin = topMargin;
	}

	public double getBottomMargin() {
		return this.bottomMargin;
	}

	public void setBottomMargin(double bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public double getLeftMargin() {
		return this.leftMargin;
	}

	public void setLeftMargin(double leftMargin) {
		this.leftMargin = leftMargin;
	}

	public double getRightMargin() {
		return this.rightMargin;
	}

	public void setRightMargin(double rightMargin) {
		this.rightMargin = rightMargin;
	}

	public boolean isFitToPage() {
		return this.fitToPage;
	}

	public void setFitToPage(boolean fitToPage) {
		this.fitToPage = fitToPage;
	}

	private ExcelPrintOptions() {
		// Defaults go through the setters, and the paper type is set last to A4, so every instance
		// from create() has margins and a stored paper value.
		setHeaderMargin(0.3);
		setFooterMargin(0.3);
		setTopMargin(0.75);
		setBottomMargin(0.75);
		setLeftMargin(0.7);
		setRightMargin(0.7);
		setPaperType(PaperType.A4);
	}

	public static ExcelPrintOptions create() {
		return new ExcelPrintOptions();
	}

	/**
	 * Copy constructor. rawData and the Optional fields are shared by reference; the print flags
	 * are copied by value.
	 */
	ExcelPrintOptions(ExcelPrintOptions printOptions) {
		this.rawData = printOptions.rawData;
		// Copied directly rather than through setPaperType, so the CUSTOM check in that setter
		// does not apply to the copy.
		this.paperTypeValue = printOptions.paperTypeValue;
		this.scalingFactor = printOptions.scalingFactor;
		this.startPageNumber = printOptions.startPageNumber;
		this.fitWidthPages = printOptions.fitWidthPages;
		this.fitHeightPages = printOptions.fitHeightPages;
		this.printResolution = printOptions.printResolution;
		this.verticalPrintResolution = printOptions.verticalPrintResolution;
		this.setHeaderMargin(printOptions.getHeaderMargin());
		this.setFooterMargin(printOptions.getFooterMargin());
		this.numberOfCopies = printOptions.numberOfCopies;
		this.setTopMargin(printOptions.getTopMargin());
		this.setBottomMargin(printOptions.getBottomMargin());
		this.setLeftMargin(printOptions.getLeftMargin());
		this.setRightMargin(printOptions.getRightMargin());
		this.setPrintGridlines(printOptions.isPrintGridlines());
		this.setPrintPagesInRows(printOptions.isPrintPagesInRows());
		this.setPrintBlackWhite(printOptions.isPrintBlackWhite());
		this.setDraftQuality(printOptions.isDraftQuality());
		this.setPrintCellNotes(printOptions.isPrintCellNotes());
		this.setUseStartPageNumber(printOptions.isUseStartPageNumber());
		this.setPrintNotesSheetEnd(printOptions.isPrintNotesSheetEnd());
		this.setPrintHeadings(printOptions.isPrintHeadings());
		this.setVerticalCentered(printOptions.isVerticalCentered());
		this.setHorizontalCentered(printOptions.isHorizontalCentered());
		this.setFitToPage(printOptions.isFitToPage());
		this.portrait = printOptions.portrait;
		this.customPageWidth = printOptions.customPageWidth;
		this.customPageHeight = printOptions.customPageHeight;
	}

	public int getAutomaticPageBreakScalingFactor() {
		// Returns 100 until a scaling factor has been stored, even while fitToPage is on.
		return this.scalingFactor.orElse(DEFAULT_SCALING_FACTOR);
	}

	public void setAutomaticPageBreakScalingFactor(int automaticPageBreakScalingFactor) {
		// Accepts 10 through 400 inclusive: 10 and 400 are stored, while 9 or 401 throw
		// IndexOutOfBoundsException and leave both the old value and fitToPage unchanged.
		if (automaticPageBreakScalingFactor < 10 || automaticPageBreakScalingFactor > 400)
			throw new IndexOutOfBoundsException("Illegal value argument: " + automaticPageBreakScalingFactor
					+ ". AutomaticPageBreakScalingFactor must be in range from 10 to 400.");

		this.scalingFactor = Optional.of(automaticPageBreakScalingFactor);
		// Choosing a percentage scale switches fit-to-page mode off; the fit counts themselves
		// keep their values.
		this.setFitToPage(false);
	}

	public double getPageWidth() {
		// Standard paper sizes come from the helper, which is passed the paper value and true for
		// landscape. For CUSTOM, a stored custom width wins; otherwise the orientation-based
		// fallback is used.
		if (this.getPaperType() != PaperType.CUSTOM)
			return com.miretia.internal.core.zzae
					.zzaInternal(this.getPaperType().getValue(), !this.isPortrait());
		else
			return this.customPageWidth.orElse(getDefaultPageWidth());
	}

	public double getPageHeight() {
		// Mirrors getPageWidth for the height, using customPageHeight and the height fallback.
		if (this.getPaperType() != PaperType.CUSTOM)
			return com.miretia.internal.core.zzae
					.zzbInternal(this.getPaperType().getValue(), !this.isPortrait());
		else
			return this.customPageHeight.orElse(getDefaultPageHeight());
	}

	public PaperType getPaperType() {
		// An unset paper value is treated as 0. When the helper check returns true for the value,
		// the type is reported as CUSTOM instead of being looked up with forValue.
		int value = paperTypeValue.orElse(0);
		return com.miretia.internal.core.zzae.zzaInternal(value)
				? PaperType.CUSTOM : PaperType.forValue(value);
	}

	public void setPaperType(PaperType paperType) {
		// CUSTOM is rejected with IllegalArgumentException before anything is stored, so the
		// previous paper value stays; other types store their numeric value.
		if (paperType == PaperType.CUSTOM)
			throw new IllegalArgumentException("PaperType cannot be set to 'PaperType.Custom'.");

		this.paperTypeValue = Optional.of(paperType.getValue());
	}

	public int getStartPageNumber() {
		// An unset start page reads as 1; whether it is used is the separate useStartPageNumber
		// flag, which this setter does not change.
		return this.startPageNumber.orElse(1);
	}

	public void setStartPageNumber(int startPageNumber) {
		this.startPageNumber = Optional.of(startPageNumber);
	}

	public int getFitWorksheetWidthToPages() {
		return this.fitWidthPages;
	}

	public void setFitWorksheetWidthToPages(int fitWorksheetWidthToPages) {
		// Storing a width count turns fitToPage on, and setAutomaticPageBreakScalingFactor turns
		// it off again; the height setter below behaves the same.
		this.fitWidthPages = fitWorksheetWidthToPages;
		this.setFitToPage(true);
	}

	public int getFitWorksheetHeightToPages() {
		return this.fitHeightPages;
	}

	public void setFitWorksheetHeightToPages(int fitWorksheetHeightToPages) {
		this.fitHeightPages = fitWorksheetHeightToPages;
		this.setFitToPage(true);
	}

	public boolean isPortrait() {
		// Portrait unless an orientation has been stored.
		return this.portrait.orElse(true);
	}

	public void setPortrait(boolean portrait) {
		this.portrait = Optional.of(portrait);
	}

	public int getPrintResolution() {
		return this.printResolution.orElse(DEFAULT_PRINT_RESOLUTION);
	}

	public void setPrintResolution(int printResolution) {
		this.printResolution = Optional.of(printResolution);
	}

	public int getVerticalPrintResolution() {
		return this.verticalPrintResolution.orElse(DEFAULT_VERTICAL_PRINT_RESOLUTION);
	}

	public void setVerticalPrintResolution(int verticalPrintResolution) {
		this.verticalPrintResolution = Optional.of(verticalPrintResolution);
	}

	public int getNumberOfCopies() {
		return this.numberOfCopies.orElse(DEFAULT_NUMBER_OF_COPIES);
	}

	public void setNumberOfCopies(int numberOfCopies) {
		this.numberOfCopies = Optional.of(numberOfCopies);
	}

	private double getDefaultPageWidth() {
		// Fallback for a CUSTOM paper size that has no custom width stored; the height fallback
		// below works the same way.
		return this.getWidthInches();
	}

	private double getDefaultPageHeight() {
		return this.getHeightInches();
	}

	/**
	 * Page side lengths in hundredths of an inch; divided by 100.0 they give 8.27 and 11.69.
	 */
	private static final int SHORT_SIDE_HUNDREDTHS = 827;
	private static final int LONG_SIDE_HUNDREDTHS = 1169;

	private double getWidthInches()
	{
		// Portrait puts the short side across: portrait width is 827 / 100.0 = 8.27 and landscape
		// width is 11.69, and getHeightInches swaps the two.
		return (this.isPortrait() ? SHORT_SIDE_HUNDREDTHS : LONG_SIDE_HUNDREDTHS) / 100.0;

	}

	private double getHeightInches()
	{
		return (this.isPortrait() ? LONG_SIDE_HUNDREDTHS : SHORT_SIDE_HUNDREDTHS) / 100.0;
	}

	@Override
	public int hashCode() {
		// Combines every compared field with XOR, and an empty Optional contributes 0. Instances
		// that are equal share the same rawData reference and hence the same content, so hashing
		// the array by content keeps equal objects hashing alike.
		return (rawData != null ? Arrays.hashCode(rawData) : 0)
				^ paperTypeValue.hashCode()
				^ scalingFactor.hashCode()
				^ startPageNumber.hashCode()
				^ new Integer(fitWidthPages).hashCode()
				^ new Integer(fitHeightPages).hashCode()
				^ printResolution.hashCode()
				^ verticalPrintResolution.hashCode()
				^ new Double(this.getHeaderMargin()).hashCode()
				^ new Double(this.getFooterMargin()).hashCode()
				^ numberOfCopies.hashCode()
				^ new Double(this.getTopMargin()).hashCode()
				^ new Double(this.getBottomMargin()).hashCode()
				^ new Double(this.getLeftMargin()).hashCode()
				^ new Double(this.getRightMargin()).hashCode()
				^ Boolean.valueOf(this.isFitToPage()).hashCode()
				^ portrait.hashCode()
				^ Boolean.valueOf(this.isVerticalCentered()).hashCode()
				^ Boolean.valueOf(this.isHorizontalCentered()).hashCode()
				^ Boolean.valueOf(this.isPrintHeadings()).hashCode()
				^ Boolean.valueOf(this.isPrintGridlines()).hashCode()
				^ Boolean.valueOf(this.isPrintPagesInRows()).hashCode()
				^ Boolean.valueOf(this.isPrintBlackWhite()).hashCode()
				^ Boolean.valueOf(this.isDraftQuality()).hashCode()
				^ Boolean.valueOf(this.isPrintCellNotes()).hashCode()
				^ Boolean.valueOf(this.isUseStartPageNumber()).hashCode()
				^ Boolean.valueOf(this.isPrintNotesSheetEnd()).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		ExcelPrintOptions obj2 = obj instanceof ExcelPrintOptions ? (ExcelPrintOptions) obj : null;
		// rawData is compared by reference, so two instances with separate arrays of equal content
		// are unequal, while a copy from the copy constructor shares the array and can be equal.
		// Optional fields compare presence as well as value: an unset scaling factor and a stored
		// 100 give the same getter result but make equals false.
		return obj2 != null
				&& rawData == obj2.rawData
				&& paperTypeValue.equals(obj2.paperTypeValue)
				&& scalingFactor.equals(obj2.scalingFactor)
				&& startPageNumber.equals(obj2.startPageNumber)
				&& fitWidthPages == obj2.fitWidthPages
				&& fitHeightPages == obj2.fitHeightPages
				&& printResolution.equals(obj2.printResolution)
				&& verticalPrintResolution.equals(obj2.verticalPrintResolution)
				&& this.getHeaderMargin() == obj2.getHeaderMargin()
				&& this.getFooterMargin() == obj2.getFooterMargin()
				&& numberOfCopies.equals(obj2.numberOfCopies)
				&& this.getTopMargin() == obj2.getTopMargin()
				&& this.getBottomMargin() == obj2.getBottomMargin()
				&& this.getLeftMargin() == obj2.getLeftMargin()
				&& this.getRightMargin() == obj2.getRightMargin()
				&& this.isFitToPage() == obj2.isFitToPage()
				&& portrait.equals(obj2.portrait)
				&& this.isVerticalCentered() == obj2.isVerticalCentered()
				&& this.isHorizontalCentered() == obj2.isHorizontalCentered()
				&& this.isPrintHeadings() == obj2.isPrintHeadings()
				&& this.isPrintGridlines() == obj2.isPrintGridlines()
				&& this.isPrintPagesInRows() == obj2.isPrintPagesInRows()
				&& this.isPrintBlackWhite() == obj2.isPrintBlackWhite()
				&& this.isDraftQuality() == obj2.isDraftQuality()
				&& this.isPrintCellNotes() == obj2.isPrintCellNotes()
				&& this.isUseStartPageNumber() == obj2.isUseStartPageNumber()
				&& this.isPrintNotesSheetEnd() == obj2.isPrintNotesSheetEnd();
	}
}
