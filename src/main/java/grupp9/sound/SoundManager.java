package grupp9.sound;

import grupp9.util.ResourceUtils;

import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * The SoundManager class manages sound playback: sound effects, played up
 * to a number at once, and looping music (MP3 files through the MP3 plug-in
 * of javax.sound.sampled). All its playback can be paused.
 */
public class SoundManager {

	// time (ms) of each piece of samples written to a line
	private static final int BUFFER_TIME = 50;
	// time (ms) of a fade-out
	private static final int FADE_TIME = 1000;

	private AudioFormat playbackFormat;
	private ExecutorService players;
	private ThreadLocal lines = new ThreadLocal();
	private boolean paused;

	/**
	 * Creates a new SoundManager that plays sounds in the given format,
	 * at most maxSimultaneousSounds at once.
	 */
	public SoundManager(AudioFormat playbackFormat, int maxSimultaneousSounds) {
		this.playbackFormat = playbackFormat;
		players = Executors.newFixedThreadPool(maxSimultaneousSounds, runnable -> {
			Thread thread = new Thread(runnable, "SoundManager");
			thread.setDaemon(true);
			return thread;
		});
	}

	/**
	 * Loads a sound from the classpath, converted to the playback format.
	 * Returns null if the sound could not be loaded.
	 */
	public Sound getSound(String filename) {
		try (AudioInputStream source = AudioSystem.getAudioInputStream(ResourceUtils.getURL(filename));
				AudioInputStream converted = AudioSystem.getAudioInputStream(playbackFormat, source)) {
			return new Sound(converted.readAllBytes());
		} catch (Exception ex) {
			System.out.println("Could not load sound " + filename + ": " + ex);
			return null;
		}
	}

	/**
	 * Plays a sound. It waits for a free player if as many sounds as
	 * this manager plays at once are playing.
	 */
	public void play(Sound sound) {
		if (sound != null) {
			players.execute(() -> {
				SourceDataLine line = (SourceDataLine) lines.get();
				if (line == null) {
					line = openLine();
					lines.set(line);
				}
				if (line != null) {
					write(line, sound.getSamples(), sound.getSamples().length, 1f, null);
					line.drain();
				}
			});
		}
	}

	/**
	 * Starts a LoopingPlayer on a music file from the classpath.
	 */
	public LoopingPlayer playMp3(String filename) {
		LoopingPlayer player = new LoopingPlayer(ResourceUtils.getURL(filename));
		players.execute(player);
		return player;
	}

	/**
	 * Pauses or resumes all playback of this manager.
	 */
	public synchronized void setPaused(boolean paused) {
		this.paused = paused;
		notifyAll();
	}

	public synchronized boolean isPaused() {
		return paused;
	}

	// Opens a line in the playback format, or returns null if there is none.
	private SourceDataLine openLine() {
		try {
			SourceDataLine line = AudioSystem.getSourceDataLine(playbackFormat);
			line.open(playbackFormat, bufferSize() * 4);
			line.start();
			return line;
		} catch (Exception ex) {
			System.out.println("No sound line could be opened: " + ex);
			return null;
		}
	}

	private int bufferSize() {
		return Math.round(playbackFormat.getFrameRate() * BUFFER_TIME / 1000) * playbackFormat.getFrameSize();
	}

	// Waits while playback is paused, unless the player (if any) skips its track.
	private synchronized void waitWhilePaused(LoopingPlayer player) {
		while (paused && (player == null || !player.skip)) {
			try {
				wait();
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	// Writes 16-bit samples to the line, piece by piece, at the given volume,
	// for the player (if any) until it skips its track.
	private void write(SourceDataLine line, byte[] samples, int length, float volume, LoopingPlayer player) {
		for (int offset = 0; offset < length; offset += bufferSize()) {
			waitWhilePaused(player);
			if (player != null && player.skip) {
				return;
			}
			int size = Math.min(bufferSize(), length - offset);
			if (volume < 1f) {
				boolean bigEndian = playbackFormat.isBigEndian();
				for (int i = offset; i + 1 < offset + size; i += 2) {
					int hi = bigEndian ? i : i + 1;
					int lo = bigEndian ? i + 1 : i;
					int sample = Math.round(((samples[hi] << 8) | (samples[lo] & 0xff)) * volume);
					samples[hi] = (byte) (sample >> 8);
					samples[lo] = (byte) sample;
				}
			}
			line.write(samples, offset, size);
			// a device that takes the samples at once (the stand-in for
			// a sound card) is kept to the time they take to play
			if (line.available() == line.getBufferSize()) {
				try {
					Thread.sleep(size * 1000L / Math.round(playbackFormat.getFrameRate() * playbackFormat.getFrameSize()));
				} catch (InterruptedException ex) {
					return;
				}
			}
		}
	}

	/**
	 * The LoopingPlayer plays a music file over and over. A file queued with
	 * addFile is played instead after skipTrack (at once) or fadeOut (after
	 * the current file has faded out).
	 */
	public class LoopingPlayer implements Runnable {

		private URL current;
		private URL next;
		private volatile boolean skip;
		private volatile boolean fading;

		private LoopingPlayer(URL url) {
			current = url;
		}

		/**
		 * Queues the file to play next.
		 */
		public void addFile(URL url) {
			synchronized (SoundManager.this) {
				next = url;
				SoundManager.this.notifyAll();
			}
		}

		/**
		 * Changes to the queued file at once.
		 */
		public void skipTrack() {
			synchronized (SoundManager.this) {
				skip = true;
				SoundManager.this.notifyAll();
			}
		}

		/**
		 * Fades the current file out, then plays the queued file.
		 */
		public void fadeOut() {
			fading = true;
		}

		// Waits until a file is queued, and then changes to it.
		private void waitForNext() {
			synchronized (SoundManager.this) {
				while (next == null) {
					try {
						SoundManager.this.wait();
					} catch (InterruptedException ex) {
						return;
					}
				}
				skip = true;
			}
		}

		public void run() {
			SourceDataLine line = openLine();
			if (line == null) {
				return;
			}
			byte[] buffer = new byte[bufferSize()];
			while (true) {
				float volume = 1f;
				try (AudioInputStream mp3 = AudioSystem.getAudioInputStream(current);
						AudioInputStream in = AudioSystem.getAudioInputStream(playbackFormat, mp3)) {
					int length;
					while (!skip && volume > 0 && (length = in.readNBytes(buffer, 0, buffer.length)) > 0) {
						if (fading) {
							volume -= (float) BUFFER_TIME / FADE_TIME;
						}
						write(line, buffer, length, Math.max(volume, 0), this);
					}
				} catch (Exception ex) {
					System.out.println("Could not play music " + current + ": " + ex);
					waitForNext();
				}
				synchronized (SoundManager.this) {
					// the end of the file: play it again
					if (skip || fading) {
						if (next != null) {
							current = next;
							next = null;
						}
						skip = false;
						fading = false;
					}
				}
			}
		}
	}
}
