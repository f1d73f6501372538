package com.miretia.spreadsheet.internal.styles;

/**
 * Gives access to an alignment and tells whether one is present.
 */
public interface AlignmentProvider extends zzaf {
	public AlignmentFormat getAlignment();
	public void setAlignment(AlignmentFormat value);
	public boolean hasAlignment();
}
