package grupp9.sound;

/**
 * The Sound class is a container for the samples of one sound effect,
 * in the playback format of the SoundManager that loaded it.
 */
public class Sound {

	private byte[] samples;

	public Sound(byte[] samples) {
		this.samples = samples;
	}

	public byte[] getSamples() {
		return samples;
	}
}
