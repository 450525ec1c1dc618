package game.config;

import javax.microedition.lcdui.Font;

public class dConfig
{
	public static final Font F_SMALL_DEFAULT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final int SF_HEIGHT = 16;
	public static final int SF_WIDTH = 16;
	public static final int SF_DELTA_BASELINE = 0;
}
