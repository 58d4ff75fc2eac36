package com.velteno.growawayfree.android.row;

/**
 * A colour matrix that adds a red tint.
 */
public class ColorChange {
	private float[] matrix = {
		1, 0, 0, 0, 0,
		0, 1, 0, 0, 0,
		0, 0, 1, 0, 0,
		0, 0, 0, 1, 0,
	};

	public float[] getColorMatrix() {
		// Returns the live array, so later setRed calls change it too.
		return matrix;
	}

	/** red added to every pixel, 0..255 */
	public void setRed(int red) {
		// Index 4 is the red row's offset column, a flat addition.
		matrix[4] = red;
	}
}
