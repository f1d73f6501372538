package com.miretia.spreadsheet;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.internal.zzau;
import com.miretia.spreadsheet.internal.zzv;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Elements enter only through the protected add methods; List's add and set throw, so every
 * drawing is initialized and owned by this collection.
 */
public abstract class ExcelDrawingCollectionImpl<T extends ExcelDrawing> implements zzv, List {

    private ExcelWorksheet worksheet;
    private final List<T> drawings = new ArrayList<>();

    /// <summary>
    /// Gets number of drawings in the collection.
    /// </summary>

    public final int size() {
        return drawings.size();
    }

    public boolean isEmpty() {
        return size() <= 0;
    }

    /// <summary>
    /// Gets a drawing at specified index value.
    /// </summary>

    public final T get(int index) {
        return drawings.get(index);
    }

    /// <summary>
    /// Direct assignment to the collection elements is not supported. Instead use
    /// a factory {@code add(...)} method which creates new instance and inserts it into
    /// collection.
    /// </summary>

    public final T setDrawing(int index, T value) {
        throw new UnsupportedOperationException(
                "Inserting/setting object into collection is not supported. Instead use factory method add(...) which creates new instance and inserts it into collection.");
    }

    /// <summary>
    /// Direct add to the collection elements is not supported. Instead use
    /// a factory {@code add(...)} method which creates new instance and inserts it into
    /// collection.
    /// </summary>

    public void insertDrawing(int index, T value) {
        throw new UnsupportedOperationException(
                "Inserting/setting object into collection is not supported. Instead use factory method add(...) which creates new instance and inserts it into collection.");
    }

    /// <summary>
    /// Adds {@code T} at specified absolute position measured with lengthUnit.
    /// </summary>

    protected final T zzaInternal(T drawing, double left, double top, double right, double bottom,
                                                LengthUnit lengthUnit) {
        left = LengthUnitConverter.convert(left, lengthUnit, LengthUnit.POINT);
        top = LengthUnitConverter.convert(top, lengthUnit, LengthUnit.POINT);
        right = LengthUnitConverter.convert(right, lengthUnit, LengthUnit.POINT);
        bottom = LengthUnitConverter.convert(bottom, lengthUnit, LengthUnit.POINT);

        return attach(drawing, ExcelDrawingPosition.create(getWorksheet(), left, top, right, bottom));
    }

    /// <summary>
    /// Adds {@code T} at specified position (relative to its top-left anchor cell) and
    /// measured with lengthUnit.
    /// </summary>

    protected final T zzaInternal(T drawing, AnchorCell anchorCell, double width, double height,
                                              LengthUnit lengthUnit) {
        width = LengthUnitConverter.convert(width, lengthUnit, LengthUnit.POINT);
        height = LengthUnitConverter.convert(height, lengthUnit, LengthUnit.POINT);

        return attach(drawing, ExcelDrawingPosition.create(getWorksheet(), anchorCell, width, height));
    }

    /// <summary>
    /// Adds {@code T} at cell with specified reference.
    /// </summary>

    protected final T zzaInternal(T drawing, String atCellReference, double width, double height,
                                              LengthUnit lengthUnit) {
        return zzaInternal(drawing, AnchorCell.fromCellReference(atCellReference, getWorksheet(), true), width, height,
                lengthUnit);
    }

    /// <summary>
    /// Adds {@code T} from and to specified anchor cells.
    /// </summary>

    protected final T zzaInternal(T drawing, AnchorCell fromAnchorCell, AnchorCell toAnchorCell) {
        return attach(drawing, ExcelDrawingPosition.create(getWorksheet(), fromAnchorCell, toAnchorCell));
    }

    /// <summary>
    /// Adds {@code T} from and to anchor cells with specified references.
    /// </summary>

    protected final T zzaInternal(T drawing, String fromAnchorCellReference, String toAnchorCellReference) {
        return zzaInternal(drawing, AnchorCell.fromCellReference(fromAnchorCellReference, this.getWorksheet(), true),
                AnchorCell.fromCellReference(toAnchorCellReference, this.getWorksheet(), false));
    }

    /// <summary>
    /// Adds a copy of specified {@code T}.
    /// </summary>

    public final T addCopy(T value) {
        ExcelDrawing copy = value.zzfInternal();

        // Copy metadata, content and xml.

        copy.setMetadata(value.getMetadata().copy());

        copy.setContent(value.getContent());

        // XML that holds relationship references (" r:") is not copied, since those references
        // belong to the source part.
        if (value.getXml() != null && !value.getXml().contains(" r:")) {
            copy.setXml(value.getXml());
        }

        // Copy position.
        attach((T)copy, value.getPosition().copy(getWorksheet()));

        // Copy hyperlink.
        if (value.getHyperlink().exists()) {
            // Hyperlink data is copied into a new record so the copy does not share it with the
            // source.
            copy.getHyperlink().getHolder()
                    .zzbInternal(new zzau((zzau) value.getHyperlink().getHolder().zzcInternal()));
        }

        return (T) copy;
    }

    private T attach(T drawing, ExcelDrawingPosition position) {
        return attach(drawing, position, false);
    }

    private T attach(T drawing, ExcelDrawingPosition position, boolean preserve) {
        initialize(drawing, position, preserve);
        drawings.add(drawing);
        return drawing;
    }

    private void initialize(T drawing, ExcelDrawingPosition position) {
        initialize(drawing, position, false);
    }

    private void initialize(T drawing, ExcelDrawingPosition position, boolean preserve) {
        // A drawing may belong to only one collection at a time, so it must be detached before
        // being initialized again.
        assert drawing != null && drawing.zzdInternal() == null && position != null;

        // Position
        drawing.setCollection(this);
        drawing.setPosition(position);

        // Metadata

        if (drawing.getMetadata() == null) {
            drawing.setMetadata(ExcelDrawingMetadata.create());
        }
        // A negative id means none was assigned, so a new one is taken from the worksheet.
        if (drawing.getMetadata().getId() < 0) {
            drawing.getMetadata().setId(getWorksheet().allocateDrawingId());
        }
        // An explicit name is kept; only an empty name is replaced by a generated one.
        if (zzaw.zzaInternal(drawing.getMetadata().getName())) {
            // Default names count from zero: a drawing with id 3 and prefix "Picture" becomes
            // "Picture 2".
            drawing.getMetadata().setName(drawing.zzgInternal() + ' ' + (drawing.getMetadata().getId() - 1));
        }

        // Initialize.

        getWorksheet().putDrawing(drawing, preserve);
    }

    /**
     * The order matters: the hyperlink is removed while the drawing still has a worksheet, and the
     * collection is cleared last, after the worksheet is done with it.
     */
    private static <D extends ExcelDrawing> void detach(D drawing) {
        // Remove attached hyperlink.
        if (drawing.getHyperlink().exists()) {
            drawing.setHyperlink(null);
        }

        // Remove drawing from parent worksheet.
        drawing.zzdInternal().zzbInternal().removeDrawing(drawing);

        drawing.setPosition(null);
        drawing.setCollection(null);
    }

    /// <summary>
    /// Replaces old {@code T} with a {@code T}.
    /// </summary>

    public final void replace(T oldDrawing, T newDrawing) {
        int index = indexOf(oldDrawing);

        if (index < 0) {
            return;
        }

        // Save old drawing properties.

        ExcelDrawingPosition oldPosition = oldDrawing.getPosition();

        SpreadsheetHyperlink oldHyperlink = oldDrawing.getHyperlink().exists() ? oldDrawing.getHyperlink() : null;

        // Detach old drawing from parent worksheet.

        detach(oldDrawing);

        // Initialize new drawing with old drawing properties.

        initialize(newDrawing, oldPosition);

        if (oldHyperlink != null) {
            newDrawing.setHyperlink(oldHyperlink);
        }

        // Replace in this collection.

        drawings.set(index, newDrawing);
    }

    /// <summary>
    /// Moves drawing at specified oldIndex to newIndex.
    /// </summary>

    public final void move(int oldIndex, int newIndex) {
        // The index given for newIndex applies after the removal, so it must be in 0..size-1.
        T drawing = drawings.get(oldIndex);

        drawings.remove(oldIndex);
        drawings.add(newIndex, drawing);
    }

    public final boolean remove(Object value) {
        int index = indexOf(value);

        if (index < 0) {
            return false;
        }

        removeAt(index);

        return true;
    }

    /// <summary>
    /// Removes drawing at specified index.
    /// </summary>

    public final T removeAt(int index) {
        T drawing = drawings.get(index);

        detach(drawing);

        drawings.remove(index);
        return drawing;
    }

    /// <summary>
    /// Removes all drawings.
    /// </summary>

    public final void clear() {
        // Detach does not change the list, so iterating it here is safe; the list is cleared only
        // after every drawing is detached.
        for (T drawing : drawings) {
            detach(drawing);
        }

        drawings.clear();
    }

    /// <summary>
    /// Determines whether collection contains specified drawing.
    /// </summary>

    public final boolean contains(Object value) {
        // Membership rests on the drawing's owner reference, not on a scan of the list.
        if (value == null || !(value instanceof ExcelDrawing)) {
            return false;
        }

        return ((ExcelDrawing) value).zzdInternal() == this;
    }

    /// <summary>
    /// Gets index of drawing in the collection: non-negative value indicates that drawing
    /// is part of the collection, negative value indicates that it isn't.
    /// </summary>

    public final int indexOf(Object value) {
        // Contains runs first, so a drawing from another collection never reaches the list scan.
        return contains(value) ? drawings.indexOf(value) : -1;
    }

    /// <summary>
    /// Gets an iterator over the drawings in this collection.
    /// </summary>

    public final Iterator<T> iterator() {
        return drawings.iterator();
    }

    public ExcelDrawingCollectionImpl(ExcelWorksheet worksheet) {
        if (worksheet == null) {
            throw new NullPointerException("worksheet");
        }

        setWorksheet(worksheet);
    }

    protected ExcelDrawingCollectionImpl(ExcelWorksheet worksheet,
                                         ExcelDrawingCollectionImpl<T> sourceCollection) {
        this(worksheet);

        if (sourceCollection == null) {
            throw new NullPointerException("source");
        }
        // The source is copied through addCopy, so each drawing is deep-copied and gets its own id
        // and hyperlink data on this sheet.
        for (Iterator<T> iterator = sourceCollection.iterator(); iterator.hasNext();) {
            this.addCopy(iterator.next());
        }
    }

    public final ExcelWorksheet getWorksheet() {
        return worksheet;
    }

    public final void setWorksheet(ExcelWorksheet worksheet) {
        this.worksheet = worksheet;
    }

    @Override
    public ExcelWorksheet zzbInternal() {
        return getWorksheet();
    }

    public final void zzaInternal(ExcelDrawing drawing, ExcelDrawingPosition position, boolean preserve) {
        this.attach((T) drawing, position, preserve);
    }

    /**
     * Widens rowColumn to the farthest bottom-right anchor; it only grows and never shrinks.
     */
    public final void zzaInternal(RowColumn rowColumn) {
        for (Iterator<T> iterator = this.iterator(); iterator.hasNext();) {
            ExcelDrawing drawing = iterator.next();
            AnchorCell cell = drawing.getPosition().getTo();

            if (cell.getRow().getIndex() > rowColumn.getRow()) {
                rowColumn.setRow(cell.getRow().getIndex());
            }
            if (cell.getColumn().getIndex() > rowColumn.getColumn()) {
                rowColumn.setColumn(cell.getColumn().getIndex());
            }
        }
    }

    public final Iterable zzcInternal() {
        return this.drawings;
    }

    public Object[] toArray() {
        return this.drawings.toArray();
    }

    public Object[] toArray(Object[] array) {
        return this.drawings.toArray(array);
    }

    public boolean addDrawing(T drawing) {
        throw new UnsupportedOperationException("Inserting/setting object into collection is not supported. Instead use factory method add(...) which creates new instance and inserts it into collection.");
    }

    public boolean containsAll(Collection c) {
        Iterator<?> e = c.iterator();
        while (e.hasNext()) {
            if (!contains(e.next()))
                return false;
        }
        return true;
    }

    public boolean addAll(Collection c) {
        throw new UnsupportedOperationException("Inserting/setting object into collection is not supported. Instead use factory method add(...) which creates new instance and inserts it into collection.");
    }

    public boolean addAll(int index, Collection c) {
        throw new UnsupportedOperationException("Inserting/setting object into collection is not supported. Instead use factory method add(...) which creates new instance and inserts it into collection.");
    }

    public boolean removeAll(Collection c) {
        boolean modified = false;
        Iterator<?> e = c.iterator();
        while (e.hasNext()) {
            if (this.remove(e.next()))
                modified = true;
        }
        return modified;
    }

    public boolean retainAll(Collection c) {
        throw new UnsupportedOperationException("retainAll method is not supported by ExcelDrawingCollection");
    }

    public int lastIndexOf(Object o) {
        throw new UnsupportedOperationException("lastIndexOf method is not supported by ExcelDrawingCollection");
    }

    public ListIterator<T> listIterator() {
        throw new UnsupportedOperationException("listIterator method is not supported by ExcelDrawingCollection");
    }

    public ListIterator<T> listIterator(int index) {
        throw new UnsupportedOperationException("listIterator method is not supported by ExcelDrawingCollection");
    }

    public List<T> subList(int fromIndex, int toIndex) {
        throw new UnsupportedOperationException("subList method is not supported by ExcelDrawingCollection");
    }

    public Object remove(int index) {
        return removeAt(index);
    }

    public void add(int index, Object element) {
        insertDrawing(index, (T) (ExcelDrawing) element);
    }

    public Object set(int index, Object element) {
        return setDrawing(index, (T) (ExcelDrawing) element);
    }

    public boolean add(Object o) {
        return addDrawing((T) (ExcelDrawing) o);
    }

}
