/*
 * Keeps a grid of room cells for each level, stored as bit flags, and marks a cell explored when
 * the hero reaches it. It draws that grid with walls, doors, a pulsing hero marker and a colour
 * legend. CreateMiniMap must run first for a level: it copies that level's packed row from
 * MiniMapDataBase into MiniMapData and sets the shared grid size and current level that
 * ArrivePosXY and DrawMiniMap read. MiniMapLogic leaves the map screen when a key is pressed.
 */
package com.valvotia.mdl.map;

import game.CCollection;
import game.CGame;
import game.GameUI;
import game.key.CKey;

import javax.microedition.lcdui.Graphics;

public class MiniMap {

	/**
	 * Offset and upper limit for the pulsing hero ring in PaintHeroPos.
	 */
	public static final int SIDE_LENGTH = 10;
	
	/**
	 * Cell size in pixels; cells are laid out at a pitch of this plus one, so each 22-pixel fill
	 * overlaps its neighbour by one pixel.
	 */
	public static final int SIDEH_LENGTH = 20;
	
	public static final int SIDEW_LENGTH = 20;
	//格子数量
    private static int HGRID_COUNT;
    /**
     * As used, WGRID_COUNT is the number of rows and HGRID_COUNT the number of cells per row;
     * CreateMiniMap sets both from the first two entries of the level's data row.
     */
    private static int WGRID_COUNT;
    
    /**
     * Colour flags held in the low bits of a cell; DrawMiniMap tests gray first, then red, blue,
     * yellow, purple and green, so gray hides every other colour until the cell is explored.
     */
    private static final int CLR_GRY = 8;
    private static final int CLR_RED = 4;
    private static final int CLR_GRN = 1;
    private static final int CLR_BLU = 2;
    private static final int CLR_YLW = 16;
    private static final int CLR_PUR = 32;
    
    private static final int RGBCOLOR_GRAY = 0x808080;
    private static final int RGBCOLOR_GREEN = 0x8000FF;
    private static final int RGBCOLOR_BLUE = 0x00FFFF;
    private static final int RGBCOLOR_RED = 0xFF0000;
    private static final int RGBCOLOR_YELOW = 0xFFFF00 ;
    private static final int RGBCOLOR_PUR = 0xFF00FF;
    
    private static final int OTHER_NOTE1 = 0x4000;
    private static final int OTHER_NOTE2 = 0x8000;
    private static final int OTHER_NOTE3 = 0x10000;
    
    
    /**
     * Open-side bits: when one is set, that side of the cell draws no wall.
     */
    private static final int NB_TOP = 0x40;
    private static final int NB_BTM = 0x80;
    private static final int NB_RGT = 0x200;
    private static final int NB_LFT = 0x100;
    
    /**
     * Door bits: a side whose open bit is clear but whose door bit is set draws a wall with a gap
     * in the middle.
     */
    private static final int SB_TOP = 0x400;
    private static final int SB_BTM = 0x800;
    private static final int SB_RGT = 0x2000;
    private static final int SB_LFT = 0x1000;
    
    /**
     * Working copy for each level, filled on first use, so explored flags persist when a level's
     * map is reopened.
     */
    public static int[][] MiniMapData = new int[20][];
    
    private static int CurLevelID = 0;
    
    /**
     * Each row is [rows, cells per row, then rows*cells values row by row]; for example, row 0 is
     * one row of three cells: 520 = right open + gray, 776 = left and right open + gray, 268 =
     * left open + gray + red.
     */
    public static int[][] MiniMapDataBase = new int[][] {
    		{1,3,520,776,268},
    		{3,17,0,0,0,0,0,8204,12424,4232,0,0,0,0,0,0,0,0,0,0,0,0,136,0,0,8392,12360,12328,4104,0,0,0,0,0,0,0,8200,4616,8456,12360,4616,8456,4168,0,0,0,0,0,0,0,0,0,0},
    		{2,6,648,904,904,904,904,392,584,840,844,856,840,328},
    		{3,17,0,0,8202,4232,8216,12296,4616,8456,12424,4104,0,0,0,0,0,0,0,8216,12296,12296,12360,4232,0,0,8200,4296,0,0,0,0,0,0,0,0,0,0,0,0,8264,4616,8456,12296,4172,0,0,0,0,0,0,0,0},
    		{3,17,0,0,0,8328,4616,8456,12296,12424,12296,4107,0,0,0,0,0,0,0,8216,12296,12296,12488,4104,8328,12296,12360,4108,0,0,0,0,0,0,0,0,0,0,0,72,0,8264,4616,8456,12328,4120,0,0,0,0,0,0,0},
    		{3,17,0,0,8328,12296,4616,8456,4616,8456,12424,4106,0,0,0,0,0,0,0,8216,12328,4172,8328,12296,4616,8456,4232,8264,4232,0,0,0,0,0,0,0,8216,12296,12296,12360,4616,8456,4106,12360,12296,4168,0,0,0,0,0,0,0},
    		{4,16,0,0,0,8328,12296,4106,8200,12424,4104,0,0,0,0,0,0,0,8328,12296,12296,12488,12296,12424,12296,12360,12296,4120,0,0,0,0,0,0,8264,4232,8200,4168,136,72,8328,4616,280,0,0,0,0,0,0,0,8202,12360,4616,8456,12360,12296,12360,4108,0,0,0,0,0,0,0,0},
    		{4,17,0,0,8328,12296,4232,0,8200,12296,12424,4120,0,0,0,0,0,0,0,0,0,8264,4232,8264,12296,12424,4104,8264,4232,0,0,0,0,0,0,0,8216,12328,12296,12360,4108,8328,4168,0,8328,4168,0,0,0,0,0,0,0,0,0,8202,4616,8456,12360,12296,12296,12360,4106,0,0,0,0,0,0,0},
    		{4,17,8328,4616,8456,4616,8456,12424,4616,8456,12296,4120,0,0,0,0,0,0,0,8264,4232,0,0,0,8264,12296,12296,4106,0,0,0,0,0,0,0,0,8328,12360,4616,266,8204,12424,12296,4106,136,0,0,0,0,0,0,0,0,8264,4616,8456,4616,8456,12360,12296,12296,12392,4120,0,0,0,0,0,0,0},
    		{4,17,8202,12296,12424,4616,8456,4106,0,0,0,0,0,0,0,0,0,0,0,522,8456,12360,12424,4616,8456,4616,8456,4232,0,0,0,0,0,0,0,0,536,8456,12296,4168,0,8332,12296,4232,8264,4232,0,0,0,0,0,0,0,536,8456,12296,4616,8456,12360,4104,8264,12296,4168,0,0,0,0,0,0,0},
    		{4,17,8328,4616,8456,4616,8456,12424,4616,8456,4616,266,0,0,0,0,0,0,0,8264,4232,0,0,8204,12360,12296,12296,12328,4120,0,0,0,0,0,0,0,8328,12360,12296,4106,8200,12424,12296,12296,4232,0,0,0,0,0,0,0,0,8264,4616,8456,4616,8456,4168,8202,12296,12360,4120,0,0,0,0,0,0,0},
    		{4,10,0,0,0,8328,12296,4106,0,140,136,0,8328,12296,12296,12360,12296,12424,12296,12360,12392,4120,8264,4232,0,0,136,72,8328,12296,4106,0,8202,12360,4616,8456,12360,12296,12360,4616,8456,4120}
    };
    
	public MiniMap() {

	}
	
	public static void LoadMiniMap() {
		
	}
	
	public static void CreateMiniMap(int leveID) {
		// A cached grid is kept unchanged, so only the size and level are reset; the level id must
		// index a row of MiniMapDataBase.
		if( MiniMapData[leveID] != null) {

			WGRID_COUNT = MiniMapDataBase[leveID][0];
			HGRID_COUNT = MiniMapDataBase[leveID][1];
			CurLevelID = leveID;
		} else {
			
			CurLevelID = leveID;
			WGRID_COUNT = MiniMapDataBase[leveID][0];
			HGRID_COUNT = MiniMapDataBase[leveID][1];
			
			MiniMapData[leveID] = new int[WGRID_COUNT * HGRID_COUNT];

			// Database entries start at index 2, after the two size values.
			for( int id = 2 ; id < MiniMapDataBase[leveID].length; ++id) {
				MiniMapData[leveID][id - 2] = MiniMapDataBase[leveID][id];
			}
		}
	}
	
	public static void ArrivePosXY(int pos_x, int pos_y) {
		
		// Cell index is row * cells-per-row + column. Only a gray cell changes, so each cell adds
		// to the counters once: 520 becomes 520 & ~8 | 1 = 513.
		if((( MiniMapData[CurLevelID][HGRID_COUNT * (pos_y) + pos_x] ) & CLR_GRY ) != 0 ) { 
			//打开一个未知区域,当前地图变成已探索过的地图（亮色）
			MiniMapData[CurLevelID][HGRID_COUNT * (pos_y) + pos_x ] &=  ~CLR_GRY;
			MiniMapData[CurLevelID][HGRID_COUNT * (pos_y) + pos_x ] |=  CLR_GRN;
        	
			// The counters are gated on CGame.curLevelID, not on this class's CurLevelID.
			if(CGame.curLevelID >= 2 && CGame.curLevelID <= 11)
			{
				CCollection.AddMapArrived();
				if(((MiniMapData[CurLevelID][HGRID_COUNT * (pos_y) + pos_x]) & CLR_BLU ) != 0 )
				{
					CCollection.AddBackroomArrived();
				}
			}
        }
	}
	
	private static void PaintHeroPos(Graphics g) {
		// Each cell covers 400 by 320 units of the shifted hero position; for example, m_x =
		// 204800 gives 800 and column 2, which is drawn at X_STARTPOS + 2 * 21.
		int pos_x = (CGame.m_hero.m_x >> 8) / 400;
		int pos_y = (CGame.m_hero.m_y >> 8) / 320;
		
		// 转换相对坐标	，显示整体迷宫坐标
		pos_x = X_STARTPOS + pos_x * (SIDEW_LENGTH + 1);
		pos_y = Y_STARTPOS + pos_y * (SIDEH_LENGTH + 1);
		
		g.setColor(0xffffff);
		
		// The ring is centred at pos+9; its radius grows by one per frame from 2 to 11, then wraps
		// back to 2.
		g.drawArc(pos_x - 1 + SIDE_LENGTH - PHPRadius, pos_y - 1 + SIDE_LENGTH - PHPRadius, PHPRadius * 2, PHPRadius * 2, 0 ,360);
		
		PHPRadius ++;
		if(PHPRadius >= SIDE_LENGTH + 2) PHPRadius = 2;
	}
	
	/**
	 * X_STARTPOS is recomputed on every DrawMiniMap call before PaintHeroPos reads it.
	 */
	public static int X_STARTPOS = 10;
	public static int Y_STARTPOS = 80;
	
	/**
	 * Length of each wall stub beside a door gap.
	 */
	public static int Line1 = 5;
	
	private static int PHPRadius = 2;
	
	public static void DrawMiniMap(Graphics g) {

		CGame.paintLevel(g);
		g.drawImage(CGame.map, 0, 35, 0);
		
		// Levels 2 and 11 use fixed offsets; other levels centre (cells per row + 1) * 20 pixels
		// across the screen.
		if( CGame.curLevelID == 2)
			X_STARTPOS = 70;
		else if(CGame.curLevelID == 11)
			X_STARTPOS = 25;
		else 
			X_STARTPOS = (CGame.SCREEN_W - (HGRID_COUNT + 1) * SIDEH_LENGTH) / 2;
		
		
		for( int i = 0 ; i < WGRID_COUNT; ++i ) {
			for( int j = 0 ; j < HGRID_COUNT; ++j ) {
				int pos_x = X_STARTPOS + j * (SIDEW_LENGTH + 1) ;
				int pos_y = Y_STARTPOS + i * (SIDEH_LENGTH + 1) ;
				
				int mapUnit= MiniMapData[CurLevelID][HGRID_COUNT * i + j];
				
				if( (mapUnit & CLR_GRY) != 0 ) {
					g.setColor(RGBCOLOR_GRAY);
				}
				else if((mapUnit & CLR_RED) != 0 ) {
					g.setColor(RGBCOLOR_RED);
				}
				else if((mapUnit & CLR_BLU) != 0 ) {
					g.setColor(RGBCOLOR_BLUE);
				}
				else if((mapUnit & CLR_YLW) != 0 ) {
					g.setColor(RGBCOLOR_YELOW);
				}
				else if((mapUnit & CLR_PUR) != 0 ) {
					g.setColor(RGBCOLOR_PUR);
				}
				else if( (mapUnit & CLR_GRN ) != 0 ) {
					g.setColor(RGBCOLOR_GREEN);
				}
				else
					continue;

				g.fillRect(pos_x - 1, pos_y - 1  , SIDEW_LENGTH + 2, SIDEH_LENGTH + 2);
				
				g.setColor(0xffffff);
				//道路绘制
				if( (mapUnit & NB_TOP) == 0 ) { //没有
					if( (mapUnit & SB_TOP) != 0 ) {
						g.fillRect(pos_x - 2, pos_y - 2, Line1, 2);
						g.fillRect(pos_x + SIDEW_LENGTH - Line1 + 1, pos_y - 2, Line1, 2);
					} else {
						g.fillRect(pos_x - 2, pos_y - 2, SIDEW_LENGTH + 3, 2);
					}
				}
				if( (mapUnit & NB_BTM) == 0 ) {
					if( (mapUnit & SB_BTM) != 0 ) {
						g.fillRect(pos_x - 2, pos_y + SIDEH_LENGTH - 1, Line1, 2);
						g.fillRect(pos_x + SIDEW_LENGTH - Line1 + 1, pos_y + SIDEH_LENGTH - 1, Line1, 2);
					} else {
						g.fillRect(pos_x - 2, pos_y + SIDEH_LENGTH - 1, SIDEW_LENGTH + 3, 2);
					}
				}
				if( (mapUnit & NB_LFT) == 0 ) {
					if( (mapUnit & SB_LFT) != 0 ) {
						g.fillRect(pos_x - 2, pos_y - 2, 2, Line1);
						g.fillRect(pos_x - 2, pos_y + SIDEW_LENGTH - Line1 + 1, 2, Line1);
					} else {
						g.fillRect(pos_x - 2, pos_y - 2, 2, SIDEW_LENGTH + 3);
					}
				}
				if( (mapUnit & NB_RGT) == 0 ) {
					if( (mapUnit & SB_RGT) != 0 ) {
						g.fillRect(pos_x + SIDEW_LENGTH - 1, pos_y - 2, 2, Line1);
						g.fillRect(pos_x + SIDEW_LENGTH - 1, pos_y + SIDEW_LENGTH - Line1 + 1, 2, Line1);
					} else {
						g.fillRect(pos_x + SIDEW_LENGTH - 1, pos_y - 2, 2, SIDEW_LENGTH + 3);
					}
				}
				
				
			}
		}
		
		PaintHeroPos(g);
		
		// The legend pairs each colour with its label at fixed screen positions, with the text 20
		// pixels right of each swatch.
		g.setColor(RGBCOLOR_BLUE);
		g.fillRect(320, 150, 16, 16);
		g.setColor(0xFFffff);
		g.drawString("密室", 340, 150, 0);
		
		
		g.setColor(RGBCOLOR_PUR);
		g.fillRect(250, 90, 16, 16);
		g.setColor(0xFFffff);
		g.drawString("头目", 270, 90, 0);
				
		
		
		g.setColor(RGBCOLOR_RED);
		g.fillRect(320, 120, 16, 16);
		g.setColor(0xFFffff);
		g.drawString("存档点", 340, 120, 0);
				
		g.setColor(RGBCOLOR_YELOW);
		g.fillRect(250, 150, 16, 16);
		g.setColor(0xFFffff);
		g.drawString("传送点", 270, 150, 0);
	
		g.setColor(RGBCOLOR_GRAY);
		g.fillRect(320, 90, 16, 16);
		g.setColor(0xFFffff);
		g.drawString("未探索", 340, 90, 0);
				
		
		g.setColor(RGBCOLOR_GREEN);
		g.fillRect(250, 120, 16, 16);
		g.setColor(0xFFffff);
		g.drawString("已探索", 270, 120, 0);
				

	}
	
	public static void MiniMapLogic() {
		// Either key closes the map; the flag decides whether control returns to the menu page or
		// to play.
		if( CKey.isKeyPressed(CKey.GK_RIGHT_SOFT) || CKey.isKeyPressed(CKey.GK_FIRE) ) {
			
			if(GameUI.UIGotoMiniMap)
			{
				CGame.setGameState(CGame.ST_GAMEUI);
				GameUI.setCurrent(GameUI.PAGE_MENU);
				
				// Cleared here so a later exit without this flag goes back to play.
				GameUI.UIGotoMiniMap = false;
			}
			else
			{
				CGame.setGameState(CGame.ST_PLAY);
			}
		}
	}
	
	
}
