package unnamed;

/**
 * Tags the "more" entry of an online list, so a click on it opens the full list.
 */
public class MoreTag {
}
