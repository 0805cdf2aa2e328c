/*
 * Cave enemy that drifts left once awake and sometimes shoots EnemyWeapon2 shots straight left
 * from its centre.
 */
package grupp9.sprites;

import grupp9.graphics.Animation;

import java.util.ListIterator;

public class CaveEnemy1 extends Enemy
{
   public CaveEnemy1(Animation anim)
   {
      super(anim, POINTS_CAVE_ENEMY_1);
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
         // About a 2% chance per update to fire a shot with x speed -0.6, no vertical speed and
         // damage 0.3.
         if (Math.random() < 0.02)
         {
            GameObject sprite = new EnemyWeapon2((Animation) EnemyWeapon2.getAnimation().clone(), getCenterX(), getCenterY(), -0.6f, 0, 0.3f);
            gameObjects.add(sprite);
         }
         update(elapsedTime);
      }
      return NONE_SOUND;
   }
   
   
	public Object clone()
   {
		return new CaveEnemy1((Animation) anim.clone());
   }

   public void wakeUp()
   {
      // The start velocity is applied only on the first wake, so later calls do not reset its
      // motion.
      if (!wake)
      {
         setVelocityX(-0.05f);
         setVelocityY(0);
      }
		wake = true;
   }
}
