/*
 * Cave enemy that drifts left once awake. When dead it is simply removed from the list, with no
 * explosion left behind.
 */
package grupp9.sprites;

import grupp9.graphics.Animation;

import java.util.ListIterator;

public class CaveEnemy3 extends Enemy
{
   public CaveEnemy3(Animation anim)
   {
      super(anim, POINTS_CAVE_ENEMY_3);
   }
   
   
   public int update(long elapsedTime, ListIterator gameObjects)
   {
   
      if (isDying())
      {
         setState(DEAD);
      }

      // Unlike Enemy.die, this removes the object outright instead of replacing it with an
      // Explosion.
      if (isDead() && gameObjects != null)
		   gameObjects.remove();
		
		else if (isAwake())
      {
         update(elapsedTime);
      }
      return NONE_SOUND;
   }
   
	public Object clone()
   {
		return new CaveEnemy3((Animation) anim.clone());
   }

   public void wakeUp()
   {
      if (!wake)
      {
         setVelocityX(-0.05f);
         setVelocityY(0);
      }
		wake = true;
   }
}
