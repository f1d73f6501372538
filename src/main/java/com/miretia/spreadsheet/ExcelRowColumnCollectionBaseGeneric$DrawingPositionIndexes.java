package com.miretia.spreadsheet;

/**
 * Holds the grid indexes and offsets of a drawing's start and end anchors along one axis.
 */
public class ExcelRowColumnCollectionBaseGeneric$DrawingPositionIndexes {
	public int getFromIndex() {
		return fromIndex;
	}

	int fromIndex;

	public long getFromOffset() {
		return fromOffset;
	}

	long fromOffset;

	public int getToIndex() {
		return toIndex;
	}

	int toIndex;

	public long getToOffset() {
		return toOffset;
	}

	long toOffset;

	/**
	 * Instances are made only through create.
	 */
	private ExcelRowColumnCollectionBaseGeneric$DrawingPositionIndexes(int fromIndex, long fromOffset, int toIndex,
			long toOffset) {
		this.fromIndex = fromIndex;
		this.fromOffset = fromOffset;
		this.toIndex = toIndex;
		this.toOffset = toOffset;
	}

	public static ExcelRowColumnCollectionBaseGeneric$DrawingPositionIndexes create(int fromIndex, long fromOffset,
			int toIndex, long toOffset) {
		return new ExcelRowColumnCollectionBaseGeneric$DrawingPositionIndexes(fromIndex, fromOffset, toIndex, toOffset);
	}
}
