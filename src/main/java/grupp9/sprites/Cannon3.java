/*
 * Cannon worth 100 points with 7 lives that, once awake, fires at random with 0.5 and -0.4 as
 * CannonWeapon arguments. The shot spawns 90 pixels right of and 30 pixels above the left-side
 * point the other cannons use, and the cannon leaves the list on the update where life hits 0.
 */
package grupp9.sprites;

import grupp9.graphics.Animation;

import java.util.ListIterator;

public class Cannon3 extends Cannon{

	public Cannon3(Animation anim) {
		super(anim, 100);
		this.setLife(7);

	}

	@Override
	public int update(long elapsedTime, ListIterator spritesIt) {
		int sound = NONE_SOUND;
		if (getLife() <= 0)
			setState(DYING);
		// DYING becomes DEAD in the same call, so no separate dying update happens.
		if (isDying()) {
            setState(DEAD);
        }
		if (isDead() && spritesIt != null) {
        	die(spritesIt);
        } else if (isAwake()) {
            update(elapsedTime);
            // Roughly 4% per awake update.
            if (Math.random() < 0.04) {
                GameObject sprite = new CannonWeapon(
                        (Animation) CannonWeapon.getAnimation().clone(),
                         0f, 0f, 0.5f, -0.4f, 0.1f);
                // Example: centre (100, 200), width 40, shot 10 by 10 give x 75 + 90 = 165 and y
                // 195 - 30 = 165.
                sprite.setX(getCenterX() - (getWidth()/2 + sprite.getWidth()/2) + 90);
                sprite.setY(getCenterY() - sprite.getHeight()/2 -30);
                spritesIt.add(sprite);
                sound = ENEMY_FIRE_SOUND;
            }

        }
        return sound;
    }

	@Override
	public Object clone() {
		return new Cannon3((Animation) anim.clone());
	}

	@Override
	public void wakeUp() {
		if (!wake) {
            setVelocityX(0);
            setVelocityY(0);
            wake = true;
        }
		
	}

}
