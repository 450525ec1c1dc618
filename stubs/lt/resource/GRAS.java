/*
 * Stand-in for the vendor resource reader lt.resource.GRAS: reads glyph bytes into the array.
 * FontMgr.initFont calls read once per glyph with the same array; the first call for an array
 * reads the whole glyph table that follows in the stream, the later calls find it full.
 */
package lt.resource;

import java.io.DataInputStream;
import java.io.IOException;

public class GRAS
{
	private static byte[] s_filled;

	public static void read(DataInputStream dis, byte[] b) throws IOException
	{
		if (b != s_filled)
		{
			dis.readFully(b);
			s_filled = b;
		}
	}
}
