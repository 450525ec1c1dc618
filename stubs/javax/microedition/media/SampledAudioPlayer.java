/*
 * Stand-in for MicroEmulator 2.0.4's WAV player (this class, which its Manager.createPlayer makes for
 * "audio/x-wav"; being first on the class path, this one is loaded in its place). MicroEmulator's own
 * reports state 0 (CLOSED) whatever happens, offers no VolumeControl, starts the clip in setLoopCount
 * and closes itself on any stop, so a MIDP program that checks the player's state never plays it.
 * This one plays the same way (a javax.sound Clip from AudioSystem) with the JSR-135 states, loop
 * count, media time, VolumeControl and events (started, stopped, endOfMedia, closed).
 */
package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

import org.microemu.MIDletBridge;

class SampledAudioPlayer implements Player, LineListener, VolumeControl
{
	private Clip clip;
	private String strType;
	private int state = UNREALIZED;
	private int loopCount = 1;
	private final Vector vListeners = new Vector();
	private int level = 100;
	private boolean muted;

	/** Opens the WAV data on a clip, as MicroEmulator's player does; false if that fails. */
	boolean open(InputStream is, String type)
	{
		strType = type;
		try
		{
			AudioInputStream ais = AudioSystem.getAudioInputStream(new BufferedInputStream(is));
			AudioFormat f = ais.getFormat();
			if (f.getEncoding() != AudioFormat.Encoding.PCM_SIGNED)
			{
				f = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, f.getSampleRate(), 16, f.getChannels(), f.getChannels() * 2, f.getSampleRate(), false);
				ais = AudioSystem.getAudioInputStream(f, ais);
			}
			clip = (Clip) AudioSystem.getLine(new DataLine.Info(Clip.class, f));
			clip.open(ais);
			clip.addLineListener(this);
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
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
		if (clip == null)
			throw new MediaException("No audio line for " + strType);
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
			// At the end of the media a new start plays it from the beginning.
			if (clip.getFramePosition() >= clip.getFrameLength())
				clip.setFramePosition(0);
			state = STARTED;
		}
		if (loopCount == -1)
			clip.loop(Clip.LOOP_CONTINUOUSLY);
		else
			clip.loop(loopCount - 1);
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
		clip.stop();
		notify(PlayerListener.STOPPED, Long.valueOf(getMediaTime()));
	}

	/** The clip stopped by itself: the media reached its end. */
	public void update(LineEvent event)
	{
		if (event.getType() != LineEvent.Type.STOP)
			return;
		synchronized (this)
		{
			if (state != STARTED)
				return;
			state = PREFETCHED;
		}
		notify(PlayerListener.END_OF_MEDIA, Long.valueOf(getMediaTime()));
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
		if (clip != null)
			clip.close();
		notify(PlayerListener.CLOSED, null);
		vListeners.removeAllElements();
	}

	public long setMediaTime(long now) throws MediaException
	{
		checkNotClosed();
		if (state == UNREALIZED)
			throw new IllegalStateException("Player is unrealized");
		clip.setMicrosecondPosition(Math.max(0, Math.min(now, clip.getMicrosecondLength())));
		return getMediaTime();
	}

	public long getMediaTime()
	{
		return clip != null && state != CLOSED ? clip.getMicrosecondPosition() : TIME_UNKNOWN;
	}

	public int getState()
	{
		return state;
	}

	public long getDuration()
	{
		return clip != null && state != CLOSED ? clip.getMicrosecondLength() : TIME_UNKNOWN;
	}

	public String getContentType()
	{
		return strType;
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
