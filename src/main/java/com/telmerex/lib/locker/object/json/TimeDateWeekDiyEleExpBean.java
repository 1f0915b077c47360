package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject): an element of a
 * DIY time/date layout, the element fields plus the names shown for its values (months, weekdays,
 * am/pm) when it is drawn as text.
 */
public class TimeDateWeekDiyEleExpBean extends TimeDateWeekEleExpBean {
    private String[] text;

    public String[] getText() {
        return text;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        text = null;
    }
}
