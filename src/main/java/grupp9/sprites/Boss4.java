/*
 * Boss enemy driven by an EnemyAI over four opcode patterns. It has far more staying power than a
 * 0.025-per-hit boss and fires a single EnemyWeapon1 shot from its centre when fire() is true. The
 * constructor installs the patterns. Each update then runs the two-step death sequence, ending in
 * five explosions, or, while awake, thinks, may fire and then moves. Health starts at 1 and is
 * shared by processCollision, addHealth and update.
 */
package grupp9.sprites;

import grupp9.AI.EnemyAI;
import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

import java.util.ListIterator;

public class Boss4 extends Enemy implements Boss {
	/**
	 * Created per boss and given this class's pattern table. It is only consulted through
	 * think(this) in awake, living updates.
	 */
	protected EnemyAI brain;
	/**
	 * Each weapon hit subtracts 0.005, so roughly 200 hits take it from 1 to 0. Float rounding can
	 * shift the count slightly.
	 */
	protected float health;
	/**
	 * Opcode/operand pairs ending in OPC_END, 0: four direction moves of 50 (N, NE, E, SE), each
	 * followed by OPC_STOP, 20 and four attacks.
	 */
	int[] pattern_0 = { EnemyAI.OPC_N, 50, EnemyAI.OPC_STOP, 20, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_NE, 50,
            EnemyAI.OPC_STOP, 20, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_E, 50, EnemyAI.OPC_STOP, 20, EnemyAI.OPC_ATACK,
            10, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_SE, 50, EnemyAI.OPC_STOP, 20, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK,
            30, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_END, 0};  
	
    /**
     * Moves N for 50 and E for 2, then a long attack run, then S for 50 and W for 2 with another
     * attack run.
     */
    int[] pattern_1 = { EnemyAI.OPC_N, 50, EnemyAI.OPC_E, 2, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10,
            EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 50, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK,
            10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_S, 50, EnemyAI.OPC_W, 2, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK,
            50, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 50, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_END, 0};

    int[] pattern_2 = { EnemyAI.OPC_TEST_DIST, 10, EnemyAI.OPC_ATACK, 2, EnemyAI.OPC_TEST_DIST, 10, EnemyAI.OPC_ATACK, 2,
            EnemyAI.OPC_STOP, 2, EnemyAI.OPC_ATACK,2, EnemyAI.OPC_TEST_DIST, 10, EnemyAI.OPC_ATACK,
            2, EnemyAI.OPC_ATACK, 2, EnemyAI.OPC_TEST_DIST, 10, EnemyAI.OPC_ATACK, 3, EnemyAI.OPC_STOP, 3, EnemyAI.OPC_ATACK, 3, EnemyAI.OPC_TEST_DIST, 10, EnemyAI.OPC_ATACK,
            3, EnemyAI.OPC_STOP, 3, EnemyAI.OPC_ATACK, 3, EnemyAI.OPC_TEST_DIST, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_STOP, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_TEST_DIST,
            10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_STOP, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_END, 0};

    
    int[] pattern_3 = { EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_ATACK,
            5, EnemyAI.OPC_STOP, 5, EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_STOP, 5, EnemyAI.OPC_TEST_DIST,
            5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_STOP, 5, EnemyAI.OPC_TEST_DIST,
            5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_STOP, 5, EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_STOP, 5, EnemyAI.OPC_TEST_DIST,
            5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_STOP, 5, EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_STOP, 5, EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_ATACK,
            5, EnemyAI.OPC_STOP, 5, EnemyAI.OPC_END, 0};

   /**
    * Initialised after super(anim) and before the constructor body, in declaration order, so the
    * four arrays above are already filled when setPatterns gets this table.
    */
   private int[][] patterns = { pattern_0, pattern_1, pattern_2, pattern_3};
	
	public Boss4(Animation anim) {
		super(anim);
		this.brain = new EnemyAI();
		this.brain.setPatterns(this.patterns);
		this.health = 1f;
		
	
	}

	@Override
	public int processCollision(GameObject hitSprite) {
		// Always returns NONE_SOUND. Friendly sprites are ignored. A Weapons hit gives the player
		// 10 points and costs 0.005 health.
		if (hitSprite instanceof Enemy || hitSprite instanceof EnemyWeapons) return NONE_SOUND;
        if (hitSprite instanceof Weapons) {
        	getPlayer().addScore(10);
        	this.health -=0.005;
        }
        return NONE_SOUND;
	}
	
	/**
	 * Unbounded in both directions; a negative amount lowers health and can trigger the death
	 * sequence on the next update.
	 */
	public void addHealth(float health){
		this.health += health;
	}
	
	public float getHealth(){
		return this.health;
	}

	/**
	 * DYING is checked before health, so the boss spends exactly one update in DYING, the one that
	 * returns BOSS_EXPLOSION_SOUND, before the following update marks it DEAD.
	 */
	@Override
	public int update(long elapsedTime, ListIterator spritesIt) {
		int sound = NONE_SOUND;
		if (isDying()) {
            setState(DEAD);
        } else if(this.health <= 0 ){
        	setState(DYING);
    		sound = BOSS_EXPLOSION_SOUND;
        }
		if (isDead() && spritesIt != null) {
            // Removing through the iterator and then adding puts the explosions where the boss
            // was, before the cursor, so the running loop skips them this pass.
            spritesIt.remove();
            GameObject crash = new Explosion((ExtendedAnimation)Explosion.getAnimation().clone(),0,0);
            crash.setX(getCenterX()-crash.getWidth()/2);
            crash.setY(getCenterY()-crash.getHeight()/2);
            GameObject crash2 = new Explosion((ExtendedAnimation)Explosion.getAnimation().clone(),0,0);
            // Shifted one explosion width left of the centred one; crash3 is shifted one width
            // right, and crash4 and crash5 one height up and down.
            crash2.setX(getCenterX()-crash2.getWidth()/2-crash2.getWidth());
            crash2.setY(getCenterY()-crash2.getHeight()/2);
            GameObject crash3 = new Explosion((ExtendedAnimation)Explosion.getAnimation().clone(),0,0);
            crash3.setX(getCenterX()-crash3.getWidth()/2+crash3.getWidth());
            crash3.setY(getCenterY()-crash3.getHeight()/2);
            GameObject crash4 = new Explosion((ExtendedAnimation)Explosion.getAnimation().clone(),0,0);
            crash4.setX(getCenterX()-crash4.getWidth()/2);
            crash4.setY(getCenterY()-crash4.getHeight()/2-crash4.getHeight());
            GameObject crash5 = new Explosion((ExtendedAnimation)Explosion.getAnimation().clone(),0,0);
            crash5.setX(getCenterX()-crash5.getWidth()/2);
            crash5.setY(getCenterY()-crash5.getHeight()/2+crash5.getHeight());
            spritesIt.add(crash);
            spritesIt.add(crash2);
            spritesIt.add(crash3);
            spritesIt.add(crash4);
            spritesIt.add(crash5);
        } else if (wake) {
        	this.brain.think(this);
        	// Single shot from the exact centre. Clearing the flag right after limits it to one
        	// shot per raised flag.
        	if (fire()) {
        		GameObject sprite = new EnemyWeapon1(
                        (Animation) EnemyWeapon1.getAnimation().clone(),
                        getCenterX(), getCenterY(), -0.7f, 0.0f, 0.3f);
                spritesIt.add(sprite);
                sound = ENEMY_FIRE_SOUND;
                setFire(false);
             }
        	// Inherited movement runs last, after the shot position has been taken.
        	super.update(elapsedTime);
        }
        return sound;

	}

	@Override
	public Object clone() {
		return new Boss4((Animation) anim.clone());
	}

	@Override
	public void processBoundsCollision(int direction) {
		 switch (direction) {
         case RIGHT:
             setVelocityX(-Math.abs (getVelocityX ()));
             break;
         case LEFT:
             setVelocityX(Math.abs (getVelocityX ()));
             break;
         case UP:
             setVelocityY(Math.abs (getVelocityY ()));
             break;
         case DOWN:
             setVelocityY(-Math.abs (getVelocityY ()));
             break;
     }
	}

}
