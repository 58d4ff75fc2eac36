/*
 * Shows the end-of-round result panel for a cleared level, a failed level, a survival game over or
 * a gamble round, then hands control to the next module. The constructor sets the panel type and
 * stores the round's stats. initialize loads images, rates stars and builds the buttons from the
 * select array that initwordpic fills, so initwordpic has to run first. run drives a state machine
 * in ModuleState: the panel slides up to aimy, pending money and gems move into GameData a slice
 * per frame, progress, achievements and the save are written, and a button press slides the panel
 * away and changes module. paint and its helpers draw from the same fields, with y as the panel's
 * shared vertical position.
 */
package com.velteno.growawayfree.android.row;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.flurry.android.FlurryAgent;
import com.socoGameEngine.GameConfig;
import com.socoGameEngine.GameImage;
import com.socoGameEngine.GameLibrary;
import com.socoGameEngine.GameManager;
import com.socoGameEngine.GameMedia;
import com.socoGameEngine.GameRecord;
import com.socoGameEngine.GameSave;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class GameStage extends com.socoGameEngine.Module implements GameSave{
	/**
	 * One button per entry of select, built in initialize; each button's i_index holds the Select_
	 * code that onTouchEvent switches on.
	 */
	GameButton[] gButton;
	
	Bitmap[] bgbitmap;
	/**
	 * Panel kind, one of LevelClear, LevelFail, GameOver or GambleGameOver; it picks the title
	 * image path, the rows drawn and the buttons offered.
	 */
	byte B_type = 0;
	final byte Select_Next=0,Select_Retry=1,Select_Menu=2;
	/**
	 * Button codes in display order; initwordpic replaces this per panel kind, and paint uses each
	 * code as an index into framebitmap, so the button images must follow the Select_ numbering.
	 */
	byte [] select = new byte[]{ Select_Retry,Select_Next};
	
	byte B_frametime;
	Bitmap[] iconbitmap;
	int width = 0, height = 0;
	int sinaI = 0;
	
	/**
	 * aimy is where the sliding panel comes to rest; y is the panel's current centre and starts
	 * below the screen.
	 */
	int aimy = (int) (GameSetting.GameScreenHeight / 2 - 30 * GameConfig.f_zoom), y = GameSetting.GameScreenHeight;
	/**
	 * 0 means sliding in, 1 means resting while the reward tally runs and buttons work, 2 means
	 * leaving after Next and 3 means leaving after Retry.
	 */
	byte ModuleState = 0;
	/**
	 * Index returned by GameData.getweaponunlock, or -1 when no weapon is unlocked; run clears it
	 * after opening the tip module once.
	 */
	byte WeaponUnlock = -1;
	/** 标识是第一次运行*/	
	private boolean b_first=true;
	/** 用时*/
	private int i_gametime=0,i_hitrate,i_def,B_yanhuatime;
	/** 最后期望得到的金钱*/
	int i_money;
	/** 最后期望得到的钻石*/
	int i_gem;
	
	
	Bitmap[] framebitmap;
	private boolean b_GameWin;
	
	private int i_time,i_highscore;
	private boolean b_save;
	/**
	 * Holds GameData.B_selectlv as it was when initialize ran.
	 */
	int i_curlv;
	int i_curlvinlv;
	String shareStr;
	String shareStr2;
	
	/** 星星或失败图片*/
	Bitmap[] pic;
	Bitmap titlewordbitmap,percentbitmap;
	
	private int B_yanhuanum;
	final byte State_Collet=0,State_Hitrate=1,State_Defscore=2,State_Time=3;
	/**
	 * Shared with other modules; while either is nonzero, run holds back the reward tally and the
	 * save. Each new stage built by the main constructor resets both to zero.
	 */
	static byte tipweaponunlock=0,tiplvunlock=0;
	
	/**
	 * Result rows in draw order. Each entry equals its own position, so drawLv can index
	 * moneybitmap by position or by State_ code; failed levels keep only the first two rows.
	 */
	byte[] list= new byte[]{State_Collet,State_Hitrate,State_Defscore,State_Time};
	
	final static byte LevelClear=0,LevelFail=1,GameOver=2,GambleGameOver=3;
	
	Bitmap[] numbitmap, moneybitmap;
	char[] chars= new char[]{'0','1','2','3','4','5','6','7','8','9',':','-'};
	ColorChange colorChange = new ColorChange();
	
	/**
	 * 0 means no flashing, 1 means the red channel is falling and 2 means it is rising;
	 * drawGameOver toggles between 1 and 2.
	 */
	byte B_changecolor=0;
	private int i_red;
	/**
	 * Survival stats, one per game over row; slot 3 ends up holding the stored high score and slot
	 * 4 the run's score.
	 */
	int[] numberdate = new int[5];
	EffectManager effectManager;
	short[] Enemykind;
	
	/**
	 * Map index at construction time; run may advance GameData.B_MapSelect on a map's last level,
	 * and the Retry exit puts this value back.
	 */
	byte temp_B_MapSelect;
	
	/**
	 * Passed to initsian on the share-enabled paths.
	 */
	static int  fenxiang=0;
	/**
	 * Stars earned, 0 to 3, set in initialize for cleared levels and saved to the level record in
	 * run.
	 */
	private int starnum;
	
	/**
	 * Per-frame step of y; it starts at zero, grows during the slide in and is reset to 50 times
	 * the zoom for the slide out.
	 */
	private int speed;
	
	BigStar[] star;

	public GameStage(int score){
		// Gamble result: only the type and winnings are set, so effectManager and star stay null;
		// paint and run use them only for other types.
		B_type = GambleGameOver;
		i_money = score;
	}

	public GameStage(int _type,short[] _enemykind,int _money ,int _gem,int hitrate,int def,int time){
		// Kept because run can increment GameData.B_MapSelect before the Retry exit.
		temp_B_MapSelect=GameData.B_MapSelect;
		i_hitrate=hitrate;
		i_gametime = time;
		// Negative times are clamped to zero so the minutes and seconds display and the time
		// ranges in getResult never see a negative value.
		i_gametime=Math.max(0, i_gametime);
		i_def=def;
		this.B_type = (byte) _type;
		Enemykind = _enemykind;
		
		i_money = _money;
		i_gem = _gem;
		y = GameSetting.GameScreenHeight;
		effectManager = new EffectManager();
		tiplvunlock=0;
		tipweaponunlock=0;
		// A failed level shows only the collect and hit-rate rows.
		if (B_type == LevelFail) {
			list= new byte[]{State_Collet,State_Hitrate};
		}
	} 


	public GameStage(int[] _numberdate){
		B_type = GameOver;
		// The incoming array is copied into the five-slot numberdate, so it must have at most five
		// entries.
		GameData.endSurvivalGame();
		for (int i=0;i<_numberdate.length;i++) {
			numberdate[i] = _numberdate[i];
		}

		//加载最高分数
		GameRecord.loadGame("highscore", this);

		// loadGame is passed this object as the GameSave, and loadfile reads i_highscore. The
		// three XORs then swap slots 3 and 4: with a run score of 500 in slot 3 and a stored best
		// of 300, slot 3 becomes 300 and slot 4 becomes 500.
		numberdate[4]=i_highscore;
		numberdate[4]=numberdate[3]^numberdate[4];
		numberdate[3]=numberdate[3]^numberdate[4];
		numberdate[4]=numberdate[3]^numberdate[4];
		// A higher run score starts the red flash on the last row and plays the win music;
		// otherwise the lose music plays.
		if (i_highscore < numberdate[4]) {
			B_changecolor = 1;
			i_red=255;
			if (!GameManager.b_GamePause) {
				GameMedia.playMusic(R.raw.win, false, true);
			}
		} else {
			if (!GameManager.b_GamePause) {
				
				GameMedia.playMusic(R.raw.lose, false, true);
			}
		}

		//最高分数成就
		GameData.addAchnum(6, -GameData.GetAchState(6, 2));
		// Together with the preceding call, the net change to achievement 6 is the run's score
		// minus what GetAchState(6, 2) returns.
		GameData.addAchnum(6, numberdate[4]);
	}
	
	
	@Override
	public void Release() {

	}

	@Override
	public boolean initialize() {
		bgbitmap=new Bitmap[1];
		bgbitmap[0] = GameImage.getImage("gameover/bg");
		percentbitmap=GameImage.getImage("gameover/percent");

		numbitmap=GameImage.getAutoSizecutBitmap("gameover/number", chars.length, 1,(byte) 0);
		width = bgbitmap[0].getWidth();
		height = bgbitmap[0].getHeight();
		if(B_type==LevelClear){
			// When GameData.Apptantive is zero, a message with what set to 1 goes to
			// Main.dialogHandler; a positive value is counted down by one per cleared level.
			if(GameSetting.isApptantive){
				System.out.println("clpqy:GameData.Apptantive="+GameData.Apptantive);
				if(GameData.Apptantive==0){
					Message msgMessage=new Message();
					msgMessage.what=1;
					Main.dialogHandler.sendMessage(msgMessage);
				}else if(GameData.Apptantive>0){
					GameData.Apptantive--;
				}
			}

			pic=GameImage.getNolimitAutoSizeImage("gameover/star");
			star= new BigStar[3];
			// Each tier needs as many of its three ranges met as stars it gives. Hit rate 95,
			// defence 85 and time 70 against a limit of 120 meet all three top ranges, so starnum
			// is 3. Hit rate 70, defence 60 and time 20 meet none of those, but two of the middle
			// ranges, so starnum is 2. If no tier matches, starnum stays 0.
			if(getResult(80, 100, 90, 999, 60,GameUnit.instance.i_GameTimeLimit)>=3){
				starnum=3;
			}else if(getResult(51, 100, 61, 100, 39,GameUnit.instance.i_GameTimeLimit)>=2){
				starnum=2;
			}else if(getResult(0, 50, 0, 60, 0,29)>=1){	
				starnum=1;
			}
			// Only the first starnum stars are armed with state -1 and a starting scale of 0.1 so
			// that logicstar grows them; the rest keep their default state.
			int tempstarnum=starnum;
			for (int i = 0; i < star.length; i++) {
				star[i]=new BigStar();
				if(tempstarnum>0){
					star[i].B_State=-1;
					tempstarnum--;		
					star[i].scale=0.1f;
				}
				// Stars are spaced one image width apart, so the middle star sits on the screen
				// centre.
				star[i].x=GameSetting.GameScreenWidth / 2 - pic[0].getWidth()+pic[0].getWidth()*i;	
				star[i].y=(int) (aimy- 160 * GameConfig.f_zoom);	
			}
			WeaponUnlock = GameData.getweaponunlock(GameData.B_MapSelect + 1, GameData.B_selectlv + 1);
			// StageData is indexed with WeaponUnlock minus one, so a nonzero return is treated as
			// one-based.
			if(WeaponUnlock!=-1) GameData.setWeaponIsOpen(GameData.StageData[WeaponUnlock-1][0], 1);
			// Achievement
			if(i_hitrate==100){
				// Hit rate and defence of exactly 100 each add one to their achievement, and
				// achievement 3 gains the star count.
				GameData.addAchnum(1, 1);
			}
			if(i_def==100){
				GameData.addAchnum(2, 1);
			}
			GameData.addAchnum(3,starnum);
			
		}else if(B_type==LevelFail){
			pic=new Bitmap[1];
			pic[0]=GameImage.getImage("gameover/lost");
		}
		
		// Must run before the buttons are built below, because it reassigns select and loads
		// moneybitmap.
		initwordpic();

		
		i_curlv = GameData.B_selectlv;
		String path = "";
		if (B_type == GameOver) {
			path="function/timeslot2";
			iconbitmap = new Bitmap[4];
			iconbitmap[0] = GameImage.getImage(path);
			
			path = "function/gameover";
			for (int i = 1; i < iconbitmap.length; i++) {
				iconbitmap[i] = GameImage.getImage(path + i);
			}

		} else {
			iconbitmap = new Bitmap[2];
			iconbitmap[0] = GameImage.getAutoSizecutBitmap("function/moneyicon", 4, 1,(byte) 0)[0];
			iconbitmap[1] = GameImage.getAutoSizecutBitmap("function/gem", 4, 1,(byte) 0)[0];
		}
		// 设置字符界面
		framebitmap = GameImage.getNolimitAutoSizeImage("button");
		// Buttons are spaced gap apart and centred as a row: with two buttons and a gap of 200, x
		// is the screen centre minus 100 and plus 100.
		gButton = new GameButton[select.length];
		int gap = (int) (framebitmap[0].getWidth() + 30 * GameConfig.f_zoom);
		for (int i = 0; i < gButton.length; i++) {
			gButton[i] = new GameButton(
					select[i],
					(int) (GameSetting.GameScreenWidth / 2
							- select.length * gap / 2f + gap / 2 + gap * i),
					(int) (y - 20 * GameConfig.f_zoom), framebitmap[0]
							.getWidth(), framebitmap[0].getHeight(), 5);
		}

		if (!GameManager.b_GamePause) {
			
			if (B_type == LevelClear) {
				GameMedia.playMusic(R.raw.win, false, true);
			} else if (B_type == LevelFail) {
				GameMedia.playMusic(R.raw.lose, false, true);
			}
		}

		return false;
	}
	/**
	 * 统计命中率、防御值和用时分别落在各自区间内的项数
	 */
	private int getResult(int hpmin,int hpmax, int hitratemin,int hitratemax,int timemin,int timemax) {
		// Each range is inclusive at both ends, and each of the three stats adds at most one, so
		// the result is 0 to 3. hpmin and hpmax bound the defence value.
		int num=0;
		if(i_hitrate >= hitratemin && i_hitrate <= hitratemax){
			num++;
		}
		if(i_def>=hpmin && i_def <=hpmax){
			num++;
		}
		if(i_gametime>=timemin && i_gametime <=timemax){
			num++;
		}
		return num;
	}
	
	/**
	 * Empty; the share-enabled branches of initwordpic call it with a panel id and fenxiang.
	 */
	public void initsian(int id,int kongge){
		
	}
	@Override
	public void initwordpic() {
		// The title image path ends in the numeric B_type, so there is one image per panel kind
		// and language.
		String path="language/"+GameSetting.Language+"/level"+B_type;
		titlewordbitmap=GameImage.getImage(path);
		if(PaopaoApplication.isplayplus){
			new GameWord();
		}
		// Teaching mode offers only Next; survival game over offers Retry and Menu unless
		// PaopaoApplication.isplayplus is set, in which case select keeps its previous value.
		if (B_type == GameOver || GameStageWait.B_mode == GameStageWait.Teach) { // 当无尽模式死亡
			
			if (GameStageWait.B_mode == GameStageWait.Teach) {
				select =  new byte[]{Select_Next};
			} else {
				//无尽模式
				if(GameSetting.isFlurry){
					Map<String,String> parameter = new HashMap<String, String>();
					parameter.put("level", "survival");
					FlurryAgent.logEvent(GameSetting.levelFail, parameter);
					
				}
				if(PaopaoApplication.isplayplus){
					
				}else{
					select =  new byte[]{Select_Retry, Select_Menu};
				}
			}
			
		}else if(B_type == GambleGameOver){
			
			if(PaopaoApplication.isplayplus){	
				select =  new byte[]{Select_Retry,Select_Next };
				sinaI =4;
				initsian(sinaI, fenxiang);
			}else{
				select =  new byte[]{Select_Retry,Select_Next};
			}
			if(GameSetting.isFlurry){
				Map<String,String> parameter = new HashMap<String, String>();
				parameter.put("level", "Gamble");
				FlurryAgent.logEvent(GameSetting.levelComplete, parameter);
			}
		}else if (B_type == LevelClear) {
			if(GameSetting.isFlurry){
				Map<String,String> parameter = new HashMap<String, String>();
				parameter.put("level", (GameData.B_MapSelect + 1) + "-" + (GameData.B_selectlv + 1));
				FlurryAgent.logEvent(GameSetting.levelComplete, parameter);
			}
			if(PaopaoApplication.isplayplus){	
				select =  new byte[]{Select_Retry,Select_Next };
				sinaI = 2;
				initsian(sinaI, fenxiang);
			}else{
				select =  new byte[]{Select_Retry,Select_Next};
			}
		}
		
		
		if (B_type == LevelFail) {
			if(GameSetting.isFlurry){
				Map<String,String> parameter = new HashMap<String, String>();
				parameter.put("level", (GameData.B_MapSelect + 1) + "-" + (GameData.B_selectlv + 1));
				FlurryAgent.logEvent(GameSetting.levelFail, parameter);
			}
			if(PaopaoApplication.isplayplus){
				select =  new byte[]{Select_Retry, Select_Menu};
				sinaI = 3;
				initsian(sinaI, fenxiang);
			}else{
							
				select =  new byte[]{Select_Retry, Select_Menu};
			}
		}
		if (B_type == GameOver) {
			// Game over labels come from a whole folder; drawGameOver draws one row per image, so
			// numberdate needs at least as many slots as there are images.
			moneybitmap=GameImage.getNolimitAutoSizeImage("language/"+GameSetting.Language+"/gameover/");
		} else if(B_type == GambleGameOver){
			moneybitmap = new Bitmap[2];
			moneybitmap[0]=GameImage.getImage("language/"+GameSetting.Language+"/collect");
			moneybitmap[1]=GameImage.getImage("language/"+GameSetting.Language+"/word2");
		}else{
			// Sized four and indexed by State_ code; a failed level fills only slots 0 and 1
			// because its list is shorter.
			moneybitmap = new Bitmap[4];
			for (int i = 0; i < list.length; i++) {
				switch (list[i]) {
				case State_Collet:
					moneybitmap[0]=GameImage.getImage("language/"+GameSetting.Language+"/word2");
					break;
				case State_Hitrate:
					moneybitmap[1]=GameImage.getImage("language/"+GameSetting.Language+"/hitrate");
					break;
				case State_Defscore:
					// The defence row image is the frame of the base sprite that matches the first
					// root unit's current frame.
					Bitmap[]  objectBitmap= GameImage.getAutoSizecutBitmap("GameBg/shuzhuang"+GameData.B_shootbaseLv2, 4, 1, (byte) 0);
					int tempframe=GameUnit.instance.root[0].getFrame();
					moneybitmap[2]=objectBitmap[tempframe];
					break;
				case State_Time:
					moneybitmap[3]=GameImage.getImage("language/"+GameSetting.Language+"/time");
					break;
				default:
					break;
				}
			}
		}
		
		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back and Menu both play the click sound and open the exit module with argument 0,
		// consuming the key.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			
			GameMedia.playSound(R.raw.stageon, 0);
			GameManager.forbidModule(new GameExitModule(0));
			return true;
		}
		return false;
	}
	@Override
	public void onTouchEvent(MotionEvent event) {
		// Touches are ignored until the tally has emptied i_money and i_gem and run has cleared
		// b_first, so the reward cannot be skipped.
		if (i_money != 0 || i_gem != 0 || b_first)
			return;
		int _x, _y, i;

		// 控制解析
		if (ModuleState == 1) {

			// Only ACTION_DOWN counts, and only while the panel rests in state 1; the first button
			// hit handles the touch.
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				return;
			}
			_x = (int) event.getX(); // 得到触屏的点击屏幕x,y坐标
			_y = (int) event.getY();
			for (i = 0; i < gButton.length; i++) {
				if (gButton[i].getTouch(_x, _y)) {
					GameMedia.playSound(R.raw.stageon, 0);
					switch (gButton[i].i_index) {
					
					// Menu opens the exit module with argument 1 and shows an interstitial.
					case Select_Menu:
						GameManager.forbidModule(new GameExitModule(1));
						Main.rentavikAdverting.showInterstitial("PUBLISHER_ID_PLACEHOLDER", "ZONE_ID_PLACEHOLDER_2");
						break;
					case Select_Next:
					case Select_Retry:
						// Retry on a gamble result opens the exit module with argument 4 instead
						// of sliding the panel out.
						if (gButton[i].i_index == Select_Retry && B_type == GambleGameOver) {
							GameManager.forbidModule(new GameExitModule(4));
							Main.rentavikAdverting.showInterstitial("PUBLISHER_ID_PLACEHOLDER", "ZONE_ID_PLACEHOLDER_1");
							return;
						}
						// Retry starts the slide out in state 3, which later restores the map
						// selection and returns to GameMainModule; Next uses state 2.
						if (gButton[i].i_index == Select_Retry) {
							ModuleState = 3;
							Main.rentavikAdverting.showInterstitial("PUBLISHER_ID_PLACEHOLDER", "ZONE_ID_PLACEHOLDER_1");
							return;
						}
						ModuleState = 2;
						
						return;
						
					}
					return;
				}

			}

		}

	}

	@Override
	public void paint(Canvas canvas) {
		// Drawing is skipped once the background bitmap has been recycled.
		if (!bgbitmap[0].isRecycled()) {
			canvas.drawARGB(180, 56, 56, 56);
			GameLibrary.DrawBitmap(canvas, bgbitmap[0],
					GameSetting.GameScreenWidth / 2, y,
					null, 4, null);
			if (B_type == GameOver) {
				drawGameOver(canvas);
			}else{
				drawLv(canvas);
				if (B_type!= GambleGameOver) {
					effectManager.paint(canvas,true);
				}
			}
			int i;
			// 按钮绘图

			for (i = 0; i < gButton.length; i++) {
				// The button image is picked by the button's Select_ code, not by its position.
				Bitmap bitmap = framebitmap[select[i]];
				GameLibrary.DrawBitmap(canvas, bitmap,
						gButton[i].x, gButton[i].y, null,
						gButton[i].anchor, null);
				
			}
			// 烟花绘制与更新
			for (i = 0; i < GameYanHua.yanhua.length; i++) {
				// Each firework is drawn and then advanced; it is cleared from the shared array
				// once updatayanhua returns true.
				if (GameYanHua.yanhua[i] != null) {
					GameYanHua.paintyanhua(canvas, GameYanHua.yanhua[i], 16777215, -1, 4, true);
				}
				if (GameYanHua.yanhua[i] != null && GameYanHua.updatayanhua(GameYanHua.yanhua[i])) {
					GameYanHua.yanhua[i] = null;
				}
			}
		}

	}


	/**
	 * 游戏结束的页面绘制。
	 * @param canvas
	 */
	private void drawGameOver(Canvas canvas) {
		// Rows start just above the panel centre and step down by the label height plus 20 scaled
		// pixels.
		int tempy = (int) (y - 30 * GameConfig.f_zoom);
		
		GameLibrary.DrawBitmap(canvas, titlewordbitmap, GameSetting.GameScreenWidth / 2,y-height/2,null, 4, null);
		
		
		int gap = (int) (moneybitmap[0].getHeight() + 20 * GameConfig.f_zoom);
		int tempx = (int) (40 * GameConfig.f_zoom);
		//设置颜色
		Paint paint = new Paint();

		for (int i = 0; i < moneybitmap.length; i++) {
			
			Bitmap bitmap = moneybitmap[i];
			
			float labelx=GameSetting.GameScreenWidth/2+tempx-(width-40*GameConfig.f_zoom)/2;
			GameLibrary.DrawBitmap(canvas, bitmap, labelx + 40 * GameConfig.f_zoom,gap * i + (tempy - 20 * GameConfig.f_zoom),null,
					 1, null);
			// Clamped so that label rows beyond the icon count reuse the last icon.
			int tempi=i;
			if(tempi>iconbitmap.length-1){
				tempi=iconbitmap.length-1;
			}
			
			bitmap = iconbitmap[tempi];	
			float iconx=GameSetting.GameScreenWidth/2+tempx-(width-40*GameConfig.f_zoom)/2+40*GameConfig.f_zoom-3;
			float icony=tempy - 20 * GameConfig.f_zoom+gap * i;
			GameLibrary.DrawBitmap(canvas, bitmap, iconx,icony+5*GameConfig.f_zoom,null,
					 3, null);	
			// Only the last row flashes, and only after a new high score. i_red moves by 50 per
			// frame: 255, 205 and on down to 5, then -45 is clamped to 0 and the direction flips,
			// and rising past 255 flips it back.
			if (i == moneybitmap.length - 1&&B_changecolor!=0) {
				paint.setColorFilter(new ColorMatrixColorFilter(colorChange
						.getColorMatrix()));
				colorChange.setRed(i_red);
				if(B_changecolor==1){
					i_red -= 50;
					if (i_red<0) {
						i_red = 0;
						B_changecolor=2;
					}
					
				}else if(B_changecolor==2){
					i_red += 50;
					if (i_red>255) {
						i_red = 255;
						B_changecolor=1;
					}
				}
					
				
			}
			
			// Each row shows the matching numberdate slot drawn with the digit strip in numbitmap,
			// which covers the characters listed in chars.
			GameLibrary.DrawNumber(canvas, numbitmap, GameSetting.GameScreenWidth/2+tempx + 20 * GameConfig.f_zoom,
					gap * i + (tempy - 20 * GameConfig.f_zoom), chars,""+ numberdate[i],paint,(byte) 1,0);
			
		}
	}
	/**
	 * 关卡通过或关卡失败页面的绘制
	 * @param canvas
	 */
	private void drawLv(Canvas canvas) {
		// Gamble results draw no title image.
		if (titlewordbitmap!=null&&B_type!=GambleGameOver) {
			GameLibrary.DrawBitmap(canvas, titlewordbitmap, GameSetting.GameScreenWidth / 2,y-height/2,null, 4, null);
		}
		
		float tempy = (y - 40 * GameConfig.f_zoom);
		// Gamble layout: two label rows with a money icon each, then two numbers, this round's
		// winnings and GameData's current money.
		if (B_type == GambleGameOver) {
			int gap = (int) (moneybitmap[0].getHeight() + 70 * GameConfig.f_zoom);
			for (int i = 0; i < moneybitmap.length; i++) {

				GameLibrary.DrawBitmap(canvas, moneybitmap[i], GameSetting.GameScreenWidth / 2 - (width-80*GameConfig.f_zoom) / 2,tempy - 30 * GameConfig.f_zoom+(B_type==GambleGameOver?1:2)* gap * i,null,
				 1, null);
				GameLibrary.DrawBitmap(canvas, iconbitmap[0],
						GameSetting.GameScreenWidth / 2 + width / 2 - 25 * GameConfig.f_zoom-iconbitmap[0].getWidth()
						, tempy - 30 * GameConfig.f_zoom+(B_type==GambleGameOver?1:2)* gap * i+7*GameConfig.f_zoom,null,
				 6, null);
			}
			int tempnum=4;
			if (B_type==GambleGameOver) {
				tempnum=2;
			}
			for (int i = 0; i <tempnum; i++) {
				int num = i_money;
				if (B_type == GambleGameOver) {
					switch (i) {
					case 1:
						num = GameData.getMoney();
						break;
					
					default:
						break;
					}
				}else{
					switch (i) {
					case 1:
						num = i_gem;
						break;
					case 2:
						num = GameData.getMoney();
						break;
					case 3:
						num = GameData.getGem();
						break;
					default:
						break;
					}
				}
				GameLibrary.DrawNumber(canvas, numbitmap, GameSetting.GameScreenWidth / 2 + width / 2
						-60*GameConfig.f_zoom-iconbitmap[0].getWidth(), gap * i + (tempy - 30 * GameConfig.f_zoom), chars,
						"" + num,null,(byte)3,0);
			}
			return;
		}
		
		// Each star slot always shows the empty image; the filled image scaled about its centre is
		// drawn over it only while the star's B_State is above zero.
		if(B_type==LevelClear){
			Matrix matrix=new Matrix();
			for (int i = 0; i < star.length; i++) {		
				GameLibrary.DrawBitmap(canvas,pic[0],star[i].x,
						(tempy -pic[0].getHeight()- 30 * GameConfig.f_zoom),
						null, 4, null);	
				if(star[i].B_State>0){
					matrix.setScale(star[i].scale, star[i].scale, pic[1].getWidth()/2, pic[1].getHeight()/2);
					GameLibrary.DrawBitmap(canvas,pic[1],star[i].x,
							(tempy -pic[0].getHeight()- 30 * GameConfig.f_zoom),
							matrix, 4, null);	
					matrix.reset();
				}
			}		
		}else if(B_type==LevelFail){
			GameLibrary.DrawBitmap(canvas,pic[0], GameSetting.GameScreenWidth / 2,(tempy  - 50 * GameConfig.f_zoom),
					null,4, null);
			// A failed level has no stars, so its rows start 70 scaled pixels below the panel
			// centre.
			tempy=y + 70 * GameConfig.f_zoom;
		}
		// 制作游戏价格字体界面
		int gap = (int) (iconbitmap[0].getHeight() + 5 * GameConfig.f_zoom);
		// 根据游戏游戏排列次序
		for (int i = 0; i < list.length; i++) {
			switch (list[i]) {
			case 0:// State_Collet
				// The collect row shows GameData's money and gem totals, which rise while run
				// moves the pending reward in; the row takes two gaps of height.
				Bitmap bitmap = moneybitmap[i];
				float labelx = GameSetting.GameScreenWidth / 2 - width / 2;
				GameLibrary.DrawBitmap(canvas, bitmap, labelx + 40 * GameConfig.f_zoom,tempy - 30 * GameConfig.f_zoom+(B_type==GambleGameOver?1:2)* gap * i,null,
						 1, null);
				for (int j = 0; j < 2; j++) {
					int num;
					if (j == 0) {
						num = GameData.getMoney();
					}else{
						num = GameData.getGem();
					}
					GameLibrary.DrawBitmap(canvas, iconbitmap[j],
							GameSetting.GameScreenWidth / 2 + width / 2-iconbitmap[0].getWidth()*2
							, gap * j + (tempy - 26* GameConfig.f_zoom),null,
							 1, null);
					GameLibrary.DrawNumber(canvas, numbitmap,
							GameSetting.GameScreenWidth / 2 + width / 2-iconbitmap[0].getWidth()*2-5*GameConfig.f_zoom, gap * j
									+ (tempy - 28* GameConfig.f_zoom), chars,
							"" + num,null, (byte)3,-5);
				}
				tempy += gap*2;
				
				break;
			case 1:// State_Hitrate

				bitmap = moneybitmap[i];
				labelx = GameSetting.GameScreenWidth / 2 - width / 2 ;
				GameLibrary.DrawBitmap(canvas, bitmap, (labelx+40*GameConfig.f_zoom), tempy,null,
						 1, null);
				GameLibrary.DrawNumber(canvas, numbitmap, GameSetting.GameScreenWidth / 2 + width / 2
						-iconbitmap[0].getWidth()*2-5*GameConfig.f_zoom, tempy, chars, "" + i_hitrate,null,(byte)3,-5);
				GameLibrary.DrawBitmap(canvas, percentbitmap, GameSetting.GameScreenWidth / 2 + width / 2
						-iconbitmap[0].getWidth()*2, tempy + 5*GameConfig.f_zoom,null,
						 1, null);
				// The next row starts one percent-sign image height lower.
				tempy += percentbitmap.getHeight();
				
				break;
			case 2:// State_Defscore
				// The defence row adds 20 scaled pixels of spacing and draws its sprite at 80
				// percent size, anchored at its bottom-left.
				tempy += 20 * GameConfig.f_zoom;
				Matrix matrix = new Matrix();
				matrix.setScale(0.8f, 0.8f, 0f,moneybitmap[i].getHeight());		
				bitmap = moneybitmap[i];
				labelx = GameSetting.GameScreenWidth / 2 - width / 2 ;
				GameLibrary.DrawBitmap(canvas, bitmap, (labelx+40*GameConfig.f_zoom),tempy+8 * GameConfig.f_zoom,matrix,
						 1, null);		
				GameLibrary.DrawNumber(canvas, numbitmap, GameSetting.GameScreenWidth / 2 + width / 2
						-iconbitmap[0].getWidth()*2-5*GameConfig.f_zoom, tempy, chars, "" + i_def,null,(byte)3,-5);
				GameLibrary.DrawBitmap(canvas, percentbitmap, GameSetting.GameScreenWidth / 2 + width / 2
						-iconbitmap[0].getWidth()*2, tempy + 5*GameConfig.f_zoom,null,
						 1, null);
				tempy += percentbitmap.getHeight();
				
				break;
			case 3:// State_Time
				
				int m=i_gametime/60;
				int s=i_gametime-m*60;
				// Seconds are padded to two digits and the minutes get a leading zero: 125 seconds
				// becomes 02:05.
				String timeString ="0"+m+":"+( s<10?"0"+s:s);
				GameLibrary.DrawBitmap(canvas, moneybitmap[i], GameSetting.GameScreenWidth / 2 - width / 2+40*GameConfig.f_zoom, tempy,null,
				 1, null);
				GameLibrary.DrawNumber(canvas, numbitmap, GameSetting.GameScreenWidth / 2 + width / 2
						-iconbitmap[0].getWidth(), tempy, chars, timeString,null,(byte)3,0);
				
				break;
			default:
				break;
			}
			
		}
		
	}
	
	@Override
	public void run() {
		// LevelClear: fireworks fire one about every 6 frames, up to 10, and the star animation
		// runs alongside.
		if (B_type == LevelClear) {
			if (B_yanhuanum < 10) {
				// The counter climbs from 0 to 6 before each launch, so one firework fires every
				// seven run calls.
				if (B_yanhuatime > 5) {
					B_yanhuanum++;
					GameMedia.playSound(R.raw.shock, 0);
					GameYanHua.addyanhua(-1, 60,
							GameLibrary.getIntRandom(0, GameSetting.GameScreenWidth),
							GameLibrary.getIntRandom(0, GameSetting.GameScreenHeight),
							(int) (30 * GameConfig.f_zoom),
							(int) (30 * GameConfig.f_zoom), 20, false);
					B_yanhuatime = 0;
				} else {
					B_yanhuatime++;
				}
			}
			// In gamble mode the star effects and star growth are skipped.
			if (GameStageWait.B_mode != GameStageWait.Gamble) {
				effectManager.logic();
				logicstar();
			}
			
		}
		if (ModuleState == 0) {
			// Speed starts at zero and grows by 15 each frame, so the panel accelerates upward
			// until it passes aimy, where it is clamped and state 1 begins.
			y -= speed;
			speed += 15;
			if (y < aimy) {
				y = aimy;
				speed = (int) (50 * GameConfig.f_zoom);
				ModuleState = 1;
			}
		} else if (ModuleState == 1) {
			// The weapon tip module is opened once; setting tipweaponunlock then holds back the
			// tally below.
			if (WeaponUnlock != -1) {
				WeaponUnlock = -1;
				tipweaponunlock = 1;
				GameManager.ChangeModule(new GameTip(GameTip.WeaponUnlock,
						GameSetting.GameScreenWidth / 2,
						GameSetting.GameScreenHeight / 2 + 20, 4));
			} else {
				if (tiplvunlock == 0 && tipweaponunlock == 0) {
					if (b_first) {
						//根据返回的不同模式(竞技或单机)得到不同的数据。
						if(GameStageWait.B_mode == GameStageWait.Survival){
							// Survival only saves a beaten high score through writefile and has no
							// reward to tally.
							if(i_highscore < numberdate[4]){
								i_highscore = numberdate[4];
								GameRecord.saveGame("highscore", this);
							}
							b_first = false;
						}else{
							// i_time counts frames until one second of frames has passed; after
							// that, every frame moves a slice of gems and money into GameData.
							if (i_time * GameConfig.getSleepTime() / 1000 >= 1) {
								if (i_gem > 0) {
									int temp=getDec(i_gem);
									i_gem -= temp;
									GameData.addgem(temp);
								}
								if (i_money > 0) {
									int temp=getDec(i_money);
									i_money -= temp;
									GameData.addmoney(temp);
								}
								// The result sound plays only on frames that still had something
								// to move.
								if (i_gem != 0 || i_money != 0) {
									GameMedia.playSound(R.raw.result, 0);
								}
							} else {
								i_time++;
							}
							if (i_gem == 0 && i_money == 0) { // 关卡通关金钱领取之后解锁成就
								// Each pair sets the net change for achievements 8 and 10 to the
								// new value minus what GetAchState returns, using current money
								// and i_htccoin.
								GameData.addAchnum(8,
										-GameData.GetAchState(8, 2));
								GameData.addAchnum(8, GameData.getMoney());
								GameData.addAchnum(10,
										-GameData.GetAchState(10, 2));
								GameData.addAchnum(10, GameData.i_htccoin);
								
								// Records the best star count and unlocks the next level. On a
								// map's last level it selects the next map and unlocks its first
								// level, or, on the last map, sets b_GameWin.
								if(GameStageWait.B_mode!=GameStageWait.Survival && (B_type == LevelClear || B_type == GambleGameOver)){
									if(GameData.RecordData[GameData.B_MapSelect][GameData.B_selectlv][2]<starnum){
										GameData.RecordData[GameData.B_MapSelect][GameData.B_selectlv][2] =(short) starnum;	
									}
									if (GameData.B_selectlv == GameData.RecordData[GameData.B_MapSelect].length-1) {
										GameMap2.MapID = 0;
										GameMap2.MapID_select = GameData.B_MapSelect;
										if (GameData.B_MapSelect < GameData.RecordData.length-1) {
											GameData.B_MapSelect++;
											GameData.RecordData[GameData.B_MapSelect][0][1] = 1;
										} else {
											b_GameWin = true;
											
										}
									} else {
										if (GameData.RecordData[GameData.B_MapSelect][GameData.B_selectlv + 1][1] != 1) {
											GameData.RecordData[GameData.B_MapSelect][GameData.B_selectlv + 1][1] = 1;
										}
										GameMap2.MapID = 1;
										GameMap2.MapID_select = GameData.B_MapSelect;
									}
								}else{
									// Other outcomes only point the map screen at the current map.
									GameMap2.MapID = 1;
									GameMap2.MapID_select = GameData.B_MapSelect;
								}
								// Clearing b_first here ends the tally for good and lets touches
								// through.
								b_first = false;
							}
						}
					}
					//成就
					if (!b_first) {
						// One pending achievement is unlocked per frame; only when none remain are
						// keys and touch enabled again.
						int id = GameData.GetisAchunlock();
						if (id != -1) {
							GameData.unlockAch(id);
						}else{
							if (!GameManager.getCanTouchKeyDown()) {
								GameManager.setCanKeyDown(true);
								GameManager.setCanTouchKeyDown(true);
							}
						}
					}
					// GameData is saved once per panel, after the tally.
					if (!b_save&&!b_first) {
						 GameData gData=new GameData();
						 gData.saveGame();
						b_save = true;
					}
				}
			}
		} else if (ModuleState == 2||ModuleState==3) {
			y += speed;

			// Starting from 50 at zoom 1, the panel moves down 50, 35, 20 and 5, then rises faster
			// each frame until it is a full screen height above the top.
			speed -= 15 * GameConfig.f_zoom;
			if (y < -GameSetting.GameScreenHeight) {
				y = -GameSetting.GameScreenHeight;
				// Next after the final map shows GameShowStroy; other Next presses return to the
				// map screen through GameBegin2.
				if (b_GameWin&&ModuleState==2){
					GameManager.forbidModule(new GameShowStroy(1));
					}
				else if(ModuleState==2){
					GameBegin2.gotoGamemap2 = true;
					GameManager.ResetToRunModule(new GameBegin2());
				}else if(ModuleState==3){
					 // Undoes any map advance made during the tally, so Retry goes back to the map
					 // that was played.
					 GameData.B_MapSelect = temp_B_MapSelect;
					 GameManager.ResetToRunModule(new GameMainModule());
				}
				GameMedia.playSound(R.raw.stageon, 0);
			}

		}
		// 按钮显示相对坐标
		for (int ii = 0; ii < gButton.length; ii++) {
			// Buttons follow the panel so that they slide with it.
			gButton[ii].y = (int) (y + height / 2 - 30 * GameConfig.f_zoom);
		}
	}
	
	private void logicstar(){
		if (ModuleState==1) {
			for (int i = 0; i < star.length; i++) {
				if(star[i].B_State==-1){
					// Stars grow one at a time: an armed star starts only when it is the first or
					// the star before it has finished.
					if(i==0||(i>0&&star[i-1].B_State==2)){
						star[i].B_State=1;
						effectManager.addStarEffect(null, 2, 2 ,star[i].x, star[i].y,(int) (60 * GameConfig.f_zoom));
					}	
				}else if(star[i].B_State==1){
					// Scale grows by 0.2 per frame from 0.1 until it reaches at least 1, then is
					// fixed at 1 and the star is marked done.
					if(star[i].scale>=1){
						star[i].scale=1;
						star[i].B_State=2;
					}else{
						star[i].scale +=0.2f;
					}
				}
			}
		}	
	}
	
	private int getDec(int num){
		// Moves about a tenth plus one per frame, never less than one: 250 gives 26, while 15 and
		// 19 give 1. For any positive amount the step never exceeds it, so the count reaches
		// exactly zero.
		return num / 10 > 1 ? (num / 10 + 1) : 1;	
	}

	@Override
	public void loadfile(ObjectInputStream ois) throws Exception {
		// The stored record is a single int read back into i_highscore.
		i_highscore=ois.readInt();
	}

	@Override
	public void writefile(ObjectOutputStream oos) throws Exception {
		// Writes the int that loadfile reads back.
		oos.writeInt(i_highscore);
	}

}
