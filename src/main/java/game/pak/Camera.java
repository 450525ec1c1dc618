package game.pak;

public class Camera
{
	public static int[] cameraBox = new int[4];
}
