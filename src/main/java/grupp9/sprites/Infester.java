package grupp9.sprites;

import grupp9.graphics.Animation;

/**
 * This class is responsible for the weapon of Infester, the spider enemies in the caves.
 */
public class Infester extends Weapons
{
    // Animation for different directions.
    private static Animation animation;
    /**
     * These animations are static, so they are shared by all Infesters and set once.
     */
    private static Animation animationUp;
    private static Animation animationDown;

    // Constructors
	public Infester(Animation anim) {
		super(anim);
	}
	
	public Infester(Animation anim, float startX, float startY, float dx, float dy) {
        super(anim, startX, startY, dx, dy);
	}
	
	  /**
     * Update the animation of the Infester with its current velocity.
     * @param elapsedTime elapsed time.
     */
    public void update(long elapsedTime) {
        setX(getX()+getVelocityX()*elapsedTime);
        setY(getY()+getVelocityY()*elapsedTime);
        anim.update(elapsedTime);
    }

    /**
     * Kill the Infester at collision with map bounds.
     * @param direction in which the Infester collided with the map-edge.
     */
    public void processBoundsCollision(int direction) {
        // Leaving the map in any direction removes this shot.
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
    
	public static Animation getAnimationUp() {
		return animationUp;
	}

	public static void setAnimationUp(Animation aAnimation) {
		animationUp = aAnimation;
	}
}
