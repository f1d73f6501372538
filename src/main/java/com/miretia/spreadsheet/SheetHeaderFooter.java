package com.miretia.spreadsheet;

/**
 * Represents the page header and footer behavior for an ExcelWorksheet object.
 */
public final class SheetHeaderFooter {
	private ExcelWorksheet worksheet;

	ExcelWorksheet zzaInternal() {
		return worksheet;
	}

	void zzaInternal(ExcelWorksheet value) {
		worksheet = value;
	}

	/**
	 * Gets a value indicating whether the header and footer will be aligned with the margins of the page.
	 */
	public boolean isAlignWithMargins() {
		return alignWithMargins;
	}

	/**
	 * Sets a value indicating whether the header and footer will be aligned with the margins of the page.
	 *
	 * @param value The new value.
	 * @see #isAlignWithMargins()
	 */
	public void setAlignWithMargins(boolean value) {
		alignWithMargins = value;
	}

	/**
	 * Gets a value indicating whether the header and footer will scale the same way that the document scales.
	 */
	public boolean isScaleWithDoc() {
		return scaleWithDoc;
	}

	/**
	 * Sets a value indicating whether the header and footer will scale the same way that the document scales.
	 *
	 * @param value The new value.
	 * @see #isScaleWithDoc()
	 */
	public void setScaleWithDoc(boolean value) {
		scaleWithDoc = value;
	}

	/**
	 * Initializes a new instance of the SheetHeaderFooter class with default values.
	 */
	public SheetHeaderFooter() {
	}

	/**
	 * Only defined pages are copied, so the has*Page results match the source. The setters make
	 * this object the owner of each copy. The worksheet is not copied.
	 */
	SheetHeaderFooter(SheetHeaderFooter headerFooter) {
		setAlignWithMargins(headerFooter.isAlignWithMargins());
		setScaleWithDoc(headerFooter.isScaleWithDoc());
		if (headerFooter.defaultPage != null)
			setDefaultPage(new HeaderFooterPage(headerFooter.defaultPage));
		if (headerFooter.firstPage != null)
			setFirstPage(new HeaderFooterPage(headerFooter.firstPage));
		if (headerFooter.evenPage != null)
			setEvenPage(new HeaderFooterPage(headerFooter.evenPage));
	}

	/**
	 * Gets a header on each page.
	 */
	public HeaderFooterPage getDefaultPage() {
		// Calling this creates the page, after which hasDefaultPage() is true. Use
		// hasDefaultPage() to test without that side effect.
		if (defaultPage == null)
			setDefaultPage(new HeaderFooterPage());
		return defaultPage;
	}

	/**
	 * Sets a header on each page.
	 *
	 * @param value The new value.
	 */
	public void setDefaultPage(HeaderFooterPage value) {
		// Takes ownership of the new page. The previous page keeps its owner reference.
		if (value != null)
			value.zzaInternal(this);

		defaultPage = value;
	}

	/**
	 * Gets a different header on first page.
	 */
	public HeaderFooterPage getFirstPage() {
		if (firstPage == null)
			setFirstPage(new HeaderFooterPage());
		return firstPage;
	}

	/**
	 * Sets a different header on first page.
	 *
	 * @param value The new value.
	 */
	public void setFirstPage(HeaderFooterPage value) {
		if (value != null)
			value.zzaInternal(this);

		firstPage = value;
	}

	/**
	 * Gets a different header on even pages.
	 */
	public HeaderFooterPage getEvenPage() {
		if (evenPage == null)
			setEvenPage(new HeaderFooterPage());
		return evenPage;
	}

	/**
	 * Sets a different header on even pages.
	 *
	 * @param value The new value.
	 */
	public void setEvenPage(HeaderFooterPage value) {
		if (value != null)
			value.zzaInternal(this);

		evenPage = value;
	}

	/**
	 * Gets a value indicating whether this <see cref="SheetHeaderFooter"/> has defined default page.
	 */
	public boolean hasDefaultPage() {
		return defaultPage != null;
	}

	/**
	 * Gets a value indicating whether this <see cref="SheetHeaderFooter"/> has defined first page.
	 */
	public boolean hasFirstPage() {
		return firstPage != null;
	}

	/**
	 * Gets a value indicating whether this <see cref="SheetHeaderFooter"/> has defined even page.
	 */
	public boolean hasEvenPage() {
		return evenPage != null;
	}

	/**
	 * Gets a value indicating whether this SheetHeaderFooter is empty.
	 */
	public boolean isEmpty() {
		// Checks has*Page first so the lazy getters do not create pages. True when no page is
		// defined or every defined page is empty.
		return (!hasDefaultPage() || getDefaultPage().zzdInternal()) &&
				(!hasFirstPage() || getFirstPage().zzdInternal()) &&
				(!hasEvenPage() || getEvenPage().zzdInternal());
	}

	/**
	 * Gets a value indicating whether this <see cref="SheetHeaderFooter"/> has any defined content.
	 */
	public boolean hasContent() {
		// True when at least one defined page reports content. Undefined pages are never created
		// here.
		return hasDefaultPage() && getDefaultPage().zzeInternal() ||
				hasFirstPage() && getFirstPage().zzeInternal() ||
				hasEvenPage() && getEvenPage().zzeInternal();
	}


	/**
	 * Clears defined content.
	 */
	public void clear() {
		// Resets both flags to false and drops all pages, matching a new instance made by the
		// no-argument constructor.
		setAlignWithMargins(false);
		setScaleWithDoc(false);
		setFirstPage(null);
		setEvenPage(null);
		setDefaultPage(null);
	}

	private boolean alignWithMargins;
	private boolean scaleWithDoc;
	private HeaderFooterPage defaultPage;
	private HeaderFooterPage firstPage;
	private HeaderFooterPage evenPage;
}
