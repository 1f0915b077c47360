/*
 * Sort key that pairs a child's index with its order value. It sorts by order value first and then
 * by index, so children with equal order keep their original sequence.
 */
package unnamed;

class FlexOrder implements Comparable {
    int index;
    int orderValue;

    @Override
    public int compareTo(Object o) {
        return compareOrderIndex((FlexOrder) o);
    }
    
    public int compareOrderIndex(FlexOrder other) {
        if (orderValue != other.orderValue) {
            return orderValue - other.orderValue;
        }
        return index - other.index;
    }

    @Override
    public String toString() {
        return "Order{order=" + orderValue + ", index=" + index + "}";
    }
}
