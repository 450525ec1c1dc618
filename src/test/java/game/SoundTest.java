/*
 * Checks sound against the game's screens through two managers. game.sound.SoundManager holds the
 * effect players in audio, the slot players in musicPlayer, and the on/off and volume switches.
 * com.valvotia.sound.SoundManager holds the background music's currentID and currentPlayer.
 * Assertions compare MMAPI player states, which rise from CLOSED through PREFETCHED to STARTED, so
 * "below STARTED" means not playing. Because these switches are static, tests reset volume or
 * bPlayMusic when they finish.
 */
package game;

import static org.junit.Assert.*;

import game.pak.GameEffect;
import game.sound.SoundManager;

import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

public class SoundTest
{
	/**
	 * Reads the background music's current player from com.valvotia.sound.SoundManager's
	 * currentPlayer field by reflection.
	 */
	static Player music() throws Exception
	{
		java.lang.reflect.Field f = com.valvotia.sound.SoundManager.class.getDeclaredField("currentPlayer");
		f.setAccessible(true);
		return (Player) f.get(null);
	}

	@Test
	public void musicAndEffectsFollowScreensAndSoundSwitch() throws Exception
	{
		GameHarness.boot();
		// From the logo, 12 frames pass and -6 answers the sound question before the main menu; a
		// game already past the logo gets sound switched on directly.
		if (CGame.m_curState == CGame.ST_LOGO)
		{
			GameHarness.frames(12);
			GameHarness.press(-6);
			assertTrue(GameHarness.until(CGame.ST_MAIN_MENU, 100));
		}
		else
			CGame.setSound(true);
		GameHarness.menu();
		assertTrue(SoundManager.bPlayMusic && SoundManager.bPlayAudio);
		assertEquals(com.valvotia.sound.SoundManager.ID_menu, com.valvotia.sound.SoundManager.currentID);
		Player menu = music();
		assertEquals(Player.STARTED, menu.getState());
		GameHarness.press(-2);
		assertEquals(Player.STARTED, SoundManager.audio[SoundManager.MUSIC_choose].getState());
		GameHarness.press(-1);
		// the new game's loading may outlast the short effect: its start is caught by a listener
		final Vector events = new Vector();
		SoundManager.audio[SoundManager.MUSIC_hadchoose].addPlayerListener(new PlayerListener()
		{
			public void playerUpdate(Player p, String event, Object data)
			{
				events.addElement(event);
			}
		});
		GameHarness.press(-5);
		assertTrue(events.contains(PlayerListener.STARTED));

		assertEquals(CGame.ST_PLAY, CGame.m_curState);
		assertEquals(com.valvotia.sound.SoundManager.ID_game, com.valvotia.sound.SoundManager.currentID);
		// Leaving the menu closes its music player, and a new one is started for the game.
		assertEquals(Player.CLOSED, menu.getState());
		assertEquals(Player.STARTED, music().getState());
		GameHarness.press(-5);
		assertEquals(Player.STARTED, SoundManager.musicPlayer[SoundManager.MUSIC_jian].getState());
		// Setting renderInfo[14] switches the music to id 5, and the hero's HP at 0 switches it to
		// 6.
		GameEffect.renderInfo[14] = 1;
		GameHarness.frame();
		assertEquals(5, com.valvotia.sound.SoundManager.currentID);
		CGame.m_hero.FinalHeroProperty[Item.PRO_HP] = 0;
		GameHarness.frame();
		assertEquals(6, com.valvotia.sound.SoundManager.currentID);
		GameEffect.renderInfo[14] = 0;

		CGame.setGameState(CGame.ST_SETTING);
		// In settings, -6 turns music, effects and the music flag off together and stops the
		// current player.
		GameHarness.press(-6);
		assertFalse(SoundManager.bPlayMusic || SoundManager.bPlayAudio || com.valvotia.sound.SoundManager.m_isMusicOn);
		assertTrue(music().getState() < Player.STARTED);
		CGame.setGameState(CGame.ST_MAIN_MENU);
		Thread.sleep(400);
		GameHarness.press(-2);
		// After 400 ms in the main menu, the -2 effect is left prefetched rather than started, and
		// the music stays stopped.
		assertEquals(Player.PREFETCHED, SoundManager.audio[SoundManager.MUSIC_choose].getState());
		assertTrue(music().getState() < Player.STARTED);
	}

	@Test
	public void twoEffectsAtOnceUntilEndOfMedia() throws Exception
	{
		GameHarness.boot();
		SoundManager.setAudioVolume((byte) 100);
		Thread.sleep(600);
		SoundManager.playAudio(1);
		// With effects 1 and 2 playing, effect 3 is held prefetched; after the next 600 ms one has
		// ended, and 3 then starts.
		SoundManager.playAudio(2);
		SoundManager.playAudio(3);
		assertEquals(Player.STARTED, SoundManager.audio[2].getState());
		assertEquals(Player.PREFETCHED, SoundManager.audio[3].getState());
		Thread.sleep(600);
		SoundManager.playAudio(3);
		assertEquals(Player.STARTED, SoundManager.audio[3].getState());
		SoundManager.setAudioVolume((byte) 0);
	}

	@Test
	public void audioVolumeTurnsEffectsOnAndOff()
	{
		// Volume is clamped to 0..100: -5 becomes 0 and switches effects off, 120 becomes 100, 40
		// is kept, and 0 switches them off again.
		SoundManager.setAudioVolume((byte) -5);
		assertFalse(SoundManager.bPlayAudio);
		assertEquals(0, SoundManager.volumeAudio);
		SoundManager.setAudioVolume((byte) 120);
		assertTrue(SoundManager.bPlayAudio);
		assertEquals(100, SoundManager.volumeAudio);
		SoundManager.setAudioVolume((byte) 40);
		assertEquals(40, SoundManager.volumeAudio);
		SoundManager.setAudioVolume((byte) 0);
		assertFalse(SoundManager.bPlayAudio);
	}

	@Test
	public void playMusicReusesSlotForSameId() throws Exception
	{
		GameHarness.boot();
		SoundManager.bPlayMusic = true;
		// The first argument picks the sound and the second the slot. The same id in slot 10 keeps
		// its player, while id 9 in slot 10 closes that player and loads a new one.
		SoundManager.playMusic(10, (byte) 10);
		Player hurt = SoundManager.musicPlayer[10];
		assertEquals(Player.STARTED, hurt.getState());
		SoundManager.playMusic(10, (byte) 10);
		assertSame(hurt, SoundManager.musicPlayer[10]);
		SoundManager.playMusic(9, (byte) 10);
		assertNotSame(hurt, SoundManager.musicPlayer[10]);
		assertEquals(Player.CLOSED, hurt.getState());
		SoundManager.bPlayMusic = false;
	}

	@Test
	public void missingSoundsAndSharedIdsLoadIntoTheirSlot() throws Exception
	{
		GameHarness.boot();
		SoundManager.setAudioVolume((byte) 100);
		SoundManager.bPlayMusic = true;
		Thread.sleep(600);
		Player hit = SoundManager.audio[5];
		// With the slot's player removed, playAudio(5) must return without throwing; finally puts
		// the player back.
		SoundManager.audio[5] = null;
		try
		{
			SoundManager.playAudio(5);
		}
		finally
		{
			SoundManager.audio[5] = hit;
		}
		SoundManager.musicPlayer[5] = null;
		// The one-argument playMusic loads the missing slot-5 player and starts it.
		SoundManager.playMusic((byte) 5);
		assertEquals(Player.STARTED, SoundManager.musicPlayer[5].getState());
		// Playing id 7 into slot 2 after slot 1 replaces and closes slot 2's earlier player, so an
		// id already in one slot is loaded afresh for another.
		SoundManager.playMusic(7, (byte) 1);
		Player two = SoundManager.musicPlayer[2];
		SoundManager.playMusic(7, (byte) 2);
		assertNotSame(two, SoundManager.musicPlayer[2]);
		assertEquals(Player.CLOSED, two.getState());
		SoundManager.bPlayMusic = false;
		SoundManager.setAudioVolume((byte) 0);
	}
}
