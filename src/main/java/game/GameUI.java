package game;

import javax.microedition.lcdui.Graphics;

public class GameUI
{
	public static int Num_Diamonds = 0;
	public static boolean[] isopenlev = new boolean[9];
	public static boolean[] isbuylev = new boolean[9];
	public static boolean[] buyok = new boolean[9];
	public static boolean[] buyfail = new boolean[9];
	public static boolean[] isbuywuqi = new boolean[8];
	public static boolean[] istapjoy = new boolean[8];
	public static boolean[] istapjoy1 = new boolean[8];
	public static boolean UIGotoMiniMap = false;
	public static int PreAtk = 0;
	public static int NowAtk = 0;

	public static void update() { // TODO Items, weapon level and gems, game menu, minimap
	}
	public static void paint(Graphics g) { // TODO Items, weapon level and gems, game menu, minimap
	}
	public static void setCurrent(int page) { // TODO Items, weapon level and gems, game menu, minimap
	}
}
