/*
 * Holds one process-wide Random seeded from the clock when the class loads.
 */
package unnamed;

import android.content.Context;

import java.util.Random;

public class RandomHolder {
	private static final Random random = new Random(System.currentTimeMillis());
	
	public static void initialize(Context c, String key){
		
	}
}
