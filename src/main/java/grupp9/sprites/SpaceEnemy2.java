/*
 * Space enemy that, once woken, moves at a fixed slanted velocity and, on about 2% of its awake
 * updates, fires an EnemyWeapon3.
 */
package grupp9.sprites;

import grupp9.graphics.Animation;

import java.util.ListIterator;

public class SpaceEnemy2 extends Enemy {

	public SpaceEnemy2(Animation anim) {
		super(anim, POINTS_SPACE_ENEMY_2);
	}

	public int update(long elapsedTime, ListIterator gameObjects) {
		int sound = NONE_SOUND;
		if(isDying()) 
			setState(DEAD);
		
		if(isDead() && gameObjects != null) {
			die(gameObjects);
		}
		else if(isAwake()){
			if (Math.random() < 0.02) {
				// The shot is made before this frame's move, so it starts 5 units left of the
				// enemy's position before the move.
				GameObject sprite = new EnemyWeapon3((Animation) EnemyWeapon3.getAnimation().clone(), this.getX() - 5, this.getY(), -0.4f, 0.0f, 0.2f);
				sound = ENEMY_FIRE_SOUND;
				gameObjects.add(sprite);
			}
			update(elapsedTime);
		}
		return sound;
	}

	public Object clone() {
		return new SpaceEnemy2( (Animation) anim.clone());
	}

	public void wakeUp() {
		if(!wake){
			setVelocityX(-0.05f);
			setVelocityY(-0.3f);
			wake = true;
		}
	}
}
