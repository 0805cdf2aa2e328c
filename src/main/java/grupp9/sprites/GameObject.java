package grupp9.sprites;

import grupp9.graphics.Animation;
import grupp9.graphics.Sprite;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ListIterator;

/**
 * Base for every game entity: a state machine (starting ALIVE), a facing-aware draw, circle-based
 * collision and bounce defaults. Subclasses supply update, collision handling and their center
 * point.
 */
public abstract class GameObject extends Sprite {
    // States
    public static final int DEAD         = 0;
    public static final int ALIVE        = 1;
    public static final int DYING        = 2;
    public static final int REBORN       = 3;
    public static final int EXPLODED     = 4;
    public static final int EXPLODED_BIG = 5;
    public static final int POWERUP      = 6;

    // Directions
    public static final int RIGHT = 0;
    public static final int LEFT  = 1;
    public static final int UP    = 2;
    public static final int DOWN  = 3;

    // Sound constants
    public static final int NONE_SOUND             = 0;
    public static final int EXPLOSION_SOUND        = 1;
    public static final int POWERUP_SOUND          = 2;
    public static final int WEAPONBOOST_SOUND      = 3;
    public static final int HEALTHBOOST_SOUND      = 4;
    public static final int EXTRALIFE_SOUND        = 5;
    public static final int PLAYER_EXPLOSION_SOUND = 6;
    public static final int BOSS_EXPLOSION_SOUND   = 7;
    public static final int ENEMY_FIRE_SOUND       = 8;
    public static final int MEDUSA_NUKE_SOUND      = 9;
    public static final int MEDUSA_NUKE_UP_SOUND   = 10;


    // Points for different enemies
    public static final int POINTS_SPACE_ENEMY_1   = 100;
    public static final int POINTS_SPACE_ENEMY_2   = 200;
    public static final int POINTS_SPACE_ENEMY_3   = 300;
    public static final int POINTS_CAVE_ENEMY_1    = 150;
    public static final int POINTS_CAVE_ENEMY_2    = 300;
    public static final int POINTS_CAVE_ENEMY_3    = 450;
    public static final int POINTS_PANZER          = 500;

    // Damage done by enemies
    public static final float DAMAGE_SPACE_ENEMY_1 = 0.1f;
    public static final float DAMAGE_PANZER        = 0.2f;
    public static final float DAMAGE_BOSS_1        = 0.3f;

    private int state;
    protected long stateTime;

    /**
     * Shared by every GameObject, so only one Player can be registered at a time.
     */
    private static Player player;
	
    // Constructor
    public GameObject(Animation anim) {
        super(anim);
        setState(ALIVE);
    }


    /**
     * Draws the GameObject onto the GUI.
     * @param g The graphics object to draw to.
     */
    public void draw(Graphics2D g) {
        AffineTransform transform = new AffineTransform();
        transform.setToTranslation(getX(), getY());
    	    	
    	//reverses the image of the GameObject if it is going in the Left direction
        if (getVelocityX() < 0) {
            transform.scale(-1,1);
            transform.translate(-getWidth(), 0);
        }
        g.drawImage(getImage(), transform, null);
    }
    
    
    /**
     * Test if the GameObject collides with a given GameObject.
     * @param other GameObject to test for collision with.
     * @return true if the GameObjects collide.
     */
    public boolean collidesWith(GameObject other) {
        // Self, DEAD and REBORN objects never collide. This is what makes a respawning Player
        // untouchable.
        if (this == other || other.isDead() || isDead() || other.isReborn() || isReborn()) {
            return false;
        }
        
        float dx = getCenterX() - other.getCenterX();
        float dy = getCenterY() - other.getCenterY();
        // Each object is treated as a circle with radius equal to half its larger side. A 40x20
        // sprite and a 10x10 sprite collide when their centers are closer than 20+5 = 25.
        float minDist = Math.max(getWidth()/2, getHeight()/2) + 
            Math.max(other.getWidth()/2, other.getHeight()/2);
        
        // Compares squared distances, so no square root is needed.
        float distSq = dx*dx + dy*dy;
        float minDistSq = minDist*minDist;
        
        if (distSq < minDistSq) {
            return true;
        }
        return false;
    }
    

    /**
     * Returns the sprites current state.
     * @return the objects state.
     */
    public int getState() {
        return state;
    }
    

    /**
     * Sets the objects state.
     * @param state new state of the GameObject.
     */
    public void setState(int state) {
        // stateTime is reset only on a real state change. Repeating the same setState does not
        // restart timers such as the REBORN or Missile ones.
        if (this.state != state) {
            this.state = state;
            stateTime = 0;
        }
    }


    /**
     * @return true if the sprite is ALIVE.
     */
    public boolean isAlive() {
        return ALIVE == getState();
    }

    /**
     * @return true if the sprite is DEAD.
     */
    public boolean isDead() {
        return DEAD == getState();
    }

    /**
     * @return true if the sprite is DYING.
     */
    public boolean isDying() {
        return DYING == getState();
    }

    /**
     * @return true if the sprite is EXPLODED.
     */
    public boolean isExploded() {
        return EXPLODED == getState();
    }

    /**
     * @return true if the sprite is REBORN.
     */
    public boolean isReborn() {
        return REBORN == getState();
    }


    /**
     * Update the animation of the sprite.
     * @param elapsedTime elapsed time.
     */
    public abstract int update(long elapsedTime, ListIterator it);
    
    
    /**
     * Process a collision that this GameObject experiences.
     * @param hitSprite GameObject that theis GameObject collided with.
     */
    public abstract int processCollision(GameObject hitSprite);
    
    public abstract float getCenterX();
    
    public abstract float getCenterY();
    
    /**
     * Process a collision that this GameObject experiences with the map boundaries.
     * @param direction in which the object collided with the map boundaries
     */
    public void processBoundsCollision(int direction) {
       
    }


    /**
     * Called after a horizontal collision, reverse the X velocity as default action.
     */
    public void collideHorizontal() {
        setVelocityX(-getVelocityX());
    }


    /**
     * Called after a vertical collision, reverse the Y velocity as default action.
     */
    public void collideVertical() {
        setVelocityY(-getVelocityY());        
    }
    
    public static Player getPlayer() {
        return player;
    }
    
    public static void setPlayer(Player aPlayer) {
        player = aPlayer;
    }
}
