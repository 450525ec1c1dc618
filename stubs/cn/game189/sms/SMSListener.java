/*
 * Stand-in for the billing SDK's send-state callback interface (cn.game189.sms.SMSListener).
 */
package cn.game189.sms;

public interface SMSListener
{
	void smsOK(String feeName);

	void smsFail(String feeName, int errorCode);

	void smsCancel(String feeName, int errorCode);
}
