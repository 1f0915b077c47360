package unnamed;

/**
 * Single-method callback receiving one string.
 */
public interface ResultCallback 
{
		public void onResult(String locale);
}
