/*
 * Stand-in for the QQ billing SDK's SMS helper (com.qq.sms.QQSMS), which this host does not have.
 */
package com.qq.sms;

import javax.microedition.midlet.MIDlet;

public class QQSMS
{
	public QQSMS(MIDlet midlet)
	{
	}

	public int getFeeMode() { // TODO Purchases, activation and fee SMS
		return 0; }
	public String getChannelFirst() { // TODO Purchases, activation and fee SMS
		return ""; }
	public String getChannelSecond() { // TODO Purchases, activation and fee SMS
		return ""; }
	public String getInterChannel() { // TODO Purchases, activation and fee SMS
		return ""; }
	public String getTerm() { // TODO Purchases, activation and fee SMS
		return ""; }
	public String getQQ() { // TODO Purchases, activation and fee SMS
		return ""; }
	public String[] getDoFeeCode(int index, int cpid) { // TODO Purchases, activation and fee SMS
		return new String[2]; }
	public String[] requestSMS(int price) { // TODO Purchases, activation and fee SMS
		return new String[2]; }
}
