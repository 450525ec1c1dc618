/*
 * Checks the bitmap font inside a booted game. The drawing tests paint onto a black 200x200 image
 * and measure the non-black bounds with GameHarness.ink. Anchors, widths, outlines and colours are
 * judged by pixels. Other tests check that font loading prints nothing containing 字库, that
 * GUtil.drawVScrollString counts every '|'-separated line, and Rect's anchor points.
 */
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
		Image img = black();
		FontDrawer.drawString(img.getGraphics(), str, 100, 100, anchor, 0xFFFFFF);
		return GameHarness.ink(img, 0, 0, 200, 200);
	}

	private static void assertInside(int l, int t, int r, int b, int[] ink)
	{
		// A box that is blank or only a few pixels wide fails, because the ink must also span more
		// than half the box's width.
		assertTrue(ink[0] >= l && ink[1] >= t && ink[2] <= r && ink[3] <= b && ink[2] - ink[0] > (r - l) / 2);
	}

	@Test
	public void asciiIsHalfWidthAndAnchorsShiftTheBitmap() throws Exception
	{
		GameHarness.boot();
		// 18 = 6 + 12: the ASCII letter is half the width of the 12-pixel CJK glyph.
		assertEquals(18, FontMgr.stringWidth("A中"));
		assertInside(100, 100, 124, 112, draw("中中", Graphics.TOP | Graphics.LEFT));
		// Centred on 100,100, the 24x12 string spans x 100 - 12 = 88 to 112 and y 100 - 6 = 94 to
		// 106.
		assertInside(88, 94, 112, 106, draw("中中", Graphics.VCENTER | Graphics.HCENTER));
		assertInside(88, 94, 112, 106, draw("中中", Graphics.BASELINE | Graphics.HCENTER));
		// At 18 wide and 12 high, a bottom-right anchor puts the ink at x 82..100 and y 88..100.
		assertInside(82, 88, 100, 100, draw("A中", Graphics.BOTTOM | Graphics.RIGHT));
	}

	/** A black 200x200 image. */
	private static Image black()
	{
		Image img = Image.createImage(200, 200);
		// A new mutable image starts white, and a fresh Graphics draws in black, so this fill
		// makes every pixel black.
		img.getGraphics().fillRect(0, 0, 200, 200);
		return img;
	}

	@Test
	public void fontLoadsWithoutFailure() throws Exception
	{
		GameHarness.boot();
		java.io.PrintStream old = System.out;
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// Anything initFont prints is captured in out and checked after System.out is restored.
		System.setOut(new java.io.PrintStream(out));
		FontMgr.initFont();
		System.setOut(old);
		assertFalse(out.toString().contains("字库"));
	}

	@Test
	public void outlineStaysInItsRow() throws Exception
	{
		GameHarness.boot();
		Image img = black();
		FontDrawer.drawDualString(img.getGraphics(), "L", 100, 100, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 0x0000FF);
		// L is 4 pixels wide, its outline 1 more: nothing reaches the cell's last column
		assertEquals(105, GameHarness.ink(img, 0, 0, 200, 200)[2]);
	}

	@Test
	public void transitionColoursKeepFullGreen() throws Exception
	{
		GameHarness.boot();
		Image img = black();
		FontDrawer.drawTransitionString(img.getGraphics(), "中", 0, 0, Graphics.TOP | Graphics.LEFT);
		int[] rgb = new int[144];
		// Reads the first 12x12 glyph cell with a scan length of 12.
		img.getRGB(rgb, 0, 12, 0, 0, 12, 12);
		// every table entry is 0xXXFFXX
		for (int p : rgb)
			assertTrue((p & 0xFFFFFF) == 0 || (p & 0xFF00) == 0xFF00);
		assertNotNull(GameHarness.ink(img, 0, 0, 12, 12));
	}

	@Test
	public void everySeparatedLineIsDrawn() throws Exception
	{
		GameHarness.boot();
		Graphics g = black().getGraphics();
		// Each line takes the font height plus one pixel.
		int line = g.getFont().getHeight() + 1;
		int[] box = { 0, 0, 200, 200 };
		// Splitting on '|' gives four lines: an empty one, a text, another empty one and a text.
		// Leading and doubled separators therefore each count as a line.
		assertEquals(4 * line, GUtil.drawVScrollString(g, "|请稍等||游戏激活中...", 0, box, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF));
		// A trailing separator adds no line.
		assertEquals(line, GUtil.drawVScrollString(g, "ab|", 0, box, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF));
	}

	@Test
	public void rectAnchorPoints()
	{
		Rect r = new Rect(10, 20, 31, 41);
		// Rect takes x, y, w, h, so the centre is (10 + 31 / 2, 20 + 41 / 2) = (25, 40) and the
		// bottom right is (41, 61). BASELINE shifts the vertical centre by
		// dConfig.SF_DELTA_BASELINE.
		assertArrayEquals(new short[] { 25, (short) (40 + dConfig.SF_DELTA_BASELINE) }, r.getXY(Graphics.HCENTER | Graphics.BASELINE));
		assertArrayEquals(new short[] { 25, 40 }, r.getXY(Graphics.HCENTER | Graphics.VCENTER));
		assertArrayEquals(new short[] { 41, 61 }, r.getXY(Graphics.RIGHT | Graphics.BOTTOM));
		assertArrayEquals(new short[] { 10, 20 }, r.getXY(Graphics.LEFT | Graphics.TOP));
	}
}
