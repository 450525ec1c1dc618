/*
 * Stand-in for a line of the phone's speaker (see SpeakerMixerProvider). One class serves both kinds
 * of line the players ask for:
 * - as a Clip (MicroEmulator's WAV player) it keeps no samples, only their length, and counts its
 *   position in real time at the format's frame rate; it loops as asked and, at the end, stops and
 *   sends STOP as a real clip does;
 * - as a SourceDataLine (the software MIDI synthesizer) write takes the bytes at the format's rate,
 *   blocking once more than the buffer is ahead.
 * Nothing is sounded.
 */
package speaker;

import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.SourceDataLine;

class SpeakerLine extends SpeakerPart implements Clip, SourceDataLine, Runnable
{
	private final Line.Info info;
	private final Vector listeners = new Vector();
	private AudioFormat format;
	private int bufferSize;
	private boolean running;
	private boolean isClip;

	// Clip: length, position startFrame at startNanos, loop points, loops left (-1 without end)
	private Thread clock;
	private int frameLength;
	private long startFrame;
	private long startNanos;
	private int loopStart;
	private int loopEnd = -1;
	private int loopsLeft;

	// SourceDataLine: frames written; frame 0 was taken at baseNanos
	private long written;
	private long baseNanos;

	SpeakerLine(Line.Info info, AudioFormat format)
	{
		this.info = info;
		this.format = format;
	}

	private float rate()
	{
		return format.getFrameRate();
	}

	private int frameSize()
	{
		return format.getFrameSize();
	}

	/** Stops running: the clip's clock, woken, ends; called holding the lock. */
	private void halt()
	{
		running = false;
		clock = null;
		notifyAll();
	}

	private void fire(LineEvent.Type type)
	{
		Object[] ls = listeners.toArray();
		LineEvent event = new LineEvent(this, type, getLongFramePosition());
		for (int i = 0; i < ls.length; i++)
			((LineListener) ls[i]).update(event);
	}

	// ------------------------------------------------------------------ Line
	public Line.Info getLineInfo()
	{
		return info;
	}

	public void open()
	{
		open(format, AudioSystem.NOT_SPECIFIED);
	}

	public void close()
	{
		synchronized (this)
		{
			if (!open)
				return;
			open = false;
			halt();
		}
		fire(LineEvent.Type.CLOSE);
	}

	public void addLineListener(LineListener listener)
	{
		listeners.addElement(listener);
	}

	public void removeLineListener(LineListener listener)
	{
		listeners.removeElement(listener);
	}

	// ------------------------------------------------------------------ DataLine
	public void drain()
	{
		long nanos;
		synchronized (this)
		{
			nanos = isClip ? 0 : baseNanos + (long) (written * 1e9 / rate()) - System.nanoTime();
		}
		sleep(nanos);
	}

	public synchronized void flush()
	{
		if (!isClip)
			written = consumed(System.nanoTime());
	}

	public void start()
	{
		synchronized (this)
		{
			if (running || !open)
				return;
			running = true;
			startNanos = System.nanoTime();
			if (isClip)
			{
				clock = new Thread(this, "Speaker clip");
				clock.setDaemon(true);
				clock.start();
			}
		}
		fire(LineEvent.Type.START);
	}

	public void stop()
	{
		synchronized (this)
		{
			if (!running)
				return;
			startFrame = getLongFramePosition();
			halt();
		}
		fire(LineEvent.Type.STOP);
	}

	public synchronized boolean isRunning()
	{
		return running;
	}

	public synchronized boolean isActive()
	{
		return running;
	}

	public AudioFormat getFormat()
	{
		return format;
	}

	public int getBufferSize()
	{
		return bufferSize;
	}

	public synchronized int available()
	{
		if (isClip)
			return 0;
		long queued = (written - consumed(System.nanoTime())) * frameSize();
		return (int) Math.max(0, bufferSize - queued);
	}

	public int getFramePosition()
	{
		return (int) getLongFramePosition();
	}

	public synchronized long getLongFramePosition()
	{
		if (!isClip)
			return consumed(System.nanoTime());
		if (!running)
			return startFrame;
		long pos = startFrame + (long) ((System.nanoTime() - startNanos) * rate() / 1e9);
		return Math.min(pos, frameLength);
	}

	public long getMicrosecondPosition()
	{
		return (long) (getLongFramePosition() * 1e6 / rate());
	}

	public float getLevel()
	{
		return AudioSystem.NOT_SPECIFIED;
	}

	// ------------------------------------------------------------------ SourceDataLine
	public void open(AudioFormat format, int bufferSize)
	{
		synchronized (this)
		{
			if (open)
				throw new IllegalStateException("Line is already open");
			this.format = format;
			this.bufferSize = bufferSize > 0 ? bufferSize : (int) (rate() / 2) * frameSize();
			written = 0;
			baseNanos = System.nanoTime();
			open = true;
		}
		fire(LineEvent.Type.OPEN);
	}

	public void open(AudioFormat format)
	{
		open(format, AudioSystem.NOT_SPECIFIED);
	}

	/** Frames taken by now: at most those written. */
	private long consumed(long now)
	{
		return Math.min(written, (long) ((now - baseNanos) * rate() / 1e9));
	}

	public int write(byte[] b, int off, int len)
	{
		long nanos;
		synchronized (this)
		{
			if (!open)
				return 0;
			long now = System.nanoTime();
			// Ran dry: the line takes the next bytes from now on.
			if (consumed(now) >= written)
				baseNanos = now - (long) (written * 1e9 / rate());
			written += len / frameSize();
			long buffer = (long) (bufferSize / frameSize() * 1e9 / rate());
			nanos = baseNanos + (long) (written * 1e9 / rate()) - buffer - now;
		}
		sleep(nanos);
		return len;
	}

	private static void sleep(long nanos)
	{
		if (nanos <= 0)
			return;
		try
		{
			Thread.sleep(nanos / 1000000, (int) (nanos % 1000000));
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	// ------------------------------------------------------------------ Clip
	public void open(AudioFormat format, byte[] data, int offset, int bufferSize)
	{
		synchronized (this)
		{
			if (open)
				throw new IllegalStateException("Clip is already open");
			this.format = format;
			this.bufferSize = bufferSize;
			frameLength = bufferSize / frameSize();
			startFrame = 0;
			isClip = true;
			open = true;
		}
		fire(LineEvent.Type.OPEN);
	}

	public void open(AudioInputStream stream) throws IOException
	{
		byte[] buf = new byte[4096];
		int total = 0;
		for (int n; (n = stream.read(buf)) > 0;)
			total += n;
		open(stream.getFormat(), null, 0, total);
	}

	public int getFrameLength()
	{
		return frameLength;
	}

	public long getMicrosecondLength()
	{
		return (long) (frameLength * 1e6 / rate());
	}

	public synchronized void setFramePosition(int frames)
	{
		startFrame = Math.max(0, Math.min(frames, frameLength));
		startNanos = System.nanoTime();
		notifyAll();
	}

	public void setMicrosecondPosition(long microseconds)
	{
		setFramePosition((int) (microseconds * rate() / 1e6));
	}

	public synchronized void setLoopPoints(int start, int end)
	{
		loopStart = start;
		loopEnd = end;
	}

	public void loop(int count)
	{
		synchronized (this)
		{
			loopsLeft = count;
		}
		start();
	}

	/** The running clip's clock: waits for the end, loops or stops there. */
	public void run()
	{
		boolean ended = false;
		synchronized (this)
		{
			while (clock == Thread.currentThread())
			{
				int end = loopsLeft != 0 && loopEnd >= 0 ? loopEnd : frameLength;
				long pos = startFrame + (long) ((System.nanoTime() - startNanos) * rate() / 1e9);
				if (pos < end)
				{
					try
					{
						wait((long) ((end - pos) * 1000 / rate()) + 1);
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
				else if (loopsLeft != 0)
				{
					if (loopsLeft > 0)
						loopsLeft--;
					startFrame = loopStart;
					startNanos = System.nanoTime();
				}
				else
				{
					startFrame = frameLength;
					halt();
					ended = true;
				}
			}
		}
		if (ended)
			fire(LineEvent.Type.STOP);
	}
}
