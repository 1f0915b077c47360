package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Hands out the indices 0..count-1 once each, in random order.
 */
public class RandomIndexer {
    private final List<Integer> left;
    private final Random random = new Random();

    public RandomIndexer(int count) {
        left = new ArrayList<Integer>(count);
        for (int i = 0; i < count; i++) {
            left.add(i);
        }
    }

    public int next() {
        return left.remove(random.nextInt(left.size()));
    }
}
