/*
 * Drives the in-game UI with GameHarness key presses, starting from a new game in level 0. It
 * covers soul pickups that level up the equipped weapon, and opening slots on the weapon page with
 * a gem inserted and removed. It also covers the minimap entered by key and from the menu, and the
 * game menu's shop, gift message, music switch and return to the main menu.
 */
package game;

import static org.junit.Assert.*;

import game.object.CElementor;
import game.object.CHero;
import game.object.CObject;

import com.valvotia.mdl.map.MiniMap;
import com.valvotia.sound.SoundManager;

import org.junit.Test;

public class GameUITest
{
	private static CHero play() throws Exception
	{
		GameHarness.newGame();
		assertEquals(CGame.ST_PLAY, CGame.m_curState);
		return CGame.m_hero;
	}

	private static void soul(CHero hero, int exp)
	{
		((CElementor) CObject.allocActor(hero.getActorInfo(16401), hero.m_x, hero.m_y, false)).SoulExp = exp;
		// The soul is spawned on the hero's own position, so the pickup has to open the level-up
		// page within 40 frames. Pressing -5 there returns to play.
		assertTrue(GameHarness.until(CGame.ST_GAMEUI, 40));
		assertEquals(GameUI.PAGE_LEVELUP, GameUI.m_page);
		GameHarness.press(-5);
		assertEquals(CGame.ST_PLAY, CGame.m_curState);
	}

	@Test
	public void soulPickupsLevelTheWeaponUpCarryingExperienceUpToLevelTen() throws Exception
	{
		CHero hero = play();
		Item w = ItemVector.Equiping[0];
		int atk = hero.FinalHeroProperty[Item.PRO_ATK];
		w.EquipExp = 8;
		// 8 + 5 = 13 experience lifts level 1 to 2 with 3 left over, and each level adds 5 attack.
		soul(hero, 5);
		assertEquals(2, w.EquipLv);
		assertEquals(3, w.EquipExp);
		assertEquals(GameUI.PreAtk + 5, GameUI.NowAtk);
		assertEquals(atk + 5, hero.FinalHeroProperty[Item.PRO_ATK]);
		w.EquipLv = 9;
		w.EquipExp = 89;
		// 89 + 5 reaches level 10. There slot index 3 opens, while slot 2 stays closed.
		soul(hero, 5);
		assertEquals(10, w.EquipLv);
		assertTrue(w.Slots[3]);
		assertFalse(w.Slots[2]);
	}

	@Test
	public void weaponPageOpensSlotsInOrderInsertsAndDestroysAGem() throws Exception
	{
		CHero hero = play();
		// 1000 money and one gem of id 11 pay for the slot and fill it.
		hero.Money = 1000;
		ItemVector.InsertItemIntoVector(1, 11, 1);
		int atk = hero.FinalHeroProperty[Item.PRO_ATK];
		Item w = ItemVector.Equiping[0];
		// Opens the game menu, moves down twice and confirms to reach the weapon page.
		GameHarness.press(-7);
		GameHarness.press(-2);
		GameHarness.press(-2);
		GameHarness.press(-5);
		assertEquals(GameUI.PAGE_WEAPON, GameUI.m_page);
		GameHarness.press(-2);
		GameHarness.press(-5);
		// Choosing a slot that is not open yet only shows a tip.
		assertEquals(INFO.bao4, GameUI.m_tip);
		GameHarness.press(-5);
		GameHarness.press(-1);
		GameHarness.press(-1);
		GameHarness.press(-5);
		assertEquals(INFO.bao3, GameUI.m_tip);
		GameHarness.press(-5);
		GameHarness.press(-2);
		GameHarness.press(-5);
		// Opening the first slot asks for 50 money, and confirming takes the balance from 1000 to
		// 950.
		assertEquals(INFO.canopen + "1" + INFO.ji2 + INFO.ji3 + "50" + INFO.jin, GameUI.m_ask);
		GameHarness.press(-5);
		assertTrue(w.Slots[0]);
		assertEquals(950, hero.Money);
		GameHarness.press(-5);
		assertEquals(GameUI.PAGE_GEMS, GameUI.m_page);
		GameHarness.press(-5);
		assertEquals(GameUI.PAGE_WEAPON, GameUI.m_page);
		// Inserting the only gem empties the use-item list and adds its 5 attack to the hero.
		assertTrue(ItemVector.UseItemVector.isEmpty());
		assertEquals(atk + 5, hero.FinalHeroProperty[Item.PRO_ATK]);
		GameHarness.press(-5);
		assertEquals(INFO.bao2, GameUI.m_ask);
		GameHarness.press(-5);
		assertNull(w.Gems[0]);
		// After the removal is confirmed, the slot is empty and the attack drops back to its value
		// before the insert.
		assertEquals(atk, hero.FinalHeroProperty[Item.PRO_ATK]);
		GameHarness.press(-5);
		assertEquals(INFO.bao1, GameUI.m_tip);
	}

	@Test
	public void minimapRevealsTheHerosCellAndReturnsWhereItCameFrom() throws Exception
	{
		play();
		GameHarness.frame();
		// Bit 8 marks a revealed cell. One frame of play reveals cell [0][2] but not [0][0].
		assertEquals(0, MiniMap.MiniMapData[0][0] & 8);
		assertEquals(8, MiniMap.MiniMapData[0][2] & 8);
		GameHarness.press('0');
		assertEquals(CGame.ST_MINIMAP, CGame.m_curState);
		GameHarness.press(-7);
		assertEquals(CGame.ST_PLAY, CGame.m_curState);
		// Reaching the minimap through the game menu (three steps down) makes -5 return to the
		// menu page rather than to play.
		GameHarness.press(-7);
		for (int i = 0; i < 3; i++)
			GameHarness.press(-2);
		GameHarness.press(-5);
		assertEquals(CGame.ST_MINIMAP, CGame.m_curState);
		GameHarness.press(-5);
		assertEquals(CGame.ST_GAMEUI, CGame.m_curState);
		assertEquals(GameUI.PAGE_MENU, GameUI.m_page);
	}

	@Test
	public void gameMenuShopSettingsAndBackToMainMenu() throws Exception
	{
		play();
		GameHarness.press(-7);
		GameHarness.press(-2);
		GameHarness.press(-5);
		GameHarness.press(-1);
		// The second menu entry, then up and confirm, opens the gift message. -7 there returns to
		// the shop page.
		GameHarness.press(-5);
		assertEquals(CGame.ST_MESSAGE, CGame.m_curState);
		assertEquals(MessageQQ.TYPE_GET_GIFT, MessageQQ.messageIndex);
		GameHarness.press(-7);
		assertEquals(CGame.ST_GAMEUI, CGame.m_curState);
		assertEquals(GameUI.PAGE_SHOP, GameUI.m_page);
		GameHarness.press(-7);
		for (int i = 0; i < 5; i++)
			GameHarness.press(-2);
		GameHarness.press(-5);
		boolean on = SoundManager.m_isMusicOn;
		// Confirming on the settings page switches the music flag.
		GameHarness.press(-5);
		assertEquals(!on, SoundManager.m_isMusicOn);
		GameHarness.press(-5);
		GameHarness.press(-7);
		assertEquals(GameUI.PAGE_MENU, GameUI.m_page);
		GameHarness.press(-1);
		GameHarness.press(-5);
		// Going up from the top menu item and confirming asks whether to go back to the main menu.
		assertEquals(INFO.backmenu, GameUI.m_ask);
		GameHarness.press(-5);
		assertEquals(CGame.ST_MAIN_MENU, CGame.m_curState);
	}
}
