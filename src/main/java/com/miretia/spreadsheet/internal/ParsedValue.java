package com.miretia.spreadsheet.internal;

/**
 * Result of parseCellText: text is null only when the cell holds a formula that still needs to be
 * evaluated.
 */
public class ParsedValue {
	
	String text;
	String formula;
	
	public ParsedValue(String text, String formula) {
		 this.text = text;		 
		 this.formula = formula;
	 }
	
	public String getText() {
		 return text;
	 }
	 
	 public String getFormula() {
		 return formula;
	 }
}
