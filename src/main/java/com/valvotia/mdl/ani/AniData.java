package com.valvotia.mdl.ani;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * One animation: actions, each a list of frames. A frame is FRAME_LEN shorts: module image, module
 * x, y, w, h, draw offset x, y (from the actor's foot), duration in ticks, forward move in pixels
 * per tick, body box l, t, r, b, attack box l, t, r, b (relative to the foot, facing right; l == r
 * is no box), key frame (0/1) and its reserve value.
 */
public class AniData
{
	public static final int F_IMG = 0, F_MX = 1, F_MY = 2, F_W = 3, F_H = 4, F_OX = 5, F_OY = 6, F_DUR = 7, F_VX = 8, F_BODY = 9, F_ATK = 13, F_KEY = 17, F_RESERVE = 18;
	public static final int FRAME_LEN = 19;

	public static Image[] mlgs;

	/** [action][frame * FRAME_LEN + field] */
	public short[][] frames;
	public boolean[] loop;

	public static void setMlgs(Image[] images)
	{
		mlgs = images;
	}

	public AniData(DataInputStream dis) throws IOException
	{
		int n = dis.readByte();
		frames = new short[n][];
		loop = new boolean[n];
		for (int a = 0; a < n; a++)
		{
			loop[a] = dis.readByte() != 0;
			frames[a] = new short[dis.readByte() * FRAME_LEN];
			for (int i = 0; i < frames[a].length; i++)
				frames[a][i] = dis.readShort();
		}
	}
}
