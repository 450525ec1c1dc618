/*
 * Chooses a drawing path: FontMgr's bitmap font when FontMgr.bUseFontLib is set, or the platform
 * font and Graphics.drawString otherwise.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class FontDrawer
{
    public static void drawDualString(Graphics g, String str, int x, int y, int anchor, int color, int side_color)
    {
        // A negative side_color means no outline, so plain mode is used instead of the outlined
        // one.
        FontMgr.drawString(g, str, x, y, anchor, color, side_color, (side_color < 0 ? FontMgr.TYPE_NOMAL : FontMgr.TYPE_DUAL));
    }
    public static void drawString(Graphics g, String str, int x, int y, int anchor, int color)
    {
        if (FontMgr.bUseFontLib)
        {
            drawStringByFontLib(g, str, x, y, anchor, color);
        }
        else
        {
            g.setColor(color);
            g.drawString(str, x, y, anchor);
        }
    }
    public static void drawStringByFontLib(Graphics g, String str, int x, int y, int anchor, int color)
    {
        FontMgr.drawString(g, str, x, y, anchor, color, -1, FontMgr.TYPE_NOMAL);
    }
    public static void drawTransitionString(Graphics g, String str, int x, int y, int anchor)
    {
        // The colours are passed as -1 because transition mode takes its colours from its own
        // table.
        FontMgr.drawString(g, str, x, y, anchor, -1, -1, FontMgr.TYPE_TRANSITION);
    }
}
