/*
 * Stand-in for MicroEmulator 2.0.4's MIDI player (this class, which its Manager.createPlayer makes for
 * "audio/midi"; being first on the class path, this one is loaded in its place). MicroEmulator's own
 * opens a software synthesizer for every player and never closes it (each keeps rendering audio, so
 * every track loaded adds to the load), and closes itself at the end of the media. This one plays the
 * same way (a javax.sound.midi Sequencer) through one synthesizer shared by all players, with the
 * JSR-135 states (the end of the media leaves it PREFETCHED), loop count, media time, VolumeControl and
 * events (started, stopped, endOfMedia, closed), kept by AudioPlayer.
 */
package javax.microedition.media;

import java.io.InputStream;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;

class MidiAudioPlayer extends AudioPlayer implements MetaEventListener
{
	private static Synthesizer synthesizer;
	private Sequencer sequencer;
	private int loopsLeft;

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

	boolean opened()
	{
		return sequencer != null;
	}

	String missing()
	{
		return "No MIDI sequencer";
	}

	void ready()
	{
		// At the end of the media a new start plays it from the beginning.
		if (sequencer.getTickPosition() >= sequencer.getTickLength())
			sequencer.setTickPosition(0);
		loopsLeft = loopCount;
	}

	void play()
	{
		sequencer.start();
	}

	void halt()
	{
		sequencer.stop();
	}

	void release()
	{
		sequencer.close();
	}

	long position()
	{
		return sequencer.getMicrosecondPosition();
	}

	long length()
	{
		return sequencer.getMicrosecondLength();
	}

	void seek(long microseconds)
	{
		sequencer.setMicrosecondPosition(microseconds);
	}

	/** End of track. */
	public void meta(MetaMessage message)
	{
		if (message.getType() == 47)
			ended();
	}

	boolean loopAgain()
	{
		if (loopsLeft == -1 || --loopsLeft > 0)
		{
			sequencer.setTickPosition(0);
			sequencer.start();
			return true;
		}
		return false;
	}

	public String getContentType()
	{
		return "audio/midi";
	}
}
