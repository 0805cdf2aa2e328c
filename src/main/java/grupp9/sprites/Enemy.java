/*
 * Base for hostile creatures. It keeps a score value, a wake flag and a fire-request flag, moves
 * the creature on each update and swaps it for an explosion once dead. A player weapon hit awards
 * the points and kills it, and so does contact with any other object except enemies, hostile shots
 * and power-ups.
 */
package grupp9.sprites;

import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ListIterator;

public class Enemy extends GameObject implements Creature
{
   private int points;
   protected boolean wake;
   protected boolean fire;

   /**
    * Leaves points at zero and both flags false.
    */
   public Enemy(Animation anim)
   {
      super(anim);
   }

   public Enemy(Animation anim, int points)
   {
      super(anim);
      this.points = points;
      wake =false;
      fire = false;
   }
   
   /**
    * A DYING enemy becomes DEAD and is replaced within the same call. This base version moves
    * whether or not it is awake.
    */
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
      else
      {
			update(elapsedTime);
      }
      return NONE_SOUND;
   }

   /**
    * Uses ListIterator.set, so the iterator must still be on this enemy, with no add or remove
    * since its last next or previous.
    */
   public void die(ListIterator gameObjects)
   {
		GameObject sprite = new Explosion((ExtendedAnimation) Explosion.getAnimation().clone());
		sprite.setX(getCenterX() - sprite.getWidth()/2);
		sprite.setY(getCenterY() - sprite.getHeight()/2);
		sprite.setVelocityX(0);
		gameObjects.set(sprite);
   }

   public int processCollision(GameObject hitSprite)
   {
      if ((!(hitSprite instanceof Enemy)) && (!(hitSprite instanceof EnemyWeapons)) && (!(hitSprite instanceof PowerUp)))
      {
         if (hitSprite instanceof Weapons)
         {
            getPlayer().addScore(points);
				getPlayer().addOrphans();
            setState(DYING);
         }
      
         else
	         setState(DYING);
      }
      return NONE_SOUND;
   }

	public boolean collidesWith(GameObject other)
   {
		if (other instanceof Explosion)
			return false;
		return super.collidesWith(other);
	}

   /**
    * Leaving by the left edge kills the enemy. The top and bottom edges reflect its vertical
    * speed, and the right edge changes nothing.
    */
   public void processBoundsCollision(int type)
   {
      switch (type)
      {
         case LEFT:
            setState(DEAD);
            break;

         case UP:
            setVelocityY(Math.abs(getVelocityY()));
            break;

         case DOWN:
            setVelocityY(-Math.abs(getVelocityY()));

      }
   }
 
   private void rot(Point2D p, double angle)
   {
      AffineTransform trans = new AffineTransform();
      trans.rotate(angle);
      trans.transform(p,p);
   }

   /**
    * Only sets the flag. The subclasses shown here also give a start velocity on their first wake.
    */
   public void wakeUp()
   {
   	if (!wake)
      {
			wake = true;
      }
   }

	public float getCenterX()
   {
      return getX() + getWidth()/2;
   }

	public float getCenterY()
   {
      return getY() + getHeight()/2;
   }

   public int getPoints()
   {
	   return points;
	}

   public boolean isAwake()
   {
   	return wake;
   }

	/**
	 * Fire request. CaveEnemy4 shoots while it is true, then clears it.
	 */
	public boolean fire()
	{
		return fire;
	}

	public void setFire(boolean fire)
	{
		this.fire = fire;
	}

  public void setPoints(int points)
  {
     this.points = points;
  }
}
