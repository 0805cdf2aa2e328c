/*
 * Space enemy that never fires and always returns NONE_SOUND; once awake it flies left while
 * tracking the player vertically, and on death drops one of four power-ups.
 */
package grupp9.sprites;

import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

import java.util.ListIterator;

public class SpaceEnemy3 extends Enemy {
	
	public SpaceEnemy3(Animation anim) {
		super(anim, POINTS_SPACE_ENEMY_3);
	}
		
	public int update(long elapsedTime, ListIterator gameObjects) {
		if(isDying()) 
			setState(DEAD);
		
		if(isDead() && gameObjects != null) {
			die(gameObjects);
			// Drop a random power-up
			GameObject powerup = null;
			double random = Math.random();
			// One draw sets the odds: ExtraLife above 0.9 (10%), HealthBoost above 0.7 (20%),
			// MedusaNukeUp above 0.4 (30%), WeaponBoost otherwise (40%).
			if(random > 0.9) {
				powerup = new ExtraLife((ExtendedAnimation) ExtraLife.getAnimation().clone(), getX(), getY());
			} else if(random > 0.7) {
				powerup = new HealthBoost((ExtendedAnimation) HealthBoost.getAnimation().clone(), getX(), getY());
			} else if(random > 0.4) {
				powerup = new MedusaNukeUp((ExtendedAnimation) MedusaNukeUp.getAnimation().clone(), getX(), getY());
			} else {
				powerup = new WeaponBoost((ExtendedAnimation) WeaponBoost.getAnimation().clone(), getX(), getY());
			}
			gameObjects.add(powerup);
		}
		else if(isAwake()){
			// Steer vertically towards the player
			if(getCenterY() < getPlayer().getCenterY()) 
				setVelocityY(Math.abs(getVelocityY()));
			 else if(getCenterY() > getPlayer().getCenterY()) 
				setVelocityY(-Math.abs(getVelocityY()));
			// The sign flip above keeps the vertical speed from wakeUp and only points it toward
			// the player, so 0.2 stays +0.2 when this center is 50 and the player's is 80; equal
			// centers leave it unchanged.
			update(elapsedTime);
		}
		return NONE_SOUND;
	}
	
	public Object clone() {
		return new SpaceEnemy3( (Animation) anim.clone());
	}

	public void wakeUp() {
		if(!wake){
			setVelocityX(-0.35f);
			setVelocityY(0.2f);
			wake = true;
		}
	}
}
