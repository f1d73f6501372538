package com.miretia.spreadsheet.internal.styles;

/**
 * Every cast is unchecked: the caller must implement the entry interface matching the requested
 * class, or a ClassCastException follows.
 */
@SuppressWarnings("unchecked")
interface FormatAccessor {
	/**
	 * Maps a format class to the entry getter for that part; the class must match exactly, so
	 * subclasses fall through.
	 */
	default <T extends FormatValue<T>> T get(Class<T> type) {
		FormatValue<?> result;
		
		if (type == FontFormat.class)
			result = ((FontEntry)this).getFont();
		else if (type == FillFormat.class)
			result = ((FillEntry)this).getFill();
		else if (type == BorderFormat.class)
			result = ((BorderEntry)this).getBorder();
		else if (type == NumberFormat.class)
			result = ((NumberEntry)this).getNumber();
		else if (type == ProtectionFormat.class)
			result = ((ProtectionEntry)this).getProtection();
		else if (type == ColorFormat.class)
			result = ((ColorEntry)this).getColor();
		else if (type == StyleFormat.class)
			result = ((StyleEntry)this).getFormat();
		else
			throw new UnsupportedOperationException();
		
		// Safe only because each branch returns the type named by the type argument.
		return (T)result;
	}

	/**
	 * Writes go through the entry setters directly, so no interning or freezing happens here.
	 */
	default <T extends FormatValue<T>> void set(T value, Class<T> type) {
		if (type == FontFormat.class)
			((FontEntry)this).setFont((FontFormat)value);
		else if (type == FillFormat.class)
			((FillEntry)this).setFill((FillFormat)value);
		else if (type == BorderFormat.class)
			((BorderEntry)this).setBorder((BorderFormat)value);
		else if (type == NumberFormat.class)
			((NumberEntry)this).setNumber((NumberFormat)value);
		else if (type == ProtectionFormat.class)
			((ProtectionEntry)this).setProtection((ProtectionFormat)value);
		else if (type == ColorFormat.class)
			((ColorEntry)this).setColor((ColorFormat)value);
		else if (type == StyleFormat.class)
			((StyleEntry)this).setFormat((StyleFormat)value);
		else
			throw new UnsupportedOperationException();
	}
	
	/**
	 * Reports emptiness of the entry interface for the given part, not of a format value.
	 */
	default <T extends FormatValue<T>> boolean isEmpty(Class<T> type) {
		boolean result;
		
		if (type == FontFormat.class)
			result = ((FontEntry)this).isEmpty();
		else if (type == FillFormat.class)
			result = ((FillEntry)this).isEmpty();
		else if (type == BorderFormat.class)
			result = ((BorderEntry)this).isEmpty();
		else if (type == NumberFormat.class)
			result = ((NumberEntry)this).isEmpty();
		else if (type == ProtectionFormat.class)
			result = ((ProtectionEntry)this).isEmpty();
		else if (type == ColorFormat.class)
			result = ((ColorEntry)this).isEmpty();
		else if (type == StyleFormat.class)
			result = ((StyleEntry)this).isEmpty();
		else
			throw new UnsupportedOperationException();
		
		return result;
	}
}
