/*
 * Parses text holding several references separated by commas, semicolons or spaces into an ordered
 * list of zzf items, and renders the list back joined by a chosen separator. Splitting ignores
 * separators inside double quotes, apostrophes or brackets. Each part is parsed through
 * zzf.zzbInternal against an optional current worksheet, and space-separated constants are joined
 * back into one constant. The instance methods give indexed access, removal, appending and
 * iteration over the same backing list.
 */
package com.miretia.spreadsheet.internal.excelreference;

import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzbc;
import com.miretia.spreadsheet.AbstractRange;
import com.miretia.spreadsheet.DefinedName;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelWorksheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class zzh implements Iterable<zzf>
{
	/**
	 * iterator() exposes this ArrayList's own iterator, so removing through it changes the list.
	 */
	private final List<zzf> references;
	
	public zzf zzaInternal(final int index) {
		return this.references.get(index);
	}

	public void setReference(final int index, final zzf value) {
		this.references.set(index, value);
	}
	
	public int zzaInternal() {
		return this.references.size();
	}
	
	public void zzbInternal(final int index) {
		this.references.remove(index);
	}

	@Override
	public Iterator<zzf> iterator() {
		return this.references.iterator();
	}
	
	public zzh() {
		this.references = new ArrayList<>();
	}
	
	/**
	 * With no current worksheet, an address without a sheet prefix does not parse as a range and
	 * ends up as a defined name, table or constant.
	 */
	public static zzh zzaInternal(final ExcelFile file, final String text) {
		return zzaInternal(file, text, null);
	}
	
	public static zzh zzaInternal(final ExcelFile file, final String text, final ExcelWorksheet currentResolvedWorksheet) {
		final zzh references = new zzh();
		// Text that zzaw.zzaInternal rejects yields an empty list, not null.
		if (zzaw.zzaInternal(text))
			return references;
		
		// Holds the character that ended the previous part: '\0' before the first part, and also
		// after the last part.
		char separator = '\0';
		for (final zzbc<String, Character> reference : splitReferences(text)) {
			boolean add = true;
			zzf lastReference = null;
			zzf parsedReference = zzf.zzbInternal(file, reference.zzaInternal(), currentResolvedWorksheet);
			// Space-separated constants are merged back into a single constant.
			if (parsedReference.zzfInternal() == ExcelReferenceType.CONSTANT && separator == ' ') {
				if (!references.references.isEmpty())
					lastReference = references.references.get(references.references.size() - 1);
				if (lastReference != null && lastReference.zzfInternal() == ExcelReferenceType.CONSTANT) {
					references.references.set(references.references.size() - 1, zzf.zzaInternal(String.format(
							Locale.ROOT,
							"%1$s %2$s",
							((zzd)lastReference).zzgInternal(),
							((zzd)parsedReference).zzgInternal())));
					add = false;
				}
			}
			
			if (add)
				references.references.add(parsedReference);
			
			// This is read after the merge decision, so it describes the gap before the next part.
			separator = reference.zzbInternal();
		}
		return references;
	}
	
	public void zzaInternal(final String literal) {
		zzaInternal(zzf.zzaInternal(literal));
	}
	
	public void zzaInternal(final AbstractRange range) {
		zzaInternal(zzf.zzbInternal(range));
	}
	
	public void zzaInternal(final DefinedName definedName) {
		zzaInternal(zzf.zzaInternal(definedName));
	}
	
	public void zzaInternal(final zzf reference) {
		this.references.add(reference);
	}
	
	@Override
	public String toString() {
		return zzaInternal(',');
	}
	
	public String toAddressString() {
		return zzbInternal(',');
	}
	
	/**
	 * Skips null items and drops the trailing separator. Returns null, not an empty string, when
	 * nothing was written.
	 */
	public String zzaInternal(final char separator) {
		StringBuilder result = new StringBuilder();
		for (final zzf reference : this.references)
			if (reference != null)
				result.append(reference.toString()).append(separator);
		
		if (result.length() > 0)
			result.setLength(result.length() - 1);
		
		return result.length() > 0 ? result.toString() : null;
	}
	
	/**
	 * Renders ranges through zza.zziInternal instead of toString. Kinds outside the four listed
	 * add nothing.
	 */
	public String zzbInternal(final char separator) {
		StringBuilder result = new StringBuilder();
		for (final zzf reference : this.references) {
			switch (reference.zzfInternal()) {
				case CONSTANT:
					result.append(reference.toString()).append(separator);
					break;
				case ABSTRACT_RANGE:
					result.append(((zza)reference).zziInternal()).append(separator);
					break;
				case DEFINED_NAME:
					result.append(reference.toString()).append(separator);
					break;
				case TABLE:
					result.append(reference.toString()).append(separator);
					break;
				default:
					break;
			}
		}
		
		if (result.length() > 0)
			result.setLength(result.length() - 1);
		
		return result.length() > 0 ? result.toString() : null;
	}
	
	// Splits on separators that are outside quotes, apostrophes and brackets; each part keeps the separator that follows it.
	private static Iterable<zzbc<String, Character>> splitReferences(final String text) {
		final List<zzbc<String, Character>> result = zzn.zzaInternal();
		boolean quoted = false;
		boolean apostrophed = false;
		// position is the index of the last separator taken, or -1 before any; a part runs from
		// position+1 up to the current separator.
		int position = -1;
		int bracketCount = 0;
		for (int index = 0; index < text.length(); index++) {
			char c = text.charAt(index);
			switch (c) {
				case ',':
				case ';':
				case ' ':
					// A separator inside a quote or bracket belongs to the current reference, such
					// as the comma in SUM(A1,B1).
					if (quoted || apostrophed || bracketCount != 0)
						continue;
		
					// Empty gaps are dropped, but position still advances. In "A, B", A carries
					// ',' and the empty gap before the space vanishes, so B is not merged with A.
					// Runs of spaces likewise act as one.
					if (index - 1 - position > 0)
						result.add(new zzbc<>(zzaw.zzaInternal(text, position + 1, index - 1 - position), c));
					
					position = index;
					break;
				case '[':
				case '(':
					bracketCount++;
					break;
				case ']':
				case ')':
					bracketCount--;
					break;
				case '"':
					// A double quote inside apostrophes, or an apostrophe inside double quotes,
					// leaves the quoting state as it is.
					if (apostrophed)
						continue;
					
					quoted = !quoted;
					break;
				case '\'':
					if (quoted)
						continue;
					
					apostrophed = !apostrophed;
					break;
				default:
					break;
			}
		}
		
		// The remaining tail is added with '\0' as its separator.
		if (text.length() - 1 - position > 0)
			result.add(new zzbc<>(zzaw.zzaInternal(text, position + 1, text.length() - 1 - position), '\0'));
		
		return result;
	}
}
