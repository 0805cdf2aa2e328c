/*
 * Hostile projectile fired by the cannons. It adds one animation template shared by the whole
 * class, which callers clone for each shot.
 */
package grupp9.sprites;

import grupp9.graphics.Animation;

public class CannonWeapon extends EnemyWeapons
{
   /**
    * Stays null until setAnimation is called, so no shot can be made before then.
    */
   private static Animation animation;
      
   public CannonWeapon(Animation anim)
   {
      super(anim);
   }
   
   public CannonWeapon(Animation anim, float startX, float startY, float dx, float dy, float damage)
   {
      super(anim, startX, startY, dx, dy, damage);
   }
     
   public static Animation getAnimation()
   {
      return animation;
   }
   
   public static void setAnimation(Animation aAnimation)
   {
      animation = aAnimation;
   }
}
