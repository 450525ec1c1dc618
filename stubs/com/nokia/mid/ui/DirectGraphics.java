/*
 * Stand-in for the Nokia UI API's DirectGraphics, which MicroEmulator does not serve.
 */
package com.nokia.mid.ui;

public interface DirectGraphics
{
	int TYPE_USHORT_4444_ARGB = 4444;

	void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format);
}
