/*
 * Holds one cached URL value with the hash of its origin.
 */
package unnamed;

class CacheEntry {
    String checksum = null;
    String key = null;
    String value = null;
}
