package com.miretia.spreadsheet;

import com.miretia.internal.core.zzar;
import com.miretia.spreadsheet.internal.zzt;

import java.util.ArrayList;
import java.util.Iterator;

/** @hide */
public abstract class ExcelRowColumnCollectionBaseGeneric<T extends ExcelColumnRowBase>
		extends ExcelRowColumnCollectionBase
		implements Iterable<T> {
	/**
	 * Slot i holds the data for line i; null marks a line with no stored data.
	 */
	private final ArrayList<zzt> items;

	ExcelRowColumnCollectionBaseGeneric(ExcelWorksheet parent) {
		super(parent);
		items = new ArrayList<zzt>();
	}

	public final ArrayList<zzt> zziInternal() {
		return items;
	}

	/** @hide */
	public abstract T get(int index);

	public final T get(String name) {
		return get(zzaInternal(name));
	}

	/** @hide */
	@Override
	public final int size() {
		// Reports the smaller of the stored slot count and zzaInternal(), so trailing null padding
		// can make the stored list longer than the reported size.
		return Math.min(items.size(), zzaInternal());
	}

	/** @hide */
	protected abstract Iterable<T> zzbInternal();

	/**
	 * Grows the list so that index capacity is valid, padding with nulls. Example: size 3,
	 * capacity 5 gives range 3, so the size becomes 6 and the last index is 5.
	 */
	protected void zzaInternal(int capacity) {
		if (capacity > items.size() - 1) {
			int range = capacity - (items.size() - 1);
			for (int i = 0; i < range; i++)
				items.add(null);
		}
	}

	/** @hide */
	protected abstract int zzaInternal(String name);

	/** @hide */
	@Override
	protected void zzbInternal(int index, int range) {
		// An index outside the stored list removes nothing, but references below are still
		// shifted, since lines with no data can still be referenced.
		if (index >= 0 && index < items.size()) {
			// Clamps the count to what exists. Example: size 10, index 8, range 5 gives count 2.
			int count = Math.min(range, items.size() - index);

			for (int i = 0; i < count; i++) {
				// Each removed item gets zzfInternal() before it leaves the list; null padding
				// slots are skipped.
				zzt data = items.get(index + i);
				if (data != null)
					data.zzfInternal();
			}

			// Clearing the sublist shifts later items down by count, keeping slot i aligned with
			// line i.
			items.subList(index, index + count).clear();
		}

		// Only adjust references.
		zzdInternal(index, range * -1);
	}

	protected final void zzdInternal(int index, int range) {
		// The column span 0..Integer.MAX_VALUE means whole lines, which also makes
		// updateRowsOrColumns run below.
		zziInternal(index, range, 0, Integer.MAX_VALUE);
	}

	protected final void zziInternal(int index, int range, int firstColumn, int lastColumn) {
		// Each update step receives the same index and range. A negative range means lines were
		// removed and a positive one means they were inserted.
		zzaInternal(index, range, firstColumn, lastColumn);
		zzdInternal(index, range, firstColumn, lastColumn);
		zzfInternal(index, range, firstColumn, lastColumn);

		// Formulas are updated only when automatic formula update is enabled.
		if (getWorksheet().getParent().isAutomaticFormulaUpdate())
			zzcInternal(index, range, firstColumn, lastColumn);

		// If whole rows or columns were affected.
		if (firstColumn == 0 && lastColumn == Integer.MAX_VALUE)
			zzaInternal(index, range);

		shiftPictures(index, range, firstColumn, lastColumn);

		zzeInternal(index, range, firstColumn, lastColumn);
		
		zzbInternal(index, range, firstColumn, lastColumn);
	}

	private void shiftPictures(int index, int range, int firstColumn, int lastColumn) {
		// Shift pictures.
		ExcelPictureCollection pictures = getWorksheet().getPictures();
		for (int pictureIndex = 0; pictureIndex < pictures.size(); pictureIndex++) {
			ExcelDrawingPosition pos = pictures.get(pictureIndex).getPosition();

			// Only pictures whose anchors fall within the firstColumn..lastColumn span come back
			// with a value.
			zzar<DrawingPositionIndexes> posIndexes = zzaInternal(pos,
					firstColumn, lastColumn);

			// Only anchored pictures ending at or after the index are affected.
			if (posIndexes.zzbInternal() && index <= posIndexes.zzaInternal().toIndex
					&& pos.getMode() != PositioningMode.FREE_FLOATING) {
				final long toOffset = posIndexes.zzaInternal().toOffset;
				final int toIndex = posIndexes.zzaInternal().toIndex;
				// For a deletion this is the first index after the removed block. Example: index 4
				// and range -3 give 7. For an insertion it is -1, so the comparisons against it
				// are always false and the deletion cases are never taken.
				final int rangeStart = range < 0 ? index + (-range) : -1;
				final long fromOffset = posIndexes.zzaInternal().fromOffset;
				final int fromIndex = posIndexes.zzaInternal().fromIndex;
				// The change begins after the picture's start, so its start anchor stays where it
				// is.
				if (index > fromIndex) {
					/* Change starts inside the picture. */
					// Only the right or/and bottom edge can move.
					if (pos.getMode() != PositioningMode.MOVE)
						// Then shift the right or/and bottom edge.
						if (rangeStart > toIndex)
							// If removed range ends after picture's right or/and bottom edge.
							// Set the right or/and bottom anchor at the deletion index. 
							zzaInternal(pos, fromIndex, fromOffset, index, 0);
						else
							// Else the range ends before picture's right or/and bottom edge.
							// Shift it left or/and up by range.
							zzaInternal(pos, fromIndex, fromOffset, toIndex + range, toOffset);
				} else if (rangeStart > fromIndex) {
					/* Deletion at picture. */
					// Removed range covers picture's left or top edge.
					if (rangeStart > toIndex && pos.getMode() == PositioningMode.MOVE_AND_SIZE)
						// If range ends after picture's right bottom edge.
						// Simply remove it.
						pictures.removeAt(pictureIndex--);
					else if (pos.getMode() == PositioningMode.MOVE)
						// Else shift its left or/and up anchor to
						// the deletion index and move it left or/and up.
						zzaInternal(pos, index, 0, toIndex - (fromIndex - index), fromOffset + toOffset);
					else
						// And the range ends before picture's right or/and bottom edge,
						// shift its left or/and up edge to index and right or/and bottom by range.
						zzaInternal(pos, index, 0, toIndex + range, toOffset);
				} else {
					/* Change before picture. */
					// Shift both grid indexes by range.
					zzaInternal(pos, fromIndex + range, fromOffset, toIndex + range, toOffset);
				}
			}
		}
	}

	/** @hide */
	public abstract zzar<DrawingPositionIndexes> zzaInternal(
			ExcelDrawingPosition pos, int firstColumn, int lastColumn);

	/** @hide */
	public abstract void zzaInternal(ExcelDrawingPosition pos, int firstIndex, long firstOffset, int secondIndex,
			long secondOffset);

	/** @hide */
	protected abstract void zzaInternal(int index, int range, int firstColumn, int lastColumn);

	/** @hide */
	protected abstract void zzdInternal(int index, int range, int firstColumn, int lastColumn);

	/** @hide */
	protected abstract void zzcInternal(int index, int range, int firstColumn, int lastColumn);

	/** @hide */
	protected abstract void zzaInternal(int index, int range);

	/** @hide */
	protected abstract void zzfInternal(int index, int range, int firstColumn, int lastColumn);

	/** @hide */
	protected abstract void zzeInternal(int index, int range, int firstColumn, int lastColumn);

	/** @hide */
	protected abstract void zzbInternal(int index, int range, int firstColumn, int lastColumn);

	/** @hide */
	@Override
	public final ExcelColumnRowBase zzeInternal(int index) {
		return get(index);
	}

	/** @hide */
	@Override
	public final zzt zzfInternal(int index) {
		// An index past the end yields null instead of throwing, but a negative index still
		// throws.
		if (index < items.size())
			return items.get(index);

		return null;
	}

	/** @hide */
	@Override
	public final void zzaInternal(int index, zzt data) {
		// Pads the list first, because ArrayList.set throws for an index at or beyond size.
		zzaInternal(index);
		items.set(index, data);
		// The count is raised on every call, even when the slot already held data.
		zzdInternal(zzfInternal() + 1);
	}

	/** @hide */
	@Override
	protected final void zzhInternal() {
		items.clear();
	}

	@Override
	public final Iterator<T> iterator() {
		return zzbInternal().iterator();
	}

	/**
	 * Holds the grid indexes and offsets of a drawing's start and end anchors along one axis.
	 */
	public static class DrawingPositionIndexes {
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
		 * Instances are made only through zzaInternal.
		 */
		private DrawingPositionIndexes(int fromIndex, long fromOffset, int toIndex, long toOffset) {
			this.fromIndex = fromIndex;
			this.fromOffset = fromOffset;
			this.toIndex = toIndex;
			this.toOffset = toOffset;
		}

		public static DrawingPositionIndexes zzaInternal(int fromIndex, long fromOffset, int toIndex, long toOffset) {
			return new DrawingPositionIndexes(fromIndex, fromOffset, toIndex, toOffset);
		}
	}
}
