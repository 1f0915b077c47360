package unnamed;

/** The number of stars (1 to 5) the user gave in the rating dialog. */
public interface RatingResultListener {
    void onRated(int rating);
}
