package game.object;

import game.CGame;
import game.CTools;
import game.INFO;
import game.Item;
import game.ItemVector;
import game.res.ResLoader;

import com.valvotia.mdl.map.MapDraw;

/**
 * Level things that are not enemies. AI 1: a pickup (money HowManyMoney, soul experience SoulExp
 * for the equipped weapon, an item ITEM_Type/ITEM_Id or, placed in a level, its parameters 15 and
 * 16) that flies with its speed, lands and is taken when the hero touches it. AI 3: a level exit
 * to the level in parameter 15. AI 5: a save point (CGame.saveAtPoint). AI 6 and 7: a boss's
 * emitter that flies and hurts the hero by m_actorProperty[Item.PRO_ATK].
 */
public class CElementor extends CObject
{
	public static boolean IsLockInCameraHint = false;
	public static boolean[] OpenDoorRec = new boolean[16];
	public static int GateProcess = 0;
	public static int[] CandySelledRecord = new int[4];
	public static int CurrentCameraLock = 0;
	public int HowManyMoney = 0;
	public int SoulExp = 0;
	/** -1: no item */
	public int ITEM_Type = -1;
	public int ITEM_Id = 0;
	public int note1 = 0;
	public int note2 = 0;
	private boolean m_bTouching = false;

	public void initialize()
	{
		if (testClasssFlag(8))
		{
			initPhy();
			m_phyAttrib |= PHY_GRAVITY | PHY_MAP;
		}
		super.initialize();
	}

	public boolean update()
	{
		super.update();
		int ai = ResLoader.classAIIDs[m_classID];
		switch (ai)
		{
			case 1:
				doPhysics();
				if (m_bOnGround)
				{
					m_vX = 0;
					if (testColliding(CGame.m_hero))
						pickUp();
				}
				break;
			case 3:
			case 5:
				boolean touch = testColliding(CGame.m_hero);
				if (touch && !m_bTouching)
				{
					if (ai == 5)
						CGame.saveAtPoint();
					else
						CGame.onLevelExit(getActorInfo(1 << 14 | 15));
				}
				m_bTouching = touch;
				break;
			case 6:
			case 7:
				// 头目的发射物: 6 火球竖直落下; 7 虚空球, 第 note1 波 (note1 + 3 个) 的第 note2 个, 向四周飞出
				if (ai == 6)
					m_y += 4 << 8;
				else
				{
					int a = note2 * 256 / (note1 + 3) + note1 * 16;
					m_x += CTools.lenSin(3 << 8, a + 64);
					m_y += CTools.lenSin(3 << 8, a);
				}
				if (testColliding(CGame.m_hero) && CGame.m_hero.beAttack(m_actorProperty[Item.PRO_ATK]))
				{
					CGame.m_hero.keyFrameHurt = true;
					die(false);
				}
				else if (isRemote(4, 4) || MapDraw.mapRes.getTilePhyEnv(m_x >> 12, m_y >> 12) == MapDraw.ENV_SOLID)
					die(false);
				break;
		}
		return true;
	}

	private void pickUp()
	{
		CHero hero = CGame.m_hero;
		if (HowManyMoney > 0)
		{
			hero.Money += HowManyMoney;
			hero.addBonusShow(0, INFO.money + "+" + HowManyMoney, (byte) 0);
		}
		if (SoulExp > 0 && ItemVector.Equiping[0] != null)
			ItemVector.Equiping[0].AddWPExp(SoulExp);
		if (m_info != null && m_info.length > MapDraw.INFO_PARAMS + 1)
		{
			// 关卡里放置的物品: 参数 15, 16 为物品类型与编号
			ITEM_Type = getActorInfo(1 << 14 | 15);
			ITEM_Id = getActorInfo(1 << 14 | 16);
		}
		if (ITEM_Type >= 0)
			ItemVector.InsertItemIntoVector(ITEM_Type, ITEM_Id, 1);
		die(false);
	}
}
