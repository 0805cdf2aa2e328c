/*
 * Hostile projectile type that adds one class-wide animation template for callers to clone for
 * each shot.
 */
package grupp9.sprites;

import grupp9.graphics.Animation;

public class EnemyWeapon4 extends EnemyWeapons
{

   /**
    * Null until setAnimation runs, so shots of this type must not be made earlier.
    */
   private static Animation animation;
      
   public EnemyWeapon4(Animation anim)
   {
      super(anim);
   }
   
   public EnemyWeapon4(Animation anim, float startX, float startY, float dx, float dy, float damage)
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
