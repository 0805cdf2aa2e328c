package grupp9.sprites;

import grupp9.graphics.Animation;

/**
 * This class is responsible for the weapon of the Panzer enemy.
 */
public class PanzerWeapon extends EnemyWeapons {
	
	private static Animation animation;
	
	public PanzerWeapon(Animation anim) {
		super(anim);
	}
	
	/**
	 * damage is what the Player loses from health on a hit, via EnemyWeapons.getDamage().
	 */
	public PanzerWeapon(Animation anim, float startX, float startY, float dx, float dy, float damage) {
		super(anim, startX, startY, dx, dy, damage);
	}

	public static Animation getAnimation() {
        return animation;
    }

    public static void setAnimation(Animation aAnimation) {
        animation = aAnimation;
    }
}
