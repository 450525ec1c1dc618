package game;

import game.key.CKey;
import game.object.CObject;
import game.res.ResLoader;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Boots the MIDlet once in MicroEmulator without a window and steps the game frame by frame. */
public class GameHarness
{
	public static CGame boot() throws Exception
	{
		if (CMIDlet.display == null)
		{
			System.setProperty("java.awt.headless", "true");
			CGame.isPaused = true;
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad", "game.jad", "game.CMIDlet" });
			for (int i = 0; i < 200 && (CMIDlet.display == null || !CMIDlet.display.isShown()); i++)
				Thread.sleep(50);
			// the emulator's own first paint shares FontMgr's buffer with frame()
			CMIDlet.display.serviceRepaints();
		}
		CGame.isPaused = true;
		return CMIDlet.display;
	}

	public static Image screen;

	/** One frame as the game loop runs it, painted into screen. */
	public static void frame()
	{
		if (screen == null)
			screen = Image.createImage(400, 240);
		CKey.beginFrame();
		CMIDlet.display.update();
		CMIDlet.display.paint(screen.getGraphics());
		CKey.clearPressed();
	}

	public static void frames(int n)
	{
		for (int i = 0; i < n; i++)
			frame();
	}

	/** Presses and releases a key, then runs one frame. */
	public static void press(int keyCode)
	{
		CMIDlet.display.keyPressed(keyCode);
		frame();
		CMIDlet.display.keyReleased(keyCode);
	}

	/** Main menu with its first item chosen, as the start leaves it. */
	public static void menu() throws Exception
	{
		boot();
		CGame.setGameState(CGame.ST_MAIN_MENU);
		java.lang.reflect.Field f = CGame.class.getDeclaredField("m_menuIndex");
		f.setAccessible(true);
		f.setInt(null, 0);
		frame();
	}

	/** A new game from the main menu (confirmed over a record): the hero in level 0. */
	public static void newGame() throws Exception
	{
		menu();
		press(-5);
		if (CGame.sureNewGame)
			press(-5);
	}

	/** The first active actor whose class has AI ai, null if none. */
	public static CObject actor(int ai)
	{
		for (int id = CGame.activeActorsListHead; id != -1; id = CGame.nextActorShellID[id])
			if (ResLoader.classAIIDs[CGame.m_actorShells[id].m_classID] == ai)
				return CGame.m_actorShells[id];
		return null;
	}

	/** Bounds {left, top, right, bottom} of img's non-black pixels in the area, null if none. */
	public static int[] ink(Image img, int x, int y, int w, int h)
	{
		int[] rgb = new int[w * h];
		img.getRGB(rgb, 0, w, x, y, w, h);
		int[] b = null;
		for (int i = 0; i < rgb.length; i++)
		{
			int px = x + i % w, py = y + i / w;
			if ((rgb[i] & 0xFFFFFF) == 0)
				continue;
			if (b == null)
				b = new int[] { px, py, px, py };
			b[0] = Math.min(b[0], px);
			b[1] = Math.min(b[1], py);
			b[2] = Math.max(b[2], px + 1);
			b[3] = Math.max(b[3], py + 1);
		}
		return b;
	}

	/** Steps until the game is in state, at most max frames. */
	public static boolean until(int state, int max)
	{
		for (int i = 0; i < max && CGame.m_curState != state; i++)
			frame();
		return CGame.m_curState == state;
	}
}
