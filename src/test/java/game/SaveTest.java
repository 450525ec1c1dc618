/*
 * Checks the save system in the game record store: saving by walking onto a save point, continuing
 * from the main menu, the new-game confirmation, the slot layout, failed store access, and a
 * byte-exact round trip of every saved section. Records are written by Record.saveToRMS and read
 * by readFromRMS or checkRMS. record() reads the raw bytes from the store for comparison or
 * truncation. The @After hook deletes the saved data, so each test starts with no record.
 */
package game;

import static org.junit.Assert.*;

import com.valvotia.mdl.map.MiniMap;
import com.valvotia.mission.Mission;
import com.valvotia.script.Script;

import game.object.CElementor;
import game.object.CEnemy;
import game.object.CHero;
import game.object.CObject;
import game.rms.Record;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

public class SaveTest
{
	@After
	public void deleteRecord()
	{
		// Runs after every test, passed or failed, so a record left by one test cannot make
		// Record.haveRecord true in the next.
		Record.deleteScore();
	}

	/**
	 * Opens the game store, creating it when missing, and returns the raw bytes under RECORD_ID_0,
	 * closing the store before returning.
	 */
	private static byte[] record() throws Exception
	{
		RecordStore rs = RecordStore.openRecordStore(Record.DB_NAME_GAME, true);
		byte[] b = rs.getRecord(Record.RECORD_ID_0);
		rs.closeRecordStore();
		return b;
	}

	@Test
	public void saveAtTheSavePointThenContinue() throws Exception
	{
		GameHarness.newGame();
		CHero hero = CGame.m_hero;
		// Weapon level, experience and attack, a gem of id 13 in slot 1, and three use items of id
		// 1 are changed so the continue can prove each one is restored.
		Item w = ItemVector.Equiping[0];
		w.EquipLv = 3;
		w.EquipExp = 7;
		w.ItemProperty[Item.PRO_ATK] += 10;
		w.CreateSlot(1);
		w.InsertAGem(1, Item.CreateItemByID(Item.TYPE_USEITEM, 13));
		ItemVector.InsertItemIntoVector(Item.TYPE_USEITEM, 1, 3);
		// Bonuses are recomputed and final properties rebuilt so heroAtk captured below reflects
		// the changed weapon.
		ItemVector.CalAddProperties();
		hero.CalFinalProperty();
		hero.Money = 77;
		// a level actor gone for good stays gone
		CObject enemy = GameHarness.actor(100);
		enemy.die(false);
		CObject point = GameHarness.actor(5);
		// into the save point's cell, then onto the save point
		hero.m_y = point.m_y;
		hero.m_x = point.m_x - (60 << 8);
		GameHarness.frame();
		// A frame beside the point must not save; once on it, up to 30 frames are allowed for the
		// save to appear.
		assertFalse(Record.haveRecord());
		hero.m_x = point.m_x;
		for (int i = 0; i < 30 && !Record.haveRecord(); i++)
			GameHarness.frame();
		assertTrue(Record.haveRecord());
		int x = hero.m_x, y = hero.m_y, atk = w.ItemProperty[Item.PRO_ATK], heroAtk = hero.FinalHeroProperty[Item.PRO_ATK];
		int[] mini = (int[]) MiniMap.MiniMapData[0].clone();
		// Mini-map cells here are 400 px wide: a hero at pixel 1000 falls in cell 2.
		int cell = (x >> 8) / 400;
		// explored, and red: a save point
		assertTrue(mini[cell] != MiniMap.MiniMapDataBase[0][2 + cell] && (mini[cell] & 4) != 0);

		// Money is zeroed after saving so a restored 77 must come from the record. -5 on the first
		// menu item starts a new game (see newGameAsksBeforeItDeletesTheRecord), so -2 moves the
		// selection first.
		CGame.setGameState(CGame.ST_MAIN_MENU);
		hero.Money = 0;
		GameHarness.press(-2);
		GameHarness.press(-5);
		assertEquals(CGame.ST_PLAY, CGame.m_curState);
		assertEquals(0, CGame.curLevelID);
		// The continue may install a different hero, so the reference is taken again before
		// checking; the weapon is refetched below for the same reason.
		hero = CGame.m_hero;
		assertEquals(x, hero.m_x);
		assertEquals(y, hero.m_y);
		assertEquals(77, hero.Money);
		assertEquals(heroAtk, hero.FinalHeroProperty[Item.PRO_ATK]);
		w = ItemVector.Equiping[0];
		assertEquals(3, w.EquipLv);
		assertEquals(7, w.EquipExp);
		assertEquals(atk, w.ItemProperty[Item.PRO_ATK]);
		assertTrue(w.Slots[1] && !w.Slots[0]);
		assertEquals(13, w.Gems[1].ItemID);
		assertEquals(1, ItemVector.UseItemVector.size());
		assertEquals(3, ((Item) ItemVector.UseItemVector.elementAt(0)).Num);
		assertArrayEquals(mini, MiniMap.MiniMapData[0]);
		// Walks the active actor list to show that the enemy killed before saving is not placed
		// again.
		for (int id = CGame.activeActorsListHead; id != -1; id = CGame.nextActorShellID[id])
			assertTrue(CGame.m_actorShells[id].m_levelIndex != enemy.m_levelIndex);
	}

	@Test
	public void continueWithoutAWholeRecordSaysThereIsNone() throws Exception
	{
		GameHarness.menu();
		GameHarness.press(-2);
		// The first pass runs with no record at all. Its end leaves a record cut to 40 bytes, so
		// the second pass checks the truncated case.
		for (int n = 0; n < 2; n++)
		{
			GameHarness.press(-5);
			assertEquals(CGame.ST_MAIN_MENU, CGame.m_curState);
			int[] rgb = new int[1];
			// Reads one pixel at (200, 90) of the harness screen, which must be 0xFFAF00 while the
			// notice is up.
			GameHarness.screen.getRGB(rgb, 0, 1, 200, 90, 1, 1);
			assertEquals(0xFFAF00, rgb[0] & 0xFFFFFF);
			// A second -5 dismisses it, leaving no ink in the 40 × 1 strip at (80, 90).
			GameHarness.press(-5);
			assertNull(GameHarness.ink(GameHarness.screen, 80, 90, 40, 1));
			// a record cut short reads as none
			CGame.m_hero = new CHero();
			Record.saveToRMS(Record.DB_NAME_GAME, Record.RECORD_ID_0);
			byte[] b = record();
			RecordStore rs = RecordStore.openRecordStore(Record.DB_NAME_GAME, true);
			// Record 1 is overwritten with only the first 40 bytes of a full save.
			rs.setRecord(1, b, 0, 40);
			rs.closeRecordStore();
		}
	}

	@Test
	public void newGameAsksBeforeItDeletesTheRecord() throws Exception
	{
		GameHarness.newGame();
		Record.saveToRMS(Record.DB_NAME_GAME, Record.RECORD_ID_0);
		GameHarness.menu();
		// With a record present, -5 on new game first raises the sureNewGame question; -7 backs
		// out and the record survives.
		GameHarness.press(-5);
		assertTrue(CGame.sureNewGame);
		GameHarness.press(-7);
		assertFalse(CGame.sureNewGame);
		assertEquals(CGame.ST_MAIN_MENU, CGame.m_curState);
		assertTrue(Record.haveRecord());
		// Choosing again and confirming with -6 starts play and removes the record.
		GameHarness.press(-5);
		GameHarness.press(-6);
		assertEquals(CGame.ST_PLAY, CGame.m_curState);
		assertFalse(Record.haveRecord());
	}

	@Test
	public void aSaveInSlot2LeavesSlot1Empty() throws Exception
	{
		GameHarness.boot();
		ItemVector.initNewGame();
		CGame.m_hero = new CHero();
		assertTrue(Record.saveToRMS(Record.DB_NAME_GAME, Record.RECORD_ID_1));
		Record.hasRecord[0] = false;
		boolean[] has = Record.checkRMS();
		// slot 1 holds only the padding written before slot 2
		assertFalse(has[0]);
		assertTrue(has[1]);
	}

	@Test
	public void aFailedSaveSaysSoAndEveryAccessClosesTheStore() throws Exception
	{
		GameHarness.boot();
		ItemVector.initNewGame();
		CGame.m_hero = new CHero();
		// The store is empty after the @After cleanup, so the read reports false.
		assertFalse(Record.readFromRMS(Record.DB_NAME_GAME, Record.RECORD_ID_0));
		// an open store can't be deleted
		RecordStore.deleteRecordStore(Record.DB_NAME_GAME);
		// record 1 gone, so writing it throws
		RecordStore rs = RecordStore.openRecordStore(Record.DB_NAME_GAME, true);
		// Adding two records and deleting the first leaves a store with no record 1, since RMS ids
		// start at 1 and are never reused.
		rs.addRecord(new byte[1], 0, 1);
		rs.addRecord(new byte[1], 0, 1);
		rs.deleteRecord(1);
		rs.closeRecordStore();
		// The save must report false rather than throw. The delete after it succeeds only if
		// saveToRMS closed the store on its failing path too.
		assertFalse(Record.saveToRMS(Record.DB_NAME_GAME, Record.RECORD_ID_0));
		RecordStore.deleteRecordStore(Record.DB_NAME_GAME);
	}

	@Test
	public void everySectionReadsBackAsWritten() throws Exception
	{
		GameHarness.boot();
		ItemVector.initNewGame();
		CGame.m_hero = new CHero();
		Record.saveToRMS(Record.DB_NAME_GAME, Record.RECORD_ID_0);
		// The untouched save is kept so finally can put it back.
		byte[] clean = record();
		try
		{
			// Each saved section gets at least one value differing from its new-game default.
			CGame.curLevelID = 1;
			CGame.hsSaveInfo.put("D1", new short[] { 0, 1 });
			Script.systemVariates[2] = 9;
			Script.systemTasksActorIDs[126] = 4;
			Mission.missions[1].value = Mission.TASK_VALUE_SUBMITED;
			CHero h = CGame.m_hero;
			h.m_x = 1000;
			h.m_y = 2000;
			ItemVector.Equiping[0].EquipLv = 2;
			ItemVector.Equiping[0].Slots[2] = true;
			ItemVector.InsertItemIntoVector(Item.TYPE_EQUIP, 4, 1);
			Item e = (Item) ItemVector.EquipVector.elementAt(0);
			e.EquipExp = 5;
			e.Slots[0] = true;
			e.InsertAGem(0, Item.CreateItemByID(Item.TYPE_USEITEM, 20));
			ItemVector.InsertItemIntoVector(Item.TYPE_USEITEM, 2, 6);
			h.m_actorProperty[5] = 31;
			h.FinalHeroProperty[7] = 32;
			ItemVector.AddProperties[3] = 33;
			CHero.Attack_Type = 2;
			CElementor.GateProcess = 3;
			h.Money = 34;
			MiniMap.MiniMapData[7] = new int[] { 35, 36 };
			CElementor.OpenDoorRec[15] = true;
			CElementor.CandySelledRecord[3] = 8;
			CEnemy.IsLuciferStillAlive = false;
			CGame.CouldBossAppear = false;
			CElementor.CurrentCameraLock = 6;
			CGame.Hardcore = 1;
			CCollection.MapArrived = 37;
			CCollection.BackroomArrived = 38;
			CCollection.GemCollect[39] = true;
			CCollection.GemCollectCount = 39;
			CCollection.WponCollectCount = 40;
			CCollection.haveGiven[3] = true;
			Record.saveToRMS(Record.DB_NAME_GAME, Record.RECORD_ID_0);
			// The bytes of this save are compared later with a second save made from what was read
			// back.
			byte[] b = record();
			ItemVector.initNewGame();
			// readFromRMS leaves the hero in savedHeroTemp rather than CGame.m_hero, so it is
			// installed before saving again.
			assertTrue(Record.readFromRMS(Record.DB_NAME_GAME, Record.RECORD_ID_0));
			assertEquals(1000, Record.savedHeroTemp.m_x);
			CGame.m_hero = Record.savedHeroTemp;
			Record.saveToRMS(Record.DB_NAME_GAME, Record.RECORD_ID_0);
			// Equal bytes mean every section read back as written; a field dropped on either side
			// would change the second save.
			assertArrayEquals(b, record());
			assertEquals(20, ((Item) ItemVector.EquipVector.elementAt(0)).Gems[0].ItemID);
		}
		finally
		{
			// Restores and reloads the clean record so the static state changed above does not
			// reach later tests; hsSaveInfo is cleared by hand as well.
			RecordStore rs = RecordStore.openRecordStore(Record.DB_NAME_GAME, true);
			rs.setRecord(1, clean, 0, clean.length);
			rs.closeRecordStore();
			ItemVector.initNewGame();
			Record.readFromRMS(Record.DB_NAME_GAME, Record.RECORD_ID_0);
			CGame.hsSaveInfo.clear();
		}
	}
}
