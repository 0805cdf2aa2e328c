package grupp9.graphics;

import java.util.ArrayList;

/**
 * Animation with end detection and a single-run flag. This class only stores the flag; owners such
 * as BigExplosion act on it once hasEnd() is true.
 */
public class ExtendedAnimation extends Animation {
	private boolean single;

	/**	Constructor for creating an empty animation. Not single-run*/
	public ExtendedAnimation(){
		this.setSingle(false);
	}
	
	/**	Constructor for creating an animation.
	 * @param frames A ArrayList with the frames to be used for the animation.
	 * @param totalDuration The duration of the entire animation.*/
	protected ExtendedAnimation(ArrayList frames, long totalDuration, boolean single) {
		super(frames, totalDuration);
		this.setSingle(single);
	}

    /** Constructor for creating an empty animation.*/
    public ExtendedAnimation(boolean single) {
        super();
        this.setSingle(single);
    }

	/**	Method for updating the current frame of this <code>ExtendedAnimation</code>.
	 * @param elapsedTime Time passed since last update. Used in calculations to
	 * determine which frame should be current.*/
	public synchronized void update(long elapsedTime) {
		// With one frame or none the time is not advanced, so hasEnd() never changes.
		if (getFrames().size() > 1) {
			setAnimTime(getAnimTime() + elapsedTime);
			// Past the total duration the frame index is frozen, so the animation holds its last
			// frame instead of looping.
			if (!this.hasEnd()) {
				while (getAnimTime() > getFrame(getCurrFrameIndex()).endTime) {
					// if the current time is greater than the end time
					// of the current frame, advance to next frame
					setCurrFrameIndex(getCurrFrameIndex() + 1);
				}
			}
		}
	}

	/**	Method for determining if this Animation has reached its end.
	 * @return If the animation time has passed the total duration*/
	public boolean hasEnd() {
		return (getAnimTime() > getTotalDuration());
	}

	/**	SuperClass-override
	 * @return A clone of this Animation.*/
	public Object clone() {
		// Keeps the single-run flag, so a clone is removed the same way as its source.
		return new ExtendedAnimation(getFrames(), getTotalDuration(), isSingle());
	}
	
	/**	Get method for single.
	 * @return true if this Animation is single-run*/
	public boolean isSingle() {
		return single;
	}

	public void setSingle(boolean single) {
		this.single = single;
	}
}
