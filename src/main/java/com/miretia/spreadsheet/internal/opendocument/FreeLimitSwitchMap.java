/*
 * Holds one ordinal-indexed table for FreeLimitReachedAction, filled once at class initialization
 * with case numbers 1 to 3.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.FreeLimitReachedAction;

// Ordinal lookup table used by switch statements over FreeLimitReachedAction.
class FreeLimitSwitchMap
{
	static final int[] $SwitchMap$com$miretia$spreadsheet$FreeLimitReachedAction = new int[FreeLimitReachedAction.values().length];

	static
	{
		try
		{
			// A constant absent at run time throws NoSuchFieldError, which is caught so its slot
			// stays 0 and later constants still fill.
			$SwitchMap$com$miretia$spreadsheet$FreeLimitReachedAction[FreeLimitReachedAction.CONTINUE_AS_TRIAL.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$FreeLimitReachedAction[FreeLimitReachedAction.STOP.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
		try
		{
			$SwitchMap$com$miretia$spreadsheet$FreeLimitReachedAction[FreeLimitReachedAction.THROW_EXCEPTION.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {}
	}
}
