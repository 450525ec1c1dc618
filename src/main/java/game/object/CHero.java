/*
 * Runs the player actor. update runs once per tick: it counts down invincibility and the floating
 * texts, handles death and revival, then turns held and pressed keys into walking, jumping or
 * attacking before doPhysics. Damage goes through beAttack into FinalHeroProperty. adjustHPMP
 * writes HP and MP back into the base array minus the equipment bonus, so CalFinalProperty can
 * rebuild the final values without losing damage already taken. Key frames of the attack animation
 * call hitActors, which damages live actors.
 */
package game.object;

import game.CGame;
import game.CTools;
import game.DynamicDigital;
import game.Item;
import game.ItemVector;
import game.key.CKey;
import game.pak.Camera;
import game.sound.SoundManager;

import javax.microedition.lcdui.Graphics;

import com.valvotia.mdl.map.MapDraw;

/**
 * The hero: left/right walk, up jumps, fire attacks. m_actorProperty holds the base values (Item.PRO_*),
 * FinalHeroProperty the values with ItemVector.AddProperties; HP and MP are spent on the final values.
 */
public class CHero extends CObject
{
	public static final int ST_STAND = 0, ST_WALK = 1, ST_AIR = 2, ST_ATTACK = 3, ST_HURT = 4, ST_DIE = 5;
	public static final int ACT_STAND = 0, ACT_WALK = 1, ACT_JUMP = 2, ACT_FALL = 3, ACT_ATTACK = 4, ACT_HURT = 5, ACT_DIE = 6;
	/**
	 * Speeds are pixels << 8: walking moves 4 px per tick and a jump starts at 10 px upward. The
	 * times are in ticks.
	 */
	public static final int WALK_SPEED = 4 << 8, JUMP_SPEED = -10 << 8, INVINCIBLE_TIME = 30, BONUS_TIME = 30;
	private static final int[] BONUS_COLORS = { 0xFFFF00, 0x00FF00, 0xFF4040, 0x40FFFF };
	public static int Attack_Type = 0;
	public int[] FinalHeroProperty = new int[14];
	public int Money = 0;
	public boolean keyFrameHurt = false;
	private boolean m_bDeathShown = false;
	private String[] m_bonusText = new String[4];
	private int[] m_bonusTime = new int[4];
	private int[] m_bonusColor = new int[4];

	public CHero()
	{
		// These are base stats; CalFinalProperty adds the current equipment bonuses.
		m_actorProperty[Item.PRO_HP] = m_actorProperty[Item.PRO_MAXHP] = 120;
		m_actorProperty[Item.PRO_MP] = m_actorProperty[Item.PRO_MAXMP] = 40;
		m_actorProperty[Item.PRO_ATK] = 30;
		m_actorProperty[Item.PRO_DFS] = 3;
		CalFinalProperty();
	}

	/** Stands the hero at the level's hero actor (class, start, parameters). */
	public void enterLevel(short[] info)
	{
		m_info = info;
		// Level coordinates are shifted << 8 into the fixed-point position.
		initClass(info[MapDraw.INFO_CLASS], info[MapDraw.INFO_X] << 8, info[MapDraw.INFO_Y] << 8, info[MapDraw.INFO_LEFT] != 0);
		initPhy();
		initSurroundingPro();
		m_phyAttrib = PHY_GRAVITY | PHY_MAP;
		keyFrameHurt = false;
		m_invincible = 0;
		// Flags are cleared so hit or dying flags from the previous level do not carry over.
		m_flags = 0;
		setState(ST_STAND);
		setAnimAction(ACT_STAND);
		droptoGround();
	}

	/** Takes damage less the defence (at least 1) unless invincible or the damage is none; true when hurt. */
	public boolean beAttack(int damage)
	{
		if (damage <= 0 || m_invincible > 0 || m_currentState == ST_DIE)
			return false;
		// Damage 20 against defence 3 deals 17; damage 2 against defence 3 still deals 1.
		int d = Math.max(1, damage - FinalHeroProperty[Item.PRO_DFS]);
		FinalHeroProperty[Item.PRO_HP] -= d;
		adjustHPMP();
		// For the next 30 ticks, further calls return false, and paint makes the hero blink.
		m_invincible = INVINCIBLE_TIME;
		DynamicDigital.CreateDDEffect(DynamicDigital.DDEffect_Type0, d, (m_x >> 8) - Camera.cameraBox[0] - 6, (m_y >> 8) - 60 - Camera.cameraBox[1], 1, 0);
		return true;
	}

	/** Keeps HP and MP within 0 and their maximum and the base values in step with them. */
	public void adjustHPMP()
	{
		int[] p = FinalHeroProperty;
		// Clamps to the range 0..max, so HP 130 with a maximum of 120 becomes 120.
		p[Item.PRO_HP] = Math.max(0, Math.min(p[Item.PRO_HP], p[Item.PRO_MAXHP]));
		p[Item.PRO_MP] = Math.max(0, Math.min(p[Item.PRO_MP], p[Item.PRO_MAXMP]));
		// The base stores the final value minus the bonus. Final HP 100 with a +20 bonus stores
		// 80, which CalFinalProperty turns back into 100.
		m_actorProperty[Item.PRO_HP] = (short) (p[Item.PRO_HP] - ItemVector.AddProperties[Item.PRO_HP]);
		m_actorProperty[Item.PRO_MP] = (short) (p[Item.PRO_MP] - ItemVector.AddProperties[Item.PRO_MP]);
	}

	public void CalFinalProperty()
	{
		for (int i = 0; i < FinalHeroProperty.length; i++)
			FinalHeroProperty[i] = m_actorProperty[i] + ItemVector.AddProperties[i];
		adjustHPMP();
	}

	/** A short text rising over the hero; color indexes yellow, green, red, cyan. */
	public void addBonusShow(int type, String str, byte color)
	{
		int slot = 0;
		// Takes the slot with the least time left (a free slot has 0); on a tie the lower index
		// wins.
		for (int i = 1; i < m_bonusTime.length; i++)
			if (m_bonusTime[i] < m_bonusTime[slot])
				slot = i;
		m_bonusText[slot] = str;
		m_bonusTime[slot] = BONUS_TIME;
		m_bonusColor[slot] = BONUS_COLORS[color];
	}

	public boolean update()
	{
		super.update();
		if (m_invincible > 0)
			m_invincible--;
		for (int i = 0; i < m_bonusTime.length; i++)
			if (m_bonusTime[i] > 0)
				m_bonusTime[i]--;
		if (m_currentState == ST_DIE)
		{
			if (m_actorProperty[Item.PRO_HP] > 0)
			{
				// a life was given back
				CalFinalProperty();
				m_bDeathShown = false;
				clearFlag(1 << 30 | 1 << 21);
				m_invincible = INVINCIBLE_TIME;
				setState(ST_STAND);
				setAnimAction(ACT_STAND);
			}
			else if (aniPlayer.testAniPlayFlag(4) && !m_bDeathShown)
			{
				// m_bDeathShown makes sure CGame.heroDie is called only once per death.
				m_bDeathShown = true;
				CGame.heroDie();
			}
			return true;
		}
		adjustHPMP();
		if (FinalHeroProperty[Item.PRO_HP] <= 0)
		{
			// Entering death sets the dying flag and stops horizontal speed. Physics still runs,
			// so the body keeps falling.
			setState(ST_DIE);
			setFlag(1 << 30 | 1 << 21);
			setAnimAction(ACT_DIE);
			m_vX = 0;
			doPhysics();
			return true;
		}
		// The hit flag is cleared on every living tick.
		clearFlag(1 << 30 | 1 << 20);
		if (keyFrameHurt)
		{
			keyFrameHurt = false;
			setState(ST_HURT);
			setAnimAction(ACT_HURT);
			// Knockback goes against the facing: facing right gives (-1 × 2) << 8 = -512.
			m_vX = -m_faceDir * 2 << 8;
		}
		// -1 for left, 1 for right, and 0 when neither or both are held.
		int dir = (CKey.isKeyHold(CKey.GK_RIGHT) ? 1 : 0) - (CKey.isKeyHold(CKey.GK_LEFT) ? 1 : 0);
		switch (m_currentState)
		{
			case ST_HURT:
				if (aniPlayer.testAniPlayFlag(4))
					setState(ST_STAND);
				break;
			case ST_ATTACK:
				if (m_bOnGround)
					m_vX = 0;
				if (isAttackKeyFrame())
					hitActors();
				if (aniPlayer.testAniPlayFlag(4))
					setState(ST_STAND);
				break;
			default:
				// Fire is checked first, and break skips jump and walk input on the tick an attack
				// starts.
				if (CKey.isKeyPressed(CKey.GK_FIRE))
				{
					setState(ST_ATTACK);
					setAnimAction(ACT_ATTACK);
					if (m_bOnGround)
						m_vX = 0;
					if (SoundManager.bPlayMusic)
						SoundManager.playMusic(SoundManager.MUSIC_jian);
					break;
				}
				if (CKey.isKeyPressed(CKey.GK_UP) && m_bOnGround)
				{
					m_vY = JUMP_SPEED;
					m_bOnGround = false;
				}
				m_vX = dir * WALK_SPEED;
				if (dir != 0)
					m_faceDir = dir;
		}
		doPhysics();
		// Only stand, walk and air are set again from the physics result. Attack and hurt keep
		// their state until animation flag 4.
		if (m_currentState <= ST_AIR)
		{
			int state = !m_bOnGround ? ST_AIR : dir != 0 ? ST_WALK : ST_STAND;
			// A negative vertical speed means jumping, otherwise falling. The action is set only
			// when it changes, so the animation does not restart.
			int act = state == ST_AIR ? (m_vY < 0 ? ACT_JUMP : ACT_FALL) : state == ST_WALK ? ACT_WALK : ACT_STAND;
			setState(state);
			if (act != m_actionID)
				setAnimAction(act);
		}
		return true;
	}

	/** The attack box hurts each actor with HP it meets by the attack less the actor's defence (at least 1). */
	private void hitActors()
	{
		// The hero's attack box (type 2) is tested against each actor's body box (type 1). Actors
		// with no HP or still in m_invincibleTime are skipped. The hit flag gives the target 8
		// ticks of invincibility through checkInvincible.
		getActorBoxInfo(2, s_colBox1);
		for (int id = CGame.activeActorsListHead; id != -1; id = CGame.nextActorShellID[id])
		{
			CObject a = CGame.m_actorShells[id];
			if (a.m_actorProperty[Item.PRO_HP] <= 0 || a.m_invincibleTime > 0)
				continue;
			a.getActorBoxInfo(1, s_colBox2);
			if (!CTools.isIntersecting(s_colBox1, s_colBox2))
				continue;
			// ATK 30 against defence 5 deals 25, and never less than 1.
			int d = Math.max(1, FinalHeroProperty[Item.PRO_ATK] - a.m_actorProperty[Item.PRO_DFS]);
			a.m_actorProperty[Item.PRO_HP] -= d;
			a.setFlag(1 << 30 | 1 << 20);
			DynamicDigital.CreateDDEffect(DynamicDigital.DDEffect_Type0, d, (a.m_x >> 8) - Camera.cameraBox[0] - 6, s_colBox2[1] - 18 - Camera.cameraBox[1], 0, 0);
		}
	}

	public void paint(Graphics g)
	{
		// While invincible, the sprite is hidden on ticks when bit 2 of the counter is set, which
		// makes it blink. A dying hero is always drawn.
		if ((m_invincible & 2) == 0 || m_currentState == ST_DIE)
			super.paint(g);
		int x = (m_x >> 8) - Camera.cameraBox[0], y = (m_y >> 8) - Camera.cameraBox[1] - 48;
		for (int i = 0; i < m_bonusTime.length; i++)
			if (m_bonusTime[i] > 0)
				CTools.afficheSmall(g, m_bonusText[i], x, y - (BONUS_TIME - m_bonusTime[i]) - i * 18, Graphics.BOTTOM | Graphics.HCENTER, m_bonusColor[i], 0x000000);
	}
}
