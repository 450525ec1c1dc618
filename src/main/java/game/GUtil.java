/*
 * Runs the startup logo sequence, the more-games and exit screens, and a paid activation panel,
 * all through static state shared with the main game loop. The constructor reads application
 * properties, loads the logo resources through initG and restores the stored activation flag.
 * paintLogo then steps m_curState from the title image to the sound prompt, where keyLogo turns
 * music on or off, and on to a frame-table animation that ends in the main menu. The activation
 * panel is set up by initActiveGame, drawn by drawActiveGame with a scrollable message, and driven
 * by keyActiveGame and doGameMenuOption; the latter sends an HTTP GET on a worker thread and saves
 * a success in a record store. Pointer handlers turn taps near the bottom corners into soft-key
 * codes, so touch and keys follow one path.
 */
package game;

import com.valvotia.sound.SoundManager;

import game.config.dConfig;
import game.key.CKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class GUtil {
	/**
	 * Width in pixels of the scroll track and thumb drawn to the right of the message box.
	 */
	static final byte barWidth = 3;// 活动游戏中滚动条的宽度
	static final byte m_t = 10;
	static Image needSound = null;

	
	/**
	 * Top-left corner of the activation panel as last drawn. pointerActive hit-tests against these
	 * values, so drawActiveGame must have run first.
	 */
	static int pos_x = 0;//保存活动游戏提示框的起始位置，方便用户点击软按键的判断
	static int pos_y = 0;
	public static Image border_Image = null;
	
	/**
	 * Comes from the midlet-star property and becomes 3 if that property is missing, unparsable or
	 * 0.
	 */
	public static int m_iStar = 0;	//星星个数

	public final static int LINE_H = 5;
	
	/**
	 * Text drawn by drawActiveGame; '|' and '&' break it into lines.
	 */
	public static String m_showString = null;//活动游戏时，显示的提示窗文字
	
	private static Image gamelogo = null;
	private static Image soundask = null;
	private static Image bg1 = null;
	private static Image[] logo = null;
	private static Image transImg1 = null;//logo滚动时的过渡图片
	private static Image transImg2 = null;//logo滚动时的过渡图片
	
	public static String urlStr = null;	//游戏频道的访问地址
	//---------------增加小星星显示---------------------------------------
	private static Image m_imgCmccIcon = null;
	private static Image m_imgStar = null;//星星图片
	private static int m_iCmccLogoX = 0;	//开机logo的横向起始位置
	private static int m_iCmccLogoY = 0;	//开机logo的纵向起始位置
	private static int m_iRollerRange = 0;	//开机logo中方块的纵向偏移
	private static int m_iRollPicRange = 0;
	private static int m_iStarRange = 0;	
	/**
	 * Holds one of the GST_TEAM_LOGO_G_* values; paintLogo dispatches on it.
	 */
	public  static int m_curState = 0;		//开机logo显示的阶段
	/**
	 * Row of logoInfo to draw next. drawGLogo advances it once per frame and exitG resets it to 0.
	 */
	static int index = 0;	//开机logo中动画帧数
	public static final byte GST_TEAM_LOGO_G_1 = 0; 	   // 1G版logo画面状态1
	public static final byte GST_TEAM_LOGO_G_2 = 1; 	   // 1G版logo画面状态2
	public static final byte GST_TEAM_LOGO_G_3 = 2; 	   // 1G版logo画面状态3
	private static int sleeptime = 40;
	/**
	 * Horizontal centres of the three logo slots; initG overwrites them.
	 */
	static int[] widoff = { 35, 88, 140 };//关于开机中动画显示的数据
	static int[] heioff0 = { 16, 14, 5, 1, -3, -2, 2 };
	static int[] heioff2 = { 16, 12, 2, -8, -12 };
	static int[] heioff1 = { 18, 15, -2, 0 };
	/**
	 * Each row is one animation frame holding three (image index, vertical offset) pairs, one per
	 * slot. Index -1 hides the slot, 5 draws the rolling transition for the middle block, and 3 or
	 * 4 move the image to the first or third slot's x. drawGLogo reads only the first six entries
	 * of a row.
	 */
	static int[][] logoInfo = {
			{ 2, heioff0[6], 0, heioff0[6], 1, heioff0[6], 500 },
			{ 2, heioff0[2], 0, heioff0[2], 1, heioff0[2], sleeptime },
			{ 2, heioff0[1], 0, heioff0[1], 1, heioff0[1], sleeptime },
			{ 2, heioff0[0], 0, heioff0[0], 1, heioff0[0], sleeptime, 2 },
			{ -1, heioff1[0], -1, heioff1[0], -1, heioff1[0], sleeptime },
			{ -1, heioff1[0], 5, heioff1[0], -1, heioff1[0], sleeptime },
			{ -1, heioff1[0], 5, heioff1[1], -1, heioff1[0], sleeptime },
			{ -1, heioff1[0], 5, heioff1[2], -1, heioff1[0], sleeptime },
			{ -1, heioff1[0], 5, heioff1[3], -1, heioff1[0], sleeptime },
			{ -1, heioff1[0], 5, heioff1[0], -1, heioff1[0], sleeptime },
			{ -1, heioff1[0], 5, heioff1[1], 5, heioff1[0], sleeptime, 1 },
			{ -1, heioff1[0], 5, heioff1[2], 5, heioff1[1], sleeptime },
			{ 5, heioff1[0], 5, heioff1[3], 5, heioff1[2], sleeptime },
			{ 5, heioff1[1], 5, heioff1[0], 5, heioff1[3], sleeptime },
			{ 5, heioff1[2], 5, heioff1[1], 5, heioff1[0], sleeptime },
			{ 5, heioff1[3], 5, heioff1[2], 5, heioff1[1], sleeptime },
			{ 5, heioff1[0], 5, heioff1[3], 5, heioff1[2], sleeptime },
			{ 5, heioff1[1], 5, heioff1[0], 5, heioff1[3], sleeptime },
			{ 5, heioff1[2], 2, heioff0[0], 5, heioff1[0], sleeptime },
			{ 5, heioff1[3], 2, heioff0[1], 5, heioff1[1], sleeptime },
			{ 5, heioff1[0], 2, heioff0[2], 5, heioff1[2], sleeptime },
			{ 5, heioff1[1], 2, heioff0[3], 5, heioff1[3], sleeptime },
			{ 5, heioff1[2], 2, heioff0[4], 5, heioff1[0], sleeptime },
			{ 5, heioff1[3], 2, heioff0[5], 5, heioff1[1], sleeptime },
			{ 3, heioff0[0], 2, heioff0[6], 5, heioff1[2], sleeptime },
			{ 3, heioff0[1], 2, heioff0[6], 5, heioff1[3], sleeptime },
			{ 3, heioff0[2], 2, heioff0[6], 5, heioff1[0], sleeptime },
			{ 3, heioff0[3], 2, heioff0[6], 5, heioff1[1], sleeptime },
			{ 3, heioff0[4], 2, heioff0[6], 5, heioff1[2], sleeptime },
			{ 3, heioff0[5], 2, heioff0[6], 5, heioff1[3], sleeptime },
			{ 4, heioff0[0], 2, heioff0[6], 3, heioff0[6], sleeptime },
			{ 4, heioff0[1], 2, heioff0[6], 3, heioff0[6], sleeptime },
			{ 4, heioff0[2], 2, heioff0[6], 3, heioff0[6], sleeptime },
			{ 4, heioff0[6], 2, heioff0[6], 3, heioff0[6], 1000 }, };
	///////////////开机logo////////////////////////
	public static int gameLogoFrames = 0;
	private static final int KEY_SOFT_LEFT = 6;//左软键键值
	private static final int KEY_SOFT_RIGHT = 7;//右软键键值
	static Image urlImg = null;
	/**
	 * Picks between the first exit screen and the promotion screen in drawMore and keyMore.
	 */
	static boolean isExit = false; //判断是否需要做二次退出询问
	public static int showHeight = 0;
	public static int ACTIVE_WIDTH = 210;
	public static int ACTIVE_HIGHT = 250;
	/**
	 * Height of the scroll thumb, equal to one line of the font table.
	 */
	static final int selBarH = dConfig.SF_HEIGHT;
	/**
	 * Vertical scroll of the activation message in pixels. moveMsg keeps it between -moveOffset
	 * and 0, and it is passed as the y offset to drawVScrollString.
	 */
	static int counter = 0;
	/**
	 * How much taller the wrapped message is than its box. A positive value enables scrolling and
	 * the scroll bar, and it is the divisor in drawScrollBar.
	 */
	static int moveOffset = 0;
	private static String[] confirmString = { "确定", "返回" };//确定、返回软键文字
	private static String conStr = null;
	public static String buyGameInfo = "";//活动游戏上显示的提示语
	public static String activeUrl = "";//激活请求地址
	/**
	 * Set by connActiveGame when the reply's status value is 1301. Unlike hasBuyGame, it is not
	 * persisted.
	 */
	private static boolean hadBuyGame = false;//游戏是否曾被激活过
	public static boolean hasBuyGame = false;//是否已激活游戏（保存在记录仓库中）
	
	public static boolean dobuyGame = false;//是否在活动游戏界面

	public static boolean buyGameSuc = false;//激活游戏是否成功
	public static boolean buyGameFailed = false;//激活游戏是否失败

	/**
	 * True while the worker thread started by doGameMenuOption waits for the server. Meanwhile
	 * keyActiveGame ignores soft keys and checkConfirm hides both labels.
	 */
	public static boolean isActiving = false;//是否正在激活游戏

	public static int activeCount = 50;
	
	// 游戏激活相关提示语
	public static String buyGameSucInfo = "游戏激活成功，已扣费8元！";//激活成功提示语

	public static String hadbuyGameSucInfo = "游戏激活成功，本次激活免费，感谢您的支持！！";//已经激活游戏提示语

	public static String buyGameFailedInfo = "游戏激活失败！请检查网络设置后尝试重新激活！";//激活失败提示语
	//保存激活状态的记录仓库名
	private static String RECODE_NAME = "ACTIVE";
	
	private static Player GLogoPlayer = null;//开机logo时的动画伴音

	long lastTime = 0L;
	int hei5 = 72;
	
    /**
     * Reads three application properties with built-in fallbacks, then loads the logo assets and
     * the stored activation flag. It must run before any logo drawing, because the images are
     * static fields filled here.
     */
    public GUtil(){
    	urlStr = CMIDlet.midlet.getAppProperty("midlet-url");
		if(urlStr == null || urlStr.trim().length() == 0){
    		urlStr = "http://portal.example/gamecms/go/jpgd";
    	}
		System.out.println("urlStr:" + urlStr);
		
        //---------------------获取显示的星星数目------------------------
    	try{
    		String temp = CMIDlet.midlet.getAppProperty("midlet-star");
    	    // A missing or non-numeric property leaves m_iStar unchanged through the empty catch,
    	    // and a value of 0 is then replaced by 3.
    	    m_iStar = Integer.parseInt(temp);
    	}catch(Exception e){}
    	if(m_iStar == 0){
    		m_iStar = 3;
    	}	
    	System.out.println("m_iStar:" + m_iStar);
    	//--------------------------获取活动游戏地址-----------------------------
    	activeUrl = CMIDlet.midlet.getAppProperty("active-url");
    	if(activeUrl == null || activeUrl.trim().length() == 0){
    		activeUrl = "http://10.0.0.172:80/bizcontrol/OrderSingleGame?sender=202&cpId=YOUR_CP_ID&cpServiceId=YOUR_SERVICE_ID&channelId=1000";
    	}
		System.out.println("activeUrl:" + activeUrl);
		
    	initG();
    	readFromData();//读取激活状态
    }
    
    /**
     * Picks the soft-key labels for the panel: both while the purchase prompt or the failure
     * message shows, only the back label after success, and neither while a request is running. A
     * null entry is not drawn by drawActiveGame.
     */
    private static String[] checkConfirm()
    {
    	String[] str = new String[2];
    	if (!isActiving)
        {
    	 if(dobuyGame)
         {
             str[0] = confirmString[0];
             str[1] = confirmString[1];
         }else if(hadBuyGame || buyGameSuc)
         {
        	 str[1] = confirmString[1];
         }else if(buyGameFailed)
         {
             str[0] = confirmString[0];
             str[1] = confirmString[1];
         }
        }
    	return str;
    }

    /**
     * Second confirmation step, reached after the left soft key on the purchase prompt sets
     * CGame.isGAME_MENU_OPTION. The left soft key starts the request on a new thread so the paint
     * loop keeps showing the waiting message; the right one goes back to the main menu.
     */
    public static void doGameMenuOption()
    {
		if (CKey.isKeyPressed(CKey.GK_LEFT_SOFT))
		{
			CGame.isGAME_MENU_OPTION = false;
			counter = 0;
			CKey.initKey();

			try 
			{
				// The half-second sleep runs on the calling thread, before the worker is started.
				Thread.sleep(500);
				new Thread() 
				{
					public void run() 
					{
						isActiving = true;
						m_showString = "|请稍等||游戏激活中...";
						
						buyGameSuc = connActiveGame();
						// A reply that reports a prior activation counts as success even when hRet
						// is not 0.
						buyGameSuc = buyGameSuc || hadBuyGame;
						
						isActiving = false;
						buyGameFailed = !buyGameSuc;
						
						// hadBuyGame is checked first, so a repeat activation shows the free
						// message rather than the charged one. Both success branches persist
						// hasBuyGame through saveToData.
						if (hadBuyGame)
						{
							m_showString = null;
							m_showString = hadbuyGameSucInfo;
							hasBuyGame = true;
							saveToData();
						} 
                        else if (buyGameSuc)
						{
							hasBuyGame = true;
							saveToData();
							m_showString = null;
							m_showString = buyGameSucInfo;
						}
						else 
						{
							m_showString = null;
							m_showString = buyGameFailedInfo;
						}
						// Clearing dobuyGame moves the panel into its success or failure mode for
						// checkConfirm and keyActiveGame.
						dobuyGame = false;
					}
				}.start();
			} catch (Exception e) {}

		}


		if (CKey.isKeyPressed(CKey.GK_RIGHT_SOFT)) 
		{
			CGame.isGAME_MENU_OPTION = false;
			CGame.setGameState(CGame.ST_MAIN_MENU);
		}
    }
    
    /**
     * Sends one GET to activeUrl and reads the whole body as text. It returns true only for HTTP
     * 200 with an hRet value of 0, and as a side effect sets hadBuyGame from the status value. Any
     * exception or other response code yields false.
     */
    private static boolean connActiveGame()
    {
		HttpConnection hc = null;
		InputStream is = null;
		try
		{
			hc = (HttpConnection) Connector.open(activeUrl);
			Thread.yield();
			hc.setRequestMethod(HttpConnection.GET);
			hc.setRequestProperty("User-Agent", System.getProperty("microedition.platform"));
			hc.setRequestProperty("Accept-Charset", "UTF-8");
			// Extra routing header sent with the standard ones; its value is fixed here rather
			// than taken from activeUrl.
			hc.setRequestProperty("X-Online-Host", "gmp.i139.cn:80");
			hc.setRequestProperty("Content-Type", "text/xml");
			hc.setRequestProperty("Accept", "*/*");
			

			if (hc.getResponseCode() == HttpConnection.HTTP_OK)
			{
				is = hc.openInputStream();
				conStr = getResult(is);
				is.close();
				hc.close();
				// Each value is cut out between its key and the next carriage return, so a body
				// containing hRet=0 followed by \r gives "0". A missing key gives an empty string,
				// which matches neither test.
				hadBuyGame = substr(conStr, "status=", "\r").equals("1301");
				return substr(conStr, "hRet=", "\r").equals("0");
			}
			
		} 
		catch (Exception e) { return false;} 
		finally
		{
			// Runs on every exit path, so the game loop's running flag is set again whether the
			// request succeeded or threw.
			CGame.isRunning = true;
			try 
			{
				if (is != null) 
				{
					is.close();
				}

				if (hc != null)
				{
					hc.close();
				}
			} catch (Exception e) {}
		}
		return false;

    }
    
    //HTTP GET 返回的数据
  	private static String getResult(InputStream is) throws IOException
  	{

  		// Reads to the end of the stream and turns each byte into one char, so only single-byte
  		// text comes through exactly. The keys matched by substr are plain ASCII.
  		StringBuffer sb = new StringBuffer();
  		while (true)
  		{
  			int chr = is.read();
  			if (chr == -1)
  			{
  				break;
  			} else
  			{
  				sb.append((char) chr);
  			}
  		}
  		return sb.toString();

  	}
  	
  	/**
  	 * Returns the text between the first sstr and the next estr after it, or an empty string if
  	 * either is absent. For "status=1301\r", begin becomes 0 + 7 = 7 and the end search from 8
  	 * finds \r at 11, giving "1301". Because that search starts one past the value start, a value
  	 * must be at least one character long.
  	 */
  	public static String substr(String str, String sstr, String estr)
  	{
  		int begin = str.indexOf(sstr);

  		if (begin > -1)
  		{
  			begin += sstr.length();
  		}

  		int end = str.indexOf(estr, begin + 1);
  		if (begin > -1 && end > -1)
  		{
  			return str.substring(begin, end);
  		} else
  		{
  			return "";
  		}
  	}
    
    /*--------------------初始化开机logo，及其它初始化--------------------*/
    public void initG()
    {
       // Loads every logo image and the logo sound. A failing resource skips all later loads
       // through the single catch, leaving those fields null.
       try{
    	logo = new Image[6];
    	gamelogo = Image.createImage("/bin/sp/gamelogo.png");
    	m_imgStar = Image.createImage("/bin/sp/star.png");
    	loadGlogoSound();//读取开机logo中的音乐
    	soundask = Image.createImage("/bin/sp/soundAsk.png");
        for (int i = 0; i < logo.length; i++) {
			logo[i] = Image.createImage("/bin/sp/logo" + i + ".png");
		}
		bg1 = Image.createImage("/bin/sp/bg.png");
		transImg1 = Image.createImage("/bin/sp/logo51.png");
		transImg2 = Image.createImage("/bin/sp/logo52.png");
		//需要根据不同机型调整logo中方块位置
		switch (240) {
		// The switch tests the constant 240, so only this branch runs: it sets the slot centres to
		// 85, 160 and 230 and leaves m_iRollPicRange at 0.
		case 240:
			widoff[0] = 85;
			widoff[1] = 160;
			widoff[2] = 230;
			m_iRollerRange = 20;
			break;
		case 320:
			widoff[0] = 49;
			widoff[1] = 120;
			widoff[2] = 190;
			m_iRollerRange = 58;
			m_iRollPicRange = 38;
			break;
		case 360:
			widoff[0] = 110;
			widoff[1] = 180;
			widoff[2] = 250;
			m_iRollerRange = 88;
			m_iRollPicRange = 88;
			break;

		default:
			break;
		}
		//-----------计算logo图片位置-------------------------
		m_iCmccLogoX = CGame.SCREEN_W - ((m_iStarRange+(m_imgStar.getWidth()>>1))*5) - logo[2].getWidth()-m_iStarRange>>1;
		m_iCmccLogoY = 120;
		m_iStarRange = 2;
    	   }catch(Exception e){
    		   e.printStackTrace();
    	   }
    }
    
    /*----------------------------开机伴音加载------------------------------------*/
    public void loadGlogoSound() 
	{
		// A missing file or unsupported format leaves GLogoPlayer null, which playLogoSound checks
		// for.
		try {
			InputStream is = CTools.getResourceAsStream("/bin/sp/logo_soud.wav");
			GLogoPlayer = Manager.createPlayer(is, "audio/x-wav");
		} catch (Exception e) {
		}		
	}

    /**
     * Draws text split at '&' or '|', and also wraps a line when it would pass the box width,
     * counting every character as dConfig.SF_HEIGHT wide. Each line moves down by the font height
     * plus 1 and is shifted by offset for scrolling. Returns the total height of the drawn lines,
     * which drawActiveGame compares with the box height.
     */
    public static int drawVScrollString(Graphics g, String str, int offset, int[] startXY, int anchor, int color)
    {
        int y = startXY[1];
        // The wrap limit is the box width, startXY[2].
        int h = startXY[2];
        int nHeight = 0;
        String tmp = null;
        int lastY = 0;
        int target = 0;
    
        // Clipping to the box hides lines scrolled above or below it.
        g.setClip(startXY[0], startXY[1], startXY[2], startXY[3]);

        for (int i=0; i<str.length(); i++) {
			nHeight += dConfig.SF_HEIGHT;

			if(str.charAt(i) == '&' || str.charAt(i) == '|'){//遇到分隔符换行，该行即时绘制
				tmp = str.substring(target, i);
				target = i + 1;
				nHeight = 0;
			} else {
				// On overflow the index steps back, so the current character starts the next line.
				// For example, with a width of 190 and 16 per character, the twelfth character
				// brings nHeight to 192, so the line ends after eleven.
				if (nHeight > h) {
	                i--;
	                tmp = str.substring(target, i+1);
					nHeight = 0;
					target = i + 1;
				} else if (i == str.length() - 1) {
					tmp = str.substring(target, i+1);
					nHeight = 0;
				}
			}
			
			if(tmp != null){
				//按对齐方式取横向起始位置
	            int x = getXY(startXY, anchor)[0];
				g.setColor(color);
				g.drawString(tmp, x, y+offset, anchor);
				y += g.getFont().getHeight() + 1;
				
				lastY = y;
				tmp = null;
			}
		}
		
		// Height used; for example, three lines of a 15-pixel font return 48, that is 3 × 16.
		return lastY - startXY[1];
    }
   
    /**
     * Turns a box and an anchor into the point to pass to drawString. For box {10, 20, 190, 200}
     * with HCENTER, x = 10 + 95 = 105; BOTTOM adds 200 to y.
     */
    public static int[] getXY(int[] startXY, int anchor) {
        int[] xy = new int[2];
        xy[0] = startXY[0];
        xy[1] = startXY[1];

        if ((anchor & Graphics.BOTTOM) != 0){//如果是与底部对齐，起始位置需要加上矩形高度
            xy[1] += startXY[3];
        }

        if ((anchor & Graphics.HCENTER) != 0){//调整水平正中，调整画图位置
            xy[0] += startXY[2]>>1;
        } else if ((anchor & Graphics.RIGHT) != 0){//调整整个矩形右侧，调整画图位置
            xy[0] += startXY[2];
        }
        return xy;
    }
   
   //画游戏logo画面
    public static void drawGLogo1(Graphics g) {
    	// First stage: clears to black, draws the game logo centred in the top 120 pixels plus one
    	// logo tile, and after 10 frames switches to the sound prompt.
    	g.setColor(0x00000000);
    	g.fillRect(0, 0, CGame.SCREEN_W, CGame.SCREEN_H);
		g.drawImage(gamelogo, (CGame.SCREEN_W-gamelogo.getWidth())>>1, (120-gamelogo.getHeight())>>1, Graphics.TOP
						| Graphics.LEFT);
		g.drawImage(logo[2], 200, 20+m_iCmccLogoY, Graphics.VCENTER | Graphics.HCENTER);

    	gameLogoFrames++;
    	if (gameLogoFrames >= 10) {    		
    		m_curState = GST_TEAM_LOGO_G_2;
    	}
    }
    
    /*-------------------开机logo其余阶段--------------------*/    
    public static void drawGLogo2(Graphics g) {
    	// Draws the sound prompt over whatever the previous stage left, without clearing; only
    	// keyLogo ends this stage.
    	g.drawImage(soundask, 0, CGame.SCREEN_H, Graphics.BOTTOM | Graphics.LEFT);
	}
    
    public static void drawGLogo3(Graphics g) {
    	g.setColor(0x00000000);
    	g.fillRect(0, 0, CGame.SCREEN_W, CGame.SCREEN_H);
		drawGLogo(g);
	}
    /*-------------------绘制单个星星图片--------------------*/    
    private static void drawImage(int x,int y,int x_Off,int y_Off, Graphics g){
		g.setClip(x, y, m_imgStar.getWidth()>>1, m_imgStar.getHeight());
		g.drawImage(m_imgStar, x-x_Off, y-y_Off, Graphics.LEFT|Graphics.TOP);
		g.setClip(0,0, CGame.SCREEN_W, CGame.SCREEN_H);
	}
    
    /**
     * Shows one of three screens chosen by flags: isConfirm asks before opening the game channel,
     * isExit shows the channel promotion, and otherwise an exit confirmation appears. Nothing is
     * drawn while CGame.isRunning is false. keyMore changes the same flags.
     */
    public static void drawMore(Graphics g, int width, int height,
			boolean isConfirm) {
		if (CGame.isRunning) {
			CGame.cls(g, 0x000000);
			String[] moreStrings = new String[3];
			g.setColor(0xFFFFFF);// 设置画笔颜色
			if (isConfirm) {// 当前画面为确认画面
				g.drawImage(urlImg, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);// 绘制跳转Url所得到的图片
				moreStrings[0] = "你确定访问";
				moreStrings[1] = "游戏频道";
				moreStrings[2] = " 并退出游戏？";
				for (int i = 0; i < moreStrings.length; i++) {
					g.drawString(moreStrings[i], width / 2, height / 2
							+ (g.getFont().getHeight() + 1) * i,
							Graphics.BOTTOM | Graphics.HCENTER);
				}
				g.drawString("确定", 5, height - 5, Graphics.LEFT
								| Graphics.BOTTOM);
				g.drawString("返回", width - 5, height - 5, Graphics.RIGHT
								| Graphics.BOTTOM);
			} else if (isExit) {
				g.drawImage(urlImg, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);// 绘制跳转Url所得到的图片
				moreStrings[0] = "更多精彩游戏";
				moreStrings[1] = "尽在游戏频道";
				moreStrings[2] = "wap.games.example";
                for (int i = 0; i < moreStrings.length; i++) {
					g.drawString(moreStrings[i], width / 2, height / 2
							+ (g.getFont().getHeight() + 1) * i,
							Graphics.BOTTOM | Graphics.HCENTER);
				}
				drawArtFont(g, "确认", 5, height - 5, Graphics.LEFT	| Graphics.BOTTOM, 0x00000000, 0x00ff0000);// 特效文字显示
				drawArtFont(g, "退出", width - 5, height - 5, Graphics.RIGHT | Graphics.BOTTOM, 0x00000000, 0x00ff00);// 特效文字显示
			}else {
				CGame.cls(g, 0x000000);
				drawArtFont(g, "确认退出", width / 2, height / 2, Graphics.BOTTOM| Graphics.HCENTER, 0x00000000, 0x00ffffff);
				drawArtFont(g, "是", width - 5, height - 5, Graphics.RIGHT	| Graphics.BOTTOM, 0x00000000, 0x00ff0000);
				drawArtFont(g, "否", 5, height - 5, Graphics.LEFT| Graphics.BOTTOM, 0x00000000, 0x0000ff00);
			}
		}
	}

    /* 绘制特效文字*/
 	public static final void drawArtFont(Graphics g, String str, int x, int y,int anchor, int topColor, int bottomColor) {
 		// Outlines the text by drawing it in bottomColor one pixel left, right, up and down, then
 		// in topColor at the exact spot, and finally restores the caller's colour.
 		int color = g.getColor();
 		if (anchor == (Graphics.BASELINE | Graphics.HCENTER)) {// 若是基线居中对齐,则偏移一个字体基准线
 			y += dConfig.SF_DELTA_BASELINE;
 		}
 
 		g.setColor(bottomColor);
 		g.drawString(str, x - 1, y, anchor);
 		g.drawString(str, x + 1, y, anchor);
 		g.drawString(str, x, y - 1, anchor);
 		g.drawString(str, x, y + 1, anchor);
 
 		g.setColor(topColor);
 		g.drawString(str, x, y, anchor);
 		g.setColor(color);
 	}
    
    //绘制logo界面
	private static void drawGLogo(Graphics g) {
		// Third stage: draws the backdrop, then for each of the three slots the image and offset
		// from row index of logoInfo, advancing one row per call.
		g.drawImage(bg1, 200, 120, Graphics.VCENTER | Graphics.HCENTER);
		for (int i = 0; i < 3; i++) {
			try {
				// Pauses 500 ms for each matching slot. In the second row the slots holding images
				// 0 and 1 both have offset heioff0[2], so that frame waits one second in total.
				if (logoInfo[index][i * 2] == 0 || logoInfo[index][i * 2] == 1) {
					if (logoInfo[index][i * 2 + 1] == heioff0[2]) {
						Thread.sleep(500);
					}
				}
			} catch (Exception e) {
			}
			if (logoInfo[index][i * 2] != -1) {
				int xOff = widoff[i];
				// Images 3 and 4 are drawn at the first and third slot's x, whichever slot the row
				// lists them in.
				if (logoInfo[index][i * 2] == 3) {
					xOff = widoff[0];
				} else if (logoInfo[index][i * 2] == 4) {
					xOff = widoff[2];
				}
				// Moves the transition images one pixel left in slots 1 and 2.
				int[] arrOff = { 0, -1, -1 };
				if (logoInfo[index][i * 2] == 5) {//logo中间方块的滚动效果
					// The middle block's roll cycles through the heioff1 values: the first and
					// third draw the two transition images, the second draws logo 5, and the
					// fourth draws nothing.
					if (logoInfo[index][i * 2 + 1] == heioff1[0]) {
						g.drawImage(transImg1, xOff + arrOff[i], 73 + m_iRollPicRange, Graphics.TOP | Graphics.HCENTER);
					} else if (logoInfo[index][i * 2 + 1] == heioff1[1]) {
						g.drawImage(logo[logoInfo[index][i * 2]], xOff, 100 + m_iRollerRange,
										Graphics.VCENTER | Graphics.HCENTER);
					} else if (logoInfo[index][i * 2 + 1] == heioff1[2]) {
						g.drawImage(transImg2, xOff + arrOff[i], 72 + m_iRollPicRange, Graphics.TOP | Graphics.HCENTER);
					}
				} else {
					g.drawImage(logo[logoInfo[index][i * 2]], xOff , 100 + m_iRollerRange
									+ logoInfo[index][i * 2 + 1],	Graphics.VCENTER | Graphics.HCENTER);
				}
			}
		}
		index++;
		// After the last row the logo resources are released and the game moves to the main menu;
		// exitG has already reset index to 0.
		if (index >= logoInfo.length) {
			exitG();
			CGame.setGameState(CGame.ST_MAIN_MENU);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {}
		}
	}
	
	/*--------------------开机logo按阶段绘制--------------------*/
   
	protected static void paintLogo(Graphics g) {

		// Called each frame while the logo shows; an unknown state draws nothing.
		switch (m_curState) {
		case GST_TEAM_LOGO_G_1:
			drawGLogo1(g);
			break;
		case GST_TEAM_LOGO_G_2:
			drawGLogo2(g);
			break;
		case GST_TEAM_LOGO_G_3:
			drawGLogo3(g);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Drops every logo image and closes the sound player. initG must run again before the logo can
	 * be redrawn, because logo becomes null.
	 */
	public static void exitG()
    {
    	gamelogo = null;
     	soundask = null;
     	m_imgStar = null;
    	bg1 = null;
    	for (int i = 0; i < logo.length; i++) {
			logo[i] = null;
		}
    	logo = null;
    	transImg1 = null;
    	transImg2 = null;
    	m_imgCmccIcon = null;
    	index = 0;
    	if (GLogoPlayer != null) {
    		GLogoPlayer.close();
    	}
    	GLogoPlayer = null;
    }
    public static void exitMore(){
    	urlImg = null;
    }

    /**
     * Loads the promotion image only once; a failed load leaves urlImg null.
     */
    public static void initMore() {
    	if (urlImg == null) {
    		try {
    			urlImg = Image.createImage("/bin/sp/moreGame.png");
    		} catch (Exception e) {}
    	}
    }

    /**
     * The thumb position scales the scroll offset into the track, so counter = -moveOffset puts it
     * at the bottom. For example, with track height 200, thumb 20, counter -30 and moveOffset 60,
     * it sits 90 pixels down. Callers must ensure moveOffset is positive.
     */
    private static void drawScrollBar(Graphics g, int[] startXY)
	{
		g.setColor(0xFFAF00);
		//画滚动矩形
		g.drawRect(startXY[0] + startXY[2], startXY[1], barWidth, startXY[3]);
		//画实际滚动条
		g.fillRect(startXY[0] + startXY[2], startXY[1] + Math.abs(counter * (startXY[3] - selBarH) / moveOffset), barWidth,  selBarH);
	}

 	/**
 	 * Passing -1 for either colour skips the fill or the frame.
 	 */
 	public static void drawPolygonWindow(Graphics g, int[] startXY, int fillColor, int frameColor) {

 		if (fillColor != -1) {
 			CTools.fillPolygon(g, startXY[0], startXY[1], startXY[2], startXY[3], fillColor);
 		}
 		if (frameColor != -1) {
 			drawWindowBoder(g, startXY, frameColor);
 		}
 	}
 	
 	/*drawWindowBoder()
 	 * @param g
 	 * @param StartXY 窗口的起始x、y坐标及宽度、高度
 	 * @param color 边框颜色
 	 * @return void
 	 * */
 	public static void drawWindowBoder(Graphics g, int[] StartXY, int color) {
 		g.setColor(color);
 		
 		//画当前窗口的边框
 		g.drawRect(StartXY[0], StartXY[1], StartXY[2], StartXY[3]);
 		
 		int tmpx = StartXY[0];
 		int tmpy = StartXY[1];
 		
 		//画当前窗口四边的边框准备
 		if (border_Image != null) {
 			int imgWidth = border_Image.getWidth();
 			int imgHeight = border_Image.getHeight();
 			
 			/* 画四边边框*/
 			//左上角
 			g.drawRegion(border_Image, 0, 0, imgWidth, imgHeight, Sprite.TRANS_NONE, tmpx - imgWidth / 2 + 1, tmpy - imgHeight / 2 + 1, Graphics.TOP | Graphics.LEFT);
 			
 			//左下角
 			g.drawRegion(border_Image, 0, 0, imgWidth, imgHeight, Sprite.TRANS_ROT270, tmpx - imgWidth / 2 + 2, StartXY[3] + tmpy - imgHeight / 2 - 1, Graphics.TOP | Graphics.LEFT); 
 			
 			//右上角
 			g.drawRegion(border_Image, 0, 0, imgWidth, imgHeight, Sprite.TRANS_ROT90, StartXY[2] + tmpx - imgWidth / 2, tmpy - imgHeight / 2, Graphics.TOP | Graphics.LEFT);
 			
 			//右下角
 			g.drawRegion(border_Image, 0, 0, imgWidth, imgHeight, Sprite.TRANS_MIRROR_ROT90, StartXY[2] + tmpx - imgWidth / 2, StartXY[3] + tmpy - imgHeight / 2 - 1, Graphics.TOP | Graphics.LEFT);
 		}
 	}
    //初始化活动游戏相关信息
    public static void initActiveGame()
    {
    	// Stops music before showing the panel, loads the corner image on first use, and puts the
    	// panel in prompt mode with the purchase text as the message.
    	SoundManager.stopSound();
		if(border_Image==null)
		{
			try {
				border_Image = Image.createImage("/bin/sp/border.png");
			} catch (IOException e) {}
		}
				
		dobuyGame = true;
		activeCount = 50;
		// “|” 和 “&” 字符均表示换行
		buyGameInfo = "游戏名称：亡灵召唤之死神勋章|服务提供商：某某游戏工作室|资费说明：8元|点击确定按钮确定购买。一次激活，终身使用，激活需联网，如您曾激活过本游戏则此次激活不扣费";
		m_showString = buyGameInfo;
    }
    
    //绘制活动游戏界面
    public static void drawActiveGame(Graphics g)
    {
    	// While the second confirmation is pending, the game's menu option screen replaces the
    	// panel. Otherwise the level is drawn behind a centred ACTIVE_WIDTH × ACTIVE_HIGHT panel,
    	// whose corner is stored for pointerActive.
    	if(CGame.isRunning){
    		if(CGame.isGAME_MENU_OPTION)
    		{
    			CGame.drawMenuOption(g);
    		}
    		else
    		{
    			CGame.drawLevel(g);
    			pos_x = (CGame.SCREEN_W-ACTIVE_WIDTH)/2;
    			pos_y = (CGame.SCREEN_H-ACTIVE_HIGHT)/2;
    			drawBack(g, new int[] {pos_x, pos_y, ACTIVE_WIDTH, ACTIVE_HIGHT});
    			
    			if(dobuyGame || buyGameFailed || buyGameSuc)
    			{
    				if(m_showString != null)
        			{
            			int nLeft = pos_x+10;
            			int nTop = pos_y+6;
            			int nWidth = ACTIVE_WIDTH-20;
            			// The text box leaves 20 pixels plus one bar height below it for the
            			// soft-key labels.
            			int nHight = ACTIVE_HIGHT - selBarH - 20;
            			g.setColor(0xFFAF00);
            			int[] boxRect = {nLeft - 3, nTop - 3, nWidth + 6, nHight + 6};
            			//显示提示语
            			String[] command = checkConfirm();
                                                
                                                if(command[0] != null){
                                                        g.drawString(command[0], pos_x+2, ACTIVE_HIGHT+pos_y-2, Graphics.BOTTOM | Graphics.LEFT);
                                                }
                                                
                                                if(command[1] != null){
                                                        g.drawString(command[1], pos_x+ACTIVE_WIDTH-2, ACTIVE_HIGHT+pos_y-2, Graphics.BOTTOM | Graphics.RIGHT);
                                                }
                                                
                                                // The clip is one pixel wider and taller than the
                                                // frame, so its right and bottom edges are kept.
                                                g.setClip(boxRect[0], boxRect[1], boxRect[2]+1, boxRect[3]+1);
                                                drawWindowBoder(g, boxRect, 0xFFFF00);
    					
                                                // The scroll bar uses moveOffset from the previous
                                                // frame, because it is recomputed only after the
                                                // text is drawn below.
                                                if (moveOffset > 0) {
                                                	drawScrollBar(g, new int[]{nLeft, nTop, nWidth, nHight});
                                                }
                                                else{
                                                	counter = 0;
                                                }
    					
                                                // Positive when the wrapped text is taller than the
                                                // box, which enables the scroll keys in
                                                // keyActiveGame.
                                                moveOffset = drawVScrollString(g, m_showString , counter, new int[]{nLeft, nTop, nWidth, nHight}, Graphics.TOP|Graphics.HCENTER, 0xFFAF00) - nHight;
                                        }

    			}

    		}
    	}
    }
    /*
     * 绘制提示窗口背景框*/
	private static void drawBack(Graphics g, int[] StartXY)
	{
    	//画一个多边形风格窗口
    	drawPolygonWindow(g, StartXY, 0x85292429, 0xFFAF00);
	}
    
    //激活界面按键处理
    public static void keyActiveGame(int keyCode)
    {	
    	// While the second confirmation is showing, keys go to doGameMenuOption before initKey
    	// clears the key state it reads.
    	if(CGame.isGAME_MENU_OPTION){
    		doGameMenuOption();
    		return;
    	}
    	keyCode = Math.abs(keyCode);
        CKey.initKey();
    	CGame.m_curRealKeyCode = 0;
    	boolean used = false;
    	
    	// Scroll keys are handled first whenever the text overflows, so they never act as soft
    	// keys.
    	if(moveOffset > 0 && moveMsg(keyCode)){
    		used = true;
    	}
    	
    	if(!used && (keyCode != 0) &&!isActiving){//如果不是正在激活游戏
    		if(dobuyGame)
    		{	
    			if(keyCode == KEY_SOFT_RIGHT){
    				counter = 0;
    				m_showString = null;
    				CGame.setGameState(CGame.ST_MAIN_MENU);
    			}
    			// In prompt mode the left key only opens the confirmation; the request itself
    			// starts from doGameMenuOption.
    			if(keyCode == KEY_SOFT_LEFT){
    				CGame.isGAME_MENU_OPTION = true;
    			}
    		}
    		else if(hadBuyGame || buyGameSuc){
    			// After success only the back key works, and it returns to the state the game was
    			// in before the panel.
    			if(keyCode == KEY_SOFT_RIGHT){
    				counter = 0;
    				CKey.initKey();
    				CGame.setGameState(CGame.m_preState);
    			}
    		}
    		else if(buyGameFailed){
    			// Retrying restores the purchase text and prompt mode; no new request is sent
    			// until it is confirmed again.
    			if(keyCode == KEY_SOFT_LEFT){
    				counter = 0;
    				buyGameFailed = false;
    				dobuyGame = true;
    				m_showString = buyGameInfo;
    			}
    			if(keyCode == KEY_SOFT_RIGHT){
    				counter = 0;
    				m_showString = null;
    				buyGameFailed = false;
    				CGame.setGameState(CGame.ST_MAIN_MENU);
    			}
    		}
    	}
    }

    /**
     * Mirrors the three drawMore screens. On the confirm screen, left opens urlStr through the
     * platform and stops the game loop, and right returns. On the first exit screen, right
     * advances to the promotion screen and left returns. On the promotion screen both keys stop
     * the game loop, and left also opens urlStr.
     */
    public static void keyMore(int keyCode, boolean isConfirm)
    {
    	keyCode = Math.abs(keyCode);
    	CKey.initKey();
    	CGame.m_curRealKeyCode = 0;
    	if(keyCode != 0){
    		if(isConfirm){
    			if(keyCode == KEY_SOFT_LEFT){
    				CGame.isRunning = false;
    				try {
    					CMIDlet.midlet.platformRequest(urlStr);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    			if(keyCode == KEY_SOFT_RIGHT){
    				CGame.setGameState(CGame.m_preState);
    			}
    		}
    		else if(!isExit){
    			if(keyCode == KEY_SOFT_RIGHT){
    				isExit = true;
    			}
    			if(keyCode == KEY_SOFT_LEFT){
    				CGame.setGameState(CGame.m_preState);
    			}
    		}
    		else{
    			if(keyCode == KEY_SOFT_RIGHT){
    				CGame.isRunning = false;
    			}
    			if(keyCode == KEY_SOFT_LEFT){
    				CGame.isRunning = false;
    				try {
    					CMIDlet.midlet.platformRequest(urlStr);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		}
    	}
    }

    //点击屏幕左下角、右下角时模拟左右软键
    public static void keyPointer(int x, int y)
    {
    	// Taps left of x 40 or right of x 360, below y 200, are replayed as the left or right soft
    	// key.
    	if (x < 40 && y > 200)
    	{
    		CMIDlet.display.keyPressed(KEY_SOFT_LEFT);
    	}
    	if (x > 360 && y > 200)
    	{
    		CMIDlet.display.keyPressed(KEY_SOFT_RIGHT);
    	}
    }
    
    //提示文字滚动
  	private static boolean moveMsg(int keyCode)
  	{
		// Codes 56 and 2 scroll down by 10 and codes 50 and 1 scroll up by 10. Returns whether the
		// key was a scroll key.
		boolean used = false;
		keyCode = Math.abs(keyCode);
		switch (keyCode)
		{
			case 56:
			case 2:
				// Clamps at the bottom: with moveOffset 35 and counter -30, 30 >= 25, so counter
				// becomes -35 instead of -40.
				counter = -counter  >=(moveOffset-10) ? -moveOffset : counter-10;
				used = true;
				break;
			case 50:
			case 1:
				counter += 10;
				// Never scrolls above the first line.
				counter = counter < 0 ? counter : 0;
				used = true;
				break;
			default:
				break;
		}
		return used;
  	}
  	
  	//关闭活动游戏界面
  	public static void exitActiveGame()
  	{
  		// Returns the flags to prompt mode so the next initActiveGame starts from the purchase
  		// text; hadBuyGame and hasBuyGame are left as they are.
  		border_Image = null;
    	dobuyGame = true;
    	buyGameSuc = false;
    	buyGameFailed = false;
  	}
  	
  	/*-----------------------------播放开机logo伴音--------------------*/
  	public static void playLogoSound() 
	{
  		// Plays once, and only when music was chosen and the player is not already running.
  		if (SoundManager.m_isMusicOn) {
  			try {
				if (GLogoPlayer != null && GLogoPlayer.getState() != Player.STARTED) {
					GLogoPlayer.setLoopCount(1);
					GLogoPlayer.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
  	
  	public static void pointerActive(int x, int y)
	{
  		// 30-pixel squares at the bottom corners of the panel as last drawn act as the soft keys.
  		if (x> pos_x && x < (pos_x+30) && y > (pos_y+ACTIVE_HIGHT-30) && y < (pos_y+ACTIVE_HIGHT))
  		{
  			CMIDlet.display.keyPressed(KEY_SOFT_LEFT);
  		}
  		
  		if (x> (pos_x+ACTIVE_WIDTH-30) && x < (pos_x+ACTIVE_WIDTH) && y > (pos_y+ACTIVE_HIGHT-30) && y < (pos_y+ACTIVE_HIGHT))
  		{
  			CMIDlet.display.keyPressed(KEY_SOFT_RIGHT);
  		}
  		
	}
  	
  	public static void keyLogo(int keyCode) 
	{
  		keyCode = Math.abs(keyCode);
		CKey.initKey();
    	CGame.m_curRealKeyCode = 0;
		// Only the sound prompt stage takes keys: left turns music on and starts the logo sound,
		// right turns it off, and either moves on to the animation.
		if (m_curState == GST_TEAM_LOGO_G_2)
		{
			if (keyCode == KEY_SOFT_LEFT) 
			{
				SoundManager.m_isMusicOn = true;			
				playLogoSound();
				m_curState = GST_TEAM_LOGO_G_3;
			}
			if (keyCode == KEY_SOFT_RIGHT) 
			{
				SoundManager.m_isMusicOn = false;
				m_curState = GST_TEAM_LOGO_G_3;
			}
		}
	}
  	
  	//读取记录，查看是否已经被激活
  	private static void readFromData() 
	{

		RecordStore rs = null;
		try {
			// Opens without creating, so on a first run this throws and hasBuyGame becomes false.
			rs = RecordStore.openRecordStore(RECODE_NAME, false);
		} catch (Exception e) {
		}
		if (rs == null) {
			//没有记录时视为未激活
			hasBuyGame = false;	
		} else {
			try {
				// Record 1 holds the single boolean written by saveToData.
				byte[] b = rs.getRecord(1);

				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(b));
				hasBuyGame = dis.readBoolean();
				dis.close();
				rs.closeRecordStore();
			} catch (Exception e) {

			}
		}
	}

	// 保存游戏是否激活
	private static void saveToData() {
		RecordStore rs = null;
		try {
			// Opens first without creating. If the store is absent, it is created with a one-byte
			// placeholder so that record 1 exists for setRecord below.
			rs = RecordStore.openRecordStore(RECODE_NAME, false);
		} catch (Exception e) {}
		if (rs == null) {
			try {
				rs = RecordStore.openRecordStore(RECODE_NAME, true);
				byte[] b = { 0 };
				rs.addRecord(b, 0, 1);
			} catch (Exception e) {}
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try {
				dos.writeBoolean(hasBuyGame);
			} catch (Exception e) {}

			dos.close();
			byte[] b = baos.toByteArray();
			// Overwrites record 1 with the serialised flag. If this throws, the exception is
			// printed and the flag stays only in memory.
			rs.setRecord(1, b, 0, b.length);
			rs.closeRecordStore();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
