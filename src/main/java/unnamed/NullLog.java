/*
 * A log sink that accepts a message and discards it.
 */
package unnamed;

public class NullLog
{
    public static void log(String message)
    {
    }
}
