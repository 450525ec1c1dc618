package cn.com.galvevio.sms;

import javax.microedition.midlet.MIDlet;

public class SINASMS {
	private static final String _CMD_ = "2#100000001,ADE;1#1000000002,MFABCA;";

	private MIDlet m_midlet;

	public SINASMS(MIDlet midlet) {
		m_midlet = midlet;
	}

	// Each group of three hex digits decodes to one byte: value^5 mod 3901
	private String decrypt(String src) {
		String ret = null;
		int size = src.length();
		// The input must be whole three-digit hex groups; a leftover digit or non-hex text throws.
		byte[] ret_bytes = new byte[size/3];
		int pos = 0;
		int ichar;
		int ipos = 0;
		while (pos < src.length()) {
			ichar = Integer.parseInt(src.substring(pos,pos+3),16);
			// Any three hex digits are at most 4095, and 4095^5 (about 1.1e18) still fits in a
			// long. The mod leaves 0..3900, and the byte cast keeps only the low 8 bits.
			ichar = (int)((long)pow(ichar,5) % 3901);
			pos = pos+3;
			ret_bytes[ipos] = (byte)ichar;
			ipos++;
		}
		ret = new StringBuffer(new String(ret_bytes)).toString();
		return ret;
	}
	
	private long pow(int base, int e) {
		long ret = 1;
		while (e > 0) {
			ret *= (long)base;
			e--;
		}
		return ret;
	}
	
	public String getChannelFirst() {
		String ret = m_midlet.getAppProperty("SINA_CHANNEL_1ST");
		if (ret == null || ret.equals("")) {
			ret = "60300";
		}
		return ret;
	}
	
	public String getChannelSecond() {
		String ret = m_midlet.getAppProperty("SINA_CHANNEL_2ND");
		if (ret == null || ret.equals("")) {
			ret = "0";
		}
		return ret;
	}
	
	public String[] getFreeCode() {
		String[] ret = new String[2];
		ret[0] = "5000";
		ret[1] = "1000000003";
		return ret;
	}
	
	public String getInterChannel() {
		String ret = m_midlet.getAppProperty("SINA_CHANNEL_INT");
		if (ret == null || ret.equals("")) {
			ret = "0";
		}
		return ret;
	}
	
	public String getSINA() {
		String ret = m_midlet.getAppProperty("SINA_RESERVE");
		if (ret == null || ret.equals("")) {
			ret = "0";
		}
		return ret;
	}
		
	// Picks one "number,content" entry for the given option; returns {content, number}
	public String[] requestSMS(int option) {
		String[] ret = null;
		int count = 0;
		String cmd = m_midlet.getAppProperty("SINA_COMMAND");
		if (cmd != null && !cmd.equals("")) {
			cmd = this.decrypt(cmd);
		} else {
			cmd = _CMD_;
		}
		String entry = null;
		String[] cmds = new String[5];
		int cmd_point = cmd.indexOf(option + "#");
		while (cmd_point != -1) {
			int cmd_end = cmd.indexOf(";", cmd_point);
			if (cmd_end == -1) {
				// A matching entry without a closing ';' makes the result null, even if earlier
				// entries matched.
				return ret;
			}
			// Skipping two characters assumes a single-digit option; at most five entries fit.
			cmds[count] = cmd.substring(cmd_point+2, cmd_end);
			cmd_point = cmd.indexOf(option + "#", cmd_end);
			count++;
		}
		if (count != 0) {
			// The entry is chosen by the current second; for example, with 3 entries at second 7,
			// entry 1 is chosen.
			entry = cmds[((int)(System.currentTimeMillis() / 1000))%count];
			int comma = entry.indexOf(",");
			if (comma != -1) {
				ret = new String[2];
				ret[1] = entry.substring(0, comma);
				ret[0] = entry.substring(comma+1);
			}
		}
		return ret;
	}
}
