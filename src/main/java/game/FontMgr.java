/*
 * Draws strings from a bitmap font loaded by initFont. Each string is built into a 4444 ARGB pixel
 * buffer and then drawn through Nokia DirectGraphics. The anchored drawString shifts x and y to
 * the top-left corner and then routes to the plain, outlined or row-coloured renderer. Each
 * renderer finds a character's glyph by binary search over the code table and copies its 1-bit
 * rows into strRGB. initFont must run first, because every renderer reads fontSize, fontInf and
 * fontLibPixel.
 */
package game;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

import lt.resource.GRAS;

public class FontMgr
{
    public static boolean bUseFontLib = true;
    public static final byte TYPE_NOMAL = 0x0;
    public static final byte TYPE_DUAL = 0x1;
    public static final byte TYPE_TRANSITION = 0x2;
    /**
     * Scratch buffer that is reallocated for each string as width*fontSize entries, so it starts
     * zeroed, which is fully transparent in 4444 ARGB.
     */
    private static short[] strRGB = null;
    /**
     * Character codes in file order; binarySearch needs them ascending as signed shorts. A code's
     * index here is also its glyph's index in fontLibPixel.
     */
    private static short[] fontInf = null;
    /**
     * 1-bit glyph rows, most significant bit leftmost, each row padded to whole bytes.
     */
    private static byte[] fontLibPixel = null;
    /**
     * Glyph width and height in pixels; stays 0 until initFont reads it.
     */
    private static byte fontSize = 0;
    private static String FONT_PATH = "/bin/font.bin";
    public static final int[] TRANSITION_COLOR_TABLE = new int[]{
        0xBBFF00, 0xAAFF11, 0x99FF22, 0x88FF33, 0x77FF44,
        0x66FF55, 0x55FF66, 0x44FF77, 0x33FF88, 0x22FF99,
        0x11FFAA, 0x00FFBB
        };

    /**
     * Returns the index of s in fontInf or, when s is absent, the last index probed. It returns -1
     * only for an empty table.
     */
    private static int binarySearch(short s)
    {
        int low = 0;
        int high = fontInf.length - 1;
        int mid = -1;
        while (low <= high)
        {
            mid = (low + high) >> 1;
            if (fontInf[mid] == s)
            {
                break;
            }
            else if (fontInf[mid] > s)
            {
                high = mid - 1;
            }
            else if (fontInf[mid] < s)
            {
                low = mid + 1;
            }
        }
        return mid;
    }

    // 将ARGB8888颜色转换为ARGB4444，无透明度时视为不透明
    public static int conversionColor(int color)
    {
        // The shift is arithmetic, so only a top byte of exactly 0 counts as no alpha. Example:
        // 0x00FF8040 becomes 0xFFFF8040, and keeping the top 4 bits of each channel gives 0xF884,
        // returned as the int -1916.
        int a = color >> 24;
        if (a == 0)
        {
            color |= 0xFF000000;
        }
        int alpha = ((color & 0xFF000000) >>> 24) >> 4;
        return (short)((alpha << 12) |
               (((color >> 16) & 0xff) >> 4) << 8 |
               (((color >> 8) & 0xff) >> 4) << 4 |
               (((color) & 0xff) >> 4));
    }

    /**
     * The true argument makes drawPixels honour alpha; scanlength is the buffer's row length in
     * pixels.
     */
    public static void draw4444ARGB(Graphics g, short[] rgb, int offset, int scanlength,
                                     int x, int y, int width, int height)
    {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        dg.drawPixels(rgb, true, offset, scanlength, x, y, width, height, 0,
                      DirectGraphics.TYPE_USHORT_4444_ARGB);
    }

    public static void drawDualString(Graphics g, String str, int x, int y, int color, int side_color)
    {
        int count = str.length();
        int wordXOff = 0;
        int lastChar = -1;
        int width = stringWidth(str);
        strRGB = null;
        strRGB = new short[width * fontSize];
        color = conversionColor(color);
        side_color = conversionColor(side_color);
        for (int i = 0; i < count; i++)
        {
            if (i != 0)
            {
                lastChar = str.charAt(i - 1);
            }
            char cha = str.charAt(i);
            // The pen offset is the sum of the earlier characters' advances: half of fontSize
            // after a char below 0x7f and the full fontSize otherwise. With size 12, "A中B" puts
            // its glyphs at 0, 6 and 18.
            if (lastChar == -1)
            {
                wordXOff = 0;
            }
            else if (lastChar < 0x7f)
            {
                wordXOff += fontSize >> 1;
            }
            else
            {
                wordXOff += fontSize;
            }
            int charIndex = binarySearch((short)cha);
            int charWidth = fontSize;
            // Bytes per glyph row: 1 for sizes up to 8, and 2 for sizes 9 to 16.
            int ByteCount = ((charWidth - 1) >> 3) + 1;
            int ByteOff = 0;
            int bitIndex = 0;
            int cIndex = 0;
            for (int h = 0; h < charWidth; h++)
            {
                ByteOff = h * ByteCount;
                cIndex = h * width;
                for (int w = 0; w < ByteCount; w++)
                {
                    int n = 0;
                    // The glyph's bytes are taken to start at charIndex*fontSize*2, and ByteOff
                    // selects row h and byte w within it.
                    bitIndex = charIndex * charWidth * 2;
                    bitIndex += ByteOff;
                    for (int bit = 0; bit < 8; bit++)
                    {
                        byte temp = fontLibPixel[bitIndex];
                        int flag = temp & (0x80 >> bit);
                        if (flag != 0)
                        {
                            // n indexes strRGB: row h starts at cIndex = h*width, then comes the
                            // pen offset plus column w*8+bit.
                            n = (w << 3);
                            n += bit + cIndex + wordXOff;
                            // Glyph pixels are written unconditionally, while outline pixels fill
                            // only slots that are still zero, so an outline never covers a glyph
                            // pixel already drawn.
                            strRGB[n] = (short)color;
                            // The left and right checks keep the outline within the same row; the
                            // up and down checks only keep the index inside the buffer.
                            if (n > cIndex)
                            {
                                if (strRGB[n - 1] == 0)
                                {
                                    strRGB[n - 1] = (short)side_color;
                                }
                            }
                            if (n < cIndex + width - 1)
                            {
                                if (strRGB[n + 1] == 0)
                                {
                                    strRGB[n + 1] = (short)side_color;
                                }
                            }
                            if (n - width >= 0)
                            {
                                if (strRGB[n - width] == 0)
                                {
                                    strRGB[n - width] = (short)side_color;
                                }
                            }
                            if (n + width < strRGB.length)
                            {
                                if (strRGB[n + width] == 0)
                                {
                                    strRGB[n + width] = (short)side_color;
                                }
                            }
                        }
                    }
                    ByteOff++;
                }
            }
        }
        // The buffer is fontSize rows of width pixels, with its top-left corner at x, y.
        draw4444ARGB(g, strRGB, 0, width, x, y, width, fontSize);
    }

    public static void drawRGB(Graphics g, int[] rgbData, int offset, int scanlength, int x,
                               int y, int width, int height, boolean processAlpha)
    {
        g.drawRGB(rgbData, offset, scanlength, x, y, width, height, processAlpha);
    }

    /**
     * Same glyph walk as drawDualString without the outline; x and y are the top-left corner.
     */
    public static void drawString(Graphics g, String str, int x, int y, int color)
    {
        int count = str.length();
        int bj = 0;
        int lastChar = -1;
        int width = stringWidth(str);
        strRGB = null;
        strRGB = new short[width * fontSize];
        // The colour is converted once and then narrowed to a short for each pixel.
        color = conversionColor(color);
        for (int i = 0; i < count; i++)
        {
            if (i != 0)
            {
                lastChar = str.charAt(i - 1);
            }
            char cha = str.charAt(i);
            if (lastChar == -1)
            {
                bj = 0;
            }
            else if (lastChar < 0x7f)
            {
                bj += fontSize >> 1;
            }
            else
            {
                bj += fontSize;
            }
            int charIndex = binarySearch((short)cha);
            int charWidth = fontSize;
            int ByteCount = ((charWidth - 1) >> 3) + 1;
            int ByteOff = 0;
            int bitIndex = 0;
            int cIndex = 0;
            for (int h = 0; h < charWidth; h++)
            {
                ByteOff = h * ByteCount;
                cIndex = h * width;
                for (int w = 0; w < ByteCount; w++)
                {
                    int flag;
                    bitIndex = charIndex * charWidth * 2;
                    bitIndex += ByteOff;
                    int n = 0;
                    for (int bit = 0; bit < 8; bit++)
                    {
                        byte temp = fontLibPixel[bitIndex];
                        flag = temp & (0x80 >> bit);
                        if (flag != 0)
                        {
                            n = (w << 3);
                            n += bit + cIndex + bj;
                            strRGB[n] = (short)color;
                        }
                    }
                    ByteOff++;
                }
            }
        }
        draw4444ARGB(g, strRGB, 0, width, x, y, width, fontSize);
    }

    public static void drawString(Graphics g, String str, int x, int y, int anchor, int color,
                                   int borederColor, byte drawMode)
    {
        // The anchor becomes a top-left shift; for example, HCENTER on an 18-pixel string moves x
        // left by 9.
        x -= getXOffset(anchor, stringWidth(str));
        y -= getYOffset(anchor, fontSize);
        // Any other mode draws nothing.
        switch (drawMode)
        {
            case TYPE_NOMAL:
                FontMgr.drawString(g, str, x, y, color); break;
            case TYPE_DUAL:
                drawDualString(g, str, x, y, color, borederColor); break;
            case TYPE_TRANSITION:
                drawTransitionString(g, str, x, y); break;
        }
    }

    /**
     * Same layout as drawString, but each glyph row h takes its colour from
     * TRANSITION_COLOR_TABLE[h], giving a vertical gradient.
     */
    public static void drawTransitionString(Graphics g, String str, int x, int y)
    {
        int count = str.length();
        int bj = 0;
        int lastChar = -1;
        int width = stringWidth(str);
        strRGB = null;
        strRGB = new short[width * fontSize];
        for (int i = 0; i < count; i++)
        {
            if (i != 0)
            {
                lastChar = str.charAt(i - 1);
            }
            char cha = str.charAt(i);
            if (lastChar == -1)
            {
                bj = 0;
            }
            else if (lastChar < 0x7f)
            {
                bj += fontSize >> 1;
            }
            else
            {
                bj += fontSize;
            }
            int charIndex = binarySearch((short)cha);
            int charWidth = fontSize;
            int ByteCount = ((charWidth - 1) >> 3) + 1;
            int ByteOff = 0;
            int bitIndex = 0;
            int cIndex = 0;
            for (int h = 0; h < charWidth; h++)
            {
                ByteOff = h * ByteCount;
                cIndex = h * width;
                for (int w = 0; w < ByteCount; w++)
                {
                    int flag;
                    bitIndex = charIndex * charWidth * 2;
                    bitIndex += ByteOff;
                    int n = 0;
                    for (int bit = 0; bit < 8; bit++)
                    {
                        byte temp = fontLibPixel[bitIndex];
                        flag = temp & (0x80 >> bit);
                        if (flag != 0)
                        {
                            n = (w << 3);
                            n += bit + cIndex + bj;
                            // The colour is picked by glyph row, so the table's 12 entries limit
                            // this mode to fontSize 12 or less. Entries are RGB, converted to 4444
                            // ARGB like the other modes' colours.
                            strRGB[n] = (short)conversionColor(TRANSITION_COLOR_TABLE[h]);
                        }
                    }
                    ByteOff++;
                }
            }
        }
        draw4444ARGB(g, strRGB, 0, width, x, y, width, fontSize);
    }

    /**
     * Returns how far x moves left: half the width for HCENTER, the full width for RIGHT, and 0
     * otherwise. HCENTER wins when both are set.
     */
    private static final int getXOffset(int anchor, int width)
    {
        if ((anchor & Graphics.HCENTER) != 0)
        {
            return (width >> 1);
        }
        if ((anchor & Graphics.RIGHT) == 0)
        {
            return 0;
        }
        return width;
    }

    /**
     * Returns how far y moves up: half the height for VCENTER or BASELINE, the full height for
     * BOTTOM, and 0 for TOP. VCENTER is checked first, then BOTTOM, then BASELINE.
     */
    private static final int getYOffset(int anchor, int height)
    {
        if ((anchor & Graphics.VCENTER) != 0)
        {
            return (height >> 1);
        }
        if ((anchor & Graphics.BOTTOM) == 0)
        {
            if ((anchor & Graphics.BASELINE) != 0)
            {
                return (height >> 1);
            }
            else
            {
                return 0;
            }
        }
        return height;
    }

    /**
     * Does nothing when bUseFontLib is false. Otherwise it reads a byte fontSize, a short count,
     * that many short codes, and then count*fontSize*rowBytes bitmap bytes.
     */
    public static void initFont()
    {
        if (bUseFontLib)
        {
            DataInputStream dis = new DataInputStream(CTools.getResourceAsStream(FONT_PATH));
            try
            {
                fontSize = dis.readByte();
                short fontCount = dis.readShort();
                fontInf = new short[fontCount];
                for (int i = 0; i < fontCount; i++)
                {
                    fontInf[i] = dis.readShort();
                }
                fontLibPixel = new byte[fontCount * (fontSize * (((fontSize - 1) >> 3) + 1))];
                GRAS.read(dis,fontLibPixel);
            }
            catch (Exception e)
            {
                System.out.println("字库初始化失败！");
            }
            finally
            {
                // A failure to close the stream is ignored.
                try
                {
                    dis.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * Sums the same advances the renderers use; with fontSize 12, "A中" gives 6+12=18, and an empty
     * string gives 0.
     */
    public final static int stringWidth(String str)
    {
        int width = 0;
        for (int i = str.length() - 1; i >= 0; --i)
        {
            if (str.charAt(i) < 0x7f)
            {
                width += fontSize >> 1;
            }
            else
            {
                width += fontSize;
            }
        }
        return width;
    }

    /**
     * Two pixels more than the glyph height the renderers draw. It is an instance method even
     * though the field it reads is static.
     */
    public final int stringHeight()
    {
        return 2 + fontSize;
    }
}
