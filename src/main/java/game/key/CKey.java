/*
 * Keeps key state as bit masks. keyPressed sets a key's bit in both the pressed and held masks;
 * keyReleased clears only the held bit. Pressed bits stay until clearPressed, which removes only
 * the bits captured by beginFrame, so a press that arrives mid-frame is still there next frame.
 * beginFrame runs before input is read and clearPressed after.
 */
package game.key;

/**
 * 按键状态: 位掩码, 4096 左软键/确定, 8192 右软键/返回, 16 确定键.
 * isKeyPressed 为本帧新按下, isKeyHold 为按住.
 */
public class CKey
{
	public static final int GK_UP = 1;
	public static final int GK_DOWN = 2;
	public static final int GK_LEFT = 4;
	public static final int GK_RIGHT = 8;
	public static final int GK_FIRE = 16;
	public static final int GK_NUM0 = 32;
	public static final int GK_LEFT_SOFT = 4096;
	public static final int GK_RIGHT_SOFT = 8192;

	private static int m_pressed = 0;
	private static int m_hold = 0;
	private static int m_frameKeys = 0;

	/** 按 MicroEmulator 的键值转换为掩码: 软键 -6/-7, 方向 -1..-4 (或 '2' '8' '4' '6'), 确定 -5 (或 '5'), '0' 小地图. */
	private static int getKeyMask(int keyCode)
	{
		switch (keyCode)
		{
			// The positive codes 6 and 7 map to the soft keys as well.
			case -6: case 6: return GK_LEFT_SOFT;
			case -7: case 7: return GK_RIGHT_SOFT;
			case -1: case '2': return GK_UP;
			case -2: case '8': return GK_DOWN;
			case -3: case '4': return GK_LEFT;
			case -4: case '6': return GK_RIGHT;
			case -5: case '5': return GK_FIRE;
			case '0': return GK_NUM0;
		}
		// Unmapped keys give 0, which leaves every mask unchanged.
		return 0;
	}

	public static void keyPressed(int keyCode)
	{
		int mask = getKeyMask(keyCode);
		m_pressed |= mask;
		m_hold |= mask;
	}

	public static void keyReleased(int keyCode)
	{
		m_hold &= ~getKeyMask(keyCode);
	}

	public static boolean isKeyPressed(int mask)
	{
		return (m_pressed & mask) != 0;
	}

	public static boolean isKeyHold(int mask)
	{
		return (m_hold & mask) != 0;
	}

	/** 每帧开始时记下已按下的键, 帧中到达的键留给下一帧. */
	public static void beginFrame()
	{
		m_frameKeys = m_pressed;
	}

	/** 每帧结束时清除本帧处理过的键. */
	public static void clearPressed()
	{
		m_pressed &= ~m_frameKeys;
	}

	public static void initKey()
	{
		m_pressed = 0;
		m_hold = 0;
	}
}
