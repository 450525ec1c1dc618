package com.valvotia.mdl.map;

import javax.microedition.lcdui.Graphics;

/**
 * The current level: 16-pixel tiles with a physics env each (0 empty, 2 one-way platform, 10
 * solid, 11 slope rising to the right, 12 slope falling to the right) and the level's actors
 * (actorInfos: class, x, y, faces left, then the level parameters from index 15 on).
 */
public class MapDraw
{
	public static final int TILE = 16;
	public static final int ENV_EMPTY = 0, ENV_PLATFORM = 2, ENV_SOLID = 10, ENV_SLOPE_UP = 11, ENV_SLOPE_DOWN = 12;
	public static final int INFO_CLASS = 0, INFO_X = 1, INFO_Y = 2, INFO_LEFT = 3, INFO_PARAMS = 15;

	public static MapDraw mapRes = new MapDraw();

	public int width, height;
	public byte[] env = new byte[0];
	public short[][] actorInfos = new short[0][];

	/** Outside the map is solid, except above it. */
	public int getTilePhyEnv(int tx, int ty)
	{
		if (ty < 0)
			return ENV_EMPTY;
		if (tx < 0 || tx >= width || ty >= height)
			return ENV_SOLID;
		return env[ty * width + tx];
	}

	/** y of the first ground pixel of column px in tile row ty, or -1 when the tile has no ground */
	public int getGroundTop(int px, int ty)
	{
		int e = getTilePhyEnv(px >> 4, ty);
		if (e == ENV_SOLID || e == ENV_PLATFORM)
			return ty * TILE;
		if (e == ENV_SLOPE_UP)
			return ty * TILE + TILE - (px & 15);
		if (e == ENV_SLOPE_DOWN)
			return ty * TILE + 1 + (px & 15);
		return -1;
	}

	public int getPixelWidth()
	{
		return width * TILE;
	}

	public int getPixelHeight()
	{
		return height * TILE;
	}

	/** Draws the tiles seen from camera (cx, cy) as plain shapes. */
	public void paint(Graphics g, int cx, int cy, int w, int h)
	{
		g.setColor(0x203048);
		g.fillRect(0, 0, w, h);
		for (int ty = cy / TILE; ty <= (cy + h) / TILE && ty < height; ty++)
		{
			for (int tx = cx / TILE; tx <= (cx + w) / TILE && tx < width; tx++)
			{
				int e = getTilePhyEnv(tx, ty);
				int x = tx * TILE - cx, y = ty * TILE - cy;
				g.setColor(0x806040);
				if (e == ENV_SOLID)
				{
					g.fillRect(x, y, TILE, TILE);
					g.setColor(0x5A4028);
					g.drawRect(x, y, TILE - 1, TILE - 1);
				}
				else if (e == ENV_SLOPE_UP)
					g.fillTriangle(x, y + TILE, x + TILE, y + TILE, x + TILE, y);
				else if (e == ENV_SLOPE_DOWN)
					g.fillTriangle(x, y, x, y + TILE, x + TILE, y + TILE);
				else if (e == ENV_PLATFORM)
					g.fillRect(x, y, TILE, 4);
			}
		}
	}
}
