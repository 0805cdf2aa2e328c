package grupp9.graphics;

import java.awt.Image;
import java.util.ArrayList;

/**
 * The Animation class manages a series of images (frames) and the amount
 * of time to display each frame. It loops over its frames.
 */
public class Animation {

	private ArrayList frames;
	private int currFrameIndex;
	private long animTime;
	private long totalDuration;

	/**
	 * Creates a new, empty Animation.
	 */
	public Animation() {
		this(new ArrayList(), 0);
	}

	/**
	 * Creates an Animation of the given frames, starting at the first one.
	 */
	public Animation(ArrayList frames, long totalDuration) {
		this.frames = frames;
		this.totalDuration = totalDuration;
	}

	/**
	 * Adds an image to the animation with the specified duration (time to
	 * display the image).
	 */
	public synchronized void addFrame(Image image, long duration) {
		totalDuration += duration;
		frames.add(new AnimFrame(image, totalDuration));
	}

	/**
	 * Updates this animation's current image (frame), if necessary.
	 */
	public synchronized void update(long elapsedTime) {
		if (frames.size() > 1) {
			animTime += elapsedTime;
			if (animTime >= totalDuration) {
				animTime = animTime % totalDuration;
				currFrameIndex = 0;
			}
			while (animTime > getFrame(currFrameIndex).endTime) {
				currFrameIndex++;
			}
		}
	}

	/**
	 * Gets this Animation's current image. Returns null if this
	 * animation has no images.
	 */
	public synchronized Image getImage() {
		if (frames.size() == 0) {
			return null;
		}
		return getFrame(currFrameIndex).image;
	}

	/**
	 * Creates a duplicate of this animation, sharing its frames, that starts
	 * at the first frame.
	 */
	public Object clone() {
		return new Animation(frames, totalDuration);
	}

	protected AnimFrame getFrame(int i) {
		return (AnimFrame) frames.get(i);
	}

	protected ArrayList getFrames() {
		return frames;
	}

	protected long getAnimTime() {
		return animTime;
	}

	protected void setAnimTime(long animTime) {
		this.animTime = animTime;
	}

	protected int getCurrFrameIndex() {
		return currFrameIndex;
	}

	protected void setCurrFrameIndex(int currFrameIndex) {
		this.currFrameIndex = currFrameIndex;
	}

	protected long getTotalDuration() {
		return totalDuration;
	}

	/**
	 * A frame: its image and the time the frame ends, counted from the
	 * start of the animation.
	 */
	protected static class AnimFrame {
		Image image;
		long endTime;

		public AnimFrame(Image image, long endTime) {
			this.image = image;
			this.endTime = endTime;
		}
	}
}
