/*
 * Checks that the listener's success callback sets the shared static LTSMSDX.sendState to 1, and
 * that failure or cancel returns it to 0.
 */
package lt.fenrania.dx;

import static org.junit.Assert.*;

import org.junit.Test;

public class SmsSendStateListenerTest
{
	@Test
	public void onlySuccessMarksTheSendState()
	{
		SmsSendStateListener l = new SmsSendStateListener();
		l.smsOK("fee");
		assertEquals(1, LTSMSDX.sendState);
		l.smsFail("fee", 1);
		assertEquals(0, LTSMSDX.sendState);
		// Sets the state back to 1 first, so the next assertion shows that smsCancel itself clears
		// it.
		l.smsOK("fee");
		l.smsCancel("fee", 2);
		assertEquals(0, LTSMSDX.sendState);
	}
}
