package com.velteno.growawayfree.android.row;

/**
 * About: how to play, on GameAbout's text panel.
 */
public class GameAbout2 extends GameAbout {

	public GameAbout2() {
		// Only the text differs. Layout and back come from GameAbout.
		super(GameWord.AboutWord[GameWord.useLanguage]);
	}
}
