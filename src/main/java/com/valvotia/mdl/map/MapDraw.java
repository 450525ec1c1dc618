package com.valvotia.mdl.map;

public class MapDraw
{
	public static MapDraw mapRes = new MapDraw();

	public int getTilePhyEnv(int tx, int ty)
	{
		// TODO Play a level: map, hero, actors, normal enemies
		return 0;
	}
}
