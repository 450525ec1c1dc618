/*
 * Canvas and game loop. run calls tick about every 60 ms unless paused. tick polls keys, runs
 * update, paints synchronously, then clears new presses. m_curState picks both the update branch
 * and the paint branch, and setGameState records the previous state and runs exit actions. Level
 * flow goes from newGame or continueGame through startLevel, which loads the map and actors, into
 * ST_PLAY; onLevelExit, heroDie and gameOver move play on to the next level, purchase messages or
 * the menu. Raw key and pointer events also go straight to the logo, more, activation and message
 * handlers.
 */
package game;

import game.config.dConfig;
import game.key.CKey;
import game.object.CElementor;
import game.object.CEnemy;
import game.object.CHero;
import game.object.CObject;
import game.pak.Camera;
import game.pak.GameEffect;
import game.res.ResLoader;
import game.rms.Record;

import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.valvotia.mdl.map.MapDraw;
import com.valvotia.mdl.map.MiniMap;
import com.valvotia.mission.Mission;
import com.valvotia.sound.SoundManager;

public class CGame extends Canvas implements Runnable
{
	// 游戏状态
	public static final int ST_LOGO = 0;
	/**
	 * The state codes are not contiguous; they only need to be distinct, because every dispatch is
	 * a switch on the value.
	 */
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

	/**
	 * Many draw calls hard-code 200 as the horizontal centre, which is half of SCREEN_W, so
	 * changing the size means changing those calls too.
	 */
	public static final int SCREEN_W = 400;
	public static final int SCREEN_H = 240;
	/**
	 * Target milliseconds per tick, about 16 ticks a second; the timers in ticks below depend on
	 * it.
	 */
	private static final int FRAME_TIME = 60;

	public static boolean isRunning = true;
	public static boolean isPaused = false;
	/**
	 * Starts at -1, so the constructor's setGameState(ST_LOGO) counts as a change and leaves
	 * m_preState at -1.
	 */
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
	/**
	 * startLevel reads key "D" + levelID as a short array indexed like actorInfos, and a nonzero
	 * entry keeps that actor from spawning. newGame clears the table.
	 */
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
	/** 文字页一屏的行数 */
	private static final int TEXT_PAGE_LINES = (SCREEN_H - 70) / (dConfig.SF_HEIGHT + 3);
	/** 主菜单上的提示 (没有存档), 按键关闭 */
	private static String m_menuMsg = null;

	/**
	 * Fonts, GUtil, sound and MessageQQ are set up before missions load. A failure to read
	 * /bin/mission.bin is only printed, and the game still reaches the logo.
	 */
	public CGame()
	{
		setFullScreenMode(true);
		FontMgr.initFont();
		new GUtil();
		game.sound.SoundManager.init();
		game.sound.SoundManager.initAudio();
		game.sound.SoundManager.initmusic();
		new MessageQQ();
		try
		{
			DataInputStream dis = new DataInputStream(CTools.getResourceAsStream("/bin/mission.bin"));
			Mission.loadMissions(dis);
			dis.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		setGameState(ST_LOGO);
	}

	public void run()
	{
		while (isRunning)
		{
			long start = System.currentTimeMillis();
			if (!isPaused)
				tick();
			// The rest of the 60 ms budget, with at least 10 ms of sleep, so a 75 ms tick still
			// yields 10 ms to other threads.
			long wait = FRAME_TIME - (System.currentTimeMillis() - start);
			try
			{
				Thread.sleep(wait > 10 ? wait : 10);
			}
			catch (InterruptedException e)
			{
			}
		}
		// Reached once destroyApp clears isRunning; sound stops before the MIDlet is told it is
		// destroyed.
		SoundManager.stopSound();
		CMIDlet.midlet.quit();
	}

	/** 一帧: 逻辑, 绘制, 清除新按键 */
	void tick()
	{
		// Update and the blocking paint both run between beginFrame and clearPressed, so both see
		// the same key state.
		CKey.beginFrame();
		update();
		repaint();
		// Blocks until paint has finished, so drawing never overlaps the next update.
		serviceRepaints();
		CKey.clearPressed();
	}

	public static void setGameState(int state)
	{
		// A call that keeps the same state, such as gameOver while in ST_PLAY, leaves m_preState
		// alone but still resets keys.
		if (state != m_curState)
			m_preState = m_curState;
		// 开机时的声音选择 (GUtil.keyLogo 只设 m_isMusicOn) 离开 logo 时生效
		if (m_curState == ST_LOGO && state != ST_LOGO)
			setSound(SoundManager.m_isMusicOn);
		// Leaving activation for any state runs GUtil.exitActiveGame before the state changes.
		if (m_curState == ST_ACTIVE && state != ST_ACTIVE)
			GUtil.exitActiveGame();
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
		game.sound.SoundManager.bPlayMusic = on;
		game.sound.SoundManager.setAudioVolume((byte) (on ? 100 : 0));
		// Forgets the current track, so the next playStateMusic issues its play or stop call
		// again.
		m_musicID = -1;
		if (!on)
			SoundManager.stopSound();
	}

	/** 当前音乐 (-1 无), 随状态: 菜单页放菜单曲, 关卡中放关卡曲, 头目战放头目曲, 主角死亡放一次死亡曲 */
	private static int m_musicID = -1;

	static void playStateMusic()
	{
		// id stays -1 for logo, activation and any state not listed, which stops the music.
		int id = -1;
		switch (m_curState)
		{
			case ST_MAIN_MENU:
			case ST_MORE:
			case ST_TEXT:
			case ST_SETTING:
			case ST_EXIT:
				id = SoundManager.ID_menu;
				break;
			case ST_PLAY:
			case ST_MINIMAP:
			case ST_GAMEUI:
			case ST_MESSAGE:
				// The hero flag test takes precedence over the boss-HP check.
				if (m_hero != null && m_hero.testFlag(1 << 30 | 1 << 21))
					id = 6;
				else if (GameEffect.renderInfo[14] != 0)
					id = 5;
				else
					id = SoundManager.ID_game;
				break;
		}
		// Only a change of track reaches SoundManager, so a track is not restarted every tick.
		if (id == m_musicID)
			return;
		m_musicID = id;
		// On a change, -1 stops the music; track 6 plays with repeat argument 1 and every other
		// track with -1.
		if (id < 0)
			SoundManager.stopSound();
		else
			SoundManager.playSound(id, id == 6 ? 1 : -1);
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
				// Left soft key or fire toggles sound; right soft key returns to the menu.
				if (CKey.isKeyPressed(CKey.GK_LEFT_SOFT | CKey.GK_FIRE))
					setSound(!SoundManager.m_isMusicOn);
				else if (CKey.isKeyPressed(CKey.GK_RIGHT_SOFT))
					setGameState(ST_MAIN_MENU);
				break;
			case ST_EXIT:
				// Confirming exit opens ST_MORE with GUtil.isExit set and m_moreConfirm false;
				// menu item 2 opens it with m_moreConfirm true instead.
				if (CKey.isKeyPressed(CKey.GK_LEFT_SOFT | CKey.GK_FIRE))
				{
					GUtil.initMore();
					GUtil.isExit = true;
					m_moreConfirm = false;
					setGameState(ST_MORE);
				}
				else if (CKey.isKeyPressed(CKey.GK_RIGHT_SOFT))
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
		// Runs after the state logic, so a state change made this tick picks its track in the same
		// tick.
		playStateMusic();
		// Once any state follows ST_MORE, exitMore runs. Forcing m_preState to ST_MAIN_MENU keeps
		// it from running again next tick.
		if (m_curState != ST_MORE && m_preState == ST_MORE)
		{
			GUtil.exitMore();
			m_preState = ST_MAIN_MENU;
		}
	}

	private void updateMainMenu()
	{
		int count = INFO.m_stringMainMenu.length;
		// 新游戏确认: 是 删除存档并开始, 否 留在主菜单
		if (sureNewGame)
		{
			// While the confirm dialog is up, no other menu input is handled. Yes deletes the save
			// before newGame.
			if (CKey.isKeyPressed(CKey.GK_LEFT_SOFT | CKey.GK_FIRE))
			{
				sureNewGame = false;
				Record.deleteScore();
				newGame();
			}
			else if (CKey.isKeyPressed(CKey.GK_RIGHT_SOFT))
				sureNewGame = false;
			return;
		}
		// A shown message blocks menu navigation until a soft key or fire closes it.
		if (m_menuMsg != null)
		{
			if (CKey.isKeyPressed(CKey.GK_LEFT_SOFT | CKey.GK_RIGHT_SOFT | CKey.GK_FIRE))
				m_menuMsg = null;
			return;
		}
		if (CKey.isKeyPressed(CKey.GK_UP))
		{
			// Adding count before subtracting keeps the index non-negative: with 7 items, up from
			// 0 gives (0 + 6) % 7 = 6.
			m_menuIndex = (m_menuIndex + count - 1) % count;
			game.sound.SoundManager.playAudio(game.sound.SoundManager.MUSIC_choose);
		}
		else if (CKey.isKeyPressed(CKey.GK_DOWN))
		{
			m_menuIndex = (m_menuIndex + 1) % count;
			game.sound.SoundManager.playAudio(game.sound.SoundManager.MUSIC_choose);
		}
		else if (CKey.isKeyPressed(CKey.GK_LEFT_SOFT | CKey.GK_FIRE))
		{
			game.sound.SoundManager.playAudio(game.sound.SoundManager.MUSIC_hadchoose);
			// Indices follow INFO.m_stringMainMenu. drawText uses m_menuIndex for its title, and
			// the settings page uses entry 5.
			switch (m_menuIndex)
			{
				case 0:
					// With a save present, a new game first asks for confirmation.
					if (Record.haveRecord())
						sureNewGame = true;
					else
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

	/**
	 * Joins the entries with '|', which breakLongMsg treats as a forced line break, wraps them at
	 * 360 pixels and resets scrolling to the top.
	 */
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
		// Scrolling stops once the last line is on screen: with 20 lines and 8 per page, m_textTop
		// can reach 12.
		if (CKey.isKeyPressed(CKey.GK_UP) && m_textTop > 0)
			m_textTop--;
		else if (CKey.isKeyPressed(CKey.GK_DOWN) && m_textTop + TEXT_PAGE_LINES < m_textLines.length)
			m_textTop++;
		else if (CKey.isKeyPressed(CKey.GK_RIGHT_SOFT))
			setGameState(ST_MAIN_MENU);
	}

	// ------------------------------------------------------------------ 关卡
	/** 主角死亡后显示 INFO.STR_HERO_DIE 的剩余帧数 */
	private static int m_heroDieTimer = 0;

	/**
	 * Resets items, creates a fresh hero, forgets removed actors and sets
	 * CEnemy.IsLuciferStillAlive before level 0.
	 */
	private static void newGame()
	{
		ItemVector.initNewGame();
		m_hero = new CHero();
		hsSaveInfo.clear();
		CEnemy.IsLuciferStillAlive = true;
		startLevel(0);
	}

	/** 进入关卡 levelID: 读地图与角色, 主角站到关卡的起点, 进入 ST_PLAY. */
	public static void startLevel(int levelID)
	{
		// Actor resources load only on the first level start and are reused afterwards.
		if (ResLoader.aniMlgs == null)
			ResLoader.loadActors();
		curLevelID = levelID;
		// Per-level flags are reset before the level data is read.
		CouldBossAppear = true;
		CElementor.IsLockInCameraHint = false;
		GameEffect.renderInfo[14] = 0;
		m_heroDieTimer = 0;
		ResLoader.loadLevel(levelID);
		MiniMap.CreateMiniMap(levelID);
		// The minimap image loads once and is kept.
		if (map == null)
			map = CTools.loadImage("sp/map");
		// Old actors and floating numbers are cleared before the new level's actors spawn.
		CObject.clearActors();
		DynamicDigital.AllDDEffect.removeAllElements();
		short[] gone = (short[]) hsSaveInfo.get("D" + levelID);
		short[][] infos = MapDraw.mapRes.actorInfos;
		for (int i = 0; i < infos.length; i++)
		{
			// A row whose class maps to AI ID 0 places the hero; other rows spawn unless the saved
			// array marks their index. The saved arrays therefore rely on actorInfos keeping the
			// same order.
			if (ResLoader.classAIIDs[infos[i][MapDraw.INFO_CLASS]] == 0)
				m_hero.enterLevel(infos[i]);
			else if (gone == null || gone[i] == 0)
				CObject.spawnLevelActor(i);
		}
		// Hero coordinates carry 8 fractional bits; shifting right by 8 gives pixels.
		Camera.follow(m_hero.m_x >> 8, m_hero.m_y >> 8);
		setGameState(ST_PLAY);
	}

	/** 主角碰到关卡出口: 有下一关就进入 */
	public static void onLevelExit(int nextLevel)
	{
		// 第0关出口为试玩关卡口: 未购买时激活游戏 (FLAG_NOMAL) 或购买游戏; 之后的出口为关卡付费点
		if (curLevelID == 0 && !GUtil.hasBuyGame && !MessageQQ.isBuyLevel[MessageQQ.TYPE_BUY_GAME])
		{
			// The exit from level 0 leads to activation or a purchase message instead of
			// advancing, until the game is bought.
			if (MessageQQ.CHANNEL_FLAG == MessageQQ.FLAG_NOMAL)
			{
				GUtil.initActiveGame();
				setGameState(ST_ACTIVE);
			}
			else
				MessageQQ.into_Message(MessageQQ.TYPE_BUY_GAME, true);
			return;
		}
		// Later exits post the level message. The next level starts only if the state is still
		// ST_PLAY after that call and the level exists.
		if (curLevelID > 0)
			MessageQQ.into_Message(MessageQQ.TYPE_LEVEL, true);
		if (m_curState == ST_PLAY && ResLoader.hasLevel(nextLevel))
			startLevel(nextLevel);
	}

	/** 主角死亡 (死亡动作播完): 先提供购买生命; 未提供 (已买过) 时游戏结束 */
	public static void heroDie()
	{
		// If the message call did not switch to ST_MESSAGE, the run ends in gameOver.
		MessageQQ.into_Message(MessageQQ.TYPE_BUY_LIFE, true);
		if (m_curState != ST_MESSAGE)
			gameOver();
	}

	/** 游戏结束: 显示 INFO.STR_HERO_DIE, 然后回主菜单 */
	public static void gameOver()
	{
		// 40 ticks is about 2.4 seconds at 60 ms per tick; during that time updateLevel shows the
		// text and skips play.
		m_heroDieTimer = 40;
		setGameState(ST_PLAY);
	}

	/** 继续游戏: 从干净的状态读取记录 1, 主角回到存档的关卡与位置, 带回属性与金钱; 没有记录时提示 */
	private static void continueGame()
	{
		// State is reset before reading, so only the record's values carry over. Both the presence
		// check and the read must succeed.
		ItemVector.initNewGame();
		if (!Record.checkRMS()[Record.RECORD_ID_0 - 1] || !Record.readFromRMS(Record.DB_NAME_GAME, Record.RECORD_ID_0))
		{
			m_menuMsg = INFO.STR_NO_RECORD;
			return;
		}
		// Properties and money are copied into a new hero instead of using the loaded object.
		CHero saved = Record.savedHeroTemp;
		m_hero = new CHero();
		System.arraycopy(saved.m_actorProperty, 0, m_hero.m_actorProperty, 0, saved.m_actorProperty.length);
		System.arraycopy(saved.FinalHeroProperty, 0, m_hero.FinalHeroProperty, 0, saved.FinalHeroProperty.length);
		m_hero.Money = saved.Money;
		boolean bossCould = CouldBossAppear;
		// Uses curLevelID as it stands after the read.
		startLevel(curLevelID);
		// startLevel 为进入关卡设置 CouldBossAppear, 读档时用存档的值
		CouldBossAppear = bossCould;
		// Position is restored after startLevel, which placed the hero at the level start, and the
		// camera is moved to match.
		m_hero.m_x = saved.m_x;
		m_hero.m_y = saved.m_y;
		Camera.follow(m_hero.m_x >> 8, m_hero.m_y >> 8);
	}

	/** 存档点: 保存到记录 1, 在主角头上显示 */
	public static void saveAtPoint()
	{
		// The floating "saved" text appears only when the write succeeds.
		if (Record.saveToRMS(Record.DB_NAME_GAME, Record.RECORD_ID_0))
			m_hero.addBonusShow(0, INFO.record + ": 已存档", (byte) 1);
	}

	private static void updateLevel()
	{
		// While the death timer runs, level logic is frozen; it ends when the timer expires or on
		// left soft key or fire.
		if (m_heroDieTimer > 0)
		{
			if (--m_heroDieTimer == 0 || CKey.isKeyPressed(CKey.GK_LEFT_SOFT | CKey.GK_FIRE))
				setGameState(ST_MAIN_MENU);
			return;
		}
		m_hero.update();
		CObject.updateActors();
		// 头目战锁住镜头时, 主角留在画面之内
		if (CElementor.IsLockInCameraHint)
			m_hero.m_x = Math.max(Camera.cameraBox[0] + 12 << 8, Math.min(m_hero.m_x, Camera.cameraBox[0] + Camera.cameraBox[2] - 12 << 8));
		// The camera follows after the clamp, so it sees the corrected position.
		Camera.follow(m_hero.m_x >> 8, m_hero.m_y >> 8);
		// 小地图: 主角所在的格子 (400 x 320 像素) 记为已探索; 右软键游戏菜单, 0 键小地图
		MiniMap.ArrivePosXY((m_hero.m_x >> 8) / 400, (m_hero.m_y >> 8) / 320);
		// Right soft key opens the in-game menu page; key 0 opens the minimap.
		if (CKey.isKeyPressed(CKey.GK_RIGHT_SOFT))
		{
			setGameState(ST_GAMEUI);
			GameUI.setCurrent(GameUI.PAGE_MENU);
		}
		else if (CKey.isKeyPressed(CKey.GK_NUM0))
			setGameState(ST_MINIMAP);
	}

	public static void paintLevel(Graphics g)
	{
		// Draw order sets layering: map, actors, hero, damage numbers, boss bar, then HUD and
		// death text on top.
		MapDraw.mapRes.paint(g, Camera.cameraBox[0], Camera.cameraBox[1], SCREEN_W, SCREEN_H);
		CObject.paintActors(g);
		m_hero.paint(g);
		DynamicDigital.DrawDDEffect(g);
		if (GameEffect.renderInfo[14] != 0)
			GameEffect.drawBossHp(g, SCREEN_W, SCREEN_H);
		// HUD: 生命, 魔法, 金钱
		int[] p = m_hero.FinalHeroProperty;
		drawHudBar(g, INFO.HP, 4, p[Item.PRO_HP], p[Item.PRO_MAXHP], 0xE02020);
		drawHudBar(g, INFO.MP, 24, p[Item.PRO_MP], p[Item.PRO_MAXMP], 0x2060E0);
		CTools.afficheSmall(g, INFO.money + " " + m_hero.Money, SCREEN_W - 4, 4, Graphics.TOP | Graphics.RIGHT, 0xFFFF00, 0x000000);
		if (m_heroDieTimer > 0)
			CTools.afficheSmall(g, INFO.STR_HERO_DIE, SCREEN_W / 2, SCREEN_H / 2 - 8, Graphics.TOP | Graphics.HCENTER, 0xFF4040, 0x000000);
	}

	private static void drawHudBar(Graphics g, String name, int y, int value, int max, int color)
	{
		CTools.afficheSmall(g, name, 4, y, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 0x000000);
		g.setColor(0x000000);
		g.fillRect(42, y + 4, 102, 10);
		g.setColor(color);
		// Fill width is 100 * value / max pixels, for example 250 / 400 gives 62; a max of 0 draws
		// an empty bar.
		g.fillRect(43, y + 5, max > 0 ? 100 * value / max : 0, 8);
		CTools.afficheSmall(g, value + "/" + max, 150, y, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 0x000000);
	}

	public static void drawLevel(Graphics g)
	{
		paintLevel(g);
	}

	/** 激活确认框: 左软键确认激活, 右软键返回主菜单 (GUtil.doGameMenuOption 处理). */
	public static void drawMenuOption(Graphics g)
	{
		drawLevel(g);
		GUtil.drawPolygonWindow(g, new int[] { 80, 80, 240, 80 }, 0xC0202020, 0xFFAF00);
		FontDrawer.drawDualString(g, "确定激活本游戏吗？", 200, 100, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0x000000);
		FontDrawer.drawDualString(g, "资费8元", 200, 124, Graphics.TOP | Graphics.HCENTER, 0xFFFF00, 0x000000);
		drawSoftKeys(g, INFO.ok, INFO.back);
	}

	// ------------------------------------------------------------------ 绘制
	protected void paint(Graphics g)
	{
		// Kept so that CTools.drawStringArray can draw without being passed a Graphics.
		m_g = g;
		// Full-screen clip at every paint, since handlers may leave a smaller clip.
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
				// The message state draws the frozen level beneath the dialog.
				paintLevel(g);
				MessageQQ.drawBack(g);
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

	/** 左右软键的文字, null 为不画 */
	static void drawSoftKeys(Graphics g, String left, String right)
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
			// Items sit SF_HEIGHT + 10 apart from y = 40. Unselected items pass border -1.
			FontDrawer.drawDualString(g, INFO.m_stringMainMenu[i], 200, 40 + i * (dConfig.SF_HEIGHT + 10), Graphics.TOP | Graphics.HCENTER, sel ? 0xFFFF00 : 0x808080, sel ? 0x804000 : -1);
		}
		// The confirm dialog shows yes/no and returns; a plain message keeps only the OK key.
		if (sureNewGame || m_menuMsg != null)
		{
			GUtil.drawPolygonWindow(g, new int[] { 80, 90, 240, 60 }, 0xE0202020, 0xFFAF00);
			FontDrawer.drawDualString(g, sureNewGame ? INFO.STR_SURE_NEW_GAME : m_menuMsg, 200, 112, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0x000000);
			if (sureNewGame)
			{
				drawSoftKeys(g, INFO.yes1, INFO.no1);
				return;
			}
		}
		drawSoftKeys(g, INFO.ok, null);
	}

	private static void drawText(Graphics g)
	{
		// Titled with the menu item that opened the page, since m_menuIndex has not changed.
		drawTitlePage(g, INFO.m_stringMainMenu[m_menuIndex]);
		// Draws at most one page, stopping early at the last line.
		for (int i = 0; i < TEXT_PAGE_LINES && m_textTop + i < m_textLines.length; i++)
		{
			FontDrawer.drawDualString(g, m_textLines[m_textTop + i], 20, 40 + i * (dConfig.SF_HEIGHT + 3), Graphics.TOP | Graphics.LEFT, 0xFFFFFF, -1);
		}
		drawSoftKeys(g, null, INFO.back);
	}

	// ------------------------------------------------------------------ 输入
	protected void keyPressed(int keyCode)
	{
		// The raw code is kept and passed to CKey for polling; some states also handle it right
		// away.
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
		// Touch input only works on the logo, activation and message screens; other states ignore
		// it.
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
