/*
 * Stand-in for the QQ billing SDK's SMS helper (com.qq.sms.QQSMS), which this host does not have.
 * Like SINASMS it takes its channel values from the JAD (QQ_* properties, with defaults) and picks
 * the fee SMS from a command table of "price#number,content;" entries.
 */
package com.qq.sms;

import javax.microedition.midlet.MIDlet;

public class QQSMS
{
	private static final String _CMD_ = "2#1000000011,QQB2;1#1000000012,QQB1;";

	private MIDlet m_midlet;

	public QQSMS(MIDlet midlet)
	{
		m_midlet = midlet;
	}

	private String getProperty(String name, String def)
	{
		String ret = m_midlet.getAppProperty(name);
		if (ret == null || ret.equals(""))
			ret = def;
		return ret;
	}

	/** 1: every fee point is one message whose code comes from getDoFeeCode. */
	public int getFeeMode()
	{
		return Integer.parseInt(getProperty("QQ_FEE_MODE", "0"));
	}

	public String getChannelFirst()
	{
		return getProperty("QQ_CHANNEL_1ST", "70100");
	}

	public String getChannelSecond()
	{
		return getProperty("QQ_CHANNEL_2ND", "0");
	}

	public String getInterChannel()
	{
		return getProperty("QQ_CHANNEL_INT", "0");
	}

	public String getTerm()
	{
		return getProperty("QQ_TERM", "0");
	}

	public String getQQ()
	{
		return getProperty("QQ_ID", "0");
	}

	/** Returns {content, number} for the fee point index of content provider cpid. */
	public String[] getDoFeeCode(int index, int cpid)
	{
		String[] ret = new String[2];
		ret[0] = "QF " + cpid + " " + index + " " + getTerm();
		ret[1] = getProperty("QQ_FEE_NUMBER", "1000000010");
		return ret;
	}

	/** Picks the "number,content" entry for the price; returns {content, number}, or null. */
	public String[] requestSMS(int price)
	{
		String cmd = getProperty("QQ_COMMAND", _CMD_);
		int start = cmd.indexOf(price + "#");
		if (start == -1)
			return null;
		int end = cmd.indexOf(";", start);
		String entry = cmd.substring(start + (price + "#").length(), end);
		int comma = entry.indexOf(",");
		String[] ret = new String[2];
		ret[1] = entry.substring(0, comma);
		ret[0] = entry.substring(comma + 1);
		return ret;
	}
}
