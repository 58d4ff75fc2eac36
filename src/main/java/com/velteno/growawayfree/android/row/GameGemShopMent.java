/*
 * Runs a shop screen that offers six kinds (23 to 27 and 29) on two shelf rows of three, shows the
 * money and gem totals, and shows a buy button and a text panel for the selected entry. initialize
 * loads the bitmaps and lays out the buttons from the screen size and GameConfig.f_zoom. paint
 * draws each frame and also advances the animations: the ray angles, the bob of the selected item,
 * the hand offset and the text scroll. A touch on an entry stores its index in the static B_select
 * and refreshes the text through inittext. The back key, or a press and release on the exit
 * button, closes the module through GameManager.ChangeModule(null).
 */
package com.velteno.growawayfree.android.row;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.socoGameEngine.GameConfig;
import com.socoGameEngine.GameImage;
import com.socoGameEngine.GameLibrary;
import com.socoGameEngine.GameManager;
import com.socoGameEngine.GameMedia;
import com.socoGameEngine.TextBox;

import java.util.ArrayList;

public class GameGemShopMent extends com.socoGameEngine.Module
{
	GameButton itemButton[];
	GameButton buybutton;
	Bitmap itembitmap[];
	Bitmap bitmap_bg[];
	TextBox textBox = new TextBox();
	/**
	 * Static, so the selection is shared by every instance and is kept after the screen closes; -1
	 * means nothing is selected.
	 */
	public static byte B_select = -1;
	/**
	 * Glyph order for moneynumberbitmap, which is cut into 15 frames, one for each character here.
	 */
	char numberchars[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '/', '-', '+', '*', ':' };
	/**
	 * Glyph order for numberbitmap, which initialize cuts into chars.length frames; it has '$',
	 * '.' and '-' so price strings such as "$4.99" and "---" can be drawn.
	 */
	char chars[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', '.', '$' };
	int y;
	/**
	 * Horizontal anchor for the role and box pictures, a quarter of the screen width plus 10
	 * scaled pixels; drawcabinet declares a local of the same name.
	 */
	int tempx = (int) ((GameSetting.GameScreenWidth >> 2) + 10 * GameConfig.f_zoom);
	Bitmap tishiBitmap;
	Bitmap buybitmap;
	Bitmap exitbitmap;
	Bitmap framebgbitmap;
	Bitmap boxbitmap;
	Bitmap cabinetbitmap;
	Bitmap cabinetbitmap2;
	Bitmap lightbitmap;
	Bitmap pengbitmap;
	Bitmap labelbitmap;
	Bitmap rolebitmap;
	Bitmap saleBitmap;
	Bitmap htciconbitmap[];
	Bitmap numberbitmap[];
	Bitmap tipbitmap;
	private int gapx, gapy;
	private int itemy;
	ShinEffect[] shineeffect = new ShinEffect[18];

	/**
	 * Loaded when the object is built, not in initialize.
	 */
	Bitmap moneynumberbitmap[] = GameImage.getAutoSizecutBitmap("item/num1", 15, 1, (byte) 0);
	private int i_movex;

	boolean anjian_back = false;
	GameButton exitbutton;

	Bitmap moneyiconbitmap[];
	Bitmap gemiconbitmap[];
	ArrayList<MoneyDrop> moneyDrops = new ArrayList<MoneyDrop>();
	int iPage;//对话的翻页

	/**
	 * The order sets each button's slot: index i goes to column i % 3 and row i / 3.
	 */
	byte[] B_shoplist = {23, 24, 25, 26, 27, 29};
	byte B_lv = 0;
	private int i_movetime;
	int floatstate = 0;//Floating state, 0 is rising, 1 is falling

	Bitmap talkbitmap[];
	/**
	 * Turns a kind into a price through the byte fields below. For example, kind 25 reads index
	 * baoshi3 = 2, giving 4.99. Kind 29 gives -1 once GameData.noguanggao is set; the shelf then
	 * shows "---" and the buy button is ignored. An unlisted kind gives 0.0.
	 */
	public float getPrice(int kind){
		float temp = 0.0f;
		float[] i_ItemPrice = new float[]{	0.99f, 1.99f, 4.99f,
				9.99f, 19.99f};
		switch(kind){
		case 23:
			temp = i_ItemPrice[baoshi1];
			break;
		case 24:
			temp = i_ItemPrice[baoshi2];
			break;
		case 25:
			temp = i_ItemPrice[baoshi3];
			break;
		case 26:
			temp = i_ItemPrice[baoshi4];
			break;
		case 27:
			temp = i_ItemPrice[baoshi5];
			break;
		case 29:
			if(GameData.noguanggao){
				temp = -1;
			}else{
				temp = i_ItemPrice[noguanggao];
			}
			break;
		default:
			break;
		}
		return temp;
	}
	/**
	 * Uses the same kind-to-index mapping as getPrice to give a gem count, so kind 26 gives 1000.
	 * Kind 29 gives 60 whatever GameData.noguanggao holds.
	 */
	public int getgem(int kind){
		int temp = 0;
		int[] i_ItemPrice = new int[]{	60, 150, 400,
				1000, 2500};
		switch(kind){
		case 23:
			temp = i_ItemPrice[baoshi1];
			break;
		case 24:
			temp = i_ItemPrice[baoshi2];
			break;
		case 25:
			temp = i_ItemPrice[baoshi3];
			break;
		case 26:
			temp = i_ItemPrice[baoshi4];
			break;
		case 27:
			temp = i_ItemPrice[baoshi5];
			break;
		case 29:
			temp = i_ItemPrice[noguanggao];
			break;
		default:
			break;
		}
		return temp;
	}
	
	/**
	 * Frees the item bitmaps and tishiBitmap and then nulls the fields; paint and touch handling
	 * read these fields, so the module must not be drawn or touched afterwards.
	 */
	@Override
	public void Release()
	{
		shineeffect = null;
		for (int i = 0; i < itembitmap.length; i++)
		{
			GameImage.delImage(itembitmap[i]);
		}
		GameImage.delImage(tishiBitmap);
		tishiBitmap = null;
		itembitmap = null;
		itemButton = null;
		buybutton = null;
		textBox = null;
	}

	byte baoshi1 = 0, baoshi2 = 1,baoshi3 = 2, baoshi4 = 3, baoshi5 = 4;
	byte noguanggao = 0;

	@Override
	public boolean initialize()
	{
		// Must run before buybutton is built below, because that button takes its size from
		// buybitmap.
		initwordpic();
		initsell();
		bitmap_bg = new Bitmap[2];
		bitmap_bg[1] = GameImage.getImage("bg");
		int i_x = (int) (110 * GameConfig.f_zoom);
		int i_y = (int) (GameSetting.GameScreenHeight - 100 * GameConfig.f_zoom);
		// Spreads 18 rays evenly: 360 / 18 = 20, so the start angles are 20, 40, up to 360. Each
		// ray's diameter is twice the screen height, so its wedge reaches past the screen edges.
		for (int i = 0; i < shineeffect.length; i++)
		{
			this.shineeffect[i] = new ShinEffect();
			this.shineeffect[i].x = i_x;
			this.shineeffect[i].y = i_y;
			this.shineeffect[i].angle = 360 / this.shineeffect.length * (i + 1);
			this.shineeffect[i].w = GameSetting.GameScreenHeight * 2;
		}
		anjian_back = false;
		tishiBitmap = GameImage
				.getImage("language/" + GameSetting.Language + "/011");
		exitbitmap = GameImage.getImage("back");
		framebgbitmap = GameImage.getImage("shop/framebg");
		boxbitmap = GameImage.getImage("shop/box");
		cabinetbitmap = GameImage.getImage("shop/kuang");
		cabinetbitmap2 = GameImage.getImage("shop/kuang6");
		pengbitmap = GameImage.getImage("shop/peng");
		rolebitmap = GameImage.getImage("shop/luobo");
		labelbitmap = GameImage.getImage("shop/biaojia");
		lightbitmap = GameImage.getImage("equipment2/light");
		numberbitmap = GameImage.getAutoSizecutBitmap("shop/number",
				chars.length, 1, (byte) 0);
		tipbitmap = GameImage.getImage("shop/shou");

		exitbutton = new GameButton(0, 2, GameSetting.GameScreenHeight,
				exitbitmap.getWidth(), exitbitmap.getHeight(),
				1);

		String itemString = "gemshop/baoshi";
		itembitmap = new Bitmap[6];
		for (int i = 0; i < itembitmap.length-1; i++) {
			itembitmap[i] = GameImage.getImage(itemString + (i + 1));
		}
		itembitmap[5] = GameImage.getImage("shop/item29");
		moneyiconbitmap = GameImage.getAutoSizecutBitmap(
				"function/moneyicon", 4, 1, (byte) 0);
		gemiconbitmap = GameImage.getAutoSizecutBitmap(
				"function/gem", 4, 1, (byte) 0);
		talkbitmap = GameImage.getNolimitAutoSizeImage("shop/kuang");

		final int tempnum = 3;
		itemButton = new GameButton[B_shoplist.length];
		// Top edge of the lower panel; drawbg, drawbox, drawText and the buy button all line up on
		// it.
		y = (int) (GameSetting.GameScreenHeight 
				- (framebgbitmap.getHeight() + 401 * GameConfig.f_zoom) 
				+ 48 * GameConfig.f_zoom);
		int tempW = (int) (cabinetbitmap.getWidth() + 433 * GameConfig.f_zoom 
				- 80 * GameConfig.f_zoom);
		gapx = tempW / tempnum;
		gapy = (int) (cabinetbitmap.getHeight() + 20 * GameConfig.f_zoom);
		itemy = (int) (y + 100 * GameConfig.f_zoom);
		// Centres three columns gapx apart. For example, with gapx = 200 on an 800-wide screen,
		// the columns land at x = 400 - 300 + 100 = 200, then 400 and 600. Rows i / 3 are gapy
		// apart.
		for (int i = 0; i < itemButton.length; i++)
		{
			itemButton[i] = new GameButton(
					B_shoplist[i],
					(GameSetting.GameScreenWidth>>1) 
					- (gapx * tempnum / 2) + gapx / 2 
					+ ((i % tempnum) * gapx),
					(int) (itemy + cabinetbitmap.getHeight() - 35 * GameConfig.f_zoom + ((i / tempnum) * gapy)),
					itembitmap[0].getWidth(), itembitmap[0].getHeight() * 2,
					6);
		}
		
		buybutton = new GameButton(0,
				(int) (tempx + 30 * GameConfig.f_zoom), y, buybitmap.getWidth(),
				buybitmap.getHeight(), 7);

		textBox.setBoxSize((int) (200 * GameConfig.f_zoom - 20), (int) (200 * GameConfig.f_zoom));
		textBox.setDefaultColor(0xFFFFFFFF);
		textBox.setTextSize((int) (22 * GameConfig.f_zoom));
		// Must come after itemButton is filled, since inittext reads itemButton[B_select] when a
		// selection survives from an earlier visit.
		inittext();

		return false;
	}

	private void initsell() {
		B_shoplist = new byte[]{23, 24, 25, 26, 27, 29};
	}
	/**
	 * Chooses the panel text: a general text when nothing is selected, a two-state text for kind
	 * 29 picked by GameData.noguanggao, or else an ItemWord2 entry at kind minus 23 (kind 24 gives
	 * entry 1).
	 */
	private void inittext(){
		GameWord gameWord = new GameWord();
		if(B_select == -1){
			textBox.setString(gameWord.Shop2[GameWord.useLanguage]);
		}else{
			if(itemButton[B_select].i_index == 29){
				textBox.setString(gameWord.noguanggao[GameWord.useLanguage][GameData.noguanggao?1:0]);
			}else{
				textBox.setString(gameWord.ItemWord2[GameWord.useLanguage][itemButton[B_select].i_index - 23]);
			}
		}
		// Starts the scroll offset at minus the panel height, which places the text just below the
		// clip area, so a long text scrolls in from the bottom.
		iPage = (int) -(200*GameConfig.f_zoom);
	}
	@Override
	public void initwordpic()
	{
		this.buybitmap = GameImage
				.getImage("language/" + GameSetting.Language + "/buy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean bResult = false;
		// Closes the shop the same way as releasing the exit button.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			bResult = true;
			GameMedia.playSound(R.raw.stageon, 0);
			GameManager.ChangeModule(null);
			GameShopMent.huahua = true;
		}
		return bResult;
	}

	@Override
	public void onTouchEvent(MotionEvent mEvent)
	{
		int x = (int) mEvent.getX();
		// Shadows the field y, which holds the panel's top edge.
		int y = (int) mEvent.getY();
		if (mEvent.getAction() == MotionEvent.ACTION_DOWN)
		{

			if (this.exitbutton.getTouch(x, y))
			{
				anjian_back = true;
			}
			else
			{
				for (int i = 0; i < this.itemButton.length; i++)
				{
					if (this.itemButton[i].getTouch(x, y))
					{
						// Touching the item that is already selected does nothing, so the sound
						// does not replay and the text scroll does not restart.
						if(i != B_select){
							B_select = (byte) i;
							inittext();
							GameMedia.playSound(R.raw.startstage, 0);
						}
					}
				}
			}
			// Checked on every press, even after an exit or item hit. B_select != -1 is tested
			// first so itemButton is never indexed with -1.
			if (B_select != -1&&this.buybutton.getTouch(x, y)&&getPrice(itemButton[B_select].i_index) != -1)
			{//buy item	
				Main.onItemSelected(null, B_select, 0L);
				Main.onClick();
			}
		}
		else if (mEvent.getAction() == MotionEvent.ACTION_UP)
		{
			// Leaves only when the press began on the exit button and the release also lands on
			// it; the flag is cleared on every release.
			if (anjian_back&&this.exitbutton.getTouch(x, y))
			{
				GameMedia.playSound(R.raw.stageon, 0);
				GameManager.ChangeModule(null);
				GameShopMent.huahua = true;
			}
			anjian_back = false;
		}

	}
	
	@Override
	public void paint(Canvas c)
	{ // draw back
		// Draw order matters: each later layer covers the earlier ones, ending with the exit
		// button, the falling icons and tishiBitmap on top.
		Library2.paintjianbian(c, GameSetting.selectBgColor[0][0], GameSetting.selectBgColor[0][1]);
		Paint paint = new Paint();
		// rotating light rays
		for (ShinEffect _shinEffect : shineeffect)
		{
			paint.setColor(Color.WHITE);
			paint.setAlpha(86);
			RectF oval = new RectF(_shinEffect.x - _shinEffect.w / 2, _shinEffect.y
					- _shinEffect.w / 2, _shinEffect.x + _shinEffect.w / 2,
					_shinEffect.y + _shinEffect.w / 2);
			// Draws a 10-degree wedge at alpha 86 and then turns it 2 degrees, wrapping above 360,
			// so the rays rotate once per frame whatever the frame rate.
			c.drawArc(oval, _shinEffect.angle, 10, true, paint);
			_shinEffect.angle += 2;
			if (_shinEffect.angle > 360)
				_shinEffect.angle -= 360;
		}

		c.drawBitmap(bitmap_bg[1], 0, GameSetting.GameScreenHeight
				- bitmap_bg[1].getHeight(), null);
		drawbg(c);
		drawMoney(c);
		drawcabinet(c);
		// When pressed, the button is drawn 1.2 times larger and moved up and left by 10% of its
		// size, which keeps the enlarged image roughly centred.
		Library2.drawImage(c, this.exitbitmap,
						exitbutton.x - (anjian_back ? exitbitmap.getWidth() * 0.1f: 0),
						exitbutton.y - exitbitmap.getHeight() - (anjian_back ? exitbitmap.getHeight() * 0.1f: 0),
						anjian_back ? 1.2f : 1.0f,
						anjian_back ? 1.2f : 1.0f, 255, 0, 0,0);
		for (MoneyDrop i_MoneyDrop : moneyDrops)
		{
			if (i_MoneyDrop.b_exist)
			{
				Bitmap bitmap = this.moneyiconbitmap[i_MoneyDrop.B_frame];
				// Kind 1 takes its frames from the gem strip; any other kind uses the money strip.
				if(i_MoneyDrop.B_kind==1){
					bitmap = gemiconbitmap[i_MoneyDrop.B_frame];
				}
				GameLibrary.DrawBitmap(c, bitmap, i_MoneyDrop.x, i_MoneyDrop.y, null, 4, null);
			}
		}
	
		float tempY;
		// Right-aligns the hint image and centres it vertically 45 scaled pixels above the bottom
		// edge.
		tempY = (GameSetting.GameScreenHeight - 45 * GameConfig.f_zoomy)
				- tishiBitmap.getHeight()/2;
		c.drawBitmap(tishiBitmap, GameSetting.GameScreenWidth - tishiBitmap.getWidth(), tempY, null);
	}
	private void drawMoney(Canvas c) {
		int coinx, coiny;
		coinx = (int) (10 * GameConfig.f_zoom);
		coiny = (int) (10 * GameConfig.f_zoom);
		String timeString = String.valueOf(GameData.getMoney());
		Paint paint = new Paint();
		// The number starts 10 scaled pixels right of the icon and is centred on the icon's
		// middle.
		GameLibrary.DrawNumber(c, moneynumberbitmap, coinx + moneyiconbitmap[0].getWidth()
				+ (10 * GameConfig.f_zoom), coiny
				+ (moneyiconbitmap[0].getHeight() / 2), numberchars,
				timeString, paint, (byte) 7,
				0.0F);
		Matrix matrix = new Matrix();
		GameLibrary.DrawBitmap(c, moneyiconbitmap[0], coinx, coiny, matrix,
				0, null);
		
		timeString = String.valueOf(GameData.getGem());
		// Places the gem icon so that it ends 10 scaled pixels left of the screen centre, keeping
		// the gem count in the right half.
		coinx = (int) ((GameSetting.GameScreenWidth>>1) - 10 * GameConfig.f_zoom 
				- gemiconbitmap[0].getWidth());
		GameLibrary.DrawNumber(c, moneynumberbitmap,
				(int) (coinx + gemiconbitmap[0].getWidth()
						+ (10 * GameConfig.f_zoom)), coiny
						+ (gemiconbitmap[0].getHeight() / 2), numberchars,
				timeString, paint, (byte) 7,
				0.0F);
		GameLibrary.DrawBitmap(c, gemiconbitmap[0], coinx, coiny, matrix,
				0, null);
	}
	private void drawcabinet(Canvas c)
	{
		// Builds each of the two shelf rows across a 456-scaled-pixel span centred on the screen.
		// The left end piece is drawn mirrored (x scale -1), the middle is tiled with
		// cabinetbitmap2, and the right end piece is drawn last so it covers any tile that
		// overruns it.
		for (int j = 0; j < 2; j++)
		{
			int tempH = (int) (456 * GameConfig.f_zoom);
			int tempx = GameSetting.GameScreenWidth / 2 - tempH / 2;
			Library2.drawImage(c, this.cabinetbitmap,
					(tempx), (this.itemy)+gapy*j,
					-1.0f, 1.0f, 255, 0, 0,0);
			tempx += cabinetbitmap.getWidth();
			
			while (tempx < GameSetting.GameScreenWidth / 2 + tempH / 2 - cabinetbitmap.getWidth())
			{
				Library2.drawImage(c, this.cabinetbitmap2,
						(tempx), (this.itemy)+gapy*j,
						1.0f, 1.0f, 255, 0, 0,0);
				tempx += cabinetbitmap2.getWidth();
			}
			
			tempx = GameSetting.GameScreenWidth / 2 + tempH / 2 - cabinetbitmap.getWidth();
			Library2.drawImage(c, this.cabinetbitmap,
					(tempx), (this.itemy)+gapy*j,
					1.0f, 1.0f, 255, 0, 0,0);
		}

		c.save();
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		c.setDrawFilter(GameLibrary.pDrawFilter);
		int tempfixy = (int) (10 * GameConfig.f_zoom);
		for (int i = 0; i < itemButton.length; i++)
		{
			if (i == B_select)
			{
				matrix.reset();
				// Scales the glow by 1.5 about its bottom centre, behind the selected item.
				matrix.setScale(1.5f, 1.5f, lightbitmap.getWidth() / 2, lightbitmap.getHeight());
				GameLibrary.DrawBitmap(c, lightbitmap, itemButton[i].x, itemButton[i].y + 0, matrix, itemButton[i].anchor, null);
			}
			matrix.reset();
			int fixx = 0;
			
			switch(itemButton[i].i_index){
			case 0:
			case 1:
				fixx = (int) (-10 * GameConfig.f_zoom);
				break;
			case 2:
				fixx = (int) (-5 * GameConfig.f_zoom);
				break;
			}
			
			// Only the selected item bobs: i_r climbs one step per frame up to 5, then falls back
			// to 0, with floatstate recording the direction. Other items are reset to 0.
			if (i == B_select)
			{
				if (floatstate == 0)
				{
					itemButton[i].i_r += 1;
					if (itemButton[i].i_r > 5)
					{
						itemButton[i].i_r = 5;
						floatstate = 1;
					}
				}
				else
				{
					itemButton[i].i_r -= 1;
					if (itemButton[i].i_r < 0)
					{
						itemButton[i].i_r = 0;
						floatstate = 0;
					}
				}
			}
			else
			{
				itemButton[i].i_r = 0;
			}

			if (itemButton[i].i_index == 29)//无广告
			{
				GameLibrary.DrawBitmap(c, itembitmap[5],
						itemButton[i].x + fixx, itemButton[i].y
								- itemButton[i].i_r, null, itemButton[i].anchor,
						paint);
			}
			else
			{
				// Kinds 23 to 27 map to itembitmap[0] to [4]; kind 29 uses itembitmap[5].
				GameLibrary.DrawBitmap(c, itembitmap[itemButton[i].i_index - 23],
						itemButton[i].x + fixx, itemButton[i].y
								- itemButton[i].i_r, null, itemButton[i].anchor,
						paint);
			}

			Library2.drawImage(c, this.labelbitmap, 
					itemButton[i].x - labelbitmap.getWidth()/2 - labelbitmap.getWidth()/10,
					itemButton[i].y - labelbitmap.getHeight()/3
					, 1.3f,
					1.0f, 255, 0, 0,0);

			String tempString = "---";
			float price = getPrice(itemButton[i].i_index);
			if(price != -1){
				tempString = "$" + String.valueOf(Math.abs(price));
			}
			GameLibrary.DrawNumber(c, this.numberbitmap, itemButton[i].x, itemButton[i].y+tempfixy, chars, tempString,
					null, (byte) 4, 0.0F);
		}
		c.restore();
	}

	private void drawbg(Canvas c)
	{
		GameLibrary.DrawBitmap(c, this.rolebitmap, tempx, y - 90 * GameConfig.f_zoom, null,
				4, null);
		
		// framebg
		Paint paint = new Paint();
		paint.setColor(Color.rgb(116, 55, 16));
		c.drawRect(0, y, GameSetting.GameScreenWidth,
		GameSetting.GameScreenHeight, paint);
		// Loops width / tileWidth + 1 times, so a final partial tile covers the right edge.
		for (int i = 0; i <= GameSetting.GameScreenWidth
				/ framebgbitmap.getWidth(); i++)
			GameLibrary.DrawBitmap(c, framebgbitmap, framebgbitmap.getWidth()
					* i, y, null, 0, null);
		for (int i = 0; i <= GameSetting.GameScreenWidth
				/ pengbitmap.getWidth(); i++)
			GameLibrary.DrawBitmap(c, pengbitmap, pengbitmap.getWidth() * i, 0,
					null, 0, null);
		drawbox(c);
		GameLibrary.DrawBitmap(c, this.buybitmap, buybutton.x,
				buybutton.y, null, buybutton.anchor, null);
		drawText(c);
		
		if(B_select != -1){
			GameLibrary.DrawBitmap(c, tipbitmap, buybutton.x + buybitmap.getWidth()
					+ i_movex, buybutton.y + buybitmap.getHeight()/2 - 20*GameConfig.f_zoom,
					null, buybutton.anchor, null);
		}
		
		// i_movetime counts 0, 1, 2 and steps on the fourth call, so the hand shifts through
		// offsets 0, 1, 2, 3 and back to 0 once every four frames.
		if (i_movetime > 2)
		{
			if (i_movex > 2)
			{
				i_movex = 0;
			}
			else
			{
				i_movex++;

			}
			i_movetime = 0;
		}
		else
		{
			i_movetime++;
		}
	}
	private void drawText(Canvas c) {
		int i_x, i_y,w,h;
		w = (int) ((GameSetting.GameScreenWidth>>1) - 30 * GameConfig.f_zoom);
		h = (int) (200 * GameConfig.f_zoom);
		i_x = (int) ((GameSetting.GameScreenWidth>>1) + 20*GameConfig.f_zoom);
		i_y = y;
		GameLibrary.paintUI(c, talkbitmap[0], i_x, i_y,
				w, h, 1, 0, null);
		GameLibrary.DrawBitmap(c, talkbitmap[1], i_x + 3, i_y - h / 2,
				null, 8, null);
		
		c.save();
		// Clips text to a 200-scaled-pixel square whose bottom is the panel top y.
		c.clipRect(i_x, i_y - 200*GameConfig.f_zoom, i_x+200*GameConfig.f_zoom, i_y);
		
		// With several pages, the text top sits at i_y - 200z - iPage, and iPage grows by 2 per
		// frame. It starts hidden below the clip, reaches the clip top when iPage is 0, and
		// restarts once it has moved 10 pixels past the clip top. A single page is centred on the
		// panel instead.
		if (textBox.page() > 1)
		{
			iPage+=2;
			if(iPage > textBox.height()+10)
				iPage = (int) -(200*GameConfig.f_zoom);
			textBox.paintText(c, (int)(i_x+10 + 200*GameConfig.f_zoom/2 - textBox.width/2),
					i_y - (int)(200*GameConfig.f_zoom) - iPage);
		}else{
			
			textBox.paintText(c, (int)(i_x+10 + 200*GameConfig.f_zoom/2 - textBox.width/2),
					(int)(y - h/2 - textBox.height()/2f));
		}
		c.restore();
	}

	private void drawbox(Canvas c)
	{
		GameLibrary.DrawBitmap(c, this.boxbitmap, tempx
				- (rolebitmap.getWidth() / 4), y, null,
				4, null);
		byte B_selectkind = -1;
		if(B_select != -1){
			B_selectkind = (byte) itemButton[B_select].i_index;
		}
		
		// Subtracting 23 turns kinds 23 to 27 into itembitmap indexes 0 to 4; 29 is kept so it can
		// be tested below.
		if (B_selectkind != -1)
		{
			if (B_selectkind != 29)
			{
				B_selectkind = (byte) (B_selectkind - 23);

			}

			int fixx = 0;
			// The large picture is skipped only for kind 29 once GameData.noguanggao is set.
			if (B_selectkind != 29
					|| (B_selectkind == 29 && !GameData.noguanggao))//无广告
			{
				if (B_selectkind == 29)//无广告
				{
					GameLibrary.DrawBitmap(c, this.itembitmap[5], tempx + fixx
							- (rolebitmap.getWidth() / 4),
							y - GameConfig.f_zoom * 10, null,
							6, null);
				}
				else
				{
					GameLibrary.DrawBitmap(c, this.itembitmap[B_selectkind],
							tempx + fixx - (rolebitmap.getWidth() / 4), y
									- GameConfig.f_zoom * 10, null,
							6, null);
				}
			}
		}
	}

	@Override
	public void run()
	{
		// Removes at most one finished drop per call and then breaks at once, which also skips
		// updating the drops after it during that call.
		for (MoneyDrop i_MoneyDrop : moneyDrops)
		{
			if (i_MoneyDrop.b_exist)
			{

			}
			else
			{
				moneyDrops.remove(i_MoneyDrop);
				break;
			}
			// The frame advances on every third call and wraps to 0 at B_framelimit.
			if (i_MoneyDrop.i_time > 1)
			{
				i_MoneyDrop.B_frame++;
				if (i_MoneyDrop.B_frame > i_MoneyDrop.B_framelimit - 1)
				{
					i_MoneyDrop.B_frame = 0;
				}
				i_MoneyDrop.i_time = 0;
			}
			else
			{
				i_MoneyDrop.i_time++;
			}
			// Falls by f_speed, which grows by 1 per call; once it passes 10 the drop is marked
			// finished and a later call removes it.
			i_MoneyDrop.y = (int) (i_MoneyDrop.y + i_MoneyDrop.f_speed);
			i_MoneyDrop.f_speed += 1;
			if (i_MoneyDrop.f_speed > 10)
			{
				i_MoneyDrop.b_exist = false;
			}

		}
	}
}
