/*
 * Visual effect that never collides and removes itself when finished. A play-once animation ends
 * it when the animation ends; otherwise it follows the usual DYING then DEAD states. Creators
 * clone the shared template from getAnimation.
 */
package grupp9.sprites;

import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

import java.util.ListIterator;

public class Explosion extends GameObject
{

   /**
    * Shared template, null until setAnimation runs. It must be an ExtendedAnimation, because
    * creators cast it to one when cloning.
    */
   private static Animation animation;
 
   public Explosion(ExtendedAnimation anim)
   {

      super(anim);
   }
   
   public Explosion(ExtendedAnimation anim, float x, float y)
   {

      super(anim);
      setX(x);
		setY(y);
   }

   public int processCollision(GameObject other)
   {
      return NONE_SOUND;
   }

   public int update(long elapsedTime, ListIterator gameObjects)
   {
		ExtendedAnimation extAnim = (ExtendedAnimation) anim;

		// Play-once animations decide removal by reaching their end. Other animations rely on the
		// object's state instead.
		if (extAnim.isSingle())
		{
	      if (extAnim.hasEnd() && gameObjects != null)
	         gameObjects.remove();
		  	else
	 	  		update(elapsedTime);
		}
		else
		{
      	if (isDying())
         	setState(DEAD);      
      	if (isDead() && gameObjects != null)
         	gameObjects.remove();
     		else
         	update(elapsedTime);
		}
     	return NONE_SOUND;
   }

	public float getCenterX()
   {
      return getX() + getWidth()/2;
   }

	public float getCenterY()
   {
      return getY() + getHeight()/2;
   }
   
	public boolean collidesWith(GameObject other)
   {
		return false;
	}

   public static Animation getAnimation()
   {
      return animation;
   }
   
   public static void setAnimation(Animation aAnimation)
   {
      animation = aAnimation;
   }
}
