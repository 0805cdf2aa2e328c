package grupp9.sprites;

/**
  Interface that all creatures should implement
*/

public interface Creature
{
   /**
    * Implementations here only act on the first call.
    */
   public void wakeUp();
}
