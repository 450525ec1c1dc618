package game.object;

import static org.junit.Assert.*;

import game.CGame;
import game.DynamicDigital;
import game.GameHarness;
import game.Item;
import game.res.ResLoader;

import org.junit.Before;
import org.junit.Test;

import com.valvotia.mdl.map.MapDraw;

public class ActorRulesTest
{
	/** 10 x 6 tiles: ground on row 5, a slope (4, 4) up to a solid tile (5, 4), a wall on column 8 */
	@Before
	public void map() throws Exception
	{
		GameHarness.boot();
		if (ResLoader.aniMlgs == null)
			ResLoader.loadActors();
		MapDraw m = MapDraw.mapRes;
		m.width = 10;
		m.height = 6;
		m.env = new byte[60];
		for (int i = 0; i < 10; i++)
			m.env[50 + i] = MapDraw.ENV_SOLID;
		for (int i = 0; i < 5; i++)
			m.env[i * 10 + 8] = MapDraw.ENV_SOLID;
		m.env[44] = MapDraw.ENV_SLOPE_UP;
		m.env[45] = MapDraw.ENV_SOLID;
		m.actorInfos = new short[0][];
		CObject.clearActors();
	}

	@Test
	public void landsOnGroundAndSlopesClimbsAndStopsAtWalls()
	{
		CObject coin = CObject.allocActor(2, 24 << 8, 0, false);
		CObject onSlope = CObject.allocActor(2, 72 << 8, 0, false);
		for (int i = 0; i < 20; i++)
		{
			coin.doPhysics();
			onSlope.doPhysics();
		}
		assertTrue(coin.m_bOnGround);
		assertEquals(79, coin.m_y >> 8);
		assertEquals(71, onSlope.m_y >> 8);
		// up the slope onto (5, 4), down again, then against the wall: its edge stops at x 128
		coin.m_vX = 3 << 8;
		int top = 79;
		for (int i = 0; i < 40; i++)
		{
			coin.doPhysics();
			top = Math.min(top, coin.m_y >> 8);
		}
		assertEquals(63, top);
		assertEquals(79, coin.m_y >> 8);
		assertEquals(122, coin.m_x >> 8);
		coin.getSurroundingEnvInfo(new int[4], 1, 0);
		assertTrue(coin.m_bBlockedFrontSolid && coin.m_bBlockedBottomFront);
		coin.getSurroundingEnvInfo(new int[4], -1, 0);
		assertFalse(coin.m_bBlockedFrontSolid);
	}

	@Test
	public void flagWordsAndAnimationEndLoopAndBackwards()
	{
		CObject e = CObject.allocActor(1, 40 << 8, 79 << 8, false);
		assertTrue(e.testFlag(1 << 30 | 1 << 19));
		e.clearFlag(1 << 30 | 1 << 19);
		e.setFlag(1 << 30 | 1 << 20);
		assertFalse(e.testFlag(1 << 30 | 1 << 19) || e.testFlag(1 << 30 | 1 << 21));
		assertTrue(e.testFlag(1 << 30 | 1 << 20));
		// attack: frames of 5, 3 (key frame, reserve 5), 3, 4 ticks; the key frame is seen once, the end stays
		e.setAnimAction(8);
		int keys = 0;
		for (int i = 0; i < 30; i++)
		{
			e.aniPlayer.updateAnimation();
			if (e.isAttackKeyFrame())
				keys++;
			if (i == 4)
				assertEquals(5, e.getKFDataReserve());
		}
		assertEquals(1, keys);
		assertTrue(e.aniPlayer.testAniPlayFlag(4));
		assertEquals(3, e.aniPlayer.actionSequenceID);
		// walk loops (two frames of 4 ticks): the end flag is set and it starts over
		e.setAnimAction(6);
		for (int i = 0; i < 8; i++)
			e.aniPlayer.updateAnimation();
		assertTrue(e.aniPlayer.testAniPlayFlag(4));
		assertEquals(0, e.aniPlayer.actionSequenceID);
		// flags 2 and 8: dying (three frames of 4 ticks) backwards from its last frame, looping
		e.aniPlayer.setAniPlayFlag(2 | 8);
		e.setAnimAction(21);
		assertEquals(2, e.aniPlayer.actionSequenceID);
		for (int i = 0; i < 8; i++)
			e.aniPlayer.updateAnimation();
		assertEquals(0, e.aniPlayer.actionSequenceID);
		assertFalse(e.aniPlayer.testAniPlayFlag(4));
		for (int i = 0; i < 4; i++)
			e.aniPlayer.updateAnimation();
		assertTrue(e.aniPlayer.testAniPlayFlag(4));
		assertEquals(2, e.aniPlayer.actionSequenceID);
	}

	@Test
	public void damageLessDefenceAndInvincibility()
	{
		CHero hero = CGame.m_hero = new CHero();
		hero.enterLevel(new short[] { 0, 24, 79, 0 });
		CObject.m_invincible = 0;
		int hp = hero.FinalHeroProperty[Item.PRO_HP];
		assertTrue(hero.beAttack(20));
		assertEquals(hp - 20 + hero.FinalHeroProperty[Item.PRO_DFS], hero.FinalHeroProperty[Item.PRO_HP]);
		assertFalse(hero.beAttack(20));
		for (int i = 0; i < CHero.INVINCIBLE_TIME; i++)
			hero.update();
		assertTrue(hero.beAttack(20));
		// the hero's attack hurts an enemy in reach by attack less defence, once while it is invincible
		CObject e = CObject.allocActor(1, 50 << 8, 79 << 8, true);
		e.m_actorProperty[Item.PRO_HP] = 100;
		e.m_actorProperty[Item.PRO_DFS] = 2;
		int digits = DynamicDigital.AllDDEffect.size();
		for (int swing = 0; swing < 2; swing++)
		{
			hero.setState(CHero.ST_ATTACK);
			hero.setAnimAction(CHero.ACT_ATTACK);
			for (int i = 0; i < 4; i++)
				hero.update();
			e.checkInvincible();
			e.clearFlag(1 << 30 | 1 << 20);
		}
		assertEquals(100 - hero.FinalHeroProperty[Item.PRO_ATK] + 2, e.m_actorProperty[Item.PRO_HP]);
		assertTrue(e.m_invincibleTime > 0 && DynamicDigital.AllDDEffect.size() > digits);
	}
}
