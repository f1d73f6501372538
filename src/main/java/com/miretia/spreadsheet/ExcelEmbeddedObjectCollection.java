/*
 * Holds embedded objects in insertion order in one list, which add appends to and size, get and
 * iterator read directly.
 */
package com.miretia.spreadsheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExcelEmbeddedObjectCollection implements Iterable<ExcelEmbeddedObject> {
	
	private final List<ExcelEmbeddedObject> items;
	
	static final ExcelEmbeddedObjectCollection EMPTY = new ExcelEmbeddedObjectCollection(new ArrayList<ExcelEmbeddedObject>());
	
	private ExcelEmbeddedObjectCollection(List<ExcelEmbeddedObject> items) {
		assert(items != null);
		this.items = items;
	}
	
	private ExcelEmbeddedObjectCollection() {
		this(new ArrayList<ExcelEmbeddedObject>());
	}
	
	public static ExcelEmbeddedObjectCollection create() {
		return new ExcelEmbeddedObjectCollection();
	}
	
	public void add(ExcelEmbeddedObject embeddedObject) {
		// Checked only when assertions are enabled; otherwise a null object, or one without data
		// or content type, is appended as is.
		assert ((embeddedObject != null) && (embeddedObject.getData() != null) && (embeddedObject.getContentType() != null));
		
		items.add(embeddedObject);
	}
	
	public int size() {
		return items.size();
	}
	
	public ExcelEmbeddedObject get(int index) {
		// Valid indexes run from 0 to size() - 1; others throw IndexOutOfBoundsException.
		return items.get(index);
	}
	
	@Override
	public Iterator<ExcelEmbeddedObject> iterator() {
		// Removing through this iterator changes the collection itself.
		return items.iterator();
	}
}
