/*
 * Receives the outcome of a billing SMS send and stores it in LTSMSDX.sendState: 1 when sent, 0
 * when it failed or was cancelled.
 */
package lt.fenrania.dx;

import cn.game189.sms.SMSListener;

final class SmsSendStateListener implements SMSListener
{
	
	//接口 smsOk ---计费点短信发送成功
	public final void smsOK(String feeName) {
		 LTSMSDX.sendState = 1;
	}
	//接口smsFail ---计费点短信发送失败
	public final void smsFail(String feeName, int errorCode) {
		LTSMSDX.sendState = 0;
	}
	//接口smsCancel ---计费点短信用户点击放弃充值，取消发送
	public final void smsCancel(String feeName, int errorCode) {
		LTSMSDX.sendState = 0;
	}
	
}
