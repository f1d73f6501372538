package com.miretia.spreadsheet;

/// <summary>
/// Specifies how the worksheet will be displayed in a spreadsheet application.
/// </summary>
public enum ViewType {

	/// <summary>
	/// Displays the worksheet in Normal View.
	/// </summary>
	NORMAL,

	/// <summary>
	/// Displays the worksheet in Page Break Preview.
	/// </summary>
	PAGE_BREAK_PREVIEW,

	/// <summary>
	/// Displays the worksheet in Page Layout View.
	/// </summary>
	PAGE_LAYOUT;
}
