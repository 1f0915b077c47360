package unnamed;

import java.util.List;

/**
 * The terms of one trending answer.
 */
public class TrendingResult {
    private final String query;
    private final List<TrendingTerm> terms;

    public TrendingResult(String query, List<TrendingTerm> terms) {
        this.query = query;
        this.terms = terms;
    }

    public List<TrendingTerm> getTerms() {
        return terms;
    }
}
