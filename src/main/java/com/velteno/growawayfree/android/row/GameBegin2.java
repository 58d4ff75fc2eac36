/*
 * Runs the main menu screen as an engine module. initialize loads the save and every image. paint
 * draws a moving background and the menu on each frame. The touch and back-key handlers change the
 * fields that paint reads. Touch-down marks the row under the finger, and touch-up runs that row's
 * action only if the release is still on that row; the action either switches module at once or
 * sets isloading, so paint shows a loading box before switching. Row positions in onTouchEvent
 * repeat the math in paint, so both must change together.
 */
package com.velteno.growawayfree.android.row;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.flurry.android.FlurryAgent;
import com.socoGameEngine.GameConfig;
import com.socoGameEngine.GameImage;
import com.socoGameEngine.GameManager;
import com.socoGameEngine.GameMedia;

import java.util.HashMap;

/**
 * 主菜单
 */
public class GameBegin2 extends com.socoGameEngine.Module {
	
	/**
	 * When false, paint returns at once; it is cleared just before every module switch, so the
	 * menu stops drawing over the next screen.
	 */
	public static boolean huahua = true;
	/**
	 * Read once in initialize: when true, the menu goes straight to gameMap2 and never sets
	 * GamePause2.isopenad.
	 */
	public static boolean gotoGamemap2 = false;
	
	/**
	 * initialize sets 2 whenever it starts the menu music; when the engine is paused it only moves
	 * 0 to 1 and starts no music.
	 */
	public static byte ff = 0; //0为初始状态，1为恢复进入并停止状态，2为播放状态
	
	/**
	 * paint turns 1 into 2 and 3 into 4 after drawing the loading box once, and switches module on
	 * the next frame; onTouchEvent ignores every touch while this is nonzero.
	 */
	public static byte isloading =0; //0不读取，1、2读取后进入说明，3、4读取后进入商店，100已切换
	
	/**
	 * When true, the same row slots show second_state_bitmap_caidan (four images) instead of
	 * bitmap_caidan; row 4 enters it, and row 3 or the back key leave it.
	 */
	private boolean second_state;
	
	Bitmap[] bitmap_bg;
	Bitmap[] bitmap_caidan;
	private Bitmap[] second_state_bitmap_caidan;
	
    Bitmap bitmap_name;
    Bitmap bitmap_sina;
	Bitmap bitmap_genxin;
	private Bitmap Bitmaptip;
    
    static byte guanggao = 0;
    
    /**
     * One pressed flag per menu row: set on touch-down inside the row, cleared on touch-up, and
     * used by paint to draw that row at 1.2 scale.
     */
    boolean[] anjian_caidan ;
   
    //动画
    
    boolean isdonghua = true;
	/**
	 * Index of the current row of donghuaXY, from 0 to 11, wrapping back to 0.
	 */
	int donghuaID = 0;
	/**
	 * Frame counter within the current donghuaXY row; it starts at -30, so nothing moves for the
	 * first 30 frames, because drawing needs it to be at least 0.
	 */
	int donghuaID2 = 0;
	Bitmap[][] bitmap_bgdonghua = new Bitmap[4][];
	/**
	 * Columns per row: [0] direction (1 moves right, -1 moves left, 0 draws nothing and only
	 * waits), [1] bottom y, [2] scale percent, [3] first of the two bitmap_bgdonghua arrays drawn
	 * together, [4] frame count of the pass, [5] extra width added to the pair.
	 */
	int[][] donghuaXY;
	
	/**
	 * Only ever set to true while second_state is true, so the mute panel is drawn only in the
	 * sub-menu.
	 */
	private boolean sound_option_state;
	private Bitmap[] second_state_bitmap_option;
	
	GameMap2 gameMap2;
   
	public GameBegin2() {
		
	}
	
	@Override
	public boolean initialize() {
		// Reset on every entry, so a menu re-entered after a loading switch accepts touches again.
		isloading =0;
		
		Main.waibu = true;
		
		huahua = true;
		
		// Only on the first entry: isfirst is cleared further down, so later returns to the menu
		// skip sound setup and keep the current mute state.
		if(PaopaoApplication.isfirst){
			Main.initsound();
			GameMedia.muteSound(GameData2.sound);
	    	GameMedia.muteMusic(GameData2.music);
		}
		
		// initGame runs before loadGame, so the saved data is loaded over the fresh state.
		GameData.initGame();
		GameData godata = new GameData();
		godata.loadGame();
		
		GameSetting.closeAd = GameData.noguanggao;
		
		// Sets flag [1] to 1 for every record entry and every special bullet, and grants money and
		// gems, each time the menu initializes.
		if(GameSetting.openAllLevel){
			int i,j;
			for(i=0;i<GameData.RecordData.length;i++){
				for(j=0;j<GameData.RecordData[i].length;j++){
					GameData.RecordData[i][j][1] = 1;
				}
			}
			for(i=0;i<GameData.B_speicalbullet.length;i++){
				GameData.B_speicalbullet[i][1] = 1;
			}
			GameData.addmoney(1000000);
			GameData.addgem(10000000);
		}
		
		// A new map module on each entry, shared by menu row 0 and the gotoGamemap2 jump.
		gameMap2 = new GameMap2();
		
		// Only slots 1 to 3 of bitmap_bg are filled. On small screens bitmap_name holds a full
		// background that paintbg draws at the top, and the animation is turned off.
		if(GameSetting.bigsize){
			
			
			bitmap_bg = new Bitmap[4];
			bitmap_bg[1] = GameImage.getImage("gamebegin2/bg3");
			bitmap_bg[2] = GameImage.getImage("gamebegin2/bg4");
			bitmap_bg[3] = GameImage.getImage("gamebegin2/bg5");
			
			
			bitmap_name = GameImage.getImage("language/" + GameSetting.Language + "/gamebegin2/logo");
			
			isdonghua = true;
		}else{
			bitmap_name = GameImage.getImage("language/bg");
			
			isdonghua = false;
		}
		
		// Both branches load cai0 to cai3 and differ only in the fifth image.
		if(PaopaoApplication.isplayplus){
			bitmap_caidan = new Bitmap[5];
			for(int i=0;i<bitmap_caidan.length-1;i++){
				bitmap_caidan[i] = GameImage.getImage("language/" + GameSetting.Language + "/gamebegin2/cai" + i);
			}
			bitmap_caidan[4] = GameImage.getImage("language/" + GameSetting.Language + "/playplus/scores");
		}else{
			bitmap_caidan = new Bitmap[5];
			for(int i=0;i<bitmap_caidan.length-1;i++){
				bitmap_caidan[i] = GameImage.getImage("language/" + GameSetting.Language + "/gamebegin2/cai" + i);
			}
			bitmap_caidan[4] = GameImage.getImage("language/" + GameSetting.Language + "/option");
		}
		
		// Loads CD0 to CD3. Column [3] of donghuaXY is 0 or 2, so the arrays are drawn in pairs
		// (0,1) and (2,3).
		if(isdonghua){
			for(int i=0;i<bitmap_bgdonghua.length;i++){
				bitmap_bgdonghua[i] = GameImage.getAutoSizecutBitmap("gamebegin2/CD"+ i, 2, 1, (byte) 0);
			}
			donghuaID = 0;
			donghuaID2 = -30;
			
			donghuaXY = new int[][]{
					{1,(int) (412 * GameConfig.f_zoom),50,0,66,(int) (30 * GameConfig.f_zoom)},
					{0,0,0,0,10,10},
					{-1,(int) (600 * GameConfig.f_zoom),75,0,56,(int) (45 * GameConfig.f_zoom)},
					{0,0,0,0,10,10},
					{1,GameSetting.GameScreenHeight,100,0,43,(int) (60 * GameConfig.f_zoom)},
					{0,0,0,0,20,10},
					{-1,GameSetting.GameScreenHeight,100,2,43,(int) (60 * GameConfig.f_zoom)},
					{0,0,0,0,10,10},
					{1,(int) (600 * GameConfig.f_zoom),75,2,56,(int) (45 * GameConfig.f_zoom)},
					{0,0,0,0,10,10},
					{-1,(int) (412 * GameConfig.f_zoom),50,2,66,(int) (30 * GameConfig.f_zoom)},
					{0,0,0,0,10,10}
				};
			
		}
		
		// Five flags to match bitmap_caidan, even though the sub-menu draws only four images.
		anjian_caidan = new boolean[bitmap_caidan.length];
		for(int i=0;i<anjian_caidan.length;i++){
			anjian_caidan[i] = false;
		}
		
		if(PaopaoApplication.isplayplus){
			bitmap_sina = GameImage.getImage("playplus/sina1");
			bitmap_genxin = GameImage.getImage("playplus/genxin");
		}
		
		// The centre of the rays is near the lower left, at 110 by height minus 140 scaled, on big
		// screens, and at the top middle, at 190 scaled, otherwise.
		int i_x=(int) (110 * GameConfig.f_zoom);
		int i_y=(int) (GameSetting.GameScreenHeight -(140 * GameConfig.f_zoom));
		
		if(!GameSetting.bigsize)
		{
			i_y = (int) (190 * GameConfig.f_zoom);
			i_x = GameSetting.GameScreenWidth/2;
		}
		
		// 360/18 is 20, so the rays start at 20, 40 and so on up to 360 degrees. The diameter is
		// twice the screen height, so the slices reach past the screen edges.
		for(int i=0;i<shineeffect.length;i++){
			shineeffect[i] = new ShinEffect();
			shineeffect[i].x = i_x;
			shineeffect[i].y = i_y;
			shineeffect[i].angle = 360/shineeffect.length*(i+1);
			shineeffect[i].w = GameSetting.GameScreenHeight*2;
		}
		
		if(PaopaoApplication.isplayplus)
			guanggao = 0;
		
		PaopaoApplication.isfirst = false;
		
		if(PaopaoApplication.isguanggao){
			if(GamePause2.isopenad == false && gotoGamemap2 == false)
				GamePause2.isopenad = true;
		}
		
		// Jumps to the map at once; huahua is cleared first, so this menu never paints a frame.
		if(gotoGamemap2){

			huahua = false;
			GameMap2.returnGamelBegin = true;
			GameManager.ChangeModule(gameMap2);
			
		}else{
			
			Main.rentavikAdverting.setBannerType((byte) 1, "YOUR_RENTAVIK_PUBLISHER_ID", "YOUR_RENTAVIK_ZONE_ID",15);
			
		}
		
		
        // Music starts only when the engine is not paused.
        if(!GameManager.b_GamePause){
	    	GameMedia.playMusic(R.raw.gamebegin, true, true);
	    	ff = 2;
        }else{
        	if(ff == 0)
        		ff = 1;
        }
		
        // The sub-menu state is reset on each entry, together with the mute panel below.
        second_state = false;
        second_state_bitmap_caidan = new Bitmap[4];
        second_state_bitmap_caidan[0] = GameImage.getImage("language/" + GameSetting.Language + "/aboutItem");
        second_state_bitmap_caidan[1] = GameImage.getImage("language/" + GameSetting.Language + "/credit");
        second_state_bitmap_caidan[2] = GameImage.getImage("language/" + GameSetting.Language + "/seting");
        second_state_bitmap_caidan[3] = GameImage.getImage("language/" + GameSetting.Language + "/mainmenu");
        
        //options
        sound_option_state = false;
        // [0] is the sound icon, [1] the music icon, and [2] is drawn over either one when that
        // channel is muted.
        second_state_bitmap_option = new Bitmap[3];
        second_state_bitmap_option[0] = GameImage.getImage("gamebegin2/option1");
        second_state_bitmap_option[1] = GameImage.getImage("gamebegin2/option2");
        second_state_bitmap_option[2] = GameImage.getImage("gamebegin2/option0");
        
        Bitmaptip = GameImage.getImage("shop/tip");
		return false;
	}
	
	@Override
	public void Release() {
		
	}
	
	@Override
	public void initwordpic() {
		
	}

	@Override
	public void run() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		return b;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the back key is consumed. It returns from the sub-menu to the main menu, or else
		// opens the exit module; every other key returns false.
		boolean b = false;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			
			if(second_state){
				GameMedia.playSound(R.raw.stageon, 0);
				second_state = false;
				sound_option_state=false;
			}else{
				GameMedia.playSound(R.raw.stageon, 0);
				GameManager.forbidModule(new GameExitModule(0));
			}
			
			b = true;
			break;
		}
		return b;
	}
	
	boolean anjian_sina = false;
	boolean anjian_genxin = false;
	
	@Override
	public void onTouchEvent(MotionEvent event) {
		// Touches are dropped while a loading switch is pending, so a second action cannot start.
		if(isloading != 0)
			return;
		
		int x = (int)event.getX();
		int y = (int)event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// Starting point for the rows: horizontal centre, and the top of the first row below
			// the logo, or 230 scaled on small screens; it must match paint.
			int tempX = GameSetting.GameScreenWidth / 2;
			int tempY = (int) (20 * GameConfig.f_zoom);
			if(GameSetting.bigsize){
				tempY += bitmap_name.getHeight() + (int) (15 * GameConfig.f_zoom);
			}else{
				tempY += (int) (230 * GameConfig.f_zoom);
			}
			
			// The mute buttons toggle on touch-down. Each half of the panel is (caidan[3] width -
			// 10)/2 wide and the icon is centred in it: with a width of 210 and a 60-wide icon,
			// half is 100 and the left button starts at tempX-100+20 = tempX-80, the right one at
			// tempX+20.
			if(sound_option_state){
				int sound_y=tempY;
				sound_y+=second_state_bitmap_caidan[0].getHeight();
				sound_y+=second_state_bitmap_caidan[1].getHeight();
				sound_y+=(int) (80 * GameConfig.f_zoom);
				int tempx2=tempX-(second_state_bitmap_caidan[3].getWidth()-10)/2+(((second_state_bitmap_caidan[3].getWidth()-10)/2)-second_state_bitmap_option[1].getWidth() >> 1);
				int tempy2=(int) (sound_y+ (50 * GameConfig.f_zoom));
					if( Library2.CollisionTest( x,  y,tempx2,tempy2, tempx2+second_state_bitmap_option[1].getWidth(),  tempy2+second_state_bitmap_option[1].getHeight())){
						GameMedia.muteSound(!GameMedia.getSoundmute());
					}
					tempx2+=(second_state_bitmap_caidan[3].getWidth()-10)/2;
					if( Library2.CollisionTest( x,  y,tempx2,tempy2, tempx2+second_state_bitmap_option[1].getWidth(),  tempy2+second_state_bitmap_option[1].getHeight())){
						GameMedia.muteMusic(!GameMedia.getMusicmute());
					}
			}
			
			// Every row uses the height of row 0 plus 10 scaled as its step. The hit boxes use
			// bitmap_caidan sizes in both menu states.
			int temph = bitmap_caidan[0].getHeight() + (int) (10 * GameConfig.f_zoom);
			
			for(int i=0;i<bitmap_caidan.length;i++){
				if(Library2.CollisionTest(x, y, tempX-(bitmap_caidan[i].getWidth()/2), tempY, tempX+(bitmap_caidan[i].getWidth()/2),tempY+bitmap_caidan[i].getHeight())){
					
					anjian_caidan[i] = true;
				}
				tempY += temph;
				// With the mute panel open, rows after row 2 sit 80 scaled lower, matching paint.
				if(sound_option_state){
					if(i==2){
						tempY+=(int) (80 * GameConfig.f_zoom);
					}
				}
			}
			
			// These two buttons start at the screen centre x, not centred, just below the last
			// row.
			if(PaopaoApplication.isplayplus){
				if(Library2.CollisionTest(x, y, tempX, tempY,  tempX+bitmap_sina.getWidth(),tempY+bitmap_sina.getHeight())){
					
					anjian_sina = true;
				}
				
				tempX += bitmap_sina.getWidth()+(int) (10 * GameConfig.f_zoom);
				if(Library2.CollisionTest(x, y, tempX, tempY,  tempX+bitmap_genxin.getWidth(),tempY+bitmap_genxin.getHeight())){
					
					anjian_genxin = true;
				}
			}
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			// Same layout walk as touch-down, so a row fires only if it was pressed and the
			// release is still inside the same box.
			int tempX = GameSetting.GameScreenWidth / 2;
			int tempY = (int) (20 * GameConfig.f_zoom);
			if(GameSetting.bigsize){
				tempY += bitmap_name.getHeight() + (int) (15 * GameConfig.f_zoom);
			}else{
				tempY += (int) (230 * GameConfig.f_zoom);
			}
			
			int temph = bitmap_caidan[0].getHeight() + (int) (10 * GameConfig.f_zoom);
			
			for(int i=0;i<bitmap_caidan.length;i++){
				if(anjian_caidan[i] && Library2.CollisionTest(x, y, tempX-(bitmap_caidan[i].getWidth()/2), tempY, tempX+(bitmap_caidan[i].getWidth()/2),tempY+bitmap_caidan[i].getHeight())){
					switch(i){

					// In the sub-menu this row opens GameAbout2; otherwise it enters the shared
					// map module with returnGamelBegin set.
					case 0:
						if(second_state){
							GameMedia.playSound(R.raw.stageon, 0);
							GameManager.ChangeModule(new GameAbout2());
							huahua = false;
							Main.rentavikAdverting.closeBanner();
							// The early returns skip the flag reset at the end of this method, so
							// each one clears its own flag first.
							anjian_caidan[i] = false;
							return;
						}
						
						if(PaopaoApplication.isguanggao){

						}

						GameMedia.playSound(R.raw.stageon, 0);
						GameMap2.returnGamelBegin = true;
						GameManager.ChangeModule(gameMap2);
						huahua = false;
					
						Main.rentavikAdverting.closeBanner();
						break;
					case 1:
						
						// In the sub-menu this row opens GameAbout; otherwise it starts survival
						// mode below.
						if(second_state){
							
							GameMedia.playSound(R.raw.stageon, 0);
							GameManager.ChangeModule(new GameAbout());
							huahua = false;
							anjian_caidan[i] = false;
							Main.rentavikAdverting.closeBanner();
							return;
						}
						
						if(GameSetting.isFlurry){
							HashMap<String, String> parameter = new HashMap<String, String>();
							parameter.put("level", "survival");
							FlurryAgent.logEvent(GameSetting.levelStart, parameter);
						}
						
						if(PaopaoApplication.isguanggao){

						}
						
						// The mode is set before the new run module is installed; the save is
						// written before initSurvivalGame runs.
						GameStageWait.B_mode = GameStageWait.Survival;
						GameManager.ResetToRunModule(new GameMainModule());
						GameData godata = new GameData();
						godata.saveGame();
						GameData.initSurvivalGame();
						GameMedia.playSound(R.raw.startstage, 0);
						Main.rentavikAdverting.closeBanner();
						
						break;
					case 2:
						
						// In the sub-menu this row toggles the mute panel; otherwise isloading 1
						// leads to GameManual after the loading frame.
						if(second_state){
							GameMedia.playSound(R.raw.stageon, 0);
							anjian_caidan[i] = false;
							if(!sound_option_state){
								sound_option_state=true;
							}else{
								sound_option_state=false;
							}
							return;
						}
						
						if(PaopaoApplication.isguanggao){

						}
						isloading = 1;
						GameMedia.playSound(R.raw.stageon, 0);
						Main.rentavikAdverting.closeBanner();
						
						break;
					case 3:
						
						// In the sub-menu this row returns to the main menu and closes the panel;
						// otherwise isloading 3 leads to the shop after the loading frame.
						if(second_state){
							second_state = false;
							sound_option_state=false;
							anjian_caidan[i] = false;
							GameMedia.playSound(R.raw.stageon, 0);
							return;
						}
						if(PaopaoApplication.isguanggao){

						}
						isloading = 3;
						GameMedia.playSound(R.raw.stageon, 0);
						GameSetting.isMenuToShop = true;
						Main.rentavikAdverting.closeBanner();
						
						break;
					case 4:
						
						// In the sub-menu no fifth image is drawn, and releasing here only clears
						// the flag; in the main menu it opens the sub-menu.
						if(second_state){
							anjian_caidan[i] = false;
							return;
						}
						if(PaopaoApplication.isguanggao){

						}
						GameMedia.playSound(R.raw.stageon, 0);
						if(!second_state)
							second_state = true;
						
						break;
						
					}
					
				}
				tempY += temph;
				if(sound_option_state){
					if(i==2){
						tempY+=(int) (80 * GameConfig.f_zoom);
					}
				}
			}
			
			if(PaopaoApplication.isplayplus){
				if(anjian_sina && Library2.CollisionTest(x, y, tempX, tempY,  tempX+bitmap_sina.getWidth(),tempY+bitmap_sina.getHeight())){
					
					if(PaopaoApplication.isguanggao){

					}
					
					
				}
				
				tempX += bitmap_sina.getWidth()+(int) (10 * GameConfig.f_zoom);
				if(anjian_genxin && Library2.CollisionTest(x, y, tempX, tempY,  tempX+bitmap_genxin.getWidth(),tempY+bitmap_genxin.getHeight())){
					
					if(PaopaoApplication.isguanggao){

					}
					
					
				}
			}
			
			// Every release clears all pressed flags, even one that lands outside any button.
			anjian_sina = false;
			anjian_genxin =false;
			
			for(int i=0;i<anjian_caidan.length;i++){
				anjian_caidan[i] = false;
			}
		}
	}

	
	/**
	 * Eighteen rays, filled in initialize and turned by paintbg on each frame.
	 */
	ShinEffect[] shineeffect = new ShinEffect[18];
	
	@Override
	public void paint(Canvas canvas) {
		if(huahua == false){
			return;
		}
		
		// The frame is skipped once the main image has been recycled, so no draw is attempted on a
		// freed bitmap.
		if(GameSetting.bigsize){
			if(bitmap_bg[1].isRecycled()){
				return;
			}
		}else{
			if(bitmap_name.isRecycled()){
				return;
			}
		}
		
		try{
			
			paintbg(canvas);
			
			int tempX = GameSetting.GameScreenWidth / 2;
			int tempY = (int) (20 * GameConfig.f_zoom);
			if(GameSetting.bigsize){
				canvas.drawBitmap(bitmap_name, tempX-(bitmap_name.getWidth()/2), tempY, null);
				tempY += bitmap_name.getHeight() + (int) (15 * GameConfig.f_zoom);
			}else{
				tempY += (int) (230 * GameConfig.f_zoom);
			}
			
			// A translucent black rounded box, alpha 100, as wide as caidan[3] minus 10 and 150
			// scaled tall, with the sound icon in the left half and the music icon in the right,
			// each covered by [2] when muted.
			if(sound_option_state){
				int sound_y=tempY;
				sound_y+=second_state_bitmap_caidan[0].getHeight();
				sound_y+=second_state_bitmap_caidan[1].getHeight();
				sound_y+=(int) (80 * GameConfig.f_zoom);
				
				canvas.save();
				canvas.clipRect(0, 0, GameSetting.GameScreenWidth, GameSetting.GameScreenHeight);
				Paint paint = new Paint();
				paint.setColor(Color.BLACK);
				paint.setAlpha(100);
				RectF rect = new RectF(tempX-(second_state_bitmap_caidan[3].getWidth()-10)/2,sound_y,tempX-(second_state_bitmap_caidan[3].getWidth()-10)/2+(second_state_bitmap_caidan[3].getWidth()-10),sound_y+(150 * GameConfig.f_zoom));
				canvas.drawRoundRect(rect, 10, 10, paint);
				
				boolean muted=GameMedia.getSoundmute();
				canvas.drawBitmap(
						second_state_bitmap_option[0], 
						tempX-(second_state_bitmap_caidan[3].getWidth()-10)/2+(((second_state_bitmap_caidan[3].getWidth()-10)/2)-second_state_bitmap_option[0].getWidth() >> 1), 
						sound_y+ (50 * GameConfig.f_zoom), 
						null);
				if(muted){
					canvas.drawBitmap(
							second_state_bitmap_option[2], 
							tempX-(second_state_bitmap_caidan[3].getWidth()-10)/2+(((second_state_bitmap_caidan[3].getWidth()-10)/2)-second_state_bitmap_option[2].getWidth() >> 1), 
							sound_y+ (50 * GameConfig.f_zoom), 
							null);
				}
				muted=GameMedia.getMusicmute();
				canvas.drawBitmap(
						second_state_bitmap_option[1], 
						tempX-(second_state_bitmap_caidan[3].getWidth()-10)/2+(((second_state_bitmap_caidan[3].getWidth()-10)/2)-second_state_bitmap_option[1].getWidth() >> 1)+(second_state_bitmap_caidan[3].getWidth()-10)/2, 
						sound_y+ (50 * GameConfig.f_zoom), 
						null);
				if(muted){
					canvas.drawBitmap(
							second_state_bitmap_option[2], 
							tempX-(second_state_bitmap_caidan[3].getWidth()-10)/2+(((second_state_bitmap_caidan[3].getWidth()-10)/2)-second_state_bitmap_option[2].getWidth() >> 1)+(second_state_bitmap_caidan[3].getWidth()-10)/2, 
							sound_y+ (50 * GameConfig.f_zoom), 
							null);
				}
				canvas.restore();
			}
			
			// A pressed row is drawn at 1.2 scale and moved up and left by 0.1 of its size, half
			// the growth: a 100-wide button is drawn 120 wide, starting 10 pixels further left.
			int temph = bitmap_caidan[0].getHeight() + (int) (10 * GameConfig.f_zoom);
			if(!second_state){
				for(int i=0;i<bitmap_caidan.length;i++){
					Library2.drawImage(canvas, bitmap_caidan[i], 
							tempX-(bitmap_caidan[i].getWidth()/2) - (anjian_caidan[i] ? bitmap_caidan[i].getWidth()*0.1f : 0), 
							tempY-(anjian_caidan[i] ? bitmap_caidan[i].getHeight()*0.1f : 0), 
							anjian_caidan[i] ? 1.2f : 1f, 
							anjian_caidan[i] ? 1.2f : 1f, 
							255, 
							0, 0, 0);
					tempY += temph;
				}
			}else{
				for(int i=0;i<second_state_bitmap_caidan.length;i++){
					Library2.drawImage(canvas, second_state_bitmap_caidan[i], 
							tempX-(second_state_bitmap_caidan[i].getWidth()/2) - (anjian_caidan[i] ? second_state_bitmap_caidan[i].getWidth()*0.1f : 0), 
							tempY-(anjian_caidan[i] ? second_state_bitmap_caidan[i].getHeight()*0.1f : 0), 
							anjian_caidan[i] ? 1.2f : 1f, 
							anjian_caidan[i] ? 1.2f : 1f, 
							255, 
							0, 0, 0);
					tempY += temph;
					if(sound_option_state){
						if(i==2){
							tempY+=(int) (80 * GameConfig.f_zoom);
						}
					}
				}
			}
			
			if(PaopaoApplication.isplayplus){
				Library2.drawImage(canvas, bitmap_sina, 
						tempX - (anjian_sina ? bitmap_sina.getWidth()*0.1f : 0), 
						tempY - (anjian_sina ? bitmap_sina.getHeight()*0.1f : 0), 
						anjian_sina ? 1.2f : 1f, 
						anjian_sina ? 1.2f : 1f, 
						255, 
						0, 0, 0);
				
				tempX += bitmap_sina.getWidth()+(int) (10 * GameConfig.f_zoom);
				Library2.drawImage(canvas, bitmap_genxin, 
						tempX - (anjian_genxin ? bitmap_genxin.getWidth()*0.1f : 0), 
						tempY - (anjian_genxin ? bitmap_genxin.getHeight()*0.1f : 0), 
						anjian_genxin ? 1.2f : 1f, 
						anjian_genxin ? 1.2f : 1f, 
						255, 
						0, 0, 0);
			}
			
			// Dims the whole screen and draws a box fitted to the loading text, 80 scaled wider
			// and 40 scaled taller than the text.
			if(isloading != 0){
				Paint paint = new Paint();
				Library2.paintzhao(canvas, paint, Color.BLACK, 100, 0, 0, GameSetting.GameScreenWidth, GameSetting.GameScreenHeight);
				paint.reset();
				
				Rect rect = new Rect();
				paint.setTextSize(35f * GameConfig.f_zoom);
				paint.getTextBounds(GameWord.loading2[GameWord.useLanguage], 0,  GameWord.loading2[GameWord.useLanguage].length(), rect);
				
				int tempw = rect.width() + (int) (80 * GameConfig.f_zoom);
				int temph2 = rect.height()+(int) (40 * GameConfig.f_zoom);
				Library2.paintUI(canvas, paint, Bitmaptip,GameSetting.GameScreenWidth/2-tempw/2, GameSetting.GameScreenHeight/2-temph2/2,tempw,temph2,-1);
				Library2.drawString(canvas, paint, GameWord.loading2[GameWord.useLanguage], GameSetting.GameScreenWidth / 2 - rect.width() / 2, GameSetting.GameScreenHeight / 2 + rect.height() /2, -1, Color.BLACK);
				
				// Two steps, so the box is drawn once before the switch. The value 100 stops the
				// switch from running again while huahua keeps later frames from drawing.
				switch(isloading){
				case 1:
				case 3:
					isloading++;
					break;
				case 2:
					huahua = false;
					isloading = 100;
					GameManager.ChangeModule(new GameManual());
					break;
				case 4:
					huahua = false;
					isloading = 100;
					GameManager.ChangeModule(new GameShopMent(true));
					
					break;
				}
			}
			
		}catch (Exception e) {
			// Any exception in drawing is printed, and the rest of that frame is not drawn.
			e.printStackTrace();
		}
	}
	
	public void paintbg(Canvas canvas){
		
		
		// Base layer painted from the two colours in selectBgColor[0].
		Library2.paintjianbian(canvas, GameSetting.selectBgColor[0][0], GameSetting.selectBgColor[0][1]);
		
		
		Paint paint = new Paint();
		// Each ray is a 10-degree white pie slice with alpha 86, in a square of side w centred on
		// (x,y). It turns 2 degrees per painted frame and wraps once past 360, so its speed
		// follows the frame rate.
		for(ShinEffect _shinEffect : shineeffect){
			paint.setColor(Color.WHITE);
			paint.setAlpha(86);
			//绘画扇形
			RectF rect = new RectF(_shinEffect.x - (_shinEffect.w/2),_shinEffect.y - (_shinEffect.w/2),_shinEffect.x + (_shinEffect.w/2),_shinEffect.y + (_shinEffect.w/2));
			canvas.drawArc(rect, _shinEffect.angle, 10, true, paint);
			_shinEffect.angle += 2;
			if(_shinEffect.angle > 360)
				_shinEffect.angle -= 360;
		}
		
		
		// On big screens bg[1] is centred at the bottom; on small screens the full background is
		// centred at the top.
		if(GameSetting.bigsize){
			canvas.drawBitmap(bitmap_bg[1], GameSetting.GameScreenWidth / 2 - bitmap_bg[1].getWidth() / 2, GameSetting.GameScreenHeight - bitmap_bg[1].getHeight() , null);
		}else{
			canvas.drawBitmap(bitmap_name, GameSetting.GameScreenWidth / 2 - bitmap_name.getWidth() / 2, 0, null);
		}
		
		// Decides the layering of bg[2]: on donghuaXY rows 0 and 10 it is drawn after the sprites
		// and covers them; on every other row it is drawn first, behind them.
		boolean isshu=true;
		
		if(isdonghua){
			if(donghuaID == 0 || donghuaID==10){
			}else{
				isshu=false;
				canvas.drawBitmap(bitmap_bg[2], GameSetting.GameScreenWidth / 2 - bitmap_bg[2].getWidth() / 2, 0, null);
			}
			if(donghuaID2 >= 0){
				// Total width of the pair at the row's scale plus the gap: at 50 percent with
				// widths 100 and 80, it is 50+40+[5].
				int tempw = (int) (bitmap_bgdonghua[donghuaXY[donghuaID][3]][donghuaID2 % 2].getWidth() * donghuaXY[donghuaID][2] / 100f + bitmap_bgdonghua[donghuaXY[donghuaID][3]+1][donghuaID2 % 2].getWidth() * donghuaXY[donghuaID][2] / 100f) + donghuaXY[donghuaID][5];
				// Goes from 0 to screen width plus tempw over the pass: with width 800, tempw 200
				// and 66 frames, frame 33 gives 500.
				int tempx = (GameSetting.GameScreenWidth + tempw) * donghuaID2 / donghuaXY[donghuaID][4];
				// Moving right: shifted left by tempw, so the pair enters from off the left edge.
				// The second array of the pair is drawn first, and both get a negated x scale.
				if(donghuaXY[donghuaID][0] > 0){
					tempx -= tempw;
					
					Library2.drawImage(canvas, bitmap_bgdonghua[donghuaXY[donghuaID][3]+1][donghuaID2 % 2], 
							tempx, 
							donghuaXY[donghuaID][1] - (int) (bitmap_bgdonghua[donghuaXY[donghuaID][3]+1][donghuaID2 % 2].getHeight() * donghuaXY[donghuaID][2] / 100f), 
							- donghuaXY[donghuaID][2] / 100f,
							donghuaXY[donghuaID][2] / 100f,
							255, 0, 0, 0);
					
					Library2.drawImage(canvas, bitmap_bgdonghua[donghuaXY[donghuaID][3]][donghuaID2 % 2], 
							tempx + tempw - (int) (bitmap_bgdonghua[donghuaXY[donghuaID][3]][donghuaID2 % 2].getWidth() * donghuaXY[donghuaID][2] / 100f), 
							donghuaXY[donghuaID][1] - (int) (bitmap_bgdonghua[donghuaXY[donghuaID][3]][donghuaID2 % 2].getHeight() * donghuaXY[donghuaID][2] / 100f), 
							- donghuaXY[donghuaID][2] / 100f,
							donghuaXY[donghuaID][2] / 100f,
							255, 0, 0, 0);
				}else if(donghuaXY[donghuaID][0] < 0){
					// Moving left: mirrored from the right edge, so the pair goes from x = width
					// down to -tempw.
					tempx = GameSetting.GameScreenWidth - tempx;
					
					Library2.drawImage(canvas, bitmap_bgdonghua[donghuaXY[donghuaID][3]][donghuaID2 % 2], 
							tempx, 
							donghuaXY[donghuaID][1] - (int) (bitmap_bgdonghua[donghuaXY[donghuaID][3]][donghuaID2 % 2].getHeight() * donghuaXY[donghuaID][2] / 100f), 
							donghuaXY[donghuaID][2] / 100f,
							donghuaXY[donghuaID][2] / 100f,
							255, 0, 0, 0);
					
					Library2.drawImage(canvas, bitmap_bgdonghua[donghuaXY[donghuaID][3]+1][donghuaID2 % 2], 
							tempx + tempw - (int) (bitmap_bgdonghua[donghuaXY[donghuaID][3]+1][donghuaID2 % 2].getWidth() * donghuaXY[donghuaID][2] / 100f), 
							donghuaXY[donghuaID][1] - (int) (bitmap_bgdonghua[donghuaXY[donghuaID][3]+1][donghuaID2 % 2].getHeight() * donghuaXY[donghuaID][2] / 100f), 
							donghuaXY[donghuaID][2] / 100f,
							donghuaXY[donghuaID][2] / 100f,
							255, 0, 0, 0);
				} 
			}

			donghuaID2++;
			// Since the counter must exceed [4], a pass runs [4]+1 frames, 0 to [4]. Rows with
			// direction 0 only wait that long before the next row, and the table wraps after 12
			// rows.
			if(donghuaID2 > donghuaXY[donghuaID][4]){
				donghuaID2 = 0;
				donghuaID++;
				if(donghuaID >= donghuaXY.length)
					donghuaID = 0;
			}
		}
		
		// bg[3] is drawn last, aligned to the bottom, over the rays and sprites.
		if(GameSetting.bigsize){
			if(isshu)
				canvas.drawBitmap(bitmap_bg[2], GameSetting.GameScreenWidth / 2 - bitmap_bg[2].getWidth() / 2, 0, null);
			canvas.drawBitmap(bitmap_bg[3], GameSetting.GameScreenWidth / 2 - bitmap_bg[1].getWidth() / 2, GameSetting.GameScreenHeight - bitmap_bg[3].getHeight() , null);
		}
	}
}
