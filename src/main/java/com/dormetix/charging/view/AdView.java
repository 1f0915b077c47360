package com.dormetix.charging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.AdCard;
import unnamed.PanelListener;

/**
 * The sliding panel of the charging screen that holds its ad cards. Cards load when they come in
 * view, unless the panel is paused; a swiped card leaves the list.
 */
public class AdView extends FrameLayout {
	/** Height of one card, in pixels; set from the first panel's density. */
	public static int cardHeight = 480;

	private PanelListener listener;
	private ViewGroup cardList;
	private boolean autoHide;
	private boolean paused = false;

	public AdView(Context context) {
		super(context);
		init(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		cardHeight = (int) (180 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Sets who is told of the cards, the list the cards go in and whether the panel may hide itself,
	 * and puts the first card in the list.
	 */
	public void setCallbacker(PanelListener listener, ViewGroup cardList, boolean autoHide) {
		this.listener = listener;
		this.cardList = cardList;
		this.autoHide = autoHide;
		cardList.addView(new AdCard(getContext(), listener), ViewGroup.LayoutParams.MATCH_PARENT, cardHeight);
	}

	public void loadCard(AdCard card) {
		if (!paused) {
			card.load();
		}
	}

	/**
	 * The user let go of the panel; a card released as swiped leaves.
	 */
	public void onRelease(AdCard card, boolean swiped) {
		if (card != null && swiped) {
			listener.onCardSwiped(card, true);
		}
	}

	public void setState(boolean paused) {
		this.paused = paused;
	}

	public void pause() {
		setState(true);
	}

	public boolean canAutoHide() {
		return autoHide;
	}

	/**
	 * True while a card that was not swiped away is left.
	 */
	public boolean hasMoreCards() {
		for (int i = 0; i < cardList.getChildCount(); i++) {
			View child = cardList.getChildAt(i);
			if (child instanceof AdCard && !((AdCard) child).isSwiped()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Hides the swiped card; with clear, takes every card out of the list.
	 */
	public void setCardSwiped(AdCard card, boolean clear) {
		card.markSwiped();
		if (clear) {
			resetCards();
		}
	}

	public void resetCards() {
		for (int i = 0; i < cardList.getChildCount(); i++) {
			View child = cardList.getChildAt(i);
			if (child instanceof AdCard) {
				((AdCard) child).release();
			}
		}
		cardList.removeAllViews();
	}
}
