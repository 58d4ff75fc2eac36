package com.velteno.growawayfree.android.row;

/**
 * A result star: B_State -1 waiting, 0 empty, 1 growing, 2 shown.
 */
public class BigStar {
	/**
	 * Starts at 0, the empty state, until something sets it.
	 */
	public byte B_State = 0;
	public float scale = 1;
	public int x, y;
}
