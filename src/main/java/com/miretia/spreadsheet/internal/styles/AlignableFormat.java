package com.miretia.spreadsheet.internal.styles;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A format whose alignment can be read, replaced, mapped to a value, or changed in place.
 */
public interface AlignableFormat extends zzae {
	AlignmentFormat getAlignment();

	void setAlignment(AlignmentFormat format);

	<TValue> TValue mapAlignment(Function<AlignmentFormat, TValue> forValue);

	void updateAlignment(Consumer<AlignmentFormat> action);
}
