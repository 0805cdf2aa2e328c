package grupp9.sprites;

import grupp9.graphics.Animation;

/** 
 * This class is responsible for the weapon of the Medusa and Stargazer bosses. 
 */
public class Plasma extends Weapons {
	
	// Animation
	private static Animation animation;
	
    // The initial y-position of the Plasma
	private float startY;

	// Constructors
    public Plasma(Animation anim) {
        super(anim);
    }

    /**
     * Moves horizontally only. The starting y is kept so it can be read back through getStartY.
     */
    public Plasma(Animation anim, float startX, float startY, float dx) {
        super(anim, startX, startY, dx, 0);
        setStartY(startY);
    }
    
    /**
     * Kill the Plasma at a map border, except at the lower border.
     * @param direction in which the Plasma collided with the map-edge.
     */
    public void processBoundsCollision(int direction) {
        // The lower border is ignored, so plasma is not removed there.
        if (direction != DOWN) {
            setState(DEAD);
        }
    }
    
    public float getStartY() {
		return startY;
	}
	
    public void setStartY(float startY) {
		this.startY = startY;
	}

    // Animations
    public static Animation getAnimation() {
        return animation;
    }

    public static void setAnimation(Animation aAnimation) {
        animation = aAnimation;
    }
}
