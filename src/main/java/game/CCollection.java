/*
 * Static tallies: two arrival counters raised only through their Add methods, plus flag arrays for
 * 40 gems, 10 weapons and four gifts, with separate counts.
 */
package game;

/** 收集与探索计数. */
public class CCollection
{
	public static int MapArrived = 0;
	public static int BackroomArrived = 0;
	public static boolean[] GemCollect = new boolean[40];
	public static int GemCollectCount = 0;
	public static boolean[] WponCollect = new boolean[10];
	public static int WponCollectCount = 0;
	public static boolean[] haveGiven = new boolean[4];

	public static void AddMapArrived()
	{
		MapArrived++;
	}

	public static void AddBackroomArrived()
	{
		BackroomArrived++;
	}
}
