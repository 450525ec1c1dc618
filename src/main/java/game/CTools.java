/*
 * Static helpers for the game: random numbers, resource and image loading, box overlap,
 * length-prefixed short arrays, text wrapping and bordered text, translucent fills, sine with 256
 * steps per turn, approximate distance, and a line-of-sight test against the current tile map.
 */
package game;

import game.config.dConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.valvotia.mdl.map.MapDraw;

public class CTools
{
	private static final Random m_random = new Random();

	/** 返回 [min, max] 之间的随机整数. */
	public static int random(int min, int max)
	{
		// Equal or reversed bounds return min without drawing a number.
		if (max <= min)
			return min;
		// For example, random(3, 5) has a span of 3, so it returns 3 plus a remainder of 0 to 2.
		return min + Math.abs(m_random.nextInt()) % (max - min + 1);
	}

	public static InputStream getResourceAsStream(String path)
	{
		return CTools.class.getResourceAsStream(path);
	}

	/** 读取 /bin/name.png. */
	public static Image loadImage(String name)
	{
		try
		{
			return Image.createImage("/bin/" + name + ".png");
		}
		catch (IOException e)
		{
			System.out.println("loadImage failed: " + name);
			return null;
		}
	}

	/** 两个 {左, 上, 右, 下} 框是否相交. */
	public static boolean isIntersecting(int[] box1, int[] box2)
	{
		// Edges are exclusive, so boxes that only touch do not intersect: with {0,0,10,10} and
		// {10,0,20,10}, the test 10 < 10 fails.
		return box1[0] < box2[2] && box2[0] < box1[2] && box1[1] < box2[3] && box2[1] < box1[3];
	}

	public static void saveArrayShort1(short[] array, DataOutputStream dos) throws IOException
	{
		// The length goes first as a short, and readArrayShort1 reads it back as the element
		// count.
		dos.writeShort(array.length);
		for (int i = 0; i < array.length; i++)
		{
			dos.writeShort(array[i]);
		}
	}

	public static short[] readArrayShort1(DataInputStream dis) throws IOException
	{
		short[] array = new short[dis.readShort()];
		for (int i = 0; i < array.length; i++)
		{
			array[i] = dis.readShort();
		}
		return array;
	}

	/** 用位图字库画带边框的文字; bordercolor 为负时不画边框. */
	public static void afficheSmall(Graphics g, String str, int x, int y, int anchor, int color, int bordercolor)
	{
		FontDrawer.drawDualString(g, str, x, y, anchor, color, bordercolor);
	}

	/** 按宽度 width 折行, '|' 与 '&' 强制换行. */
	public static String[] breakLongMsg(String str, Font font, int width)
	{
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			// A separator always closes the current line, even an empty one, so "a||b" gives "a",
			// "", "b".
			if (c == '|' || c == '&')
			{
				lines.addElement(line.toString());
				line.setLength(0);
				continue;
			}
			// A character that would push the line past width starts a new line. The non-empty
			// check lets a single over-wide character still occupy its own line.
			if (line.length() > 0 && FontMgr.stringWidth(line.toString() + c) > width)
			{
				lines.addElement(line.toString());
				line.setLength(0);
			}
			line.append(c);
		}
		// A trailing separator adds no final empty line.
		if (line.length() > 0)
			lines.addElement(line.toString());
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/** 逐行画出文字数组, 行距为字高加 3. */
	public static void drawStringArray(String[] strs, int x, int y, int color, int bordercolor, int anchor)
	{
		for (int i = 0; i < strs.length; i++)
		{
			afficheSmall(CGame.m_g, strs[i], x, y + (dConfig.SF_HEIGHT + 3) * i, anchor, color, bordercolor);
		}
	}

	/** 画一个半透明 (ARGB) 的矩形. */
	public static void fillPolygon(Graphics g, int x, int y, int w, int h, int argb)
	{
		if (w <= 0 || h <= 0)
			return;
		// A new w by h ARGB buffer of one colour is built on every call and drawn with its alpha.
		int[] rgb = new int[w * h];
		for (int i = 0; i < rgb.length; i++)
			rgb[i] = argb;
		g.drawImage(Image.createRGBImage(rgb, w, h, true), x, y, Graphics.TOP | Graphics.LEFT);
	}

	/** len * sin(angle), 一周为 256. */
	public static int lenSin(int len, int angle)
	{
		// A quarter turn is 64, so lenSin(100, 64) = 100; the cast truncates toward zero.
		return (int) (len * Math.sin(angle * Math.PI / 128));
	}

	/** 近似距离 (不小于 1). */
	public static int fastDistance2(int dx, int dy)
	{
		dx = Math.abs(dx);
		dy = Math.abs(dy);
		int min = Math.min(dx, dy);
		// Roughly max + 0.31 * min. For dx = 30 and dy = 40: 70 - 15 - 7 + 1 = 49, against a true
		// 50. Zero becomes 1, so callers can divide by the result.
		int d = dx + dy - (min >> 1) - (min >> 2) + (min >> 4);
		return d == 0 ? 1 : d;
	}

	/** 两点 (像素) 之间是否没有实心的地图块阻挡. */
	public static boolean testConnectivity(int x0, int y0, int x1, int y1)
	{
		// 每 8 像素 (半格) 取一点
		int n = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) / 8 + 1;
		// Samples n + 1 points including both ends, for example n = 6 for a 40 pixel span. Points
		// outside the map count as solid unless above it, and only ENV_SOLID blocks, so platforms
		// and slopes let the line through.
		for (int i = 0; i <= n; i++)
		{
			if (MapDraw.mapRes.getTilePhyEnv((x0 + (x1 - x0) * i / n) >> 4, (y0 + (y1 - y0) * i / n) >> 4) == MapDraw.ENV_SOLID)
				return false;
		}
		return true;
	}
}
