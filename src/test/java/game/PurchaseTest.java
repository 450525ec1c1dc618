/*
 * Drives the purchase flow through the real game state machine. Each test boots with GameHarness,
 * starts level 0 with a fresh hero, opens a MessageQQ purchase screen or a level gate, and answers
 * it with key presses. Charging does not finish inside the key press, so tests poll the send flags
 * or GUtil's result flags in 20 ms steps before asserting. Persistence is shown by clearing the
 * in-memory flags and reloading them from storage.
 */
package game;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import game.object.CHero;

import java.net.InetSocketAddress;

import org.junit.Test;

import server.ActiveServer;

public class PurchaseTest
{
	/**
	 * Reloads the stored purchase flags and diamond count by invoking MessageQQ's readMessageData
	 * through PurchaseRulesTest.call, with no target and no arguments. A test can then tell what
	 * reached storage from what is only in memory.
	 */
	static void readFeeRecord() throws Exception
	{
		PurchaseRulesTest.call(MessageQQ.class, null, "readMessageData", new Class[0], new Object[0]);
	}

	@Test
	public void shopPurchaseWithDiamondsSucceedsAndIsSaved() throws Exception
	{
		GameHarness.boot();
		startLevel0();
		CGame.setGameState(CGame.ST_GAMEUI);
		GameUI.Num_Diamonds = 10;
		MessageQQ.into_Message(MessageQQ.TYPE_BUY_DRUG, true);
		assertEquals(CGame.ST_MESSAGE, CGame.m_curState);
		// Waits up to 50 × 20 ms = 1 s for the charge to succeed; the second -6 then closes the
		// success screen.
		GameHarness.press(-6);
		for (int i = 0; i < 50 && !MessageQQ.isSendOK; i++)
			Thread.sleep(20);
		assertTrue(MessageQQ.isSendOK);
		GameHarness.press(-6);
		assertEquals(CGame.ST_PLAY, CGame.m_curState);
		// Clearing the flag and setting 7 diamonds makes the reload visible: the drug costs 10
		// (see twoQuickOksPayOnce), so the stored count is 10 - 10 = 0 and must replace the 7.
		MessageQQ.isBuyLevel[MessageQQ.TYPE_BUY_DRUG] = false;
		GameUI.Num_Diamonds = 7;
		readFeeRecord();
		assertTrue(MessageQQ.isBuyLevel[MessageQQ.TYPE_BUY_DRUG]);
		assertEquals(0, GameUI.Num_Diamonds);
	}

	@Test
	public void giftCompletesAtOnceAndOnlyOnce() throws Exception
	{
		GameHarness.boot();
		startLevel0();
		CGame.setGameState(CGame.ST_GAMEUI);
		// The second argument is true only while the gift is unclaimed; here it is, so one -6
		// finishes the claim with no wait on a send flag.
		MessageQQ.into_Message(MessageQQ.TYPE_GET_GIFT, !MessageQQ.isBuyLevel[MessageQQ.TYPE_GET_GIFT]);
		GameHarness.press(-6);
		assertEquals(CGame.ST_PLAY, CGame.m_curState);
		MessageQQ.isBuyLevel[MessageQQ.TYPE_GET_GIFT] = false;
		readFeeRecord();
		assertTrue(MessageQQ.isBuyLevel[MessageQQ.TYPE_GET_GIFT]);
		CGame.setGameState(CGame.ST_GAMEUI);
		// The flag read back is now true, so false is passed and the already-claimed text is shown
		// instead; -7 leaves it for the game UI.
		MessageQQ.into_Message(MessageQQ.TYPE_GET_GIFT, !MessageQQ.isBuyLevel[MessageQQ.TYPE_GET_GIFT]);
		assertEquals("已领取过，该礼包只能领取一次", MessageQQ.m_showString[0]);
		GameHarness.press(-7);
		assertEquals(CGame.ST_GAMEUI, CGame.m_curState);
	}

	@Test
	public void successMessageShowsThenGivesTheBoughtLifeEachTime() throws Exception
	{
		GameHarness.boot();
		startLevel0();
		// Cleared so the final assertion shows that buying life does not set the buy-game flag.
		MessageQQ.isBuyLevel[MessageQQ.TYPE_BUY_GAME] = false;
		for (int n = 0; n < 2; n++)
		{
			// Reset each round so the second purchase takes the same path; both rounds must add
			// 1000 to property 1.
			MessageQQ.isBuyLevel[MessageQQ.TYPE_BUY_LIFE] = false;
			int life = CGame.m_hero.m_actorProperty[1];
			GameUI.Num_Diamonds = 10;
			MessageQQ.into_Message(MessageQQ.TYPE_BUY_LIFE, true);
			GameHarness.press(-6);
			for (int i = 0; i < 50 && !MessageQQ.isSendOK; i++)
				Thread.sleep(20);
			// The success message is still up after 28 frames and gone within 2 more; the life is
			// added once play resumes.
			GameHarness.frames(28);
			assertEquals(CGame.ST_MESSAGE, CGame.m_curState);
			GameHarness.frames(2);
			assertEquals(CGame.ST_PLAY, CGame.m_curState);
			assertEquals(life + 1000, CGame.m_hero.m_actorProperty[1]);
		}
		assertFalse(MessageQQ.isBuyLevel[MessageQQ.TYPE_BUY_GAME]);
	}

	@Test
	public void twoQuickOksPayOnce() throws Exception
	{
		GameHarness.boot();
		startLevel0();
		MessageQQ.isBuyLevel[MessageQQ.TYPE_BUY_DRUG] = false;
		GameUI.Num_Diamonds = 20;
		MessageQQ.into_Message(MessageQQ.TYPE_BUY_DRUG, true);
		// Two direct key_Message(-6) calls with no frame between them stand for a double tap while
		// the first charge is still sending.
		MessageQQ.key_Message(-6);
		MessageQQ.key_Message(-6);
		for (int i = 0; i < 100 && MessageQQ.isSending; i++)
			Thread.sleep(20);
		// a second charge would land by now
		Thread.sleep(200);
		// From 20, one charge of 10 leaves 10; two charges would leave 0.
		assertEquals(10, GameUI.Num_Diamonds);
	}

	static void startLevel0()
	{
		// A new CHero for each test keeps hero state from earlier tests out of level 0.
		CGame.m_hero = new CHero();
		CGame.startLevel(0);
	}

	@Test
	public void levelGateFailsWithoutDiamondsAndCancelPushesTheHeroBack() throws Exception
	{
		GameHarness.boot();
		startLevel0();
		CGame.curLevelID = 1;
		GameUI.Num_Diamonds = 0;
		int x = CGame.m_hero.m_x;
		// With level 1 current and no diamonds, exiting toward 2 opens a paid gate message whose
		// charge fails.
		CGame.onLevelExit(2);
		assertEquals(CGame.ST_MESSAGE, CGame.m_curState);
		GameHarness.press(-6);
		for (int i = 0; i < 50 && !MessageQQ.isSendNotOK; i++)
			Thread.sleep(20);
		assertTrue(MessageQQ.isSendNotOK);
		// The first -7 only dismisses the failure; the second cancels the gate, back to play with
		// the hero moved 12800 (50 << 8) either way and the level flag still unset.
		GameHarness.press(-7);
		assertFalse(MessageQQ.isSendNotOK);
		GameHarness.press(-7);
		assertEquals(CGame.ST_PLAY, CGame.m_curState);
		assertEquals(12800, Math.abs(CGame.m_hero.m_x - x));
		assertFalse(MessageQQ.isBuyLevel[MessageQQ.TYPE_LEVEL]);
	}

	static void activate(HttpServer server) throws Exception
	{
		// The port comes from the server's bound address, since both servers listen on port 0 and
		// get a free port from the system.
		GUtil.activeUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/active";
		GameHarness.press(-6);
		assertTrue(CGame.isGAME_MENU_OPTION);
		GameHarness.press(-6);
		// Polls up to 150 × 20 ms = 3 s for either result, then runs one frame before the result
		// text is checked.
		for (int i = 0; i < 150 && !GUtil.buyGameFailed && !GUtil.buyGameSuc; i++)
			Thread.sleep(20);
		GameHarness.frame();
	}

	@Test
	public void activationAtTheTrialGateFailsUnpaidAndOpensItWhenPaid() throws Exception
	{
		GameHarness.boot();
		HttpServer unpaid = ActiveServer.start(0);
		// Unlike the server from ActiveServer.start, this one answers every /active request with a
		// fixed body that the test expects the game to treat as paid.
		HttpServer paid = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		paid.createContext("/active", ex -> {
			byte[] b = "hRet=0\r\nstatus=1200\r\n".getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		paid.start();
		try
		{
			startLevel0();
			CGame.onLevelExit(1);
			assertEquals(CGame.ST_ACTIVE, CGame.m_curState);
			activate(unpaid);
			assertEquals(GUtil.buyGameFailedInfo, GUtil.m_showString);
			assertFalse(GUtil.hasBuyGame);
			GameHarness.press(-7);
			assertEquals(CGame.ST_MAIN_MENU, CGame.m_curState);
			startLevel0();
			CGame.onLevelExit(1);
			assertEquals(CGame.ST_ACTIVE, CGame.m_curState);
			activate(paid);
			assertEquals(GUtil.buyGameSucInfo, GUtil.m_showString);
			// Cleared and read back through readFromData to show the purchase was stored and not
			// only set.
			GUtil.hasBuyGame = false;
			PurchaseRulesTest.call(GUtil.class, null, "readFromData", new Class[0], new Object[0]);
			assertTrue(GUtil.hasBuyGame);
			GameHarness.press(-7);
			assertEquals(CGame.ST_PLAY, CGame.m_curState);
			// Once paid, the same exit no longer stops at the activation screen.
			CGame.onLevelExit(1);
			assertEquals(CGame.ST_PLAY, CGame.m_curState);
		}
		finally
		{
			// Stopped in finally so a failed assertion does not leave either listener running.
			unpaid.stop(0);
			paid.stop(0);
		}
	}
}
