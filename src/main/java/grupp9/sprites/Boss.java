/*
 * Lets callers add to and read a boss's health.
 */
package grupp9.sprites;

public interface Boss {
    void addHealth(float damage);
    float getHealth();
}
