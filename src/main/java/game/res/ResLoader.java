package game.res;

import javax.microedition.lcdui.Image;

import com.valvotia.mdl.ani.AniData;

public class ResLoader
{
	public static short[] classAIIDs = new short[64];
	public static AniData[] animations = new AniData[32];
	public static Image[] aniMlgs;
}
