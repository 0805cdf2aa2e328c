package grupp9.sprites;

import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

/**
 * This class is a PowerUp that gives the Player HealthBoost.
 */
public class HealthBoost extends PowerUp {
	
	public HealthBoost(ExtendedAnimation anim, float x, float y)
	{
		super(anim);
		setX(x); setY(y);
	}
	
    /**
     * Process collision with another GameObject.
     * @param other GameObject that this GameObject collided with.
     * @return HEALTHBOOST_SOUND on collision with the Player, otherwise NONE_SOUND.
     */
    public int processCollision(GameObject other) {
        // Only the Player consumes it; other colliders leave it untouched. The health gain itself
        // is applied in Player.processCollision.
        if (other instanceof Player) {
            setState(DYING);
        	return HEALTHBOOST_SOUND;
        }
        return NONE_SOUND;
    }
	
    // Animation
    private static Animation animation;

    public static Animation getAnimation() {
        return animation;
    }
    
    public static void setAnimation(Animation anim) {
        animation = anim;
    }
}
