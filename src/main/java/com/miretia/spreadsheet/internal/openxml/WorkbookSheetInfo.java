/*
 * Holds the result of WorkbookReader.read: the sheet part entry names and the clamped active tab,
 * which is -1 when there are no sheets.
 */
package com.miretia.spreadsheet.internal.openxml;

public class WorkbookSheetInfo {
	private String[] sheetNames;
	private int activeTab;

	public WorkbookSheetInfo(String[] sheetNames, int activeTab) {
		this.sheetNames = sheetNames;
		this.activeTab = activeTab;
	}

	public String[] getSheetNames() {
		return sheetNames;
	}

	public int getActiveTab() {
		return activeTab;
	}
}
