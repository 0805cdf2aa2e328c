/*
 * Base for enemy guns with an integer life. Each hit from a player weapon or the player itself
 * adds getPoints() to the score and removes one life. Subclasses set the starting life and check
 * it in their own update.
 */
package grupp9.sprites;

import grupp9.graphics.Animation;

public abstract class Cannon extends Enemy{
	
	/**
	 * 0 unless a subclass calls setLife.
	 */
	private int life;
	
	public Cannon(Animation animation, int points){
		super(animation, points);
	}

	@Override
	public int processCollision(GameObject collisionSprite) {
        if (!(collisionSprite instanceof Enemy) && !(collisionSprite instanceof EnemyWeapons) && !(collisionSprite instanceof PowerUp)) {
            if (collisionSprite instanceof Weapons ) {
                getPlayer().addScore(getPoints());
                addLife(-1);
            } else if (collisionSprite instanceof Player) {
                getPlayer().addScore(getPoints());
            	addLife(-1);
            }
        }
        return NONE_SOUND;
	}


	public int getLife() {
		return life;
	}

	public void setLife(int life) {
		this.life = life;
	}
	/**
	 * Returns the new total so callers can test it in one step.
	 */
	public int addLife(int life) {
		this.life += life;
		return this.life;
	}

	
}
