/*
 * Checks that Animation loops over its frames by their end times, and that a single
 * ExtendedAnimation stays on its last frame while its clone starts over.
 */
package grupp9.graphics;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class AnimationTest {

	private final Image first = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
	private final Image second = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);

	@Test
	void animationLoopsOverItsFrames() {
		Animation anim = new Animation();
		anim.addFrame(first, 100);
		anim.addFrame(second, 100);
		// The frames end at 100 and 200 ms, and 150 ms passes the first end time, so the index
		// moves to the second frame.
		anim.update(150);
		assertSame(second, anim.getImage());
		// At 250 ms the 200 ms total is reached, so the time wraps to 50 and the index goes back
		// to the first frame.
		anim.update(100);
		assertSame(first, anim.getImage());
		assertSame(first, ((Animation) anim.clone()).getImage());
	}

	@Test
	void singleExtendedAnimationEndsOnItsLastFrameAndItsCloneStartsOver() {
		ExtendedAnimation anim = new ExtendedAnimation(true);
		anim.addFrame(first, 100);
		anim.addFrame(second, 100);
		anim.update(150);
		assertFalse(anim.hasEnd());
		anim.update(100);
		assertTrue(anim.hasEnd());
		assertSame(second, anim.getImage());
		ExtendedAnimation clone = (ExtendedAnimation) anim.clone();
		assertTrue(clone.isSingle());
		assertFalse(clone.hasEnd());
		assertSame(first, clone.getImage());
	}
}
