/*
 * Walks a row collection by index, building each row on demand from the collection's worksheet.
 */
package com.miretia.spreadsheet;

import java.util.Iterator;

class zzy implements Iterator
{
	int index;
    final ExcelRowCollection collection;

	zzy(ExcelRowCollection collection)
	{
		this.collection = collection;
		this.index = 0;
	}

	public boolean hasNext()
	{
		return this.index < this.collection.size();
	}

	public ExcelRow nextRow()
	{
        // Post-increment builds the row at the current index, then advances, so indices 0 to
        // size()-1 each appear once.
        return ExcelRow.create(this.collection.getWorksheet(), this.index++);
	}

	public Object next()
	{
		return nextRow();
	}
}
