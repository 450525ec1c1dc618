/*
 * Runs the in-game pause screens. update reads this frame's key presses and acts on the page
 * stored in the static m_page, and paint draws the level, a panel, that page and any open box on
 * top. A pending tip or question takes every press before the page does. setCurrent changes the
 * page. The weapon page and the gem page share m_slot: choosing an open, empty slot opens the gem
 * list, and the gem chosen there is inserted into that slot of the equipped weapon, Equiping[0]. A
 * question stores an action code, and doAsk runs it only when the player confirms.
 */
package game;

import game.config.dConfig;
import game.key.CKey;

import javax.microedition.lcdui.Graphics;

import com.valvotia.sound.SoundManager;

/**
 * 游戏中的界面 (状态 20), 页面由 setCurrent 选择: 0 游戏菜单, 1 随身商店, 2 帮助, 3 设置,
 * 5 武器与宝石插槽, 6 选择宝石, 22 武器升级.
 */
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
	/**
	 * Set to true just before the game switches to the minimap state from menu item 3.
	 */
	public static boolean UIGotoMiniMap = false;
	/**
	 * The level-up page shows these two values as the attack before and after.
	 */
	public static int PreAtk = 0;
	public static int NowAtk = 0;

	public static final int PAGE_MENU = 0;
	public static final int PAGE_SHOP = 1;
	public static final int PAGE_HELP = 2;
	public static final int PAGE_SETTING = 3;
	public static final int PAGE_WEAPON = 5;
	public static final int PAGE_GEMS = 6;
	public static final int PAGE_LEVELUP = 22;

	/**
	 * update's menu cases use these indexes: 0 resumes play, 1 opens the shop, 2 the weapon page,
	 * 3 the minimap, 4 help, 5 settings, and 6 asks about going back to the main menu.
	 */
	private static final String[] MENU = { INFO.m_stingGameMenu[0], INFO.m_stingGameMenu[1], INFO.eqp, "小地图",
			INFO.m_stingGameMenu[2], INFO.m_stingGameMenu[3], INFO.m_stingGameMenu[4] };
	/**
	 * SHOP_ITEMS and SHOP_NAMES are parallel arrays. Each SHOP_ITEMS entry is also an index into
	 * MessageQQ.isBuyLevel.
	 */
	private static final byte[] SHOP_ITEMS = { MessageQQ.TYPE_BUY_WEAPON, MessageQQ.TYPE_BUY_DRUG, MessageQQ.TYPE_GET_GIFT };
	private static final String[] SHOP_NAMES = { INFO.buy + INFO.eqp, INFO.buy + "药品", "领取礼包" };

	/** 开启插槽 index 的金钱: 50, 100, 150. */
	public static final int SLOT_COST = 50;

	/**
	 * Action codes stored in m_askAction; doAsk runs the stored one only when the player confirms.
	 */
	private static final int ASK_BACKMENU = 1;
	private static final int ASK_OPEN_SLOT = 2;
	private static final int ASK_DESTROY_GEM = 3;

	/**
	 * m_index is the cursor on list pages. m_slot (0..3) is the weapon slot, and setCurrent leaves
	 * it alone so the gem page knows which slot to fill.
	 */
	public static int m_page = 0;
	public static int m_index = 0;
	public static int m_slot = 0;
	public static String m_tip = null;
	public static String m_ask = null;
	private static int m_askAction = 0;

	/**
	 * The cursor is reset because each page's list has a different length. Clearing the tip and
	 * question keeps a box from an old page from catching the next key press.
	 */
	public static void setCurrent(int page)
	{
		m_page = page;
		m_index = 0;
		m_tip = null;
		m_ask = null;
	}

	private static Item weapon()
	{
		return ItemVector.Equiping[0];
	}

	/** 物品栏中的第 n 颗宝石, 没有则为 null. */
	private static Item gemAt(int n)
	{
		for (int i = 0; i < ItemVector.UseItemVector.size(); i++)
		{
			Item item = (Item) ItemVector.UseItemVector.elementAt(i);
			// n-- compares before it decrements. With n = 1, the first gem brings n to 0 and the
			// second gem is returned.
			if (item.ItemType == Item.TYPE_GEM && n-- == 0)
				return item;
		}
		return null;
	}

	private static int gemCount()
	{
		int n = 0;
		// Each call to gemAt scans from the start of the inventory, so this count takes one pass
		// per gem plus one.
		while (gemAt(n) != null)
			n++;
		return n;
	}

	private static void updateTotals()
	{
		// The order matters: AddProperties is summed first, and the hero's final values are then
		// built from it.
		ItemVector.CalAddProperties();
		CGame.m_hero.CalFinalProperty();
	}

	/** 上下键在 count 项中移动 m_index. */
	private static void moveIndex(int count)
	{
		// Adding count - 1 keeps the modulo result non-negative. With 7 items, pressing up at
		// index 0 gives 6. count is the list length used as the divisor.
		if (CKey.isKeyPressed(CKey.GK_UP))
			m_index = (m_index + count - 1) % count;
		else if (CKey.isKeyPressed(CKey.GK_DOWN))
			m_index = (m_index + 1) % count;
	}

	public static void update()
	{
		// The mask covers both bits, so either the left soft key or fire counts as confirm.
		boolean ok = CKey.isKeyPressed(CKey.GK_LEFT_SOFT | CKey.GK_FIRE);
		boolean back = CKey.isKeyPressed(CKey.GK_RIGHT_SOFT);
		// An open tip takes this frame's input. Confirm or back only closes it, and the page
		// reacts from the next frame on.
		if (m_tip != null)
		{
			if (ok || back)
				m_tip = null;
			return;
		}
		if (m_ask != null)
		{
			// doAsk runs before the question closes, so a tip it sets (for example, not enough
			// money) is shown on the next frame.
			if (ok)
				doAsk();
			if (ok || back)
				m_ask = null;
			return;
		}
		switch (m_page)
		{
			case PAGE_MENU:
				moveIndex(MENU.length);
				// && binds tighter than ||, so play resumes on back, or on confirm with item 0
				// selected.
				if (back || ok && m_index == 0)
					CGame.setGameState(CGame.ST_PLAY);
				else if (ok)
				{
					switch (m_index)
					{
						case 1:
							setCurrent(PAGE_SHOP);
							break;
						case 2:
							setCurrent(PAGE_WEAPON);
							break;
						case 3:
							UIGotoMiniMap = true;
							CGame.setGameState(CGame.ST_MINIMAP);
							break;
						case 4:
							setCurrent(PAGE_HELP);
							break;
						case 5:
							setCurrent(PAGE_SETTING);
							break;
						case 6:
							ask(INFO.backmenu, ASK_BACKMENU);
							break;
					}
				}
				break;
			case PAGE_SHOP:
				moveIndex(SHOP_ITEMS.length);
				if (ok)
				{
					byte item = SHOP_ITEMS[m_index];
					// The gift passes the opposite of its bought flag; the two purchases always
					// pass true.
					MessageQQ.into_Message(item, item == MessageQQ.TYPE_GET_GIFT ? !MessageQQ.isBuyLevel[item] : true);
				}
				else if (back)
					setCurrent(PAGE_MENU);
				break;
			case PAGE_HELP:
				if (ok || back)
					setCurrent(PAGE_MENU);
				break;
			case PAGE_SETTING:
				if (ok)
					CGame.setSound(!SoundManager.m_isMusicOn);
				else if (back)
					setCurrent(PAGE_MENU);
				break;
			case PAGE_WEAPON:
				// Wraps over the four slots. Adding 3 modulo 4 moves up one slot without going
				// negative.
				if (CKey.isKeyPressed(CKey.GK_UP))
					m_slot = (m_slot + 3) % 4;
				else if (CKey.isKeyPressed(CKey.GK_DOWN))
					m_slot = (m_slot + 1) % 4;
				else if (ok)
					selectSlot();
				else if (back)
					setCurrent(PAGE_MENU);
				break;
			case PAGE_GEMS:
				moveIndex(gemCount());
				if (ok)
				{
					Item gem = gemAt(m_index);
					// The gem goes into the slot chosen on the weapon page. One gem is taken from
					// the stack only when the insert succeeds, and a stack that reaches zero
					// leaves the inventory.
					if (weapon().InsertAGem(m_slot, gem))
					{
						if (--gem.Num <= 0)
							ItemVector.UseItemVector.removeElement(gem);
						updateTotals();
					}
					// The gem page returns to the weapon page whether or not the insert succeeded.
					setCurrent(PAGE_WEAPON);
				}
				else if (back)
					setCurrent(PAGE_WEAPON);
				break;
			case PAGE_LEVELUP:
				if (ok || back)
					CGame.setGameState(CGame.ST_PLAY);
				break;
		}
	}

	private static void ask(String str, int action)
	{
		m_ask = str;
		m_askAction = action;
	}

	/** 武器页上确定: 开启插槽, 镶嵌或摧毁宝石. */
	private static void selectSlot()
	{
		Item w = weapon();
		if (!w.Slots[m_slot])
		{
			// Slot 3 cannot be opened here. The others must be opened in order, so slot 2 needs
			// slot 1 open first. The asked price is SLOT_COST × (slot + 1): 50 for slot 0, 150 for
			// slot 2.
			if (m_slot == 3)
				m_tip = INFO.bao3;
			else if (m_slot > 0 && !w.Slots[m_slot - 1])
				m_tip = INFO.bao4;
			else
				ask(INFO.canopen + (m_slot + 1) + INFO.ji2 + INFO.ji3 + SLOT_COST * (m_slot + 1) + INFO.jin, ASK_OPEN_SLOT);
		}
		else if (w.Gems[m_slot] == null)
		{
			// With no gems in the inventory a tip is shown, so the gem page never opens on an
			// empty list.
			if (gemCount() == 0)
				m_tip = INFO.bao1;
			else
				setCurrent(PAGE_GEMS);
		}
		else
			ask(INFO.bao2, ASK_DESTROY_GEM);
	}

	private static void doAsk()
	{
		switch (m_askAction)
		{
			case ASK_BACKMENU:
				CGame.setGameState(CGame.ST_MAIN_MENU);
				break;
			case ASK_OPEN_SLOT:
				// The cost is worked out from m_slot the same way as in the question text. Money
				// is taken only when CreateSlot returns true.
				int cost = SLOT_COST * (m_slot + 1);
				if (CGame.m_hero.Money < cost)
					m_tip = INFO.money + "不足";
				else if (weapon().CreateSlot(m_slot))
					CGame.m_hero.Money -= cost;
				break;
			case ASK_DESTROY_GEM:
				// Totals are recomputed only when the gem was actually removed.
				if (weapon().DeleteAGem(m_slot))
					updateTotals();
				break;
		}
	}

	// ------------------------------------------------------------------ 绘制
	private static final int LINE_H = dConfig.SF_HEIGHT + 6;

	private static void text(Graphics g, String str, int x, int y, int anchor, int color)
	{
		// All text uses the small font, with black as the second color.
		CTools.afficheSmall(g, str, x, y, anchor, color, 0x000000);
	}

	private static void title(Graphics g, String str)
	{
		// x = 200 is the fixed horizontal centre used by every centred text.
		text(g, str, 200, 8, Graphics.TOP | Graphics.HCENTER, 0xFFFF00);
	}

	private static void list(Graphics g, String[] items, int y)
	{
		for (int i = 0; i < items.length; i++)
		{
			// Rows are LINE_H apart; the selected row is yellow and the others grey.
			text(g, items[i], 200, y + i * LINE_H, Graphics.TOP | Graphics.HCENTER, i == m_index ? 0xFFFF00 : 0xA0A0A0);
		}
	}

	public static void paint(Graphics g)
	{
		// Drawing order: the level, then a dark panel inset 20 px at the sides and 4 px top and
		// bottom, then the page, then any tip or question box on top of it.
		CGame.paintLevel(g);
		g.setColor(0x101028);
		g.fillRect(20, 4, CGame.SCREEN_W - 40, CGame.SCREEN_H - 8);
		Item w = weapon();
		// The soft-key labels default to OK and back. The shop changes the left label to buy, help
		// hides the left key, and level-up hides the right key.
		String left = INFO.ok, right = INFO.back;
		switch (m_page)
		{
			case PAGE_MENU:
				list(g, MENU, 30);
				break;
			case PAGE_SHOP:
				title(g, INFO.m_stingGameMenu[1]);
				String[] names = new String[SHOP_ITEMS.length];
				for (int i = 0; i < names.length; i++)
				{
					// Items already bought get the hadbuy label added to their name.
					names[i] = SHOP_NAMES[i] + (MessageQQ.isBuyLevel[SHOP_ITEMS[i]] ? " " + INFO.hadbuy : "");
				}
				list(g, names, 60);
				left = INFO.buy;
				break;
			case PAGE_HELP:
				title(g, INFO.m_stingGameMenu[2]);
				for (int i = 0; i < INFO.LoadHintString.length; i++)
				{
					text(g, INFO.LoadHintString[i], 40, 34 + i * (dConfig.SF_HEIGHT + 2), Graphics.TOP | Graphics.LEFT, 0xFFFFFF);
				}
				left = null;
				break;
			case PAGE_SETTING:
				title(g, INFO.m_stingGameMenu[3]);
				text(g, INFO.openmusic, 200, 90, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
				text(g, SoundManager.m_isMusicOn ? "开" : "关", 200, 120, Graphics.TOP | Graphics.HCENTER, 0xFFFF00);
				break;
			case PAGE_WEAPON:
				text(g, w.GetStringInfo(0), 200, 8, Graphics.TOP | Graphics.HCENTER, w.GetEquipTxtColor());
				// Experience is shown against EquipLv × 10, so a level-3 weapon shows x/30.
				text(g, INFO.lev + w.EquipLv + "  " + INFO.EXP + w.EquipExp + "/" + w.EquipLv * 10 + "  " + INFO.money + CGame.m_hero.Money, 40, 34, Graphics.TOP | Graphics.LEFT, 0xFFFFFF);
				text(g, INFO.ATT + w.ItemProperty[Item.PRO_ATK] + " " + INFO.DEF + w.ItemProperty[Item.PRO_DFS] + " " + INFO.HP + w.ItemProperty[Item.PRO_MAXHP] + " " + INFO.MP + w.ItemProperty[Item.PRO_MAXMP] + " 暴击" + w.ItemProperty[Item.PRO_CRIP], 40, 34 + LINE_H, Graphics.TOP | Graphics.LEFT, 0xFFFFFF);
				for (int i = 0; i < 4; i++)
				{
					// Each slot line reads "not opened", "empty" or the gem's name, in that order
					// of checks.
					String s = !w.Slots[i] ? INFO.nokai : w.Gems[i] == null ? INFO.kong : w.Gems[i].GetStringInfo(0);
					text(g, (i + 1) + INFO.ji2 + " " + s, 60, 40 + LINE_H * (i + 2), Graphics.TOP | Graphics.LEFT, i == m_slot ? 0xFFFF00 : 0xA0A0A0);
				}
				break;
			case PAGE_GEMS:
				title(g, INFO.eqp + (m_slot + 1) + INFO.ji2);
				// The gem list is rebuilt on every paint from gemCount and gemAt, so it always
				// matches the inventory.
				String[] gems = new String[gemCount()];
				for (int i = 0; i < gems.length; i++)
				{
					Item gem = gemAt(i);
					gems[i] = gem.GetStringInfo(0) + " x" + gem.Num;
				}
				list(g, gems, 34);
				break;
			case PAGE_LEVELUP:
				// Shows the level change from EquipLv - 1 to EquipLv. The baoshi line appears only
				// from level 10 up.
				text(g, w.GetStringInfo(0) + " " + INFO.lev + (w.EquipLv - 1) + INFO.lev2 + w.EquipLv, 200, 60, Graphics.TOP | Graphics.HCENTER, w.GetEquipTxtColor());
				text(g, INFO.ATT + PreAtk + " → " + NowAtk, 200, 100, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
				if (w.EquipLv >= 10)
					text(g, INFO.baoshi, 200, 140, Graphics.TOP | Graphics.HCENTER, 0xFFFF00);
				right = null;
				break;
		}
		if (m_tip != null || m_ask != null)
		{
			g.setColor(0x000000);
			g.fillRect(30, 80, CGame.SCREEN_W - 60, 70);
			g.setColor(0xFFFFFF);
			g.drawRect(30, 80, CGame.SCREEN_W - 61, 69);
			text(g, m_tip != null ? m_tip : m_ask, 200, 105, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
			// A question shows yes and no; a tip shows only the OK label.
			left = m_ask != null ? INFO.yes1 : INFO.ok;
			right = m_ask != null ? INFO.no1 : null;
		}
		CGame.drawSoftKeys(g, left, right);
	}
}
