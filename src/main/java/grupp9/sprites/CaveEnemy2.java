/*
 * Cave enemy that, once awake, moves diagonally and bounces off the top and bottom through Enemy's
 * bounds handling. It never shoots.
 */
package grupp9.sprites;

import grupp9.graphics.Animation;

import java.util.ListIterator;

public class CaveEnemy2 extends Enemy
{
   public CaveEnemy2(Animation anim)
   {
      super(anim, POINTS_CAVE_ENEMY_2);
   }
   
   
   public int update(long elapsedTime, ListIterator gameObjects)
   {
   
      if (isDying())
      {
         setState(DEAD);
      }
      
      if (isDead() && gameObjects != null)
      {
         die(gameObjects);
      }

		else if (isAwake())
      {
         update(elapsedTime);
      }
      return NONE_SOUND;
   }
   
	public Object clone()
   {
		return new CaveEnemy2((Animation) anim.clone());
   }

   public void wakeUp()
   {
      if (!wake)
      {
         // Applied only on the first wake. The vertical part is what Enemy.processBoundsCollision
         // reflects at the top and bottom edges.
         setVelocityX(-0.2f);
         setVelocityY(0.3f);
      }
		wake = true;
   }
}
