package unnamed;

/**
 * The switch a SwitcherFrame of the switcher view shows.
 */
public class SwitcherItem {
}
