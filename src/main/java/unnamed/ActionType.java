package unnamed;

/**
 * Kinds of theme action elements; the XML names them in lower case.
 */
public enum ActionType {
    SENDMSG
}
