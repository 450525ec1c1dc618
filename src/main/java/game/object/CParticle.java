package game.object;

import game.Item;

/** An effect actor (AI 2): plays its action once while flying with its speed, then leaves. */
public class CParticle extends CObject
{
	/** Plays the effect actor of class id at (x, y) facing dir (-1 left); its attack box hurts the hero by damage when damage > 0. */
	public static void CreateEmitterK(int x, int y, int id, int dir, int damage)
	{
		CObject p = CObject.allocActor(id, x, y, dir == -1);
		if (p != null)
			p.m_actorProperty[Item.PRO_ATK] = (short) damage;
	}

	public boolean update()
	{
		super.update();
		m_x += m_vX;
		m_y += m_vY;
		m_vY += m_aY;
		if (m_actorProperty[Item.PRO_ATK] > 0)
			attHero();
		if (aniPlayer.testAniPlayFlag(4))
			die(false);
		return true;
	}
}
