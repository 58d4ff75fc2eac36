package com.velteno.growawayfree.android.row;

/**
 * One rotating light ray: centre, angle in degrees, size.
 */
public class ShinEffect {
	/**
	 * Public fields with no checks or limits; each starts at 0.
	 */
	public int x, y, angle, w, h;
}
