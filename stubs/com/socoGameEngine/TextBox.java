/* Stand-in for the in-house game engine com.socoGameEngine: text wrapped by words to a box. */
package com.socoGameEngine;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class TextBox {
	/** Width of the widest wrapped line. */
	public int width;
	int i_boxW, i_boxH;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	ArrayList<String> lines = new ArrayList<String>();

	public void setBoxSize(int w, int h) {
		i_boxW = w;
		i_boxH = h;
	}

	public void setDefaultColor(int color) {
		paint.setColor(color);
	}

	public void setTextSize(int size) {
		paint.setTextSize(size);
	}

	public void setString(String s) {
		lines.clear();
		width = 0;
		for (String para : s.split("\n")) {
			String line = "";
			for (String word : para.split(" ")) {
				String t = line.isEmpty() ? word : line + " " + word;
				if (!line.isEmpty() && paint.measureText(t) > i_boxW) {
					addLine(line);
					line = word;
				} else
					line = t;
			}
			addLine(line);
		}
	}

	void addLine(String line) {
		lines.add(line);
		width = Math.max(width, (int) paint.measureText(line));
	}

	/** Height of all the lines. */
	public int height() {
		return (int) (lines.size() * paint.getFontSpacing());
	}

	/** How many box heights the text takes. */
	public int page() {
		return Math.max(1, (height() + i_boxH - 1) / i_boxH);
	}

	/** Draws the lines from (x, y), the top-left of the text. */
	public void paintText(Canvas canvas, int x, int y) {
		float h = paint.getFontSpacing();
		for (int i = 0; i < lines.size(); i++)
			canvas.drawText(lines.get(i), x, y + i * h - paint.ascent(), paint);
	}
}
