/*
 * Maps a style component class token to the typed accessor interface that the implementing object
 * must also implement, so callers can get, set or query a component generically. Each of the three
 * default methods compares the token by identity against the same seven classes, casts this to the
 * paired interface and calls its method. Any other token throws UnsupportedOperationException, and
 * an object lacking the paired interface fails the cast with ClassCastException.
 */
package com.miretia.spreadsheet.internal.styles;

@SuppressWarnings("unchecked")
interface zzaf {
	default <T extends zzad> T a_(Class<T> type) {
		zzad<?> result;
		
		if (type == zzw.class)
			result = ((zzy)this).zzcInternal();
		else if (type == zzt.class)
			result = ((zzv)this).zzxInternal();
		else if (type == zze.class)
			result = ((BorderFormatHolder)this).getBorderFormat();
		else if (type == zzal.class)
			result = ((zzan)this).zzvInternal();
		else if (type == zzas.class)
			result = ((zzau)this).zzzInternal();
		else if (type == zzb.class)
			result = ((zzd)this).zzaInternal();
		else if (type == zzi.class)
			result = ((zzk)this).zzabInternal();
		else
			throw new UnsupportedOperationException();
		
		// The cast is unchecked, but each branch stores the value from the getter paired with the
		// requested token, so T matches as long as each paired getter returns its own class.
		return (T)result;
	}

	default <T extends zzad> void zzaInternal(T value, Class<T> type) {
		if (type == zzw.class)
			((zzy)this).zzbInternal((zzw)value);
		else if (type == zzt.class)
			((zzv)this).zzbInternal((zzt)value);
		else if (type == zze.class)
			((BorderFormatHolder)this).setBorderFormat((zze)value);
		else if (type == zzal.class)
			((zzan)this).zzbInternal((zzal)value);
		else if (type == zzas.class)
			((zzau)this).zzbInternal((zzas)value);
		else if (type == zzb.class)
			((zzd)this).zzaInternal((zzb)value);
		else if (type == zzi.class)
			((zzk)this).zzbInternal((zzi)value);
		else
			throw new UnsupportedOperationException();
	}
	
	default <T extends zzad> boolean zzbInternal(Class<T> type) {
		boolean result;
		
		if (type == zzw.class)
			result = ((zzy)this).zzdInternal();
		else if (type == zzt.class)
			result = ((zzv)this).zzyInternal();
		else if (type == zze.class)
			result = ((BorderFormatHolder)this).isBorderFormatInherited();
		else if (type == zzal.class)
			result = ((zzan)this).zzwInternal();
		else if (type == zzas.class)
			result = ((zzau)this).zzaaInternal();
		else if (type == zzb.class)
			result = ((zzd)this).zzbInternal();
		else if (type == zzi.class)
			result = ((zzk)this).zzacInternal();
		else
			throw new UnsupportedOperationException();
		
		return result;
	}
}
