/*
 * Stationary cannon that, once awake, fires CannonWeapon shots at random toward the left and
 * upward, at speeds scaled to its distance from the player. When its life runs out it dies within
 * one update.
 */
package grupp9.sprites;

import grupp9.graphics.Animation;

import java.util.ListIterator;

public class Cannon5 extends Cannon
{
   public Cannon5(Animation anim)
   {
      super(anim, 100);
      setLife(100);
   }
   
   public int update(long elapsedTime, ListIterator gameObjects)
   {
		int sound = NONE_SOUND;
		// With no life left it starts dying. Because DYING is turned into DEAD just below, die
		// runs in this same call.
		if (getLife() <= 0)
			setState(DYING);
			
      if (isDying())
      {
         setState(DEAD);
      }

      if (isDead() && gameObjects != null)
      {
         die(gameObjects);
      }

      else if(isAwake())
      {
		   update(elapsedTime);
         
         // About a 7% chance per update. Each speed is the negated distance divided by 1000: with
         // the cannon centred at (500, 300) and the player at (200, 100), dx = -0.3 and dy = -0.2.
         if (Math.random() < 0.07)
         {
            float x1 = getCenterX();
            float x2 = getPlayer().getX();
            float y1 = getCenterY();
            float y2 = getPlayer().getY();

            float dx = (-Math.abs(x1 - x2))/1000;
            float dy = (-Math.abs(y1 - y2))/1000;

            GameObject sprite = new CannonWeapon((Animation) CannonWeapon.getAnimation().clone(), 0, 0, dx, dy, 0.1f);
            // The shot is moved left by half of each width, so it starts beside the cannon and
            // level with its centre.
            sprite.setX(getCenterX() - (getWidth()/2 + sprite.getWidth()/2));
            sprite.setY(getCenterY() - sprite.getHeight()/2);
            gameObjects.add(sprite);
            sound = ENEMY_FIRE_SOUND;
         }
		}
      return sound;
   }
   
	public Object clone()
   {
		return new Cannon5((Animation) anim.clone());
   }
   
   public void wakeUp()
   {
   	if (!wake)
      {
   		setVelocityX(0);
   		setVelocityY(0);
      }
		wake = true;
   }
}
