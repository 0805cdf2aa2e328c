package grupp9.sprites;

import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

import java.util.ListIterator;

/**
 * This class is the class for the main character that the user of the game controls.
 */
public class Player extends GameObject {
    // Stats
    private int score;
    private int lives;
    private int bombs;
    private int weaponDelay;
    /**
     * Incremented randomly by addOrphans on each Creature hit.
     */
    private int orphans = 0;
    private float health;

    // Two different animations for different states (ALIVE/REBORN)
    private Animation normalAnim, rebornAnim;

    // Die-timer
    private static final int DIE_TIME = 2000;
    
    // Weapons
    public static final int WEAPON_WEAK   = 0;
    public static final int WEAPON_NORMAL = 1;
    public static final int WEAPON_STRONG = 2;
    public static final int WEAPON_DELAY  = 250;
    
    private int weapon;

    /**
     * Construct the Player.
     * @param anim The animation to use for the Player.
     */
    public Player(Animation anim) {
        super(anim);
    }

    /**
     * Constructs a Player by specifying two different animations, one for the alive player
     * and for the a newly spawned player.
     * @param normalAnim The animation to use for the Player.
     */
    public Player(Animation normalAnim, Animation rebornAnim) {
        // The one-argument constructor leaves normalAnim and rebornAnim null. clone() and
        // respawning need this constructor.
        this(normalAnim);
        this.normalAnim = normalAnim;
        this.rebornAnim = rebornAnim;
        
        // Default weaponDelay = 250 ms
        weaponDelay = WEAPON_DELAY;
        weapon = WEAPON_WEAK;
        orphans = 0;
    }

    /**
     * Gives the horizontal center position of the Player.
     * @return the X-position of the center of the Player.
     */
    public float getCenterX() {
        return getX()+getWidth()/2;
    }


    /**
     * Gives the vertical center position of the Player.
     * @return the Y-position of the center of the Player.
     */
    public float getCenterY() {
        return getY()+getHeight()/2;
    }
 
    
    /**
     * Process collision with another GameObject.
     * @param other GameObject that the Player collided with.
     * @return audioID
     */
    public int processCollision(GameObject other) {
    	
    	if (other instanceof Creature) {
            // A Creature hit costs half the health, so two hits from full kill.
            addHealth(-0.5f);
            addOrphans();
            if (getHealth() <= 0) {
                return PLAYER_EXPLOSION_SOUND;
            }
            return EXPLOSION_SOUND;
    	}
    	else if (other instanceof EnemyWeapons) {
            addHealth(-((EnemyWeapons)other).getDamage());
            if (getHealth() <= 0) {
                return PLAYER_EXPLOSION_SOUND;
            }
            return EXPLOSION_SOUND;
    	}
    	else if (other instanceof ExtraLife) {
    		addLives(1);
    		return NONE_SOUND;
    	}
    	else if (other instanceof HealthBoost) {
    		addHealth(0.5f);
    		return NONE_SOUND;
    	}
    	else if (other instanceof WeaponBoost) {
    		// Each boost cuts the delay by 50 while it is above 100: 250→200→150→100. The next
    		// boost raises the weapon a level and resets the delay to 250. At WEAPON_STRONG with
    		// delay 100, further boosts do nothing.
    		if (getWeaponDelay() > 100) {
    			addWeaponDelay(-50);	
    		}
    		else if (getWeapon() != WEAPON_STRONG){
    			setWeaponDelay(WEAPON_DELAY);
    			setWeapon(getWeapon()+1);
    		}
    		return NONE_SOUND;
    	}
    	else if (other instanceof MedusaNukeUp) {
    		addBombs(1);
    		return NONE_SOUND;
    	} 	
        return NONE_SOUND;
    }


    /**
     * Updates the Player. State of Player will decide whether the Player shall be killed or reborn.
     * @param elapsedTime elapsed time.
     */
    public int update(long elapsedTime, ListIterator gameObjectListIterator) {
        stateTime += elapsedTime;
        
        // Death and respawn happen within one update call: DYING spawns an explosion and becomes
        // DEAD. DEAD then becomes REBORN with full health, one fewer life and the reborn
        // animation.
        if (getHealth() <= 0)
        	setState(DYING);

        if (isDying()) {
        	GameObject sprite = new Explosion((ExtendedAnimation)Explosion.getAnimation().clone());
        	sprite.setX(getCenterX() - sprite.getWidth()/2);
        	sprite.setY(getCenterY() - sprite.getHeight()/2);
        	gameObjectListIterator.add(sprite);
            setState(DEAD);
        }
        if (isDead() && gameObjectListIterator != null) {
            addLives(-1);
        	setHealth(1.0f);
            setState(REBORN);
            anim = rebornAnim;
        }
        else if (isReborn()) {
            update(elapsedTime);
            // After DIE_TIME ms of REBORN, the normal state and animation return.
            if (stateTime >= DIE_TIME) {
                setState(ALIVE);
                anim = normalAnim;
            }
        }
        else {
            update(elapsedTime);
        }
        return NONE_SOUND;
   }


    /**
     * @return a clone of the Player
     */
    public Object clone() {
        return new Player((Animation)normalAnim.clone(), (Animation)rebornAnim.clone());
    }


    /**
     * Stop the player at horizontal collision with map-edge
     */
    public void collideHorizontal() {
        setVelocityX(0);
    }


    /**
     * Stop the player at vertical collision with map-edge
     */
    public void collideVertical() {
        setVelocityY(0);
    }

    
    public int getScore() {
		return score;
	}
	


	public int getLives() {
		return lives;
	}



	public float getHealth() {
		return health;
	}



	public int getBombs() {
		return bombs;
	}



	public int getWeaponDelay() {
		return weaponDelay;
	}
	


	public int getWeapon() {
		return weapon;
	}



	public int getOrphans() {
		return orphans;
	}



	public void setScore(int score) {
		this.score = score;
	}



	public void setLives(int lives) {
		this.lives = lives;
	}



	public void setBombs(int bombs) {
		this.bombs = bombs;
	}



	public void setWeaponDelay(int weaponDelay) {
		this.weaponDelay = weaponDelay;
	}
	


	public void setWeapon(int weapon) {
		this.weapon = weapon;
	}
	

	/**
	 * Health is clamped to the range 0..1.
	 */
	public void setHealth(float health) {
		this.health = health;
		
		if (this.health > 1.0)
    	{
    		this.health = 1.0f;
    	}
    	if (this.health < 0.0)
    	{
    		this.health = 0;
    	}
	}
	
	
	
	public void setOrphans(int orphans) {
		this.orphans = orphans;
	}



	/**
	 * Returns the amount added, not the new total, unlike addWeaponDelay.
	 */
	public int addScore(int score) {
		this.score += score;
		return score;
	}



	public int addLives(int lives) {
		this.lives += lives;
		return lives;
	}



	public float addHealth(float health) {
		this.health += health;
		
		if (this.health > 1.0)
    	{
    		this.health = 1.0f;
    	}
    	if (this.health < 0.0)
    	{
    		this.health = 0.0f;
    	}
		return health;
	}



	public int addWeaponDelay(int weaponDelay) {
		this.weaponDelay += weaponDelay;
		
		// The firing delay never drops below 50 ms.
		if (this.weaponDelay < 50){
			this.weaponDelay = 50;
		}
		return this.weaponDelay;
	}



	public int addBombs(int bombs) {
		this.bombs += bombs;
		return bombs;
	}

	
	
	public void addOrphans() {		
		double rand = Math.random();
		int amount = 1;
		
		// Each amount from 0 to 3 has a 25% chance; the initial 1 is always overwritten.
		if (rand < 0.25) {
			amount = 0;
		}
		else if (rand < 0.5) {
			amount = 1;
		}
		else if (rand < 0.75) {
			amount = 2;
		}
		else {
			amount = 3;
		}

		orphans += amount;
	}
}
