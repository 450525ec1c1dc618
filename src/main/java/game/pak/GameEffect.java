/*
 * Holds the boss HP bar's state in statics. init_BossHp sets the maximum and refills the HP,
 * set_BossHp clamps later values into 0..maximum, and drawBossHp paints a red bar whose width is
 * proportional to the HP that remains.
 */
package game.pak;

import game.CTools;
import game.INFO;

import javax.microedition.lcdui.Graphics;

/** renderInfo[14] != 0: a boss fights; its HP bar (init_BossHp, set_BossHp) is drawn over the level. */
public class GameEffect
{
	public static int[] renderInfo = new int[16];
	private static int m_bossHp = 0;
	private static int m_bossMaxHp = 1;

	public static void init_BossHp(int maxHp)
	{
		// The maximum is kept at 1 or more so that the division in drawBossHp cannot divide by
		// zero.
		m_bossMaxHp = Math.max(1, maxHp);
		m_bossHp = maxHp;
	}

	public static void set_BossHp(int hp)
	{
		m_bossHp = Math.max(0, Math.min(hp, m_bossMaxHp));
	}

	/** 头目血条: 画面底部中间 */
	public static void drawBossHp(Graphics g, int screenW, int screenH)
	{
		int w = 200, x = (screenW - w) / 2, y = screenH - 14;
		CTools.afficheSmall(g, INFO.boss, x - 4, y + 4, Graphics.VCENTER | Graphics.RIGHT, 0xFFFFFF, 0x000000);
		g.setColor(0x000000);
		g.fillRect(x - 1, y - 1, w + 2, 10);
		g.setColor(0x500000);
		g.fillRect(x, y, w, 8);
		g.setColor(0xFF3000);
		// The filled width is w * hp / max, so 30 HP of 120 draws 200 * 30 / 120 = 50 pixels.
		g.fillRect(x, y, w * m_bossHp / m_bossMaxHp, 8);
	}
}
