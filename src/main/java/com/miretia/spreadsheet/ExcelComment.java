package com.miretia.spreadsheet;

import com.miretia.internal.core.zzas;
import com.miretia.spreadsheet.internal.ExcelCellDataType;
import com.miretia.spreadsheet.internal.zzc.zzb;
import com.miretia.spreadsheet.internal.zzc.zze;
import com.miretia.spreadsheet.internal.zzn;
import com.miretia.spreadsheet.internal.zzu;
import com.miretia.spreadsheet.internal.zzw;

/**
 * Represents a cell comment that allows to display explanatory notes for a cell within a worksheet.
 */
public class ExcelComment implements zzb, zzw {

	private ExcelCommentCollection collection;
	private Object key;

	private zzn<ExcelComment, zzu> holder;

	private ExcelComment(ExcelCommentCollection collection, Object key) {
		this.collection = collection;
		this.key = key;
	}

	/**
	 * Creates an instance of {@link ExcelComment} based on specified
	 * {@link ExcelCommentCollection} and data key object.
	 *
	 * @param collection ExcelCommentCollection instance.
	 * @param key        Data key object.
	 * @return An instance of {@link ExcelComment}.
	 */
	public static ExcelComment create(ExcelCommentCollection collection, Object key) {
		return new ExcelComment(collection, key);
	}

	/**
	 * The holder is created lazily, once per comment instance.
	 */
	public final zzn<ExcelComment, zzu> getHolder() {
		if (holder == null) {
			holder = new zzn<>(this);
		}
		return holder;
	}

	/**
	 * Gets a value indicating whether this comment exists (is stored in worksheet).
	 *
	 * @return {@code true} if this comment exists; otherwise, {@code false}.
	 */

	public final boolean exists() {
		// A comment exists only while the collection holds data under its key; reads never create
		// that data.
		return getHolder().zzaInternal(t -> t != null, false);
	}

	public final String getText() {
		// Getters return defaults when no data is stored: empty text, null object, "Author", and
		// not visible.
		return getHolder().zzaInternal(t -> t != null ? t.zzaInternal() : "", false);
	}

	/**
	 * Sets text of this comment.
	 *
	 * @param value New text value.
	 */
	public final void setText(String value) {
		// Setters go through a separate overload of the holder, which is expected to supply the
		// data record so that t is not null.
		getHolder().zzaInternal(t -> t.zzaInternal(value));
	}

	/**
	 * Gets an object of this comment.
	 *
	 * @return An object of this {@link ExcelComment}.
	 */
	public final Object getObject() {
		return getHolder().zzaInternal(t -> t != null ? t.zzbInternal() : null, false);
	}

	/**
	 * Sets object of the current comment.
	 *
	 * @param value New object value.
	 */
	public final void setObject(Object value) {
		getHolder().zzaInternal(t -> t.zzaInternal(value));
	}

	public final String getAuthor() {
		return getHolder().zzaInternal(t -> t != null ? t.zzcInternal() : "Author", false);
	}

	/**
	 * Sets author of this comment.
	 *
	 * @param value New author value.
	 */
	public final void setAuthor(String value) {
		getHolder().zzaInternal(t -> t.zzbInternal(value));
	}

	public final boolean isVisible() {
		return getHolder().zzaInternal(t -> t != null ? t.zzdInternal() : false, false);
	}

	/**
	 * Sets display state of this comment.
	 *
	 * @param value New value of display state.
	 */
	public final void setVisible(boolean value) {
		getHolder().zzaInternal(t -> t.zzaInternal(value));
	}

	public final AnchorCell getTopLeftCell() {
		zzu data = getHolder().zzcInternal();
		if (data != null && data.zzeInternal() != null) {
			return data.zzeInternal().getFrom();
		}
		return null;
	}

	/**
	 * Sets position of top-left corner of the comment box using the {@link AnchorCell}
	 * class. <p>If the comment has no position yet, the bottom-right corner is placed two
	 * columns to the right and four rows below. You can use {@link #setBottomRightCell(AnchorCell)}
	 * method to explicitly set that corner.</p>
	 *
	 * @param value New position of top-left corner of the comment box, represented as
	 *              an {@link AnchorCell} object (specified by column and row), or null to delete
	 *              the position.
	 */
	public final void setTopLeftCell(AnchorCell value) {
		// Null clears only the position; the comment data, text and author are kept.
		if (value == null) {
			zzu data = getHolder().zzcInternal();
			if (data != null) {
				data.zzaInternal((ExcelDrawingPosition) null);
			}
		} else {
			// Anchors are compared by worksheet identity, so a cell from a copied or other sheet
			// is rejected even if it has the same address.
			if (value.getWorksheet() != this.getWorksheet()) {
				throw new IllegalArgumentException("AnchorCell has to be defined on the same sheet as comment.");
			}
			// Creating the data record here means setting a corner also makes the comment exist in
			// the collection.
			zzu data = getHolder().zzdInternal();
			if (data.zzeInternal() == null) {
				// With no position yet, the bottom-right corner is derived from this one: for a
				// top-left at column 3, row 10, it lands at column 5, row 14, with the same
				// offsets.
				data.zzaInternal(ExcelDrawingPosition.create(this.getWorksheet(), value,
						new AnchorCell(
								ExcelColumn.create(this.getWorksheet(), value.getColumn().getIndex() + 2),
								ExcelRow.create(this.getWorksheet(), value.getRow().getIndex() + 4),
								value.getColumnOffset(), value.getRowOffset())));
			} else {
				data.zzeInternal().setFrom(value);
			}
		}
	}

	public final AnchorCell getBottomRightCell() {
		zzu data = getHolder().zzcInternal();
		if (data != null && data.zzeInternal() != null) {
			return data.zzeInternal().getTo();
		}
		return null;
	}

	/**
	 * Sets position of bottom-right corner of the comment box using the {@link AnchorCell}
	 * class.
	 *
	 * @param value New position of bottom-right corner of the comment box, represented
	 *              as an {@link AnchorCell} object (specified by column and row), or null
	 *              to delete the position.
	 */

	public final void setBottomRightCell(AnchorCell value) {
		if (value == null) {
			zzu data = getHolder().zzcInternal();
			if (data != null) {
				data.zzaInternal((ExcelDrawingPosition) null);
			}
		} else {
			if (value.getWorksheet() != this.getWorksheet()) {
				throw new IllegalArgumentException("AnchorCell has to be defined on the same sheet as comment.");
			}
			zzu data = getHolder().zzdInternal();
			if (data.zzeInternal() == null) {
				// With no position yet, the top-left corner defaults to the first column and row
				// of the sheet with zero offsets.
				data.zzaInternal(ExcelDrawingPosition.create(this.getWorksheet(),
						new AnchorCell(ExcelColumn.create(this.getWorksheet(), 0),
								ExcelRow.create(this.getWorksheet(), 0), 0L, 0L),
						value));
			} else {
				data.zzeInternal().setTo(value);
			}
		}
	}

	/**
	 * Gets a {@link FormattedCharacterRange} object that represents the
	 * characters in this comment, beginning at specified character
	 * index.
	 *
	 * @param startIndex Character position to start.
	 * @return A {@link FormattedCharacterRange} object that represents the
	 * characters in this comment, beginning at specified character
	 * index.
	 */
	public final FormattedCharacterRange getCharacters(int startIndex) {
		// Without a length, the widest allowed length is requested.
		return getCharacters(startIndex, 32766);
	}

	/**
	 * Gets a {@link FormattedCharacterRange} object that represents the
	 * characters in this comment, beginning at specified character
	 * index.
	 *
	 * @param startIndex Character position to start.
	 * @param length     Number to return.
	 * @return A {@link FormattedCharacterRange} object that represents the
	 * characters in this comment, beginning at specified character
	 * index.
	 */
	public final FormattedCharacterRange getCharacters(int startIndex, int length) {
		// The start must lie in 0..32765, and the length in 1..32766; the messages quote 32767 as
		// the upper bound, but the checks use 32766.
		if (startIndex < 0 || startIndex >= 32766) {
			throw new IndexOutOfBoundsException(
					"Illegal startIndex argument: " + startIndex + ". Character range start index must be equal to or greater than zero and equal to or less than 32767.");
		}
		if (length <= 0 || length > 32766) {
			throw new IndexOutOfBoundsException(
					"Illegal length argument: " + length + ". Character range length must be greater than 0 and equal to or less than 32767.");
		}

		return new FormattedCharacterRange(this, startIndex, length);
	}

	// For cell keys, resolves the cell's data object; with convert set, the cell data is converted to rich data.
	private Object getDataObject(boolean convert) {
		if (key instanceof ExcelCell) {
			ExcelCell c = (ExcelCell) key;
			if (convert) {
				// Converting to rich data is what lets a comment key on a cell that has no comment
				// data yet.
				return c.zzhInternal().getData(ExcelCellDataType.RICH_CELL_DATA, true);
			} else {
				// Comments on the same cell end up with the same data key, so they address the
				// same stored record.
				if (c.zzhInternal().zzcInternal() != null) {
					return c.zzhInternal().zzcInternal();
				}
			}
		}
		return key;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ExcelComment other = (ExcelComment) obj;
		// Comments from different collections are never equal, even for the same key.
		if (collection != other.collection) {
			return false;
		}

		Object a = getDataObject(false);
		Object b = other.getDataObject(false);

		// Cells are compared with equals; any other key is compared by reference.
		ExcelCell cell = a instanceof ExcelCell ? (ExcelCell) a : null;
		return cell != null ? cell.equals(b) : a == b;
	}

	@Override
	public int hashCode() {
		// This must match equals: it hashes the same collection and key that equals compares.
		return zzas.zzaInternal(new Integer[]{collection.hashCode(), getDataObject(false).hashCode()});
	}

	/**
	 * Every setData, clear and remove bumps this counter, so a reader can tell the collection
	 * changed since it last looked.
	 */
	public int zzyInternal() {
		return collection.version;
	}

	public final zzu getData() {
		return collection.zzaInternal(getDataObject(false));
	}

	public final void setData(zzu value) {
		// Writing goes through the converted key, while getData uses the unconverted one; both
		// must resolve to the same map key for a comment to read its own writes.
		collection.zzaInternal(getDataObject(true), value);
	}

	public final zzu createData() {
		return new zzu();
	}

	public ExcelWorksheet getWorksheet() {
		return collection.getWorksheet();
	}

	public ExcelFont zzeInternal() {
		return this.getWorksheet().getParent().getStyles().getNormal().getFont();
	}

	@Override
	public zze zzfInternal() {
		// The object slot holds either a zze or a String; each typed accessor returns null when
		// the slot holds the other type.
		Object objectValue = this.getObject();
		return objectValue instanceof zze ? (zze) objectValue : null;
	}

	@Override
	public void zzaInternal(zze value) {
		this.setObject(value);
	}

	public String zzgInternal() {
		Object objectValue = this.getObject();
		return objectValue instanceof String ? (String) objectValue : null;
	}

	public void zzaInternal(String value) {
		this.setObject(value);
	}

	@Override
	public Object zzadInternal() {
		return this.createData();
	}

	@Override
	public void zzcInternal(Object value) {
		this.setData((zzu) value);
	}

	@Override
	public Object zzaeInternal() {
		return this.getData();
	}

}
