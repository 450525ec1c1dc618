package game.object;

import game.CGame;
import game.CTools;
import game.Item;
import game.pak.Camera;
import game.res.ResLoader;

import javax.microedition.lcdui.Graphics;

import com.valvotia.mdl.ani.AniData;
import com.valvotia.mdl.ani.AniPlayer;
import com.valvotia.mdl.map.MapDraw;

/**
 * An actor of the level. Positions, speeds and accelerations are pixels << 8; (m_x, m_y) is the
 * actor's foot (bottom centre). Flags are words 1 << 30 | 1 << n: 19 first update, 20 was hit, 21
 * dying. Live actors sit in CGame.m_actorShells, linked from CGame.activeActorsListHead through
 * CGame.nextActorShellID.
 */
public class CObject
{
	public static final int GRAVITY = 256;
	public static final int MAX_FALL = 12 << 8;
	/** physics attributes: gravity pulls, the map blocks */
	public static final int PHY_GRAVITY = 1, PHY_MAP = 0x1000000;
	/** the hero's invincible ticks after a hit */
	public static int m_invincible = 0;
	protected static int[] s_colBox1 = new int[4];
	protected static int[] s_colBox2 = new int[4];
	private static int[] s_box3 = new int[4];
	private static int[] s_box4 = new int[4];
	private static CObject[] s_updateList = new CObject[CGame.m_actorShells.length];
	public int m_x, m_y, m_vX, m_vY, m_aX, m_aY;
	public int m_initX;
	public int m_classID;
	public int m_animationID;
	public int m_actionID;
	public int m_currentState;
	public int m_phyAttrib;
	public int m_phyEvx;
	public boolean initForcely;
	public boolean m_bBlockedBack, m_bBlockedBottomBack, m_bBlockedBottomFront, m_bBlockedFrontSolid;
	public boolean m_bOnGround;
	public short[] m_actorProperty = new short[14];
	public short[] m_parameters = new short[16];
	public AniPlayer aniPlayer;
	public int m_flags;
	public int m_faceDir = 1;
	/** ticks in which a hit actor cannot be hit again (counted by checkInvincible) */
	public int m_invincibleTime;
	/** index in CGame.m_actorShells, -1 when not live */
	public int m_shellID = -1;
	/** index of the level's actor this one was made from, -1 for actors made during play */
	public int m_levelIndex = -1;
	/** the level info: class, x, y, faces left, then the level parameters from 15 on */
	public short[] m_info;

	/** Makes a live actor of class id at (x, y); null when all shells are taken. */
	public static CObject allocActor(int id, int x, int y, boolean left)
	{
		CObject[] shells = CGame.m_actorShells;
		int shell = 0;
		while (shell < shells.length && shells[shell] != null)
			shell++;
		if (shell == shells.length)
			return null;
		int ai = ResLoader.classAIIDs[id];
		CObject o;
		if (ai == 0)
			o = new CHero();
		else if (ai == 2)
			o = new CParticle();
		else if (ai == 4 || ai == 55 || ai >= 100)
			o = new CEnemy();
		else
			o = new CElementor();
		o.initClass(id, x, y, left);
		o.m_shellID = shell;
		shells[shell] = o;
		CGame.nextActorShellID[shell] = CGame.activeActorsListHead;
		CGame.activeActorsListHead = shell;
		o.initForcely = true;
		o.initialize();
		return o;
	}

	/** Makes the level's actor i live. */
	public static CObject spawnLevelActor(int i)
	{
		short[] info = MapDraw.mapRes.actorInfos[i];
		CObject o = allocActor(info[MapDraw.INFO_CLASS], info[MapDraw.INFO_X] << 8, info[MapDraw.INFO_Y] << 8, info[MapDraw.INFO_LEFT] != 0);
		if (o != null)
		{
			o.m_levelIndex = i;
			o.m_info = info;
		}
		return o;
	}

	/** Gives the actor class id (its animation) and stands it at (x, y). */
	protected void initClass(int id, int x, int y, boolean left)
	{
		m_classID = id;
		m_animationID = ResLoader.classAnimIDs[id];
		aniPlayer = new AniPlayer(ResLoader.animations[m_animationID]);
		m_x = m_initX = x;
		m_y = y;
		m_faceDir = left ? -1 : 1;
	}

	public static void clearActors()
	{
		for (int i = 0; i < CGame.m_actorShells.length; i++)
		{
			if (CGame.m_actorShells[i] != null)
				CGame.m_actorShells[i].m_shellID = -1;
			CGame.m_actorShells[i] = null;
		}
		CGame.activeActorsListHead = -1;
	}

	/** Updates every live actor once; actors made during the pass start next frame. */
	public static void updateActors()
	{
		int n = 0;
		for (int id = CGame.activeActorsListHead; id != -1; id = CGame.nextActorShellID[id])
			s_updateList[n++] = CGame.m_actorShells[id];
		for (int i = 0; i < n; i++)
		{
			if (s_updateList[i].m_shellID >= 0)
				s_updateList[i].update();
			s_updateList[i] = null;
		}
	}

	public static void paintActors(Graphics g)
	{
		for (int id = CGame.activeActorsListHead; id != -1; id = CGame.nextActorShellID[id])
			CGame.m_actorShells[id].paint(g);
	}

	public boolean testFlag(int flag)
	{
		return (m_flags & flag & ~(1 << 30)) != 0;
	}

	public void setFlag(int flag)
	{
		m_flags |= flag & ~(1 << 30);
	}

	public void clearFlag(int flag)
	{
		m_flags &= ~(flag & ~(1 << 30));
	}

	public boolean testClasssFlag(int flag)
	{
		return (ResLoader.classFlags[m_classID] & flag) != 0;
	}

	/** index 1 << 14 | i: the i-th value of the level info (level parameters from 15 on, 0 when not given) */
	public short getActorInfo(int index)
	{
		index &= 0x3FFF;
		return m_info == null || index >= m_info.length ? 0 : m_info[index];
	}

	/** type 1 body box, 2 attack box of the current frame in level pixels {l, t, r, b}; all 0 when the frame has none */
	public void getActorBoxInfo(int type, int[] box)
	{
		getActorOppBoxInfo(type, box);
		if (box[0] != box[2])
		{
			box[0] += m_x >> 8;
			box[2] += m_x >> 8;
			box[1] += m_y >> 8;
			box[3] += m_y >> 8;
		}
	}

	/** the box relative to the foot, turned to the facing */
	public void getActorOppBoxInfo(int type, int[] box)
	{
		int f = type == 1 ? AniData.F_BODY : AniData.F_ATK;
		int l = aniPlayer.getFrameData(f), r = aniPlayer.getFrameData(f + 2);
		box[0] = m_faceDir > 0 ? l : -r;
		box[2] = m_faceDir > 0 ? r : -l;
		box[1] = aniPlayer.getFrameData(f + 1);
		box[3] = aniPlayer.getFrameData(f + 3);
		if (l == r)
			box[0] = box[1] = box[2] = box[3] = 0;
	}

	public int getFaceDir()
	{
		return m_faceDir;
	}

	public boolean isFaceTo(CObject o)
	{
		return (o.m_x - m_x) * m_faceDir >= 0;
	}

	public void setFaceTo(CObject o)
	{
		m_faceDir = o.m_x < m_x ? -1 : 1;
	}

	public void turnAround()
	{
		m_faceDir = -m_faceDir;
	}

	public void setAnimAction(int action)
	{
		m_actionID = action;
		aniPlayer.setAnimAction(action);
	}

	public boolean setState(int state)
	{
		m_currentState = state;
		return true;
	}

	public boolean setState(int state, boolean force)
	{
		return setState(state);
	}

	/** the first tick of a key frame */
	public boolean isAttackKeyFrame()
	{
		return aniPlayer.getFrameData(AniData.F_KEY) != 0 && aniPlayer.actionSequenceDuration == 0;
	}

	public int getKFDataReserve()
	{
		return aniPlayer.getFrameData(AniData.F_RESERVE);
	}

	/** Hurts the hero by m_actorProperty[Item.PRO_ATK] when the attack box meets the hero's body. */
	public void attHero()
	{
		getActorBoxInfo(2, s_box3);
		CGame.m_hero.getActorBoxInfo(1, s_box4);
		if (CTools.isIntersecting(s_box3, s_box4) && CGame.m_hero.beAttack(m_actorProperty[Item.PRO_ATK]))
		{
			CGame.m_hero.keyFrameHurt = true;
			CGame.m_hero.setFlag(1 << 30 | 1 << 20);
		}
	}

	/** body boxes meet */
	public boolean testColliding(CObject o)
	{
		getActorBoxInfo(1, s_box3);
		o.getActorBoxInfo(1, s_box4);
		return CTools.isIntersecting(s_box3, s_box4);
	}

	/**
	 * Leaves the level. die(true): made again the next time the level is entered; die(false): a
	 * level's actor is gone for good (kept in CGame.hsSaveInfo under "D" + level).
	 */
	public void die(boolean respawn)
	{
		if (m_shellID < 0)
			return;
		if (CGame.activeActorsListHead == m_shellID)
			CGame.activeActorsListHead = CGame.nextActorShellID[m_shellID];
		else
		{
			int id = CGame.activeActorsListHead;
			while (CGame.nextActorShellID[id] != m_shellID)
				id = CGame.nextActorShellID[id];
			CGame.nextActorShellID[id] = CGame.nextActorShellID[m_shellID];
		}
		CGame.m_actorShells[m_shellID] = null;
		m_shellID = -1;
		if (!respawn && m_levelIndex >= 0)
		{
			String key = "D" + CGame.curLevelID;
			short[] gone = (short[]) CGame.hsSaveInfo.get(key);
			if (gone == null)
			{
				gone = new short[MapDraw.mapRes.actorInfos.length];
				CGame.hsSaveInfo.put(key, gone);
			}
			gone[m_levelIndex] = 1;
		}
	}

	/** more than dx tiles across or dy tiles up or down outside the camera */
	public boolean isRemote(int dx, int dy)
	{
		int[] c = Camera.cameraBox;
		return Math.abs((m_x >> 8) - c[0] - c[2] / 2) > c[2] / 2 + dx * MapDraw.TILE || Math.abs((m_y >> 8) - c[1] - c[3] / 2) > c[3] / 2 + dy * MapDraw.TILE;
	}

	/** A hit (flag 20) makes the actor invincible for 8 ticks. */
	public void checkInvincible()
	{
		if (testFlag(1 << 30 | 1 << 20))
			m_invincibleTime = 8;
		else if (m_invincibleTime > 0)
			m_invincibleTime--;
	}

	/**
	 * Moves by the speed plus the frame's forward move, stopped by solid tiles ahead and above;
	 * gravity pulls until the foot meets ground (solid, one-way platform from above, slopes).
	 */
	public void doPhysics()
	{
		int vx = m_vX + (aniPlayer.getFrameData(AniData.F_VX) * m_faceDir << 8);
		m_vX += m_aX;
		boolean map = (m_phyAttrib & PHY_MAP) != 0;
		if (vx != 0)
		{
			int dir = vx > 0 ? 1 : -1;
			if (map && isSolidAhead(m_x + vx >> 8, dir))
			{
				// up to the wall
				int px = m_x >> 8;
				while (!isSolidAhead(px + dir, dir))
					px += dir;
				m_x = px << 8;
			}
			else
				m_x += vx;
		}
		if ((m_phyAttrib & PHY_GRAVITY) != 0 && m_vY < MAX_FALL)
			m_vY = Math.min(m_vY + m_aY, MAX_FALL);
		int ny = m_y + m_vY;
		if (!map)
		{
			m_y = ny;
			return;
		}
		int py = m_y >> 8;
		if (m_vY >= 0)
		{
			int from = m_bOnGround ? py - 8 : py;
			int to = Math.max(ny >> 8, m_bOnGround ? py + 8 : py);
			int g = findGround(m_x >> 8, from, to);
			m_bOnGround = g != -1;
			if (m_bOnGround)
			{
				m_y = g << 8;
				m_vY = 0;
			}
			else
				m_y = ny;
		}
		else
		{
			m_bOnGround = false;
			getActorOppBoxInfo(1, s_box3);
			if (MapDraw.mapRes.getTilePhyEnv((m_x >> 8) >> 4, ((ny >> 8) + s_box3[1]) >> 4) == MapDraw.ENV_SOLID)
				m_vY = 0;
			else
				m_y = ny;
		}
	}

	/** the foot y of the highest ground in column px with a foot between from and to, or -1 */
	public static int findGround(int px, int from, int to)
	{
		for (int ty = from >> 4; ty <= (to + 1) >> 4; ty++)
		{
			int top = MapDraw.mapRes.getGroundTop(px, ty);
			if (top > from && top - 1 <= to)
				return top - 1;
		}
		return -1;
	}

	/**
	 * a solid tile at the body's edge on side dir (from its top to 8 px above the foot) when the
	 * foot is at x; a solid tile that a slope rises to (the slope's side is toward the body) is
	 * no wall
	 */
	private boolean isSolidAhead(int x, int dir)
	{
		getActorOppBoxInfo(1, s_box3);
		int tx = (x + (dir > 0 ? s_box3[2] : s_box3[0])) >> 4;
		int py = m_y >> 8;
		MapDraw map = MapDraw.mapRes;
		for (int ty = (py + s_box3[1]) >> 4; ty <= (py - 8) >> 4; ty++)
			if (map.getTilePhyEnv(tx, ty) == MapDraw.ENV_SOLID && map.getTilePhyEnv(tx - dir, ty) != (dir > 0 ? MapDraw.ENV_SLOPE_UP : MapDraw.ENV_SLOPE_DOWN))
				return true;
		return false;
	}

	/** Puts the foot on the ground below. */
	public void droptoGround()
	{
		int g = findGround(m_x >> 8, m_y >> 8, MapDraw.mapRes.getPixelHeight());
		if (g != -1)
		{
			m_y = g << 8;
			m_vY = 0;
			m_bOnGround = true;
		}
	}

	public void initPhy()
	{
		m_vX = m_vY = m_aX = 0;
		m_aY = GRAVITY;
	}

	public void initSurroundingPro()
	{
		m_bBlockedBack = m_bBlockedBottomBack = m_bBlockedBottomFront = m_bBlockedFrontSolid = m_bOnGround = false;
	}

	/**
	 * Fills box with the body box and finds solid tiles just ahead (dir) and behind, and ground
	 * under the front and back edges (dy pixels lower).
	 */
	public void getSurroundingEnvInfo(int[] box, int dir, int dy)
	{
		getActorBoxInfo(1, box);
		m_bBlockedFrontSolid = isSolidAhead((m_x >> 8) + dir, dir);
		m_bBlockedBack = isSolidAhead((m_x >> 8) - dir, -dir);
		int below = ((m_y >> 8) + 1 + dy) >> 4;
		m_bBlockedBottomFront = isGround(MapDraw.mapRes.getTilePhyEnv((dir > 0 ? box[2] : box[0]) >> 4, below));
		m_bBlockedBottomBack = isGround(MapDraw.mapRes.getTilePhyEnv((dir > 0 ? box[0] : box[2]) >> 4, below));
	}

	private static boolean isGround(int env)
	{
		return env >= MapDraw.ENV_SOLID || env == MapDraw.ENV_PLATFORM;
	}

	public boolean isOnSlope(int env)
	{
		return env == MapDraw.ENV_SLOPE_UP || env == MapDraw.ENV_SLOPE_DOWN;
	}

	/** hook for actors that meet a colliding actor (class flag 32) */
	public void checkRelativeMisc()
	{
	}

	/** The level's actor of class id, made live if it is not; null if the level has none. */
	public CObject tryActivateLinkedActor(int id)
	{
		short[][] infos = MapDraw.mapRes.actorInfos;
		for (int i = 0; i < infos.length; i++)
		{
			if (infos[i][MapDraw.INFO_CLASS] != id)
				continue;
			for (int s = CGame.activeActorsListHead; s != -1; s = CGame.nextActorShellID[s])
				if (CGame.m_actorShells[s].m_levelIndex == i)
					return CGame.m_actorShells[s];
			return spawnLevelActor(i);
		}
		return null;
	}

	public boolean checkCollionWithActor(CObject actor)
	{
		return false;
	}

	public void doCollionWithActor()
	{
	}

	/** Starts the actor: first-update flag, state 0, action 0. */
	public void initialize()
	{
		setFlag(1 << 30 | 1 << 19);
		setState(0);
		setAnimAction(0);
	}

	public void paint(Graphics g)
	{
		int sx = (m_x >> 8) - Camera.cameraBox[0], sy = (m_y >> 8) - Camera.cameraBox[1];
		if (sx < -100 || sx > Camera.cameraBox[2] + 100 || sy < -50 || sy > Camera.cameraBox[3] + 150)
			return;
		if (m_faceDir < 0)
			aniPlayer.setAniPlayFlag(1);
		else
			aniPlayer.clearAniPlayFlag(1);
		aniPlayer.setSpritePos(sx, sy);
		aniPlayer.drawFrame(g);
		// placeholder art: the attack box is drawn as a white frame, a hit actor flashes
		getActorOppBoxInfo(2, s_box3);
		if (s_box3[0] != s_box3[2])
		{
			g.setColor(0xFFFFFF);
			g.drawRect(sx + s_box3[0], sy + s_box3[1], s_box3[2] - s_box3[0], s_box3[3] - s_box3[1]);
		}
		if ((m_invincibleTime & 2) != 0)
		{
			getActorOppBoxInfo(1, s_box3);
			CTools.fillPolygon(g, sx + s_box3[0], sy + s_box3[1], s_box3[2] - s_box3[0], s_box3[3] - s_box3[1], 0xA0FFFFFF);
		}
	}

	/** One tick of the animation; an actor without physics (class flag 8 not set, e.g. bullets) steps by the frame's forward move; the AI of subclasses runs when this returns true. */
	public boolean update()
	{
		aniPlayer.updateAnimation();
		if (!testClasssFlag(8))
			m_x += aniPlayer.getFrameData(AniData.F_VX) * m_faceDir << 8;
		return true;
	}
}
