/*
 * Stand-in for the vendor resource reader lt.resource.GRAS: fills the whole array from the stream.
 * FontMgr.initFont calls it once to read the glyph table that follows the char codes.
 */
package lt.resource;

import java.io.DataInputStream;
import java.io.IOException;

public class GRAS
{
	public static void read(DataInputStream dis, byte[] b) throws IOException
	{
		dis.readFully(b);
	}
}
