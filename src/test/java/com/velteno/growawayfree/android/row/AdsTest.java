/*
 * Robolectric tests of the ad flow, driven through GameTestBase's controller and its idle, tap,
 * back and top helpers. They cover the menu banner served by the local adserver.AdServer with its
 * reload, hide and close rules, server failures, the interstitial from the survival result screen,
 * the remove-ads flag, and how the Amazon ad view and adaptor read server answers and parameters.
 * Helpers dig into the view tree and WebView shadows to read the loaded html and the request URL.
 * Tests share static state, which reset clears after each one.
 */
package com.velteno.growawayfree.android.row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdTargetingOptions;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.amazon.AmazonAdaptorFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class AdsTest extends GameTestBase {

	/**
	 * AdServer.reply is not cleared here, so a test that changes it must set AD again itself, as
	 * the server-failure test does.
	 */
	@After
	public void reset() {
		adserver.AdServer.body = null;
		System.clearProperty("ads.web");
		GameData.noguanggao = GameSetting.closeAd = false;
	}

	/** Idles until the condition holds, at most the given game seconds (with more real time for the request). */
	void until(BooleanSupplier c, int seconds) throws InterruptedException {
		// Each turn advances game time by 0.1 s and sleeps 40 ms of real time, so seconds=10 gives
		// at most 100 turns: 10 game seconds and about 4 real seconds for the request to answer.
		for (int n = 0; n < seconds * 10 && !c.getAsBoolean(); n++) {
			idle(0.1);
			Thread.sleep(40);
		}
		// When the loop runs out, this fails the test with a plain assertion error.
		assertTrue(c.getAsBoolean());
	}

	static RentavikAdverting ads() {
		return Main.rentavikAdverting;
	}

	/** The ad view inside an adaptor's view: wrapper, AdLayout, AmazonAdView. */
	static WebView adView(View wrapper) {
		// The casts rely on that nesting; a different layout throws ClassCastException instead of
		// returning null.
		return (WebView) ((ViewGroup) ((ViewGroup) wrapper).getChildAt(0)).getChildAt(0);
	}

	static String html(WebView v) {
		// Null when nothing has been loaded through loadDataWithBaseURL.
		return shadowOf(v).getLastLoadDataWithBaseURL() == null ? null : shadowOf(v).getLastLoadDataWithBaseURL().data;
	}

	static String url(WebView v) throws Exception {
		// Reads the private mUrl field by reflection from the direct superclass of the view's
		// runtime class.
		Field f = v.getClass().getSuperclass().getDeclaredField("mUrl");
		f.setAccessible(true);
		return (String) f.get(v);
	}

	/** The banner shown in the menu's holder, or null. */
	static View shown() {
		return ads().bannerHolder.getChildCount() == 0 ? null : ads().bannerHolder.getChildAt(0);
	}

	@Test
	public void menuBannerLoadsFromTheServerHidesWithPauseAndRefreshes() throws Exception {
		// The menu banner must appear with no tap, once the local server answers.
		until(() -> shown() != null, 10);
		WebView v = adView(shown());
		assertTrue(html(v).contains("AD 320x50"));
		String u = url(v);
		assertTrue(u, u.startsWith("https://" + adserver.AdServer.start()));
		// The appId, the 320x50 size that loadBanner puts in its params and a portrait slot must
		// reach the query, and the test flag must not.
		for (String p : new String[] { "appId=YOUR_RENTAVIK_PUBLISHER_ID", "sz=320x50", "slot=portrait" }) {
			assertTrue(u, u.contains(p));
		}
		assertFalse(u, u.contains("isTest"));

		// reloads every refresh seconds while shown
		View first = shown();
		// After 15 game seconds a reload must have swapped in a new view, and didLoad must have
		// cleared pendingBanner.
		idle(15);
		until(() -> shown() != first && ads().pendingBanner == null, 10);

		// pausing the app hides it, resuming shows it
		controller.pause().stop();
		assertEquals(View.GONE, ads().bannerHolder.getVisibility());
		View paused = shown();
		idle(20);
		assertEquals(paused, shown());
		controller.restart().start().resume();
		assertEquals(View.VISIBLE, ads().bannerHolder.getVisibility());
		idle(1);
		// Resuming lands on the pause screen; a tap on it returns to the menu, where reloads start
		// again.
		assertEquals(GamePause2.class, top().getClass());
		tap(240, 400);
		assertEquals(GameBegin2.class, top().getClass());
		idle(15);
		until(() -> shown() != paused && ads().pendingBanner == null, 10);

		// the shop closes it, its back shows it again
		tap(240, 455);
		idle(1);
		assertEquals(GameShopMent.class, top().getClass());
		assertNull(shown());
		assertFalse(ads().b_banner);
		back();
		assertEquals(GameBegin2.class, top().getClass());
		until(() -> shown() != null, 10);
	}

	@Test
	public void serverFailuresEndInFailedToLoadAndTheGameGoesOn() throws Exception {
		until(() -> shown() != null, 10);
		// Each failing reply must end with pendingBanner cleared by failedToLoad and no banner
		// shown, since setBannerType emptied the holder; b_banner stays set, so the refresh keeps
		// trying.
		for (adserver.AdServer.Reply r : new adserver.AdServer.Reply[] { adserver.AdServer.Reply.ERROR,
				adserver.AdServer.Reply.BLANK, adserver.AdServer.Reply.BROKEN }) {
			adserver.AdServer.reply = r;
			ads().setBannerType((byte) 1, "app", "zone", 15);
			assertNotNull(ads().pendingBanner);
			until(() -> ads().pendingBanner == null, 10);
			assertNull(r.name(), shown());
			assertTrue(ads().b_banner);
		}
		// With AD served again, the refresh of 15 seconds passed above must show a banner again.
		adserver.AdServer.reply = adserver.AdServer.Reply.AD;
		idle(15);
		until(() -> shown() != null, 10);
		assertEquals(GameBegin2.class, top().getClass());
	}

	/** Survival from the menu until its result screen takes taps. */
	GameStage result() throws InterruptedException {
		// (240, 315) starts Survival from the menu; 60 seconds allow for loading, and ModuleState
		// must then reach 1 before the result buttons are tapped.
		tap(240, 315);
		until(() -> top() instanceof GameStage, 60);
		GameStage s = (GameStage) top();
		until(() -> s.ModuleState == 1, 5);
		idle(0.2);
		return s;
	}

	/** The interstitial started by the last tap, or null. */
	Intent interstitial() {
		// getNextStartedActivity consumes the recorded intent, so a second call returns null
		// unless another activity was started.
		Intent i = shadowOf(controller.get()).getNextStartedActivity();
		if (i != null) {
			assertEquals(MeganetInterstitialActivity.class.getName(), i.getComponent().getClassName());
		}
		return i;
	}

	@Test
	public void resultMenuAndRetryOpenTheInterstitialAndBackReturns() throws Exception {
		result();
		// Clears earlier starts, so only the intent started by the next tap is seen.
		shadowOf(controller.get()).clearNextStartedActivities();
		// (330, 600) must open the exit module together with the interstitial.
		tap(330, 600);
		Intent i = interstitial();
		assertNotNull(i);
		assertEquals(GameExitModule.class, top().getClass());

		// the interstitial covers the game; back closes it and the game comes back
		controller.pause().stop();
		ActivityController<MeganetInterstitialActivity> ad = Robolectric.buildActivity(MeganetInterstitialActivity.class, i).setup();
		for (int a : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			ad.get().dispatchKeyEvent(new KeyEvent(a, KeyEvent.KEYCODE_BACK));
		}
		assertTrue(ad.get().isFinishing());
		ad.pause().stop().destroy();
		controller.restart().start().resume();
		idle(1);
		// The pause screen shown on return must not start a second interstitial, since
		// showInterstitial cleared GamePause2.isopenad.
		assertEquals(GamePause2.class, top().getClass());
		tap(240, 400);
		assertNull(interstitial());
		assertEquals(GameExitModule.class, top().getClass());
		back();
		assertTrue(top() instanceof GameStage);
		// (150, 600) must also start the interstitial, then end on GameMainModule.
		tap(150, 600);
		assertNotNull(interstitial());
		until(() -> top() instanceof GameMainModule, 5);
	}

	@Test
	public void afterRemoveAdsNoBannerAndNoInterstitial() throws Exception {
		// Set before restart, so the new activity starts with ads removed.
		GameData.noguanggao = true;
		restart();
		idle(2);
		assertNull(shown());
		assertFalse(ads().b_banner);
		result();
		shadowOf(controller.get()).clearNextStartedActivities();
		tap(330, 600);
		assertNull(interstitial());
		back();
		tap(150, 600);
		assertNull(interstitial());
		until(() -> top() instanceof GameMainModule, 5);
	}

	/**
	 * URL of the last request made by load.
	 */
	String lastUrl;

	/** Loads one ad into a fresh AdLayout from the given answer; the html shown, or null on failure. */
	String load(String body) throws Exception {
		adserver.AdServer.body = body;
		AdLayout l = new AdLayout(controller.get(), AdLayout.AdSize.AD_SIZE_320x50);
		String[] r = new String[1];
		l.setListener(new AdListener() {
			public void onAdLoaded(AdLayout view, AdProperties p) {
				// An empty string marks failure, so until sees a non-null result either way; load
				// turns it back into null.
				r[0] = html((WebView) l.getChildAt(0));
			}

			public void onAdFailedToLoad(AdLayout view, AdError e) {
				r[0] = "";
			}

			public void onAdExpanded(AdLayout view) {
			}

			public void onAdCollapsed(AdLayout view) {
			}
		});
		l.loadAd(new AdTargetingOptions());
		until(() -> r[0] != null, 10);
		lastUrl = url((WebView) l.getChildAt(0));
		return r[0].isEmpty() ? null : r[0];
	}

	@Test
	public void adViewReadsCreativeTypesAndTheWebAnswer() throws Exception {
		String json = "{\"status\":\"ok\",\"html\":\"<b class=\\\"ad\\\">AD</b>\",\"creativeTypes\":";
		// The html shows only when creativeTypes contains 1007: other types next to it are
		// ignored, lists without it fail, and an answer with no html field fails.
		assertEquals("<b class=\"ad\">AD</b>", load(json + "[1007]}"));
		assertEquals("<b class=\"ad\">AD</b>", load(json + "[9999,1007]}"));
		assertNull(load(json + "[9999]}"));
		assertNull(load(json + "[9999,8888]}"));
		// MRAID comes first and needs a native adapter, none here
		assertNull(load(json + "[1007,1016]}"));
		assertNull(load("{\"status\":\"ok\",\"creativeTypes\":[1007]}"));

		// With ads.web set, the answer is read from the aax_render_ad call instead of plain JSON;
		// answers with no html value, no prefix or no closing part fail. reset clears the
		// property.
		System.setProperty("ads.web", "true");
		String pre = "var a=1; aax_render_ad({\"html\":";
		assertEquals("<b class=\"ad\">AD</b>", load(pre + "\"\" <b class=\\\"ad\\\">AD</b>\"});"));
		// one '?' opens the query; site and u follow as parameters
		assertTrue(lastUrl, lastUrl.matches("[^?]+\\?[^?]+&src=400&site=[^?&]+&u=http%3A%2F%2F3pandroidapp\\.com"));
		assertNull(load(pre + "});"));
		assertNull(load("<b>AD</b>});"));
		assertNull(load(pre + "\"\" <b>AD</b>\""));
	}

	/** AmazonConfigurator through the adaptor: good parameters reach the request, bad ones are refused. */
	@Test
	public void configuratorTakesGoodParametersAndRefusesBadOnes() throws Exception {
		// Values are normalized: 300X250 becomes sz=300x250, TRUE becomes isTest=true, and an age
		// produces a uinfo parameter.
		IRentavikAdaptor a = new AmazonAdaptorFactory().create(controller.get(), "zone");
		Map<String, String> p = new HashMap<String, String>();
		p.put("appId", "app7");
		p.put("adSize", "300X250");
		p.put("testMode", "TRUE");
		p.put("age", "30");
		a.init(p, ads());
		String u = url(adView(a.getNewAd()));
		for (String s : new String[] { "appId=app7", "sz=300x250", "isTest=true", "uinfo=" }) {
			assertTrue(u, u.contains(s));
		}
		a.destroy();

		// the app's own birth date and gender count when the server sends neither
		p.remove("age");
		Map<String, String> client = new HashMap<String, String>();
		client.put("dateOfBirth", "05-03-1990");
		client.put("gender", "female");
		Map<String, Object> withClient = new HashMap<String, Object>(p);
		withClient.put("clientTargeting", client);
		a = new AmazonAdaptorFactory().create(controller.get(), "zone");
		a.init(withClient, ads());
		u = url(adView(a.getNewAd()));
		assertTrue(u, u.contains("uinfo=%7B") && u.contains("%22age%22") && u.contains("%22female%22"));
		a.destroy();

		// A size other than the allowed ones, a null size or a null appId must each make init
		// throw IllegalArgumentException; fail names the case that did not.
		String[][] bad = { { "adSize", "320x51" }, { "adSize", null }, { "appId", null } };
		for (String[] b : bad) {
			Map<String, String> q = new HashMap<String, String>(p);
			q.put(b[0], b[1]);
			try {
				new AmazonAdaptorFactory().create(controller.get(), "zone").init(q, ads());
				fail(b[0] + "=" + b[1]);
			} catch (IllegalArgumentException e) {
			}
		}
	}
}
