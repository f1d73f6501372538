package com.miretia.spreadsheet;

class Bounds{
	/**
	 * Edges are stored as given; nothing checks that left <= right or top <= bottom.
	 */
	int left, top, right, bottom;
	
	public Bounds(int left, int top, int right, int bottom){
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
