/*
 * Power-up taken only by the Player: a touch marks it DYING and returns WEAPONBOOST_SOUND, while
 * any other object is ignored.
 */
package grupp9.sprites;

import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

public class WeaponBoost extends PowerUp {
	
	/**
	 * Template shared by all instances; droppers clone it, so setAnimation must run before the
	 * first drop.
	 */
	private static Animation animation;

	public WeaponBoost(ExtendedAnimation anim, float x, float y) {
		super(anim);
		this.setX(x);
		this.setY(y);
	}
	
	public int processCollision(GameObject other) {
		if(other instanceof Player) {
			this.setState(DYING);
			return WEAPONBOOST_SOUND;
		}
		return NONE_SOUND;
	}
	
	public static Animation getAnimation() {
		return animation;
	}
	
	public static void setAnimation(Animation anim) {
		animation = anim;
	}
}
