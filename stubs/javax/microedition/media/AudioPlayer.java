/*
 * The part the stand-ins for MicroEmulator 2.0.4's WAV and MIDI players (SampledAudioPlayer,
 * MidiAudioPlayer) share: the JSR-135 states (the end of the media leaves the player PREFETCHED), loop
 * count, media time, listeners and their events (started, stopped, endOfMedia, closed) and the
 * VolumeControl. Each subclass opens, plays and stops its own kind of media.
 */
package javax.microedition.media;

import java.util.Vector;

import javax.microedition.media.control.VolumeControl;

import org.microemu.MIDletBridge;

abstract class AudioPlayer implements Player, VolumeControl
{
	private int state = UNREALIZED;
	int loopCount = 1;
	private final Vector vListeners = new Vector();
	private int level = 100;
	private boolean muted;

	/** Whether the media was opened. */
	abstract boolean opened();

	/** The MediaException's message when the media could not be opened. */
	abstract String missing();

	/** Readies the opened media for a start (from the beginning when at its end); called holding the lock. */
	abstract void ready();

	/** Starts the media playing loopCount times. */
	abstract void play();

	/** Stops the media where it is. */
	abstract void halt();

	/** Closes the opened media. */
	abstract void release();

	/** The opened media's position and length in microseconds. */
	abstract long position();

	abstract long length();

	abstract void seek(long microseconds);

	/** At the end of the media, holding the lock: plays it again (true) while loops are left. */
	boolean loopAgain()
	{
		return false;
	}

	/** The media stopped by itself at its end: plays again while loops are left, else the media has reached its end. */
	final void ended()
	{
		synchronized (this)
		{
			if (state != STARTED || loopAgain())
				return;
			state = PREFETCHED;
		}
		notify(PlayerListener.END_OF_MEDIA, Long.valueOf(getMediaTime()));
	}

	private void notify(String event, Object data)
	{
		Object[] ls = vListeners.toArray();
		for (int i = 0; i < ls.length; i++)
			((PlayerListener) ls[i]).playerUpdate(this, event, data);
	}

	private void checkNotClosed()
	{
		if (state == CLOSED)
			throw new IllegalStateException("Player is closed");
	}

	public void realize() throws MediaException
	{
		checkNotClosed();
		if (!opened())
			throw new MediaException(missing());
		if (state < REALIZED)
			state = REALIZED;
	}

	public void prefetch() throws MediaException
	{
		realize();
		if (state < PREFETCHED)
			state = PREFETCHED;
	}

	public void start() throws MediaException
	{
		prefetch();
		synchronized (this)
		{
			if (state == STARTED)
				return;
			ready();
			state = STARTED;
		}
		play();
		notify(PlayerListener.STARTED, Long.valueOf(getMediaTime()));
	}

	public void stop() throws MediaException
	{
		checkNotClosed();
		synchronized (this)
		{
			if (state != STARTED)
				return;
			state = PREFETCHED;
		}
		halt();
		notify(PlayerListener.STOPPED, Long.valueOf(getMediaTime()));
	}

	public void deallocate()
	{
		checkNotClosed();
		if (state == STARTED)
		{
			try
			{
				stop();
			}
			catch (MediaException e)
			{
			}
		}
		if (state == PREFETCHED)
			state = REALIZED;
	}

	public void close()
	{
		if (state == CLOSED)
			return;
		synchronized (this)
		{
			state = CLOSED;
		}
		MIDletBridge.removeMediaPlayer(this);
		if (opened())
			release();
		notify(PlayerListener.CLOSED, null);
		vListeners.removeAllElements();
	}

	public long setMediaTime(long now) throws MediaException
	{
		checkNotClosed();
		if (state == UNREALIZED)
			throw new IllegalStateException("Player is unrealized");
		seek(Math.max(0, Math.min(now, length())));
		return getMediaTime();
	}

	public long getMediaTime()
	{
		return opened() && state != CLOSED ? position() : TIME_UNKNOWN;
	}

	public int getState()
	{
		return state;
	}

	public long getDuration()
	{
		return opened() && state != CLOSED ? length() : TIME_UNKNOWN;
	}

	public void setLoopCount(int count)
	{
		checkNotClosed();
		if (state == STARTED)
			throw new IllegalStateException("Player is started");
		if (count == 0)
			throw new IllegalArgumentException("Loop count 0");
		loopCount = count;
	}

	public void addPlayerListener(PlayerListener listener)
	{
		checkNotClosed();
		if (listener != null)
			vListeners.addElement(listener);
	}

	public void removePlayerListener(PlayerListener listener)
	{
		checkNotClosed();
		vListeners.removeElement(listener);
	}

	public Control[] getControls()
	{
		return new Control[] { this };
	}

	public Control getControl(String type)
	{
		if (type.equals("VolumeControl") || type.equals("javax.microedition.media.control.VolumeControl"))
			return this;
		return null;
	}

	// VolumeControl: the level is kept; the speaker stand-in sounds nothing anyway.
	public void setMute(boolean mute)
	{
		muted = mute;
	}

	public boolean isMuted()
	{
		return muted;
	}

	public int setLevel(int level)
	{
		this.level = Math.max(0, Math.min(100, level));
		return this.level;
	}

	public int getLevel()
	{
		return level;
	}
}
