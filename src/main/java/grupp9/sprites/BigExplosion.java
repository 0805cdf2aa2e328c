package grupp9.sprites;

import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

import java.util.ListIterator;

/**
 * Explosion sprite that takes itself out of the object list once its animation or its state says
 * it is done.
 */
public class BigExplosion extends Weapons {

	private static Animation animation;

	/**
	 * The constructor for the BigExplosion class. Takes an animation as input.
	 * 
	 * @param anim The animation to be used for this class.
	 */
	public BigExplosion(ExtendedAnimation anim) {
		super(anim);
	}

	public BigExplosion(ExtendedAnimation anim, float x, float y) {
		super(anim);
		super.setX(x);
		super.setY(y);
	}

	/**
	 * Overridden GameObject-method.
	 * 
	 * @param elapsedTime The time passed since the last update.
	 * @param gameObjects The ListIterator for the arrayList in which this object
	 *                    resides. Passing this to the method provides means for it to remove itself
	 *                    from the list of objects.
	 * @return error-code for sound. (0 = no sound)
	 * @see GameObject#update(long, ListIterator) */
	public int update(long elapsedTime, ListIterator gameObjects) {
		// The constructors only accept ExtendedAnimation, so this cast holds as long as anim is
		// not replaced.
		ExtendedAnimation extAnim = (ExtendedAnimation) this.anim;
		if (extAnim.isSingle()) {
			// Without an iterator the object cannot remove itself and keeps updating.
			if (extAnim.hasEnd() && gameObjects != null) {
				gameObjects.remove();
			} else {
				update(elapsedTime);
			}
		} else {
			// DYING turns into DEAD and the object is removed within the same call.
			if (this.isDying()) {
				this.setState(DEAD);
			}

			if (this.isDead() && gameObjects != null) {
				gameObjects.remove();
			} else {
				update(elapsedTime);
			}
		}
		// Sound comes only from processCollision, never from update.
		return NONE_SOUND;
	}

	/**
	 * Overridden GameObject-method.
	 * 
	 * @see GameObject#processCollision(GameObject)
	 */
	public int processCollision(GameObject hitSprite) {
		return EXPLOSION_SOUND;
	}

	public static Animation getAnimation() {
		return BigExplosion.animation;
	}

	public static void setAnimation(Animation aAnimation) {
		BigExplosion.animation = aAnimation;
	}
}
