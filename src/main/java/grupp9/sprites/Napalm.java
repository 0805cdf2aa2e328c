package grupp9.sprites;

import grupp9.graphics.Animation;

/**
 * This class is responsible for the weapon of Napalm, the fire enemies in the caves.
 */
public class Napalm extends Weapons
{

	// Animation
    private static Animation animation;
    /**
     * Static and shared by every Napalm; set once.
     */
    private static Animation animationDown;

    // Constructors
	public Napalm(Animation anim) {
		super(anim);
	}
	
	public Napalm(Animation anim, float startX, float startY, float dx, float dy) {
        super(anim, startX, startY, dx, dy);
	}
	
	  /**
     * Update the animation of the Napalm with its current velocity.
     * @param elapsedTime elapsed time.
     */
    public void update(long elapsedTime) {
        // Velocity is per millisecond, so the distance moved is velocity times elapsedTime.
        setX(getX()+getVelocityX()*elapsedTime);
        setY(getY()+getVelocityY()*elapsedTime);
        anim.update(elapsedTime);
    }

    /**
     * Kill the Napalm at collision with map bounds.
     * @param direction in which the Napalm collided with the map-edge.
     */
    public void processBoundsCollision(int direction) {
        // Any map edge removes the shot.
        setState(DEAD);
    }
    
    public static Animation getAnimation() {
        return animation;
    }

    public static void setAnimation(Animation aAnimation) {
        animation = aAnimation;
    }
    
    public static Animation getAnimationDown() {
        return animationDown;
    }

    public static void setAnimationDown(Animation aAnimation) {
        animationDown = aAnimation;
    }
	
}
