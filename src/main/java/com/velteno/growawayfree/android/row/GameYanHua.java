/*
 * Static particle store for firework bursts: ten slots, each holding an array of particles as {x,
 * y, vx, vy, life, random 0-2}. addyanhua fills a slot with particles spread from one point.
 * updatayanhua moves one burst per call and reports when all of its particles have run out.
 * paintyanhua draws the live particles, with optional trail lines. Callers pass one slot's array
 * to the update and paint methods.
 */
package com.velteno.growawayfree.android.row;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.socoGameEngine.GameLibrary;

public class GameYanHua {
	public static int[][][] yanhua;
	static Paint paint;
	static {
		// A null slot is free.
		yanhua = new int[10][][];

		paint = new Paint();
	}

	/**
	 * An out-of-range id takes the first free slot, or drops the burst if none is free; a valid id
	 * overwrites that slot.
	 */
	static void addyanhua(int id, int k, int x, int y, int maxspeedx, int maxspeedy, int shijian, boolean isMenu) {
		int t = -1;
		if (id < 0 || id > yanhua.length - 1) {
			for (int i = 0; i < yanhua.length; i++) {
				if (yanhua[i] == null) {
					yanhua[i] = new int[k][6];
					t = i;
					break;
				}
			}
			if (t < 0) {
				return;
			}
		} else {
			yanhua[id] = new int[k][6];
			t = id;
		}
		// Outside menus, quarters of the index range get sign pairs (-,-), (-,+), (+,-), (+,+), so
		// the burst spreads every way; e.g. k=8 gives i 0-1 up-left, 2-3 down-left, 4-5 up-right,
		// 6-7 down-right. In menus all speeds are non-negative.
		for (int i = 0; i < k; i++) {
			yanhua[t][i][0] = x;
			yanhua[t][i][1] = y;

			if (isMenu) {
				yanhua[t][i][2] = GameLibrary.getIntRandom(0, maxspeedx - 1);
				yanhua[t][i][3] = GameLibrary.getIntRandom(0, maxspeedy - 1);
			} else if (i < k / 4) {
				yanhua[t][i][2] = -GameLibrary.getIntRandom(0, maxspeedx - 1);
				yanhua[t][i][3] = -GameLibrary.getIntRandom(0, maxspeedy - 1);
			} else if (i < k / 2) {
				yanhua[t][i][2] = -GameLibrary.getIntRandom(0, maxspeedx - 1);
				yanhua[t][i][3] = GameLibrary.getIntRandom(0, maxspeedy - 1);
			} else if (i < k * 3 / 4) {
				yanhua[t][i][2] = GameLibrary.getIntRandom(0, maxspeedx - 1);
				yanhua[t][i][3] = -GameLibrary.getIntRandom(0, maxspeedy - 1);
			} else {
				yanhua[t][i][2] = GameLibrary.getIntRandom(0, maxspeedx - 1);
				yanhua[t][i][3] = GameLibrary.getIntRandom(0, maxspeedy - 1);
			}

			// Life is shijian plus GameLibrary.getIntRandom(0, 4), so particles of one burst
			// expire at slightly different times.
			yanhua[t][i][4] = GameLibrary.getIntRandom(0, 4) + shijian;
			yanhua[t][i][5] = GameLibrary.getIntRandom(0, 2);
			// A zero horizontal speed gets +1 on a roll below 33, -1 below 66, and otherwise stays
			// 0.
			if (yanhua[t][i][2] == 0) {
				int throwtemp = GameLibrary.getIntRandom(0, 99);
				if (throwtemp < 33)
					yanhua[t][i][2] += 1;
				else if (throwtemp < 66)
					yanhua[t][i][2] -= 1;
			}
		}
	}

	/**
	 * Returns true when no particle has life left, an empty array included; the position moves by
	 * the old velocity before the velocity changes.
	 */
	static boolean updatayanhua(int[][] yanhua) {
		boolean kong = true;
		for (int i = 0; i < yanhua.length; i++) {
			if (yanhua[i][4] > 0) {
				kong = false;

				int throwtemp;

				yanhua[i][0] += yanhua[i][2];
				yanhua[i][1] += yanhua[i][3];

				// Horizontal speeds beyond ±1 shrink toward zero by 1 or 2 on rolls below 66, so
				// particles slow sideways.
				if (yanhua[i][2] > 1) {// 水平大于1，就有一定概率减~
					throwtemp = GameLibrary.getIntRandom(0, 99);
					if (throwtemp < 33)
						yanhua[i][2] -= 1;
					else if (throwtemp < 66)
						yanhua[i][2] -= 2;
				} else if (yanhua[i][2] < -1) {
					throwtemp = GameLibrary.getIntRandom(0, 99);
					if (throwtemp < 33)
						yanhua[i][2] += 1;
					else if (throwtemp < 66)
						yanhua[i][2] += 2;
				}
				// Each half the time: above 4 loses 1, negative gains 2, and 0..3 gains 1, so
				// rising particles turn and fall, settling near 4; e.g. -3 goes to -1, 1, 2, 3, 4.
				if (yanhua[i][3] > 4) {// 垂直同理~
					if (GameLibrary.getIntRandom(0, 99) < 50) {
						yanhua[i][3] -= 1;
					}
				} else if (yanhua[i][3] < 0) {
					if (GameLibrary.getIntRandom(0, 99) < 50) {
						yanhua[i][3] += 2;
					}
				} else if (yanhua[i][3] < 4) {
					if (GameLibrary.getIntRandom(0, 99) < 50) { // 概率增加垂直速度~ 尽量控制不大于4~
						yanhua[i][3] += 1;
					}
				}
				// A particle at life 0 is skipped by both update and paint.
				yanhua[i][4] -= 1;
			}
		}
		return kong;
	}

	static void paintyanhua(Canvas canvas, int yanhua[][], int color, int color2, int size, boolean weiba) {
		paint.reset();
		for (int i = 0; i < yanhua.length; i++) {
			if (yanhua[i][4] <= 0)
				continue;
			// With weiba false, only the trail is left out; the particle square is still drawn.
			if (weiba) {
				// A negative color2 picks a random bright trail colour: each channel is 150 plus a
				// random 0-99, then one channel is forced to 255.
				if (color2 < 0) {
					int[] col = new int[3];
					for (int j = 0; j < 3; j++) {
						col[j] = GameLibrary.getIntRandom(0, 99) + 150;
					}
					col[GameLibrary.getIntRandom(0, 2)] = 255;
					paint.setARGB(255, col[0], col[1], col[2]);
				} else
					paint.setColor(color2);
				// Two lines one pixel apart thicken the trail, drawn from the position to the next
				// step plus half the size.
				canvas.drawLine(yanhua[i][0], yanhua[i][1], yanhua[i][0] + yanhua[i][2] + size / 2, yanhua[i][1] + yanhua[i][3] + size / 2, paint);
				canvas.drawLine(yanhua[i][0], yanhua[i][1] - 1, yanhua[i][0] + yanhua[i][2] + size / 2, yanhua[i][1] + yanhua[i][3] + size / 2 - 1, paint);
			}
			paint.setColor(color);
			// The square of side size is drawn at the next-step position x+vx, y+vy.
			canvas.drawRect(yanhua[i][0] + yanhua[i][2], yanhua[i][1] + yanhua[i][3], yanhua[i][0] + size + yanhua[i][2], yanhua[i][1] + size + yanhua[i][3], paint);
		}
	}
}
