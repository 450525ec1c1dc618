package game;

import java.util.Vector;

public class ItemVector
{
	public static Item[] Equiping = new Item[2];
	public static Vector EquipVector = new Vector();
	public static Vector UseItemVector = new Vector();
	public static int[] AddProperties = new int[Item.PRO_TOTAL];

	public static void CalAddProperties() { // TODO Items, weapon level and gems, game menu, minimap
	}
	public static int GetEquipType(int id) { // TODO Items, weapon level and gems, game menu, minimap
		return 0; }
	public static void InsertItemIntoVector(int type, int id, int num) { // TODO Items, weapon level and gems, game menu, minimap
	}
}
