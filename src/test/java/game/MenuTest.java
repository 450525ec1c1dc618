/*
 * Walks the main menu with GameHarness. It covers the more-games page, the help and about texts,
 * the music switch and the exit path. It also checks by pixel colour that the menu is drawn in the
 * bitmap font.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest
{
	/** Whether the key ends the game loop; the game is left running for the next test. */
	private static boolean keyEndsTheGame(int keyCode)
	{
		// Only keyPressed runs, with no frame. isRunning is set back to true so that later tests
		// in the same JVM still see a running game.
		CMIDlet.display.keyPressed(keyCode);
		boolean ended = !CGame.isRunning;
		CGame.isRunning = true;
		return ended;
	}

	@Test
	public void moreGamesAsksThenRequestsTheChannelPage() throws Exception
	{
		GameHarness.menu();
		GameHarness.press(-2);
		GameHarness.press(-2);
		GameHarness.press(-5);
		// The third menu item, two steps down, opens ST_MORE, and -7 leaves it.
		assertEquals(CGame.ST_MORE, CGame.m_curState);
		GameHarness.press(-7);
		assertEquals(CGame.ST_MAIN_MENU, CGame.m_curState);
		GameHarness.press(-5);
		assertTrue(keyEndsTheGame(-6));
	}

	private static boolean has(int color, int y)
	{
		// Reads a 400x12 strip of the last painted frame starting at row y.
		int[] rgb = new int[400 * 12];
		GameHarness.screen.getRGB(rgb, 0, 400, 0, y, 400, 12);
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xFFFFFF) == color)
				return true;
		return false;
	}

	@Test
	public void mainMenuIsDrawnInTheBitmapFont() throws Exception
	{
		GameHarness.menu();
		// item 0 chosen (yellow) at y 40, item 1 grey at y 62, nothing between
		int[] b = GameHarness.ink(GameHarness.screen, 0, 40, 400, 12);
		// Ink inside 140..260 on a 400-wide screen shows the item text is centred. Rows 54..60
		// stay empty between the two items.
		assertTrue(b[0] > 140 && b[2] < 260);
		assertNull(GameHarness.ink(GameHarness.screen, 0, 54, 400, 7));
		assertTrue(has(0xFFFF00, 40) && has(0x888888, 62) && !has(0xFFFF00, 62));
	}

	@Test
	public void helpAboutSettingsAndExit() throws Exception
	{
		GameHarness.menu();
		for (int i = 0; i < 3; i++)
			GameHarness.press(-2);
		GameHarness.press(-5);
		assertEquals(CGame.ST_TEXT, CGame.m_curState);
		int helpRight = GameHarness.ink(GameHarness.screen, 0, 40, 400, 12)[2];
		GameHarness.press(-7);
		GameHarness.press(-2);
		// On the about item, -6 opens the text just as -5 does for help.
		GameHarness.press(-6);
		int aboutRight = GameHarness.ink(GameHarness.screen, 0, 40, 400, 12)[2];
		// help's first line is short, about's is broken at the page width
		assertTrue(helpRight < 200 && aboutRight > 300);
		GameHarness.press(-7);
		GameHarness.press(-2);
		GameHarness.press(-5);
		boolean on = com.valvotia.sound.SoundManager.m_isMusicOn;
		GameHarness.press(-5);
		assertEquals(!on, com.valvotia.sound.SoundManager.m_isMusicOn);
		GameHarness.press(-7);
		GameHarness.press(-2);
		GameHarness.press(-5);
		assertEquals(CGame.ST_EXIT, CGame.m_curState);
		GameHarness.press(-6);
		assertTrue(CGame.m_curState == CGame.ST_MORE && GUtil.isExit);
		boolean ended = keyEndsTheGame(-7);
		// isExit is cleared before the assertion so that a failure does not carry it into later
		// tests.
		GUtil.isExit = false;
		assertTrue(ended);
	}
}
