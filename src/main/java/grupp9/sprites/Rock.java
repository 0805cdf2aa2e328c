package grupp9.sprites;

import grupp9.graphics.Animation;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ListIterator;

/**
 * This class is responsible for the Rocks.
 */
public class Rock extends GameObject implements Creature {
    /**
     * Set once by wakeUp, so the random velocity is assigned only the first time.
     */
    boolean wake = false;
    
    public Rock(Animation anim) {
        super(anim);
    }


    public float getCenterX() {
        return getX()+getWidth()/2;
    }


    public float getCenterY() {
        return getY()+getHeight()/2;
    }



    /**
     * Process collision with another GameObject.
     * @param hitSprite GameObject that this GameObject collided with.
     */
    public int processCollision(GameObject hitSprite) {
        
        // Rocks bounce off each other. Any other collider sets this rock DYING, and it is removed
        // on its next update.
        if (hitSprite instanceof Rock) {

            // If they already bounce apart, then no need to recalculate.
        	// Based on the relative velocities of the two rocks
            if ((getVelocityX() > 0 && hitSprite.getVelocityX() < 0 && getX() > hitSprite.getX())
                    || (hitSprite.getVelocityX() > 0 && getVelocityX() < 0 && hitSprite.getX() > getX())
                    || (getVelocityY() > 0 && hitSprite.getVelocityY() < 0 && getY() > hitSprite.getY())
                    || (hitSprite.getVelocityY() > 0 && getVelocityY() < 0 && hitSprite.getY() > getY())) {
                return NONE_SOUND;
            }

            /*Make a vector between the two sprites.*/
            double xvect = hitSprite.getCenterX() - getCenterX();
            double yvect = hitSprite.getCenterY() - getCenterY();

            /*Check for collision on either axis.*/
            if (xvect == 0) {
                setVelocityY(-getVelocityY());
            }
            else if (yvect == 0) {
                setVelocityX(-getVelocityX());
            }
            else {
                /*Calculate the angle of contact.*/
                double angle = Math.atan2(yvect, xvect);
                // atan2 returns -π..π; this maps it to 0..2π.
                if (angle < 0) angle += 2*Math.PI; //-pi..pi -> 0..2pi

                // Unit vector of this rock's velocity
                Point2D.Double velocity1 = new Point2D.Double(getVelocityX(),getVelocityY());

                // dist is the speed. A zero velocity skips the division and stays zero.
                double dist = velocity1.distance(0,0);
                if (dist != 0)
                    velocity1.setLocation(velocity1.getX()/dist,velocity1.getY()/dist);

                /*flip velocity1 around the angle of contact*/
                rot(velocity1,-angle);
                velocity1.setLocation(-velocity1.getX(),velocity1.getY());
                rot(velocity1,angle);

                /*Calculate the new velocities.*/
                setVelocityX((float)(dist*velocity1.getX()));
                setVelocityY((float)(dist*velocity1.getY()));
            }
        }
        else {
        	setState(DYING);
        }

        return NONE_SOUND;
    }


    /**
     * Turn velocity at a map border.
     * @param direction in which the Rock collided with the map-edge.
     */
    public void processBoundsCollision(int direction) {   
    	// The LEFT edge removes the rock. UP and DOWN force the velocity inward with abs, so
    	// repeated calls while still past the edge do not flip it back. RIGHT has no effect.
    	switch (direction) {
        	case LEFT:
        		setState(DEAD);
        		break;
        	case UP:
        		setVelocityY(Math.abs(getVelocityY()));
        		break;
        	case DOWN:
        		setVelocityY(-Math.abs(getVelocityY()));
        		break;
    	}
    }


    /**
     * Updates a Rock. Dead rocks are removed.
     * @param elapsedTime elapsed time.
     */
    public int update(long elapsedTime, ListIterator gameObjectListIterator) {
    	if (isDying()) {
        	setState(DEAD);
        }
    	if (isDead() && gameObjectListIterator != null) {
            gameObjectListIterator.remove();
        }
        else {
            update(elapsedTime);
        }
    	
    	return NONE_SOUND;
    }
    
    /**
     * Test if the GameObject collides with a given GameObject.
     * @param other Sprite to test for collision with.
     * @return true if the Sprites collide.
     */
    public boolean collidesWith(GameObject other) {
    	// Explosions never destroy rocks.
    	if (other instanceof Explosion) {
    		return false;
    	}
    	return super.collidesWith(other);
    }


    /*
     * Rotate a point around an angle using java's affinetransforms.
     */
    private void rot(Point2D p, double angle) {
        AffineTransform trans = new AffineTransform();
        trans.rotate(angle);
        // Transforms p in place, using it as both source and destination.
        trans.transform(p,p);
    }


    /**
     * @return a clone of the Rock.
     */
    public Object clone() {
        return new Rock((Animation)anim.clone());
    }
    
    /**
     * Marks the Rock as awake and gives it a random velocity.
     */
    public void wakeUp() {
    	if (!wake) {
    		// Each velocity component is uniform in [-0.5, 0.5).
    		setVelocityX((float)Math.random() - 0.5f);
    		setVelocityY((float)Math.random() - 0.5f);
    		wake = true;
    	}
    }
}
