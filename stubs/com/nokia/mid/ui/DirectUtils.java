/*
 * Stand-in for the Nokia UI API's DirectUtils, which MicroEmulator does not serve.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils
{
	public static DirectGraphics getDirectGraphics(final Graphics g)
	{
		return new DirectGraphics()
		{
			public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format)
			{
				// TODO Build, start, and the screens before play
			}
		};
	}
}
