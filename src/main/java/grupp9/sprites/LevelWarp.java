package grupp9.sprites;

import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

/**
 * This class is responsible for the LevelWarp PowerUp that warps the player to a new level.
 */
public class LevelWarp extends PowerUp{
	
	// Animation, level to warp to
	private static Animation animation;
	/**
	 * Target level for the warp. Collision and removal follow PowerUp: it dies on Player contact
	 * with POWERUP_SOUND.
	 */
	private int level;
	public LevelWarp(ExtendedAnimation anim, float x, float y, int level)
	{
		super(anim);
		setX(x); setY(y);
		this.level = level;
	}

	public static Animation getAnimation() {
        return animation;
    }
    
    public int getLevel()
    {
    	return level;
    }

    public static void setAnimation(Animation anim) {
        animation = anim;
    }
}
