/*
 * Adds nothing; since NestedException extends Exception, this type is still checked and must be
 * caught or declared.
 */
package unnamed;

public class NestedRuntimeException extends NestedException {

}
