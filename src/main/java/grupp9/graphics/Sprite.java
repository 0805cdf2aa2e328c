package grupp9.graphics;

import java.awt.Image;

/**
 * A Sprite is an Animation that has a position and a velocity.
 */
public class Sprite {

	protected Animation anim;
	// position (pixels)
	private float x;
	private float y;
	// velocity (pixels per millisecond)
	private float dx;
	private float dy;

	/**
	 * Creates a new Sprite object with the specified Animation.
	 */
	public Sprite(Animation anim) {
		this.anim = anim;
	}

	/**
	 * Updates this Sprite's Animation and its position based on the velocity.
	 */
	public void update(long elapsedTime) {
		x += dx * elapsedTime;
		y += dy * elapsedTime;
		anim.update(elapsedTime);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	/**
	 * Gets this Sprite's width, based on the size of the current image.
	 */
	public int getWidth() {
		return getImage().getWidth(null);
	}

	/**
	 * Gets this Sprite's height, based on the size of the current image.
	 */
	public int getHeight() {
		return getImage().getHeight(null);
	}

	public float getVelocityX() {
		return dx;
	}

	public float getVelocityY() {
		return dy;
	}

	public void setVelocityX(float dx) {
		this.dx = dx;
	}

	public void setVelocityY(float dy) {
		this.dy = dy;
	}

	/**
	 * Gets this Sprite's current image.
	 */
	public Image getImage() {
		return anim.getImage();
	}
}
