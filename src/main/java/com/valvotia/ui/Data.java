/*
 * Static tables for equipment and goods. The three equipment tables share one row index per
 * weapon. The goods tables are sized GOODS_COUNT and filled by the static block, which names the
 * potions, scroll and box, builds the gem rows from grade and kind, and names item 57.
 */
package com.valvotia.ui;

import game.INFO;
import game.Item;

/**
 * 道具与角色数据表. 属性列按 Item.PRO_* 排列 (HP, MAXHP, MP, MAXMP, ATK, DFS, CRIP, CRID, VAMP,
 * MAGIC, MONEY, EXP).
 */
public class Data
{
	/**
	 * 角色属性公式 [行][属性][0..3]: 属性 = c0*lv^3/100 + c1*lv^2/100 + c2*lv/100 + c3/100,
	 * 行由角色信息 16413 选择: 0 普通, 1 精英, 2 头目.
	 */
	public static short[][][] ROLE_FORMULA_PARAM = {
		{ { 0, 200, 1000, 3000 }, {}, {}, {}, { 0, 0, 300, 500 }, { 0, 0, 100, 0 } },
		{ { 10, 400, 2000, 6000 }, {}, {}, {}, { 0, 10, 400, 800 }, { 0, 0, 200, 200 } },
		{ { 50, 2000, 10000, 30000 }, {}, {}, {}, { 0, 20, 600, 1500 }, { 0, 0, 300, 500 } },
	};

	/**
	 * 装备: 0 动画帧, 1 类型 (0 武器, 1 时装), 2 初始等级, 3 价格, 4-7 不用, 8 名字颜色 (Item.TxtColor).
	 * 十把武器, 与 CCollection.WponCollect 对应.
	 */
	public static short[][] EQUIP_INFO = {
		{ 0, 0, 1, 100, 0, 0, 0, 0, 0 },
		{ 1, 0, 1, 300, 0, 0, 0, 0, 0 },
		{ 2, 0, 1, 600, 0, 0, 0, 0, 0 },
		{ 3, 0, 1, 1000, 0, 0, 0, 0, 0 },
		{ 4, 0, 1, 1500, 0, 0, 0, 0, 1 },
		{ 5, 0, 1, 2100, 0, 0, 0, 0, 1 },
		{ 6, 0, 1, 2800, 0, 0, 0, 0, 1 },
		{ 7, 0, 1, 3600, 0, 0, 0, 0, 1 },
		{ 8, 0, 1, 4500, 0, 0, 0, 0, 2 },
		{ 9, 0, 1, 5500, 0, 0, 0, 0, 2 },
	};
	/**
	 * Twelve property columns per weapon, in the column order given above. Column 10 (MONEY)
	 * repeats the price from EQUIP_INFO column 3, for example 100 in the first row and 5500 in the
	 * last.
	 */
	public static short[][] EQUIP_AFFECTED_PROPERTY = {
		{ 0, 0, 0, 0, 20, 0, 0, 0, 0, 0, 100, 0 },
		{ 0, 0, 0, 0, 30, 2, 0, 0, 0, 0, 300, 0 },
		{ 0, 0, 0, 0, 40, 4, 2, 0, 0, 0, 600, 0 },
		{ 0, 50, 0, 0, 55, 6, 2, 0, 0, 0, 1000, 0 },
		{ 0, 50, 0, 20, 70, 8, 4, 0, 0, 0, 1500, 0 },
		{ 0, 100, 0, 20, 90, 10, 4, 0, 0, 0, 2100, 0 },
		{ 0, 100, 0, 40, 110, 12, 6, 0, 2, 0, 2800, 0 },
		{ 0, 150, 0, 40, 130, 15, 6, 0, 2, 0, 3600, 0 },
		{ 0, 200, 0, 60, 160, 18, 8, 0, 4, 0, 4500, 0 },
		{ 0, 300, 0, 100, 200, 25, 10, 0, 5, 0, 5500, 0 },
	};
	public static String[][] STR_EQUIP_NAMES = {
		{ "铁剑" }, { "钢剑" }, { "骑士剑" }, { "银光剑" }, { "烈焰剑" },
		{ "寒冰剑" }, { "雷霆剑" }, { "暗影剑" }, { "屠魔剑" }, { "圣光巨剑" },
	};

	/**
	 * 物品 0 到 57: 0-5 药水, 6 时光卷轴, 7 究级宝石箱, 11-50 宝石 (五种各八级, 名字以"石"结尾),
	 * 57 恶魔钥匙; 其余编号不用. GOODS_INFO 列 0 为动画帧.
	 */
	public static final int GOODS_COUNT = 58;
	/**
	 * Gems fill IDs 11 to 50. IDs 8 to 10 and 51 to 56 keep an empty name and all-zero properties.
	 */
	public static final int GEM_FIRST = 11;
	public static short[][] GOODS_INFO = new short[GOODS_COUNT][1];
	public static short[][] GOODS_AFFECTED_PROPERTY = new short[GOODS_COUNT][12];
	public static String[][] STR_GOODS_NAMES = new String[GOODS_COUNT][1];

	static
	{
		String[] names = { INFO.hpyao1, INFO.hpyao2, INFO.hpyao3, INFO.mpyao1, INFO.mpyao2, INFO.mpyao3, "时光卷轴", "究级宝石箱" };
		String[] grade = { "碎裂", "微光", "明亮", "精致", "无瑕", "完美", "闪耀", "究级" };
		String[] kind = { "红宝石", "绿宝石", "蓝宝石", "黄宝石", "紫晶石" };
		// 每种宝石加的属性与每级的数值
		int[] kindPro = { Item.PRO_ATK, Item.PRO_MAXHP, Item.PRO_MAXMP, Item.PRO_DFS, Item.PRO_CRIP };
		int[] kindVal = { 5, 50, 20, 3, 2 };
		// Every goods ID gets its own ID as its animation frame and a non-null name, so the later
		// loops only overwrite entries.
		for (int i = 0; i < GOODS_COUNT; i++)
		{
			GOODS_INFO[i][0] = (short) i;
			STR_GOODS_NAMES[i][0] = i < names.length ? names[i] : "";
		}
		for (int i = 0; i < 3; i++)
		{
			// Potions 0 to 2 add 100, 300 and 500 HP; potions 3 to 5 add 50, 150 and 250 MP.
			GOODS_AFFECTED_PROPERTY[i][Item.PRO_HP] = (short) (100 + i * 200);
			GOODS_AFFECTED_PROPERTY[i + 3][Item.PRO_MP] = (short) (50 + i * 100);
		}
		for (int i = 0; i < 40; i++)
		{
			// Kind cycles fastest. For example, i = 7 gives grade 1 and kind 2, which is ID 18,
			// and it adds 20 * 2 = 40 to property kindPro[2]. The top grade adds eight times the
			// base value.
			int g = i / 5, k = i % 5;
			STR_GOODS_NAMES[GEM_FIRST + i][0] = grade[g] + kind[k];
			GOODS_AFFECTED_PROPERTY[GEM_FIRST + i][kindPro[k]] = (short) (kindVal[k] * (g + 1));
		}
		STR_GOODS_NAMES[57][0] = "恶魔钥匙";
	}
}
