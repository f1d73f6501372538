package com.miretia.spreadsheet;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;

/** Represents collection of {@link IgnoredError}. */
public final class IgnoredErrorCollection implements Iterable<IgnoredError>
{
    /** Initializes a new instance of the {@link IgnoredErrorCollection} class. */
    IgnoredErrorCollection() {
    }

    /** Creates a deep copy of the specified collection. */
    IgnoredErrorCollection(IgnoredErrorCollection other) {
        // Each item is rebuilt through the IgnoredError copy constructor, so the copies are new
        // instances.
        for (IgnoredError item : other)
            items.add(new IgnoredError(item));
    }

    private final ArrayList<IgnoredError> items = new ArrayList<IgnoredError>();

    /**
     * Gets the number of {@link IgnoredError} in a specified collection.
     */
    public int size()
    {
        return items.size();
    }

    /**
     * Gets the {@link IgnoredError} located at the specified index position.
     *
     * @param index The zero-based index of the element to get.
     *
     * @return The {@link IgnoredError} located at the specified index position.
     */
    public IgnoredError get(int index)
    {
    	return items.get(index);
    }

    /**
     * Adds an {@link IgnoredError} to {@link IgnoredErrorCollection}.
     *
     * @param appliesTo The address or range where error are ignored.
     * @param errorTypes The error types.
     */
    public IgnoredError add(String appliesTo, EnumSet<IgnoredErrorTypes> errorTypes)
    {
        // The constructor validates appliesTo before anything is added, so a rejected add leaves
        // the collection unchanged. Duplicate addresses are accepted.
        IgnoredError item = new IgnoredError(appliesTo);
        item.setErrorTypes(errorTypes);
        items.add(item);

        return item;
    }

    /**
     * Removes the specific {@link IgnoredError} from the {@link IgnoredErrorCollection}.
     */
    public boolean remove(IgnoredError item)
    {
        // Matches by equals; IgnoredError does not override it, so only the same instance is
        // removed.
        return items.remove(item);
    }

    /**
     * Removes a specified {@link IgnoredError} at the specified index.
     */
    public void remove(int index)
    {
    	// An index outside 0 to size()-1 throws IndexOutOfBoundsException.
    	items.remove(index);
    }

    /**
     * Removes all {@link IgnoredError} from the {@link IgnoredErrorCollection}.
     */
    public void clear()
    {
    	items.clear();
    }

    /**
     * Returns an enumerator that iterates through the {@link IgnoredErrorCollection}.
     */
	@Override
	public Iterator<IgnoredError> iterator()
	{
	    // The returned iterator is fail-fast, so changing the collection during iteration throws
	    // ConcurrentModificationException.
	    return items.iterator();
	}
}
