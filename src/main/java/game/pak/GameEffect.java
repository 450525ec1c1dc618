package game.pak;

public class GameEffect
{
	public static int[] renderInfo = new int[16];

	public static void init_BossHp(int maxHp) { // TODO Every enemy type and boss
	}
	public static void set_BossHp(int hp) { // TODO Every enemy type and boss
	}
}
