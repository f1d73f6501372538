package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.Style;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Interns format values so equal fills, fonts, borders and other parts share one frozen instance;
 * style entries are queued and interned in batches.
 */
public final class FormatCache {
	/**
	 * Caps only the list preallocation in setCapacity; pending entries are flushed when their
	 * count reaches the requested capacity, not this cap.
	 */
	public static int maxCapacity = 50000;
	
	private int capacity = 0;
	
	private final ArrayList<StyleEntry> pending = new ArrayList<StyleEntry>();
	
	private final Map<FillFormat,FillFormat> fillCache = new HashMap<FillFormat,FillFormat>();
	private final Map<FontFormat,FontFormat> fontCache = new HashMap<FontFormat,FontFormat>();
	private final Map<BorderFormat,BorderFormat> borderCache = new HashMap<BorderFormat,BorderFormat>();
	private final Map<NumberFormat,NumberFormat> numberCache = new HashMap<NumberFormat,NumberFormat>();
	private final Map<ProtectionFormat,ProtectionFormat> protectionCache =
		new HashMap<ProtectionFormat,ProtectionFormat>();
	private final Map<ColorFormat, ColorFormat> colorCache = new HashMap<ColorFormat, ColorFormat>();
	private final Map<StyleFormat,StyleFormat> styleCache = new HashMap<StyleFormat,StyleFormat>();
	
	public int getCapacity() {
		return this.capacity;
	}
	
	public void setCapacity(int value) {
		// Only the preallocation is bounded by maxCapacity; the requested capacity is kept as is.
		int allocated = Math.min(value, maxCapacity);
		
		assert allocated > 0;
		
		// Flushing first keeps the queue no longer than the new capacity, so addPending's equality
		// check can still trigger.
		if (allocated < this.pending.size())
			this.flushPending();
		
		this.pending.trimToSize();
		this.pending.ensureCapacity(allocated);
		
		// Stored uncapped; for example a request of 80000 allocates room for 50000 but flushes at
		// 80000 entries.
		this.capacity = value;
	}
	
	/**
	 * Rehashes affected keys: changing a key's style while it sits in the map would leave it under
	 * a stale hash and make it unreachable.
	 */
	public void replaceStyle(Style oldStyle, Style newStyle) {
		ArrayList<StyleFormat> replacingStyles = new ArrayList<StyleFormat>();
		for (Map.Entry<StyleFormat,StyleFormat> pair: this.styleCache.entrySet()) {
			if (pair.getKey().getStyle() == oldStyle)
				replacingStyles.add(pair.getKey());
		}
		
		for (StyleFormat style: replacingStyles) {
			this.styleCache.remove(style);
			style.setStyle(newStyle);
			// After the swap the key may now equal an existing entry; the existing one is kept and
			// the duplicate dropped.
			if (!this.styleCache.containsKey(style))
				this.styleCache.put(style, style);
		}
	}
	
	public void setFormat(StyleEntry target, StyleFormat value) {
		target.setFormat(value);
		this.addPending(target);
	}
	
	private void addPending(StyleEntry target) {
		assert target != null;
		
		StyleFormat style = target.getFormat();
		// Frozen formats are already interned or shared, so only mutable ones need queuing.
		if (style == null || style.isFrozen())
			return;
		
		if (this.pending.size() == this.getCapacity())
			this.flushPending();
		
		// The first add on a fresh cache starts with capacity 4, so the zero-capacity check above
		// flushes an empty queue once and then stops firing.
		if (this.capacity == 0)
			this.setCapacity(4);
		
		this.pending.add(target);
	}
	
	public void flushPending() {
		for (StyleEntry e: this.pending) {
			StyleFormat value = e.getFormat();
			// The same format object may be queued by several entries; once the first is interned
			// and frozen, later ones skip it.
			if (value == null || value.isFrozen())
				continue;
			
			StyleFormat flushed = intern(value);
			e.setFormat(flushed);
		}
		
		this.pending.clear();
	}
	
	public StyleFormat intern(StyleFormat style) {
		return intern(this.styleCache, style, this::internParts);
	}
	
	public FillFormat intern(FillFormat value) {
		return intern(this.fillCache, value);
	}
	
	public FontFormat intern(FontFormat value) {
		return intern(this.fontCache, value);
	}
	
	public BorderFormat intern(BorderFormat value) {
		return intern(this.borderCache, value);
	}
	
	public NumberFormat intern(NumberFormat value) {
		return intern(this.numberCache, value);
	}
	
	public ProtectionFormat intern(ProtectionFormat value) {
		return intern(this.protectionCache, value);
	}
	
	public ColorFormat intern(ColorFormat value) {
		return intern(this.colorCache, value);
	}
	
	/**
	 * Parts are interned before the style freezes so the style's hash and equality rest on shared
	 * frozen parts.
	 */
	private void internParts(StyleFormat style) {
		style.setFont(this.intern(style.getFont()));
		style.setFill(this.intern(style.getFill()));
		style.setBorder(this.intern(style.getBorder()));
		style.setNumber(this.intern(style.getNumber()));
		style.setProtection(this.intern(style.getProtection()));
		style.setColor(this.intern(style.getColor()));
		style.freeze();
	}
	
	private static <T extends FormatValue<T>> T intern(Map<T,T> cache, T value) {
		return intern(cache, value, null);
	}

	// Returns the cached equal instance, or freezes the value and caches it.
	private static <T extends FormatValue<T>> T intern(Map<T,T> cache, T value, Consumer<T> onMiss) {
		if (value == null || value.isFrozen())
			return value;
		
		// Uses the stored instance so every caller holds the first equal value; the argument stays
		// unfrozen and is dropped.
		if (cache.containsKey(value))
			return cache.get(value);
		
		// Freezing before put fixes the hash used as the map key; a later change would strand the
		// entry.
		if (onMiss != null)
			onMiss.accept(value);
		else
			value.freeze();
		
		cache.put(value, value);
		return value;
	}
}
