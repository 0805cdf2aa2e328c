package grupp9.sprites;

import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;

import java.util.ListIterator;

public class EnemyWeapons extends GameObject
{

   float damage;
   
   public EnemyWeapons(Animation anim)
   {
      super(anim);
   }
   
   public EnemyWeapons(Animation anim, float startX, float startY, float dx, float dy, float damage)
   {
      super(anim);
      setX(startX);
      setY(startY);
      setVelocityX(dx);
      setVelocityY(dy);
      this.damage = damage;
   }
   
   public int update(long elapsedTime, ListIterator gameObjects)
   {
     switch (getState())
      {	
         case 0 : gameObjects.remove();
                           break;
      
         case 1 : update(elapsedTime);
                          break;

         case 2 : setState(0);
                          break;
      
			// hit something: replace with an explosion
			case 4 :
						GameObject sprite = new Explosion((ExtendedAnimation) Explosion.getAnimation().clone());
						sprite.setX(getX());
						sprite.setY(getY());
						gameObjects.set(sprite);
                  break;
               
         default : update(elapsedTime);
      }
     	return 0;
   }

   public int processCollision(GameObject other)
   {
      setState(4);
      return 1;
   }

   public void processBoundsCollision(int type)
   {
      setState(0);
   }
   
   public boolean collidesWith(GameObject other)
   {
   	if ((other instanceof Explosion) || (other instanceof Enemy) || (other instanceof EnemyWeapons) || (other instanceof PowerUp) || (other instanceof Weapons))
   		return false;
   	return super.collidesWith(other);
   }

	public float getCenterX()
   {
      return getX() + getWidth()/2;
   }

	public float getCenterY()
   {
      return getY() + getHeight()/2;
   }

	public float getDamage()
   {
      return damage;
   }

   public void setDamage(float damage)
   {
      this.damage = damage;
   }

	public void collideHorizontal()
	{
		processCollision(null);
	}
		
	public void collideVertical()
	{
		processCollision(null);
	}
}
