package game.object;

import javax.microedition.lcdui.Graphics;

import com.valvotia.mdl.ani.AniPlayer;

public class CObject
{
	public static int m_invincible = 0;
	protected static int[] s_colBox1 = new int[4];
	protected static int[] s_colBox2 = new int[4];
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
	public short[] m_actorProperty = new short[14];
	public short[] m_parameters = new short[16];
	public AniPlayer aniPlayer;

	public static CObject allocActor(int id, int x, int y, boolean left)
	{
		// TODO Play a level: map, hero, actors, normal enemies
		return null;
	}

	public boolean testFlag(int flag) { // TODO Play a level: map, hero, actors, normal enemies
		return false; }
	public void setFlag(int flag) { // TODO Play a level: map, hero, actors, normal enemies
	}
	public void clearFlag(int flag) { // TODO Play a level: map, hero, actors, normal enemies
	}
	public boolean testClasssFlag(int flag) { // TODO Play a level: map, hero, actors, normal enemies
		return false; }
	public short getActorInfo(int index) { // TODO Play a level: map, hero, actors, normal enemies
		return 0; }
	public void getActorBoxInfo(int type, int[] box) { // TODO Play a level: map, hero, actors, normal enemies
	}
	public void getActorOppBoxInfo(int type, int[] box) { // TODO Play a level: map, hero, actors, normal enemies
	}
	public int getFaceDir() { // TODO Play a level: map, hero, actors, normal enemies
		return 1; }
	public boolean isFaceTo(CObject o) { // TODO Play a level: map, hero, actors, normal enemies
		return false; }
	public void setFaceTo(CObject o) { // TODO Play a level: map, hero, actors, normal enemies
	}
	public void turnAround() { // TODO Play a level: map, hero, actors, normal enemies
	}
	public void setAnimAction(int action) { // TODO Play a level: map, hero, actors, normal enemies
	}
	public boolean setState(int state) { // TODO Play a level: map, hero, actors, normal enemies
		return true; }
	public boolean setState(int state, boolean force) { // TODO Play a level: map, hero, actors, normal enemies
		return true; }
	public boolean isAttackKeyFrame() { // TODO Play a level: map, hero, actors, normal enemies
		return false; }
	public int getKFDataReserve() { // TODO Play a level: map, hero, actors, normal enemies
		return 0; }
	public void attHero() { // TODO Play a level: map, hero, actors, normal enemies
	}
	public boolean testColliding(CObject o) { // TODO Play a level: map, hero, actors, normal enemies
		return false; }
	public void die(boolean respawn) { // TODO Play a level: map, hero, actors, normal enemies
	}
	public boolean isRemote(int dx, int dy) { // TODO Play a level: map, hero, actors, normal enemies
		return false; }
	public void checkInvincible() { // TODO Play a level: map, hero, actors, normal enemies
	}
	public void doPhysics() { // TODO Play a level: map, hero, actors, normal enemies
	}
	public void droptoGround() { // TODO Play a level: map, hero, actors, normal enemies
	}
	public void initPhy() { // TODO Play a level: map, hero, actors, normal enemies
	}
	public void initSurroundingPro() { // TODO Play a level: map, hero, actors, normal enemies
	}
	public void getSurroundingEnvInfo(int[] box, int dir, int dy) { // TODO Play a level: map, hero, actors, normal enemies
	}
	public boolean isOnSlope(int env) { // TODO Play a level: map, hero, actors, normal enemies
		return false; }
	public void checkRelativeMisc() { // TODO Play a level: map, hero, actors, normal enemies
	}
	public CObject tryActivateLinkedActor(int id) { // TODO Play a level: map, hero, actors, normal enemies
		return null; }
	public boolean checkCollionWithActor(CObject actor) { // TODO Play a level: map, hero, actors, normal enemies
		return false; }
	public void doCollionWithActor() { // TODO Play a level: map, hero, actors, normal enemies
	}
	public void initialize() { // TODO Play a level: map, hero, actors, normal enemies
	}
	public void paint(Graphics g) { // TODO Play a level: map, hero, actors, normal enemies
	}
	public boolean update() { // TODO Play a level: map, hero, actors, normal enemies
		return false; }
}
