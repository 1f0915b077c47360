package unnamed;

/**
* Listen for flings.
*/
public interface FlingListener {

   /**
    * A fling has occured. Velocity may be zero.
    */
   void onFling(int xDirection, int yDirection, int velocityX, int velocityY);
   
   
}
