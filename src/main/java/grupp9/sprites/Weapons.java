/*
 * Player projectile that moves while ALIVE and is retired through its state. DYING becomes DEAD on
 * the next update, and DEAD is removed from the list on the update after that, while EXPLODED is
 * swapped in place for an Explosion at the same spot. Both remove and set act on the element the
 * iterator last returned, so update must run right after next has yielded this object.
 */
package grupp9.sprites;

import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

import java.util.ListIterator;

public class Weapons extends GameObject {

	/**
	 * Creates a new player weapon with the given animation. The sprite is 
	 * positioned at 0, 0 with no velocity.
	 */
	public Weapons(Animation anim) {
		super(anim);
	}
	
	/**	
	 * Creates a new player weapon with the given animation, position and velocity.
	 */
	public Weapons(Animation anim, float startX, float startY, float dx, float dy) {
		super(anim);
		setX(startX);
		setY(startY);
		setVelocityX(dx);
		setVelocityY(dy);
	}

	public int update(long elapsedTime, ListIterator gameObjects) {
		switch(getState()) {
			case DEAD:
				gameObjects.remove();
				break;
			case DYING:
				setState(DEAD);
				break;
			case EXPLODED:
				// Replace the weapon with an explosion
				GameObject sprite = new Explosion((ExtendedAnimation) Explosion.getAnimation().clone());
				sprite.setX(getX());
				sprite.setY(getY()); 
				gameObjects.set(sprite);
				break;
			case ALIVE:
			default:
				update(elapsedTime);
				break;
		}
		return NONE_SOUND;
	}
	
	public int processCollision(GameObject other) {
		// Wall hits arrive as null and explode, as do hits on Boss, CaveEnemy4 or Cannon; any
		// other target only makes the shot vanish, yet the explosion sound is returned in every
		// case.
		if(other == null) 
			setState(EXPLODED);
		else if(!(other instanceof Boss) && !(other instanceof CaveEnemy4) && !(other instanceof Cannon))
			setState(DYING);
		else
			setState(EXPLODED);
		return EXPLOSION_SOUND;
	}
	
	public void processBoundsCollision(int side) {
		// Leaving the bounds skips DYING, so the next update removes the shot.
		setState(DEAD);
	}

	public boolean collidesWith(GameObject other) {
		// Explosions, the player, other player shots, power-ups and enemy shots are never hit;
		// only other objects get the inherited overlap test.
		if( !(other instanceof Explosion) && !(other instanceof Player) && !(other instanceof Weapons) 
				&& !(other instanceof PowerUp) && !(other instanceof EnemyWeapons))
			return super.collidesWith(other);
		return false;
	}
	
	public float getCenterX() {
		return getX() + getWidth()/2;
	}
	
	public float getCenterY() {
		return getY() + getHeight()/2;
	}

	public void collideHorizontal() {
		processCollision(null);
	}

	public void collideVertical() {
		processCollision(null);
	}
}
