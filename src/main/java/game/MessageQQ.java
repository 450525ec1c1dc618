/*
 * Runs the in-game purchase screen. The constructor reads a packed resource of numbers, texts,
 * prices and links, builds SMS contents for the selected channel, and restores saved purchase
 * flags from a record store. into_Message loads the window images, resets the shared static flags
 * and switches the game into the message state; draw_Message, drawBack and drawmessage1 paint it
 * each frame, while key_Message and pointMessage take input. Confirming any item except index 5
 * spends 10 diamonds on a background thread, which sets isSendOK or isSendNotOK; the draw and key
 * paths read these flags to apply sendSuccessLogic and saveMessageData, or to leave through
 * sendMessageCancel. All state is static and shared with CGame and GameUI.
 */
package game;

import cn.com.galvevio.sms.SINASMS;

import com.letang.framework.plugin.cz.LTCharge;
import com.qq.sms.QQSMS;

import game.config.dConfig;
import game.key.CKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class MessageQQ {

	/** 跳转url调用的方法 */
	public static void platformRequest(String s) {
		// Pauses the game loop before handing the URL to the platform; a null URL still stops the
		// loop but opens nothing.
		CGame.isRunning = false;
		if (s != null) {
			try {
				// Waits half a second before the platform request so the stopped loop can settle
				// first.
				Thread.sleep(500);
				CMIDlet.midlet.platformRequest(s);
			} catch (Exception e) {
				e.printStackTrace();
			} // catch
		} // if
	}

	/**
	 * 跳转url,isApplyUrlOriginal为true时在地址后追加渠道信息
	 */
	public static void platformRequest(String s, boolean isApplyUrlOriginal) {
		// Returns before touching CGame.isRunning, so an empty URL leaves the game running.
		if (s == null || "".equals(s))
			return;
		CGame.isRunning = false;
		try {
			Thread.sleep(200);
			String strUrl = null;
			if (!isApplyUrlOriginal) {
				strUrl = s;
			} else {
				// The suffix comes from the channel library picked by CHANNEL_FLAG; mSINASms
				// exists only after getSMSInfo has run with the SINA flag.
				if (CHANNEL_FLAG == FLAG_QQ)
					strUrl = s + mQQSms.getTerm();
				else if (CHANNEL_FLAG == FLAG_SINA)
					strUrl = s + mSINASms.getChannelFirst();
			}
			CMIDlet.midlet.platformRequest(strUrl);
			Thread.sleep(200);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clears key state after returning from the platform request, so a press made before the
		// jump is not replayed into the game.
		CKey.initKey();
	}

	public static final byte FLAG_QQ = 0, FLAG_NOMAL = 1,
			FLAG_UPDATE = 2, FLAG_SINA = 3;
	/**
	 * Defaults to QQ but is replaced by an int read at the end of readMessageInfo when the
	 * recommend list has more than six entries.
	 */
	public static int CHANNEL_FLAG = FLAG_QQ;// 价格类型

	public static void Log(int i) {
	}

	public static int time = 0;
	public static boolean isHaveRecommand = false;
	private static String STR_MESSAGE_FILE = "/bin/l1.bin";
	/**
	 * Set in the constructor from the QQ library's fee mode (1 means do-fee). It chooses the text
	 * substitution in checkTextInfo, skips content prefixing in getSMSInfo and picks the code
	 * request in sendSMSMessage.
	 */
	private static boolean isDoFeeMode = false;
	/**
	 * Compared with the absolute value of the key code in key_Message; pointMessage passes these
	 * values directly for taps on the window corners.
	 */
	private static int KEY_OK = 6, KEY_CANCEL = 7;
	public static byte messageIndex = 0;
	public static final byte TYPE_COUNT = 6;
	public static final byte TYPE_BUY_GAME = 0;
	public static final byte TYPE_LEVEL = 1;
	public static final byte TYPE_BUY_WEAPON = 2;
	public static final byte TYPE_BUY_DRUG = 3;
	public static final byte TYPE_BUY_LIFE = 4;
	public static final byte TYPE_GET_GIFT = 5;
	/**
	 * Per purchase type, true once bought; persisted as the first six booleans of the record and
	 * checked by into_Message to skip items already bought.
	 */
	public static boolean[] isBuyLevel = new boolean[TYPE_COUNT];// 是否已经购买
	/**
	 * Persisted right after isBuyLevel, one byte per purchase type, so the record layout depends
	 * on TYPE_COUNT.
	 */
	private static byte[] sendTimes = new byte[TYPE_COUNT];
	public static final int SEND_SMS_MIN_TIME = 150;

	private static String STR_RMS = "CL1_GAME_FEE";

	private static int messageSendIndex = 0;
	private static MessageConnection conn = null;
	public static String msg_str = null;

	public static String URL_1 = null;
	public static String URL_2 = null;
	public static String URL_3 = null;
	public static String URL_4 = null;
	private static QQSMS mQQSms;
	public static SINASMS mSINASms;
	public static LTCharge ltChg;
	public static boolean isSending = false;
	public static boolean isSendOK = false;
	public static boolean isSendNotOK = false;
	public static byte gameTime = 0;

	private static String[] confirmString = { "确认", "返回" };

	static int textindex = 0;
	public static boolean isShowSending = false;

	static String[] messageString;

	static short pos_x, pos_y, S_WIDTH, S_HEIGHT;

	/**
	 * Scroll region as x, y, width, height; built once on the first draw_Message call and kept
	 * afterwards.
	 */
	static short[] area = null;
	static final byte m_t = 10;
	static final int startY = 50;
	static final int selBarH = dConfig.SF_HEIGHT;
	private static int COLOR_SCROLLBAR = 0;
	
	private static int text_color=0xffff00;
	private static int text_color2=0xffff00;
	private static int text_color_out=0x000000;
	private static int opl_color=0xffff00;
	
	/**
	 * Maximum scroll distance; counter stays in the range -moveOffset to 0, and scrolling keys are
	 * handled only while moveOffset is positive.
	 */
	static int moveOffset = 0;
	static int counter = 0;

	static Image Top;
	static Image OK;
	static Image Cancel;
	private static Image bg;
	static Image img_back;
	static Image[] border = new Image[4];
	static Image[] side = new Image[2];

	static int w = CGame.SCREEN_W;
	static int h = CGame.SCREEN_H;
	/**
	 * ARGB pixels for the translucent overlay, filled in loadImage and turned into bg on the first
	 * drawWindow call.
	 */
	static int[] bgg;
	static byte sendProgress;

	private static int textpages = 0;

	private static final int cpid = 93;

	public static String[] Number;
	public static String[] PassWord;
	public static String[] NUM;
	public static String[] channel;
	public static String[] SMS;
	public static String[] strContents;
	public static String[] CONTENTS;
	public static int[] price;// 价格
	public static int[] fee;// 费用

	public static int[] doIndex;
	public static boolean[] boolValid;
	public static String[] strServices;
	public static String[] strUpdate;
	public static String[] strTexts;
	public static String[] strRecommand;
	public static String[] str_About;

	/**
	 * Per text entry: [0] is the unit count and [1] the per-message amount, filled by
	 * checkTextInfo. The SINA and non-do-fee QQ paths pass [1] to the library's code request.
	 */
	public static int[][] intCount;
	/**
	 * Jagged table read from the resource: each entry holds a counted list of int pairs.
	 */
	public static int[][][] intResult;
	static final int TEXT_ROW_NUMBER = 7;
	static String[] m_showString;

	static final byte barWidth = 3;

	static final int lineLength = 328;

	/**
	 * Order matters: mQQSms must exist before isDoFeeMode is read, and isDoFeeMode is used by
	 * checkTextInfo inside readMessageInfo. readMessageInfo sets CHANNEL_FLAG, strContents and
	 * channel, which getSMSInfo needs next.
	 */
	public MessageQQ() {
		mQQSms = new QQSMS(CMIDlet.midlet);
		isDoFeeMode = (mQQSms.getFeeMode() == 1);
		readMessageInfo();
		getSMSInfo();
		readMessageData();
		ltChg=LTCharge.getInstance();
	}

	public static void checkTextInfo() {
		// Substitution runs only when the first price is positive, which also guards the division
		// by price[0] below.
		if (price[0] > 0) {

			// Letters S, N and P in each text are replaced by the first character of a number.
			// Every occurrence of the letter is replaced, and for a two-digit value only its
			// leading digit appears. intCount is sized by fee, so strTexts must not be longer than
			// fee.
			for (int i = 0; i < strTexts.length; i++) {

				if (isDoFeeMode) {
					int n = fee[i];
					char C0 = (n + "").charAt(0);
					String replaceS = strTexts[i].replace('S', C0);
					strTexts[i] = replaceS;
					// In do-fee mode the count is fixed at one message, and P takes the full fee.
					C0 = (1 + "").charAt(0);
					replaceS = strTexts[i].replace('N', C0);
					strTexts[i] = replaceS;
					intCount[i][0] = 1;// 个数
					n = fee[i];

					C0 = (n + "").charAt(0);
					replaceS = strTexts[i].replace('P', C0);
					strTexts[i] = replaceS;
					intCount[i][1] = n;
					strTexts[i] = strTexts[i] + strServices[0];
					System.out.println("texts[" + i + "]=" + strTexts[i]);

				} else {
					int n = fee[i];// 价格
					char C0 = (n + "").charAt(0);
					String replaceS = strTexts[i].replace('S', C0);
					strTexts[i] = replaceS;

					// Example with fee 6 and price 2: S becomes 6, a = 3 so N becomes 3, and P
					// becomes min(6, 2) = 2. With fee 1 and price 2, a would be 0, so it is raised
					// to 1 and P becomes 1.
					int a = n / price[0];
					if (n < price[0])
						a = 1;

					C0 = (a + "").charAt(0);
					replaceS = strTexts[i].replace('N', C0);
					strTexts[i] = replaceS;
					intCount[i][0] = a;// 个数

					n = n >= price[0] ? price[0] : n;
					C0 = (n + "").charAt(0);
					replaceS = strTexts[i].replace('P', C0);
					strTexts[i] = replaceS;
					intCount[i][1] = n;
					strTexts[i] = strTexts[i] + strServices[0];
					System.out.println("texts[" + i + "]=" + strTexts[i]);
				}

			}

		}
	}

	/**
	 * Drops all window images; bg must be nulled here so the next drawWindow rebuilds it from the
	 * new bgg array.
	 */
	private static void clearImage() {
		border[0] = null;
		border[1] = null;
		border[2] = null;
		border[3] = null;
		side[0] = null;
		side[1] = null;
		Top = null;
		OK = null;
		Cancel = null;
		bgg = null;
		bg = null;
		img_back = null;
	}

	public static void drawBack(Graphics g) {
		drawWindow(g);
	}

	private static void drawScrollBar(Graphics g) {

		g.setColor(COLOR_SCROLLBAR);
		g.drawRect(area[0] + area[2], area[1], barWidth, area[3]);
		// Thumb offset scales counter across the free track. For example, with a 100-pixel track,
		// a 20-pixel bar and counter equal to -moveOffset, the bar moves down 80 pixels to the
		// bottom.
		g.fillRect(area[0] + area[2], area[1]
				+ Math.abs(counter * (area[3] - selBarH) / moveOffset), barWidth,
				selBarH);
	}

	/**
	 * 分页绘制多行文字
	 * 
	 * @param subStrArray
	 *            String[]
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param color
	 *            int
	 * @param bordercolor
	 *            int
	 * @param anchor
	 *            int
	 * @param subLineNumber
	 *            int
	 */

	public static void drawStringArray(String[] subStrArray, int x, int y,
			int color, int bordercolor, int anchor, int subLineNumber) {
		// Shows one page of subLineNumber lines chosen by textindex, drawing to CGame.m_g rather
		// than a passed Graphics.
		String[] tmpString = new String[subLineNumber];
		// Steps textindex back one page when its start lies past the end. With 10 lines and 7 per
		// page, textindex 2 (start 14) becomes 1.
		textindex = textindex * subLineNumber >= subStrArray.length ? textindex - 1
				: textindex;
		textindex = textindex < 0 ? 0 : textindex;
		// Copies one page, or only the remainder on the last page; with 10 lines, page 1 copies 3
		// lines and the rest of tmpString stays null and is skipped.
		System.arraycopy(subStrArray, textindex * subLineNumber, tmpString, 0,
				(textindex + 1) * subLineNumber > subStrArray.length ? subStrArray.length
						- textindex * subLineNumber
						: subLineNumber);
		for (int i = 0; i < tmpString.length; i++) {
			if (tmpString[i] == null)
				continue;
			if (i > subStrArray.length)
				i = subStrArray.length - 1;
			CTools.afficheSmall(CGame.m_g, tmpString[i], x, y
					+ (dConfig.SF_HEIGHT + 3) * i, anchor, color,
					bordercolor);
		}
		// Page markers appear only when the text does not fit on one page, placed 10 pixels either
		// side of x 200, one row below the last line.
		if (subStrArray.length > subLineNumber) {
			CTools.afficheSmall(CGame.m_g, "<<", 200 - 10, y
					+ (dConfig.SF_HEIGHT + 3) * subLineNumber, anchor, color,
					bordercolor);
			CTools
					.afficheSmall(CGame.m_g, ">>", 200 + 10, y
							+ (dConfig.SF_HEIGHT + 3) * subLineNumber, anchor,
							color, bordercolor);
		}

	}

	/**
	 * 
	 * 先画一个边框
	 */
	private static void drawWindow(Graphics g) {
		// Layers are drawn back to front: background picture, translucent overlay, title, four
		// corners, buttons, then tiled edges.
		g.drawImage(img_back, 10, CGame.SCREEN_H, Graphics.BOTTOM | Graphics.LEFT);
		if (bg == null)
			bg = Image.createRGBImage(bgg, w, h, true);
		g.drawImage(bg, 0, 0, Graphics.TOP | Graphics.LEFT);

		if (Top != null)
			g.drawImage(Top, 200, 2, Graphics.HCENTER | Graphics.TOP);
		if (border[0] != null && border[1] != null && Top != null) {
			g.drawImage(border[0], 0 + 5, 0 + Top.getHeight(),
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(border[1], CGame.SCREEN_W - 5, 0 + Top.getHeight(),
					Graphics.TOP | Graphics.RIGHT);
		}
		if (border[2] != null && border[3] != null && Top != null) {// 第2和第3为右下和左下的
			g.drawImage(border[3], 0 + 5, CGame.SCREEN_H - 5, Graphics.BOTTOM
					| Graphics.LEFT);
			g.drawImage(border[2], CGame.SCREEN_W - 5, CGame.SCREEN_H - 5, Graphics.BOTTOM
					| Graphics.RIGHT);
		}

		if (!isSendNotOK) {// 画ok
			// OK is hidden after a failed purchase and Cancel after a successful one, so only the
			// button that still does something is drawn.
			g.drawImage(OK, 0 + 15, CGame.SCREEN_H - 15, Graphics.BOTTOM | Graphics.LEFT);
		}

		if (!isSendOK) {// 画cancel
			g.drawImage(Cancel, CGame.SCREEN_W - 15, CGame.SCREEN_H - 15, Graphics.BOTTOM
					| Graphics.RIGHT);
		}

		// Side tiles are drawn only together with border and Top, which loadImage always sets as a
		// group.
		if (side[0] != null) {// 画左右两边
			int tmp = side[0].getHeight();
			// Tile count covers a fixed 230-pixel span between the corners. For example, 230 - 20
			// - 20 = 190 with 40-pixel tiles gives 190 / 40 + 1 = 5 tiles per side.
			int k = (230 - border[2].getHeight() - border[0].getHeight())
					/ tmp + 1;
			for (int i = 0; i < k; i++) {
				g.drawImage(side[0], 0 + 5, 0 + Top.getHeight()
						+ border[0].getHeight() + tmp * i, Graphics.TOP
						| Graphics.LEFT);
				g.drawImage(side[0], CGame.SCREEN_W - 5, 0 + Top.getHeight()
						+ border[0].getHeight() + tmp * i, Graphics.TOP
						| Graphics.RIGHT);
			}
		}

		if (side[1] != null) {// 画上下
			int tmp = side[1].getHeight();
			// Horizontal edges use side[1], the rotated tile, stepping by its height across the
			// width between the corner pieces.
			int k = (CGame.SCREEN_W - border[0].getWidth() * 2 - 10) / tmp + 1;
			for (int i = 0; i < k; i++) {
				g.drawImage(side[1], 0 + border[0].getWidth() + tmp * i,
						Top.getHeight(), Graphics.TOP | Graphics.LEFT);
				g.drawImage(side[1], 0 + border[0].getWidth() + tmp * i, CGame.SCREEN_H - 5,
						Graphics.BOTTOM | Graphics.LEFT);
			}
		}

	}

	public static void draw_Message(Graphics g, short _s_width, short _s_height) {
		S_WIDTH = _s_width;
		S_HEIGHT = _s_height;
		// Centers the window and stores its position for pointMessage's hit tests.
		pos_x = (short) ((CGame.SCREEN_W - S_WIDTH) / 2);
		pos_y = (short) ((CGame.SCREEN_H - S_HEIGHT) / 2);// 窗口位置
		g.setFont(dConfig.F_SMALL_DEFAULT);
		short[] pt_rect = { pos_x, pos_y, S_WIDTH, S_HEIGHT };
		if (isSending) {
			gameTime++;
			g.setColor(text_color2);
			String string = "";
			// Animates 0 to 3 trailing dots from the frame counter while a purchase is in
			// progress.
			for (int i = 0; i < gameTime % 4; i++)
				string += ".";
			if (isShowSending) {
				
				GUtil.drawArtFont(g, "发送中", 200, 117,
						Graphics.BOTTOM | Graphics.HCENTER, text_color2, text_color_out);
			} else {
				GUtil.drawArtFont(g, "请稍候", 200, 117,
						Graphics.BOTTOM | Graphics.HCENTER, text_color2, text_color_out);
			}
			g.drawString(string, 200 + dConfig.SF_WIDTH * 2, 117,
					Graphics.BOTTOM | Graphics.HCENTER);
		} else if (isSendOK) {
			g.setColor(0xffff00);
			m_showString = CTools.breakLongMsg("恭喜开启关卡成功,重新开始游戏此功能不再要求付费!",
					dConfig.F_SMALL_DEFAULT, S_WIDTH - 30);
			CTools.drawStringArray(m_showString, 200, 100, 0xffffff, 0xffffffff,
					Graphics.HCENTER | Graphics.TOP);
		}

		/***********************************************************************
		 * 画文字
		 **********************************************************************/
		if (isSendNotOK) {
			pos_y = (short) ((CGame.SCREEN_H - S_HEIGHT) / 2);

			g.setColor(0xffff00);

			m_showString = CTools.breakLongMsg("发送失败了！", dConfig.F_SMALL_DEFAULT,
					S_WIDTH - 30);
			CTools.drawStringArray(m_showString, 200, 120, 0xffffff, 0xffffffff,
					Graphics.HCENTER | Graphics.TOP);
			g.setColor(0xFFFFFF);
		} else {

			g.setColor(text_color);
			// 滚动区域
			if (area == null) {
				area = new short[4];
				area[0] = (short) (pos_x + m_t);
				area[1] = (short) (pos_y + m_t / 2 + 1);
				area[2] = (short) (S_WIDTH - m_t * 2);
				area[3] = (short) (S_HEIGHT - dConfig.SF_HEIGHT * 2 - m_t
						- m_t / 2);
			}
			drawStringArray(m_showString, 200, 40, 0xffffff, -1,
					Graphics.HCENTER | Graphics.TOP, TEXT_ROW_NUMBER);
		}
	}

	/**
	 * Shows the success text for frames 0 to 29 after success; on frame 30 it records the
	 * purchase, leaves through sendSuccessLogic and saves.
	 */
	public static void drawmessage1(Graphics g) {
		if (isSendOK) {
			time++;
			if (time >= 100)
				time = 0;

			if (time < 30) {
				g.setColor(0xffffff);
				g.drawString("Successful Purchase", 135, 114, 0);
			} else {
				isBuyLevel[messageIndex] = true;
				sendSuccessLogic();
				saveMessageData();
				return;
			}

		} else if (isSendNotOK) {
			g.setColor(0xffffff);
			g.drawString("Lack of Diamonds", 135, 114, 0);
		}
	}

	/**
	 * Prefixes each SMS content with channel data for the active channel. In QQ do-fee mode the
	 * contents stay as read.
	 */
	private void getSMSInfo() {
		switch (CHANNEL_FLAG) {
		case FLAG_QQ:
			if (!isDoFeeMode)
				for (int i = 0; i < strContents.length; i++) {
					strContents[i] = channel[0] + mQQSms.getChannelFirst()
							+ " " + mQQSms.getChannelSecond() + " "
							+ mQQSms.getInterChannel() + " " + mQQSms.getTerm()
							+ " " + mQQSms.getQQ() + " " + strContents[i];
					System.out
							.println("strContents[" + i + "] " + strContents[i]);
				}
			break;
		case FLAG_SINA:
			mSINASms = new SINASMS(CMIDlet.midlet);
			for (int i = 0; i < strContents.length; i++) {
				// The SINA prefix is built from content entry 0, the SINA channel fields and the
				// literal 381.
				strContents[i] = strContents[0] + mSINASms.getChannelFirst()
						+ " " + mSINASms.getChannelSecond() + " "
						+ mSINASms.getInterChannel() 
						+ " " + "381" + " "
						+ mSINASms.getSINA() + " "
						+ strContents[i];
				System.out.println("strContents[" + i + "] " + strContents[i]);
			}
			break;
		default:
			for (int i = 0; i < strContents.length; i++) {
				strContents[i] = channel[0] + strContents[i];
				System.out.println("strContents[" + i + "] " + strContents[i]);
			}
			break;
		}
	}

	/**
	 * 进入计费界面
	 * 
	 * @param curMsg
	 *            计费项序号
	 * @param isFirst
	 *            为false时提示礼包已领取过
	 */
	public static void into_Message(byte curMsg, boolean isFirst) {
		// Images are loaded and flags reset even when the item is invalid or already bought; in
		// those cases the game state is left unchanged.
		loadImage();
		messageIndex = curMsg;
		CKey.initKey();
		CGame.m_curRealKeyCode = 0;
		counter = 0;
		textindex = 0;
		isSendNotOK = false;
		isSendOK = false;
		isSending = false;
		isShowSending = false;
		sendProgress = 0;
		time = 0;

		// Only items marked valid in the resource open the screen.
		if (boolValid[messageIndex]) {
			if (isFirst) {
				if (isBuyLevel[curMsg]) {// 已购买则不再显示
					return;
				}
				CGame.setGameState(CGame.ST_MESSAGE);
				m_showString = CTools.breakLongMsg(strTexts[messageIndex],
						dConfig.F_SMALL_DEFAULT, lineLength);
			} else {
				CGame.setGameState(CGame.ST_MESSAGE);
				m_showString = CTools.breakLongMsg("已领取过，该礼包只能领取一次",
						dConfig.F_SMALL_DEFAULT, lineLength);
			}

		}

	}

	/**
	 * 发送短信并校验是否发送成功
	 */
	public static boolean isMessagePass(int index) {
		// 验证短信
		String sendDest = sendSMSMessage(NUM[0], strContents[index]);
		// NUM[0] already holds this decrypted value, so the check passes exactly when
		// sendSMSMessage returns its number argument, that is, when sending threw no exception.
		if (sendDest.equals(strDecrypt(
				Number[0], PassWord[0])))
			return true;
		return false;
	}

	public static void key_Message(int curMsg) {
		// A zero key code means no input and is ignored; negative codes are treated like their
		// absolute value.
		if (curMsg == 0)
			return;
		CGame.m_curRealKeyCode = 0;
		int key = 0;

		// While text can scroll, keys 1, 2, 50 and 56 are consumed by scrolling and do not act on
		// the buttons.
		if (moveOffset > 0 && moveMsg(curMsg)) {
			return;
		}

		key = Math.abs(curMsg);

		// After success, any key applies the purchase and leaves the screen.
		if (isSendOK) {
			isBuyLevel[messageIndex] = true;
			sendSuccessLogic();
			saveMessageData();
		} else if (isSendNotOK) {
			// After a failure only Cancel acts, returning to the item text so the player can try
			// again.
			if (key == KEY_CANCEL) {
				m_showString = CTools.breakLongMsg(strTexts[messageIndex],
						dConfig.F_SMALL_DEFAULT, lineLength);
				isSendNotOK = false;
				isShowSending = false;
			}
		} else {
			if (key == KEY_OK
					&& !isSending) {// OK
				if (messageIndex == 5) {// 对于免费的好友礼包,直接成功
					isBuyLevel[messageIndex] = true;
					sendSuccessLogic();
					saveMessageData();
					return;
				} else {
					// Set before the thread starts, so draw_Message shows the waiting text at
					// once.
					isSending = true;
					new Thread() {
						public void run() {
							long curTime = System.currentTimeMillis();
							// Example: 25 diamonds become 15 and the purchase is marked and saved;
							// with 9 diamonds nothing is deducted and the failure screen shows.
							// sendSuccessLogic runs later from the key or draw path, not here.
							if(GameUI.Num_Diamonds >= 10){
								GameUI.Num_Diamonds = GameUI.Num_Diamonds - 10;
								isSending = false;
								isSendOK = true;
								isBuyLevel[messageIndex] = true;
								saveMessageData();
							}
							else{
								isSending = false;
								isSendNotOK = true;
								System.out.println("*******************");
								System.out.println("发送失败");
								System.out.println("*******************");
								
							}
						}
					}.start();

				}
			}
			if (key == KEY_CANCEL && !isSending) {
				sendMessageCancel();
			}
		}
	}

	private static boolean moveMsg(int curMsg) {
		boolean bRet = false;

		switch (Math.abs(curMsg)) {
		case 2:
		case 56:
			// Scrolls down by 10, clamped at -moveOffset. With moveOffset 35 and counter -30,
			// -counter = 30 >= 25, so counter becomes -35.
			counter = -counter >= moveOffset - 10 ? -moveOffset : counter - 10;
			bRet = true;
			break;
		case 1:
		case 50:
			// Scrolls up by 10, clamped so counter never goes above 0.
			counter += 10;
			if (counter >= 0) {
				counter = 0;
			}
			bRet = true;
			break;
		default:
			break;
		}
		return bRet;
	}

	private static void loadImage() {
		border[0] = CTools.loadImage("border/border");
		// Three corners are transforms of one image: a mirror for top right, a 180-degree rotation
		// for bottom right and a mirrored 180-degree rotation for bottom left, matching how
		// drawWindow places them.
		border[1] = Image.createImage(border[0], 0, 0, border[0].getWidth(),
				border[0].getHeight(), Sprite.TRANS_MIRROR);
		border[2] = Image.createImage(border[0], 0, 0, border[0].getWidth(),
				border[0].getHeight(), Sprite.TRANS_ROT180);
		border[3] = Image.createImage(border[0], 0, 0, border[0].getWidth(),
				border[0].getHeight(), Sprite.TRANS_MIRROR_ROT180);

		side[0] = CTools.loadImage("border/side");
		// The horizontal edge tile is the vertical tile rotated 90 degrees.
		side[1] = Image.createImage(side[0], 0, 0, side[0].getWidth(), side[0]
				.getHeight(), Sprite.TRANS_ROT90);

		Top = CTools.loadImage("border/top");
		OK = CTools.loadImage("border/OK");
		Cancel = CTools.loadImage("border/Cancel");
		img_back = CTools.loadImage("border/background");
		bgg = new int[w * h];
		for (int i = 0; i < bgg.length; i++) {
			// Every pixel is the same low-alpha grey, so the overlay only lightly tints what lies
			// under it.
			bgg[i] = 0x10808080;
		}

	}

	public static void pointMessage(int x, int y) {

		// Hit boxes are 40 by 30 pixels in the window's bottom-left (OK) and bottom-right (Cancel)
		// corners, using the position from the last draw_Message call.
		if (x > pos_x && x < pos_x + 40) {
			if (y > pos_y + S_HEIGHT - 30 && y < pos_y + S_HEIGHT)
				key_Message(MessageQQ.KEY_OK);
		}
		if (x > pos_x + S_WIDTH - 40 && x < pos_x + S_WIDTH) {
			if (y > pos_y + S_HEIGHT - 30 && y < pos_y + S_HEIGHT)
				key_Message(MessageQQ.KEY_CANCEL);
		}
	}

	private static void readMessageData() {
		RecordStore rs = null;
		try {
			// Opening without creating throws when no save exists; rs then stays null and all
			// flags keep their defaults.
			rs = RecordStore.openRecordStore(STR_RMS, false);
		} catch (Exception e) {
		}
		if (rs != null)
			try {
				// Reads record 1 in exactly the order saveMessageData writes it: 6 booleans, 6
				// bytes, two ints, then 9 groups of 4 and 8 groups of 3 GameUI flags, 80 bytes in
				// all. A short record throws partway, and fields read before the failure keep
				// their new values.
				byte[] byteDead = rs.getRecord(1);
				DataInputStream dis = new DataInputStream(
						new ByteArrayInputStream(byteDead));
				int i;
				for (i = 0; i < TYPE_COUNT; i++)
					isBuyLevel[i] = dis.readBoolean();
				for (i = 0; i < TYPE_COUNT; i++)
					sendTimes[i] = dis.readByte();
				messageSendIndex = dis.readInt();
				GameUI.Num_Diamonds = dis.readInt();
				for(int j = 0; j < 9; j++){
					
					GameUI.isopenlev[j] = dis.readBoolean();
					GameUI.isbuylev[j] = dis.readBoolean();
					GameUI.buyok[j] = dis.readBoolean();
					GameUI.buyfail[j] = dis.readBoolean();
				}
				for(int j = 0; j < 8; j++){
					GameUI.isbuywuqi[j] = dis.readBoolean();
					GameUI.istapjoy[j] = dis.readBoolean();
					GameUI.istapjoy1[j] = dis.readBoolean();
				}
				for(int j = 0; j < 3; j++){
				}
				dis.close();
				rs.closeRecordStore();
			} catch (Exception e) {
				try {
					rs.closeRecordStore();
				} catch (Exception e1) {
				}
			}

	}

	/**
	 * Reads sections in a fixed order; each starts with an int count. If an exception stops it,
	 * arrays read so far stay set and later ones stay null.
	 */
	private void readMessageInfo() {

		DataInputStream in = new DataInputStream(
				CTools.getResourceAsStream(STR_MESSAGE_FILE));
		try {
			// location0 number
			int len = in.readInt();
			System.out.println("number len =" + len);
			Number = new String[len];
			for (int i = 0; i < Number.length; i++) {
				Number[i] = in.readUTF();
				System.out.println("number=" + Number[i]);

			}
			// location1 password
			len = in.readInt();
			System.out.println("password len =" + len);
			PassWord = new String[len];
			NUM = new String[len];

			for (int i = 0; i < PassWord.length; i++) {
				PassWord[i] = in.readUTF();
				System.out.println("password[" + i + "] read");
				// Pairs each number with the password at the same index, so the number list must
				// be at least as long as the password list.
				NUM[i] = strDecrypt(Number[i],
						PassWord[i]);
				System.out.println("number[" + i + "]=" + NUM[i]);
			}
			// location2 chanel
			len = in.readInt();
			System.out.println("chanel len =" + len);
			channel = new String[len];
			for (int i = 0; i < channel.length; i++) {
				channel[i] = in.readUTF();
				System.out.println("chanel=" + channel[i]);
			}
			// location3 contents
			strContents = new String[len = in.readInt()];
			System.out.println("contents len =" + len);
			for (int i = 0; i < strContents.length; i++) {
				strContents[i] = in.readUTF();
				System.out.println("contents[" + i + "]=" + strContents[i]);
			}

			price = new int[len = in.readInt()];
			System.out.println("price len =" + len);
			for (int i = 0; i < price.length; i++) {
				price[i] = in.readInt();
				System.out.println("price[" + i + "]" + " = " + price[i] + " ");
			}

			fee = new int[len = in.readInt()];
			intCount = new int[len][2];
			System.out.println("fee len =" + len);
			for (int i = 0; i < fee.length; i++) {
				fee[i] = in.readInt();
				System.out.println("fee[" + i + "]" + " = " + fee[i] + " ");
			}

			doIndex = new int[len = in.readInt()];
			System.out.println("doIndex len =" + len);
			for (int i = 0; i < doIndex.length; i++) {
				doIndex[i] = in.readInt();
				System.out.println("doIndex[" + i + "]" + " = " + doIndex[i]
						+ " ");
			}

			boolValid = new boolean[len = in.readInt()];
			System.out.println("boolValid len = " + len);
			for (int i = 0; i < boolValid.length; i++) {
				boolValid[i] = in.readBoolean();
				System.out.println("VALID[" + i + "]=" + boolValid[i]);
			}// 是否保留该条信息

			len = in.readInt();
			intResult = new int[len][][];
			System.out.println("RESULT len =" + len);
			// Each entry reads its own pair count first, then that many pairs of ints.
			for (int i = 0; i < len; i++) {
				intResult[i] = new int[(in.readInt())][2];
				for (int j = 0; j < intResult[i].length; j++)
					for (int k = 0; k < intResult[i][j].length; k++) {
						intResult[i][j][k] = in.readInt();
						System.out.print("RESULT[" + i + "]" + "[" + j + "]"
								+ "[" + k + "] =" + intResult[i][j][k] + "   ");
					}
				System.out.println();
			}

			strServices = new String[len = in.readInt()];
			System.out.println("strServices len =" + len);
			for (int i = 0; i < strServices.length; i++) {
				strServices[i] = in.readUTF();
				System.out.println("strServices[" + i + "]=" + strServices[i]);
			}

			strUpdate = new String[len = in.readInt()];
			System.out.println("strUpdate len =" + len);
			for (int i = 0; i < strUpdate.length; i++) {
				strUpdate[i] = in.readUTF();
				System.out.println("strUpdate[" + i + "]=" + strUpdate[i]);
			}

			strTexts = new String[len = in.readInt()];
			System.out.println("texts len =" + len);
			for (int i = 0; i < strTexts.length; i++) {
				strTexts[i] = in.readUTF();
			}
			// Texts are filled in here, while price, fee, intCount and strServices are already
			// loaded.
			checkTextInfo();
			// Recommand
			strRecommand = new String[len = in.readInt()];
			System.out.println("strRecommand len =" + len);
			for (int i = 0; i < strRecommand.length; i++) {
				strRecommand[i] = in.readUTF();
				System.out.println("strRecommand[" + i + "]="
						+ strRecommand[i]);
				// Entries starting with # are turned into nulls, so the URL fields built from them
				// can be null.
				if (strRecommand[i].charAt(0) == '#') {
					strRecommand[i] = null;
				}
			}
			// URLs are taken from the odd indices 1, 3, 5 and, if present, 7; the list must have
			// at least six entries.
			URL_1 = strRecommand[1];
			URL_2 = strRecommand[3];
			URL_3 = strRecommand[5];
			if (strRecommand.length > 7) {
				URL_4 = strRecommand[7];
			}
			// channel type
			if (strRecommand.length > 6)
				CHANNEL_FLAG = in.readInt();

			System.out.println("CHANNEL_FLAG=======" + CHANNEL_FLAG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			in.close();
		} catch (Exception e) {
		}
	}// end

	public static void saveMessageData() {
		RecordStore rs = null;
		try {
			// A missing store is created with a one-byte placeholder record, so record 1 exists
			// for setRecord below.
			rs = RecordStore.openRecordStore(STR_RMS, false);
		} catch (Exception e) {
		}
		if (rs == null)
			try {
				rs = RecordStore.openRecordStore(STR_RMS, true);
				rs.addRecord(new byte[] { 0 }, 0, 1);
			} catch (Exception e) {
			}
		ByteArrayOutputStream os;
		DataOutputStream dos;
		try {

			os = new ByteArrayOutputStream();

			dos = new DataOutputStream(os);
			int i;
			try {
				// Write order must match readMessageData field for field; a write error is ignored
				// and the partial buffer is still stored.
				for (i = 0; i < TYPE_COUNT; i++)
					dos.writeBoolean(isBuyLevel[i]);
				for (i = 0; i < TYPE_COUNT; i++)
					dos.writeByte(sendTimes[i]);
				dos.writeInt(messageSendIndex);
				dos.writeInt(GameUI.Num_Diamonds);
				for(int j = 0; j < 9; j++){
					
					dos.writeBoolean(GameUI.isopenlev[j]);
					dos.writeBoolean(GameUI.isbuylev[j]);
					dos.writeBoolean(GameUI.buyok[j]);
					dos.writeBoolean(GameUI.buyfail[j]);
				}
				for(int j = 0; j < 8; j++){
					dos.writeBoolean(GameUI.isbuywuqi[j]);
					dos.writeBoolean(GameUI.istapjoy[j]);
					dos.writeBoolean(GameUI.istapjoy1[j]);
				}
				for(int j = 0; j < 3; j++){
				}
			} catch (IOException e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			dos.close();
			byte[] buf = os.toByteArray();
			// If opening or creating the store failed, rs is null here and the save is dropped
			// through the catch below.
			rs.setRecord(1, buf, 0, buf.length);
			rs.closeRecordStore();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns from the screen according to the purchase type; each path clears images and key
	 * state.
	 */
	public static void sendMessageCancel() {
		clearImage();
		switch (messageIndex) {
		case TYPE_BUY_GAME:
			CGame.setGameState(CGame.ST_MAIN_MENU);
			break;
		case TYPE_LEVEL:
			// Pushes the hero back 12800 units against its facing so it does not walk straight
			// back into the trigger. Facing 1 at x 100000 gives 87200.
			CGame.m_hero.m_x = (CGame.m_hero.getFaceDir() == 1) ? CGame.m_hero.m_x - 6400 * 2
					: CGame.m_hero.m_x + 6400 * 2;
			CGame.setGameState(CGame.ST_PLAY);
			break;
		case TYPE_BUY_WEAPON:
			CGame.setGameState(CGame.m_preState);
			break;
		case TYPE_BUY_DRUG:
		case TYPE_GET_GIFT:
			CGame.setGameState(CGame.m_preState);
			break;
		case TYPE_BUY_LIFE:
			// 放弃购买生命: 游戏结束
			CGame.gameOver();
			break;
		}
		CKey.initKey();
	}

	public static void sendSuccessLogic() {
		clearImage();
		switch (messageIndex) {
		case TYPE_BUY_GAME:
			CGame.sureNewGame = false;
			CGame.setGameState(CGame.ST_PLAY);
			break;
		case TYPE_LEVEL:
			CGame.setGameState(CGame.ST_PLAY);
			break;
		case TYPE_BUY_WEAPON:
			CGame.setGameState(CGame.ST_PLAY);
			break;
		case TYPE_BUY_DRUG:
			CGame.setGameState(CGame.ST_PLAY);
			break;
		case TYPE_BUY_LIFE:
			// 增加生命上限并回满
			CGame.m_hero.m_actorProperty[Item.PRO_MAXHP] += 1000;
			CGame.m_hero.m_actorProperty[Item.PRO_HP] = CGame.m_hero.m_actorProperty[Item.PRO_MAXHP];
			CGame.setGameState(CGame.ST_PLAY);
			break;

		case TYPE_GET_GIFT:
			CGame.setGameState(CGame.ST_PLAY);
			break;
		}
		CKey.initKey();
	}

	private final static String strDecrypt(String strNumberEncry,
			String strPSWEncry) {
		// XORs every number byte with every password byte in turn, which is the same as XORing
		// each byte with the XOR of all password bytes. Works on the platform default encoding.
		byte[] bytBuf = strNumberEncry.getBytes();
		byte[] bytBuf2 = strPSWEncry.getBytes();
		for (int i = 0; i < bytBuf.length; i++) {
			for (int j = 0; j < bytBuf2.length; j++) {
				bytBuf[i] ^= bytBuf2[j];
			}
		}

		return new String(bytBuf);
	}

	private static String sendSMSMessage(String strNumber, String strContent) {
		try {
			String strService = "false";
			// Returns the number string on success and the literal "false" after any exception,
			// storing the exception message in msg_str.
			Thread.sleep(100);
			TextMessage txtmessage;
			switch (CHANNEL_FLAG) {
			default:
				// sendProgress records how far the send got: 1, 3, 6, 10, then 15 just before send.
				// into_Message resets it to 0.
				sendProgress = 0x1;
				conn = (MessageConnection) Connector.open(strNumber);
				sendProgress += 0x02;
				txtmessage = (TextMessage) conn
						.newMessage(MessageConnection.TEXT_MESSAGE);
				sendProgress += 0x03;
				txtmessage.setPayloadText(strContent);
				sendProgress += 0x04;
				sendProgress += 0x05;
				conn.send(txtmessage);
				break;

			case FLAG_SINA:
				sendProgress = 0x1;
				SMS = mSINASms.requestSMS(intCount[messageIndex][1]);
				sendProgress += 0x02;
				// The SINA and QQ paths append a suffix from the library's reply to the address
				// and send the reply's first element as the text; the non-do-fee QQ path also
				// appends the built content.
				conn = (MessageConnection) Connector.open(strNumber
						+ SMS[1]);
				sendProgress += 0x03;
				txtmessage = (TextMessage) conn
						.newMessage(MessageConnection.TEXT_MESSAGE);
				sendProgress += 0x04;
				txtmessage.setPayloadText(SMS[0]);
				sendProgress += 0x05;
				conn.send(txtmessage);
				break;

			case FLAG_QQ:// QQ
				if (isDoFeeMode) {
					sendProgress = 0x1;
					// The do-fee code is requested by the item's doIndex entry and the fixed cpid.
					SMS = mQQSms.getDoFeeCode(doIndex[messageIndex], MessageQQ.cpid);
					sendProgress += 0x02;
					conn = (MessageConnection) Connector.open(strNumber
							+ SMS[1]);
					sendProgress += 0x03;
					txtmessage = (TextMessage) conn
							.newMessage(MessageConnection.TEXT_MESSAGE);
					sendProgress += 0x04;
					txtmessage.setPayloadText(SMS[0]);
					sendProgress += 0x05;
					conn.send(txtmessage);
				} else {
					sendProgress = 0x1;
					SMS = mQQSms.requestSMS(intCount[messageIndex][1]);
					sendProgress += 0x02;
					conn = (MessageConnection) Connector.open(strNumber
							+ SMS[1]);
					sendProgress += 0x03;
					txtmessage = (TextMessage) conn
							.newMessage(MessageConnection.TEXT_MESSAGE);
					sendProgress += 0x04;
					txtmessage.setPayloadText(SMS[0] + " " + strContent);
					sendProgress += 0x05;
					// to Send message
					conn.send(txtmessage);
				}
				break;
			}
			conn.close();
			strService = strNumber;
			return strService;
		} catch (Exception e) {
			msg_str = e.getMessage();
			e.printStackTrace();
			// Closes the connection after a failure; conn is a shared static field, so a
			// connection left open from an earlier call can also be closed here.
			try {
				if (conn != null)
					conn.close();
			} catch (Exception e1) {
			}
		}
		return "false";
	}
}
