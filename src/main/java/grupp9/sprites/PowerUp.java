package grupp9.sprites;

import grupp9.graphics.ExtendedAnimation;

import java.util.ListIterator;

/**
 * Super class for all power ups (WeaponBoost, HealthBoost and ExtraLives).
 */
public class PowerUp extends GameObject {

    /**
     * Construct the PowerUp.
     * @param anim The animation to use for the PowerUp.
     */
    public PowerUp(ExtendedAnimation anim) {
        super(anim);
    }

    
    /**
     * Construct the PowerUp with initial Position.
     * @param anim The animation to use for the PowerUp.
     * @param x start x-position for the PowerUp.
     * @param y start y-position for the PowerUp.
     */
    public PowerUp(ExtendedAnimation anim, float x, float y) {
        super(anim);
        setX(x);
        setY(y);
    }


    /**
     * Process collision with another GameObject.
     * @param other GameObject that this GameObject collided with.
     * @return POWERUP_SOUND.
     */
    public int processCollision(GameObject other) {
        if (other instanceof Player) {
            setState(DYING);
            return POWERUP_SOUND;
        }
        return NONE_SOUND;
    }
    
    
    /**
     * Update the PowerUp. If the state is DEAD the PowerUp is removed.
     * @param elapsedTime elapsed time.
     */
    public int update(long elapsedTime, ListIterator gameObjectListIterator) {
        // The constructors only accept ExtendedAnimation, so this cast holds unless anim is
        // replaced with another type.
        ExtendedAnimation a = (ExtendedAnimation)anim;
        // A single-play animation is removed once it has played to its end. State is not checked
        // in this branch, so DYING alone does not remove it.
        if (a.isSingle()) {
            if (a.hasEnd() && gameObjectListIterator != null) {
                gameObjectListIterator.remove();
            }
            else {
                update(elapsedTime);
            }
        }
        else {
            // DYING becomes DEAD and is removed on the same tick.
            if (isDying()) {
                setState(DEAD);
            }
            if (isDead() && gameObjectListIterator != null) {
                gameObjectListIterator.remove();
            }
            else {
                update(elapsedTime);
            }
        }
        
        return NONE_SOUND;
    }


	@Override
	public float getCenterX() {
		return getX()+getWidth()/2;
	}

	@Override
	public float getCenterY() {
		return getY()+getHeight()/2;
	}
	
    public boolean collidesWith(GameObject other) {
    	
    	// Only the Player can hit a power-up, so enemies and shots pass through it.
    	if (!(other instanceof Player) || !super.collidesWith(other))
    	{
    		return false;
    	}
		return true;
    }
    
    /**
     * Process collision with the map boundaries.
     */
    public void processBoundsCollision(int direction) {
    	// Removed when it leaves via the left edge; other borders have no effect.
    	if (direction == LEFT) {
    		setState(DEAD);
    	}
    }
}
