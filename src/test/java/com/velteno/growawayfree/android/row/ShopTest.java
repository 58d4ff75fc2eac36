/*
 * Buys through the shop and gem shop screens by tapping an item and then Buy at fixed 480x800
 * coordinates, and checks coins, gems, stock and cannon levels in GameData, then reads them back
 * from the save. Refused buys must show the matching tip and take nothing.
 * BillingService.b_testPays decides whether a gem shop store purchase succeeds, and
 * b_testUnsupported with the locale drives the launch dialog that points to Play help.
 */
package com.velteno.growawayfree.android.row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.socoGameEngine.TextBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

/** Shop, gem shop and in-app billing, played from the menu. Coordinates as seen at 480x800. */
public class ShopTest extends GameTestBase {
	/**
	 * The Buy button, at the same place in the shop and the gem shop.
	 */
	static final int BUY_X = 205, BUY_Y = 407;

	GameShopMent openShop() throws Exception {
		// The menu's shop button; the half-second idle lets the shop load before the cast.
		tap(240, 455);
		idle(0.5);
		return (GameShopMent) top();
	}

	void buy() throws InterruptedException {
		tap(BUY_X, BUY_Y);
	}

	/** Closes the tip on top, checking it shows the given kind and ignores an early tap. */
	void closeTip(byte kind) throws Exception {
		GameTip tip = (GameTip) top();
		assertEquals(kind, tip.kind);
		// The first tap comes too soon and leaves the tip up; after 0.5 s a second tap closes it.
		tap(240, 400);
		assertSame(tip, top());
		idle(0.5);
		tap(240, 400);
		assertFalse(top() instanceof GameTip);
	}

	@SuppressWarnings("unchecked")
	static String text(TextBox box) throws Exception {
		// TextBox keeps its wrapped lines in a private field; joined with spaces, they compare
		// against GameWord text.
		Field f = TextBox.class.getDeclaredField("lines");
		f.setAccessible(true);
		return String.join(" ", (List<String>) f.get(box));
	}

	/** GameData as the save file holds it. */
	static void reload() {
		GameData.initGame();
		// A fresh GameData reading the save, so any value seen after this was written to the file.
		new GameData().loadGame();
	}

	@Test
	public void shopSellsForCoinsAndGemsSavesAndReturnsToMenu() throws Exception {
		// 1000 coins less 100 for the bomb is 900; Midas turns 10 gems into 2000 coins, 2900; the
		// slingshot's 20 and 80 gems leave 110 - 10 - 20 - 80 = 0.
		GameData.addmoney(1000);
		GameData.addgem(110);
		GameShopMent shop = openShop();
		tap(73, 520); // fire bomb, 100 coins
		assertEquals(GameWord.ItemWord[1][0], text(shop.textBox));
		buy();
		assertEquals(900, GameData.getMoney());
		assertEquals(1, GameData.getitemnum((byte) 0));
		tap(318, 620); // Midas touch, 10 gems for 2000 coins
		buy();
		assertEquals(2900, GameData.getMoney());
		tap(162, 620); // slingshot, 20 then 80 gems, then "---"
		buy();
		buy();
		assertEquals(2, GameData.B_shootbaseLv);
		assertEquals(GameWord.shootbase[1][2], text(shop.textBox));
		// A price of -1 marks the top level, so the third buy takes nothing.
		assertEquals(-1, shop.getPrice(8));
		buy();
		assertEquals(0, GameData.getGem());
		assertSame(shop, top());

		reload();
		assertEquals(2900, GameData.getMoney());
		assertEquals(1, GameData.getitemnum((byte) 0));
		assertEquals(2, GameData.B_shootbaseLv);

		back();
		assertEquals(GameBegin2.class, top().getClass());
		assertEquals(0, GameBegin2.isloading);
		assertTrue(Main.rentavikAdverting.b_banner);
	}

	@Test
	public void pricesAndRefusedPurchasesTakeNothing() throws Exception {
		GameShopMent shop = openShop();
		assertEquals(100, shop.getPrice(0));
		GameData.additem((short) 0, (short) 2);
		assertEquals(127, shop.getPrice(0)); // (100/12*2+100)*110/100
		GameData.additem((short) 0, (short) 97);
		// With 99 in stock the price reaches 999.
		assertEquals(999, shop.getPrice(0));
		GameData.additem((short) 10, (short) 5);
		assertEquals(-4, shop.getPrice(10)); // gem prices never rise
		assertEquals(-10, shop.getPrice(11));
		GameData.B_shootbaseLv2 = 2;
		assertEquals(-1, shop.getPrice(22));

		GameData.addmoney(5000);
		// 99 bombs are already held, so the stock-full tip shows.
		tap(73, 520); // fire bomb, stock full
		buy();
		closeTip(GameTip.StocksMax);
		assertEquals(5000, GameData.getMoney());
		assertEquals(99, GameData.getitemnum((byte) 0));

		// Back to 0 coins for the refused buys.
		GameData.addmoney(-5000);
		tap(151, 520); // freeze bomb, 80 coins
		buy();
		closeTip(GameTip.NotMoney);
		tap(396, 520); // restore potion, 4 gems
		buy();
		closeTip(GameTip.NotGem);
		assertEquals(0, GameData.getitemnum((byte) 1));
		assertEquals(5, GameData.getitemnum((byte) 10));
		tap(240, 620); // barriers at level 2: Buy does nothing
		buy();
		assertSame(shop, top());
	}

	@Test
	public void gemShopPaysOnlyWhenTheStorePays() throws Exception {
		// The finally resets the ad flags even when an assert fails.
		try {
			openShop();
			tap(403, 765);
			idle(0.5);
			GameGemShopMent gems = (GameGemShopMent) top();
			tap(240, 620); // 2500 gems
			assertEquals(GameWord.ItemWord2[1][4], text(gems.textBox));
			buy();
			idle(0.5);
			// With b_testPays false the store refuses and no gems are paid.
			assertEquals(0, GameData.getGem());
			assertSame(gems, top());

			BillingService.b_testPays = true;
			buy();
			idle(0.5);
			assertEquals(2500, GameData.getGem());
			tap(370, 620); // remove ads
			buy();
			idle(0.5);
			assertTrue(GameSetting.closeAd);
			// Remove ads, once owned, is priced -1.
			assertEquals(-1f, gems.getPrice(29), 0);
			reload();
			// 2500 plus 60 that come with remove ads, read back from the save.
			assertEquals(2560, GameData.getGem());
			assertTrue(GameData.noguanggao);

			back();
			assertEquals(GameShopMent.class, top().getClass());
			assertTrue(GameShopMent.huahua);
		} finally {
			GameData.noguanggao = false;
			GameSetting.closeAd = false;
		}
	}

	@Test
	public void startRestoresPurchasesOnceOrWarnsWithoutStore() throws Exception {
		Main main = controller.get();
		// The first launch shows the restore toast and stores db_initialized, so the relaunch
		// below shows no toast.
		assertEquals(main.getString(R.string.restoring_transactions), ShadowToast.getTextOfLatestToast());
		assertTrue(main.getPreferences(Context.MODE_PRIVATE).getBoolean("db_initialized", false));
		ShadowToast.reset();
		restart();
		assertEquals(0, ShadowToast.shownToastCount());

		Locale locale = Locale.getDefault();
		// Billing reports unsupported under a French Canadian locale; the finally restores both
		// for later tests.
		BillingService.b_testUnsupported = true;
		Locale.setDefault(Locale.CANADA_FRENCH);
		try {
			restart();
		} finally {
			BillingService.b_testUnsupported = false;
			Locale.setDefault(locale);
		}
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(controller.get().getString(R.string.cannot_connect_title), shadowOf(d).getTitle());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0.2);
		assertFalse(d.isShowing());
		Intent i = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The help link takes its language and country from the default locale.
		assertEquals("https://support.google.com/googleplay/?hl=fr&gl=ca", i.getDataString());
	}
}
