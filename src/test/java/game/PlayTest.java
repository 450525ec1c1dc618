/*
 * Plays level 0 through MicroEmulator key events. The hero walks, jumps, beats the first enemy for
 * its dropped money and picks up a gem. A second test lets an enemy kill a hero set to 1 HP, then
 * checks that the death message leads to the main menu. find picks the leftmost enemy, or the
 * leftmost money drop.
 */
package game;

import static org.junit.Assert.*;

import game.object.CElementor;
import game.object.CEnemy;
import game.object.CHero;
import game.object.CObject;

import org.junit.Test;

public class PlayTest
{
	private static CObject find(boolean enemy)
	{
		CObject found = null;
		for (int id = CGame.activeActorsListHead; id != -1; id = CGame.nextActorShellID[id])
		{
			CObject a = CGame.m_actorShells[id];
			if ((enemy ? a instanceof CEnemy : a instanceof CElementor && ((CElementor) a).HowManyMoney > 0) && (found == null || a.m_x < found.m_x))
				found = a;
		}
		return found;
	}

	private static void hold(int key, boolean on)
	{
		if (on)
			CMIDlet.display.keyPressed(key);
		else
			CMIDlet.display.keyReleased(key);
	}

	@Test
	public void newGameWalkJumpAndKillAnEnemyForItsMoney() throws Exception
	{
		GameHarness.newGame();
		assertEquals(CGame.ST_PLAY, CGame.m_curState);
		assertEquals(0, CGame.curLevelID);
		CHero hero = CGame.m_hero;
		int x = hero.m_x, y = hero.m_y;
		hold(-4, true);
		GameHarness.frames(10);
		hold(-4, false);
		GameHarness.frame();
		// Positions are stored in 1/256 pixel. Holding -4 for 10 frames plus one frame after
		// release moves the hero 40 << 8 to the right.
		assertEquals(x + (40 << 8), hero.m_x);
		GameHarness.press(-1);
		GameHarness.frames(3);
		// After -1, the hero is more than 20 pixels up within 3 frames and back on the same ground
		// within 30.
		assertTrue(hero.m_y < y - (20 << 8));
		GameHarness.frames(30);
		assertEquals(y, hero.m_y);
		// the first enemy waits until the hero comes near
		CObject enemy = find(true);
		assertEquals(0, enemy.m_currentState);
		int hp = hero.FinalHeroProperty[Item.PRO_HP];
		for (int i = 0; i < 600 && hero.Money == 0; i++)
		{
			CObject target = enemy.m_shellID >= 0 ? enemy : find(false);
			// dx is the distance in pixels. The hero closes to within 20 pixels of the enemy, or
			// within 4 of a money drop, then stands still.
			int dx = target == null ? 0 : target.m_x - hero.m_x >> 8, near = target == enemy ? 20 : 4;
			hold(-4, dx > near);
			hold(-3, dx < -near);
			// Attacks on every sixth frame in range. -5 is released after each frame, so every
			// attack is a fresh press.
			if (Math.abs(dx) <= near && target == enemy && i % 6 == 0)
				CMIDlet.display.keyPressed(-5);
			GameHarness.frame();
			CMIDlet.display.keyReleased(-5);
		}
		hold(-4, false);
		hold(-3, false);
		// The loop ends once money arrives. The beaten enemy has released its shell (-1) and
		// dropped 30 money.
		assertEquals(-1, enemy.m_shellID);
		assertEquals(30, hero.Money);
		assertTrue(hero.FinalHeroProperty[Item.PRO_HP] < hp);
		// the gem placed on the way was picked up
		assertEquals(11, ((Item) ItemVector.UseItemVector.elementAt(0)).ItemID);
	}

	@Test
	public void heroDeathShowsTheMessageThenTheMainMenu() throws Exception
	{
		GameHarness.newGame();
		// With 1 HP, a single hit from the walking enemy ends the hero.
		CGame.m_hero.FinalHeroProperty[Item.PRO_HP] = 1;
		CObject enemy = find(true);
		// the enemy walks up and hurts the hero
		for (int i = 0; i < 300 && !CGame.m_hero.testFlag(1 << 30 | 1 << 21); i++)
		{
			CMIDlet.display.keyPressed(-4);
			GameHarness.frame();
		}
		CMIDlet.display.keyReleased(-4);
		assertEquals(CHero.ST_DIE, CGame.m_hero.m_currentState);
		// the life offer comes first; cancelled, the main menu follows
		assertTrue(GameHarness.until(CGame.ST_MESSAGE, 100));
		GameHarness.press(-7);
		assertTrue(GameHarness.until(CGame.ST_MAIN_MENU, 100));
	}
}
