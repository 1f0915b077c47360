package unnamed;

/**
 * A name spelled out for search: the initials of its words (pinyin initials for Chinese
 * characters), the whole spelling, and for each initial the index of its character in the name
 * and of its letter in the spelling, one char each.
 */
public class PinyinResult {
    public final String initials;
    public final String pinyin;
    public final String charIndexes;
    public final String pinyinIndexes;

    public PinyinResult(String initials, String pinyin, String charIndexes, String pinyinIndexes) {
        this.initials = initials;
        this.pinyin = pinyin;
        this.charIndexes = charIndexes;
        this.pinyinIndexes = pinyinIndexes;
    }
}
