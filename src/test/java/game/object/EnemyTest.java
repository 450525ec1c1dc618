package game.object;

import static org.junit.Assert.*;

import game.CGame;
import game.GameHarness;
import game.Item;
import game.pak.Camera;
import game.pak.GameEffect;
import game.res.ResLoader;

import org.junit.Test;

/** Each enemy type in its level as CGame runs it. */
public class EnemyTest
{
	/** A new game, then level n; returns the first actor with AI ai (in level 0 the other enemies are taken away). */
	private static CObject start(int level, int ai) throws Exception
	{
		GameHarness.newGame();
		CGame.startLevel(level);
		GameHarness.frame();
		CObject found = GameHarness.actor(ai);
		for (int id = CGame.activeActorsListHead; level == 0 && id != -1; id = CGame.nextActorShellID[id])
			if (CGame.m_actorShells[id] instanceof CEnemy && CGame.m_actorShells[id] != found && ResLoader.classAIIDs[CGame.m_actorShells[id].m_classID] != ai)
				CGame.m_actorShells[id].die(true);
		return found;
	}

	private static int hp()
	{
		return CGame.m_hero.FinalHeroProperty[Item.PRO_HP];
	}

	/** money lying in the level and the hero's */
	private static int money()
	{
		int m = CGame.m_hero.Money;
		for (int id = CGame.activeActorsListHead; id != -1; id = CGame.nextActorShellID[id])
			if (CGame.m_actorShells[id] instanceof CElementor)
				m += ((CElementor) CGame.m_actorShells[id]).HowManyMoney;
		return m;
	}

	/** Hits actor a with the hero's sword from the left. */
	private static void strike(CObject a, int dx)
	{
		CGame.m_hero.m_x = a.m_x - (dx << 8);
		CGame.m_hero.m_faceDir = 1;
		GameHarness.press(-5);
		GameHarness.frames(10);
	}

	@Test
	public void spikesHurtOnlyWhenUpAndBulletsDieOutOfRange() throws Exception
	{
		CObject spikes = start(0, 55);
		CHero hero = CGame.m_hero;
		int hp = hp();
		while (spikes.m_actionID == 0)
		{
			hero.m_x = spikes.m_x;
			GameHarness.frame();
			assertEquals(hp, hp());
		}
		// up: its level parameter (12) less the defence
		GameHarness.frame();
		assertEquals(hp - 12 + hero.FinalHeroProperty[Item.PRO_DFS], hp());
		// the shooter (the level's last normal enemy) fires at the hero in sight; the bullet flies
		// on and dies 10 tiles past the screen's edge
		CObject shooter = start(0, 100);
		CObject.m_invincible = 1 << 20;
		hero = CGame.m_hero;
		hero.m_x = shooter.m_x - (100 << 8);
		CObject bullet = null;
		for (int i = 0; i < 100 && bullet == null; i++)
		{
			GameHarness.frame();
			bullet = GameHarness.actor(4);
		}
		int x = bullet.m_x;
		GameHarness.frame();
		assertEquals(x - (6 << 8), bullet.m_x);
		while (bullet.m_shellID >= 0)
			GameHarness.frame();
		int past = Camera.cameraBox[0] - 160 - (bullet.m_x >> 8);
		assertTrue(past > 0 && past <= 6);
	}

	@Test
	public void waspComesBackAndFlyEvilsDrainHpAndMp() throws Exception
	{
		CObject wasp = start(0, 101);
		int x = wasp.m_x;
		// flies its range, fades and waits off the map, then starts again where it began
		for (int i = 0; i < 100 && wasp.m_currentState != 3; i++)
			GameHarness.frame();
		assertEquals(-50 << 8, wasp.m_x);
		int n = 0;
		while (wasp.m_currentState == 3)
		{
			GameHarness.frame();
			n++;
		}
		GameHarness.frame();
		assertEquals(200, n);
		assertEquals(x, wasp.m_x);
		assertEquals(24, wasp.m_actionID);
		assertEquals(5, wasp.m_actorProperty[Item.PRO_HP]);
		// the two FlyEvils fly to the screen's corners, drain 1/40 of the hero's HP and MP four times, and go
		start(0, 102);
		int hp = hp(), mp = CGame.m_hero.FinalHeroProperty[Item.PRO_MP];
		for (int i = 0; i < 600 && GameHarness.actor(102) != null; i++)
			GameHarness.frame();
		assertNull(GameHarness.actor(102));
		assertEquals(hp - 4 * (CGame.m_hero.FinalHeroProperty[Item.PRO_MAXHP] / 40), hp());
		assertEquals(mp - 4 * (CGame.m_hero.FinalHeroProperty[Item.PRO_MAXMP] / 40), CGame.m_hero.FinalHeroProperty[Item.PRO_MP]);
	}

	@Test
	public void fiveTentacleHitsMakeTheOctopusWeakAndItsDeathEndsTheFight() throws Exception
	{
		CObject octopus = start(1, 105);
		assertTrue(CElementor.IsLockInCameraHint && GameEffect.renderInfo[14] == 1);
		// state 6 is none of its own: it wakes no tentacle by itself meanwhile
		octopus.setState(6);
		CObject.m_invincible = 1 << 20;
		CObject tentacle = octopus.tryActivateLinkedActor(21);
		for (int hit = 0; hit < 5; hit++)
		{
			assertEquals(6, octopus.m_currentState);
			tentacle.setState(0);
			tentacle.setAnimAction(4);
			strike(tentacle, 20);
		}
		assertEquals(4, octopus.m_currentState);
		// weak, its head is in reach
		octopus.m_actorProperty[Item.PRO_HP] = 1;
		strike(octopus, 40);
		assertEquals(-1, octopus.m_shellID);
		assertFalse(CGame.CouldBossAppear || CElementor.IsLockInCameraHint);
		assertEquals(0, GameEffect.renderInfo[14]);
		assertEquals(300, money());
		boolean key = false;
		for (int id = CGame.activeActorsListHead; id != -1; id = CGame.nextActorShellID[id])
			key |= CGame.m_actorShells[id] instanceof CElementor && ((CElementor) CGame.m_actorShells[id]).ITEM_Id == 57;
		assertTrue(key);
		CGame.m_hero.m_x = 600 << 8;
		GameHarness.frame();
		assertTrue(Camera.cameraBox[0] > 0);
	}

	@Test
	public void bossesDieWithTheActorPoolFull() throws Exception
	{
		for (int level = 1; level <= 4; level += 3)
		{
			CObject boss = start(level, level == 1 ? 105 : 301);
			for (int i = 0; i < CGame.m_actorShells.length; i++)
				if (CGame.m_actorShells[i] == null)
					CGame.m_actorShells[i] = boss;
			// dying: the octopus in state 5, boss 301 as any enemy in state 4 with animation 21
			boss.setState(level == 1 ? 5 : 4);
			if (level == 4)
				boss.setAnimAction(21);
			GameHarness.frames(30);
			assertEquals(-1, boss.m_shellID);
		}
	}

	@Test
	public void fireLordDoublesItsContactDamageUnderAThirdAndRainsFire() throws Exception
	{
		CObject lord = start(2, 120);
		CHero hero = CGame.m_hero;
		hero.FinalHeroProperty[Item.PRO_HP] = hero.FinalHeroProperty[Item.PRO_MAXHP] = 1000;
		int dfs = hero.FinalHeroProperty[Item.PRO_DFS];
		hero.m_x = lord.m_x;
		GameHarness.frame();
		assertEquals(1000 - 100 + dfs, hp());
		lord.m_actorProperty[Item.PRO_HP] = 2000;
		GameHarness.frames(2);
		CObject.m_invincible = 0;
		hero.m_x = lord.m_x;
		GameHarness.frame();
		assertEquals(1000 - 100 - 200 + 2 * dfs, hp());
		// its fire falls 4 px a tick and hurts by its damage
		CObject.m_invincible = 1 << 20;
		CObject fire = null;
		for (int i = 0; i < 400 && fire == null; i++)
		{
			GameHarness.frame();
			fire = GameHarness.actor(6);
		}
		assertEquals(200, lord.m_actorProperty[4]);
		int y = fire.m_y;
		GameHarness.frame();
		assertEquals(y + (4 << 8), fire.m_y);
		CObject.m_invincible = 0;
		int hp = hp();
		hero.m_x = fire.m_x;
		fire.m_y = hero.m_y - (20 << 8);
		GameHarness.frame();
		assertEquals(hp - 200 + dfs, hp());
		assertEquals(-1, fire.m_shellID);
	}

	@Test
	public void luciferChangesPhaseAndTeleportsOntoTheHero() throws Exception
	{
		CObject lucifer = start(3, 125);
		CObject.m_invincible = 1 << 20;
		lucifer.m_actorProperty[Item.PRO_HP] = 3000;
		GameHarness.frame();
		assertEquals(24, lucifer.m_actionID);
		GameHarness.frames(30);
		assertEquals(25, lucifer.m_actionID);
		assertEquals(300, lucifer.m_actorProperty[4]);
		for (int i = 0; i < 3000 && lucifer.m_actionID != 28; i++)
			GameHarness.frame();
		assertEquals(28, lucifer.m_actionID);
		assertEquals(CGame.m_hero.m_x, lucifer.m_x);
		assertEquals(CGame.m_hero.m_y, lucifer.m_y);
	}

	@Test
	public void boss301ShowsItsBarAndAuraAndDropsItsMoney() throws Exception
	{
		CObject boss = start(4, 301);
		assertTrue(CElementor.IsLockInCameraHint);
		GameHarness.frame();
		int[] rgb = new int[2];
		GameHarness.screen.getRGB(rgb, 0, 1, 200, 230, 1, 1);
		GameHarness.screen.getRGB(rgb, 1, 1, (boss.m_x >> 8) - Camera.cameraBox[0], (boss.m_y >> 8) + 3 - Camera.cameraBox[1], 1, 1);
		assertEquals(0xFF3000, rgb[0] & 0xFFFFFF);
		assertEquals(0x60FF60, rgb[1] & 0xFFFFFF);
		CObject.m_invincible = 1 << 20;
		boss.m_actorProperty[Item.PRO_HP] = 1;
		strike(boss, 30);
		GameHarness.frames(20);
		assertEquals(-1, boss.m_shellID);
		assertFalse(CGame.CouldBossAppear || CElementor.IsLockInCameraHint);
		assertEquals(0, GameEffect.renderInfo[14]);
		assertEquals(400, money());
	}
}
