/*
 * Keeps the hero's inventory in static state: two equipped items, unequipped equipment, stacked
 * usable items, and AddProperties, the sum of each property over the equipped items. initNewGame
 * clears the bags and collection records and equips item 0. InsertItemIntoVector adds items and
 * records the first time each weapon or gem is collected. AddProperties is a cached sum, so
 * CalAddProperties is rerun after equipment changes.
 */
package game;

import java.util.Vector;

import com.valvotia.mdl.map.MiniMap;
import com.valvotia.ui.Data;

/**
 * 背包: Equiping 0 武器, 1 时装; EquipVector 未装备的装备; UseItemVector 物品 (同种叠加在 Num).
 */
public class ItemVector
{
	public static Item[] Equiping = new Item[2];
	public static Vector EquipVector = new Vector();
	public static Vector UseItemVector = new Vector();
	public static int[] AddProperties = new int[Item.PRO_TOTAL];

	/** 新游戏: 清空背包、收集与小地图, 装备第一把武器. */
	public static void initNewGame()
	{
		EquipVector.removeAllElements();
		UseItemVector.removeAllElements();
		CCollection.MapArrived = CCollection.BackroomArrived = 0;
		CCollection.GemCollect = new boolean[40];
		CCollection.GemCollectCount = 0;
		CCollection.WponCollect = new boolean[10];
		CCollection.WponCollectCount = 0;
		MiniMap.MiniMapData = new int[20][];
		Equiping[0] = Item.CreateItemByID(Item.TYPE_EQUIP, 0);
		Equiping[0].IsEquiped = true;
		Equiping[1] = null;
		// Runs after the starting weapon is equipped, so its properties are already counted.
		CalAddProperties();
	}

	/** 正在装备的物品属性之和. */
	public static void CalAddProperties()
	{
		for (int i = 0; i < Item.PRO_TOTAL; i++)
		{
			AddProperties[i] = 0;
			// Null equip slots are skipped. A weapon with ATK 10 and an outfit with ATK 5 give 15.
			for (int j = 0; j < Equiping.length; j++)
			{
				if (Equiping[j] != null)
					AddProperties[i] += Equiping[j].ItemProperty[i];
			}
		}
	}

	/** 0 武器, 1 时装. */
	public static int GetEquipType(int id)
	{
		return Data.EQUIP_INFO[id][1];
	}

	/** type 0 装备 (每件一个, 加在末尾), 其它为物品 (同 ID 叠加). */
	public static void InsertItemIntoVector(int type, int id, int num)
	{
		if (type == Item.TYPE_EQUIP)
		{
			for (int i = 0; i < num; i++)
			{
				EquipVector.addElement(Item.CreateItemByID(Item.TYPE_EQUIP, id));
			}
			// Only weapons (type 0) count toward the weapon collection, and each id counts once.
			if (GetEquipType(id) == 0 && !CCollection.WponCollect[id])
			{
				CCollection.WponCollect[id] = true;
				CCollection.WponCollectCount++;
			}
			return;
		}
		for (int i = 0; i < UseItemVector.size(); i++)
		{
			Item item = (Item) UseItemVector.elementAt(i);
			// Stacks are matched by ID alone, not by type.
			if (item.ItemID == id)
			{
				item.Num += num;
				return;
			}
		}
		Item item = Item.CreateItemByID(type, id);
		item.Num = num;
		UseItemVector.addElement(item);
		// Gem collection indexes start at Data.GEM_FIRST and are checked only when a new stack is
		// created.
		if (item.ItemType == Item.TYPE_GEM && !CCollection.GemCollect[id - Data.GEM_FIRST])
		{
			CCollection.GemCollect[id - Data.GEM_FIRST] = true;
			CCollection.GemCollectCount++;
		}
	}
}
