/*
 * Space enemy that drifts left once woken and, on about 2% of its awake updates, fires an
 * EnemyWeapon1 from its left side.
 */
package grupp9.sprites;

import grupp9.graphics.Animation;

import java.util.ListIterator;

public class SpaceEnemy1 extends Enemy {
	
	
	public SpaceEnemy1(Animation anim) {
		super(anim, POINTS_SPACE_ENEMY_1);		
	}
	
	public int update(long elapsedTime, ListIterator gameObjects) {
		int sound = NONE_SOUND;
		
		if(isDying()) 
			setState(DEAD);
		
		if(isDead() && gameObjects != null) {
			die(gameObjects);
		}
		else if(isAwake()){
			update(elapsedTime);
			if (Math.random() < 0.02) {
				GameObject sprite = new EnemyWeapon1((Animation) EnemyWeapon1.getAnimation().clone(), 0.0f, 0.0f, -0.5f, 0.0f, DAMAGE_SPACE_ENEMY_1);
				// Moving first means the shot uses the new position, and this x puts the shot's
				// center on the enemy's left edge: center 100, width 40 and shot width 10 give x
				// 75, so the shot's center is 80.
				sprite.setX(getCenterX() - (getWidth()/2 + sprite.getWidth()/2));
				sprite.setY(getCenterY() - sprite.getHeight()/2);
				gameObjects.add(sprite);
				sound = ENEMY_FIRE_SOUND;
			}
		}
		return sound;
	}
	
	public Object clone() {
		return new SpaceEnemy1( (Animation) anim.clone());
	}

	public void wakeUp() {
		if(!wake){
			setVelocityX(-0.12f);
			setVelocityY(0.0f);
			wake = true;
		}
	}
}
