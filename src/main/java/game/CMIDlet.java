/*
 * MIDlet entry point. The first startApp builds the CGame canvas, shows it and starts its loop
 * thread, and later calls only unpause it. pauseApp stops ticks and music, and destroyApp ends the
 * loop, after which CGame.run calls quit.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CMIDlet extends MIDlet
{
	public static CMIDlet midlet = null;
	public static CGame display = null;

	public CMIDlet()
	{
		midlet = this;
	}

	protected void startApp()
	{
		if (display == null)
		{
			display = new CGame();
			Display.getDisplay(this).setCurrent(display);
			new Thread(display).start();
		}
		else
		{
			CGame.isPaused = false;
		}
	}

	protected void pauseApp()
	{
		CGame.isPaused = true;
		game.sound.SoundManager.pauseMusic();
	}

	protected void destroyApp(boolean unconditional)
	{
		CGame.isRunning = false;
	}

	/** 游戏循环结束后退出. */
	public void quit()
	{
		destroyApp(true);
		notifyDestroyed();
	}
}
