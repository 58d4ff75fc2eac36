/*
 * Runs the item shop screen as an engine module. The constructor works out the player's progress
 * level, loads every bitmap and lays out one button per entry of B_shoplist on a five-column shelf
 * grid. A touch-down selects an item, and when it lands on the buy button it charges coins or gems
 * by the sign of getPrice, applies the item or upgrade, logs analytics and saves. A touch-up on
 * the back button or the back key leaves the module, and a touch-up on the gem button opens the
 * gem shop. paint draws the rotating rays, shelves, prices and falling currency icons each frame,
 * while run moves those icons; both depend on B_select, which also drives the description text.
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

import com.flurry.android.FlurryAgent;
import com.socoGameEngine.GameConfig;
import com.socoGameEngine.GameImage;
import com.socoGameEngine.GameLibrary;
import com.socoGameEngine.GameManager;
import com.socoGameEngine.GameMedia;
import com.socoGameEngine.TextBox;

import java.util.ArrayList;
import java.util.HashMap;

public class GameShopMent extends com.socoGameEngine.Module {
	
	/**
	 * Rotating ray wedges behind the shop; the constructor creates 18 of them and spaces them 20
	 * degrees apart.
	 */
	ShinEffect[] shineeffect = new ShinEffect[18];
	/**
	 * Vertical scroll offset for the description text; inittext resets it and drawText advances
	 * it.
	 */
	int iPage;
	
	/**
	 * Set on touch-down on the back button so paint draws the button at 1.2 scale; cleared on
	 * every touch-up.
	 */
	boolean anjian_back = false;
	boolean anjian_baoshi = false;
	Bitmap exitbitmap;
	GameButton exitbutton;	
	
	Bitmap[] bitmap_bg;
	
	/**
	 * Digit strip cut into 15 frames, one for each entry of numberchars.
	 */
	Bitmap[] moneynumberbitmap = GameImage.getAutoSizecutBitmap("item/num1", 15, 1, (byte) 0);
	Bitmap buybitmap;
	Bitmap framebgbitmap;
	Bitmap boxbitmap;
	Bitmap cabinetbitmap;
	Bitmap cabinetbitmap2;
	Bitmap pengbitmap;
	Bitmap rolebitmap;
	Bitmap labelbitmap;
	Bitmap lightbitmap;
	GameButton buybutton;
	TextBox textBox = new TextBox();
	/**
	 * Frame order of moneynumberbitmap: DrawNumber is given this array together with the strip, so
	 * each character of the text pairs with the frame at the same index.
	 */
	char[] numberchars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '/','-', '+', '*', ':'};
	/**
	 * Frame order of numberbitmap, which the constructor cuts into chars.length frames.
	 */
	char[] chars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', '.','$'};
	Bitmap[] numberbitmap;
	/**
	 * Shared x anchor of the shopkeeper image, the notice box and the buy button: a quarter of the
	 * screen width plus 10 scaled pixels.
	 */
	int tempx;
	Bitmap tipbitmap;
	
	Bitmap baoshibitmap;

	
	//商店卖啥
	byte[] B_shoplist = new byte[]{
			0,
			1,
			2,
			9,
			10,
			7,
			8,
			22,
			11
	};
	
	byte B_lv = 0;			//根据设备进度确定卖啥
	
	//物品购买按钮\\
	Bitmap[] itembitmap;
	Bitmap[] moneyiconbitmap;
	Bitmap[] gemiconbitmap;
	Bitmap[] talkbitmap;
	GameButton[] itemButton;
	
	/**
	 * Top edge of the counter area; the background fill, buy button, text box and notice box are
	 * all placed relative to it.
	 */
	int y;
	private int gapx;
	private int gapy;
	private int itemy;
	int floatstate = 0;
	/**
	 * Index into itemButton, not an item kind, of the selected item; -1 until the player taps one.
	 */
	byte B_select = -1;
	
	boolean iscaidan = true;		//true is start form menu (false is start form restart money)
	
	//物品编号\\
	byte ThunderBomb = 0;
	/**
	 * These are offsets into the price table inside getPrice, not shop kinds: Scarecrow (3) prices
	 * kind 9 and Vaccine (4) prices kind 10.
	 */
	byte IceWall = 1;
	byte CrazyShoot = 2;
	byte Scarecrow = 3;
	byte Vaccine = 4;
	byte Tornado = 5;
	byte ShootBase = 6;
	/**
	 * Base offset for the second upgrade; adding its level 0 or 1 picks price slot 9 or 10.
	 */
	byte ShootBase2 = 9;
	byte noguanggao = 11;
	
	
	//发行渠道用\\
	Bitmap[] htciconbitmap; 
	Bitmap saleBitmap;
	/**
	 * When set, every shown and charged price is cut to 80%; only the constructor sets it.
	 */
	boolean b_sale = false;
	
	
	
	////-----------------------------动画相关-----------------------------///
	private int i_movex;
	private int i_movetime;
	/**
	 * Static, so it is shared by every instance; paint draws nothing while it is false, and
	 * touch-up sets it false before opening the gem shop.
	 */
	static boolean huahua = true;
	
	/**
	 * Currency icons spawned on each successful purchase; run moves them and removes finished
	 * ones.
	 */
	ArrayList<MoneyDrop> moneyDrops = new ArrayList<MoneyDrop>();
	
	///-----------------------------宝石商店-----------------------------///
	ShinEffect[] shineeffect2 = new ShinEffect[14];
	
	public GameShopMent(boolean iscaidan){
		tempx = (int) ((GameSetting.GameScreenWidth >> 2) + 10 * GameConfig.f_zoom);
		
		this.iscaidan = iscaidan;
		B_lv = 0;
		// Walks the levels up to the first one whose record entry is zero, then steps back one, so
		// B_lv is the last recorded level; if level 0 has no record it ends at -1.
		while(B_lv < 4){
			if(GameData.RecordData[B_lv][0][1] == 0){
				B_lv--;
				break;
			}
			B_lv++;
		}
		// When all four levels are recorded the loop exits at 4, which is clamped back to 3.
		if(B_lv >= 4){
			B_lv = 3;
		}
		
		initwordpic();
		initsell(B_lv);
		
		
		//------------------动画相关---------------------//
		
		//初始化 背景图片
		bitmap_bg = new Bitmap[2];
		bitmap_bg[1] = GameImage.getImage("bg");
		//初始化 光线效果点
		int i_x = (int) (110 * GameConfig.f_zoom);
		int i_y = (int) (GameSetting.GameScreenHeight - 100 * GameConfig.f_zoom);
		for(int i = 0; i < shineeffect.length; i++){
			shineeffect[i] = new ShinEffect();
			shineeffect[i].x = i_x;
			shineeffect[i].y = i_y;
			// 360 / 18 = 20, so the wedges start at 20, 40, ... 360 degrees; w is twice the screen
			// height so the square oval reaches past the screen edges.
			shineeffect[i].angle = 360 / shineeffect.length * (i + 1);
			shineeffect[i].w = GameSetting.GameScreenHeight * 2;
		}
	
		anjian_back = false;
		anjian_baoshi = false;
		exitbitmap = GameImage.getImage("back");
		framebgbitmap = GameImage.getImage("shop/framebg");
		boxbitmap = GameImage.getImage("shop/box");
		cabinetbitmap = GameImage.getImage("shop/kuang");
		cabinetbitmap2 = GameImage.getImage("shop/kuang6");
		pengbitmap = GameImage.getImage("shop/peng");
		rolebitmap = GameImage.getImage("shop/luobo");
		labelbitmap = GameImage.getImage("shop/biaojia");
		lightbitmap = GameImage.getImage("equipment2/light");
		numberbitmap = GameImage.getAutoSizecutBitmap("shop/number", chars.length, 1, (byte) 0);
		tipbitmap = GameImage.getImage("shop/shou");
		
		//初始化 宝石按钮动画
		if(GameSetting.buybaoshi){
			baoshibitmap = GameImage.getImage("language/"+GameSetting.Language+"/buybaoshi");
		}
		
		exitbutton = new GameButton(0, 2, GameSetting.GameScreenHeight, exitbitmap.getWidth(), exitbitmap.getHeight(), 1);
		
		//初始化所有物品按钮
		String itemString = "shop/item";
		// Slots 0 to 13 are loaded by number first; slots 8 and 12 are then replaced with upgrade
		// images and slot 13 with the ad-removal icon.
		itembitmap = new Bitmap[14];
		for(int i = 0 ; i < itembitmap.length; i++){
			itembitmap[i] = GameImage.getImage(itemString + i);
		}
		
		// These calls write into itembitmap slots 8 and 12, so they must run after the array is
		// filled.
		initshootbase();
		initshootbase2();
		
		itembitmap[13] = GameImage.getImage("shop/item29");			//去广告按钮
		
		moneyiconbitmap = GameImage.getAutoSizecutBitmap("function/moneyicon", 4, 1, (byte) 0);
		gemiconbitmap = GameImage.getAutoSizecutBitmap("function/gem", 4, 1, (byte) 0);
		talkbitmap = GameImage.getNolimitAutoSizeImage("shop/kuang");
		
		//htc机用\\
		if(GameSetting.MODE_HTC){
			htciconbitmap = GameImage.getAutoSizecutBitmap("gamble/htccoin", 4, 1, (byte) 0);
			saleBitmap = GameImage.getImage("language/"+GameSetting.Language+"/sale");
		}
		
		//初始化 商店位置与 按钮
		int tempnum = 5; 
		itemButton = new GameButton[B_shoplist.length];
		// The counter top sits the frame height plus 401 scaled pixels above the bottom of the
		// screen, then drops by 48 scaled pixels.
		y = (int) (GameSetting.GameScreenHeight - (framebgbitmap.getHeight() + 401 * GameConfig.f_zoom) +  48 * GameConfig.f_zoom);
		// Column spacing: the cap width plus 353 scaled pixels, shared across tempnum (5) columns.
		gapx = (int) ((cabinetbitmap.getWidth() + 433 * GameConfig.f_zoom - 80 * GameConfig.f_zoom) / tempnum);
		gapy = (int) (cabinetbitmap.getHeight() + 20 * GameConfig.f_zoom);
		itemy = (int) (y + 100 * GameConfig.f_zoom);

		// Buttons fill rows of five: column i % 5 is offset from a start that centres the row, and
		// row i / 5 sits one gapy lower. With nine items, row 0 holds 5 and row 1 holds 4, which
		// matches the two shelves drawn in drawcabinet; for example, i = 7 is column 2, row 1.
		for(int i = 0; i < itemButton.length; i++){
			itemButton[i] = new GameButton(B_shoplist[i], (GameSetting.GameScreenWidth >> 1) - gapx * tempnum / 2 + 
					gapx / 2 + i % tempnum * gapx, 
					(int) (itemy + cabinetbitmap.getHeight() - 35 * GameConfig.f_zoom + i / tempnum * gapy), 
					itembitmap[0].getWidth(), itembitmap[0].getHeight() * 2, 6);
		}
				
		// buybitmap is loaded by initwordpic above, so that call must come before this line.
		buybutton = new GameButton(0, (int) (tempx + 30 * GameConfig.f_zoom), y, buybitmap.getWidth(), buybitmap.getHeight(), 7);
		textBox.setBoxSize((int) (200 * GameConfig.f_zoom - 20), (int) (200 * GameConfig.f_zoom));
		textBox.setDefaultColor(0xffffffff);
		textBox.setTextSize((int) (22 * GameConfig.f_zoom));
		// B_select is still -1 here, so the general shop text is shown.
		inittext();
		// The discount needs the MODE_HTC flag and an i_htccoin balance of at least 10; it is
		// fixed for the life of this screen.
		if(GameSetting.MODE_HTC && GameData.i_htccoin >= 10){
			b_sale = true;
		}
		
		if(GameSetting.buybaoshi){
			
			// Centre of the gem button, which sits 2 pixels in from the bottom-right corner.
			i_x = (int) (GameSetting.GameScreenWidth - 2 - (baoshibitmap.getWidth() - 20 * GameConfig.f_zoom) / 2f);
			i_y = (int) (GameSetting.GameScreenHeight - 2 - (baoshibitmap.getHeight() - 20 * GameConfig.f_zoom) / 2f);
			for(int i = 0; i < shineeffect2.length; i++){
				shineeffect2[i] = new ShinEffect();
				shineeffect2[i].x = i_x;
				shineeffect2[i].y = i_y;
				// 360 / 14 truncates to 25, so these wedges start at 25, 50, ... 350 degrees.
				shineeffect2[i].angle = 360 / shineeffect2.length * (i + 1);
				shineeffect2[i].w = (int) (baoshibitmap.getWidth() - 20 * GameConfig.f_zoom);
				shineeffect2[i].h = (int) (baoshibitmap.getHeight() - 20 * GameConfig.f_zoom);
			}
		}
	}
	


	//正数为金币价 负数为宝石价
	public int getPrice(int kind) {
		// -1 means the item cannot be bought (upgrade maxed or ad removal already owned); callers
		// treat it as sold out, show "---" and skip the purchase.
		int temp = -1;
		// Indexed by the price offset fields, not by kind, except in the default case where kinds
		// 0, 1 and 2 index it directly. A positive value is a coin price; a negative value is a
		// gem price.
		final short[] i_ItemPrice = new short[]{100, 80, 150, 300, -4, -5, -20, -80, -10, -15, -60, -60};
						 
		// Cases 8, 11, 22 and 29 return early, so their gem prices skip the stock-based scaling
		// below. Kinds 7 and 10 do reach the scaling, but their prices are negative, so it leaves
		// them unchanged.
		switch (kind) {
		case 7:
			temp = i_ItemPrice[Tornado];
			break;
		case 8:
			// Level 0 costs 20 gems and level 1 costs 80; at level 2 the upgrade is complete and
			// the price stays -1.
			if(GameData.B_shootbaseLv != 2){
				temp = i_ItemPrice[ShootBase + GameData.B_shootbaseLv];
			}
			return temp;
		case 9:
			temp = i_ItemPrice[Scarecrow];
			break;
		case 10:
			temp = i_ItemPrice[Vaccine];
			break;
		case 11:
			// length - 4 is slot 8, a price of 10 gems; buying this kind adds 2000 coins instead
			// of adding stock.
			temp = i_ItemPrice[i_ItemPrice.length - 4];
			return temp;
		case 22:
			// The level selects slot 9 or 10, which is 15 or 60 gems.
			if(GameData.B_shootbaseLv2 != 2){
				temp = i_ItemPrice[ShootBase2 + GameData.B_shootbaseLv2];
			}
			return temp;
		case 29:
			if(!GameData.noguanggao){
				temp = i_ItemPrice[noguanggao];
			}
			return temp;
		default:
			
			temp = i_ItemPrice[kind];
			break;
			
		}
		
		//金币价随持有数量上涨
		int num = 0;
		// If the stock lookup throws, num stays 0 and the base price is used.
		try {
			num = GameData.getitemnum((byte) kind);
		} catch (Exception e) {
		}
		if(temp > 0){
			// Both the added step and the percentage grow with the owned count. For kind 0 (base
			// 100) with 2 owned: 100 / 12 = 8, then 8 * 2 + 100 = 116, then 116 * (2 * 5 + 100) /
			// 100 = 12760 / 100 = 127. Results are capped at 999.
			temp = ((temp / 12) * num + temp) * (num * 5 + 100) / 100;
			if(temp > 999){
				temp = 999;
			}else if(temp < -999){
				temp = -999;
			}
		}

		return temp;
	}

	@Override
	public void Release() {
		// Frees bitmaps through GameImage and nulls the fields, so this module must not be painted
		// or touched after Release.
		GameImage.delImage(buybitmap);		
		buybitmap = null;
		
		bitmap_bg = null;
		shineeffect = null;
		
		GameImage.delImage(framebgbitmap);
		framebgbitmap = null;
		
		GameImage.delImage(boxbitmap);
		boxbitmap = null;
		
		GameImage.delImage(cabinetbitmap);
		cabinetbitmap = null;
		
		GameImage.delImage(pengbitmap);
		pengbitmap = null;
		
		GameImage.delImage(rolebitmap);
		rolebitmap = null;
		
		GameImage.delImage(labelbitmap);
		labelbitmap = null;
		
		// baoshibitmap is only loaded under the same flag.
		if(GameSetting.buybaoshi){
			GameImage.delImage(baoshibitmap);
			baoshibitmap = null;
		}
		
		
		GameImage.delImageArray(talkbitmap);
		talkbitmap = null;
		
		itemButton = null;
		buybutton = null;
		textBox = null;
		
		shineeffect2 = null;
	}

	@Override
	public boolean initialize() {
		return false;
	}

	private void initsell(int B_lv_) {
	}

	private void inittext() {
		// Picks the description: with no selection, the general shop text. Kinds 8 and 22 use the
		// text for their current upgrade level, kind 29 picks by whether ad removal is owned, and
		// other kinds index the text directly by kind.
		GameWord gameWord = new GameWord();
		if(B_select == -1){
			textBox.setString(gameWord.Shop[GameWord.useLanguage]);
		}else{
			if(itemButton[B_select].i_index == 8){
				textBox.setString(gameWord.shootbase[GameWord.useLanguage][GameData.B_shootbaseLv]);
			}else if(itemButton[B_select].i_index == 22){
				textBox.setString(gameWord.shootbase2[GameWord.useLanguage][GameData.B_shootbaseLv2]);
			}else if(itemButton[B_select].i_index == 29){
				textBox.setString(gameWord.noguanggao[GameWord.useLanguage][GameData.noguanggao ? 1 : 0]);
			}else{
				textBox.setString(gameWord.ItemWord[GameWord.useLanguage][itemButton[B_select].i_index]);
			}
		}
		// drawText draws at y - 200 zoom - iPage, so starting at -200 zoom puts the top of the
		// text at y, just below the clip box, before it scrolls up.
		iPage = (int) -(200 * GameConfig.f_zoom);
	}
	
	
	
	private void initshootbase() {
		// The level is clamped to 1, so level 1 and the maxed level 2 both show the "_1" image.
		int templv = Math.min(GameData.B_shootbaseLv, 1);
		String itemString = "shop/item8_" + templv;
		itembitmap[8] = GameImage.getImage(itemString);
		
	}
	
	
	private void initshootbase2() {
		int templv = Math.min(GameData.B_shootbaseLv2, 1);
		String itemString = "shop/item22_" + templv;
		// The kind 22 icon is stored in slot 12 because itembitmap has no slot 22.
		itembitmap[12] = GameImage.getImage(itemString);
		
	}
	
	@Override
	public void initwordpic() {
		buybitmap = GameImage.getImage("language/"+GameSetting.Language+"/buy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the back key is consumed; every other key returns false.
		boolean b_Return = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Leaving resets the equipment counts, clears the active module and loading flags, and
			// re-enables painting on whichever screen matches iscaidan.
			GameEquipMent2.initnum();
			GameMedia.playSound(R.raw.stageon, 0);
			GameManager.ChangeModule(null);
			GameBegin2.isloading = 0;
			GameEquipMent2.isloading = 0;
			if(iscaidan){
				GameBegin2.huahua = true;
			}else{
				GameEquipMent2.huahua = true;
			}
			//广告逻辑判断 从主菜单进入商店则显示广告 从商店购买中进入就不弹出广告
			if(iscaidan && GameSetting.isMenuToShop){
				Main.rentavikAdverting.setBannerType((byte)1, "YOUR_RENTAVIK_APP_ID", "YOUR_RENTAVIK_ZONE_ID", 15);
			}
			break;

		default:
			b_Return = false;
			break;
		}
		return b_Return;
	}





	@Override
	public void onTouchEvent(MotionEvent mEvent) {
		int x = (int) mEvent.getX();
		int y = (int) mEvent.getY();
		// 事件类型
		int eventType = mEvent.getAction();
		// Touch-down handles the pressed state, selection and buying; touch-up handles leaving and
		// opening the gem shop.
		if (eventType == MotionEvent.ACTION_DOWN) {
			if(exitbutton.getTouch(x, y)){
				anjian_back = true;
			}else if(GameSetting.buybaoshi && Library2.CollisionTest(x, y, GameSetting.GameScreenWidth - 2 - baoshibitmap.getWidth(),
					GameSetting.GameScreenHeight - 2 - baoshibitmap.getHeight(), GameSetting.GameScreenWidth - 2,
					GameSetting.GameScreenHeight - 2)){
				anjian_baoshi =true;
			} else{
				for(int i = 0; i < itemButton.length; i++){
					// Tapping the button that is already selected does nothing, so the text scroll
					// and the sound are not restarted.
					if(itemButton[i].getTouch(x, y) && i != B_select){
						B_select = (byte) i;
						inittext();
						GameMedia.playSound(R.raw.startstage, 0);
					}
				}
			}

			//购买逻辑\\
			if(B_select != -1 && buybutton.getTouch(x, y)){
				int tempprice = getPrice(itemButton[B_select].i_index);
				// The stock cap is checked before the price, so full stock shows the StocksMax tip
				// even when the player can afford the item.
				if(GameData.getitemnum((byte) itemButton[B_select].i_index) >= GameData.itemMax){
					GameManager.forbidModule(new GameTip(GameTip.StocksMax, GameSetting.GameScreenWidth >> 1, GameSetting.GameScreenHeight >> 1, 4));
				}else if(tempprice != -1){			
					//props is in stock
					if(b_sale){
						// The compound assignment truncates back to int: 127 * 0.8 = 101.6 becomes
						// 101, and a -20 gem price becomes -16.
						tempprice *= 0.8f;
					}
					boolean b_success = false;
					// The sign of the price chooses the currency; for gems, the negative price
					// passed to addgem subtracts from the balance.
					if(tempprice > 0){
						if(GameData.getMoney() >= tempprice){
							GameMedia.playSound(R.raw.buy, 0);
							GameData.addmoney(-tempprice);
							b_success = true;
							// Drop kind 0 is drawn with coin frames and kind 1 with gem frames in
							// paint.
							moneyDrops.add(new MoneyDrop(0, buybutton.getCircleX(), buybutton.getCircleY(), -10, 4));
						}else{
							GameManager.forbidModule(new GameTip(GameTip.NotMoney, GameSetting.GameScreenWidth >> 1, GameSetting.GameScreenHeight >> 1, 4));
						}
					}else{
						if(GameData.getGem() >= -tempprice){
							GameMedia.playSound(R.raw.buy, 0);
							GameData.addgem(tempprice);
							b_success = true;
							moneyDrops.add(new MoneyDrop(1, buybutton.getCircleX(), buybutton.getCircleY(), -10, 4));
						}else{
							GameManager.forbidModule(new GameTip(GameTip.NotGem, GameSetting.GameScreenWidth >> 1, GameSetting.GameScreenHeight >> 1, 4));
						}
					}
					if(b_success){
						
						//些时加基础
							if(itemButton[B_select].i_index == 8){
								if(GameData.B_shootbaseLv < 2){
									GameData.B_shootbaseLv++;
									initshootbase();
									inittext();
								}
							}else if(itemButton[B_select].i_index == 22){
								if(GameData.B_shootbaseLv2 < 2){
									GameData.B_shootbaseLv2++;
									initshootbase2();
									inittext();
								}
							}else if(itemButton[B_select].i_index == 29){
								GameData.noguanggao = true;
								GameSetting.closeAd = true;
							}else if(itemButton[B_select].i_index == 11){
								GameData.addmoney(2000);
							}else{
								// Ordinary items are marked unlocked, checked against achievement
								// 5, and get one unit added to stock.
								GameData.setItemIsOpen(itemButton[B_select].i_index, 1);
								int id = GameData.GetisAchunlock();
								if(id == 5){
									GameData.unlockAch(id);
								}
								GameData.additem((short) (itemButton[B_select].i_index),(short) 1);
							}
							
							// Logging runs after the state change, so the upgrade level read here
							// is the new one: the first upgrade purchase logs the L1 event.
							if(GameSetting.isFlurry) {
								boolean ispurchaseMadeShop = false;
								HashMap<String, String> parameter = new HashMap<String, String>();
								switch (itemButton[B_select].i_index) {
								case 0:
									ispurchaseMadeShop = true;
									parameter.put("item", "Fire Bomb");
									break;
								case 1:
									ispurchaseMadeShop = true;
									parameter.put("item", "Freeze Bomb");
									break;
								case 2:
									ispurchaseMadeShop = true;
									parameter.put("item", "Frenzy Potion");
									break;
								case 9:
									ispurchaseMadeShop = true;
									parameter.put("item", "Scarecrow");
									break;
								case 10:
									ispurchaseMadeShop = true;
									parameter.put("item", "Restore potion");
									break;
								case 7:
									ispurchaseMadeShop = true;
									parameter.put("item", "Tornado of Fury");
									break;
								case 11:
									ispurchaseMadeShop = true;
									parameter.put("item", "Midas Touch");
									break;
								case 8:
									if(GameData.B_shootbaseLv == 1) {
										FlurryAgent.logEvent(GameSetting.upgradeSlingshotL1);
									} else if(GameData.B_shootbaseLv == 2) {
										FlurryAgent.logEvent(GameSetting.upgradeSlingshotL2);
									}
									break;
								case 22:
									if(GameData.B_shootbaseLv2 == 1) {
										FlurryAgent.logEvent(GameSetting.upgradeBarriersL1);
									} else if(GameData.B_shootbaseLv2 == 2) {
										FlurryAgent.logEvent(GameSetting.upgradeBarriersL2);
									}
									break;
								default:
									break;
								}
								
								if(ispurchaseMadeShop) {
									FlurryAgent.logEvent(GameSetting.purchaseMadeShop, parameter);
								}
							}
							
							// Progress is saved after every successful purchase.
							GameData gameData = new GameData();
							gameData.saveGame();
						}		
				}
			}
		} else if (eventType == MotionEvent.ACTION_UP) {
			// The screen is left only when both the press and the release land on the back button.
			if(anjian_back && exitbutton.getTouch(x, y)){
				GameMedia.playSound(R.raw.stageon, 0);
				GameEquipMent2.initnum();
				GameManager.ChangeModule(null);
				GameBegin2.isloading = 0;
				GameEquipMent2.isloading = 0;
				if(iscaidan){
					GameBegin2.huahua = true;
				}else{
					GameEquipMent2.huahua = true;
				}
				//广告逻辑判断 
				if(iscaidan && GameSetting.isMenuToShop){
					Main.rentavikAdverting.setBannerType((byte)1, "YOUR_RENTAVIK_APP_ID", "YOUR_RENTAVIK_ZONE_ID", 15);
				}
			}else if(GameSetting.buybaoshi && Library2.CollisionTest(x, y, GameSetting.GameScreenWidth - 2 - baoshibitmap.getWidth(),
					GameSetting.GameScreenHeight - 2 - baoshibitmap.getHeight(), GameSetting.GameScreenWidth - 2,
					GameSetting.GameScreenHeight - 2)){
				// The gem shop opens on any release inside the gem button area, even without a
				// matching press; clearing huahua stops this screen painting while the gem shop
				// runs.
				GameMedia.playSound(R.raw.stageon, 0);
				huahua = false;
				GameManager.forbidModule(new GameGemShopMent());
			}
			anjian_baoshi = false;
			anjian_back = false;
		}
		
	}

	@Override
	public void paint(Canvas canvas) {
		// The whole frame is skipped while huahua is false.
		if(huahua){	
			Library2.paintjianbian(canvas, GameSetting.selectBgColor[0][0], GameSetting.selectBgColor[0][1]);
			//画光线效果
			Paint paint = new Paint();
			for(ShinEffect _shinEffect : shineeffect){
				paint.setColor(0xffffffff);
				paint.setAlpha(86);
				// Square oval of side w centred on x, y; each wedge spans 10 degrees, advances 2
				// degrees per frame and wraps once it passes 360.
				RectF oval = new RectF(_shinEffect.x - _shinEffect.w / 2, _shinEffect.y - _shinEffect.w / 2, 
						_shinEffect.x + _shinEffect.w / 2, _shinEffect.y + _shinEffect.w / 2);
				canvas.drawArc(oval, _shinEffect.angle, 10, true, paint);
				_shinEffect.angle += 2;
				if(_shinEffect.angle > 360){
					_shinEffect.angle -= 360;
				}
				
			}
			// The background image is aligned to the bottom of the screen.
			canvas.drawBitmap(bitmap_bg[1], 0, GameSetting.GameScreenHeight - bitmap_bg[1].getHeight(), null);
			
			// Draw order sets the layering: counter and text first, then balances, shelves, the
			// exit button, the gem button, and the falling icons on top.
			drawbg(canvas);
			drawMoney(canvas);
			drawcabinet(canvas);
			// While pressed the image grows to 1.2 scale and shifts left and up by 10% of its
			// size, so the growth is split evenly on both sides.
			Library2.drawImage(canvas, exitbitmap, exitbutton.x -(anjian_back  ? exitbitmap.getWidth() * 0.1f : 0),
					exitbutton.y - exitbitmap.getHeight() -(anjian_back  ? exitbitmap.getHeight() * 0.1f : 0),
					anjian_back ? 1.2f : 1, anjian_back ? 1.2f : 1, 255,  0,  0,  0);
			
			//商店的购买宝石出现动画
			if(GameSetting.buybaoshi){
				//画光线效果
				for(ShinEffect _shinEffect : shineeffect2){
					paint.setColor(0xffffffff);
					paint.setAlpha(86);
					RectF oval = new RectF(_shinEffect.x - _shinEffect.w / 2, _shinEffect.y - _shinEffect.w / 2, 
							_shinEffect.x + _shinEffect.w / 2, _shinEffect.y + _shinEffect.w / 2);
					// These wedges are 15 degrees wide and turn 10 degrees per frame.
					canvas.drawArc(oval, _shinEffect.angle, 15, true, paint);
					_shinEffect.angle += 10;
					if(_shinEffect.angle > 360){
						_shinEffect.angle -= 360;
					}
				}
				
				Library2.drawImage(canvas, baoshibitmap,  GameSetting.GameScreenWidth - 2 - baoshibitmap.getWidth() -(anjian_baoshi  ? baoshibitmap.getWidth() * 0.1f : 0),
						GameSetting.GameScreenHeight - 2 - baoshibitmap.getHeight() -(anjian_baoshi  ? baoshibitmap.getHeight() * 0.1f : 0),
						anjian_baoshi ? 1.2f : 1, anjian_baoshi ? 1.2f : 1, 255,  0,  0,  0);
			}
			
			//掉落的金币与宝石
			for(MoneyDrop _moneyDrop : moneyDrops){
				// Drops marked gone are skipped here; run removes them.
				if(_moneyDrop.b_exist){
					Bitmap tempbitmap = moneyiconbitmap[_moneyDrop.B_frame];
					if(_moneyDrop.B_kind == 1){
						tempbitmap = gemiconbitmap[_moneyDrop.B_frame];
					}
					GameLibrary.DrawBitmap(canvas, tempbitmap, _moneyDrop.x, _moneyDrop.y, null, 4, null);
				}
			}
		}
	}
	
	
	private void drawMoney(Canvas canvas) {
		//钱币部分
		int coinx = (int) (10 * GameConfig.f_zoom);
		int coiny = (int) (10 * GameConfig.f_zoom);
		// The coin balance is drawn at the top left beside its icon, and the gem balance just left
		// of the screen centre.
		String timeString = String.valueOf(GameData.getMoney());
		Paint paint = new Paint();
		GameLibrary.DrawNumber(canvas, moneynumberbitmap, coinx + moneyiconbitmap[0].getWidth() + 10 * GameConfig.f_zoom, 
				coiny + moneyiconbitmap[0].getHeight() / 2, numberchars, 
				timeString, paint, (byte) 7, 0);
		Matrix matrix = new Matrix();
		GameLibrary.DrawBitmap(canvas, moneyiconbitmap[0], coinx, coiny, matrix, (byte) 0, null);
		
		//宝石部分
		
		timeString = String.valueOf(GameData.getGem());
		coinx = (int) ((GameSetting.GameScreenWidth >> 1) - 10 * GameConfig.f_zoom - gemiconbitmap[0].getWidth());
		GameLibrary.DrawNumber(canvas, moneynumberbitmap, (int) (coinx + gemiconbitmap[0].getWidth() + 10 * GameConfig.f_zoom), coiny +
				gemiconbitmap[0].getHeight() / 2, numberchars, 
				timeString, paint, (byte) 7, 0);
		GameLibrary.DrawBitmap(canvas, gemiconbitmap[0], coinx, coiny, matrix, (byte) 0, null);
		
		
		//htc币部分
		if(GameSetting.MODE_HTC){
			timeString = String.valueOf(GameData.i_htccoin);
			// The i_htccoin balance is right-aligned at the right edge (anchor 8); its icon sits
			// three digit widths further left at 80% scale.
			coinx = GameSetting.GameScreenWidth - 5;
			GameLibrary.DrawNumber(canvas, moneynumberbitmap, coinx, coiny +
					gemiconbitmap[0].getHeight() / 2, numberchars, 
					timeString, paint, (byte) 8, 0);
			matrix.setScale(0.8f, 0.8f);
			GameLibrary.DrawBitmap(canvas, htciconbitmap[3], coinx - moneynumberbitmap[0].getWidth() * 3 - 5 * GameConfig.f_zoom, 
					(int) (coiny - 2 * GameConfig.f_zoom), matrix, 2, null);
		}
	}

	private void drawcabinet(Canvas canvas) {
		
		//货架画法
		for(int i = 0; i < 2; i++){
			int tempH = (int) (456 * GameConfig.f_zoom);
			int tempx = GameSetting.GameScreenWidth / 2 - tempH / 2;
			Library2.drawImage(canvas, cabinetbitmap, tempx, itemy + gapy * i, -1, 1,255,  0,  0,  0);
			tempx += cabinetbitmap.getWidth();
			while(tempx < GameSetting.GameScreenWidth / 2 + tempH / 2 - cabinetbitmap.getWidth()){
				Library2.drawImage(canvas, cabinetbitmap2, tempx, itemy + gapy * i, 1, 1,255,  0,  0,  0);
				tempx += cabinetbitmap2.getWidth();
			}
			tempx = GameSetting.GameScreenWidth / 2 + tempH / 2 - cabinetbitmap.getWidth();
			Library2.drawImage(canvas, cabinetbitmap, tempx, itemy + gapy * i, 1, 1,255,  0,  0,  0);
		}
		
		//按钮
		canvas.save();
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		canvas.setDrawFilter(GameLibrary.pDrawFilter);
		int tempfixy = (int) (10 * GameConfig.f_zoom);
		for(int i = 0; i < itemButton.length; i++){
			if(i == B_select){
				matrix.reset();
				// The glow behind the selected item is scaled 1.5 about its bottom centre.
				matrix.setScale(1.5f, 1.5f, lightbitmap.getWidth() / 2, lightbitmap.getHeight());
				GameLibrary.DrawBitmap(canvas, lightbitmap, itemButton[i].x, itemButton[i].y,
						matrix, itemButton[i].anchor, null);
			}
			matrix.reset();
			int fixx = 0;
			// Icons for kinds 0 and 1 are shifted 10 scaled pixels left, and kind 2 is shifted 5.
			switch (itemButton[i].i_index) {
			case 0:
			case 1:
				fixx = (int) (-10 * GameConfig.f_zoom);
				break;
			case 2:
				fixx = (int) (-5 * GameConfig.f_zoom);
				break;
			default:
				break;
			}
			
			//上下动画相关\\
			if(i == B_select){
				// The selected icon bobs: i_r rises by 1 per frame to 5 and then falls back to 0,
				// with floatstate holding the direction. All other buttons reset to 0. floatstate
				// is shared, so a new selection continues in the current direction.
				if(floatstate == 0){
					
					itemButton[i].i_r += 1;
					if(itemButton[i].i_r > 5){
						itemButton[i].i_r = 5;
						floatstate = 1;
					}
				}else{
					itemButton[i].i_r -= 1;
					if(itemButton[i].i_r < 0){
						itemButton[i].i_r = 0;
						floatstate = 0;
					}
				}
			}else{
				itemButton[i].i_r = 0;
			}
			
			
			//道具图标
			if(itemButton[i].i_index == 29){
				GameLibrary.DrawBitmap(canvas, itembitmap[13], itemButton[i].x + fixx, itemButton[i].y - itemButton[i].i_r, 
						null, itemButton[i].anchor, paint);
			}else if(itemButton[i].i_index == 22){
				GameLibrary.DrawBitmap(canvas, itembitmap[12], itemButton[i].x + fixx, itemButton[i].y - itemButton[i].i_r, 
						null, itemButton[i].anchor, paint);
			}else{
				GameLibrary.DrawBitmap(canvas, itembitmap[itemButton[i].i_index], itemButton[i].x + fixx, itemButton[i].y - itemButton[i].i_r, 
						null, itemButton[i].anchor, paint);
			}
			
			
			//价格标签
			GameLibrary.DrawBitmap(canvas, labelbitmap, itemButton[i].x, itemButton[i].y + tempfixy, 
					null, 4, null);
			
			//标价
			String tempString = "---";
			
			// The price is recomputed every frame, so discount and stock changes show immediately.
			int price = getPrice(itemButton[i].i_index);
			if(price != -1){
				if(b_sale){
					price *= 0.8f;
				}
				tempString = String.valueOf(Math.abs(price));
			}
			Bitmap bitmap = moneyiconbitmap[0];
			if(price != -1){
				if(price < 0){
					bitmap = gemiconbitmap[0];
				}
				matrix.reset();
				// The currency icon is drawn at half size at the right end of the label.
				matrix.setScale(0.5f, 0.5f, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				GameLibrary.DrawBitmap(canvas, bitmap, itemButton[i].x + labelbitmap.getWidth() / 2, itemButton[i].y + tempfixy, 
						matrix, 8, null);
				matrix.reset();
			}
			
			//价格
			int tempwidth = 0;
			// The digits shift left by a quarter of the icon width to leave room for the icon.
			if(price != -1){
				tempwidth += bitmap.getWidth() / 4;
			}
			GameLibrary.DrawNumber(canvas, numberbitmap, itemButton[i].x - tempwidth, itemButton[i].y + tempfixy, chars, tempString, null, (byte) 4,0f);
		}
		// restore also undoes the draw filter set after save.
		canvas.restore();
	}

	private void drawbg(Canvas canvas) {
		//背景帧图
		GameLibrary.DrawBitmap(canvas, rolebitmap, tempx, y - 90 * GameConfig.f_zoom, null, 4, null);
		Paint paint = new Paint();
		paint.setColor(Color.rgb(116, 55, 16));
		canvas.drawRect(0, y, GameSetting.GameScreenWidth, GameSetting.GameScreenHeight, paint);
		// Using <= draws one extra tile so the leftover width is covered; for example, an
		// 800-pixel screen with 300-pixel tiles draws tiles at 0, 300 and 600.
		for(int i = 0; i <= GameSetting.GameScreenWidth / framebgbitmap.getWidth(); i++){
			GameLibrary.DrawBitmap(canvas, framebgbitmap, i * framebgbitmap.getWidth(), y, null, (byte) 0, null);
		}
		
		//顶上帧图
		for(int i = 0 ; i <= GameSetting.GameScreenWidth / pengbitmap.getWidth(); i++){
			GameLibrary.DrawBitmap(canvas, pengbitmap, i * pengbitmap.getWidth(), 0, 
					null, (byte) 0, null);
		}
		
		//布告版
		drawbox(canvas);
		
		//buy键
		GameLibrary.DrawBitmap(canvas, buybitmap, buybutton.x, buybutton.y, null, buybutton.anchor, null);
		
		//文本框
		drawText(canvas);
		
		//指向，提示购买
		if(B_select != -1){
			GameLibrary.DrawBitmap(canvas, tipbitmap, buybutton.x + buybitmap.getWidth() + i_movex, 
					buybutton.y + buybitmap.getHeight() / 2 - 20 * GameConfig.f_zoom, null, buybutton.anchor, null);
		}
		// Every fourth frame the tip hand moves one step through i_movex values 0, 1, 2, 3, then
		// back to 0.
		if(i_movetime > 2){
			if(i_movex > 2){
				i_movex = 0;
			}else{
				i_movex++;
			}
			i_movetime = 0;
		}else{
			i_movetime++;
		}		
	}

	private void drawText(Canvas canvas) {
		final int width = (int) ((GameSetting.GameScreenWidth >> 1) - 30 * GameConfig.f_zoom);
		int height = (int) (200 * GameConfig.f_zoom);
	
		final int fixx = (int) ((GameSetting.GameScreenWidth >> 1) + 20 * GameConfig.f_zoom);
		GameLibrary.paintUI(canvas, talkbitmap[0], fixx, y, width, height, 1, (byte) 0, null);
		GameLibrary.DrawBitmap(canvas, talkbitmap[1], fixx + 3, y - height / 2, null, 8, null);
		canvas.save();
		// Clips to a 200-scaled-pixel square above y, so scrolled text shows only inside the box.
		canvas.clipRect(fixx, y - 200 * GameConfig.f_zoom, fixx + 200 * GameConfig.f_zoom, y);
		// Any exception while painting the text is dropped, and the canvas is still restored
		// afterwards.
		try{
			//跳字
			if(textBox.page() > 1){
				iPage += 2;
				if(iPage > textBox.height() + 10 ){
					iPage = (int) -(200 * GameConfig.f_zoom);
				}
				textBox.paintText(canvas, (int) (fixx + 10 + 200 * GameConfig.f_zoom / 2 - textBox.width / 2), y - 
						(int) (200 * GameConfig.f_zoom) - iPage);
			}else{
				textBox.paintText(canvas, (int)(fixx + 10 + 200 * GameConfig.f_zoom / 2 - textBox.width / 2), (int) (y - height / 2 - textBox.height() / 2f));
			}
		}catch(Exception e){
			
		}
		canvas.restore();
		
	}

	private void drawbox(Canvas canvas) {
		//布告版
		GameLibrary.DrawBitmap(canvas, boxbitmap, tempx - rolebitmap.getWidth() / 4, y, 
				null, (byte) 4, null);
		
		//打折标
		if(b_sale){
			// The sale badge shows only while the discount is active.
			GameLibrary.DrawBitmap(canvas, saleBitmap, GameSetting.GameScreenWidth - saleBitmap.getWidth() * 1.5f, y, 
					null, 4, null);
		}
		
		//道具
		byte B_selectkind = -1;
		if(B_select != -1){
			B_selectkind = (byte) itemButton[B_select].i_index;
		}
		if(B_selectkind != -1){
			int fixx = 0;
			switch (B_selectkind) {
			case 0:
			case 1:
				fixx = (int) (-10 * GameConfig.f_zoom);
				break;
			case 2:
				fixx = (int) (-5 * GameConfig.f_zoom);
				break;
			default:
				break;
			}
			
			// The icon is hidden when the upgrade is maxed or ad removal is owned, the same cases
			// where getPrice returns -1.
			if(!(B_selectkind == 8 && GameData.B_shootbaseLv >= 2) && !(B_selectkind == 22 && GameData.B_shootbaseLv2 >= 2)
					&& !(B_selectkind == 29 && GameData.noguanggao  == true)){
				if(B_selectkind == 29){
					GameLibrary.DrawBitmap(canvas, itembitmap[13], tempx + fixx - rolebitmap.getWidth() / 4 , y - 10 * GameConfig.f_zoom, 
							null, 6, null);
				}else if(B_selectkind == 22){
					GameLibrary.DrawBitmap(canvas, itembitmap[12], tempx + fixx - rolebitmap.getWidth() / 4 , y - 10 * GameConfig.f_zoom, 
							null, 6, null);
				}else{
					GameLibrary.DrawBitmap(canvas, itembitmap[B_selectkind], tempx + fixx - rolebitmap.getWidth() / 4 , y - 10 * GameConfig.f_zoom, 
							null, 6, null);
				}
			}
			//现有量
			if(GameData.getitemnum(B_selectkind) != -1){
				if(B_selectkind != 11){
					GameLibrary.DrawNumber(canvas, moneynumberbitmap, tempx - rolebitmap.getWidth() / 4, y + 10 * GameConfig.f_zoom, 
							numberchars, 
							String.valueOf(GameData.getitemnum(B_selectkind)), null, (byte)5, 0);
				}
			}
		}
	}

	
	@Override
	public void run() {
		for(MoneyDrop _moneyDrop : moneyDrops){
			if(_moneyDrop.b_exist){
				//帧部分
				if(_moneyDrop.i_time > 1){
					++_moneyDrop.B_frame;						
					if(_moneyDrop.B_frame > _moneyDrop.B_framelimit - 1){
						_moneyDrop.B_frame = 0;
					}
					_moneyDrop.i_time = 0;	
				}else{
					++_moneyDrop.i_time;
				}
				
				//物理部分
					_moneyDrop.y += _moneyDrop.f_speed;
					_moneyDrop.f_speed += 1;
					if(_moneyDrop.f_speed > 10){
						_moneyDrop.b_exist = false;
					}
			}else{
					// Removes the first finished drop and breaks out at once, because the for-each
					// loop cannot go on over a list changed beneath it; at most one drop is
					// removed per tick.
					moneyDrops.remove(_moneyDrop);
					break;
			}

							
		}
	}

}
