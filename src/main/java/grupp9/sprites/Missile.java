package grupp9.sprites;

import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

import java.util.ListIterator;

/** 
 * This class is responsible for the weapon of the Bosses. 
 */
public class Missile extends Weapons 
{
	// Animation, time for the weapon to be alive (until it hits a target) 
	// and the Velocity when exploding
	private static Animation animation;
	/**
	 * Flight time in ms before the missile detonates on its own.
	 */
	private static final int ALIVE_TIME = 500;
	private float explosionVelocity;
	
	// Constructors
    public Missile(Animation anim) {
        super(anim);
    }
	
    public Missile(Animation anim, float startX, float startY, float dx, float dy, float explosionVelocity) {
        super(anim, startX, startY, dx, dy);
        this.explosionVelocity = explosionVelocity;
    }
    

    /**
     * Process collision with another GameObject.
     * @param hitSprite GameObject that this GameObject collided with.
     */
    public int processCollision(GameObject hitSprite) {
        
    	// Explode on collision (if not already exploding)
    	if (getState() != EXPLODED_BIG) {
            setState(EXPLODED_BIG);
            return BOSS_EXPLOSION_SOUND;
    	}
        return NONE_SOUND;
    }

    /**
     * Update the animation of the Missile with its current velocity and age.
     * @param elapsedTime elapsed time.
     */
    public int update(long elapsedTime, ListIterator gameObjectListIterator) {        
    	
    	int audioId = NONE_SOUND;
        	
    	// Counts time in the current state; setState zeroes it only when the state changes.
    	stateTime += elapsedTime;
        
        if (isAlive() ) {
	        update(elapsedTime);
	        // Explode after a certain time
	        if (stateTime >= ALIVE_TIME) {
	            // The BigExplosion is not spawned on this tick but on the next update, in the
	            // EXPLODED_BIG branch.
	            setState(EXPLODED_BIG);
		        audioId = BOSS_EXPLOSION_SOUND;
	        }
        }
        else if (getState() == EXPLODED_BIG) {
        	// Replaces the missile in the list with a BigExplosion centered on it. set() needs a
        	// non-null iterator and acts on the element last returned, which must be this missile.
        	GameObject sprite = new BigExplosion((ExtendedAnimation)BigExplosion.getAnimation().clone());
        	sprite.setX(getCenterX() - sprite.getWidth()/2);
        	sprite.setY(getCenterY() - sprite.getHeight()/2);
        	// The explosion keeps drifting horizontally at the speed given when the missile was
        	// fired.
        	sprite.setVelocityX(explosionVelocity);
        	gameObjectListIterator.set(sprite);
        }
        else {
        	super.update(elapsedTime, gameObjectListIterator);
        }
  
        return audioId;
    }

    public static Animation getAnimation() {
        return animation;
    }

    public static void setAnimation(Animation aAnimation) {
        animation = aAnimation;
    }
}
