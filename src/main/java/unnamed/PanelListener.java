package unnamed;

/**
 * The charging screen's card panel: shown or hidden as cards arrive, and told when a card is
 * swiped away.
 */
public interface PanelListener {
	void setShown(boolean shown);

	void onCardSwiped(AdCard card, boolean forward);
}
