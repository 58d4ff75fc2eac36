/*
 * Rebuilds Main after setting the music id to 0 so the launch is watched from its start: the logo
 * module is on top first, then within about 3.5 s the menu takes over, starts its music and puts
 * one view in the banner holder.
 */
package com.velteno.growawayfree.android.row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.socoGameEngine.GameLogo;
import com.socoGameEngine.GameMedia;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends GameTestBase {

	@Test
	public void logoGivesWayToMenuWithMusicAndBanner() throws Exception {
		controller.pause().stop().destroy();
		GameMedia.i_musicId = 0;
		controller = Robolectric.buildActivity(Main.class).setup();
		idle(0.5);
		assertEquals(GameLogo.class, top().getClass());
		idle(3);
		assertEquals(GameBegin2.class, top().getClass());
		assertEquals(R.raw.gamebegin, GameMedia.i_musicId);
		assertTrue(Main.rentavikAdverting.b_banner);
		assertEquals(1, Main.rentavikAdverting.bannerHolder.getChildCount());
	}
}
