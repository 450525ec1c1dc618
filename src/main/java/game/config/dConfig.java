package game.config;

import javax.microedition.lcdui.Font;

public class dConfig
{
	public static final Font F_SMALL_DEFAULT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	// 位图字库 /bin/font.bin: 12x12 点阵, ASCII 半宽
	public static final int SF_HEIGHT = 12;
	public static final int SF_WIDTH = 12;
	// FontMgr 把 BASELINE 当作字高的一半, 所以基线点就是文字的竖直中心
	public static final int SF_DELTA_BASELINE = 0;
}
