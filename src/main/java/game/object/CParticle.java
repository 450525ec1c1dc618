package game.object;

public class CParticle extends CObject
{
	public static void CreateEmitterK(int x, int y, int id, int dir, int damage)
	{
		// TODO Play a level: map, hero, actors, normal enemies
	}
}
