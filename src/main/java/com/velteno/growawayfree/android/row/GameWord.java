/*
 * Holds all on-screen text as static tables whose first index is the language and whose second
 * index is the text's own key (item kind, enemy kind, level, tip number). Each table is built by
 * lang9, which stores the one English value in all nine language slots, so every language reads
 * the same English text today. Screens pick their row with useLanguage, as the loading screen does
 * with loading2 and loadtip. Because the nine slots share one object, a change made through one
 * language is seen by all of them.
 */
package com.velteno.growawayfree.android.row;

/**
 * The game's text tables, indexed by language first (useLanguage; English is 1).
 */
public class GameWord {
	/**
	 * Used as the first index of every table, and each table has exactly nine slots, so a value
	 * outside 0..8 makes every lookup throw ArrayIndexOutOfBoundsException; 0 and 2..8 show the
	 * same English text, since lang9 filled each slot alike.
	 */
	public static int useLanguage = 1;

	/** fills a with en, the English entry, for every language 0..8 */
	static <T> T[] lang9(T[] a, T en) {
		// Arrays.fill stores the reference, not a copy: in the nested tables all nine slots point
		// at one inner array, so writing AchWord[3][0][1] also changes the name that language 1
		// shows.
		java.util.Arrays.fill(a, en);
		// Returning the same array lets each table be built inside its own field initializer; T
		// follows from the array passed in, so a String[9][] with a String[] value gives a
		// String[][].
		return a;
	}

	/**
	 * A flat String per language, read by the loading screen as loading2[useLanguage], unlike the
	 * keyed tables that hold a row per language.
	 */
	public static String[] loading2 = lang9(new String[9], "Loading...");
	/**
	 * Each language slot holds a one-element array, so 0 is its only valid key.
	 */
	public static String[][] GetAch = lang9(new String[9][], new String[]{"Achievement unlocked"});
	/** rows {id, name, text} */
	public static String[][][] AchWord = lang9(new String[9][][], new String[][]{
		{"0", "Selfless", "Give away what you have."},
		{"1", "Sharpshooter", "Clear a level with a 100% hit rate."},
		{"2", "Untouched", "Clear a level with the roots at full health."},
		{"3", "Star Collector", "Collect stars by clearing levels."},
		{"4", "Expert", "Master every weapon."},
		{"5", "Big Spender", "Buy items in the shop."},
		{"6", "Survivor", "Reach a high score in Survival."},
		{"7", "Prankster", "Play a trick on the enemies."},
		{"8", "Rich", "Save up a pile of coins."},
		{"9", "Warlord", "Defeat a huge number of enemies."},
		{"10", "Coin Hoarder", "Collect many special coins."},
		{"11", "Hunter", "Defeat every kind of enemy."},
	});
	/**
	 * Shop and Shop2 are single prompts per language, so they take no second index.
	 */
	public static String[] Shop = lang9(new String[9], "Welcome! Tap an item to see what it does, then tap BUY.");
	public static String[] Shop2 = lang9(new String[9], "Need more gems? Pick a pack and tap BUY.");
	/** by item kind 0..11; kind 8 reads shootbase */
	public static String[][] ItemWord = lang9(new String[9][], new String[]{
		"Fire Bomb: burns every enemy on the screen.",
		"Freeze Bomb: freezes all enemies for a few seconds.",
		"Frenzy Potion: shoot much faster for a short time.",
		"", "", "", "",
		"Tornado of Fury: a whirlwind sweeps the enemies away.",
		"",
		"Scarecrow: lures the enemies away from your roots.",
		"Restore Potion: heals your roots.",
		"Midas Touch: get 2000 coins at once.",
	});
	/** gem packs, kind 23..27 */
	public static String[][] ItemWord2 = lang9(new String[9][], new String[]{
		"A handful of 60 gems.",
		"A pouch of 150 gems.",
		"A bag of 400 gems.",
		"A chest of 1000 gems.",
		"A treasure of 2500 gems.",
	});
	/** by slingshot level 0..2 */
	public static String[][] shootbase = lang9(new String[9][], new String[]{
		"Upgrade the slingshot: every shot hits harder.",
		"Upgrade the slingshot to its top level for the hardest shots.",
		"Your slingshot is at its top level.",
	});
	/** by barrier level 0..2 */
	public static String[][] shootbase2 = lang9(new String[9][], new String[]{
		"Strengthen the barriers: your roots take more hits.",
		"Strengthen the barriers to their top level.",
		"Your barriers are at their top level.",
	});
	/** {not bought, bought} */
	public static String[][] noguanggao = lang9(new String[9][], new String[]{
		"Remove all ads from the game for good.",
		"Ads are removed. Thank you!",
	});
	/** loading tips 0..19 */
	public static String[][] loadtip = lang9(new String[9][], new String[]{
		"Tap an enemy to shoot it.",
		"Enemies that reach the roots hurt them. Keep them away!",
		"A high hit rate earns stars.",
		"Clear a level fast for a better star rating.",
		"Keep your roots healthy to earn more stars.",
		"Coins from defeated enemies buy items in the shop.",
		"Gems buy the strongest upgrades.",
		"Upgrade the slingshot to deal more damage.",
		"Strengthen the barriers so your roots last longer.",
		"A Fire Bomb burns every enemy on the screen.",
		"A Freeze Bomb stops all enemies for a while.",
		"Drink a Frenzy Potion to shoot faster.",
		"A Scarecrow lures enemies away from your roots.",
		"A Restore Potion heals your roots.",
		"Tornado of Fury sweeps the enemies away.",
		"Midas Touch gives you 2000 coins at once.",
		"In Survival, hold out as long as you can for a high score.",
		"Each new enemy you meet is added to the manual.",
		"Clear the last level of a map to open the next map.",
		"Rate the game to get free gems!",
	});
	/**
	 * The loadtip table above has 20 tips and LoadingMoudule.tipindex lists 0..19, so removing a
	 * tip without shortening tipindex makes the loading screen read past the end of the table.
	 */
	public static String[] mianze = lang9(new String[9], "Disclaimer: this game is for fun only. Its characters and events are made up; any likeness to real ones is chance. Tap to continue.");

	/** level HUD: {time, coins, wave} */
	public static String[][] LevelHud = lang9(new String[9][], new String[]{"TIME", "COINS", "WAVE"});
	/** map screen: {title of the map list, a map's name before its number} */
	public static String[][] MapWord = lang9(new String[9][], new String[]{"Select a map", "Map "});
	/** enemy manual: {title, an enemy not met yet} */
	public static String[][] ManualWord = lang9(new String[9][], new String[]{"Enemy manual", "???"});
	/** by enemy kind 0..16 */
	public static String[][] EnemyName = lang9(new String[9][], new String[]{
		"Beetle", "Ant", "Snail", "Caterpillar", "Mole", "Slug", "Locust", "Termite", "Wasp",
		"Spider", "Rat", "Crow", "Fire Ant", "Armored Beetle", "Hornet", "Boar", "Queen Bug",
	});
	/** by enemy kind 0..16 */
	public static String[][] EnemyText = lang9(new String[9][], new String[]{
		"Slow and weak; gnaws at the roots.",
		"Small and weak, but never alone.",
		"Slow, but its shell takes a hit.",
		"Eats leaves and roots alike.",
		"Digs its way toward the roots.",
		"Soft and slow; leaves a slimy trail.",
		"Hops in fast from far away.",
		"Chews through wood in no time.",
		"Flies in and stings the roots.",
		"Drops in quietly on a thread.",
		"Fast and bold. Drops a gem.",
		"Swoops down from the sky. Drops a gem.",
		"Quick, and its bite burns. Drops a gem.",
		"A heavy shell; keep shooting. Drops a gem.",
		"Fast and angry. Drops a gem.",
		"Charges at the roots. Drops a gem.",
		"The swarm's leader; very tough. Drops a gem.",
	});
	/** about panel, one line each (the first is the title) */
	public static String[][] AboutWord = lang9(new String[9][], new String[]{
		"How to play",
		"Pests march on your tree's roots.",
		"Tap a pest to shoot it.",
		"Clear each wave in time",
		"to earn coins and gems.",
		"Strong roots, good aim and a",
		"fast finish earn up to 3 stars.",
		"Spend coins and gems in the shop.",
		"Survival: last as long as you can.",
	});
	/** credits panel, one line each (the first is the title) */
	public static String[][] CreditWord = lang9(new String[9][], new String[]{
		"Credits",
		"Design and programming",
		"The development team",
		"Art",
		"The art team",
		"Music and sound",
		"The audio team",
		"Thanks for playing!",
	});
	/** exit question: {type 0, the other types} */
	public static String[][] ExitWord = lang9(new String[9][], new String[]{"Quit the game?", "Back to the map?"});
	public static String[] PauseWord = lang9(new String[9], "Paused \u2014 tap to continue");
	// (tables for added screens go above this line)
}
