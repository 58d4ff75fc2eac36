/*
 * Holds static switches and values shared across the game: feature flags, the screen size and
 * zoom, names for analytics events and the menu's background colours.
 */
package com.velteno.growawayfree.android.row;

/**
 * Build switches and shared screen values (rest-of-world build).
 */
public class GameSetting {
	/**
	 * These flags are public statics, so any class can change them while running; the values here
	 * are only the start state.
	 */
	public static boolean isIAP = true;
	public static boolean isApptantive = true;
	public static boolean isFlurry = true;
	public static boolean b_logo = true;
	public static boolean bigsize = true;
	public static boolean buybaoshi = true;
	public static boolean MODE_HTC = false;
	public static boolean openAllLevel = false;

	/** gems given for a rating */
	public static int getbaoshi = 10;

	public static String Language = "en";
	/** 480x800 until Main.start() sets the device size */
	public static int GameScreenWidth = 480;
	public static int GameScreenHeight = 800;
	public static float f_zoomx = 1, f_zoomy = 1;

	/**
	 * Shared run-time flags, false until some code sets them.
	 */
	public static boolean closeAd = false;
	public static boolean eaAbout = false;
	public static boolean isMenuToShop = false;
	public static boolean isandroidJishu = false;
	public static boolean isuniquePayingUser = false;

	// Flurry event names
	public static String androidROW = "androidROW";
	/**
	 * Changing one of these strings changes the name the event is logged under, not just the code.
	 */
	public static String levelStart = "levelStart";
	public static String levelComplete = "levelComplete";
	public static String levelFail = "levelFail";
	public static String purchaseMadeIAP = "purchaseMadeIAP";
	public static String purchaseMadeShop = "purchaseMadeShop";
	public static String uniquePayingUser = "uniquePayingUser";
	public static String upgradeSlingshotL1 = "upgradeSlingshotL1";
	public static String upgradeSlingshotL2 = "upgradeSlingshotL2";
	public static String upgradeBarriersL1 = "upgradeBarriersL1";
	public static String upgradeBarriersL2 = "upgradeBarriersL2";

	/** menu background gradient {top, bottom} */
	public static int[][] selectBgColor = {{0xff7ec8f0, 0xfff4f0c0}};
}
