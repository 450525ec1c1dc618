package game;

import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest
{
	@Test
	public void startReachesMainMenuThroughLogoAndSoundQuestion() throws Exception
	{
		GameHarness.boot();
		// a fresh start as CGame's constructor makes it, wherever earlier tests left the logo
		new GUtil();
		GUtil.m_curState = GUtil.GST_TEAM_LOGO_G_1;
		CGame.setGameState(CGame.ST_LOGO);
		java.lang.reflect.Field logo = GUtil.class.getDeclaredField("GLogoPlayer");
		logo.setAccessible(true);
		Player logoSound = (Player) logo.get(null);
		GameHarness.frames(12);
		assertEquals(GUtil.GST_TEAM_LOGO_G_2, GUtil.m_curState);
		GameHarness.press(-7);
		assertEquals(GUtil.GST_TEAM_LOGO_G_3, GUtil.m_curState);
		assertFalse(com.valvotia.sound.SoundManager.m_isMusicOn);
		assertTrue(GameHarness.until(CGame.ST_MAIN_MENU, 100));
		// the logo's sound is released with the logo
		assertEquals(Player.CLOSED, logoSound.getState());
	}
}
