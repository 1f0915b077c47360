/*
 * Mutable record of one flex line: its item count, child indices, main and cross sizes, and first
 * and last index.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class FlexLine {
    int itemCount;
    List<Integer> indices;
    int gapCount;
    float mainSize;
    float crossSize;
    int firstIndex;
    int lastIndex;
    
    FlexLine() {
        indices = new ArrayList<Integer>();  
    }
}
