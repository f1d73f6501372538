package com.miretia.spreadsheet;

/**
 * Describes a set of split views for worksheet windows.
 */
public class WorksheetPanes {

	/**
	 * Fields hold whatever is set, with no range or null checks.
	 */
	private PanesState state;
	private float xSplit;
	private float ySplit;
	private String topLeftCell;
	private PanePosition activePane;

	/**
	 * Gets or sets the value of {@code PanesState} enumeration that indicates whether the worksheet window is split into panes.
	 */
	public final PanesState getState() {
		return state;
	}

	public final void setState(final PanesState value) {
		state = value;
	}

	/**
	 * Gets or sets the x-coordinate of the horizontal split. If the panes are frozen, then xSplit specifies the number of columns visible in the top pane.
	 */
	public final float getXSplit() {
		return xSplit;
	}

	/**
	 * Stored as given; whether it counts columns or a position depends on state.
	 */
	public final void setXSplit(final float value) {
		xSplit = value;
	}

	/**
	 * Gets or sets the y-coordinate of the vertical split. If the panes are frozen, then ySplit specifies the number of rows visible in the left pane.
	 */
	public final float getYSplit() {
		return ySplit;
	}

	/**
	 * Stored as given; whether it counts rows or a position depends on state.
	 */
	public final void setYSplit(final float value) {
		ySplit = value;
	}

	/**
	 * Gets or sets the address of the top-left cell in the bottom-right pane (when in Left-To-Right mode).
	 */
	public final String getTopLeftCell() {
		return topLeftCell;
	}

	public final void setTopLeftCell(final String value) {
		topLeftCell = value;
	}

	/**
	 * Gets or sets the {@code PanePosition} enumeration that specifies the pane that is currently active.
	 */
	public final PanePosition getActivePane() {
		return activePane;
	}

	public final void setActivePane(final PanePosition value) {
		activePane = value;
	}

	/**
	 * Creates a new instance with the specified values.
	 */
	public WorksheetPanes(final PanesState state,
		final float xSplit,
		final float ySplit,
		final String topLeftCell,
		final PanePosition activePane) {
		this.state = state;
		this.xSplit = xSplit;
		this.ySplit = ySplit;
		this.topLeftCell = topLeftCell;
		this.activePane = activePane;
	}

	/**
	 * Creates a copy of the specified {@link WorksheetPanes WorksheetPanes} object.
	 */
	public WorksheetPanes(final WorksheetPanes sourcePane) {
		// A null source throws NullPointerException. All fields are immutable values or enums, so
		// the copy shares no mutable state with the source.
		this.state = sourcePane.state;
		this.xSplit = sourcePane.xSplit;
		this.ySplit = sourcePane.ySplit;
		this.topLeftCell = sourcePane.topLeftCell;
		this.activePane = sourcePane.activePane;
	}
}
