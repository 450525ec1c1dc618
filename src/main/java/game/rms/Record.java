/*
 * Saves and restores game progress in MIDP record stores, one save slot per record ID. saveToRMS
 * has getRMSBytes serialize static game state into a byte array and hands it to saveRMSBytes,
 * which writes it into record recId. readFromRMS fetches a record through readRMSBytes and has
 * parseRMSBytes read the fields back in the same order, into static game state and into
 * savedHeroTemp rather than the live hero. checkRMS marks which slots hold a save and keeps their
 * first 16 bytes in RMSShowData. Only the game store has a format; writer and reader must stay
 * field-for-field in step.
 */
package game.rms;

import com.valvotia.mdl.map.MiniMap;
import com.valvotia.mission.Mission;
import com.valvotia.script.Script;

import game.CCollection;
import game.CGame;
import game.CTools;
import game.Goods;
import game.Item;
import game.ItemVector;
import game.object.CElementor;
import game.object.CEnemy;
import game.object.CHero;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;

import javax.microedition.rms.RecordStore;

public class Record {
	
	/**
	 * Sizes RMSShowData and hasRecord. Slot IDs RECORD_ID_0 and RECORD_ID_1 start at 1, so a
	 * slot's array index is its ID minus 1.
	 */
	public final static byte NUM_RMS_RECORD = 2; 
	public static short savedHeroId ;
	public static short savedWeaponId ;
	public final static byte RECORD_ID_0 = 1;
	public final static byte RECORD_ID_1 = 2;
	
	public final static String DB_NAME_CONFIG = "EE1_CONFIG";
	public final static String DB_NAME_GAME = "EE1_GAME";
	public final static String DB_NAME_JOIN_SAVE = "EE1_JOIN";
	public final static String DB_NAME_GAME_CLEAR = "EE1_CLEARGAME";
	/**
	 * First 16 bytes of each saved slot: the curLevelID int, the hsSaveInfo count short, then the
	 * start of the first key. checkRMS fills it on load and getRMSBytes refreshes it on each save.
	 */
	public static byte[][] RMSShowData = new byte[NUM_RMS_RECORD][16];
	/**
	 * Only set to true in this code, by checkRMS.
	 */
	public static boolean[] hasRecord = new boolean[NUM_RMS_RECORD];
	
	
	/**
	 * Returns the shared hasRecord array itself rather than a copy, so callers see later changes
	 * to it.
	 */
	public static final boolean[] checkRMS() {
		byte[] b;
		b = readRMSBytes(DB_NAME_GAME, RECORD_ID_0);
		// A save is longer than the 16 bytes copied; the one-byte record saveRMSBytes pads a lower
		// slot with is no save.
		if (b != null && b.length >= RMSShowData[RECORD_ID_0 - 1].length) {
			hasRecord[RECORD_ID_0 - 1] = true;
			System.arraycopy(b, 0, RMSShowData[RECORD_ID_0 - 1], 0, RMSShowData[RECORD_ID_0 - 1].length);
		}

		b = readRMSBytes(DB_NAME_GAME, RECORD_ID_1);
		if (b != null && b.length >= RMSShowData[RECORD_ID_1 - 1].length) {
			hasRecord[RECORD_ID_1 - 1] = true;
			System.arraycopy(b, 0, RMSShowData[RECORD_ID_1 - 1], 0, RMSShowData[RECORD_ID_1 - 1].length);
		}

		return hasRecord;
	}
	// 删除记录集
	public static void deleteRMS(String dbName) {
		// Failures, including a store that does not exist, are caught and only logged.
		try {
			RecordStore.deleteRecordStore(dbName);
		} catch (Exception e) {
			System.out.println(">>deleteRMS()-> 删除记录集出错 或 没有找到记录dbName=" + dbName);
		}
	}

	public static void deleteScore() {
		try {
			// Deletes the whole game store, so both save slots go at once.
			deleteRMS(DB_NAME_GAME);
		} catch (Exception e) {
		}
	}

	// 根据记录存储名spRecord生成要保存到记录片recId的数据
	private static byte[] getRMSBytes(String spRecord, int recId, ByteArrayOutputStream bos, DataOutputStream dos) throws Exception {
		// Only the game store gets fields written. The config, clear and join stores return
		// whatever bos already holds, which is empty for a fresh stream. An unknown name returns
		// null.
		byte[] arh = null;
		if (spRecord.equals(DB_NAME_GAME)) {
			System.out.println("-------write DB_NAME_GAME--------");
			// 1
			dos.writeInt(CGame.curLevelID);

			// 2
			Enumeration enu;
			enu = CGame.hsSaveInfo.keys();
			// The count is written as a short because parseRMSBytes reads it back with readShort.
			dos.writeShort(CGame.hsSaveInfo.size());
			while (enu.hasMoreElements()) {
				String key = (String) enu.nextElement();
				short[] value = (short[]) CGame.hsSaveInfo.get(key);
				dos.writeUTF(key);// 1
				CTools.saveArrayShort1(value, dos);
			}

			// 3, 4
			CTools.saveArrayShort1(Script.systemVariates, dos);
			CTools.saveArrayShort1(Script.systemTasksActorIDs, dos);

			// 5
			dos.writeInt(Mission.missions.length);// 1
			for (int i = 0; i < Mission.missions.length; i++) {
				if (Mission.missions[i] != null)
					dos.writeShort(Mission.missions[i].value);// 1
			}

			// 6
			dos.writeInt(CGame.m_hero.m_x);
			dos.writeInt(CGame.m_hero.m_y);

			// 0-裝備 ; 1-時裝
			for (int i = 0; i < ItemVector.Equiping.length; i++) {
				Item item = ItemVector.Equiping[i];
				if (item == null) {
					dos.writeInt(-1);// 8
				} else {
					dos.writeInt(item.ItemID);// 8

					// 0-裝備 ; 1-時裝(沒有強化、打孔、經驗)
					if (i == 0) {
						dos.writeInt(item.EquipExp);// 8
						dos.writeInt(item.EquipLv);// 8
						for (int j = 0; j < 4; j++) {
							dos.writeBoolean(item.Slots[j]);// 8
							if (item.Gems[j] == null) {
								dos.writeInt(-1);// 8
							} else {
								dos.writeInt(item.Gems[j].ItemID);// 8
							}
						}
					}
				}
			}
			// 9
			dos.writeInt(ItemVector.EquipVector.size());
			for (int i = 0; i < ItemVector.EquipVector.size(); i++) {
				Item item = (Item) ItemVector.EquipVector.elementAt(i);
				dos.writeInt(item.ItemID);// 9

				// 装备要写更多的东西
				if (ItemVector.GetEquipType(item.ItemID) == 0) {
					for (int j = 0; j < 4; j++) {
						dos.writeBoolean(item.Slots[j]);// 9
						if (item.Gems[j] == null) {
							dos.writeInt(-1);// 9
						} else {
							dos.writeInt(item.Gems[j].ItemID);// 9
						}
					}
					dos.writeInt(item.EquipExp);// 9
					dos.writeInt(item.EquipLv);// 9
				}
			}

			// 10-物品銬存
			dos.writeInt(ItemVector.UseItemVector.size());
			for (int i = 0; i < ItemVector.UseItemVector.size(); i++) {
				Item item = (Item) ItemVector.UseItemVector.elementAt(i);
				dos.writeInt(item.ItemID);// 10
				dos.writeInt(item.Num);// 10
			}

			// 11
			for (int i = 0; i < CGame.m_hero.m_actorProperty.length; i++) {
				dos.writeShort(CGame.m_hero.m_actorProperty[i]);// 11
			}
			for (int i = 0; i < CGame.m_hero.FinalHeroProperty.length; i++) {
				dos.writeInt(CGame.m_hero.FinalHeroProperty[i]);// 11
			}
			for (int i = 0; i < ItemVector.AddProperties.length; i++) {
				dos.writeInt(ItemVector.AddProperties[i]);// 11
			}
			dos.writeInt(CHero.Attack_Type);// 11
			// GateProcess is written here and again in section 14. The reader assigns it twice,
			// and the second read wins.
			dos.writeInt(CElementor.GateProcess);// 11
			dos.writeInt(CGame.m_hero.Money);// 11

			// 12
			dos.writeInt(MiniMap.MiniMapData.length);// 12
			for (int i = 0; i < MiniMap.MiniMapData.length; i++) {
				if (MiniMap.MiniMapData[i] == null) {
					dos.writeInt(-1);// 12
				} else {
					dos.writeInt(MiniMap.MiniMapData[i].length);// 12
					for (int j = 0; j < MiniMap.MiniMapData[i].length; j++) {
						dos.writeInt(MiniMap.MiniMapData[i][j]);// 12
					}
				}
			}

			// 13
			for (int i = 0; i < CElementor.OpenDoorRec.length; i++) {
				dos.writeBoolean(CElementor.OpenDoorRec[i]);// 13
			}
			// 14
			dos.writeInt(CElementor.GateProcess);// 14
			for (int i = 0; i < 4; i++) {
				dos.writeInt(CElementor.CandySelledRecord[i]);// 14
			}
			// 15
			dos.writeBoolean(CEnemy.IsLuciferStillAlive);// 15
			dos.writeBoolean(CGame.CouldBossAppear);// 15
			dos.writeInt(CElementor.CurrentCameraLock);// 15
			dos.writeInt(CGame.Hardcore);// 15

			// 16 收集
			dos.writeInt(CCollection.MapArrived);
			dos.writeInt(CCollection.BackroomArrived);

			// These fixed counts (40, 10, 4) must match the reader's loops, or every later field
			// shifts.
			for (int i = 0; i < 40; i++) {
				dos.writeBoolean(CCollection.GemCollect[i]);
			}
			dos.writeInt(CCollection.GemCollectCount);

			for (int i = 0; i < 10; i++) {
				dos.writeBoolean(CCollection.WponCollect[i]);
			}

			dos.writeInt(CCollection.WponCollectCount);

			for (int i = 0; i < 4; i++) {
				dos.writeBoolean(CCollection.haveGiven[i]);
			}
			System.out.println("-------write rms end--------");
			arh = bos.toByteArray();

			// Refreshes the slot summary from the new bytes, so the save list changes without
			// rereading the store.
			System.arraycopy(arh, 0, RMSShowData[recId - 1], 0, RMSShowData[recId - 1].length);

		} else if (spRecord.equals(DB_NAME_CONFIG)) {
			arh = bos.toByteArray();
		} else if (spRecord.equals(DB_NAME_GAME_CLEAR)) {
			arh = bos.toByteArray();
		} else if (spRecord.equals(DB_NAME_JOIN_SAVE)) {
			arh = bos.toByteArray();
		}
		return arh;
	}

	// 检测是否有记录，保存的是数据
	public static boolean haveRecord() {
		// The store is opened without being created, so a missing store throws here and the method
		// returns false. Any record, including the one-byte padding from saveRMSBytes, counts as a
		// save.
		boolean b = false;
		try {
			RecordStore rs = RecordStore.openRecordStore(DB_NAME_GAME, false);
			if (rs != null && rs.getNumRecords() > 0) {
				rs.closeRecordStore();
				b = true;
			} else {
				rs.closeRecordStore();
			}
		} catch (Exception ex) {
		}
		return b;
	}

	// 根据记录存储名spRecord解析读取的数据
	private static boolean parseRMSBytes(String spRecord, int recId, DataInputStream dis) throws Exception {
		if (spRecord.equals(DB_NAME_GAME)) {
			System.out.println("-------read DB_NAME_GAME--------");
			// 1
			CGame.curLevelID = dis.readInt();

			// 2
			CGame.hsSaveInfo.clear();
			short len = dis.readShort();
			for (int i = 0; i < len; i++) {
				CGame.hsSaveInfo.put(dis.readUTF(), CTools.readArrayShort1(dis));
			}
			// 3, 4
			Script.systemVariates = CTools.readArrayShort1(dis);
			Script.systemTasksActorIDs = CTools.readArrayShort1(dis);

			// 5
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				if (Mission.missions[i] != null)
					Mission.missions[i].value = dis.readShort();
			}

			// 6
			savedHeroTemp.m_x = dis.readInt();
			savedHeroTemp.m_y = dis.readInt();

			// 7
			// 0-裝備 ; 1-時裝
			for (int i = 0; i < ItemVector.Equiping.length; i++) {
				int itemId = dis.readInt();

				// On -1, the existing Equiping entry is left as it is, not cleared.
				if (itemId != -1) {
					Item item = Item.CreateItemByID(Item.TYPE_EQUIP, itemId);
					// 0-裝備 ; 1-時裝

					if (i == 0) {
						item.EquipExp = dis.readInt();
						item.EquipLv = dis.readInt();
						// Each level above 1 adds 5 to PRO_ATK (Item.AddWPExp). For example, level 3 adds 10.
						item.ItemProperty[Item.PRO_ATK] += (item.EquipLv - 1) * 5;

						for (int j = 0; j < 4; j++) {
							item.Slots[j] = dis.readBoolean();
							int gemID = dis.readInt();
							if (gemID != -1)
								item.InsertAGem(j, Item.CreateItemByID(Item.TYPE_USEITEM, gemID));
						}
					}

					ItemVector.Equiping[i] = item;
				}
			}

			// 9, 需要讀取 更多的第9段
			int size = dis.readInt();
			for (int i = 0; i < size; i++) {
				int itemId = dis.readInt();
				ItemVector.InsertItemIntoVector(Item.TYPE_EQUIP, itemId, 1);

				if (ItemVector.GetEquipType(itemId) == 0) {
					Item item = (Item) ItemVector.EquipVector.elementAt(i);
					for (int j = 0; j < 4; j++) {
						item.Slots[j] = dis.readBoolean();
						int gemID = dis.readInt();
						if (gemID != -1)
							item.InsertAGem(j, Item.CreateItemByID(Item.TYPE_USEITEM, gemID));
					}
					item.EquipExp = dis.readInt();
					item.EquipLv = dis.readInt();
					ItemVector.EquipVector.setElementAt(item, i);
				}
			}

			// 10
			int num = dis.readInt();
			for (int i = 0; i < num; i++) {
				int itemid = dis.readInt();
				int no = dis.readInt();
				// Each use item comes with its count, and InsertItemIntoVector receives that
				// count.
				ItemVector.InsertItemIntoVector(Item.TYPE_USEITEM, itemid, no);
			}

			// 11
			for (int i = 0; i < savedHeroTemp.m_actorProperty.length; i++) {
				savedHeroTemp.m_actorProperty[i] = dis.readShort();
			}
			// Hero properties also land in savedHeroTemp, along with Money below.
			for (int i = 0; i < savedHeroTemp.m_actorProperty.length; i++) {
				savedHeroTemp.FinalHeroProperty[i] = dis.readInt();
			}
			for (int i = 0; i < ItemVector.AddProperties.length; i++) {
				ItemVector.AddProperties[i] = dis.readInt();
			}
			CHero.Attack_Type = dis.readInt();
			CElementor.GateProcess = dis.readInt();
			savedHeroTemp.Money = dis.readInt();

			// 12
			int milen = dis.readInt();
			// Rows are written into the existing MiniMapData array, which must have at least milen
			// entries. A -1 length leaves the row null.
			for (int i = 0; i < milen; i++) {
				MiniMap.MiniMapData[i] = null;
				int rowLen = dis.readInt();
				if (rowLen != -1) {
					MiniMap.MiniMapData[i] = new int[rowLen];
					for (int j = 0; j < MiniMap.MiniMapData[i].length; j++) {
						MiniMap.MiniMapData[i][j] = dis.readInt();
					}
				}
			}
			// 13
			for (int i = 0; i < CElementor.OpenDoorRec.length; i++) {
				CElementor.OpenDoorRec[i] = dis.readBoolean();
			}

			// 14
			CElementor.GateProcess = dis.readInt();
			for (int i = 0; i < 4; i++) {
				CElementor.CandySelledRecord[i] = dis.readInt();
			}

			// 15
			CEnemy.IsLuciferStillAlive = dis.readBoolean();
			CGame.CouldBossAppear = dis.readBoolean();
			CElementor.CurrentCameraLock = dis.readInt();
			CGame.Hardcore = dis.readInt();

			// 16 收集
			CCollection.MapArrived = dis.readInt();
			CCollection.BackroomArrived = dis.readInt();
			for (int i = 0; i < 40; i++) {
				CCollection.GemCollect[i] = dis.readBoolean();
			}
			CCollection.GemCollectCount = dis.readInt();
			for (int i = 0; i < 10; i++) {
				CCollection.WponCollect[i] = dis.readBoolean();
			}
			CCollection.WponCollectCount = dis.readInt();
			for (int i = 0; i < 4; i++) {
				CCollection.haveGiven[i] = dis.readBoolean();
			}
			System.out.println("-------read rms end--------");

		} else if (spRecord.equals(DB_NAME_CONFIG)) {

		} else if (spRecord.equals(DB_NAME_GAME_CLEAR)) {

		} else if (spRecord.equals(DB_NAME_JOIN_SAVE)) {

		}
		return true;
	}

	// 根据记录存储名spRecord读取所有数据
	public static boolean readFromRMS(String spRecord, int recId) {
		// Returns false when the slot is missing (null bytes) or when reading throws. Otherwise it
		// returns true once parsing finishes.
		boolean res = false;
		try {
			byte[] arh = readRMSBytes(spRecord, recId);
			if (arh != null) {
				// 读取数据
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(arh));

				res = parseRMSBytes(spRecord, recId, dis);
				dis.close();
				res = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	// 根据记录存储名spRecord和记录片号recId从存储器读取数据
	private static byte[] readRMSBytes(String spRecord, int recId) {
		byte[] recData = null;
		RecordStore recStore = null;
		try {
			// 先检查记录集中记录片数
			recStore = RecordStore.openRecordStore(spRecord, true);
			if (recStore != null && recStore.getNumRecords() >= recId) {
				// 读取recId记录片数据
				recData = recStore.getRecord(recId);
			}

		} catch (Exception e) {
			e.printStackTrace();
			recData = null;
		} finally {
			try {
				if (recStore != null)
					recStore.closeRecordStore();
			} catch (Exception e) {
			}
		}
		return recData;
	}

	// 根据记录存储名spRecord和记录片号recId保存到存储器
	private static boolean saveRMSBytes(String spRecord, int recId, byte[] d) {
		boolean res = false;
		RecordStore recStore = null;

		try {
			recStore = RecordStore.openRecordStore(spRecord, true);
			if (recStore != null) {
				// 记录集的记录片数量小于recId, 增加记录一直到recId为止
				while (recStore.getNumRecords() < recId) {
					byte small[] = { 0 };
					recStore.addRecord(small, 0, 1);
				}
				// Replaces the whole record, so a shorter save leaves no old trailing bytes.
				recStore.setRecord(recId, d, 0, d.length);
				recStore.closeRecordStore();
				res = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (recStore != null)
					recStore.closeRecordStore();
			} catch (Exception ex) {
			}
		}
		return res;
	}

	// 根据记录存储名spRecord和记录片号recId保存到存储器
	public static boolean saveToRMS(String spRecord, int recId) {
		// If getRMSBytes returns null for an unknown store name, d.length throws inside
		// saveRMSBytes. That exception is caught there and false comes back.
		boolean res = true;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream(); // 字节数组输出流
			DataOutputStream dos = new DataOutputStream(bos);
			byte[] arth = getRMSBytes(spRecord, recId, bos, dos);
			res = saveRMSBytes(spRecord, recId, arth);
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
			res = false;
		}
		return res;
	}

	public static Goods[] savedSkills = new Goods[2];
	/**
	 * parseRMSBytes fills this with the loaded hero position, actor and final properties, and
	 * money, leaving CGame.m_hero unchanged.
	 */
	public static CHero savedHeroTemp = new CHero();
}
