package game.res;

import game.CTools;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import com.valvotia.mdl.ani.AniData;
import com.valvotia.mdl.map.MapDraw;

/**
 * Loads /bin/actor.bin (image count, animations, actor classes) with the images /bin/ani/i.png,
 * and the levels /bin/level<n>.bin into MapDraw.mapRes.
 */
public class ResLoader
{
	public static short[] classAIIDs;
	public static short[] classAnimIDs;
	public static short[] classFlags;
	public static AniData[] animations;
	public static Image[] aniMlgs;

	public static void loadActors()
	{
		try
		{
			DataInputStream dis = new DataInputStream(CTools.getResourceAsStream("/bin/actor.bin"));
			aniMlgs = new Image[dis.readByte()];
			for (int i = 0; i < aniMlgs.length; i++)
				aniMlgs[i] = CTools.loadImage("ani/" + i);
			AniData.setMlgs(aniMlgs);
			animations = new AniData[dis.readByte()];
			for (int i = 0; i < animations.length; i++)
				animations[i] = new AniData(dis);
			int n = dis.readShort();
			classAIIDs = new short[n];
			classAnimIDs = new short[n];
			classFlags = new short[n];
			for (int i = 0; i < n; i++)
			{
				classAIIDs[i] = dis.readShort();
				classAnimIDs[i] = dis.readShort();
				classFlags[i] = dis.readShort();
			}
			dis.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static boolean hasLevel(int levelID)
	{
		return levelID >= 0 && CTools.getResourceAsStream("/bin/level" + levelID + ".bin") != null;
	}

	/**
	 * Level file: tiles wide, high (shorts), the physics env of each tile (bytes, row by row), the
	 * actor count (short), then per actor: class, x, y (shorts, pixels, y is the foot), faces left
	 * (byte), parameter count (byte) and the parameters (shorts, level info 15, 16, ...).
	 */
	public static void loadLevel(int levelID)
	{
		try
		{
			DataInputStream dis = new DataInputStream(CTools.getResourceAsStream("/bin/level" + levelID + ".bin"));
			MapDraw map = MapDraw.mapRes;
			map.width = dis.readShort();
			map.height = dis.readShort();
			map.env = new byte[map.width * map.height];
			dis.readFully(map.env);
			map.actorInfos = new short[dis.readShort()][];
			for (int i = 0; i < map.actorInfos.length; i++)
			{
				short cls = dis.readShort(), x = dis.readShort(), y = dis.readShort();
				byte left = dis.readByte();
				short[] info = new short[MapDraw.INFO_PARAMS + dis.readByte()];
				info[MapDraw.INFO_CLASS] = cls;
				info[MapDraw.INFO_X] = x;
				info[MapDraw.INFO_Y] = y;
				info[MapDraw.INFO_LEFT] = left;
				for (int k = MapDraw.INFO_PARAMS; k < info.length; k++)
					info[k] = dis.readShort();
				map.actorInfos[i] = info;
			}
			dis.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
