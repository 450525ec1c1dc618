package com.valvotia.mdl.ani;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Plays the actions of an AniData. Flags: 1 mirrored (faces left), 2 play backwards, 4 the action
 * reached its end (stays set until the next setAnimAction), 8 loop (an action marked loop in the
 * data loops too).
 */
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

	public void setAnimAction(int action)
	{
		actionID = action;
		actionSequenceID = testAniPlayFlag(2) ? frameCount() - 1 : 0;
		actionSequenceDuration = 0;
		clearAniPlayFlag(4);
	}

	public void setSpritePos(int px, int py) { x = px; y = py; }
	public boolean testAniPlayFlag(int f) { return (flags & f) != 0; }
	public void setAniPlayFlag(int f) { flags |= f; }
	public void clearAniPlayFlag(int f) { flags &= ~f; }

	public int frameCount()
	{
		return aniData.frames[actionID].length / AniData.FRAME_LEN;
	}

	/** a field of the current frame */
	public int getFrameData(int field)
	{
		return aniData.frames[actionID][actionSequenceID * AniData.FRAME_LEN + field];
	}

	public void drawFrame(Graphics g)
	{
		int w = getFrameData(AniData.F_W);
		int ox = getFrameData(AniData.F_OX);
		boolean mirror = testAniPlayFlag(1);
		g.drawRegion(AniData.mlgs[getFrameData(AniData.F_IMG)], getFrameData(AniData.F_MX), getFrameData(AniData.F_MY), w, getFrameData(AniData.F_H), mirror ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, mirror ? x - ox - w : x + ox, y + getFrameData(AniData.F_OY), Graphics.TOP | Graphics.LEFT);
	}

	/** One tick: the frame advances after its duration; at the end flag 4 is set and a loop starts over. */
	public void updateAnimation()
	{
		boolean loop = testAniPlayFlag(8) || aniData.loop[actionID];
		if (testAniPlayFlag(4) && !loop)
			return;
		if (++actionSequenceDuration < getFrameData(AniData.F_DUR))
			return;
		boolean back = testAniPlayFlag(2);
		int next = actionSequenceID + (back ? -1 : 1);
		if (next < 0 || next >= frameCount())
		{
			setAniPlayFlag(4);
			if (!loop)
				return;
			next = back ? frameCount() - 1 : 0;
		}
		actionSequenceID = next;
		actionSequenceDuration = 0;
	}
}
