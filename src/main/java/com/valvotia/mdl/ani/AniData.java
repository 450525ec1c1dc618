package com.valvotia.mdl.ani;

import javax.microedition.lcdui.Image;

public class AniData
{
	public static Image[] mlgs;

	public static void setMlgs(Image[] images)
	{
		mlgs = images;
	}
}
