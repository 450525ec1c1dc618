/*
 * Stand-in for the phone's speaker. The machine has no sound device, so javax.sound finds no mixer and
 * MicroEmulator's players (a Clip for WAV, the software MIDI synthesizer's SourceDataLine for MIDI)
 * cannot open a line. This provider (registered in META-INF/services) offers one mixer whose lines
 * take the audio in real time without sounding it (see SpeakerLine).
 */
package speaker;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.Clip;
import javax.sound.sampled.spi.MixerProvider;

public class SpeakerMixerProvider extends MixerProvider
{
	static final Mixer.Info INFO = new Mixer.Info("Speaker", "stubs", "Stand-in for the phone's speaker", "1.0")
	{
	};
	private static final Mixer MIXER = new SpeakerMixer();

	public Mixer.Info[] getMixerInfo()
	{
		return new Mixer.Info[] { INFO };
	}

	public Mixer getMixer(Mixer.Info info)
	{
		if (info != null && !info.equals(INFO))
			throw new IllegalArgumentException("Mixer not supported: " + info);
		return MIXER;
	}
}

class SpeakerMixer extends SpeakerPart implements Mixer
{
	private static final Line.Info[] SOURCES = {
		new DataLine.Info(Clip.class, new AudioFormat[0], AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED),
		new DataLine.Info(SourceDataLine.class, new AudioFormat[0], AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED)
	};

	public Mixer.Info getMixerInfo()
	{
		return SpeakerMixerProvider.INFO;
	}

	public Line.Info[] getSourceLineInfo()
	{
		return (Line.Info[]) SOURCES.clone();
	}

	public Line.Info[] getTargetLineInfo()
	{
		return new Line.Info[0];
	}

	public Line.Info[] getSourceLineInfo(Line.Info info)
	{
		return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
	}

	public Line.Info[] getTargetLineInfo(Line.Info info)
	{
		return new Line.Info[0];
	}

	/** Clip, SourceDataLine (and DataLine, Line): any format. */
	public boolean isLineSupported(Line.Info info)
	{
		return info.getLineClass().isAssignableFrom(SpeakerLine.class);
	}

	public Line getLine(Line.Info info)
	{
		if (!isLineSupported(info))
			throw new IllegalArgumentException("Line not supported: " + info);
		AudioFormat format = null;
		if (info instanceof DataLine.Info && ((DataLine.Info) info).getFormats().length > 0)
			format = ((DataLine.Info) info).getFormats()[0];
		return new SpeakerLine(info, format);
	}

	public int getMaxLines(Line.Info info)
	{
		return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
	}

	public Line[] getSourceLines()
	{
		return new Line[0];
	}

	public Line[] getTargetLines()
	{
		return new Line[0];
	}

	public void synchronize(Line[] lines, boolean maintainSync)
	{
		throw new IllegalArgumentException("Synchronization not supported");
	}

	public void unsynchronize(Line[] lines)
	{
	}

	public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync)
	{
		return false;
	}

	public Line.Info getLineInfo()
	{
		return new Line.Info(Mixer.class);
	}

	public void open()
	{
		open = true;
	}

	public void close()
	{
		open = false;
	}

	public void addLineListener(LineListener listener)
	{
	}

	public void removeLineListener(LineListener listener)
	{
	}
}
