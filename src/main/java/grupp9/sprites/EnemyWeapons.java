/*
 * Base for hostile projectiles. It sets position, velocity and damage, moves while ALIVE, and acts
 * on its state each update: a hit turns it into an explosion, while leaving the bounds or dying
 * removes it. It does not collide with explosions, enemies, other hostile shots, power-ups or
 * player weapons.
 */
package grupp9.sprites;

import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

import java.util.ListIterator;

public class EnemyWeapons extends GameObject
{

   float damage;
   
   public EnemyWeapons(Animation anim)
   {
      super(anim);
   }
   
   public EnemyWeapons(Animation anim, float startX, float startY, float dx, float dy, float damage)
   {
      super(anim);
      setX(startX);
      setY(startY);
      setVelocityX(dx);
      setVelocityY(dy);
      this.damage = damage;
   }
   
   public int update(long elapsedTime, ListIterator gameObjects)
   {
     switch (getState())
      {	
         // Removes this shot from the list being walked.
         case DEAD : gameObjects.remove();
                           break;
      
         case ALIVE : update(elapsedTime);
                          break;

         // DYING lasts one update, and the shot is removed on the next.
         case DYING : setState(DEAD);
                          break;
      
			// hit something: replace with an explosion
			case EXPLODED :
						// The explosion is placed at the shot's top-left corner, not its centre.
						// set puts it in the shot's own list slot.
						GameObject sprite = new Explosion((ExtendedAnimation) Explosion.getAnimation().clone());
						sprite.setX(getX());
						sprite.setY(getY());
						gameObjects.set(sprite);
                  break;
               
         default : update(elapsedTime);
      }
     	return NONE_SOUND;
   }

   public int processCollision(GameObject other)
   {
      // Any contact, including the null passed by collideHorizontal and collideVertical, makes the
      // shot explode.
      setState(EXPLODED);
      return EXPLOSION_SOUND;
   }

   public void processBoundsCollision(int type)
   {
      // Reaching any edge removes the shot with no explosion.
      setState(DEAD);
   }
   
   public boolean collidesWith(GameObject other)
   {
   	if ((other instanceof Explosion) || (other instanceof Enemy) || (other instanceof EnemyWeapons) || (other instanceof PowerUp) || (other instanceof Weapons))
   		return false;
   	return super.collidesWith(other);
   }

	public float getCenterX()
   {
      return getX() + getWidth()/2;
   }

	public float getCenterY()
   {
      return getY() + getHeight()/2;
   }

	public float getDamage()
   {
      return damage;
   }

   public void setDamage(float damage)
   {
      this.damage = damage;
   }

	public void collideHorizontal()
	{
		processCollision(null);
	}
		
	public void collideVertical()
	{
		processCollision(null);
	}
}
