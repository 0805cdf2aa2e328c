/*
 * Enemy whose movement and firing are steered by an EnemyAI fed with fixed move patterns. Each
 * frame, update either finishes the death, passing the shared object list to die and dropping a
 * random power-up into it, or, once awake, lets the AI think, fires an EnemyWeapon2 if the fire
 * flag is raised, and then moves.
 */
package grupp9.sprites;

import grupp9.AI.EnemyAI;
import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

import java.util.ListIterator;

public class SoulHunter  extends Enemy {

	protected EnemyAI brain;

	// Movement patterns handed to the AI
	int[] pattern_0 = {EnemyAI.OPC_NW, 1, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 20, EnemyAI.OPC_ATACK, 20, EnemyAI.OPC_ATACK, 20, EnemyAI.OPC_END, 0};
	int[] pattern_1 = {EnemyAI.OPC_W, 1, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_END, 0};
	int[] pattern_2 = {EnemyAI.OPC_NW, 1, EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_END, 0};

	/**
	 * Each pattern is a flat run of opcode and argument pairs closed by OPC_END, 0, and this array
	 * order is the order setPatterns hands them to the AI.
	 */
	private int[][] patterns = { pattern_0, pattern_1, pattern_2 };

	public SoulHunter(Animation anim) {
		// 500 fills the slot the other enemies fill with their POINTS constant.
		super(anim, 500);
		brain = new EnemyAI();
		brain.setPatterns(patterns);
		brain.setVelocity(0.2f);	
	}

	public int update(long elapsedTime, ListIterator gameObjects) {
		int sound = NONE_SOUND;

		if(isDying())
			setState(DEAD);

		if(isDead() && gameObjects != null) {
			die(gameObjects);
			// Drop a random power-up
			GameObject powerup = null;
			double random = Math.random();
			// One draw picks the drop: above 0.9 gives ExtraLife (about 10%), above 0.5
			// HealthBoost (40%), the rest WeaponBoost (50%), so a draw of 0.72 yields a
			// HealthBoost.
			if(random > 0.9) {
				powerup = new ExtraLife((ExtendedAnimation) ExtraLife.getAnimation().clone(), getX(), getY());
			} else if(random > 0.5) {
				powerup = new HealthBoost((ExtendedAnimation) HealthBoost.getAnimation().clone(), getX(), getY());
			} else {
				powerup = new WeaponBoost((ExtendedAnimation) WeaponBoost.getAnimation().clone(), getX(), getY());
			}
			gameObjects.add(powerup);
		}
		else if(isAwake()) {
			brain.think(this);
			if(fire()) {
				GameObject sprite = new EnemyWeapon2((Animation)EnemyWeapon2.getAnimation().clone(), getCenterX(), getCenterY(), -0.7f, 0.0f, 0.2f);
				gameObjects.add(sprite);
				sound = ENEMY_FIRE_SOUND;
				// Clearing the flag limits each raised flag to one shot.
				setFire(false);
			}
			update(elapsedTime);
		}
		return sound;
	}

	public Object clone() {
		return new SoulHunter( (Animation) anim.clone());
	}

	public void wakeUp() {
		if(!wake){
			setVelocityX(0.0f);
			setVelocityY(0.0f);
			wake = true;
		}
	}
}
