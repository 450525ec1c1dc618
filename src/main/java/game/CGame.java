package game;

import game.config.dConfig;
import game.key.CKey;
import game.object.CHero;
import game.object.CObject;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.valvotia.mdl.map.MiniMap;
import com.valvotia.sound.SoundManager;

public class CGame extends Canvas implements Runnable
{
	// 游戏状态
	public static final int ST_LOGO = 0;
	public static final int ST_MAIN_MENU = 2;
	public static final int ST_MORE = 3;
	public static final int ST_PLAY = 4;
	public static final int ST_TEXT = 5;
	public static final int ST_SETTING = 6;
	public static final int ST_EXIT = 7;
	public static final int ST_ACTIVE = 8;
	public static final int ST_MINIMAP = 9;
	public static final int ST_GAMEUI = 20;
	public static final int ST_MESSAGE = 24;

	public static final int SCREEN_W = 400;
	public static final int SCREEN_H = 240;
	private static final int FRAME_TIME = 60;

	public static boolean isRunning = true;
	public static boolean isPaused = false;
	public static int m_curState = -1;
	public static int m_preState = 0;
	public static int m_curRealKeyCode = 0;
	public static Graphics m_g = null;
	public static boolean isGAME_MENU_OPTION = false;
	public static boolean sureNewGame = false;

	// 关卡与角色
	public static CHero m_hero = null;
	public static int curLevelID = 0;
	public static int Hardcore = 0;
	public static boolean CouldBossAppear = true;
	public static Hashtable hsSaveInfo = new Hashtable();
	public static Image map = null;
	public static CObject[] m_actorShells = new CObject[128];
	public static int[] nextActorShellID = new int[128];
	public static int activeActorsListHead = -1;

	// 主菜单与文字页
	private static int m_menuIndex = 0;
	private static boolean m_moreConfirm = false;
	private static String[] m_textLines = null;
	private static int m_textTop = 0;

	public CGame()
	{
		setFullScreenMode(true);
		FontMgr.initFont();
		new GUtil();
		setGameState(ST_LOGO);
	}

	public void run()
	{
		while (isRunning)
		{
			long start = System.currentTimeMillis();
			if (!isPaused)
				tick();
			long wait = FRAME_TIME - (System.currentTimeMillis() - start);
			try
			{
				Thread.sleep(wait > 10 ? wait : 10);
			}
			catch (InterruptedException e)
			{
			}
		}
		SoundManager.stopSound();
		CMIDlet.midlet.quit();
	}

	/** 一帧: 逻辑, 绘制, 清除新按键 */
	void tick()
	{
		update();
		repaint();
		serviceRepaints();
		CKey.clearPressed();
	}

	public static void setGameState(int state)
	{
		if (state != m_curState)
			m_preState = m_curState;
		m_curState = state;
		CKey.initKey();
	}

	public static void cls(Graphics g, int color)
	{
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(color);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
	}

	/** 开关声音 */
	public static void setSound(boolean on)
	{
		SoundManager.m_isMusicOn = on;
		if (!on)
			SoundManager.stopSound();
	}

	// ------------------------------------------------------------------ 逻辑
	void update()
	{
		switch (m_curState)
		{
			case ST_MAIN_MENU:
				updateMainMenu();
				break;
			case ST_TEXT:
				updateText();
				break;
			case ST_SETTING:
				if (CKey.isKeyPressed(4096 | 16))
					setSound(!SoundManager.m_isMusicOn);
				else if (CKey.isKeyPressed(8192))
					setGameState(ST_MAIN_MENU);
				break;
			case ST_EXIT:
				if (CKey.isKeyPressed(4096 | 16))
				{
					GUtil.initMore();
					GUtil.isExit = true;
					m_moreConfirm = false;
					setGameState(ST_MORE);
				}
				else if (CKey.isKeyPressed(8192))
					setGameState(ST_MAIN_MENU);
				break;
			case ST_PLAY:
				updateLevel();
				break;
			case ST_MINIMAP:
				MiniMap.MiniMapLogic();
				break;
			case ST_GAMEUI:
				GameUI.update();
				break;
		}
		if (m_curState != ST_MORE && m_preState == ST_MORE)
		{
			GUtil.exitMore();
			m_preState = ST_MAIN_MENU;
		}
	}

	private void updateMainMenu()
	{
		int count = INFO.m_stringMainMenu.length;
		if (CKey.isKeyPressed(CKey.GK_UP))
			m_menuIndex = (m_menuIndex + count - 1) % count;
		else if (CKey.isKeyPressed(CKey.GK_DOWN))
			m_menuIndex = (m_menuIndex + 1) % count;
		else if (CKey.isKeyPressed(4096 | 16))
		{
			switch (m_menuIndex)
			{
				case 0:
					newGame();
					break;
				case 1:
					continueGame();
					break;
				case 2:
					GUtil.initMore();
					m_moreConfirm = true;
					setGameState(ST_MORE);
					break;
				case 3:
					showText(INFO.LoadHintString);
					break;
				case 4:
					showText(INFO.showtxt);
					break;
				case 5:
					setGameState(ST_SETTING);
					break;
				case 6:
					setGameState(ST_EXIT);
					break;
			}
		}
	}

	private static void showText(String[] text)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length; i++)
		{
			if (i > 0)
				sb.append('|');
			sb.append(text[i]);
		}
		m_textLines = CTools.breakLongMsg(sb.toString(), dConfig.F_SMALL_DEFAULT, SCREEN_W - 40);
		m_textTop = 0;
		setGameState(ST_TEXT);
	}

	private void updateText()
	{
		int pageLines = (SCREEN_H - 70) / (dConfig.SF_HEIGHT + 3);
		if (CKey.isKeyPressed(CKey.GK_UP) && m_textTop > 0)
			m_textTop--;
		else if (CKey.isKeyPressed(CKey.GK_DOWN) && m_textTop + pageLines < m_textLines.length)
			m_textTop++;
		else if (CKey.isKeyPressed(8192))
			setGameState(ST_MAIN_MENU);
	}

	// ------------------------------------------------------------------ 关卡
	private static void newGame()
	{
		// TODO Play a level: map, hero, actors, normal enemies
	}

	private static void continueGame()
	{
		// TODO Save and load
	}

	private static void updateLevel()
	{
		// TODO Play a level: map, hero, actors, normal enemies
	}

	public static void paintLevel(Graphics g)
	{
		// TODO Play a level: map, hero, actors, normal enemies
		cls(g, 0x000000);
	}

	public static void drawLevel(Graphics g)
	{
		paintLevel(g);
	}

	public static void drawMenuOption(Graphics g)
	{
		// TODO Purchases, activation and fee SMS
	}

	// ------------------------------------------------------------------ 绘制
	protected void paint(Graphics g)
	{
		m_g = g;
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		switch (m_curState)
		{
			case ST_LOGO:
				GUtil.paintLogo(g);
				break;
			case ST_MAIN_MENU:
				drawMainMenu(g);
				break;
			case ST_MORE:
				GUtil.drawMore(g, SCREEN_W, SCREEN_H, m_moreConfirm);
				break;
			case ST_TEXT:
				drawText(g);
				break;
			case ST_SETTING:
				drawTitlePage(g, INFO.m_stringMainMenu[5]);
				FontDrawer.drawDualString(g, INFO.openmusic, 200, 100, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0x000000);
				FontDrawer.drawDualString(g, SoundManager.m_isMusicOn ? "开" : "关", 200, 130, Graphics.TOP | Graphics.HCENTER, 0xFFFF00, 0x000000);
				drawSoftKeys(g, INFO.ok, INFO.back);
				break;
			case ST_EXIT:
				drawTitlePage(g, null);
				FontDrawer.drawDualString(g, INFO.STR_EXIT, 200, 110, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0x000000);
				drawSoftKeys(g, INFO.yes1, INFO.no1);
				break;
			case ST_PLAY:
				paintLevel(g);
				break;
			case ST_ACTIVE:
				GUtil.drawActiveGame(g);
				break;
			case ST_MINIMAP:
				MiniMap.DrawMiniMap(g);
				break;
			case ST_GAMEUI:
				GameUI.paint(g);
				break;
			case ST_MESSAGE:
				paintLevel(g);
				MessageQQ.draw_Message(g, (short) 360, (short) 200);
				MessageQQ.drawmessage1(g);
				break;
		}
	}

	private static void drawTitlePage(Graphics g, String title)
	{
		cls(g, 0x000000);
		if (title != null)
			FontDrawer.drawDualString(g, title, 200, 10, Graphics.TOP | Graphics.HCENTER, 0xFFFF00, 0x804000);
	}

	private static void drawSoftKeys(Graphics g, String left, String right)
	{
		if (left != null)
			FontDrawer.drawDualString(g, left, 4, SCREEN_H - 4, Graphics.BOTTOM | Graphics.LEFT, 0xFFFFFF, 0x000000);
		if (right != null)
			FontDrawer.drawDualString(g, right, SCREEN_W - 4, SCREEN_H - 4, Graphics.BOTTOM | Graphics.RIGHT, 0xFFFFFF, 0x000000);
	}

	private static void drawMainMenu(Graphics g)
	{
		cls(g, 0x000000);
		for (int i = 0; i < INFO.m_stringMainMenu.length; i++)
		{
			boolean sel = i == m_menuIndex;
			FontDrawer.drawDualString(g, INFO.m_stringMainMenu[i], 200, 40 + i * (dConfig.SF_HEIGHT + 10), Graphics.TOP | Graphics.HCENTER, sel ? 0xFFFF00 : 0x808080, sel ? 0x804000 : -1);
		}
		drawSoftKeys(g, INFO.ok, null);
	}

	private static void drawText(Graphics g)
	{
		drawTitlePage(g, INFO.m_stringMainMenu[m_menuIndex]);
		int pageLines = (SCREEN_H - 70) / (dConfig.SF_HEIGHT + 3);
		for (int i = 0; i < pageLines && m_textTop + i < m_textLines.length; i++)
		{
			FontDrawer.drawDualString(g, m_textLines[m_textTop + i], 20, 40 + i * (dConfig.SF_HEIGHT + 3), Graphics.TOP | Graphics.LEFT, 0xFFFFFF, -1);
		}
		drawSoftKeys(g, null, INFO.back);
	}

	// ------------------------------------------------------------------ 输入
	protected void keyPressed(int keyCode)
	{
		m_curRealKeyCode = keyCode;
		CKey.keyPressed(keyCode);
		switch (m_curState)
		{
			case ST_LOGO:
				GUtil.keyLogo(keyCode);
				break;
			case ST_MORE:
				GUtil.keyMore(keyCode, m_moreConfirm);
				break;
			case ST_ACTIVE:
				GUtil.keyActiveGame(keyCode);
				break;
			case ST_MESSAGE:
				MessageQQ.key_Message(keyCode);
				break;
		}
	}

	protected void keyReleased(int keyCode)
	{
		CKey.keyReleased(keyCode);
	}

	protected void pointerPressed(int x, int y)
	{
		switch (m_curState)
		{
			case ST_LOGO:
				GUtil.keyPointer(x, y);
				break;
			case ST_ACTIVE:
				GUtil.pointerActive(x, y);
				break;
			case ST_MESSAGE:
				MessageQQ.pointMessage(x, y);
				break;
		}
	}
}
