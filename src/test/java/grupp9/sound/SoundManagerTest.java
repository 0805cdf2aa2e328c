/*
 * Loads sounds through a SoundManager, checking the sample length after conversion to the playback
 * format. It also checks how a LoopingPlayer changes files on a skip while paused and on a
 * fade-out.
 */
package grupp9.sound;

import static org.junit.jupiter.api.Assertions.*;

import grupp9.util.ResourceUtils;

import java.lang.reflect.Field;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;

/** Plays on the sound card stand-in of stubs/asound.conf (see the pom). */
class SoundManagerTest {

	@Test
	void soundIsLoadedInThePlaybackFormatAndAMissingOneIsNone() {
		SoundManager manager = new SoundManager(new AudioFormat(44100, 16, 2, true, false), 2);
		// menu_bleep.wav: 0.05 s of mono, here in stereo
		assertEquals(Math.round(0.05 * 44100) * 4, manager.getSound("soundFX/menu_bleep.wav").getSamples().length);
		// A file that cannot be loaded gives null, and play(null) queues nothing.
		assertNull(manager.getSound("soundFX/none.wav"));
		manager.play(null);
	}

	@Test
	void loopingPlayerSkipsAtOnceWhilePausedAndFadesToTheQueuedFile() throws Exception {
		SoundManager manager = new SoundManager(
				new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100, 16, 2, 4, 44100, false), 1);
		// Paused from the start, the player blocks in waitWhilePaused, and only skipTrack can wake
		// it to change to the queued file.
		manager.setPaused(true);
		SoundManager.LoopingPlayer player = manager.playMp3("music/intro.mp3");
		player.addFile(ResourceUtils.getURL("music/boss.mp3"));
		Thread.sleep(300);
		player.skipTrack();
		assertTrue(waitFor(player, "boss.mp3"));
		manager.setPaused(false);

		player.addFile(ResourceUtils.getURL("music/the_end.mp3"));
		// The volume falls by 50/1000 for each 50 ms piece, so the fade ends after about 20 pieces
		// before the_end.mp3 takes over.
		player.fadeOut();
		assertTrue(waitFor(player, "the_end.mp3"));
	}

	private static boolean waitFor(SoundManager.LoopingPlayer player, String file) throws Exception {
		// Polls up to 50 times, 100 ms apart, which is about five seconds.
		for (int i = 0; i < 50 && !current(player).endsWith(file); i++) {
			Thread.sleep(100);
		}
		return current(player).endsWith(file);
	}

	private static String current(SoundManager.LoopingPlayer player) throws Exception {
		// Reads the private current field by reflection, because LoopingPlayer has no getter for
		// it.
		Field current = player.getClass().getDeclaredField("current");
		current.setAccessible(true);
		return current.get(player).toString();
	}
}
