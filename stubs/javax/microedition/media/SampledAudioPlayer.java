/*
 * Stand-in for MicroEmulator 2.0.4's WAV player (this class, which its Manager.createPlayer makes for
 * "audio/x-wav"; being first on the class path, this one is loaded in its place). MicroEmulator's own
 * reports state 0 (CLOSED) whatever happens, offers no VolumeControl, starts the clip in setLoopCount
 * and closes itself on any stop, so a MIDP program that checks the player's state never plays it.
 * This one plays the same way (a javax.sound Clip from AudioSystem) with the JSR-135 states, loop
 * count, media time, VolumeControl and events (started, stopped, endOfMedia, closed), kept by
 * AudioPlayer.
 */
package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

class SampledAudioPlayer extends AudioPlayer implements LineListener
{
	private Clip clip;
	private String strType;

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

	boolean opened()
	{
		return clip != null;
	}

	String missing()
	{
		return "No audio line for " + strType;
	}

	void ready()
	{
		// At the end of the media a new start plays it from the beginning.
		if (clip.getFramePosition() >= clip.getFrameLength())
			clip.setFramePosition(0);
	}

	void play()
	{
		if (loopCount == -1)
			clip.loop(Clip.LOOP_CONTINUOUSLY);
		else
			clip.loop(loopCount - 1);
	}

	void halt()
	{
		clip.stop();
	}

	void release()
	{
		clip.close();
	}

	long position()
	{
		return clip.getMicrosecondPosition();
	}

	long length()
	{
		return clip.getMicrosecondLength();
	}

	void seek(long microseconds)
	{
		clip.setMicrosecondPosition(microseconds);
	}

	/** The clip stopped by itself (it loops by itself): the media reached its end. */
	public void update(LineEvent event)
	{
		if (event.getType() == LineEvent.Type.STOP)
			ended();
	}

	public String getContentType()
	{
		return strType;
	}
}
