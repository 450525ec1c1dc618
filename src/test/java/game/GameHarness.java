package game;

import game.key.CKey;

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
			for (int i = 0; i < 200 && CMIDlet.display == null; i++)
				Thread.sleep(50);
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

	/** Steps until the game is in state, at most max frames. */
	public static boolean until(int state, int max)
	{
		for (int i = 0; i < max && CGame.m_curState != state; i++)
			frame();
		return CGame.m_curState == state;
	}
}
