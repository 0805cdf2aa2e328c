/*
 * Boss that absorbs about a hundred player weapon hits, scoring 10 for each, and bounces off all
 * four edges while awake. Nothing but its health kills it. On reaching zero it reports the boss
 * explosion sound once, and on the next update removes itself and leaves five explosions in a plus
 * shape.
 */
package grupp9.sprites;

import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

import java.util.ListIterator;

public class EnergyBoss extends Enemy implements Boss
{
   /**
    * Starts at 1. A weapon hit takes 0.01 from it, and addHealth can raise or lower it from
    * outside.
    */
   protected float health;   
   public EnergyBoss(Animation anim)
   {
      // The one-argument Enemy constructor leaves points at zero and the boss asleep until wakeUp.
      super(anim);
      health = 1;
   }
   
   public int processCollision(GameObject hitSprite)
	{
      // Only player weapons have an effect. Other contacts are ignored instead of killing the boss
      // as they would a plain Enemy.
      if ((!(hitSprite instanceof Enemy)) && (!(hitSprite instanceof EnemyWeapons)))
      {
         if (hitSprite instanceof Weapons)
         {
            getPlayer().addScore(10);
				health -= 0.01;
         }
      }
      return NONE_SOUND;
   }

   
	public int update(long elapsedTime, ListIterator gameObjects)
   {
		int sound = NONE_SOUND;
		// The else means zero health only starts dying and returns the sound once. The following
		// update turns DYING into DEAD.
		if (isDying())
         setState(DEAD);
      else if (health <= 0)
      {
         setState(DYING);
			sound = BOSS_EXPLOSION_SOUND;
      }
      
      if (isDead() && gameObjects != null)
	   {
		   // The boss is removed, then five explosions are inserted: one at its centre and one a
		   // full explosion width or height away on each side.
		   gameObjects.remove();
         GameObject crash1 = new Explosion((ExtendedAnimation) Explosion.getAnimation().clone(), 0, 0);
         crash1.setX(getCenterX()-crash1.getWidth()/2);
         crash1.setY(getCenterY()-crash1.getHeight()/2);

         GameObject crash2 = new Explosion((ExtendedAnimation) Explosion.getAnimation().clone(), 0, 0);
         crash2.setX(getCenterX()-crash2.getWidth()/2 - crash2.getWidth());
         crash2.setY(getCenterY()-crash2.getHeight()/2);

         GameObject crash3 = new Explosion((ExtendedAnimation) Explosion.getAnimation().clone(), 0, 0);
         crash3.setX(getCenterX()-crash3.getWidth()/2 + crash3.getWidth());
         crash3.setY(getCenterY()-crash3.getHeight()/2);

         GameObject crash4 = new Explosion((ExtendedAnimation) Explosion.getAnimation().clone(), 0, 0);
         crash4.setX(getCenterX()-crash4.getWidth()/2);
         crash4.setY(getCenterY()-crash4.getHeight()/2 - crash4.getHeight());

         GameObject crash5 = new Explosion((ExtendedAnimation) Explosion.getAnimation().clone(), 0, 0);
         crash5.setX(getCenterX()-crash5.getWidth()/2);
         crash5.setY(getCenterY()-crash5.getHeight()/2 + crash5.getHeight());

			gameObjects.add(crash1);
			gameObjects.add(crash2);
			gameObjects.add(crash3);
			gameObjects.add(crash4);
			gameObjects.add(crash5);
      }
		else if (wake)
	      update(elapsedTime);

		return sound;
   } 

	public void addHealth(float damage)
   {
		health += damage;
   }

	public float getHealth()
   {
		return health;
   }

	/**
	 * The copy starts at full health and asleep, whatever state this boss is in.
	 */
	public Object clone()
   {
		return new EnergyBoss((Animation) anim.clone());
   }

	/**
	 * Each edge forces the matching velocity to point back inward, so the boss never leaves by the
	 * left edge the way a plain Enemy does.
	 */
	public void processBoundsCollision(int type)
   {
      switch (type)
      {
         case RIGHT:
            setVelocityX(-Math.abs(getVelocityX()));
            break;

         case LEFT:
            setVelocityX(Math.abs(getVelocityX()));
            break;

         case UP:
            setVelocityY(Math.abs(getVelocityY()));
            break;

         case DOWN:
            setVelocityY(-Math.abs(getVelocityY()));

      }
   }
}
