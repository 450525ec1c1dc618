package game;

import static org.junit.Assert.*;

import com.valvotia.ui.Rect;

import game.config.dConfig;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class FontTest
{
	/** Ink bounds of str drawn at 100,100 with anchor. */
	private static int[] draw(String str, int anchor)
	{
		Image img = Image.createImage(200, 200);
		Graphics g = img.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 200, 200);
		FontDrawer.drawString(g, str, 100, 100, anchor, 0xFFFFFF);
		return GameHarness.ink(img, 0, 0, 200, 200);
	}

	private static void assertInside(int l, int t, int r, int b, int[] ink)
	{
		assertTrue(ink[0] >= l && ink[1] >= t && ink[2] <= r && ink[3] <= b && ink[2] - ink[0] > (r - l) / 2);
	}

	@Test
	public void asciiIsHalfWidthAndAnchorsShiftTheBitmap() throws Exception
	{
		GameHarness.boot();
		assertEquals(18, FontMgr.stringWidth("A中"));
		assertInside(100, 100, 124, 112, draw("中中", Graphics.TOP | Graphics.LEFT));
		assertInside(88, 94, 112, 106, draw("中中", Graphics.VCENTER | Graphics.HCENTER));
		assertInside(88, 94, 112, 106, draw("中中", Graphics.BASELINE | Graphics.HCENTER));
		assertInside(82, 88, 100, 100, draw("A中", Graphics.BOTTOM | Graphics.RIGHT));
	}

	@Test
	public void rectAnchorPoints()
	{
		Rect r = new Rect(10, 20, 31, 41);
		assertArrayEquals(new short[] { 25, (short) (40 + dConfig.SF_DELTA_BASELINE) }, r.getXY(Graphics.HCENTER | Graphics.BASELINE));
		assertArrayEquals(new short[] { 25, 40 }, r.getXY(Graphics.HCENTER | Graphics.VCENTER));
		assertArrayEquals(new short[] { 41, 61 }, r.getXY(Graphics.RIGHT | Graphics.BOTTOM));
		assertArrayEquals(new short[] { 10, 20 }, r.getXY(Graphics.LEFT | Graphics.TOP));
	}
}
