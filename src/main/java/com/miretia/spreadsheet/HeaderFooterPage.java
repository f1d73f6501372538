package com.miretia.spreadsheet;

/** Provides header and footer parts of a sheet's pages. */	
public final class HeaderFooterPage
{
    /**
     * The owning SheetHeaderFooter. The copy constructor leaves it unset, so a copied page has no
     * owner until one is assigned.
     */
    SheetHeaderFooter zzaInternal() {
        return sheetHeaderFooter;
    }
    
    void zzaInternal(SheetHeaderFooter value) {
        sheetHeaderFooter = value;
    }

    private SheetHeaderFooter sheetHeaderFooter;

    /** Initializes a new instance of the HeaderFooterPage class. */
    public HeaderFooterPage()
    {
    }
    
    /**
     * Copies only the parts already allocated, each through HeaderFooter.zzaInternal. The setters
     * point the copies back at this page.
     */
    HeaderFooterPage(HeaderFooterPage other) {
        if (other.header != null)
        	setHeader(HeaderFooter.copyOf(other.header));
        if (other.footer != null)
        	setFooter(HeaderFooter.copyOf(other.footer));
    }

    private HeaderFooter header;

    /**
     * Gets an object that represents the header for a page.
     *
     * <returns>
     * An {@link HeaderFooter} object that represents the header for a page.
     * </returns>
     */
    public HeaderFooter getHeader()
    {
    	// Allocates on first read, so calling this only to inspect creates a header. Use
    	// zzbInternal to test without allocating.
    	if (header == null)
        	setHeader(new HeaderFooter());

        return header;
    }
    
    /**
     * Sets an object that represents the header for a page.
     *
     * <param name="value">An {@link HeaderFooter} object that represents the header for a page.</param>
     */
    public void setHeader(HeaderFooter value) {
    	// Points the new header back at this page. Null just empties the slot and leaves the old
    	// header's back-reference as it was.
    	if (value != null)
    		value.zzaInternal(this);

    	header = value;
    }
    
    /**
     * Determines whether specified header for a page has been allocated in memory.
     *
     * <returns>
     * 	<c>true</c> if header has been allocated in memory; otherwise, <c>false</c>.
     * </returns>
     */
    public boolean zzbInternal()
    {
    	return header != null;
    }
    
    private HeaderFooter footer;
    
    /**
     * Gets an object that represents the footer for a page.
     *
     * <returns>
     * An {@link HeaderFooter} object that represents the footer for a page.
     * </returns>
     */
    public HeaderFooter getFooter()
    {
    	// The footer is allocated lazily, the same way as the header.
    	if (footer == null)
        	setFooter(new HeaderFooter());

        return footer;
    }
    
    /**
     * Sets an object that represents the footer for a page.
     *
     * <param name="value">An {@link HeaderFooter} object that represents the footer for a page.</param>
     */
    public void setFooter(HeaderFooter value) {
    	if (value != null)
    		value.zzaInternal(this);

        footer = value;
    }
    
    /**
     * Determines whether specified footer for a page has been allocated in memory.
     *
     * <returns>
     * 	<c>true</c> if footer has been allocated in memory; otherwise, <c>false</c>.
     * </returns>
     */
    public boolean zzcInternal()
    {
    	return footer != null;
    }
    
    /**
     * True when every allocated part satisfies zzeInternal, and a missing part counts as
     * satisfied. The guards stop the getters from allocating.
     */
    public boolean zzdInternal() {
        return (!zzbInternal() || getHeader().isValid()) && (!zzcInternal() || getFooter().isValid());
    }
    
    /**
     * True when at least one allocated part satisfies zzfInternal. False when neither part exists.
     */
    public boolean zzeInternal() {
        return (zzbInternal() && getHeader().containsFieldCodes())
                || (zzcInternal() && getFooter().containsFieldCodes());
    }
}
