package com.velteno.growawayfree.android.row;

import com.socoGameEngine.GameLibrary;

/**
 * A touch area of w x h placed at (x, y) by anchor; i_index says what it does, i_r is a draw
 * offset used for bobbing.
 */
public class GameButton {
	public int i_index;
	public int x, y, w, h;
	public int anchor;
	public int i_r;

	public GameButton(int _index, int _x, int _y, int _w, int _h, int _anchor) {
		i_index = _index;
		x = _x;
		y = _y;
		w = _w;
		h = _h;
		anchor = _anchor;
	}

	private int getLeft() {
		// getAnchor gives the offset from the anchor point to the top-left corner. Anchor 4 places
		// (x, y) at the centre.
		return x + (int) GameLibrary.getAnchor(w, h, anchor)[0];
	}

	private int getTop() {
		return y + (int) GameLibrary.getAnchor(w, h, anchor)[1];
	}

	/**
	 * Hit test in screen pixels against the anchored w x h rectangle.
	 */
	public boolean getTouch(float _x, float _y) {
		return Library2.CollisionTest(_x, _y, getLeft(), getTop(), getLeft() + w, getTop() + h);
	}

	public int getCircleX() {
		return getLeft() + w / 2;
	}

	public int getCircleY() {
		return getTop() + h / 2;
	}
}
