/*
 * Base for row and column collections. It keeps an item counter, and every change to it also
 * raises a counter on the worksheet; it also keeps a separate modification counter and an optional
 * cache of start offsets in EMU. Subclasses supply element access and storage through the abstract
 * methods. applyProperties writes settings over an index range, zzgInternal sums visible extents
 * to find where an element starts, and two static helpers inspect reference objects.
 */
package com.miretia.spreadsheet;

import java.util.HashMap;
import java.util.Map;

import com.miretia.spreadsheet.internal.zzt;
import com.miretia.spreadsheet.internal.excelreference.zza;
import com.miretia.spreadsheet.internal.excelreference.zzf;
import com.miretia.spreadsheet.internal.excelreference.zzh;
import com.miretia.spreadsheet.internal.styles.zzi;

public abstract class ExcelRowColumnCollectionBase
		extends ExcelRowColumnCellCollectionBase {

	private int itemCount = 0;
	private int modificationCount;

	private Map<Integer, Long> offsetCache;
	
	public boolean isCaching() {
		return this.offsetCache != null;
	}

	public void zzaInternal(boolean value) {
		// Turning caching on always starts a new empty map, dropping any previously cached
		// offsets; turning it off discards the map.
		if (value) {
			this.offsetCache = new HashMap<Integer, Long>();
		} else {
			this.offsetCache = null;
		}
	}

	public final int zzdInternal() {
		return modificationCount;
	}

	public final void zzcInternal(int modificationCount) {
		this.modificationCount = modificationCount;
	}

	ExcelRowColumnCollectionBase(ExcelWorksheet worksheet) {
		super(worksheet);
	}

	public final int zzfInternal() {
		return itemCount;
	}

	public final void zzdInternal(int itemCount) {
		this.itemCount = itemCount;
		// Every change to the count, including the reset in clear, also raises the worksheet value
		// read by zzbInternal() by one.
		this.getWorksheet().zzaInternal(getWorksheet().zzbInternal() + 1);
	}

	public abstract int zzaInternal();

	protected abstract void zzbInternal(int firstIndex, int lastIndex);

	public final void zzcInternal(int firstIndex, int lastIndex) {
		this.zzbInternal(firstIndex, lastIndex);
		// The count grows by one per call, whatever span of indices is passed.
		this.zzdInternal(this.zzfInternal() + 1);
	}

	public final void clear() {
		this.zzcInternal(0);
		this.zzhInternal();
	}

	protected abstract void zzhInternal();

	public final void applyProperties(int firstIndex, int lastIndex, int lastPossibleIndex,
			boolean hasCustomSize, int size, int outlineLevel, boolean isHidden,
			boolean isCollapsed, zzi style) {
		// Nothing is written when every setting is a default; a size alone does not count unless
		// hasCustomSize is set.
		if (hasCustomSize || outlineLevel != 0 || isHidden || isCollapsed
				|| style != null) {

			// Clamps the end: with first 5, last 20000 and lastPossible 16383, indices 5 through
			// 16383 are updated.
			if (lastIndex > lastPossibleIndex)
				lastIndex = lastPossibleIndex;

			for (int i = firstIndex; i <= lastIndex; i++) {
				zzeInternal(i).zzaInternal(hasCustomSize, size, outlineLevel, isHidden, isCollapsed,
						style);
			}
		}
	}

	public abstract ExcelColumnRowBase zzeInternal(int index);

	public abstract zzt zzfInternal(int index);

	public abstract void zzaInternal(int index, zzt format);

	public static ExcelCell zzaInternal(zzh references) {
		// Returns the first cell of the first ABSTRACT_RANGE reference whose target is an
		// AbstractRange; other references are skipped, and null is returned when none matches.
		for (zzf reference : references) {
			switch (reference.zzfInternal()) {
				case ABSTRACT_RANGE:
					zza abstractRangeReference = (zza) reference;

					if (abstractRangeReference.zzgInternal() instanceof AbstractRange) {
						return ((AbstractRange) abstractRangeReference.zzgInternal()).zzdInternal()
								.get(0);
					}
					break;
			}
		}

		return null;
	}

	public static boolean zzaInternal(zza referenceArea, boolean isStart) {
		Object reference = referenceArea.zzgInternal();

		// Targets that are neither a CellRange nor an ExcelCell give false; a CellRange needs both
		// flags for the chosen end, while a single cell needs one.
		if (!(reference instanceof AbstractRange)) {
			return false;
		} else if (reference instanceof CellRange) {
			return isStart
					? referenceArea.zzbInternal() && referenceArea.zzdInternal()
					: referenceArea.zzcInternal() && referenceArea.zzeInternal();
		} else if (reference instanceof ExcelCell) {
			return isStart ? referenceArea.zzbInternal() : referenceArea.zzcInternal();
		} else {
			return false;
		}
	}

	public long zzgInternal(int index) {
		// An element's offset is the sum of the visible extents of all elements before it: with
		// extents 100 and 200, index 2 gives 300.
		if (isCaching()) {
			// Extend from the previous cached offset, or rebuild the cache up to index.
			if (offsetCache.containsKey(index - 1)) {
				long offset = offsetCache.get(index - 1) + zzeInternal(index - 1).getExtentEmuVisible();
				offsetCache.put(index, offset);
				return offset;
			}
			long offset = 0L;
			for (int i = 0; i <= index; i++) {
				offsetCache.put(i, offset);
				offset += zzeInternal(i).getExtentEmuVisible();
			}
			return offsetCache.get(index);
		} else {
			long offset = 0L;
			for (int i = 0; i < index; i++) {
				offset += zzeInternal(i).getExtentEmuVisible();
			}
			return offset;
		}
	}
}
