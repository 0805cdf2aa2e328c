package grupp9.sprites;

import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

public class ExtraLife extends PowerUp
{
   private static Animation animation;

   public ExtraLife(ExtendedAnimation anim, float x, float y)
   {
      super(anim);
      setX(x);
      setY(y);
   }

	/**
	 * Only the player collects it, which starts its death and reports the extra-life sound. Other
	 * contacts are ignored and silent.
	 */
	public int processCollision(GameObject other)
	{
		if (other instanceof Player)
		{
			setState(DYING);
			return EXTRALIFE_SOUND;
		}
		return NONE_SOUND;
   }

   public static Animation getAnimation()
   {
      return animation;
   }
      
   public static void setAnimation(Animation anim)
   {
      animation = anim;
   }
}
