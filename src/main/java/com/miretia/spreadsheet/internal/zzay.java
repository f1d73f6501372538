/*
 * Carries the literal text and the formula produced by zzaw.zzgInternal, which always sets exactly
 * one of them non-null.
 */
package com.miretia.spreadsheet.internal;

public class zzay {
	
	String text;
	String formula;
	
	public zzay(String text, String formula) {
		 this.text = text;		 
		 this.formula = formula;
	 }
	
	public String zzaInternal() {
		 return text;
	 }
	 
	 public String zzbInternal() {
		 return formula;
	 }
}
