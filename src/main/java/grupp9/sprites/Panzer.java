package grupp9.sprites;

import grupp9.graphics.Animation;

import java.util.ListIterator;

/** 
 * This class is responsible for the Panzer enemy. 
 */
public class Panzer extends Enemy {
	
	/**
	 * Constructs a Panzer.
	 * @param anim The animation to use.
	 */
	public Panzer(Animation anim) { 
		super(anim, POINTS_PANZER);
	}
    
	/**
	 * Updates the Panzer.
	 */	
    public int update(long elapsedTime, ListIterator gameObjectListIterator) {
    	int audioId = NONE_SOUND;
        // DYING turns into DEAD on the same tick, so die() runs immediately.
        if (isDying()) {
            setState(DEAD);
        }
        if (isDead() && gameObjectListIterator != null) {
            die(gameObjectListIterator);
        }
        else {
            if (isAwake()) {
                update(elapsedTime);
        		// Fires with 5% chance per update call, so the firing rate grows with the update
        		// rate. This branch needs a non-null iterator.
        		if (Math.random() < 0.05) {
        			// Fire an enemy weapon
                    GameObject sprite = new PanzerWeapon((Animation)PanzerWeapon.getAnimation().clone(), getX()-5, getY()-5, -.4f, -.3f, DAMAGE_PANZER);
                    audioId = ENEMY_FIRE_SOUND;
                    gameObjectListIterator.add(sprite);
        		}
            }
        }
    	return audioId;
    }
    
    /**
     * @return a clone of the Panzer.
     */
    public Object clone() {
        return new Panzer((Animation)anim.clone());
    }    
    
    /**
     * Marks the Panzer as awake (movement).
     */
    public void wakeUp() {
    	// Waking only zeroes velocity, so a Panzer stays in place and just fires.
    	if (!wake) {
    		setVelocityX(0);
    		setVelocityY(0);
    		wake = true;
    	}
    }

}
