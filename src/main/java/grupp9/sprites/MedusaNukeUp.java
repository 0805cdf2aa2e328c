package grupp9.sprites;

import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

/** 
 * This class is responsible for the MedusaNukeUp PowerUp and adds one nuke to the Player. 
 */
public class MedusaNukeUp extends PowerUp{
	
	public MedusaNukeUp(ExtendedAnimation anim, float x, float y)
	{
		super(anim);
		setX(x); setY(y);
	}
	
    /**
     * Process collision with another GameObject.
     * @param other GameObject that this GameObject collided with.
     * @return MEDUSA_NUKE_UP_SOUND on collision with the Player, otherwise NONE_SOUND.
     */
    public int processCollision(GameObject other) {
        // Only a Player collision consumes it. The bomb is added in Player.processCollision.
        if (other instanceof Player) {
            setState(DYING);
        	return MEDUSA_NUKE_UP_SOUND;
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
