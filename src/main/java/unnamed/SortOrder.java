/*
 * Three sort criteria: name, time and size.
 */
package unnamed;

public enum SortOrder {
    name,
    time,
    size

}
