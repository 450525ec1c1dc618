package com.valvotia.mdl.ani;

import javax.microedition.lcdui.Graphics;

public class AniPlayer
{
	public AniData aniData;
	public int actionID;
	public int actionSequenceID;
	public int actionSequenceDuration;
	public int flags;
	public int x, y;

	public AniPlayer(AniData data)
	{
		aniData = data;
	}

	public void setAnimAction(int action) { // TODO Play a level: map, hero, actors, normal enemies
	}
	public void setSpritePos(int px, int py) { x = px; y = py; }
	public boolean testAniPlayFlag(int f) { return (flags & f) != 0; }
	public void setAniPlayFlag(int f) { flags |= f; }
	public void clearAniPlayFlag(int f) { flags &= ~f; }
	public void drawFrame(Graphics g) { // TODO Play a level: map, hero, actors, normal enemies
	}
	public void updateAnimation() { // TODO Play a level: map, hero, actors, normal enemies
	}
}
