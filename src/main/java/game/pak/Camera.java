package game.pak;

import game.CGame;
import game.object.CElementor;

import com.valvotia.mdl.map.MapDraw;

/** The part of the level on screen: {x, y, w, h} in pixels. */
public class Camera
{
	public static int[] cameraBox = { 0, 0, CGame.SCREEN_W, CGame.SCREEN_H };

	/** Centres on (px, py) inside the level (MapDraw.mapRes); stays still while CElementor.IsLockInCameraHint. */
	public static void follow(int px, int py)
	{
		if (CElementor.IsLockInCameraHint)
			return;
		cameraBox[0] = Math.max(0, Math.min(px - cameraBox[2] / 2, MapDraw.mapRes.getPixelWidth() - cameraBox[2]));
		cameraBox[1] = Math.max(0, Math.min(py - cameraBox[3] * 2 / 3, MapDraw.mapRes.getPixelHeight() - cameraBox[3]));
	}
}
