/*
 * Checks the fee module MessageQQ: reading the shipped fee file, closing that file, reading an
 * older record, and filling text placeholders in both modes. It also checks sending on each
 * channel flag, with the sends captured from System.out, SINASMS command choice and decryption,
 * and GUtil.substr. call and setFeeMode reach private members by reflection, and the tests restore
 * the statics they change.
 */
package game;

import static org.junit.Assert.*;

import cn.com.galvevio.sms.SINASMS;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PurchaseRulesTest
{
	static Object call(Class c, Object o, String name, Class[] types, Object[] args) throws Exception
	{
		// getDeclaredMethod finds only methods declared in c itself, private ones included.
		Method m = c.getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(o, args);
	}

	static void setFeeMode(boolean on) throws Exception
	{
		Field f = MessageQQ.class.getDeclaredField("isDoFeeMode");
		f.setAccessible(true);
		f.setBoolean(null, on);
	}

	@Test
	public void shippedFeeFileIsReadWithPlainNumbersAndFilledTexts() throws Exception
	{
		GameHarness.boot();
		// The constructor reads the fee file into MessageQQ's statics.
		new MessageQQ();
		assertEquals("sms://10668888", MessageQQ.NUM[0]);
		assertEquals(MessageQQ.FLAG_NOMAL, MessageQQ.CHANNEL_FLAG);
		assertEquals(6, MessageQQ.boolValid.length);
		for (int i = 0; i < 6; i++)
			assertTrue(MessageQQ.boolValid[i]);
		assertTrue(MessageQQ.strTexts[0].indexOf("资费8元，分4次，一次2元") > 0);
		assertTrue(MessageQQ.strTexts[0].endsWith(MessageQQ.strServices[0]));
		assertEquals("YX93#GAME", MessageQQ.strContents[0]);
		assertTrue(MessageQQ.strRecommand.length > 6);
		assertNull(MessageQQ.URL_1);
	}

	@Test
	public void feeFileIsClosedAfterReading() throws Exception
	{
		GameHarness.boot();
		// Counts this process's open file descriptors. Twenty constructions that each left a
		// stream open would add about 20.
		File fds = new File("/proc/self/fd");
		int open = fds.list().length;
		for (int i = 0; i < 20; i++)
			new MessageQQ();
		assertTrue(fds.list().length < open + 4);
	}

	@Test
	public void olderShorterRecordIsReadAndClosed() throws Exception
	{
		GameHarness.boot();
		MessageQQ.saveMessageData();
		RecordStore rs = RecordStore.openRecordStore("CL1_GAME_FEE", false);
		byte[] old = new byte[20];
		old[19] = 30;
		// Overwrites record 1 with 20 bytes whose last byte is 30, which readFeeRecord must read
		// as Num_Diamonds.
		rs.setRecord(1, old, 0, old.length);
		rs.closeRecordStore();
		PurchaseTest.readFeeRecord();
		assertEquals(30, GameUI.Num_Diamonds);
		RecordStore.deleteRecordStore("CL1_GAME_FEE");
		// The store is deleted and saved fresh so that later tests read a full record.
		MessageQQ.saveMessageData();
	}

	@Test
	public void checkTextInfoFillsPlaceholdersInBothModes() throws Exception
	{
		GameHarness.boot();
		new MessageQQ();
		MessageQQ.price = new int[] { 2 };
		MessageQQ.fee = new int[] { 8, 1 };
		MessageQQ.intCount = new int[2][2];
		MessageQQ.strServices = new String[] { "!" };
		MessageQQ.strTexts = new String[] { "S N P", "S N P" };
		MessageQQ.checkTextInfo();
		// In normal mode, S is the fee, N is fee / price = 8 / 2 = 4 sends and P is the price 2,
		// giving "8 4 2!". intCount[0] becomes {4, 2}.
		assertEquals("8 4 2!", MessageQQ.strTexts[0]);
		assertEquals("1 1 1!", MessageQQ.strTexts[1]);
		assertArrayEquals(new int[] { 4, 2 }, MessageQQ.intCount[0]);
		setFeeMode(true);
		try
		{
			MessageQQ.strTexts = new String[] { "S N P", "S N P" };
			MessageQQ.checkTextInfo();
			// In fee mode, the same fee of 8 goes in one send of 8.
			assertEquals("8 1 8!", MessageQQ.strTexts[0]);
			assertArrayEquals(new int[] { 1, 8 }, MessageQQ.intCount[0]);
		}
		finally
		{
			setFeeMode(false);
			// The finally block turns fee mode off and reconstructs MessageQQ, so that the fee
			// file's values replace the changed statics.
			new MessageQQ();
		}
	}

	@Test
	public void feeSmsGoesOutOnEveryChannel() throws Exception
	{
		GameHarness.boot();
		new MessageQQ();
		MessageQQ.mSINASms = new SINASMS(CMIDlet.midlet);
		MessageQQ.messageIndex = MessageQQ.TYPE_LEVEL;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try
		{
			// FLAG_QQ appears twice so that it is sent once without fee mode and once with it (i
			// == 2).
			int[] channels = { MessageQQ.FLAG_NOMAL, MessageQQ.FLAG_QQ, MessageQQ.FLAG_QQ, MessageQQ.FLAG_SINA };
			for (int i = 0; i < channels.length; i++)
			{
				MessageQQ.CHANNEL_FLAG = channels[i];
				setFeeMode(i == 2);
				assertTrue(MessageQQ.isMessagePass(MessageQQ.TYPE_LEVEL));
			}
		}
		finally
		{
			System.setOut(out);
			setFeeMode(false);
			MessageQQ.CHANNEL_FLAG = MessageQQ.FLAG_NOMAL;
		}
		String sent = buf.toString("UTF-8");
		// The emulator prints each send as "SMS to <address>: <text>", and each channel's line is
		// searched for.
		assertTrue(sent, sent.indexOf("SMS to sms://10668888: YX93#LEVEL") >= 0);
		assertTrue(sent, sent.indexOf("SMS to sms://106688881000000011: QQB2 YX93#LEVEL") >= 0);
		assertTrue(sent, sent.indexOf("SMS to sms://106688881000000010: QF 93 2 0") >= 0);
		assertTrue(sent, sent.indexOf("SMS to sms://10668888100000001: ADE") >= 0);
	}

	@Test
	public void sinaCommandsAreChosenByPriceAndDecrypted() throws Exception
	{
		GameHarness.boot();
		SINASMS sina = new SINASMS(CMIDlet.midlet);
		assertArrayEquals(new String[] { "ADE", "100000001" }, sina.requestSMS(2));
		assertArrayEquals(new String[] { "MFABCA", "1000000002" }, sina.requestSMS(1));
		// No command is returned for price 3.
		assertNull(sina.requestSMS(3));
		// each byte is the fifth power of a three-digit hex group mod 3901
		String plain = "2#1,AB;";
		StringBuffer enc = new StringBuffer();
		for (int i = 0; i < plain.length(); i++)
		{
			int x = 0;
			// Finds the smallest x whose fifth power mod 3901 equals the character code. Adding
			// 0x1000 and dropping the first hex digit gives three digits, so x = 0x2a becomes
			// "02a".
			while (((long) x * x * x * x * x) % 3901 != plain.charAt(i))
				x++;
			enc.append(Integer.toHexString(0x1000 + x).substring(1));
		}
		assertEquals(plain, call(SINASMS.class, sina, "decrypt", new Class[] { String.class }, new Object[] { enc.toString() }));
	}

	@Test
	public void activationAnswerFieldsAreCut()
	{
		String answer = "hRet=0\r\nstatus=1301\r\n";
		assertEquals("0", GUtil.substr(answer, "hRet=", "\r"));
		assertEquals("1301", GUtil.substr(answer, "status=", "\r"));
		// An absent key gives an empty string; otherwise the text between the key and "\r" is
		// returned.
		assertEquals("", GUtil.substr(answer, "error=", "\r"));
	}
}
