/*
 * Holds the player's whole progress in static fields: currency, item counts, equipped item slots
 * and bullets, unlock tables for bullets, items, the enemy manual, stage records and achievements.
 * The engine saves and loads all of it through the GameSave callbacks. Most lookups scan {id,
 * flag, ...} rows by the id in column 0 rather than by array index. Survival play backs up the
 * equipped items and bullets, clears them, and restores them afterwards, and item use branches on
 * the mode held in GameStageWait. loadfile must read fields in exactly the order writefile writes
 * them.
 */
package com.velteno.growawayfree.android.row;

import com.socoGameEngine.GameConfig;
import com.socoGameEngine.GameManager;
import com.socoGameEngine.GameRecord;
import com.socoGameEngine.GameSave;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GameData implements GameSave{
	
	/**
	 * Stored as seven times the shown amount: every read divides by 7 and addmoney multiplies by
	 * 7, so change it only through those methods.
	 */
	private static int money=1000;//总金币
	/**
	 * Scaled by 7 in the same way as money.
	 */
	private static int gem=0;//总宝石
	
	static byte B_shootbaseLv =0;//基地主炮等级
	static byte B_shootbaseLv2 =0;//基地主炮等级
	static boolean noguanggao = false;
	static byte B_MapSelect =0;
	static byte B_selectlv =1;

	static long guanggaotime =-1;
	public static int i_htccoin=0;

	static final byte AchID_FKDSC = 0;//无私的人
	static final byte AchID_SSS = 1;//爆米花杀手
	static final byte AchID_GRJT = 2;//瓜熟蒂落
	static final byte AchID_ZSXC = 3;//种族歧视
	static final byte AchID_SYDJX = 4;//ab达人
	static final byte AchID_KQZ = 5;//空前绝后
	static final byte AchID_SCYX = 6;//收集癖
	static final byte AchID_YGDSHZ = 7;//恶搞大师傅
	static final byte AchID_FYDNCZ = 8;//反元素行囊
	static final byte AchID_XYZX = 9;//宣战亿万

	
	static final byte AchID_CHDR = 10;//出卖达人
	static final byte AchID_SCDR = 11;//刷怪达人 
	
	/**
	 * Each row is one equipped slot {item id, count}, and an id of -1 marks an empty slot.
	 */
	static byte[][] B_equitem={{-1,0},{-1,0},{-1,0}};//已装备的道具
	/**
	 * Backup of the slots for survival play, filled by gotoSurvivalGame and read by
	 * endSurvivalGame.
	 */
	static byte[][] temp_B_equitem={{-1,0},{-1,0},{-1,0}};//已装备的道具
	
	static boolean[][] B_kaiequitem={{true,false,false},{true,false,false}};//已装备的道具是否开启
	
	static byte[] B_wubao={11,30,33,31};//所有的武宝
	
	static byte[][] B_wubaolv={{0,0},{0,3},{0,6},{0,9}};//所有的武宝等级
	
	static byte[] B_equitem2={-1,0};//已装备的道具
	
	
	static byte[] B_equbullet={-1,-1,-1};
	static byte[] temp_B_equbullet={-1,-1,-1};
	/**
	 * Capped at itemMax by additem and kept from going below zero by delitem.
	 */
	static byte[] B_hasitem={0,0,0,0,0,0,0,0,0,0,0,0};//Index对应id，Value对应数量
	/**
	 * Rows are {bullet id, unlocked flag, ...}; getWeaponIsOpen and setWeaponIsOpen find rows by
	 * column 0.
	 */
	static byte[][] B_speicalbullet={
		{0,1,0},
		{3,0,0},
		{2,0,0},
		{8,0,0},
		{1,0,0},
		{4,0,0},
		{6,0,0},
		{5,0,0},
		{12,0,0}
		};//所有ID特殊子弹的等级+&是否解锁
	/**
	 * Rows are {bullet id, lv, lvinlv}; getweaponunlock matches columns 1 and 2 against a stage.
	 */
	static byte[][] StageData={
		{3,-1,-1},
		{2,-1,-1},
		{8,1,8},
		{1,2,10},
		{4,2,4},
		{6,1,16},
		{5,3,7},
		{12,2,16}
		};
	
	/**
	 * GetAchState can read any column of a row, chosen by its type argument.
	 */
	static short[][] Achievement={
		{0,0,0},
		{1,0,0},
		{2,0,0},
		{3,0,0},
		{4,0,0},
		{5,0,0},
		{6,0,0},
		{7,0,0},
		{8,0,0},
		{9,0,0},
		{10,0,0},
		{11,0,0},
	};//{id,是否解锁,...}
	
	/**
	 * Rows are {item id, unlocked}; only item 11 starts unlocked.
	 */
	static byte[][] B_itemlock={
		{0,0},
		{1,0},
		{2,0},
		{3,0},
		{4,0},
		{5,0},
		{6,0},
		{7,0},
		{8,0},
		{9,0},
		{10,0},
		{11,1},
	};
	

	
	static byte[][] B_EnemyManual={
		{0,0},
		{1,0},
		{2,0},
		{3,0},
		{4,0},
		{5,0},
		{6,0},
		{7,0},
		{8,0},
		{9,0},
		{10,0},
		{11,0},
		{12,0},
		{13,0},
		{14,0},
		{15,0},
		{16,0},
	};
	
	static byte[] B_showpic={0};
	
	/**
	 * Per-item-id upper bound on the count that initequitem copies into an equipped slot.
	 */
	public static byte[] B_maxequitem={99,99,99,99,99,99,99,99,99,99,99,99};
	
	static int itemMax=99;
	static final byte ITEM_NOITEM=0;
	static final byte ITEM_SUCEQU=1;
	static final byte ITEM_HASEQU=2;
	
	static byte Apptantive=2;
	
	public static void addAchnum(int _kind,int num)
	{
	}
	
	public static short GetisAchunlock()
	{		
		return -1;
	}
	
	
	
	
	/**
	 * Writes money and gem directly, bypassing the x7 scaling, so getMoney shows 9999/7 = 1428 and
	 * getGem shows 14285. It also unlocks every item, bullet and record row.
	 */
	static void initSuperMode()
	{
		B_hasitem = new byte[] {3,3,3,3,3,3,3,3,3,3,3,3,};
		money=9999;
		gem=99999;
		B_equbullet =new byte[]{12,-1,-1} ;
		byte[][] B_equitem={{9,0},{10,0},{-1,0}};//已装备的道具
		GameData.B_equitem=B_equitem;
		
		
		for(int i=0;i<B_itemlock.length;i++)
		B_itemlock[i][1]=1;
		
		for(int i=0;i<B_speicalbullet.length;i++)
		B_speicalbullet[i][1]=1;
		
		B_selectlv=2;
		

		for(int i=0;i<GameData.RecordData.length;i++)
			for(int j=0;j<GameData.RecordData[i].length;j++)
				GameData.RecordData[i][j][1]=1;
	}
	
	/**
	 * Copies element by element, so the backup stays correct after initSurvivalGame replaces
	 * B_equitem and B_equbullet with new arrays.
	 */
	static void gotoSurvivalGame()
	{
		for(int i=0;i<B_equitem.length;i++)
		{
			for(int j=0;j<B_equitem[0].length;j++)
			{
				temp_B_equitem[i][j] = B_equitem[i][j];
			}
		}
		
		for(int i=0;i<B_equbullet.length;i++)
		{
			temp_B_equbullet[i] = B_equbullet[i];
		}
	}
	
	/**
	 * Copies back into whatever arrays the fields point to now, which after initSurvivalGame are
	 * the fresh ones it created.
	 */
	static void endSurvivalGame()
	{
		for(int i=0;i<B_equitem.length;i++)
		{
			for(int j=0;j<B_equitem[0].length;j++)
			{
				B_equitem[i][j] = temp_B_equitem[i][j];
			}
		}
		
		for(int i=0;i<B_equbullet.length;i++)
		{
			B_equbullet[i] = temp_B_equbullet[i];
		}
	}
	
	/**
	 * The backup has to run before the arrays are replaced, or it would save the empty loadout
	 * instead.
	 */
	static void initSurvivalGame()
	{
		gotoSurvivalGame();
		
		byte[][] B_equitem={{-1,0},{-1,0},{-1,0}};//已装备的道具
		GameData.B_equitem=B_equitem;
		
		B_equbullet =new byte[]{-1,-1,-1} ;
	}
	
	
	/**
	 * B_itemlock, Achievement, RecordData and B_kaiequitem are not touched here, and only bullet 0
	 * is left unlocked.
	 */
	static void initGame()
	{
		money=0;
		gem=0;
		GameData.i_htccoin = 0;
		B_shootbaseLv =0;//基地主炮等级
		GameData.B_shootbaseLv2 =0;//基地主炮等级
		B_selectlv =0;
		B_MapSelect =0;		
		
		byte[][] B_equitem={{-1,0},{-1,0},{-1,0}};//已装备的道具
		GameData.B_equitem=B_equitem;
		
		B_equbullet =new byte[]{-1,-1,-1} ;
		byte[][] B_speicalbullet={
			{0,1,0},
			{3,0,0},
			{2,0,0},
			{8,0,0},
			{1,0,0},
			{4,0,0},
			{6,0,0},
			{5,0,0},
			{12,0,0}
			};//所有ID特殊子弹的等级+&是否解锁
		GameData.B_speicalbullet=B_speicalbullet;
		
		B_hasitem = new byte[] {0,0,0,0,0,0,0,0,0,0,0,0};
		
		byte[][] B_EnemyManual={
				{0,0},
				{1,0},
				{2,0},
				{3,0},
				{4,0},
				{5,0},
				{6,0},
				{7,0},
				{8,0},
				{9,0},
				{10,0},
				{11,0},
				{12,0},
				{13,0},
				{14,0},
				{15,0},
				{16,0},
			};
		GameData.B_EnemyManual=B_EnemyManual;
	}
	
	/**
	 * Returns the flag of the first row with this id, or 0 if no row has it.
	 */
	static int getWeaponIsOpen(int _kind)
	{
		byte isOpen=0;
		for(int i=0;i<B_speicalbullet.length;i++)
		{
			if(B_speicalbullet[i][0]==_kind)
			{
				isOpen=B_speicalbullet[i][1];
				break;
			}
		}
		return isOpen;
	}
	
	/**
	 * Updates every row with this id, not just the first.
	 */
	static void setWeaponIsOpen(int _kind,int state)
	{
		for(int i=0;i<B_speicalbullet.length;i++)
		{
			if(B_speicalbullet[i][0]==_kind)
			{
				B_speicalbullet[i][1]=(byte) state;
			}
		}
	}
	
	/**
	 * Returns 0 when no item row has this id.
	 */
	static int getItemIsOpen(int _kind)
	{
		byte isOpen=0;
		for(int i=0;i<B_itemlock.length;i++)
		{
			if(B_itemlock[i][0]==_kind)
			{
				isOpen=B_itemlock[i][1];
				break;
			}
		}
		return isOpen;
	}
	
	static void setItemIsOpen(int _kind,int state)
	{
		for(int i=0;i<B_itemlock.length;i++)
		{
			if(B_itemlock[i][0]==_kind)
			{
				B_itemlock[i][1]=(byte) state;
			}
		}
	}
	
	/**
	 * Returns the StageData row index plus one when the stage matches and its bullet is still
	 * locked. For example, lv 2 with lvinlv 10 matches row 3 (bullet 1) and returns 4 while bullet
	 * 1 is locked. It returns -1 when the bullet is already open or no row matches.
	 */
	static byte getweaponunlock(int lv,int lvinlv)
	{
		{
			byte result=-1;
			for(int i=0;i<StageData.length;i++)
			{
				if(lv==StageData[i][1]&&lvinlv==StageData[i][2])
				{
					if(getWeaponIsOpen(StageData[i][0])==0)
					{
						return (byte) (i+1);
					}
					if(getWeaponIsOpen(StageData[i][0])==1)
					{
						return result;
					}
				}
			}
			return result;
		}				
	}
	
	/**
	 * For example, money 7007 gives 1001, and the result is clamped to 0..99999.
	 */
	static int getMoney()
	{
		return Math.min(99999,Math.max(0,money/7));
	}
	
	static int getGem()
	{
		return Math.min(99999,Math.max(0,gem/7));
	}
	
	/**
	 * Left-pads with zeros to four digits, so a stored 350 shows as "0050". Longer values are
	 * returned unpadded and unclamped.
	 */
	static String getShowMoney()
	{
		String string = String.valueOf(money/7);
		
		String tempString = "";
		for(int i=0;i<4-string.length();i++)
		{
		   tempString+="0";
		}
		
		return tempString+string;
	}
	
	/**
	 * Same as getShowMoney but padded to three digits.
	 */
	static String getShowGem()
	{
		String string = String.valueOf(gem/7);
		
		String tempString = "";
		for(int i=0;i<3-string.length();i++)
		{
		   tempString+="0";
		}
		
		return tempString+string;
	}
	
	/**
	 * An empty slot also yields -1 through its stored id.
	 */
	static byte getItemKind(int _index)
	{
		if(_index<0||_index>B_equitem.length-1)
		return -1;
		return B_equitem[_index][0];
	}
	
	static boolean isEquWeapon(int _kind)
	{
		for(int i=0;i<B_equbullet.length;i++)
		{
			if(B_equbullet[i]==_kind)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The range check has no effect; the slot search runs either way and returns the slot index or
	 * -1.
	 */
	static byte getEquItemIndex(int _kind)
	{
		if(_kind<0||_kind>=B_hasitem.length)
		{
			//越界时仍继续查找
		}
		for(int i=0;i<B_equitem.length;i++)
		{
			if(B_equitem[i][0]==_kind)
			{
				return (byte) i;
			}
		}
		return -1;
	}
	
	/**
	 * Sets each occupied slot's count to the smaller of the owned count and B_maxequitem for that
	 * id. Because getitemnum returns -1 for id 8, a slot holding item 8 gets -1.
	 */
	static void initequitem()
	{
		for(int i=0;i<B_equitem.length;i++)
		{
			if(B_equitem[i][0]!=-1)
			{
				B_equitem[i][1]=
				getitemnum(B_equitem[i][0])>GameData.B_maxequitem[B_equitem[i][0]]?
						GameData.B_maxequitem[B_equitem[i][0]]:
							getitemnum(B_equitem[i][0]);
			}			
		}
	}
	
	/**
	 * Returns -1 for ids out of range and for id 8.
	 */
	static byte getitemnum(byte _index)
	{
		if(_index>B_hasitem.length-1||_index<0||_index==8)
		return -1;
		return B_hasitem[_index];
	}
	
	static byte getEquitemNum(byte _index)
	{
		if(_index>B_equitem.length-1||_index<0)
		return 0;
		return B_equitem[_index][1];
	}
	
	/**
	 * The sum is checked in int, so byte wrap-around does not hide an overflow. For example, 95 +
	 * 5 = 100 > 99, so the count goes back to 95 and the method returns false.
	 */
	static boolean additem(short _index,short num)
	{
		if(_index>B_hasitem.length-1||_index<0)
		return false;
		else
		{
			int total=B_hasitem[_index]+num;
			B_hasitem[_index]+=num;
			if(total>itemMax)
			{
				B_hasitem[_index]-=num;
				return false;
			}
			else
			return true;
			
		}
	}
	
	/**
	 * Rolls back if the slot count would go negative. In survival only the slot cleanup runs and
	 * the owned counts stay unchanged. Otherwise the same amount is also taken from B_hasitem, and
	 * delitem's result is ignored.
	 */
	static boolean useequitem(byte _index,byte num)
	{
		if(_index<0||_index>B_equitem.length-1)
		return false;
		else
		{
			B_equitem[_index][1]-=num;
			if(B_equitem[_index][1]<0)
			{
				B_equitem[_index][1]+=num;
				return false;
			}
			else
			{
				if(GameStageWait.B_mode == GameStageWait.Survival)
					itemUpdate();
				else
					delitem(B_equitem[_index][0], num);
				return true;
			}
		}
	}
	
	/**
	 * Subtracts first and rolls back on a negative result, then runs the slot cleanup.
	 */
	static boolean delitem(byte _index,byte num)
	{
		if(_index>B_hasitem.length-1||_index<0)
		return false;
		else
		{
			B_hasitem[_index]-=num;
			
			if(B_hasitem[_index]<0)
			{
				B_hasitem[_index]+=num;
				return false;
			}
			else
			{
				itemUpdate();
				return true;
			}
		}
	}
	
	
	/**
	 * Acts only in survival mode: it empties the first occupied slot whose count is 0 and stops
	 * after that one slot.
	 */
	private static void itemUpdate()
	{
		if(GameStageWait.B_mode == GameStageWait.Survival)
		{
			for(int i=0;i<B_equitem.length;i++)
			{
				if(B_equitem[i][0]!=-1&&B_equitem[i][1]==0)
				{
					B_equitem[i][0]=-1;
					B_equitem[i][1]=0;	
					return;
				}
			}	
			return;
		}
	}
	
	/**
	 * The value is scaled before clamping to 0..99999*7, so a negative iNum cannot push the shown
	 * amount below zero.
	 */
	public static void addmoney(int iNum)
	{
		money+=iNum*7;
		money=Math.max(0,Math.min(99999*7, money));
	}
	
	public static void addgem(int iNum)
	{
		gem+=iNum*7;
		gem=Math.max(0,Math.min(99999*7, gem));
	}
	
	/**
	 * saveGame and loadGame must use the same record name to reach the same save.
	 */
	public void saveGame()
	{
		GameRecord.saveGame("FireVeg",this);
	}
	public void loadGame()
	{
		GameRecord.loadGame("FireVeg",this);
	}
	
	/**
	 * Marks an enemy as seen the first time and returns its id. It returns -1 if the enemy was
	 * already seen or the id is absent, and enemy 0 returns 0.
	 */
	public static byte ManualUpdata(int _kind)
	{
		for(int i=0;i<B_EnemyManual.length;i++)
		{
			if(B_EnemyManual[i][0]==_kind)
			{
				if(B_EnemyManual[i][1]==0)
				{
					B_EnemyManual[i][1]=1;
					return B_EnemyManual[i][0];
				}
				else
					break;
			}
		}
		return -1;
	}
	
	/**
	 * read fills B_showpic and B_hasitem in place, so they keep their current lengths, while
	 * readObject replaces the other arrays. i_htccoin is in the stream only when
	 * GameSetting.MODE_HTC is set, so the setting must match the one used when writing.
	 */
	@Override
	public void loadfile(ObjectInputStream ois) throws Exception
	{
		money=ois.readInt();
		gem=ois.readInt();
		noguanggao=ois.readBoolean();
		B_shootbaseLv =ois.readByte();
		B_shootbaseLv2 =ois.readByte();		
		B_selectlv=ois.readByte();
		ois.read(B_showpic);
		ois.read(B_hasitem);
		B_itemlock =(byte[][]) ois.readObject();
		B_speicalbullet =(byte[][]) ois.readObject();
		B_equitem =(byte[][]) ois.readObject();
		B_kaiequitem=(boolean[][]) ois.readObject();
		B_equitem2=(byte[]) ois.readObject();
		B_wubao=(byte[]) ois.readObject();
		B_equbullet =(byte[]) ois.readObject();
		B_EnemyManual =(byte [][]) ois.readObject();
		RecordData =(short[][][]) ois.readObject();
		Achievement =(short[][]) ois.readObject();
		GameSetting.isuniquePayingUser=ois.readBoolean();
		GameSetting.isandroidJishu = ois.readBoolean();
		if(GameSetting.MODE_HTC)
		i_htccoin = ois.readInt();
		Apptantive = ois.readByte();
	}
	
	/**
	 * Raw byte arrays are written without a length, so the reader depends on the receiving arrays
	 * having the same size.
	 */
	@Override
	public void writefile(ObjectOutputStream oos) throws Exception
	{
		oos.writeInt(money);
		oos.writeInt(gem);
		oos.writeBoolean(noguanggao);
		oos.writeByte(B_shootbaseLv);
		oos.writeByte(B_shootbaseLv2);
		oos.writeByte(B_selectlv);
		oos.write(B_showpic);
		oos.write(B_hasitem);
		oos.writeObject(B_itemlock);
		oos.writeObject(B_speicalbullet);
		oos.writeObject(B_equitem);
		oos.writeObject(B_kaiequitem);
		oos.writeObject(B_equitem2);
		oos.writeObject(B_wubao);
		oos.writeObject(B_equbullet);
		oos.writeObject(B_EnemyManual);
		oos.writeObject(RecordData);
		oos.writeObject(Achievement);
		oos.writeBoolean(GameSetting.isuniquePayingUser);
		oos.writeBoolean(GameSetting.isandroidJishu);
		if(GameSetting.MODE_HTC)
		oos.writeInt(i_htccoin);
		oos.writeByte(Apptantive);
	}


	static char[] chars={'0','1','2','3','4','5','6','7','8','9','/','-','+','*',':'};

	/**
	 * Finds the row whose first string parses to index. type 1 returns column 1, type 0 returns
	 * column 2, and any other type keeps searching. A non-numeric first column makes
	 * Integer.parseInt throw.
	 */
	public static String getAchWord(int index,String[][] strings,int type)
	{
		for(int i=0;i<strings.length;i++)
		{
			if(Integer.parseInt(strings[i][0])==index)
				if(type==1)
					return strings[i][1];
				else if(type==0)
					return strings[i][2];
		}
		return "not found";
	}
	
	
	/**
	 * Acts only on the first unlock. The dialog is 400 by 200 scaled by f_zoom and centred, for
	 * example x = half screen width minus 200*f_zoom.
	 */
	static public void unlockAch(int _kind)
	{
		for(int i=0;i<Achievement.length;i++)
		{
			if(Achievement[i][0]==_kind)
			{
				if(Achievement[i][1]==0)
				{
					Achievement[i][1]=1;
					GameWord gameWord = new GameWord();
					String string = gameWord.GetAch[GameWord.useLanguage][0]+"----";
					string+=getAchWord(Achievement[i][0],gameWord.AchWord[GameWord.useLanguage],0);
					ShowDialog showDialog = new ShowDialog((int)((GameSetting.GameScreenWidth>>1) - 200 * GameConfig.f_zoom),
							(int)((GameSetting.GameScreenHeight>>1) - 100 * GameConfig.f_zoom),(int)(400 * GameConfig.f_zoom), (int) (200 * GameConfig.f_zoom),string, false,false,false);
					GameManager.forbidModule(showDialog);
				}
				break;
			}
		}
	}
	
	/**
	 * Returns 0 when the id is absent; type must be a valid column of the row.
	 */
	static public short GetAchState(int _kind,int type)
	{
		short state=0;
		for(int i=0;i<Achievement.length;i++)
		{
			if(Achievement[i][0]==_kind)
			{
				state=Achievement[i][type];
				break;
			}
		}
		return state;
	}
	/**
	 * Four groups of 16 stage rows; only stage 1 of the first group starts open.
	 */
	public static short[][][] RecordData = {
//{id,isopen,record}
		{
			{1,1,0,},
			{2,0,0,},
			{3,0,0,},
			{4,0,0,},
			{5,0,0,},
			{6,0,0,},
			{7,0,0,},
			{8,0,0,},
			{9,0,0,},
			{10,0,0,},
			{11,0,0},
			{12,0,0},
			{13,0,0},	
			{14,0,0},
			{15,0,0},
			{16,0,0},
		},
		{
			
			{1,0,0,},
			{2,0,0,},
			{3,0,0,},
			{4,0,0,},
			{5,0,0,},
			{6,0,0,},
			{7,0,0,},
			{8,0,0,},
			{9,0,0,},
			{10,0,0,},
			{11,0,0},
			{12,0,0},
			{13,0,0},	
			{14,0,0},
			{15,0,0},
			{16,0,0},
		},
		{
			{1,0,0,},
			{2,0,0,},
			{3,0,0,},
			{4,0,0,},
			{5,0,0,},
			{6,0,0,},
			{7,0,0,},
			{8,0,0,},
			{9,0,0,},
			{10,0,0,},
			{11,0,0},
			{12,0,0},
			{13,0,0},	
			{14,0,0},
			{15,0,0},
			{16,0,0},
		},
		{
			{1,0,0,},
			{2,0,0,},
			{3,0,0,},
			{4,0,0,},
			{5,0,0,},
			{6,0,0,},
			{7,0,0,},
			{8,0,0,},
			{9,0,0,},
			{10,0,0,},
			{11,0,0},
			{12,0,0},
			{13,0,0},	
			{14,0,0},
			{15,0,0},
			{16,0,0},
		},
	};	
}
