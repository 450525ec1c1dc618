/*
 * Holds one shared static int, sendState, which starts at 0.
 */
package lt.fenrania.dx;

public class LTSMSDX
{
	public static int sendState = 0;
}
