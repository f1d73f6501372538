/*
 * Keeps one worksheet's comment data in a keyed map and hands out ExcelComment objects that read
 * and write it through zzaInternal. Writes, clear and remove all increment version, which
 * ExcelComment reads back through zzyInternal.
 */
package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.zzu;

import java.util.Iterator;

/**
 * Represents a collection of cell comments that allows to display explanatory
 * notes for a cell within a worksheet.
 */
public final class ExcelCommentCollection implements Iterable<ExcelComment> {

	private ExcelWorksheet worksheet;

	final com.miretia.internal.core.collections.zzr<Object, zzu> dataMap = new com.miretia.internal.core.collections.zzr<>(
			new com.miretia.internal.core.zza.zzc<Object, zzu>(), Object.class);
	/**
	 * Counts changes to dataMap, so a caller can compare two readings to tell whether the map
	 * changed in between.
	 */
	int version = 0;

	ExcelCommentCollection(ExcelWorksheet worksheet) {
		this.worksheet = worksheet;
	}

	public zzu zzaInternal(Object key) {
		return dataMap.zzaInternal(key);
	}

	/**
	 * Increments version on every store, even when the stored value is unchanged.
	 */
	public void zzaInternal(Object key, zzu value) {
		dataMap.zzbInternal(key, value);
		version++;
	}

	/**
	 * Builds a new ExcelComment from the entry at this position on each call.
	 */
	public ExcelComment get(int commentIndex) {
		if (commentIndex < 0 || commentIndex >= dataMap.size()) {
			throw new IndexOutOfBoundsException("index");
		}

		return ExcelComment.create(this, dataMap.zzaInternal(commentIndex));
	}

	public int size() {
		return dataMap.size();
	}

	public ExcelWorksheet getWorksheet() {
		return worksheet;
	}

	public void clear() {
		dataMap.clear();
		version++;
	}

	public void remove(int index) {
		dataMap.remove(index);
		version++;
	}

	public boolean containsData(zzu d) {
		return dataMap.zzfInternal(d);

	}

	@Override
	public Iterator<ExcelComment> iterator() {
		return new zzr(this);
	}
}
