/*
 * Writes the workbook's main part for one save. A static entry point builds a writer and returns
 * the result of the inherited zzhInternal run. The part name comes from the save type, or, when
 * there is none, from the preserved part name. The override taking a writer emits the workbook
 * element in a fixed child order, then adds relationships for shared strings, styles and theme.
 * Raw attributes and elements kept in the preservation object are written back at fixed points.
 * Sheet ids, views, protection and calculation settings come from the workbook model.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.openxml.io.packaging.zza;
import com.miretia.internal.openxml.io.packaging.zzc;
import com.miretia.internal.openxml.xml.zzf;
import com.miretia.spreadsheet.DefinedName;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.ExcelWorksheetCollection;
import com.miretia.spreadsheet.SheetVisibility;
import com.miretia.spreadsheet.SpreadsheetInfo;
import com.miretia.spreadsheet.WorkbookProtection;
import com.miretia.spreadsheet.XlsxSaveOptions;
import com.miretia.spreadsheet.internal.openxml.preservation.zze;
import com.miretia.spreadsheet.internal.openxml.preservation.zzo;
import com.miretia.spreadsheet.internal.openxml.preservation.zzp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class WorkbookWriter extends zzt {

	/**
	 * Each call builds a fresh instance, so the fields below hold state for one save only.
	 * sheetPartNames is read by the same index as the worksheet collection.
	 */
	public static String zzaInternal(final zzbe saveContext, final ExcelFile workbook, final String[] sheetPartNames, final XlsxSaveOptions saveOptions)
			throws IOException {
		return new WorkbookWriter(saveContext, workbook, sheetPartNames, saveOptions).zzhInternal();
	}

	private ExcelFile workbook;
	private String[] sheetPartNames;
	private XlsxSaveOptions saveOptions;
	private zzo preservation;

	private WorkbookWriter(final zzbe saveContext, final ExcelFile workbook, final String[] sheetPartNames, final XlsxSaveOptions saveOptions) {

		super(saveContext);

		this.workbook = workbook;
		this.sheetPartNames = sheetPartNames;
		this.saveOptions = saveOptions;
		// Falls back to a new, empty preservation object when the workbook carries none, so the
		// field is set for every instance built here.
		this.preservation = (workbook.zzbInternal() instanceof zzo) ?
				((zzo) workbook.zzbInternal()) : (new zzo());
	}

	@Override protected boolean zzaInternal() { return true; }

	@Override protected zze zzbInternal() { return preservation; }

	@Override protected String zzcInternal() { return zzao.Workbook.zzjInternal(); }

	/**
	 * Two paths reuse the preserved part name, or the default workbook name when none was kept: no
	 * save type at all, and a type outside the four handled cases. Both turn '.template.' into
	 * '.sheet.', so a name holding 'a.template.b' comes out as 'a.sheet.b'.
	 */
	@Override protected String zzdInternal() {

		if (!saveOptions.getType().isPresent()) {

			String partName = ((preservation != null) && (preservation.zzbInternal() != null)) ?
					preservation.zzbInternal() : zzao.Workbook.zzcInternal();

			if (partName.contains(".template."))
				partName = partName.replace(".template.", ".sheet.");

			return partName;
		}

		// Each of the four explicit types maps straight to its fixed part name and ignores any
		// preserved name.
		switch (saveOptions.getType().get()) {

		case XLSX: return zzao.Workbook.zzcInternal();

		case XLSM: return zzao.WorkbookMacroEnabled.zzcInternal();

		case XLTX: return zzao.WorkbookTemplate.zzcInternal();

		case XLTM: return zzao.WorkbookMacroEnabledTemplate.zzcInternal();

		default: {

			String partName = ((preservation != null) && (preservation.zzbInternal() != null)) ?
					preservation.zzbInternal() : zzao.Workbook.zzcInternal();

			if (partName.contains(".template."))
				partName = partName.replace(".template.", ".sheet.");

			return partName;
		}
		}
	}

	/**
	 * Writes the workbook XML, then registers relationships. Shared strings get one only when that
	 * table is non-empty, and styles always get one. A theme relationship is added only when none
	 * of that type exists yet, so a theme already linked is not linked twice.
	 */
	@Override protected void zzaInternal(final zzf writer) {

		// Workbook.
		writeWorkbook(writer);

		// SharedStringTable.
		if (!zzfInternal().zzfInternal().isEmpty())
			zzgInternal().zzaInternal(zzao.SharedStringTable.zzeInternal(),
					zzc.zzbInternal(zzeInternal(), zzao.SharedStringTable.zzaInternal("xl")), false);

		// Styles.
		zzgInternal().zzaInternal(zzao.Styles.zzeInternal(), zzc.zzbInternal(zzeInternal(), zzao.Styles.zzaInternal("xl")), false);

		// Theme.
		if (zzgInternal().zzbInternal(zzao.Theme.zzeInternal()) == null)
			zzgInternal().zzaInternal(zzao.Theme.zzeInternal(), zzc.zzbInternal(
					zzeInternal(), zzao.Theme.zzaInternal("xl")), false);
	}

	/**
	 * The calls below run in the child order the SpreadsheetML workbook schema fixes, so moving a
	 * step can make the part invalid.
	 */
	private void writeWorkbook(final zzf writer) {

		writer.zzaInternal(zzao.Workbook.zzhInternal());
		writer.zzbInternal(zzao.Workbook.zzgInternal(), zzao.Workbook.zzdInternal());
		writer.zzbInternal(zzao.RelationshipsOffice.zzgInternal(), zzao.RelationshipsOffice.zzdInternal());

		// Namespace declarations for the workbook and relationships must be in place before any
		// child element is written.
		zzv.zzaInternal(writer, zzak.zzmInternal());

		// A preserved fileVersion element is copied raw when present and non-empty; otherwise the
		// default from zzak.zzlInternal() is written.
		writer.zzcInternal((preservation != null) && !zzaw.zzaInternal(preservation.zzaInternal()
				.zzaInternal("fileVersion")) ? preservation.zzaInternal().zzaInternal("fileVersion") :
						zzak.zzlInternal());

		writeWorkbookPr(writer);

		if ((preservation != null) && !zzaw.zzaInternal(preservation.zzaInternal()
				.zzaInternal("AlternateContent")))
			writer.zzcInternal(preservation.zzaInternal().zzaInternal("AlternateContent"));

		writeWorkbookProtection(writer);

		writeBookViews(writer);

		writeSheets(writer);

		writeExternalReferences(writer);

		// When there are no defined names, the definedNames element is left out rather than
		// written empty.
		if (workbook.getDefinedNames().size() > 0)
			writeDefinedNames(writer);

		writeCalcPr(writer);

		if (preservation != null) {

			if (!zzaw.zzaInternal(preservation.zzaInternal().zzaInternal("oleSize")))
				writer.zzcInternal(preservation.zzaInternal().zzaInternal("oleSize"));

			if (!zzaw.zzaInternal(preservation.zzaInternal().zzaInternal("customWorkbookViews")))
				writer.zzcInternal(preservation.zzaInternal().zzaInternal("customWorkbookViews"));
		}

		// Pivot caches are written when the model has caches or when preserved cache entries
		// exist.
		if ((workbook.getPivotCaches().size() > 0) || preservation.zzmInternal().size() > 0)
			writePivotCaches(writer);

		if (preservation != null) {

			if (!zzaw.zzaInternal(preservation.zzaInternal().zzaInternal("smartTagPr")))
				writer.zzcInternal(preservation.zzaInternal().zzaInternal("smartTagPr"));

			if (!zzaw.zzaInternal(preservation.zzaInternal().zzaInternal("smartTagTypes")))
				writer.zzcInternal(preservation.zzaInternal().zzaInternal("smartTagTypes"));

			if (!zzaw.zzaInternal(preservation.zzaInternal().zzaInternal("webPublishing")))
				writer.zzcInternal(preservation.zzaInternal().zzaInternal("webPublishing"));

			if (!zzaw.zzaInternal(preservation.zzaInternal().zzaInternal("fileRecoveryPr")))
				writer.zzcInternal(preservation.zzaInternal().zzaInternal("fileRecoveryPr"));

			if (!zzaw.zzaInternal(preservation.zzaInternal().zzaInternal("webPublishObjects")))
				writer.zzcInternal(preservation.zzaInternal().zzaInternal("webPublishObjects"));

			if (!zzaw.zzaInternal(preservation.zzaInternal().zzaInternal("extLst")))
				writer.zzcInternal(preservation.zzaInternal().zzaInternal("extLst"));
		}

		writer.zzbInternal(); // </workbook>
	}

	/**
	 * Writes date1904 from the model, then every preserved workbookPr attribute in the order the
	 * preservation object yields it.
	 */
	private void writeWorkbookPr(final zzf writer) {

		writer.zzaInternal("workbookPr");

		if (workbook.isUse1904DateSystem()) writer.zzbInternal("date1904",
				(Object) "1");

		if (preservation != null) {

			// Preserved workbookPr attributes are written back as-is.
			for (final Map.Entry entry : this.preservation.zzkInternal())
				writer.zzbInternal((String) entry.getKey(), entry.getValue());
		}

		writer.zzbInternal(); // </workbookPr>
	}

	private void writeWorkbookProtection(final zzf writer) {

		final WorkbookProtection ws = workbook.getProtectionSettings();
		// When neither structure nor windows is locked, no element is written, even if a password
		// hash is set.
		if (!ws.isProtectStructure() && !ws.isProtectWindows()) return;

		writer.zzaInternal("workbookProtection");
		// A non-zero legacy hash wins over the algorithm fields. It is written as uppercase hex
		// padded to four digits, so a hash of 2748 becomes "0ABC".
		if (ws.getPasswordHash() != 0)
			writer.zzbInternal("workbookPassword", (Object)
					String.format(Locale.ROOT, "%04X", ws.getPasswordHash()));
		else if (!zzaw.zzaInternal(ws.zzaInternal())) {
			// Without a legacy hash, the algorithm name, hash, salt and spin count are written
			// only when the algorithm name is non-empty.
			writer.zzbInternal("workbookAlgorithmName", (Object) ws.zzaInternal());
			writer.zzbInternal("workbookHashValue", (Object) ws.zzbInternal());
			writer.zzbInternal("workbookSaltValue", (Object) ws.zzcInternal());
			writer.zzbInternal("workbookSpinCount", (Object) ws.zzdInternal());
		}

		if (ws.isProtectStructure())
			writer.zzbInternal("lockStructure", (Object) "1");

		if (ws.isProtectWindows())
			writer.zzbInternal("lockWindows", (Object) "1");

		writer.zzbInternal(); // </workbookProtection>
	}

	private void writeBookViews(final zzf writer) {

		writer.zzaInternal("bookViews");

		writer.zzaInternal("workbookView");

		// The first-visible index is 0 when sheet 0 is visible, and -1 when no sheet is visible,
		// so firstSheet is written only for a positive index.
		int firstVisible = firstVisibleSheetIndex(workbook.getWorksheets());
		if (firstVisible > 0)
			writer.zzbInternal("firstSheet", firstVisible);

		// activeTab uses the active sheet's collection index, not its sheetId.
		writer.zzbInternal("activeTab", workbook.getWorksheets().getActiveWorksheet().getIndex());

		writer.zzbInternal(); // </workbookView>

		writer.zzbInternal(); // </bookViews>
	}

	private void writeSheets(final zzf writer) {

		writer.zzaInternal("sheets");

		// Ids are computed for every sheet, including any that the limit below leaves unwritten.
		int[] sheetIds = computeSheetIds(workbook.getWorksheets());

		// When the license check fails and zzfInternal().zzjInternal() is false, eight sheets, for
		// example, are cut to five. Sheets past the limit get no sheet element.
		int maxSheetCount = workbook.getWorksheets().size();

		// Without a valid license at most five sheets are written.
		if (!SpreadsheetInfo.zzbInternal() || (workbook.getLicenseKeyC() !=
				((workbook.getLicenseKeyA() * 31) + workbook.getLicenseKeyB())))
			if (((maxSheetCount > 5) && !zzfInternal().zzjInternal()))
				maxSheetCount = Math.min(5, maxSheetCount);

		for (int i = 0; i < maxSheetCount; i++) {

			ExcelWorksheet sheet = workbook.getWorksheets().get(i);

			// Part name of the sheet; sheets without one are not written.
			final String partName = sheetPartNames[i];
			if (partName == null) continue;

			zza partType;
			// Chart sheets are linked with the chartsheet relationship type; every other sheet
			// type uses the worksheet type.
			switch (sheet.getType()) {
			case CHART: partType = zzao.Chartsheet; break;
			default: partType = zzao.Worksheet; break;
			}

			assert partType != null;

			// The relationship is registered with the target part name resolved against
			// zzeInternal(), and the id it returns becomes the sheet's r:id.
			final String sheetRelId = zzgInternal().zzaInternal(partType.zzeInternal(),
					zzc.zzbInternal(zzeInternal(), partName), false);

			writer.zzaInternal("sheet");
			writer.zzbInternal("name", (Object) zzbk.zzbInternal(sheet.getName()));
			writer.zzbInternal("sheetId", sheetIds[i]);
			writer.zzbInternal("r:id", (Object) sheetRelId);

			// Only non-visible sheets get a state. HIDDEN maps to "hidden", and any other
			// non-visible value maps to "veryHidden".
			if (sheet.getVisibility() != SheetVisibility.VISIBLE)
				writer.zzbInternal("state", (Object)
					((sheet.getVisibility() == SheetVisibility.HIDDEN) ?
							"hidden" : "veryHidden"));

			writer.zzbInternal(); // </sheet>
		}

		writer.zzbInternal(); // </sheets>
	}

	private void writeDefinedNames(final zzf writer) {

		writer.zzaInternal("definedNames");

		for (final DefinedName definedName : workbook.getDefinedNames()) {

			// A local sheet index of -1 marks a workbook-wide name. Any other value makes the name
			// local and writes it as localSheetId.
			boolean global = true;
			int localSheetId = definedName.getLocalSheetIndex();
			if (definedName.getLocalSheetIndex() != -1)
				global = false;

			// Local names pointing past the last sheet are skipped.
			if (!global && (localSheetId >= workbook.getWorksheets().size())) continue;

			writeDefinedName(writer, definedName.getValue(),
					definedName.getLocalSheetIndex(), definedName.getName(), global);
		}

		writer.zzbInternal(); // </definedNames>
	}

	private static void writeDefinedName(final zzf writer, final String formula, final int localSheetId, final String definedNameName, boolean global) {

		writer.zzaInternal("definedName");

		writer.zzbInternal("name", (Object) definedNameName);

		if (!global)
			writer.zzbInternal("localSheetId", localSheetId);

		// Filter ranges are written hidden.
		if ("_xlnm._FilterDatabase".equals(definedNameName))
			writer.zzbInternal("hidden", true);

		// The formula is written as the element's text content, not as an attribute.
		writer.zzaInternal((Object) formula);

		writer.zzbInternal(); // </definedName>
	}

	private void writePivotCaches(final zzf writer) {

		writer.zzaInternal("pivotCaches");

		// Caches from the model get new relationships. Preserved cache entries follow, copied raw,
		// so their order after the model caches is kept.
		for (zzbg cache : zzfInternal().zzaInternal())
			writePivotCache(writer, cache.zzbInternal(), cache.zzcInternal());

		for (final String pivotCacheDefinitionPartName : preservation.zzmInternal())
			writer.zzcInternal(pivotCacheDefinitionPartName);

		writer.zzbInternal(); // </pivotCaches>
	}

	private void writePivotCache(final zzf writer, final int id, final String partName) {

		writer.zzaInternal("pivotCache");
		writer.zzbInternal("cacheId", id);

		final String relationshipId = zzgInternal().zzaInternal(
				zzao.PivotCacheDefinition.zzeInternal(),
				zzc.zzbInternal(zzeInternal(), partName), false);

		writer.zzbInternal("r:id", (Object) relationshipId);

		writer.zzbInternal(); // </pivotCache>
	}

	private void writeExternalReferences(final zzf writer) {

		// Preserved external references are written back as-is.
		if ((preservation != null) && !zzaw.zzaInternal(
				preservation.zzaInternal().zzaInternal("externalReferences")))
			writer.zzcInternal(preservation.zzaInternal().zzaInternal("externalReferences"));
	}

	/**
	 * Keeps each sheet's preserved sheetId unless an earlier sheet already took it, then numbers
	 * the rest upward from the largest kept id. For preserved ids 3, 3, none and 1, the first
	 * sheet keeps 3 and the fourth keeps 1. The second and third then get 4 and 5, giving [3, 4,
	 * 5, 1] with no repeats.
	 */
	private static int[] computeSheetIds(final ExcelWorksheetCollection sheets) {

		int maxId = 0;

		int[] ids = new int[sheets.size()];

		for (int i = 0; i < ids.length; i++)
			ids[i] = -1;

		// Used as a set of ids already taken; the stored values are never read.
		HashMap<Integer, String> takenIds = new HashMap<Integer, String>();

		for (int i = 0; i < ids.length; i++) {

			zzp preservation = (sheets.get(i).getTag() instanceof zzp) ?
					((zzp) sheets.get(i).getTag()) : null;

			if (preservation == null) continue;
			int sheetId = preservation.zzcInternal();

			if (!takenIds.containsKey(sheetId)) {
				ids[i] = sheetId;
				takenIds.put(sheetId, null);
				if (sheetId > maxId) maxId = sheetId;
			}
		}

		for (int i = 0; i < ids.length; i++)
			if (ids[i] == -1)
				ids[i] = ++maxId;

		return ids;
	}

	/**
	 * Counts the non-visible sheets at the start of the collection. Hidden, veryHidden, visible
	 * gives 2. All hidden, or an empty collection, gives -1.
	 */
	private static int firstVisibleSheetIndex(final ExcelWorksheetCollection sheets) {

		int visibleIndex = 0;
		for (int i = 0; i < sheets.size(); i++) {
			final ExcelWorksheet sheet = sheets.get(i);
			if (sheet.getVisibility() != SheetVisibility.VISIBLE)
				visibleIndex++;
			else break;
		}
		if (visibleIndex >= sheets.size()) visibleIndex = -1;

		return visibleIndex;
	}

	/**
	 * Preserved calcPr attributes are written first, then the model's iteration settings.
	 */
	private void writeCalcPr(final zzf writer) {

		writer.zzaInternal("calcPr");

			boolean hasCalcId = false;

			if (preservation != null) {

				// Each preserved attribute is copied while the loop watches for calcId, so a
				// preserved calcId blocks the default below.
				for (final Map.Entry entry : this.preservation.zzlInternal()) {
					if (!hasCalcId && zzaw.zzaInternal((String) entry.getKey(), "calcId"))
						hasCalcId = true;
					writer.zzbInternal((String) entry.getKey(), entry.getValue());
				}
			}

			// The default calcId is written only when no preserved attribute supplied one, which
			// keeps calcId from being written twice.
			if (!hasCalcId) writer.zzbInternal("calcId", (Object) "162913");

			if (workbook.getCalculationOptions().isEnableIterativeCalculation())
				writer.zzbInternal("iterate", true);

			// Only non-default iteration settings (100 iterations, 0.001 change) are written.
			if (workbook.getCalculationOptions().getMaximumIterations() != 100)
				writer.zzbInternal("iterateCount", workbook.getCalculationOptions().getMaximumIterations());

			// Uses an exact double comparison, so only a value that equals 0.001 exactly is left
			// out.
			if (workbook.getCalculationOptions().getMaximumChange() != 0.001)
				writer.zzbInternal("iterateDelta", workbook.getCalculationOptions().getMaximumChange());

		writer.zzbInternal(); // </calcPr>
	}
}
