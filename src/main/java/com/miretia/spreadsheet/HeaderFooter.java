package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.zzaj;

/**
 * Represents the header or footer data on a worksheet page.
 */
public final class HeaderFooter
{
    /**
     * Gets the configuration of the worksheet page where this header/footer is located.
     */
    HeaderFooterPage zzaInternal()
    {
        return page;
    }

    void zzaInternal(HeaderFooterPage value) {
        page = value;
    }

    private HeaderFooterPage page;

    /**
     * Initializes a new instance of the <b>HeaderFooter</b> class.
     */
    public HeaderFooter()
    {
    }

    /**
     * Each present section is copied, so the copy shares no section objects with the source, and
     * missing sections stay missing; the page is not copied.
     */
    private HeaderFooter(HeaderFooter sourceHeaderFooter) {
        if(sourceHeaderFooter.leftSection!=null){
            setLeftSection(new HeaderFooterSection(sourceHeaderFooter.leftSection));
        }
        if(sourceHeaderFooter.centerSection!=null){
            setCenterSection(new HeaderFooterSection(sourceHeaderFooter.centerSection));
        }
        if(sourceHeaderFooter.rightSection!=null){
            setRightSection(new HeaderFooterSection(sourceHeaderFooter.rightSection));
        }
    }

    /**
     * Creates a new object that is a copy of the specified <b>HeaderFooter</b> object.
     *
     * @param headerFooter  Object to copy from.
     * @return New <b>HeaderFooter</b> object that is a copy of the specified object.
     */
    public static HeaderFooter copyOf(HeaderFooter headerFooter)
    {
        // A null argument fails inside the private copy constructor.
        return new HeaderFooter(headerFooter);
    }

    /**
     * Gets the left section of the header or footer.
     */
    public HeaderFooterSection getLeftSection()
    {
        // Reading a section creates it, so check with hasLeftSection first, or output will gain an
        // empty "&L".
        if (leftSection == null) {
            setLeftSection(new HeaderFooterSection());
        }
        return leftSection;
    }

    /**
     * Sets the left section of the header or footer.
     */
    public void setLeftSection(HeaderFooterSection value) {
        if (value != null) {
            // Adopting the section links it to this header or footer before it is stored.
            value.zzaInternal(this);
        }
        leftSection = value;
    }

    private HeaderFooterSection leftSection;

    /**
     * Returns a value indicating whether there is a left section.
     */
    public boolean hasLeftSection()
    {
        return leftSection != null;
    }

    /**
     * Gets the center section of the header or footer.
     */
    public HeaderFooterSection getCenterSection()
    {
        if (centerSection == null) {
            setCenterSection(new HeaderFooterSection());
        }
        return centerSection;
    }

    /**
     * Sets the center section of the header or footer.
     */
    public void setCenterSection(HeaderFooterSection value) {
        if (value != null) {
            value.zzaInternal(this);
        }
        centerSection = value;
    }

    private HeaderFooterSection centerSection;

    /**
     * Returns a value indicating whether there is a center section or directly text instead of sections (same as center section).
     */
    public boolean hasCenterSection()
    {
        return centerSection != null;
    }

    /**
     * Gets the right section of the header or footer.
     */
    public HeaderFooterSection getRightSection()
    {
        if (rightSection == null) {
            setRightSection(new HeaderFooterSection());
        }
        return rightSection;
    }

    /**
     * Sets the right section of the header or footer.
     */
    public void setRightSection(HeaderFooterSection value) {
        if (value != null) {
            value.zzaInternal(this);
        }
        rightSection = value;
    }

    private HeaderFooterSection rightSection;

    /**
     * Returns a value indicating whether there is a right section.
     */
    public boolean hasRightSection()
    {
        return rightSection != null;
    }

    public boolean isValid()
    {
        // Uses the has* checks first so that validation does not create empty sections.
        return (!hasLeftSection() || getLeftSection().zzbInternal())
                && (!hasCenterSection() || getCenterSection().zzbInternal())
                && (!hasRightSection() || getRightSection().zzbInternal());
    }

    /**
     * Returns a value indicating whether the header or footer contains field codes.
     */
    public boolean containsFieldCodes()
    {
        // Only existing sections are inspected, so none are created as a side effect.
        return hasLeftSection() && getLeftSection().zzcInternal()
                || hasCenterSection() && getCenterSection().zzcInternal()
                || hasRightSection() && getRightSection().zzcInternal();
    }

    /**
     * Converts <b>HeaderFooter</b> items to a formatted <b>String</b>.
     *
     * @return Formatted <b>String</b> that will be stored in spreadsheet file for header or footer.
     */
    public String toFormatString()
    {
        // A lone center section is written without the "&C" code, the same form that parse reads
        // back as the center section.
        if (hasCenterSection() && !hasLeftSection() && !hasRightSection())
        {
            return getCenterSection().getContent();
        }
        else
        {
            String str="";
            if (hasLeftSection())
            {
                // Sections are always written left, center, right, e.g. "&LPage&RDate".
                str+= "&L" + getLeftSection().getContent();
            }
            if (hasCenterSection())
            {
                str+= "&C" + getCenterSection().getContent();
            }
            if (hasRightSection())
            {
                str+= "&R" + getRightSection().getContent();
            }
            return str;
        }
    }

    /**
     * Parses a <b>String</b> containing the header or footer data from input stream.
     *
     * @param input
     *      Formatted <b>String</b> from spreadsheet file for header or footer.
     */
    public void parse(String input)
    {
        // Null input parses like an empty string and clears all three sections.
        zzaj reader = new zzaj(input != null ? input : "");
        HeaderFooterSection leftSection = null;
        HeaderFooterSection centerSection = null;
        HeaderFooterSection rightSection = null;
        // Text that appears before any section code goes to this unnamed section, which is kept
        // only when no code appears at all.
        HeaderFooterSection section = new HeaderFooterSection();
        while (reader.zzcInternal())
        {
            switch(reader.zzaInternal())
            {
                case LEFT:
                    // A repeated code starts a new section and drops earlier text for that side.
                    leftSection = section = new HeaderFooterSection();
                    break;
                case CENTER:
                    centerSection = section = new HeaderFooterSection();
                    break;
                case RIGHT:
                    rightSection = section = new HeaderFooterSection();
                    break;
                default:
                    // Adds next character.
                    section.setContent(section.getContent() + reader.zzbInternal());
                    break;
            }
        }
        // If no explicit section was set, value belongs to center section.
        if (leftSection == null && centerSection == null && rightSection == null)
        {
            // With no section codes at all, even empty input yields an empty center section.
            centerSection = section;
        }

        // All three sections are replaced, so sections missing from the input become null.
        setLeftSection(leftSection);
        setRightSection(rightSection);
        setCenterSection(centerSection);
    }
}
