package com.velteno.growawayfree.android.row;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.apptentive.android.sdk.Apptentive;
import com.apptentive.android.sdk.RatingModule;
import com.flurry.android.FlurryAgent;
import com.socoGameEngine.GameConfig;
import com.socoGameEngine.GameLogo;
import com.socoGameEngine.GameManager;
import com.socoGameEngine.GameMedia;
import com.socoGameEngine.LogShow;
import com.socoGameEngine.MainActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Activity hooks the game engine calls (start, Pause, Resume, run, keyUp), plus in-app billing and
 * the rating and gem-reward dialogs.
 */
public class Main extends MainActivity {

	private static final String TAG = "Dungeons";
	private static final String LOG_TEXT_KEY = "DUNGEONS_LOG_TEXT";

	/**
	 * The SharedPreferences key for recording whether we initialized the
	 * database. If false, then we perform a RestoreTransactions request to get
	 * all the purchases for this user.
	 */
	private static final String DB_INITIALIZED = "db_initialized";

	private static final int DIALOG_CANNOT_CONNECT_ID = 1;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;

	
	public static String title_text = null;
	public static String message_text = null;
	public static String rate_text = null;
	public static String feedback_text = null;
	public static String later_text = null;
	public static String no_text = null;
	public static boolean needCheckRate = false;
	public static boolean waibu;
	



    public static String str_getNameString = null;
    /**
     * Built on the class-loading thread and bound to that thread's looper; other code posts here
     * so dialogs open from one place. what 0 shows str_getNameString in an alert; what 1 opens the
     * rating prompt and marks needCheckRate so Resume can check the result.
     */
    public static Handler dialogHandler = new Handler(){    	
    	public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initAlertDlg();
				break;		
			case 1:
				needCheckRate = true;
				Apptentive.getRatingModule().run(MainActivity.getActivity(),title_text,message_text,rate_text,feedback_text,later_text,no_text);
				// Set right after the rating prompt opens; Resume sets it to -1 once a rating has
				// been confirmed.
				GameData.Apptantive = 2;
				break;	
				
			}
    	}
    };

	public static void initsound()
	{
		// Passed to GameMedia.loadSounds as one array; the same R.raw ids are used as handles
		// later, e.g. playSound(R.raw.buy) after a purchase.
		int[] resId = {R.raw.light,R.raw.boom,R.raw.buy,R.raw.changeitem,R.raw.click,R.raw.diemetal,R.raw.dienormal,R.raw.dropitem,
				R.raw.droppickup,R.raw.enemyatk,R.raw.fly,R.raw.getreward,R.raw.hurt,R.raw.hyper,R.raw.icebreak,R.raw.jump,
				R.raw.ice,R.raw.putitem,R.raw.reload,R.raw.shock,R.raw.shoot,R.raw.skill,
				R.raw.stageoff,R.raw.stageon,R.raw.stonedie,R.raw.summon,R.raw.timeup,R.raw.touch,R.raw.touchwall,R.raw.wind,R.raw.hyperboom,R.raw.fire,
				R.raw.gotoequip,R.raw.startstage,R.raw.atk,R.raw.die,R.raw.eat,R.raw.equip,R.raw.gamblelose,R.raw.gamblereward,R.raw.gamblewin,
				R.raw.ketchup,R.raw.result,R.raw.stun,R.raw.winding,R.raw.fog,R.raw.recover,R.raw.scare,R.raw.intoground,R.raw.weatherlight,
				R.raw.charge,R.raw.kapian};		
		GameMedia.loadSounds(resId);
	}
	
	public void ConfigurationChanged(Configuration config)
	{
		
	}
	/**
	 * Assumes start() has run: rentavikAdverting and mBillingService are only created there, and
	 * mBillingService only when GameSetting.isIAP is set, so otherwise this throws a
	 * NullPointerException.
	 */
	public void Destory()
	{
		rentavikAdverting.onDestroy();
		
		mBillingService.unbind();
	}
	static public RentavikAdverting rentavikAdverting;
	/**
	 * Only opens the pause module when no pause is showing (B_Pausestate == 0) and no load is
	 * under way, so pausing twice never stacks two GamePause2 modules. It always returns false.
	 */
	public boolean Pause()
	{
		rentavikAdverting.onHide();
		if(GamePause2.B_Pausestate == 0)
		{
			if(GameManager.getLoadState() == 0)
			{
				rentavikAdverting.bannerExternalEventsPause();
				GameManager.forbidModule(new GamePause2(GamePause2.B_MobilePause));
			}
		}else
		{
		}
		return false;
	}

  static public AlertDialog.Builder builder;
  /**
   * Shows whatever str_getNameString holds at call time, so set that string before posting what 0.
   * The OK button only dismisses.
   */
  public static Dialog initAlertDlg()
  {

    builder = new AlertDialog.Builder(MainActivity.getActivity());  
    builder.setMessage(str_getNameString);  
    builder.setPositiveButton("OK",  
        new android.content.DialogInterface.OnClickListener() {  
          public void onClick(DialogInterface dialog, int which) {                   
          }  
        });  
    return builder.show();
    
  }
	/**
	 * Returns true only when this call started the menu music, i.e. GameBegin2.ff went from 1 to
	 * 2.
	 */
	public boolean Resume()
	{
		boolean ret = false;
		if(GameSetting.eaAbout)
		{
			GameMedia.resumeMusic();
			GameSetting.eaAbout = false;
		}
		
		if(GameSetting.isApptantive)
		{

			// Only true after the rating prompt ran, so the gem reward is checked once per prompt.
			// It is cleared whether or not a rating was confirmed.
			if(needCheckRate)
			{
			   if(RatingModule.checkRate())
			   {
				   // Marks the rating as done (before the save below) so it is not asked again.
				   GameData.Apptantive = -1;
				   // The gems are added and saved before the dialog shows. A getbaoshi of 0 adds
				   // nothing, shows no dialog and skips saving.
				   GameData.addgem(GameSetting.getbaoshi);
				   if(GameSetting.getbaoshi>0)
				   {
						 str_getNameString = "Thanks for your rating. You had got "+GameSetting.getbaoshi+" gems successfully ";
						 Message msgMessage = new Message();
						 msgMessage.what = 0;
						 dialogHandler.sendMessage(msgMessage);
						 GameData d = new GameData();
						 d.saveGame();
				   }
				   // Resets the module's flag so the same rating is not rewarded twice.
				   RatingModule.resetCheckRate();
			   }
			   needCheckRate = false;
			}
		}
		 
		
		rentavikAdverting.onShow();
        if(GameBegin2.ff==1)//是否播放背景音乐
        {
        	GameMedia.playMusic2(R.raw.gamebegin, true, true);
        	GameBegin2.ff = 2;
        	ret = true;
        }
        return ret;
	}
	
	
	public void receiveMessage(int message)
	{
		GameHandler.receiveMessage(message);
	}
	
	LoadingMoudule loadingMoudule = new LoadingMoudule();

	/**
	 * Order matters: the language and rating strings first, then engine init, which sets the real
	 * screen size; then the scale factors, and only after that the ads, first module and billing.
	 */
	public void start() {
		
		GameSetting.Language = getString(R.string.language);
		// Any value besides ko, ja, fr, it, de or es falls back to English (useLanguage 1). Index
		// 2 is never chosen here.
		if(GameSetting.Language.equals("ko"))//韩文
		{
			GameWord.useLanguage = 3;
		}else if(GameSetting.Language.equals("ja"))//日文
		{
			GameWord.useLanguage = 4;
		}else if(GameSetting.Language.equals("fr"))//法文
		{
			GameWord.useLanguage = 5;
		}else if(GameSetting.Language.equals("it"))//意大利文
		{
			GameWord.useLanguage = 6;
		}else if(GameSetting.Language.equals("de"))//德文
		{
			GameWord.useLanguage = 7;
		}else if(GameSetting.Language.equals("es"))//西班牙文
		{
			GameWord.useLanguage = 8;
		}else {
			
			 System.out.println("not this language:"+GameSetting.Language);
			
			GameSetting.Language = "en";
			GameWord.useLanguage = 1;			
		}		
		
		if(GameSetting.isApptantive)
		{
			  title_text = getString(R.string.apptentive_rating_title);
			  // With no gem reward set, the message without a gem count is used instead.
			  if(GameSetting.getbaoshi > 0)
			  {	
		          message_text = getString(R.string.apptentive_rating_message)+GameSetting.getbaoshi+getString(R.string.apptentive_rating_message2);
			  }else
			  {
		          message_text = getString(R.string.apptentive_rating_message3);
			  }
               rate_text = getString(R.string.apptentive_rating_rate);
	          feedback_text = getString(R.string.apptentive_rating_feedback);
	          later_text = getString(R.string.apptentive_rating_remind);
	          no_text = getString(R.string.apptentive_rating_no);					
		}
		
		waibu = false;
		
		if(GameSetting.isFlurry)
		{
			// isandroidJishu makes this event log once per process, not on every start().
			if(GameSetting.isandroidJishu==false)
			{
				GameSetting.isandroidJishu = true;
				FlurryAgent.logEvent(GameSetting.androidROW);	
			}
		}
	
		// 初始化游戏数据
		int width = 480, height = 800;

		GameSetting.GameScreenWidth = width;
		GameSetting.GameScreenHeight = height;
		// The game is laid out for 480x800. initGame then sets GameConfig's real screen size, and
		// f_zoomx and f_zoomy are that size over 480x800. For example, a 720x1280 screen gives 1.5
		// and 1.6.
		MainActivity.initGame(this, loadingMoudule, 0, width, height);

		// On API 12 only, 45 pixels are removed from the height before the scale factors are
		// computed.
		if(Build.VERSION.SDK_INT==12)
		{
			GameConfig.GameScreen_Height = GameConfig.GameScreen_Height-45;
		}

		GameConfig.b_showMemory = false;// 关闭显示内存
		GameConfig.b_PngRead = true;// h5方式读取png
		GameManager.setAnti(false);

		LogShow.SHOWLOG = false;

		GameSetting.f_zoomx = (float) GameConfig.GameScreen_Width
				/ GameSetting.GameScreenWidth;
		GameSetting.f_zoomy = (float) GameConfig.GameScreen_Height
				/ GameSetting.GameScreenHeight;
		// After this, GameScreenWidth and GameScreenHeight hold device pixels, not the 480x800
		// design size.
		GameSetting.GameScreenWidth = GameConfig.GameScreen_Width;
		GameSetting.GameScreenHeight = GameConfig.GameScreen_Height;
		System.out.println("clpqy:" + "GameConfig.f_zoom="
				+ GameConfig.f_zoom + "GameSetting.f_zoomx="
				+ GameSetting.f_zoomx + " GameSetting.f_zoomy="
				+ GameSetting.f_zoomy + " GameScreen_Width="
				+ GameConfig.GameScreen_Width
				+ " GameScreen_Height="
				+ GameConfig.GameScreen_Height);

		rentavikAdverting = new RentavikAdverting();
		rentavikAdverting.init(GameManager.getGameManager(), this);

		{
			if(GameSetting.b_logo)//是否显示logo
			{
				GameData2 data2 = new GameData2();
				data2.loadGame();
				// Shows GameMianze instead of the logo when the flags allow it. GameData2 must be
				// loaded first so that tishi is read from saved data.
				if(PaopaoApplication.isplayplus&&GameData2.tishi)
				{
					GameManager.ChangeModule(new GameMianze()); 
				}else
				{
					GameBegin2.gotoGamemap2 = false;
					GameManager.ChangeModule(new GameLogo(new GameBegin2())); 
				}
			}
			
			
		}
		
		
	
		
		// Without isIAP, mHandler, the observer and mBillingService stay null. onClick, Destory
		// and restoreDatabase then fail.
		if(GameSetting.isIAP)
		{
		// Create a handler for the purchase observer
		mHandler = new Handler();
		mDungeonsPurchaseObserver = new DungeonsPurchaseObserver(mHandler);

		// Start the service
		mBillingService = new BillingService();
		mBillingService.setContext(this);
		ResponseHandler.register(mDungeonsPurchaseObserver);

		if (!mBillingService.checkBillingSupported()) {
			showDialog(DIALOG_CANNOT_CONNECT_ID);
		}
		
		
		}
		
		// Shuffles the first 20 entries of the loading-tip order.
		Library2.RandomArray(LoadingMoudule.tipindex, 20);


	}

	public boolean onCreateOptionsMenu(Menu menu) {

		return false;

	}

	public boolean keyDown(int keycode, KeyEvent event) {		
		
		return false;
	}

	public boolean keyUp(int keycode, KeyEvent event) {
       
		// keyUp always resets backstate and never takes the key.
		backstate = 0;
		return false;
	}
	
	int backstate = 0;
	
	int i_time = 0;
	/**
	 * Called every engine tick. The sound buffer is cleared every 16th call, when i_time goes past
	 * 15.
	 */
	public void run() {
		i_time++;
		if(i_time>15)
		{
			GameMedia.clearBuffer();
			i_time = 0;
		}
	}

	public void gotoMenu() {
		
	}

	public void openGameModel(String gameModel) {
	
	}

	private enum Managed {
		MANAGED, UNMANAGED
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registering with a null observer happens when isIAP is false; what ResponseHandler does
		// with that is not shown here.
		ResponseHandler.register(mDungeonsPurchaseObserver);
		
		// isOnStartFlurry keeps the Flurry session begin and end paired across activities sharing
		// MainActivity's static state.
		if(!MainActivity.isOnStartFlurry)
		{
			System.out.println("onStart**************************************");
			FlurryAgent.setContinueSessionMillis(System.currentTimeMillis());  
			FlurryAgent.onStartSession(this, "FLURRY_API_KEY");  
			MainActivity.isOnStartFlurry = true;
			System.out.println("onStart2*************************************");
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		ResponseHandler.unregister(mDungeonsPurchaseObserver);
		
		if(MainActivity.isOnStartFlurry)
		{
			System.out.println("onStop!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!2");
			FlurryAgent.onEndSession(this);	
			MainActivity.isOnStartFlurry = false;
		}
	}

	/**
	 * Called to save the state of this activity.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Called to restore the state of this activity.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_CANNOT_CONNECT_ID:
			dialog = createDialog(
					R.string.cannot_connect_title,
					R.string.cannot_connect_message);
			break;
		case DIALOG_BILLING_NOT_SUPPORTED_ID:
			dialog = createDialog(
					R.string.billing_not_supported_title,
					R.string.billing_not_supported_message);
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	private Dialog createDialog(int titleId, int messageId) {
		// The help link gets the device language and country swapped in before the Learn more
		// button opens it.
		String helpUrl = replaceLanguageAndRegion(getString(R.string.help_url));
		Log.i(TAG, helpUrl);
		final Uri helpUri = Uri.parse(helpUrl);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog can't be cancelled: only OK or Learn more closes it.
		builder.setTitle(titleId)
		.setIcon(android.R.drawable.stat_sys_warning)
		.setMessage(messageId)
		.setCancelable(false)
		.setPositiveButton(android.R.string.ok, null)
		.setNegativeButton(R.string.learn_more,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						helpUri);
				startActivity(intent);
			}
		});
		return builder.create();
	}

	/**
	 * Replaces the language and/or country of the device into the given string.
	 * The pattern "%lang%" will be replaced by the device's language code and
	 * the pattern "%region%" will be replaced with the device's country code.
	 * 
	 * @param str
	 * @return the string with replacements
	 */
	private String replaceLanguageAndRegion(String str) {
		// Substitute language and or region if present in string
		if (str.contains("%lang%") || str.contains("%region%")) {
			Locale locale = Locale.getDefault();
			str = str.replace("%lang%", locale.getLanguage().toLowerCase());
			str = str.replace("%region%", locale.getCountry().toLowerCase());
		}
		return str;
	}

	private void setupWidgets() {
	}

	/*
	 * for test
	 */
	private void prependLogEntry(CharSequence cs) {
		// The built text goes nowhere; this method has no visible effect.
		SpannableStringBuilder contents = new SpannableStringBuilder(cs);
		contents.append('\n');
	}

	/**
	 * Builds a log entry for the notification or response (i.e. result) so
	 * that the event can be logged.
	 * 
	 * @param productId
	 *            a product ID or null if the notification has no product ID
	 *            (e.g. order change notification)
	 * @param result
	 *            the purchase state or response code result of the event (must
	 *            not be null)
	 */
	private void logProductActivity(String productId, String result) {
		SpannableStringBuilder contents = new SpannableStringBuilder();
		contents.append(Html.fromHtml("<b>" + productId + "</b>: "));
		contents.append(result);
		prependLogEntry(contents);
	}

	/**
	 * If the database has not been initialized, we send a RESTORE_TRANSACTIONS
	 * request to Android Market to get the list of purchased items for this
	 * user. This happens if the application has just been installed or the user
	 * wiped data. We do not want to do this on every startup, rather, we want
	 * to do only when the database needs to be initialized.
	 */
	private void restoreDatabase() {
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
		// Asks to restore purchases only until a restore succeeds; onRestoreTransactionsResponse
		// then records DB_INITIALIZED.
		if (!initialized) {
			mBillingService.restoreTransactions();
			Toast.makeText(this, R.string.restoring_transactions,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs doInitializeOwnedItems on a background thread.
	 */
	private void initializeOwnedItems() {
		new Thread(new Runnable() {
			public void run() {
				doInitializeOwnedItems();
			}
		}).start();
	}

	/**
	 * Posts an empty task back to the UI thread.
	 */
	private void doInitializeOwnedItems() {
		mHandler.post(new Runnable() {
			public void run() {
			}
		});
	}
	
	/**
	 * Buys whatever onItemSelected last chose. If mSku is still null, that null is passed on. A
	 * false return means billing is not supported, so that dialog is shown.
	 */
	public static void onClick() {
		Log.d(TAG, "buying: " + mItemName + " sku: " + mSku);
		System.out.println("clpqy:" + "mSku=" + mSku);
		if (!mBillingService.requestPurchase(mSku, mPayloadContents)) {
			MainActivity.getActivity().showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
			System.out.println("clpqy:" + "!mBillingService.requestPurchase");
		}else
		{
			System.out.println("clpqy:" + "mBillingService.requestPurchase");
		}
	}

	private void showPayloadEditDialog() {
	}

	/**
	 * Called when a new item is selected from the spinner.
	 * 
	 * @param parent the AdapterView for this Activity (the spinner) 
	 * @param position the position of the current selection.
	 * @param id the row id of the current selection.
	 */
	public static void onItemSelected(AdapterView<?> parent, int position, long id) {
		// position has to be a valid CATALOG index (0 to 5), or this throws
		// ArrayIndexOutOfBoundsException.
		mItemName = MainActivity.getActivity().getString(CATALOG[position].nameId);
		mSku = CATALOG[position].sku;
	}

	public static String mItemName;
	public static String mSku;


	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	/**
	 * A product list entry for a product that can be purchased.
	 */
	private static class CatalogEntry {
		public String sku;
		public int nameId;
		public Managed managed;

		public CatalogEntry(String sku, int nameId, Managed managed) {
			this.sku = sku;
			this.nameId = nameId;
			this.managed = managed;
		}
	}

	/**
	 * The developer payload that is sent with subsequent purchase requests.
	 */
	public static String mPayloadContents = null;

	/**
	 * An array of application items. Its size is determined by the number of
	 * products available for purchase and the setup of the managed or
	 * un-managed products that you have requested.
	 */
	private static final CatalogEntry[] CATALOG = new CatalogEntry[] {

		new CatalogEntry("com.velteno.growawayfree.android.row.gemstier1c", R.string.gemsTier1, Managed.UNMANAGED),
		new CatalogEntry("com.velteno.growawayfree.android.row.gemstier2", R.string.gemsTier2, Managed.UNMANAGED),
		new CatalogEntry("com.velteno.growawayfree.android.row.gemstier5", R.string.gemsTier5, Managed.UNMANAGED),
		new CatalogEntry("com.velteno.growawayfree.android.row.gemstier10", R.string.gemsTier10, Managed.UNMANAGED),
		new CatalogEntry("com.velteno.growawayfree.android.row.gemstier20", R.string.gemsTier20, Managed.UNMANAGED),
		new CatalogEntry("com.velteno.growawayfree.android.row.removeads", R.string.removeads, Managed.MANAGED)

	};

	/**
	 * Returns -1 for null or for a sku that isn't in CATALOG, so unknown purchases give no reward.
	 */
	private static int catalogIndexOf(String sku) {
		if (sku == null) {
			return -1;
		}
		for (int i = 0; i < CATALOG.length; i++) {
			if (CATALOG[i].sku.equals(sku)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A custom ArrayAdapter used to the spinner that displays the ite	ms and
	 * their purchase state for the application. This adapter displays the each
	 * item's name and its purchase state, if applicable.
	 */
	private static class CatalogAdapter extends ArrayAdapter<String> {
		private CatalogEntry[] mCatalog;
		private Set<String> mOwnedItems = new HashSet<String>();

		public CatalogAdapter(Context context, CatalogEntry[] catalog) {
			super(context, android.R.layout.simple_spinner_item);
			mCatalog = catalog;
			for (CatalogEntry element : catalog) {
				add(context.getString(element.nameId));
			}
			setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}

		public void setOwnedItems(Set<String> ownedItems) {
			mOwnedItems = ownedItems;
			notifyDataSetChanged();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Return false to have the adapter call isEnabled()
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// If the item at the given list position is not purchasable, then
			// prevent the list item from being selected.

			CatalogEntry entry = mCatalog[position];
			// Only MANAGED entries that are already owned are disabled; UNMANAGED gem packs can
			// always be bought again.
			if (entry.managed == Managed.MANAGED && mOwnedItems.contains(entry.sku)) {
				return false;
			}
			return true;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// Enable or disable the view to match the item
			View view = super.getDropDownView(position, convertView, parent);
			view.setEnabled(isEnabled(position));
			return view;
		}
	}

	/**
	 * This is the main observer class that receives callbacks from the
	 * BillingService when updates to purchase items are posted from Android
	 * Market.
	 */
	private class DungeonsPurchaseObserver extends PurchaseObserver {
		public DungeonsPurchaseObserver(Handler handler) {
			super(MainActivity.getActivity(), handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			Log.i(TAG, "supported: " + supported);
			if (supported) {
				restoreDatabase();
			}
			else {
				showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
				int quantity, long purchaseTime, String developerPayload) {
			Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);

			if (developerPayload == null) {
				logProductActivity(itemId, purchaseState.toString());
			}
			else {
				logProductActivity(itemId, purchaseState + "\n\t" + developerPayload);
			}

			int catalogIndex = catalogIndexOf(itemId);
			// Rewards only PURCHASED states for known skus; other states are only logged.
			if (purchaseState == Consts.PurchaseState.PURCHASED && catalogIndex >= 0) {
				GameMedia.playSound(R.raw.buy,0);
				if(catalogIndex==5)
				{
				  	GameData.noguanggao = true;
				  	GameSetting.closeAd = true;
				}
				
				
				// Matches CATALOG by index: tier1 60, tier2 150, tier5 400, tier10 1000, tier20
				// 2500. Remove-ads (index 5) also gives 60 gems.
				int[] i_baoshi = new int[] { 60, 150, 400, 1000, 2500,  60};
				GameData.addgem(i_baoshi[catalogIndex]);
				if(GameSetting.isFlurry)
				{
					HashMap<String, String> param = new HashMap<String, String>();  
					param.put("IAP",itemId);  
					 
					FlurryAgent.logEvent(GameSetting.purchaseMadeIAP, param);  
					
					// The paying-user event is logged once per run, not once per purchase.
					if(GameSetting.isuniquePayingUser==false)
					{
						GameSetting.isuniquePayingUser = true;
						FlurryAgent.logEvent(GameSetting.uniquePayingUser);  				
					}					
				}



				GameData m_gamedata = new GameData();
				m_gamedata.saveGame();

			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
			Log.d(TAG, request.mProductId + ": " + responseCode);
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.i(TAG, "purchase was successfully sent to server");
				logProductActivity(request.mProductId, "sending purchase request");
			}
			else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				Log.i(TAG, "user canceled purchase");
				logProductActivity(request.mProductId, "dismissed purchase dialog");
			}
			else {
				Log.i(TAG, "purchase failed");
				logProductActivity(request.mProductId, "request purchase returned " + responseCode);
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.d(TAG, "completed RestoreTransactions request");
				// Update the shared preferences so that we don't perform
				// a RestoreTransactions again.
				SharedPreferences prefs = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(DB_INITIALIZED, true);
				// commit() writes synchronously, so the flag is stored before this returns. A
				// failed restore leaves the flag unset, so the next billing-supported callback
				// tries again.
				edit.commit();
			}
			else {
				Log.d(TAG, "RestoreTransactions error: " + responseCode);
			}
		}
	}

	/**
	 * The Handler used to post messages back on the main UI thread.
	 */
	private Handler mHandler;

	private DungeonsPurchaseObserver mDungeonsPurchaseObserver;
	public static BillingService mBillingService;

	/** Used to display the name and purchase state of each item in an adapter. */
	private CatalogAdapter mCatalogAdapter;

}
