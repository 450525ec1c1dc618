/*
 * Represents one inventory item built from the Data tables by type and ID: equipment, usable
 * goods, or goods turned into a gem because of its name. CreateItemByID sets the type and ID and
 * then calls SetAllProperty, which copies the stat row and animation ID from the matching table.
 * Equipment levels up through AddWPExp, which raises attack, refreshes the hero's stats and
 * switches to the level-up page. Up to four gem slots are kept; InsertAGem adds a gem's stats onto
 * this item and DeleteAGem subtracts them, so ItemProperty always includes the slotted gems.
 */
package game;

import com.valvotia.ui.Data;

import game.object.CObject;

public class Item {
	/**
	 * Only the equip and use-item types are set by CreateItemByID; the gem type is set by
	 * SetAllProperty, and the quest type by nothing shown.
	 */
	public static final byte TYPE_EQUIP = 0;
	public static final byte TYPE_USEITEM = 1;
	public static final byte TYPE_GEM = 2;
	public static final byte TYPE_QUEST = 3;

	/**
	 * Indices into ItemProperty; PRO_TOTAL is 14 but only indices 0 to 11 are named.
	 */
	public static final byte PRO_HP = 0; // HP
	public static final byte PRO_MAXHP = 1; // MAX HP
	public static final byte PRO_MP = 2; // MP
	public static final byte PRO_MAXMP = 3; // MAXMP
	public static final byte PRO_ATK = 4; // 攻击力
	public static final byte PRO_DFS = 5; // 防御力
	public static final byte PRO_CRIP = 6; // 暴击概率
	public static final byte PRO_CRID = 7; // 暴击倍率
	public static final byte PRO_VAMP = 8; // 吸血
	public static final byte PRO_MAGIC = 9; // 魔法倍率
	public static final byte PRO_MONEY = 10; // 物品价格
	public static final byte PRO_EXP = 11; // 物品经验
	public static final byte PRO_TOTAL = 14; // 物品属性总数

	/**
	 * Picked by column 8 of EQUIP_INFO, so that column must hold 0, 1 or 2.
	 */
	public static int[] TxtColor = { 0x00BD00, 0x40FFFF, 0xF24F00 };

	public int ItemType = TYPE_EQUIP;
	public int ItemID = 0;
	public int ItemAniID = 0;
	public int Num = 0;
	public int[] ItemProperty = new int[PRO_TOTAL];

	public boolean IsEquiped = false; // 装备状态(当前使用中)

	public int EquipExp = 0; // 当前经验
	public int EquipLv = 1; // 当前等级

	/**
	 * Gems and Slots are parallel: a gem can sit at index i only while Slots[i] is true.
	 */
	public Item[] Gems = { null, null, null, null }; // 宝石
	public boolean[] Slots = { false, false, false, false }; // 宝石插槽

	public static Item CreateItemByID(int type, int id) {
		Item item = new Item();

		// Any type other than equip is stored as a use item.
		item.ItemType = (type == TYPE_EQUIP) ? TYPE_EQUIP : TYPE_USEITEM;
		item.ItemID = id;
		// Runs after type and ID are set, because it reads the tables by both.
		item.SetAllProperty();
		item.Num = 1;
		return item;
	}

	public void SetAllProperty() {
		int i = 0;

		if (ItemType == TYPE_EQUIP) {
			// Copies PRO_TOTAL - 2 = 12 values, so indices 12 and 13 stay as they were.
			for (i = 0; i < PRO_TOTAL - 2; i++) {
				ItemProperty[i] = Data.EQUIP_AFFECTED_PROPERTY[ItemID][i];
			}
			ItemAniID = Data.EQUIP_INFO[ItemID][0];
		}
		else {
			for (i = 0; i < PRO_TOTAL - 2; i++) {
				ItemProperty[i] = Data.GOODS_AFFECTED_PROPERTY[ItemID][i];
			}
			ItemAniID = Data.GOODS_INFO[ItemID][0];
			// 名称以"石"结尾的物品视为宝石
			if (GetStringInfo(0).endsWith("石"))
				this.ItemType = TYPE_GEM;
		}
	}

	
	public void AddWPExp(int exp) {
		// Level 10 is the cap; experience is held at zero from then on.
		if (EquipLv >= 10) {
			EquipExp = 0;
		}
		else {
			EquipExp += exp;
			// One level at most per call; for example level 3 with 25 experience plus 8 gives 33 ≥
			// 30, leaving 3 at level 4.
			if (EquipExp >= EquipLv * 10) {
				EquipExp -= EquipLv * 10;
				EquipLv++;
				// Attack before and after the +5 is saved for the level-up page.
				GameUI.PreAtk = ItemProperty[PRO_ATK];
				ItemProperty[PRO_ATK] += 5;
				GameUI.NowAtk = ItemProperty[PRO_ATK];

				// Item bonuses are totaled before the hero's final stats are computed from them.
				ItemVector.CalAddProperties();
				CGame.m_hero.CalFinalProperty();
				CObject.allocActor(CGame.m_hero.getActorInfo(0x400F),
						CGame.m_hero.m_x, CGame.m_hero.m_y - 12288,
						false).setAnimAction(18);

				CGame.setGameState(CGame.ST_GAMEUI);
				GameUI.setCurrent(GameUI.PAGE_LEVELUP);
			}
			// The entry check kept the level below 10, so this runs only in the call that reaches
			// level 10.
			if (EquipLv >= 10) {
				CGame.m_hero.addBonusShow(0, INFO.baoshi, (byte) 0);
				Slots[3] = true;
			}
		}
	}

	/**
	 * Returns false if the slot is already open; an index outside 0 to 3 throws.
	 */
	public boolean CreateSlot(int index) {
		boolean ret = true;
		if (Slots[index])
			ret = false;
		else
			Slots[index] = true;
		return ret;
	}

	public boolean InsertAGem(int index, Item gem) {
		boolean ret = false;
		if (Slots[index] && Gems[index] == null) {

			// A new gem is built from the ID, so the object passed in is not stored.
			Gems[index] = CreateItemByID(TYPE_USEITEM, gem.ItemID);
			Gems[index].SetAllProperty();

			for (int i = 0; i < PRO_TOTAL; i++) {
				ItemProperty[i] += Gems[index].ItemProperty[i];
			}
			ret = true;
		}
		return ret;
	}

	public boolean DeleteAGem(int index) {
		boolean ret = false;
		if (Slots[index] && Gems[index] != null) {
			// Subtracts exactly what InsertAGem added, leaving any other changes, such as level-up
			// attack, in place.
			for (int i = 0; i < PRO_TOTAL; i++) {
				ItemProperty[i] -= Gems[index].ItemProperty[i];
			}
			Gems[index] = null;
			ret = true;
		}
		return ret;
	}

	public int GetEquipTxtColor() {
		return TxtColor[Data.EQUIP_INFO[ItemID][8]];
	}

	public String GetStringInfo(int index) {
		// Stays empty if the type matches neither table.
		String str = "";

		if (ItemType == TYPE_EQUIP) {
			str = Data.STR_EQUIP_NAMES[ItemID][index];
		}

		else if (ItemType == TYPE_USEITEM || ItemType == TYPE_GEM
				|| ItemType == TYPE_QUEST) {
			str = Data.STR_GOODS_NAMES[ItemID][index];
		}

		return str;
	}
}
