/*
 * Stand-in for the Nokia UI API's DirectUtils, which MicroEmulator does not serve.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils
{
	public static DirectGraphics getDirectGraphics(final Graphics g)
	{
		return new DirectGraphics()
		{
			/**
			 * Draws 4444 ARGB pixels as 8888 ARGB; alpha 0 (pixel 0) is transparent. MicroEmulator's
			 * Graphics.drawRGB neither clips nor blends, so the pixels go through an RGB image.
			 */
			public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format)
			{
				int[] argb = new int[width * height];
				for (int j = 0; j < height; j++)
				{
					for (int i = 0; i < width; i++)
					{
						int p = pixels[offset + j * scanlength + i];
						argb[j * width + i] = ((p >> 12) & 0xF) * 0x11000000 | ((p >> 8) & 0xF) * 0x110000 | ((p >> 4) & 0xF) * 0x1100 | (p & 0xF) * 0x11;
					}
				}
				if (width > 0 && height > 0)
					g.drawImage(Image.createRGBImage(argb, width, height, transparency), x, y, Graphics.TOP | Graphics.LEFT);
			}
		};
	}
}
