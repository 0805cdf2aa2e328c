/*
 * Stationary cave enemy steered by an EnemyAI fed with two opcode patterns. It fires upward when
 * asked, loses a tenth of its health per player weapon hit and scores each hit. When destroyed, it
 * removes itself and leaves five explosions in a plus shape. Death takes two updates: the first
 * sets DYING, the next sets DEAD and spawns the explosions.
 */
package grupp9.sprites;

import grupp9.AI.EnemyAI;
import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

import java.util.ListIterator;

public class CaveEnemy4 extends Enemy
{

   /**
    * Starts at 1. Each player weapon hit takes away 0.1, so it falls to zero after about ten hits.
    */
   protected float health;
   /**
    * Given this enemy on every awake update through think, which may set the fire request.
    */
   protected EnemyAI brain;

	// movement patterns followed by the AI
	int pattern_0[] = {EnemyAI.OPC_STOP, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 2, EnemyAI.OPC_ATACK, 20, EnemyAI.OPC_ATACK, 20, EnemyAI.OPC_ATACK, 2, EnemyAI.OPC_ATACK, 2, EnemyAI.OPC_ATACK, 2, EnemyAI.OPC_ATACK, 12, EnemyAI.OPC_ATACK, 2, EnemyAI.OPC_ATACK, 2, EnemyAI.OPC_ATACK, 2, EnemyAI.OPC_ATACK, 2, EnemyAI.OPC_END, 0};
	/**
	 * Each pattern is a list of EnemyAI opcode and argument pairs, ending with an OPC_END pair.
	 */
	int pattern_1[] = {EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_ATACK, 20, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_ATACK, 20, EnemyAI.OPC_ATACK, 20, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_ATACK, 20, EnemyAI.OPC_END, 0};

	/**
	 * Field initializers run in order before the constructor body, so both patterns already exist
	 * when this array is built and handed to the AI.
	 */
	private int patterns[][] = {
		pattern_0, pattern_1
	};

   public CaveEnemy4(Animation anim)
   {
      // The 500 points are awarded on every hit, not only on the kill, because processCollision
      // adds them for each weapon hit.
      super(anim, 500);
      brain = new EnemyAI();
		brain.setPatterns(patterns);
		health = 1;
   }
   
   
   public int update(long elapsedTime, ListIterator gameObjects)
   {
		int sound = NONE_SOUND;
      // The else makes these two steps happen on separate updates: zero health only starts dying,
      // and the next call turns DYING into DEAD.
      if (isDying())
         setState(DEAD);
      else if (health <= 0)
         setState(DYING);
      
      if (isDead() && gameObjects != null)
	   {
		   // The enemy is removed first, then its explosions are inserted at the cursor. They sit
		   // at its centre and one explosion width left and right, and one height above and below.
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

		else if (isAwake())
      {
			brain.think(this);
			// A fire request makes one shot from the top centre with y speed -0.7 and damage 0.2.
			// The flag is then cleared, so each request gives one shot.
			if (fire())
			{
				GameObject sprite = new EnemyWeapon2((Animation) EnemyWeapon2.getAnimation().clone(), getCenterX(), getY(), 0, -0.7f, 0.2f);
				gameObjects.add(sprite);
				sound = ENEMY_FIRE_SOUND;
				setFire(false);
			}
			update(elapsedTime);
      }
   	return sound;
   }
   
   public int processCollision(GameObject hitSprite)
	{
      // Contact with enemies, hostile shots and power-ups is ignored. A player weapon only wears
      // down health, while any other object kills it at once.
      if ((!(hitSprite instanceof Enemy)) && (!(hitSprite instanceof EnemyWeapons)) && (!(hitSprite instanceof PowerUp)))
      {
         if (hitSprite instanceof Weapons)
         {
            getPlayer().addScore(getPoints());
				health -= 0.1;
         }
      
         else
	         setState(DYING);
      }
      return NONE_SOUND;
   }

   
	public Object clone()
   {
      return new CaveEnemy4((Animation) anim.clone());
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
