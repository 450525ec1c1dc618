/*
 * The part the stand-ins for the phone's speaker (SpeakerMixer and its SpeakerLine) share as
 * javax.sound Lines: whether they are open, and no controls.
 */
package speaker;

import javax.sound.sampled.Control;
import javax.sound.sampled.Line;

abstract class SpeakerPart implements Line
{
	boolean open;

	public synchronized boolean isOpen()
	{
		return open;
	}

	public Control[] getControls()
	{
		return new Control[0];
	}

	public boolean isControlSupported(Control.Type control)
	{
		return false;
	}

	public Control getControl(Control.Type control)
	{
		throw new IllegalArgumentException("Unsupported control type: " + control);
	}
}
