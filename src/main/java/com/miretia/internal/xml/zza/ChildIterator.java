/*
 * Iterates the direct children of the element the cursor is on when this iterator is built; start
 * elements and text-like events one level deeper count as children. hasNext() looks ahead once and
 * caches its answer, so nextElement() can use that answer without advancing again. Each returned
 * zzf wraps the same cursor, so reading it moves the shared position.
 */
package com.miretia.internal.xml.zza;

import java.io.Closeable;
import java.util.Iterator;

public final class ChildIterator implements Closeable, Iterator<zzf>
{
	private XmlCursor cursor;
	private int depth;
	private boolean peeked = false;
	private boolean peekedResult;

	public ChildIterator(XmlCursor value)
	{
		cursor = value;
		depth = cursor.depth() + 1;
	}

	private zzf element()
	{
		return new zzf(cursor);
	}

	private int depthDelta()
	{
		return cursor.depth() - depth;
	}

	private boolean advanceToChild()
	{
		while (cursor.advance())
		{
			// Example with a target depth of 3: an event at depth 4 is a grandchild and is
			// skipped. An event at depth 3 is returned if it is content. An event at depth 2 or
			// less means the parent has ended.
			int dd = depthDelta();

			if (dd == 0)
			{
				if (cursor.isContentEvent())
				{
					return true;
				}
			}
			else if (dd < 0)
			{
				// Left the parent element; leave the event for the caller.
				cursor.pushBack();
				return false;
			}
		}

		return false;
	}

	@Override
	public void close()
	{
		// Drains the parent's remaining events and pushes back the first event outside it, so the
		// caller's own walk resumes there.
		while (cursor.advance())
		{
			int dd = depthDelta();

			if (dd < 0)
			{
				cursor.pushBack();
				break;
			}
		}
	}

	@Override
	public boolean hasNext()
	{
		if (peeked)
		{
			return peekedResult;
		}

		peeked = true;
		peekedResult = advanceToChild();
		return peekedResult;
	}

	public zzf nextElement()
	{
		if (peeked)
		{
			peeked = false;
			return element();
		}
		else if (advanceToChild())
		{
			return element();
		}
		else
		{
			throw new IllegalStateException("Iterator is already at the end");
		}
	}

	@Override
	public zzf next()
	{
		return nextElement();
	}
}
