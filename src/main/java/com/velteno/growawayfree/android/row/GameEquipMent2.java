package com.velteno.growawayfree.android.row;

/**
 * State of the equipment screen shared with the shop.
 */
public class GameEquipMent2 {
	public static byte isloading = 0;
	public static boolean huahua = true;

	/** clamps the equipped counts to the stock */
	public static void initnum() {
		// Delegates to GameData. This class keeps no stock of its own.
		GameData.initequitem();
	}
}
