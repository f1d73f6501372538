package com.miretia.spreadsheet;

/**
 * Defines a collection of horizontal page breaks. 
 */
public final class HorizontalPageBreakCollection extends PageBreakCollection
{
    /** Initializes a new instance of the {@link HorizontalPageBreakCollection} class. */
    HorizontalPageBreakCollection() {
    }
    
    /** Creates a copy of the specified collection. */
    HorizontalPageBreakCollection(HorizontalPageBreakCollection other) {
    	super(other);
    }

    /** Creates a horizontal page break. */
    protected HorizontalPageBreak zzaInternal(int row, int col1, int col2)
    {
        return new HorizontalPageBreak(row, col1, col2);
    }
    
    /** {@inheritDoc} */
    @Override
    public int zzaInternal ()
    {
    	// 16383 is the last zero-based column index of the worksheet grid, which horizontal breaks
    	// span.
    	return 16383;
    }
    
    /** {@inheritDoc} */
    @Override
    public void add(int row)
    {
    	super.add(row);
    }
    
    /** {@inheritDoc} */
    @Override
    public void add(int row, int col1, int col2)
    {
    	super.add(row, col1, col2);
    }
    
    /** {@inheritDoc} */
    @Override
    public HorizontalPageBreak get(int index)
    {
        // Elements stored through this class are always HorizontalPageBreak, because set casts its
        // argument and zzbInternal builds only this type.
        return (HorizontalPageBreak) super.get(index);
    }

    /** {@inheritDoc} */
    public void set(int index, HorizontalPageBreak value)
    {
    	super.set(index, value);
    }
    
    /** {@inheritDoc} */
    @Override
    public void set(int index, PageBreak value)
    {
    	set(index, (HorizontalPageBreak) value);
    }

    /** {@inheritDoc} */
    @Override
    protected PageBreak zzbInternal(int row, int col1, int col2)
    {
        // The base class's factory is routed here, so the base only creates horizontal breaks.
        return zzaInternal(row, col1, col2);
    }

}
