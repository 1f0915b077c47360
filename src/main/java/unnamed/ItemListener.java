package unnamed;

import android.view.View;

/**
 * Told of what the user does with a share picture: a vote (like), a view; and asked whether a
 * picture is liked. setLiked is the detail screen's name for a vote.
 */
public interface ItemListener {

    /**
     * Likes or unlikes the picture; false when that could not be done.
     */
    boolean onVote(SharePicture picture, boolean vote);

    void onPictureView(View view, SharePicture picture);

    boolean isLiked(SharePicture picture);

    /** Shares the picture. */
    void onShare(SharePicture picture);

    /** Shows the menu of the picture's item at the view. */
    default void showItemMenu(View view, SharePicture picture) {
    }

    default boolean setLiked(SharePicture picture, boolean liked) {
        return onVote(picture, liked);
    }
}
