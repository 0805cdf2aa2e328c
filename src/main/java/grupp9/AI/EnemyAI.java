/*
 * Drives a game object with small scripted programs. Each pattern is an array of opcode and
 * operand pairs, and think, called once per update, steps through the current pattern, setting the
 * object's velocity or raising its fire flag. A countdown holds each instruction for operand calls
 * before the next pair is fetched, and OPC_END picks a new pattern at random. The instruction
 * pointer, countdown and current pattern are per-instance state, so each controlled object needs
 * its own EnemyAI. setPatterns must supply a non-empty array before the first think.
 */
package grupp9.AI;

import grupp9.sprites.Enemy;
import grupp9.sprites.GameObject;

import java.util.Random;

public class EnemyAI {
    /**
     * Speed on each axis, 0.35 by default. Diagonal moves set both axes to it, so their speed is
     * about 0.35 × 1.414 ≈ 0.49.
     */
    private float velocity;

    public static final int OPC_E = 0; //Go east
    public static final int OPC_NE = 1; //Go north east
    public static final int OPC_N = 2; //Go north
    public static final int OPC_NW = 3; //Go north west
    public static final int OPC_W = 4; //Go west
    public static final int OPC_SW = 5; //Go south west
    public static final int OPC_S = 6; //Go south
    public static final int OPC_SE = 7; //Go south east
    public static final int OPC_STOP = 8; //Stops
    /**
     * Leaves velocity unchanged and ignores its operand.
     */
    public static final int OPC_RAND = 9; //Moves on to the next instruction
    /**
     * Steers only when the player is farther than MIN_LONELYNESS. Otherwise velocity is kept and
     * the next call fetches again.
     */
    public static final int OPC_TEST_DIST = 10; //Test distance to player
    /**
     * Raises the Enemy fire flag once, at fetch time, and the owner must read and clear it.
     * Velocity is untouched, so the object keeps drifting during the wait.
     */
    public static final int OPC_ATACK = 11;
    public static final int OPC_END = 12; //Ends the pattern and selects a new one

    /**
     * Example: dx = 30 and dy = 40 give a distance of exactly 50, which is not above this, so
     * OPC_TEST_DIST does not steer.
     */
    public static final int MIN_LONELYNESS = 50;

    int counter;
    /**
     * Advances by two per fetch and resets only when a pattern is chosen, so every pattern must
     * end with OPC_END.
     */
    int ip;
    int opcode;
    int operand;

    int pattern_index;

    Random random;

    String[] opcode_names = {
            "OPC_E",
            "OPC_NE",
            "OPC_N",
            "OPC_NW",
            "OPC_W",
            "OPC_SW",
            "OPC_S",
            "OPC_SE",
            "OPC_STOP",
            "OPC_RAND",
            "OPC_TEST_DIST",
            "OPC_ATACK"
    };

    /* Each pattern is a sequence of opcode + operand pairs,
     the operand being the number of calls the instruction lasts.
    */
    private int[][] patterns;

    int[] curr_pattern = null;

    public EnemyAI() {
        random = new Random();
        velocity = 0.35f;
    }

    /**
     * Timing: an instruction with operand 50 fetched on call k sets counter to 50. Calls k+1 to
     * k+49 count down to 1, and call k+50 reaches 0 and fetches, so the instruction lasts 50
     * calls.
     */
    public void think(GameObject enemy) {
        if (!(enemy instanceof Enemy)){
            return;
        }

        // Screen y grows downward here, so a larger player y means south and a positive y
        // velocity.
        final int WEST_BIT = 0x01;
        final int EAST_BIT = 0x02;
        final int NORTH_BIT = 0x04;
        final int SOUTH_BIT = 0x08;


        /* Init sequence */
        if (curr_pattern == null) {
            /* Select a random pattern and initialize. */
            pattern_index = random.nextInt(getNrOfPaterns());
            curr_pattern = patterns[pattern_index];
            ip = 0;
            counter = 0;
        }

        // On the first call counter is 0, so the pre-decrement gives -1 and the first pair is
        // fetched at once.
        if (--counter <= 0) {
            /* Fetch new instruction from current pattern and execute it. */
            opcode = curr_pattern[ip++];
            operand = curr_pattern[ip++];
            switch (opcode) {
                case OPC_E:
                    setVelocity(enemy, velocity, 0f);
                    counter = operand;
                    break;
                case OPC_NE:
                    setVelocity(enemy, velocity, -velocity);
                    counter = operand;
                    break;
                case OPC_N:
                    setVelocity(enemy, 0f, -velocity);
                    counter = operand;
                    break;
                case OPC_NW:
                    setVelocity(enemy, -velocity, -velocity);
                    counter = operand;
                    break;
                case OPC_W:
                    setVelocity(enemy, -velocity, 0f);
                    counter = operand;
                    break;
                case OPC_SW:
                    setVelocity(enemy, -velocity, velocity);
                    counter = operand;
                    break;
                case OPC_S:
                    setVelocity(enemy, 0f, velocity);
                    counter = operand;
                    break;
                case OPC_SE:
                    setVelocity(enemy, velocity, velocity);
                    counter = operand;
                    break;
                case OPC_STOP:
                    setVelocity(enemy, 0f, 0f);
                    counter = operand;
                    break;
                case OPC_RAND:
                    counter = 0; // Next instruction is fetched on the next call.
                    break;
                case OPC_TEST_DIST:

                    float dx = GameObject.getPlayer().getX() - enemy.getX();
                    float dy =  GameObject.getPlayer().getY() - enemy.getY();

                    // Example: player at (100, 0) and enemy at (0, 100) give dx = 100, dy = -100
                    // and a distance ≈ 141. EAST_BIT and NORTH_BIT are set, so the enemy moves
                    // north east.
                    if(Math.sqrt(dx * dx + dy * dy) > MIN_LONELYNESS){
                        int direction = 0x00;

                        //Where is the player?
                        if ( GameObject.getPlayer().getX() > enemy.getX()) direction |= EAST_BIT;
                        else if ( GameObject.getPlayer().getX() <enemy.getX()) direction |= WEST_BIT;

                        if ( GameObject.getPlayer().getY() > enemy.getY()) direction |= SOUTH_BIT;
                        else if ( GameObject.getPlayer().getY() < enemy.getY()) direction |= NORTH_BIT;

                        //Set velocity towards the player
                        switch (direction){
                            case NORTH_BIT:
                                setVelocity(enemy, 0f, -velocity);
                                counter = operand;

                                break;
                            case NORTH_BIT | EAST_BIT:
                                setVelocity(enemy, velocity, -velocity);
                                counter = operand;

                                break;
                            case EAST_BIT:
                                setVelocity(enemy, velocity, 0f);
                                counter = operand;

                                break;
                            case SOUTH_BIT | EAST_BIT:
                                setVelocity(enemy, velocity, velocity);
                                counter = operand;

                                break;
                            case SOUTH_BIT:
                                setVelocity(enemy, 0f, velocity);
                                counter = operand;

                                break;
                            case SOUTH_BIT | WEST_BIT:
                                setVelocity(enemy, -velocity, velocity);
                                counter = operand;

                                break;
                            case WEST_BIT:
                                setVelocity(enemy, -velocity, 0f);
                                counter = operand;

                                break;
                            case WEST_BIT | NORTH_BIT:
                                setVelocity(enemy, -velocity, -velocity);
                                counter = operand;

                                break;
                        }

                    }
                    break;

                case OPC_ATACK:
                    ((Enemy) enemy).setFire(true); // The caller was checked to be an enemy above
                    counter = operand;
                    break;

                case OPC_END:
                    // The new pattern may be the one just finished. Counter 0 makes the next call
                    // fetch its first pair.
                    setVelocity(enemy, 0f, 0f);
                    pattern_index = random.nextInt(getNrOfPaterns());
                    curr_pattern = patterns[pattern_index];
                    ip = 0;
                    counter = 0;
                    break;

                default:
                    break;
            }
        }
    }

    private void setVelocity(GameObject g, float dx, float dy) {
        g.setVelocityX(dx);
        g.setVelocityY(dy);
    }

    private int getNrOfPaterns(){
        // A null array throws NullPointerException here, and an empty one makes nextInt(0) throw
        // IllegalArgumentException.
        return this.patterns.length;
    }

    public void setPatterns(int[][] patterns) {
        this.patterns = patterns;
    }

    public void setVelocity(float velocity){
        this.velocity = velocity;
    }

    public float getVelocity(){
        return velocity;
    }
}
