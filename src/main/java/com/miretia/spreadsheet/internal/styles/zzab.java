/*
 * Interns format data. One HashMap per format type maps each value to a canonical frozen instance,
 * so equal formats collapse into one shared object. Interning a cell format first interns its six
 * parts, then freezes and caches the format. setFormat stores a format on a holder and queues the
 * holder while the format is unfrozen. The queue is flushed when it reaches the capacity, and each
 * queued holder then receives the interned equal of its format.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.Style;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class zzab {
	/**
	 * Bounds only the preallocation in zzaInternal(int); it is a mutable static shared by every
	 * instance.
	 */
	public static int maxCapacity = 50000;
	
	/**
	 * Flush threshold for pending; 0 means it is unset, and addPending then sets it to 4.
	 */
	private int capacity = 0;
	
	private final ArrayList<zzk> pending = new ArrayList<zzk>();
	
	private final Map<zzt,zzt> fillCache = new HashMap<zzt,zzt>();
	private final Map<zzw,zzw> fontCache = new HashMap<zzw,zzw>();
	private final Map<zze,zze> borderCache = new HashMap<zze,zze>();
	private final Map<zzal,zzal> numberCache = new HashMap<zzal,zzal>();
	private final Map<zzas,zzas> protectionCache =
		new HashMap<zzas,zzas>();
	private final Map<zzb, zzb> colorCache = new HashMap<zzb, zzb>();
	private final Map<zzi,zzi> styleCache = new HashMap<zzi,zzi>();
	
	public int zzaInternal() {
		return this.capacity;
	}
	
	public void zzaInternal(int value) {
		// Only the preallocation is bounded by maxCapacity; the requested capacity is kept as is.
		int allocated = Math.min(value, maxCapacity);
		
		assert allocated >= 0;
		
		// Flushes first when the new bound is below the queue length; for example, with 4 pending
		// and a new value of 2, all four are interned and the list is emptied.
		if (allocated < this.pending.size())
			this.zzbInternal();
		
		// Trimming drops spare storage before the new amount is reserved, so lowering the capacity
		// can shrink the backing array.
		this.pending.trimToSize();
		this.pending.ensureCapacity(allocated);
		
		this.capacity = value;
	}
	
	public void zzaInternal(Style oldStyle, Style newStyle) {
		ArrayList<zzi> replacingStyles = new ArrayList<zzi>();
		for (Map.Entry<zzi,zzi> pair: this.styleCache.entrySet()) {
			// Matches on the style reference by identity, not by equality.
			if (pair.getKey().zzpInternal() == oldStyle)
				replacingStyles.add(pair.getKey());
		}
		
		for (zzi style: replacingStyles) {
			// Each entry is removed before setStyleFromCache and put back afterwards, so the map
			// is never keyed by an entry that was changed in place. If an equal entry already
			// exists, that entry stays and the changed instance is left out.
			this.styleCache.remove(style);
			style.setStyleFromCache(newStyle);
			if (!this.styleCache.containsKey(style))
				this.styleCache.put(style, style);
		}
	}
	
	public void setFormat(zzk target, zzi value) {
		target.zzbInternal(value);
		this.addPending(target);
	}
	
	private void addPending(zzk target) {
		assert target != null;
		
		zzi style = target.zzabInternal();
		// Null or frozen formats need no interning and are not queued.
		if (style == null || style.zzabInternal())
			return;
		
		// When the queue is full it is flushed first; with capacity 4, the fifth call interns the
		// first four, empties the list, then queues the fifth.
		if (this.pending.size() == this.zzaInternal())
			this.zzbInternal();
		
		// On the first call the capacity is 0 and the list is empty, so the flush above runs on
		// nothing before the capacity becomes 4.
		if (this.capacity == 0)
			this.zzaInternal(4);
		
		this.pending.add(target);
	}
	
	public void zzbInternal() {
		for (zzk e: this.pending) {
			zzi value = e.zzabInternal();
			// A holder whose format is now null or frozen is skipped.
			if (value == null || value.zzabInternal())
				continue;
			
			zzi flushed = zzaInternal(value);
			// The holder gets the interned equal instance, which may be a different object from
			// the one it held.
			e.zzbInternal(flushed);
		}
		
		this.pending.clear();
	}
	
	public zzi zzaInternal(zzi style) {
		// On a miss, internParts interns the style's parts before the style itself is frozen and
		// cached.
		return zzaInternal(this.styleCache, style, this::internParts);
	}
	
	public zzt zzaInternal(zzt value) {
		return zzaInternal(this.fillCache, value);
	}
	
	public zzw zzaInternal(zzw value) {
		return zzaInternal(this.fontCache, value);
	}
	
	public zze zzaInternal(zze value) {
		return zzaInternal(this.borderCache, value);
	}
	
	public zzal zzaInternal(zzal value) {
		return zzaInternal(this.numberCache, value);
	}
	
	public zzas zzaInternal(zzas value) {
		return zzaInternal(this.protectionCache, value);
	}
	
	public zzb zzaInternal(zzb value) {
		return zzaInternal(this.colorCache, value);
	}
	
	private void internParts(zzi style) {
		style.zzaInternal(this.zzaInternal(style.zzhInternal()));
		style.zzaInternal(this.zzaInternal(style.zziInternal()));
		style.zzbInternal(this.zzaInternal(style.zzlInternal()));
		style.zzaInternal(this.zzaInternal(style.zzgInternal()));
		style.zzaInternal(this.zzaInternal(style.zznInternal()));
		style.zzbInternal(this.zzaInternal(style.zzmInternal()));
		// Freezes last; freeze asserts that the style is not already frozen.
		style.freeze();
	}
	
	private static <T extends zzad> T zzaInternal(Map<T,T> cache, T value) {
		return zzaInternal(cache, value, null);
	}

	// Returns the cached equal instance, or freezes the value and caches it.
	private static <T extends zzad> T zzaInternal(Map<T,T> cache, T value, Consumer<T> onMiss) {
		// Frozen values are returned without a lookup, so a frozen value that was never cached
		// stays out of the cache.
		if (value == null || value.zzabInternal())
			return value;
		
		// The lookup uses valueEquals and the hash; two unfrozen formats with equal data resolve
		// to whichever was cached first.
		if (cache.containsKey(value))
			return cache.get(value);
		
		// The miss handler, when given, is responsible for freezing the value.
		if (onMiss != null)
			onMiss.accept(value);
		else
			value.freeze();
		
		cache.put(value, value);
		return value;
	}
}
