package game.object;

public class CElementor extends CObject
{
	public static boolean IsLockInCameraHint = false;
	public static boolean[] OpenDoorRec = new boolean[16];
	public static int GateProcess = 0;
	public static int[] CandySelledRecord = new int[4];
	public static int CurrentCameraLock = 0;
	public int HowManyMoney = 0;
	public int SoulExp = 0;
	public int ITEM_Type = 0;
	public int ITEM_Id = 0;
	public int note1 = 0;
	public int note2 = 0;
}
