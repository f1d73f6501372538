/*
 * Holds four int edges, stored in constructor order: left, top, right, bottom.
 */
package com.miretia.spreadsheet;

class zzb{
	int zzaInternal, zzbInternal, zzcInternal, zzdInternal;
	
	public zzb(int left, int top, int right, int bottom){
		this.zzaInternal = left;
		this.zzbInternal = top;
		this.zzcInternal = right;
		this.zzdInternal = bottom;
	}
}
