/*
 * Stores bytes in a singly linked list of chunks whose arrays come from a pool. Writes always
 * append at the tail chunk, where tailUsed counts the bytes filled. Reads use a separate cursor
 * made of current and currentOffset. Each chunk except the tail is counted as full, so length and
 * position are found by walking the list from head. After close, methods that check the closed
 * flag throw IllegalStateException. writeTo moves the cursor to the end, while toByteArray
 * restores it.
 */
package com.miretia.internal.core.zzb;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Growable byte storage made of linked chunks, with a single read cursor.
 */
public class zzc implements Closeable {

	private BufferChunk head = null;
	private BufferPool pool = null;
	private boolean closed = false;
	private BufferChunk tail = null;
	/**
	 * Number of valid bytes in the tail's array. Any bytes in the rest of that array are never
	 * read.
	 */
	private int tailUsed = 0;
	/**
	 * Null means no read has happened yet, and the next read starts at offset 0 of head.
	 */
	private BufferChunk current = null;
	private int currentOffset = 0;

	public zzc()
	{
		// Arrays taken from a DoublingBufferPool are not handed back on close (see returnBuffers).
		this(new DoublingBufferPool());
	}
	
	public zzc(BufferPool pool)
	{
		this.pool = pool;
	}

	/**
	 * Example: a 4-byte chunk followed by a tail of capacity 8 with tailUsed 3 gives 4 + 3 = 7.
	 */
	public long length() {
		if (closed) throw new IllegalStateException();

		BufferChunk current = this.head;
		long length = 0;

		while (current != null) {
			BufferChunk next = current.next;
			if (next != null)
				length += current.data.length;
			else
				length += this.tailUsed;

			current = next;
		}

		return length;
	}

	public long position() {
		if (closed) throw new IllegalStateException();

		// A cursor that has never been placed counts as position 0.
		if (current ==  null)
			return 0;

		// Adds the full capacity of every chunk before the cursor's chunk, then the offset within
		// it.
		BufferChunk current = this.head;
		long position = 0;
		while (current != this.current) {
			position += current.data.length;
			current = current.next;
		}

		position += this.currentOffset;

		return position;
	}

	public void seek(long offset) {
		if (closed) throw new IllegalStateException();

		if (offset < 0)
			throw new IndexOutOfBoundsException("value");

		// The cursor is saved so that a seek which fails leaves it unchanged.
		BufferChunk backup = this.current;
		int backupOffset = this.currentOffset;

		this.current = null;
		this.currentOffset = 0;

		long position = offset;
		BufferChunk current = this.head;
		while (current != null) {
			// An offset equal to a chunk's size lands there only on the tail chunk. On any other
			// chunk it moves on to offset 0 of the next chunk. On the tail this compares against
			// tailUsed, not the capacity, so seeking into the unwritten space of the tail is
			// rejected.
			if ((current.next != null && position < current.data.length) || (current.next == null && position <= this.tailUsed)) {
				this.current = current;
				this.currentOffset = (int)position;
				break;
			}

			// Example with chunks of 4 and 8 and tailUsed 3: seek(4) fails on the first chunk
			// because 4 < 4 is false, becomes 0 on the tail and lands there. seek(8) becomes 4 > 3
			// and throws.
			position -= current.data.length;
			current = current.next;
		}

		// An empty buffer accepts only seek(0), which leaves the cursor null.
		if (this.current == null && (this.head != null || offset != 0)) {
			this.current = backup;
			this.currentOffset = backupOffset;
			throw new IndexOutOfBoundsException("value");
		}
	}

	public void setLength(long value)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void close() throws IOException {
		close(true);
	}
	
	protected void close(boolean returnBuffers) throws IOException {
		// The flag is set before the arrays are released, so later calls fail even if releasing
		// throws.
		closed = true;
		if (returnBuffers) returnBuffers(this.head);
		this.head = null;
		this.tail = null;
		this.current = null;
	}

	public void flush() {

	}

	public void write(byte[] buffer, int offset, int count) {
		if (closed) throw new IllegalStateException();

		// The first write creates head lazily. A zero-length write on an empty buffer still
		// acquires a chunk.
		if (this.head == null) {
			this.head = newChunk();
			this.tail = this.head;
			this.tailUsed = 0;
		}

		byte[] data = this.tail.data;
		int dataLength = data.length;

		// Example: a tail of capacity 4 with tailUsed 3 takes 1 of 6 bytes. The remaining 5 go
		// into newly acquired chunks whose sizes the pool decides.
		while (count > 0) {
			if (this.tailUsed == dataLength) {
				this.tail.next = newChunk();
				this.tail = this.tail.next;
				this.tailUsed = 0;
				data = tail.data;
				dataLength = data.length;
			}

			int used = Math.min(count, dataLength - this.tailUsed);
			System.arraycopy(buffer, offset, data, this.tailUsed, used);

			offset += used;
			count -= used;
			this.tailUsed += used;
		}
	}

	public void write(int value) {
		if (closed) throw new IllegalStateException();

		if (this.head == null) {
			this.head = newChunk();
			this.tail = this.head;
			this.tailUsed = 0;
		}

		byte[] data = this.tail.data;
		int dataLength = data.length;

		if (this.tailUsed == dataLength) {
			this.tail.next = newChunk();
			this.tail = this.tail.next;
			this.tailUsed = 0;
			data = this.tail.data;
			dataLength = data.length;
		}

		// Only the low 8 bits of value are stored.
		data[this.tailUsed++] = (byte)value;
	}

	/**
	 * Returns 0, never -1, when the buffer is empty or the cursor is at the end. It may return
	 * fewer than count bytes when the written data runs out.
	 */
	public int read(byte[] buffer, int offset, int count) {
		if (closed) throw new IllegalStateException();

		int read = 0;

		if (this.current == null) {
			if (this.head == null)
				return 0;

			this.current = this.head;
			this.currentOffset = 0;
		}

		byte[] data = this.current.data;
		int dataLength = data.length;
		// The tail is read only up to tailUsed, because the rest of its array holds no written
		// data.
		if (this.current.next == null) {
			dataLength = this.tailUsed;
		}

		while (count > 0) {
			// A cursor at the end of a full chunk moves to offset 0 of the next chunk. At the end
			// of the tail, reading stops.
			if (this.currentOffset == dataLength) {
				if (this.current.next == null) {
					return read;
				}

				this.current = this.current.next;
				this.currentOffset = 0;
				data = this.current.data;
				dataLength = data.length;
				if (this.current.next == null) {
					dataLength = this.tailUsed;
				}
			}

			int used = Math.min(count, dataLength - this.currentOffset);
			System.arraycopy(data, this.currentOffset, buffer, offset, used);

			offset += used;
			count -= used;
			this.currentOffset += used;
			read += used;
		}

		return read;
	}

	public int read() {
		if (closed) throw new IllegalStateException();

		if (this.current == null) {
			if (this.head == null)
				return -1;

			this.current = this.head;
			this.currentOffset = 0;
		}

		byte[] data = this.current.data;
		int dataLength = data.length;
		if (this.current.next == null) {
			dataLength = this.tailUsed;
		}

		if (this.currentOffset == dataLength) {
			if (this.current.next == null) {
				return -1;
			}

			this.current = this.current.next;
			this.currentOffset = 0;
			data = this.current.data;
			dataLength = data.length;
			if (this.current.next == null) {
				dataLength = this.tailUsed;
			}
		}

		// Masking returns the byte as 0–255, so the byte value 0xFF is not confused with the -1
		// end marker.
		return data[this.currentOffset++] & 0xFF;
	}

	public byte[] toByteArray() {
		int count = (int)this.length();
		byte[] buffer = new byte[(int)this.length()];

		// The cursor is saved and restored, so copying every written byte leaves the reader's
		// position untouched.
		BufferChunk current = this.current;
		int currentOffset = this.currentOffset;
		this.current = this.head;
		this.currentOffset = 0;

		this.read(buffer, 0, count);

		this.current = current;
		this.currentOffset = currentOffset;

		return buffer;
	}

	public void writeTo(OutputStream stream) throws IOException {

		if (closed) throw new IllegalStateException();
		if (stream == null) throw new NullPointerException("stream");

		// Output starts from the current cursor, not from head. Bytes already read are not
		// written.
		if (this.current == null) {
			if (this.head == null)
				return;

			this.current = this.head;
			this.currentOffset = 0;
		}

		byte[] data = this.current.data;
		int dataLength = data.length;
		if (this.current.next == null) {
			dataLength = this.tailUsed;
		}

		while (true) {
			if (this.currentOffset == dataLength) {
				if (this.current.next == null) {
					return;
				}

				this.current = this.current.next;
				this.currentOffset = 0;
				data = this.current.data;
				dataLength = data.length;
				if (this.current.next == null) {
					dataLength = this.tailUsed;
				}
			}

			int count = dataLength - this.currentOffset;
			stream.write(data, this.currentOffset, count);
			// Marking the chunk as consumed makes the next pass either advance to the next chunk
			// or return at the tail. The cursor is left at the end.
			this.currentOffset = dataLength;
		}
	}

	private BufferChunk newChunk() {
		// Each chunk gets its array from the pool, and the new chunk is not yet linked into the
		// list.
		BufferChunk newBuffer = new BufferChunk(this);
		newBuffer.data = this.pool.acquire();
		newBuffer.next = null;

		return newBuffer;
	}

	private void returnBuffers(BufferChunk current) {

		// Arrays from a DoublingBufferPool are never released back.
		if (this.pool instanceof DoublingBufferPool)
			return;

		while (current != null) {
			this.pool.release(current.data);
			current = current.next;
		}
	}

}
