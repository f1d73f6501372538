/*
 * Plain mutable pair of two double values, stored in construction order.
 */
package com.miretia.spreadsheet.internal.opendocument;

class zzt
{
	double zzaInternal;
	double zzbInternal;

	public zzt(double first, double second)
	{
		this.zzaInternal = first;
		this.zzbInternal = second;
	}
}
