/*
 * A boss that follows an EnemyAI through four scripted patterns, loses health to player weapon
 * hits and dies in a burst of explosions. Each update first advances death: health at or below 0
 * sets DYING with the boss explosion sound, and the next update sets DEAD. A DEAD boss removes
 * itself through the list iterator and inserts five Explosion objects. While awake and not dead,
 * the AI steers it, a raised fire flag becomes one leftward EnemyWeapon1 shot, and the inherited
 * update runs. Bound hits turn the velocity back inward.
 */
package grupp9.sprites;

import grupp9.AI.EnemyAI;
import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

import java.util.ListIterator;

public class Boss1 extends Enemy implements Boss {

    protected EnemyAI brain;
    /**
     * Starts at 1.0, and each Weapons hit takes 0.025, so about 40 hits bring it to 0.
     */
    protected float health;

	/* opcode, operand */
    int[] pattern_0 = {
            EnemyAI.OPC_N, 50, EnemyAI.OPC_STOP, 20, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_ATACK, 30,
            EnemyAI.OPC_NE, 50, EnemyAI.OPC_STOP, 20, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_ATACK, 30,
            EnemyAI.OPC_E, 50, EnemyAI.OPC_STOP, 20, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_ATACK, 30,
            EnemyAI.OPC_SE, 50, EnemyAI.OPC_STOP, 20, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_ATACK, 30, EnemyAI.OPC_ATACK, 30,
            EnemyAI.OPC_END, 0
    };

    /**
     * Moves north for 50 calls and east for 2, then fires 12 shots while still drifting east. It
     * then moves south for 50 and west for 2, and fires 13 shots while drifting west. Each
     * OPC_ATACK fires once, then waits its operand.
     */
    int[] pattern_1 = {
            EnemyAI.OPC_N, 50, EnemyAI.OPC_E, 2,  EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10,
            EnemyAI.OPC_ATACK, 50, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10,
            EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_S, 50, EnemyAI.OPC_W, 2,
            EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 50,
            EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 50,
            EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_END, 0
    };

    /**
     * Each OPC_TEST_DIST aims the boss at the player for 10 calls, and the shots that follow keep
     * that heading, so it fires while closing in. OPC_STOP halts it briefly.
     */
    int[] pattern_2 = {
            EnemyAI.OPC_TEST_DIST, 10, EnemyAI.OPC_ATACK, 2, EnemyAI.OPC_TEST_DIST, 10, EnemyAI.OPC_ATACK, 2, EnemyAI.OPC_STOP, 2, EnemyAI.OPC_ATACK, 2,
            EnemyAI.OPC_TEST_DIST, 10, EnemyAI.OPC_ATACK, 2, EnemyAI.OPC_ATACK, 2, EnemyAI.OPC_TEST_DIST, 10, EnemyAI.OPC_ATACK, 3, EnemyAI.OPC_STOP, 3, EnemyAI.OPC_ATACK, 3,
            EnemyAI.OPC_TEST_DIST, 10, EnemyAI.OPC_ATACK, 3, EnemyAI.OPC_STOP, 3, EnemyAI.OPC_ATACK, 3,
            EnemyAI.OPC_TEST_DIST, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_STOP, 10, EnemyAI.OPC_ATACK, 10,
            EnemyAI.OPC_TEST_DIST, 10, EnemyAI.OPC_ATACK, 10, EnemyAI.OPC_STOP, 10, EnemyAI.OPC_ATACK, 10,
            EnemyAI.OPC_END, 0
    };

    /**
     * Seven rounds of steering toward the player, one shot and standing still, each step lasting 5
     * calls. That is 15 calls per round.
     */
    int[] pattern_3 = {
            EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_STOP, 5,
            EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_STOP, 5,
            EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_STOP, 5,
            EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_STOP, 5,
            EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_STOP, 5,
            EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_STOP, 5,
            EnemyAI.OPC_TEST_DIST, 5, EnemyAI.OPC_ATACK, 5, EnemyAI.OPC_STOP, 5,
            EnemyAI.OPC_END, 0
    };

    /**
     * Field initializers run after super(anim) returns and before the constructor body, so these
     * arrays exist when the constructor passes them to the brain. pattern_0 moves N, NE, E and SE
     * in turn, stopping after each to fire four shots.
     */
    private int[][] patterns = {
            pattern_0,
            pattern_1,
            pattern_2,
            pattern_3
    };

    public Boss1(Animation anim) {
        super(anim);
        brain = new EnemyAI();
        this.brain.setPatterns(patterns);
        health = 1.0f;
    }

    /**
     * Overridden GameObject-method.
     *
     * @see GameObject#processCollision(GameObject)
     */
    public int processCollision(GameObject hitSprite) {
        // Enemy and EnemyWeapons are tested first, so an object that also counts as Weapons is
        // ignored.
        if (hitSprite instanceof Enemy || hitSprite instanceof EnemyWeapons) {
            return NONE_SOUND;
        }
        else if(hitSprite instanceof Weapons){
            // Each player weapon hit adds 10 to the score.
            GameObject.getPlayer().addScore(10);
            health -= 0.025;
        }
        return NONE_SOUND;
    }

    /**
     * Overridden GameObject-method. Makes object removed when dead.
     *
     * @param elapsedTime The time passed since the last update.
     * @param gameObjects The ListIterator for the arrayList in which this object
     *                    resides. Passing this to the method provides means for it to remove itself
     *                    from the list of objects.
     * @return error-code for sound. (0 = no sound)
     * @see GameObject#update(long, ListIterator)
     */
    public int update(long elapsedTime, ListIterator gameObjects) {
        int sound = NONE_SOUND;

        // Death takes two updates. The update that finds health at or below 0 sets DYING and
        // returns the explosion sound. The next one turns DYING into DEAD and removes the boss in
        // that same call.
        if (this.isDying()) {
            this.setState(DEAD);
        }
        else if(health <= 0f){
            this.setState(DYING);
            sound = BOSS_EXPLOSION_SOUND;
        }

        if (this.isDead() && gameObjects != null) {
            // remove must come before add, because ListIterator rejects remove after add. The
            // explosions go in before the cursor, so this pass does not visit them.
            gameObjects.remove();

            GameObject crash1 = new Explosion((ExtendedAnimation) Explosion.getAnimation().clone(), 0, 0);
            // The explosions form a plus around the boss centre. With centre (200, 100) and 40 ×
            // 40 explosions, this one is at (180, 80) and the others at (140, 80), (220, 80),
            // (180, 40) and (180, 120).
            crash1.setX(getCenterX() - crash1.getWidth() / 2);
            crash1.setY(getCenterY() - crash1.getHeight() / 2);

            GameObject crash2 = new Explosion((ExtendedAnimation) Explosion.getAnimation().clone(), 0, 0);
            crash2.setX(getCenterX() - crash2.getWidth() / 2 - crash2.getWidth());
            crash2.setY(getCenterY() - crash2.getHeight() / 2);

            GameObject crash3 = new Explosion((ExtendedAnimation) Explosion.getAnimation().clone(), 0, 0);
            crash3.setX(getCenterX() - crash3.getWidth() / 2 + crash3.getWidth());
            crash3.setY(getCenterY() - crash3.getHeight() / 2);

            GameObject crash4 = new Explosion((ExtendedAnimation) Explosion.getAnimation().clone(), 0, 0);
            crash4.setX(getCenterX() - crash4.getWidth() / 2);
            crash4.setY(getCenterY() - crash4.getHeight() / 2 - crash4.getHeight());

            GameObject crash5 = new Explosion((ExtendedAnimation) Explosion.getAnimation().clone(), 0, 0);
            crash5.setX(getCenterX() - crash5.getWidth() / 2);
            crash5.setY(getCenterY() - crash5.getHeight() / 2 + crash5.getHeight());

            gameObjects.add(crash1);
            gameObjects.add(crash2);
            gameObjects.add(crash3);
            gameObjects.add(crash4);
            gameObjects.add(crash5);
        }
        else if (wake) { // Run the AI while awake
            // This may set velocity and raise the fire flag, which the next lines consume.
            this.brain.think(this);

            if(fire()){
                // The shot starts at the left edge, half the height below the top, moving left at
                // 0.7 with no vertical speed.
                GameObject sprite = new EnemyWeapon1((Animation) EnemyWeapon1.getAnimation().clone(), getX(), getY() + (getHeight() / 2), -0.7f, 0.0f, DAMAGE_BOSS_1);
                gameObjects.add(sprite);
                sound = ENEMY_FIRE_SOUND;
                this.setFire(false); // Reset fire
            }

            update(elapsedTime);
        }

        return sound;
    }

    public void addHealth(float damage){
        this.health += damage;
    }

    public float getHealth(){
        return this.health;
    }

    public Object clone() {
        // Only the animation is copied. The constructor gives health 1.0 and a new EnemyAI, so
        // pattern state starts fresh.
        return new Boss1((Animation) this.anim.clone());
    }

    public void processBoundsCollision(int direction) {
        switch (direction) {
            case RIGHT:
                // The absolute value keeps the sign pointing away from the bound even if this runs
                // on several updates in a row, so repeated calls do not turn it back. The next AI
                // instruction may still set a new velocity.
                setVelocityX(-Math.abs(this.getVelocityX())); // Don't care what the orientation was. Want to make it negative.
                break;
            case LEFT:
                setVelocityX(Math.abs(this.getVelocityX())); // Don't care what the orientation was. Want to make it positive.
                break;
            case UP:
                setVelocityY(Math.abs(this.getVelocityY())); // Don't care what the orientation was. Want to make it positive.
                break;
            case DOWN:
                setVelocityY(-Math.abs(this.getVelocityY())); // Don't care what the orientation was. Want to make it negative.
                break;
            default:
                // No collision
                break;
        }
    }
}
