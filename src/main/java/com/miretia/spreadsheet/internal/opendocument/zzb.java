/*
 * Holds per-document serialization state: an integer value and a trial decision. The trial
 * decision is made once, from the document's free-limit action, and when the trial continues it
 * also creates a Random for later use.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.SpreadsheetInfo;
import com.miretia.spreadsheet.internal.zzaw;

import java.util.Optional;
import java.util.Random;

public final class zzb
{
	public static final String zzaInternal = zzaw.zzaInternal(new String[] { "TR", "IAL" });

	private Random random;

	public final Random zzaInternal()
	{
		// This stays null until zzcInternal has chosen CONTINUE_AS_TRIAL.
		return this.random;
	}
	private void setRandom(Random value)
	{
		this.random = value;
	}
	private ExcelFile getDocument()
	{
		return this.document;
	}
	private int value;

	public final int zzbInternal()
	{
		return this.value;
	}
	public final void zzaInternal(int value)
	{
		this.value = value;
	}

	private ExcelFile document;

	private Optional<Boolean> trialAccepted = Optional.empty();

	public zzb(ExcelFile document)
	{
		this.document = document;
	}

	public boolean zzcInternal()
	{
		// The decision is cached, so the free-limit action is looked up only on the first call for
		// each instance.
		if (!this.trialAccepted.isPresent())
		{
			switch (SpreadsheetInfo.getFreeLimitReachedAction(getDocument()))
			{
				case CONTINUE_AS_TRIAL:
					this.trialAccepted = Optional.of(true);
					// A new Random is created only on the continue path; the STOP path leaves it
					// null.
					setRandom(new Random());
					break;
				case STOP:
					// STOP makes this and every later call return false without asking again.
					this.trialAccepted = Optional.of(false);
					break;
				case THROW_EXCEPTION:
					SpreadsheetInfo.throwFreeLimitReached();
					break;
				default:
					break;
			}
		}

		return this.trialAccepted.get();
	}
}
