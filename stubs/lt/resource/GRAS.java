/*
 * Stand-in for the vendor resource reader lt.resource.GRAS: reads glyph bytes into the array.
 */
package lt.resource;

import java.io.DataInputStream;
import java.io.IOException;

public class GRAS
{
	public static void read(DataInputStream dis, byte[] b) throws IOException
	{
		// TODO Build, start, and the screens before play
	}
}
