/*
 * Builds and serves the styles read from a stylesheet part. The constructor adds defaults so that
 * index 0 exists in every list that getItem reads, overwrites the first border and fill, converts
 * the differential formats through the CellStyleCollection, resets that collection and installs
 * the Normal style. Cell formats and styles are then created lazily and cached in two lists whose
 * slots match cellFormats and cellStyleFormats. Out-of-range indexes fall back to slot 0 through
 * getItem. createCellFormat leaves a component null when the cell format inherits it unchanged
 * from its parent style format.
 */
package com.miretia.spreadsheet.internal.openxml.zzb;

import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.BuiltInCellStyleName;
import com.miretia.spreadsheet.CellStyleCollection;
import com.miretia.spreadsheet.FillPatternStyle;
import com.miretia.spreadsheet.Style;
import com.miretia.spreadsheet.internal.styles.ColorType;
import com.miretia.spreadsheet.internal.styles.zzal;
import com.miretia.spreadsheet.internal.styles.zzao;
import com.miretia.spreadsheet.internal.styles.zzaq;
import com.miretia.spreadsheet.internal.styles.zzar;
import com.miretia.spreadsheet.internal.styles.zzas;
import com.miretia.spreadsheet.internal.styles.zzbc;
import com.miretia.spreadsheet.internal.styles.zze;
import com.miretia.spreadsheet.internal.styles.zzi;
import com.miretia.spreadsheet.internal.styles.zzm;
import com.miretia.spreadsheet.internal.styles.zzt;
import com.miretia.spreadsheet.internal.styles.zzw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/**
 * Represents stylesheet containing all styles information.
 */
public final class zzb {

	/**
	 * Keyed by format id; ids missing here are answered by zzdInternal(int) without being added.
	 */
	private Map<Integer, zzal> namedFormats;
	private List<com.miretia.spreadsheet.internal.styles.zzb> baseFormats;
	private List<zzw> fonts;
	private List<zze> borders;
	private List<zzt> fills;
	private List<zzas> numberFormats;
	private List<zzj> cellFormats;
	private List<zza> cellStyleFormats;
	private List<zzi> differentialFormats;

	/**
	 * One slot per format, built at construction; getStyles and the getters treat a null slot as
	 * not yet created.
	 */
	private List<zzi> cellFormatCache;
	private List<Style> cellStyleCache;

	private CellStyleCollection collection;

	/**
	 * Initializes an empty instance of the {@code StyleSheet} class.
	 */
	public zzb(CellStyleCollection branch) {
		// Every list starts empty and is filled with defaults by the main constructor;
		// usedStyleNames and options are passed as null.
		this(null, null, null, null, null, null, null, null, null, null, null, branch);
	}

	/**
	 * Initializes an instance of the {@code StyleSheet} class.
	 */
	public zzb(Map<Integer, zzal> namedFormats, List<com.miretia.spreadsheet.internal.styles.zzb> baseFormats, List<zzw> fonts,
					  List<zze> borders, List<zzt> fills, List<zzas> numberFormats,
					  List<zzj> cellFormats, List<zza> cellStyleFormats,
					  List<zzi> differentialFormats,
					  int[] usedStyleNames,
					  com.miretia.internal.openxml.zza.zzc options, CellStyleCollection branch) {
		if (namedFormats == null) {
			namedFormats = new HashMap<>();
		}

		if (baseFormats == null) {
			baseFormats = new ArrayList<>();
		}
		// Ensures index 0 exists, because getItem falls back to it for any out-of-range index.
		if (baseFormats.size() <= 0) {
			baseFormats.add(new com.miretia.spreadsheet.internal.styles.zzb());
		}

		if (fonts == null) {
			fonts = new ArrayList<>();
		}
		// A default font is added only when none were read.
		if (fonts.size() <= 0) {
			zzw font = new zzw();
			font.zzaInternal("Calibri");
			font.zzfInternal(Optional.of(11.0));
			font.zzeInternal(Optional.of(new zzm(ColorType.THEME, 1, 0.0d)));
			fonts.add(font);
		}
		// Every font, read or default, gets a name and a size when it lacks them.
		for (zzw font : fonts) {
			if (font.zzaInternal() == null) {
				font.zzaInternal("Calibri");
			}
			if (!font.zzhInternal().isPresent()) {
				font.zzfInternal(Optional.of(11.0));
			}
		}

		if (borders == null) {
			borders = new ArrayList<>();
		}
		// The placeholder only makes slot 0 exist, because the set below overwrites slot 0 even
		// when a border was read there.
		if (borders.size() <= 0) {
			borders.add(null);
		}
		zze border = new zze();
		border.zzaInternal(Optional.of(zzbc.zzaInternal));
		border.zzbInternal(Optional.of(zzbc.zzaInternal));
		border.zzcInternal(Optional.of(zzbc.zzaInternal));
		border.zzdInternal(Optional.of(zzbc.zzaInternal));
		border.zzeInternal(Optional.of(zzbc.zzaInternal));
		borders.set(0, border);

		if (fills == null) {
			fills = new ArrayList<>();
		}
		// Slot 0 likewise always ends up as a fill whose pattern is NONE, replacing any fill read
		// at that position.
		if (fills.size() <= 0) {
			fills.add(null);
		}
		zzt fill = new zzt();
		zzaq patternFill = new zzaq();
		patternFill.zzaInternal(Optional.of(FillPatternStyle.NONE));
		fill.zzaInternal(patternFill);
		fills.set(0, fill);

		if (numberFormats == null) {
			numberFormats = new ArrayList<>();
		}
		if (numberFormats.size() <= 0) {
			numberFormats.add(new zzas());
		}

		if (cellFormats == null) {
			cellFormats = new ArrayList<>();
		}
		if (cellFormats.size() <= 0) {
			zzj cellFormat = new zzj();
			cellFormat.zzlInternal(Optional.of(0));
			cellFormats.add(cellFormat);
		}

		if (cellStyleFormats == null) {
			cellStyleFormats = new ArrayList<>();
		}
		// A default style format gets built-in id 0, which getNormalStyle later picks as Normal.
		if (cellStyleFormats.size() <= 0) {
			zza cellStyleFormat = new zza();
			cellStyleFormat.zzbInternal(Optional.of(0));
			cellStyleFormats.add(cellStyleFormat);
		}

		// The list passed in is changed in place, each format being replaced by what the
		// collection's zzaInternal returns. A null list stays null, and zzbInternal(int) then
		// returns null for every index.
		if (differentialFormats != null) {
			for (int i = 0; i < differentialFormats.size(); i++) {
				zzi differentialFormat = differentialFormats.get(i);
				differentialFormat.zzaInternal(branch
						.zzgInternal()
						.zzpInternal());
				differentialFormats
						.set(i, branch
								.zzaInternal()
								.zzaInternal(differentialFormat));
			}
		}

		this.namedFormats = namedFormats;
		this.baseFormats = baseFormats;
		this.fonts = fonts;
		this.borders = borders;
		this.fills = fills;
		this.numberFormats = numberFormats;
		this.cellFormats = cellFormats;
		this.cellStyleFormats = cellStyleFormats;
		this.differentialFormats = differentialFormats;

		// The caches are sized once here, so the format lists must not grow afterwards.
		this.cellFormatCache = zzn.zzaInternal(this.cellFormats.size());
		this.cellStyleCache = zzn.zzaInternal(this.cellStyleFormats.size());

		this.collection = branch;
		// The read styles replace those the workbook starts with, its own Normal style included.
		this.collection.zzjInternal();
		this.collection.zzbInternal().zzbInternal(usedStyleNames);
		this.collection.zzaInternal(differentialFormats);
		this.collection.zzaInternal(options);
		// This comes last because getNormalStyle reads cellStyleFormats and writes into
		// cellStyleCache, both assigned above.
		this.collection.zzaInternal(getNormalStyle());
	}

	/**
	 * Gets style under {@code Normal} name, {@code 0} built-in identifier or for first item in the list.
	 */
	private Style getNormalStyle() {
		// The search runs in three steps: built-in id 0 first, then the name "Normal" regardless
		// of case, then slot 0. For formats [name "Heading", built-in id 0] the result is index 1.
		int index = -1;
		for (int i = 0; i < cellStyleFormats.size(); i++) {
			if (cellStyleFormats.get(i).zzbInternal().equals(Optional.of(0))) {
				index = i;
				break;
			}
		}

		if (index < 0) {
			for (int i = 0; i < cellStyleFormats.size(); i++) {
				if (zzaw.zzbInternal(
						cellStyleFormats.get(i).zzeInternal(), "Normal")) {
					index = i;
					break;
				}
			}
		}

		if (index < 0) {
			index = 0;

			zza zeroCellStyle = cellStyleFormats.get(index);

			assert !zeroCellStyle.zzbInternal().isPresent();
			assert zeroCellStyle.zzeInternal() == null;

			// With no match, slot 0 is given the NORMAL built-in id so that its name resolves
			// through getStyleName.
			zeroCellStyle.zzbInternal(Optional.of(BuiltInCellStyleName.NORMAL.getValue()));
		}

		assert index >= 0;
		Style normalStyle = createStyle(cellStyleFormats.get(index));
		// Caching it means getCachedStyle returns this same object for that slot.
		cellStyleCache.set(index, normalStyle);
		return normalStyle;
	}

	/**
	 * Gets cell format information under the specified index.
	 */
	public zzi zzaInternal(int index) {
		// The holder lets getItem return the index it actually used. With 3 cell formats, index 7
		// becomes 0, so the format is built from and cached in slot 0.
		com.miretia.internal.core.zzal<Integer> indexParam = new com.miretia.internal.core.zzal<>(index);
		zzi format = getItem(cellFormatCache, indexParam);
		index = indexParam.zzaInternal();

		if (format == null) {
			cellFormatCache.set(index, format = createCellFormat(cellFormats.get(index)));
		}
		return format;
	}

	/**
	 * Gets differential format information under the specified index.
	 */
	public zzi zzbInternal(int index) {
		// The assertion runs only with assertions enabled; otherwise a bad index or a missing list
		// gives null.
		assert differentialFormats != null && index >= 0 && index < differentialFormats.size() :
				String.format(Locale.ROOT,"Differential format under index %1$s is not contained in style sheet.", index);

		return differentialFormats != null && index >= 0 && index < differentialFormats.size() ?
				differentialFormats.get(index) : null;
	}

	/**
	 * Adds styles to the the cell style collection.
	 */
	public void zzaInternal() {
		// A style is skipped when its zzgInternal() is non-null, when its name is already in the
		// collection, or when zzhInternal() holds and collection.zzaInternal(name) is true.
		for (Style style : getStyles()) {
			if (style.zzgInternal() != null) {
				continue;
			}

			if (collection.contains(style.getName()) ||
				style.zzhInternal() && collection.zzaInternal(style.getName())) {
				continue;
			}

			collection.zzaInternal(style);
		}
	}

	/**
	 * Gets style information.
	 */
	private Iterable<Style> getStyles() {
		List<Style> styles = zzn.zzaInternal();

		// A slot that is still empty is built only when its format's zzaInternal() value is
		// present; other empty slots are left out of the result.
		for (int i = 0; i < cellStyleCache.size(); i++) {
			Style style = cellStyleCache.get(i);
			if (style != null) {
				styles.add(style);
			} else if (cellStyleFormats.get(i).zzaInternal().isPresent()) {
				style = createStyle(cellStyleFormats.get(i));
				// When zzlInternal() holds, the style is cached only if zzmInternal() or the
				// hidden flag is set, so an uncached one is built afresh on the next call;
				// otherwise it is always cached.
				if (style.zzlInternal()) {
					style.zzaInternal(style.isHidden());

					// Cache only if flagged or hidden.
					if (style.zzmInternal() || style.isHidden()) {
						cellStyleCache.set(i, style);
					}
					styles.add(style);
				} else {
					cellStyleCache.set(i, style);
					styles.add(cellStyleCache.get(i));
				}
			}
		}

		return styles;
	}

	/**
	 * Creates cell format based on specific information.
	 */
	private zzi createCellFormat(zzj cellFormat) {
		// With zzgInternal() true there is no parent; otherwise the parent is the style format at
		// zztInternal(), or 0 when that is empty, clamped by getItem.
		zza cellStyleFormat = cellFormat.zzgInternal() ? null :
				getItem(cellStyleFormats, cellFormat.zztInternal().orElse(0));

		zzi format = new zzi();

		// Each component follows one rule: it is null when a parent exists, its apply flag is not
		// exactly Optional.of(true) and its id equals the parent's. For example, a font id of 2 in
		// both with no apply flag leaves the font null, while an apply flag of true looks up
		// fonts[2].
		format.zzaInternal(cellStyleFormat != null && !cellFormat.zznInternal().equals(Optional.of(true)) &&
				cellFormat.zzhInternal() == cellStyleFormat.zzhInternal() ? null :
				zzdInternal(cellFormat.zzhInternal()));
		format.zzbInternal(cellStyleFormat != null && !cellFormat.zzoInternal().equals(Optional.of(true)) &&
				cellFormat.zziInternal() == cellStyleFormat.zziInternal() ? null :
				getItem(baseFormats, cellFormat.zziInternal()));
		format.zzaInternal(cellStyleFormat != null && !cellFormat.zzpInternal().equals(Optional.of(true)) &&
				cellFormat.zzjInternal() == cellStyleFormat.zzjInternal() ? null :
				getItem(fonts, cellFormat.zzjInternal()));
		format.zzbInternal(cellStyleFormat != null && !cellFormat.zzqInternal().equals(Optional.of(true)) &&
				cellFormat.zzkInternal() == cellStyleFormat.zzkInternal() ? null :
				getItem(borders, cellFormat.zzkInternal()));
		format.zzaInternal(cellStyleFormat != null && !cellFormat.zzrInternal().equals(Optional.of(true)) &&
				cellFormat.zzlInternal() == cellStyleFormat.zzlInternal() ? null :
				getItem(fills, cellFormat.zzlInternal()));
		format.zzaInternal(cellStyleFormat != null && !cellFormat.zzsInternal().equals(Optional.of(true)) &&
				cellFormat.zzmInternal() == cellStyleFormat.zzmInternal() ? null :
				getItem(numberFormats, cellFormat.zzmInternal()));
		format.zzaInternal(cellFormat.zzuInternal().orElse(false));

		// A style is attached only when a parent style format was found.
		format.zzaInternal(cellStyleFormat == null ? null : getCachedStyle(cellFormat.zztInternal().orElse(0)));

		// The object returned by the collection, not the local format, is what callers and the
		// cache receive.
		return collection.zzaInternal().zzaInternal(format);
	}

	/**
	 * Gets cached style under the specified index, creating it if needed.
	 */
	private Style getCachedStyle(int index) {
		// zzcInternal passes -1 here when no style matches; getItem turns that into slot 0.
		com.miretia.internal.core.zzal<Integer> layoutParam = new com.miretia.internal.core.zzal<>(index);
		Style style = getItem(cellStyleCache, layoutParam);
		index = layoutParam.zzaInternal();

		if (style == null) {
			cellStyleCache.set(index, style = createStyle(cellStyleFormats.get(index)));
		}
		return style;
	}

	/**
	 * Creates style based on specific information.
	 */
	private Style createStyle(zza styleFormat) {
		Style style = Style.zzjInternal();

		style.setName(getStyleName(styleFormat.zzbInternal(), styleFormat.zzcInternal(), styleFormat.zzeInternal()));
		// Every include flag defaults to true and hidden to false when the format leaves it unset.
		style.setIncludeNumber(styleFormat.zznInternal().orElse(true));
		style.setIncludeAlignment(styleFormat.zzoInternal().orElse(true));
		style.setIncludeFont(styleFormat.zzpInternal().orElse(true));
		style.setIncludeBorder(styleFormat.zzqInternal().orElse(true));
		style.setIncludeFill(styleFormat.zzrInternal().orElse(true));
		style.setIncludeProtection(styleFormat.zzsInternal().orElse(true));

		// The style's own format is built with no parent, since every zza returns true from
		// zzgInternal.
		style.zzaInternal(createCellFormat(styleFormat));

		style.setHidden(styleFormat.zzfInternal().orElse(false));

		return style;
	}

	/**
	 * Gets style information based on cell format index.
	 */
	public Style zzcInternal(int cellFormatId) {
		return getCachedStyle(indexOfStyle(cellFormatId));
	}

	/**
	 * Gets index of a style from cell styles sheet, or {@code -1} if none matches.
	 */
	private int indexOfStyle(int cellFormatId) {
		for (int i = 0; i < cellStyleFormats.size(); i++) {
			zza styleFormat = cellStyleFormats.get(i);
			// The first style format whose name, passed through zzc.zzaInternal, yields an id
			// equal to cellFormatId wins.
			if (zzc.zzaInternal(getStyleName(
					styleFormat.zzbInternal(), styleFormat.zzcInternal(), styleFormat.zzeInternal()))
					.zzaInternal().equals(Optional.of(cellFormatId))) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Gets named cell format information with the given identifier.
	 */
	public zzal zzdInternal(int namedFormatId) {
		if (namedFormats.containsKey(namedFormatId)) {
			return namedFormats.get(namedFormatId);
		} else {
			// The assertion checks that the id is implied; without assertions an unknown id
			// quietly maps to 0.
			assert zzao.zzaInternal(namedFormatId) :
					String.format(Locale.ROOT,"%1$s under index %2$s is not contained in style sheet nor is implied.",
							zzal.class.getName(), namedFormatId);

			// A new object is returned on each call for a missing id and is not stored in
			// namedFormats.
			zzal namedFormat = new zzal();
			namedFormat.zzaInternal(Optional
					.of(zzao.zzaInternal(namedFormatId) ? namedFormatId : 0));
			return namedFormat;
		}
	}

	/**
	 * Gets item from a collection.
	 */
	private static <TValue> TValue getItem(List<TValue> collection, com.miretia.internal.core.zzal<Integer> index) {
		assert index.zzaInternal() >= 0 && index.zzaInternal() < collection.size() :
				String.format(Locale.ROOT, "item under index %1$s is not contained in style sheet.", index.zzaInternal());

		// An out-of-range index becomes 0 and is written back into the holder. An empty list would
		// still fail at get(0), which the constructor's defaults prevent for the lists read this
		// way.
		index.zzaInternal((index.zzaInternal() >= 0 && index.zzaInternal() < collection.size()) ?
				index.zzaInternal() : 0);
		return collection.get(index.zzaInternal());
	}

	/**
	 * Gets item from a collection.
	 */
	private static <TValue> TValue getItem(List<TValue> collection, int index) {
		return getItem(collection, new com.miretia.internal.core.zzal<>(index));
	}

	/**
	 * Gets name for the style based on specific information.
	 */
	private static String getStyleName(Optional<Integer> builtinId, Optional<Integer> outlineLevel, String name) {
		// A built-in id overrides the stored name and is combined with the outline level shifted 8
		// bits: id 1 with level 2 gives 1 | 512 = 513 before the name lookup.
		if (builtinId.isPresent()) {
			name = zzar.zzbInternal(BuiltInCellStyleName.forValue(
					builtinId.get() | (outlineLevel.orElse(0) << 8)));
		}

		// Checked only with assertions enabled; otherwise an empty or null name is returned as is.
		assert !zzaw.zzaInternal(name) : "Style sheet contains style with no name.";

		return name;
	}
}
