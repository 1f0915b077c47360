package com.telmerex.lib.locker.object.json;

import java.util.List;
import java.util.Map;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class SpriteBean extends BaseElementBean {
    private List<Integer> defActoinId;
    private int defRndPersent;
    private String fileName;
    private int intEndDay;
    private int intEndMonth;
    private int intEndYear;
    private int[][] intTimeRule;
    private Map<Integer,ActionLinkBean[]> links;
    private Map<Integer,String> map_Sound;
    private List<Integer> rndActionList;
    private float spritePositiveDx;
    private float spritePositiveDy;
    private String[] strActions;

    public List<Integer> getDefActoinId() {
        return defActoinId;
    }

    public int getDefRndPersent() {
        return defRndPersent;
    }

    public String getFileName() {
        return fileName;
    }

    public int getIntEndDay() {
        return intEndDay;
    }

    public int getIntEndMonth() {
        return intEndMonth;
    }

    public void setIntEndMonth(int intEndMonth) {
        this.intEndMonth = intEndMonth;
    }

    public int getIntEndYear() {
        return intEndYear;
    }

    public int[][] getIntTimeRule() {
        return intTimeRule;
    }

    public Map<Integer,ActionLinkBean[]> getLinks() {
        return links;
    }

    public Map<Integer,String> getMap_Sound() {
        return map_Sound;
    }

    public List<Integer> getRndActionList() {
        return rndActionList;
    }

    public float getSpritePositiveDx() {
        return spritePositiveDx;
    }

    public float getSpritePositiveDy() {
        return spritePositiveDy;
    }

    public String[] getStrActions() {
        return strActions;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        defActoinId = null;
        fileName = null;
        intTimeRule = null;
        links = null;
        map_Sound = null;
        rndActionList = null;
        strActions = null;
    }
}
