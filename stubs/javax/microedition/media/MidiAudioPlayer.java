/*
 * Stand-in for MicroEmulator 2.0.4's MIDI player (this class, which its Manager.createPlayer makes for
 * "audio/midi"; being first on the class path, this one is loaded in its place). MicroEmulator's own
 * opens a software synthesizer for every player and never closes it (each keeps rendering audio, so
 * every track loaded adds to the load), and closes itself at the end of the media. This one plays the
 * same way (a javax.sound.midi Sequencer) through one synthesizer shared by all players, with the
 * JSR-135 states (the end of the media leaves it PREFETCHED), loop count, media time, VolumeControl and
 * events (started, stopped, endOfMedia, closed).
 */
package javax.microedition.media;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;

import org.microemu.MIDletBridge;

class MidiAudioPlayer implements Player, MetaEventListener, VolumeControl
{
	private static Synthesizer synthesizer;
	private Sequencer sequencer;
	private int state = UNREALIZED;
	private int loopCount = 1;
	private int loopsLeft;
	private final Vector vListeners = new Vector();
	private int level = 100;
	private boolean muted;

	private static synchronized Synthesizer synthesizer() throws Exception
	{
		if (synthesizer == null)
		{
			Synthesizer s = MidiSystem.getSynthesizer();
			s.open();
			synthesizer = s;
		}
		return synthesizer;
	}

	/** Opens the MIDI data on a sequencer played by the shared synthesizer; false if that fails. */
	boolean open(InputStream is, String type)
	{
		try
		{
			Sequencer s = MidiSystem.getSequencer(false);
			s.open();
			s.getTransmitter().setReceiver(synthesizer().getReceiver());
			s.setSequence(MidiSystem.getSequence(is));
			s.addMetaEventListener(this);
			sequencer = s;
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
		if (sequencer == null)
			throw new MediaException("No MIDI sequencer");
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
			if (sequencer.getTickPosition() >= sequencer.getTickLength())
				sequencer.setTickPosition(0);
			loopsLeft = loopCount;
			state = STARTED;
		}
		sequencer.start();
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
		sequencer.stop();
		notify(PlayerListener.STOPPED, Long.valueOf(getMediaTime()));
	}

	/** End of track: plays again while loops are left, else the media has reached its end. */
	public void meta(MetaMessage message)
	{
		if (message.getType() != 47)
			return;
		synchronized (this)
		{
			if (state != STARTED)
				return;
			if (loopsLeft == -1 || --loopsLeft > 0)
			{
				sequencer.setTickPosition(0);
				sequencer.start();
				return;
			}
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
		if (sequencer != null)
			sequencer.close();
		notify(PlayerListener.CLOSED, null);
		vListeners.removeAllElements();
	}

	public long setMediaTime(long now) throws MediaException
	{
		checkNotClosed();
		if (state == UNREALIZED)
			throw new IllegalStateException("Player is unrealized");
		sequencer.setMicrosecondPosition(Math.max(0, Math.min(now, sequencer.getMicrosecondLength())));
		return getMediaTime();
	}

	public long getMediaTime()
	{
		return sequencer != null && state != CLOSED ? sequencer.getMicrosecondPosition() : TIME_UNKNOWN;
	}

	public int getState()
	{
		return state;
	}

	public long getDuration()
	{
		return sequencer != null && state != CLOSED ? sequencer.getMicrosecondLength() : TIME_UNKNOWN;
	}

	public String getContentType()
	{
		return "audio/midi";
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
