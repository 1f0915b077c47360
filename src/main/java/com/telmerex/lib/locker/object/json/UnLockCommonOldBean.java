package com.telmerex.lib.locker.object.json;

import java.io.Serializable;

/**
 * Same fields and accessors as UnLockBean, plus onDestroy. The two are unrelated types. One cannot
 * be cast to the other, and a stream written from one always reads back as that same class.
 */
public class UnLockCommonOldBean implements Serializable{

    /**
     * Same value as in UnLockBean. That does not link the two classes, because a stream is matched
     * on class name and UID together. Changing this value still makes previously written instances
     * of this class unreadable with InvalidClassException.
     */
    private static final long serialVersionUID = -9003923562260964518L;
    
    private float helpx;
    private float helpy;
    private float helpax;
    private float helpay;
    private String helpfile;
    private int helpshowid;
    private int helphideid;
    
    private float helptitlex;
    private float helptitley;
    private float helptitleax;
    private float helptitleay;
    private String helptitlefile;
    private int helptitleshowid;
	private int dragdir;
	private String forefile;
	private String backfile;
	private float forex;
	private float forey;
	private float backx;
	private float backy;
	private float foreax;
	private float foreay;
	private float backax;
	private float backay;
	
	private float dragwd;
	private float draght;
	private float anchorx;
	private float anchory;
	private int mode;
	private String spFileName;
	private String midFileName;
	
	private int readyAction;
	private int movestartAction;
	private int movebackAction;
	private float speedx;
	private float speedy;
	private int speedtimes;
	
	private float dragStartx;
	private float dragStarty;
	private float dragEndx;
	private float dragEndy;
	
	private int time;
	/**
	 * Nothing fixes the shape of this array. The outer array, any row, or both may be null, and
	 * rows may differ in length.
	 */
	private float[][] position;
	
	private boolean topdown;
	
	private int[] randReadyAction;
	/**
	 * The accessors are isTopDownHelp/setTopDownHelp. Tools that take names from accessors see
	 * topDownHelp, while tools that read fields see isTopDownHelp.
	 */
	private boolean isTopDownHelp;
	private boolean isTopDownHelpTitle;
	private String midOpenFileName;
    
	/**
	 * Drops this bean's references to every String and array field; primitive fields keep their
	 * values. The bean stays usable afterwards. Those getters return null, and setters still work.
	 * Calling onDestroy again changes nothing further. If serialized after this call, the stream
	 * holds nulls for those fields.
	 */
	public void onDestroy(){
		// Only the reference is cleared, not the array contents. Any other holder of the same
		// array still sees its values.
		randReadyAction = null;
		
		forefile = null;
		backfile = null;
		helpfile = null;
		helptitlefile = null;
		spFileName = null;
		midFileName = null;
		
		midOpenFileName = null;
		// The rows are left as they are; only this bean's link to the outer array is removed.
		position = null;
	}
	
	
	/**
	 * Returns the stored array itself, not a copy, so writes through it change this bean. Returns
	 * null after onDestroy.
	 */
	public int[] getRandReadyAction() {
        return randReadyAction;
    }
    /**
     * Keeps the caller's array, so later changes made through that reference show up here.
     */
    public void setRandReadyAction(int[] randReadyAction) {
        this.randReadyAction = randReadyAction;
    }
    
    public boolean isTopdown() {
        return topdown;
    }
    public void setTopdown(boolean topdown) {
        this.topdown = topdown;
    }
    public String getHelpfile() {
        return helpfile;
    }
    public void setHelpfile(String helpfile) {
        this.helpfile = helpfile;
    }
    public String getHelptitlefile() {
        return helptitlefile;
    }
    public void setHelptitlefile(String helptitlefile) {
        this.helptitlefile = helptitlefile;
    }
    public float getHelpx() {
        return helpx;
    }
    public void setHelpx(float helpx) {
        this.helpx = helpx;
    }
    public float getHelpy() {
        return helpy;
    }
    public void setHelpy(float helpy) {
        this.helpy = helpy;
    }
    public float getHelpax() {
        return helpax;
    }
    public void setHelpax(float helpax) {
        this.helpax = helpax;
    }
    public float getHelpay() {
        return helpay;
    }
    public void setHelpay(float helpay) {
        this.helpay = helpay;
    }
    public int getHelpshowid() {
        return helpshowid;
    }
    public void setHelpshowid(int helpshowid) {
        this.helpshowid = helpshowid;
    }
    public int getHelphideid() {
        return helphideid;
    }
    public void setHelphideid(int helphideid) {
        this.helphideid = helphideid;
    }
    public float getHelptitlex() {
        return helptitlex;
    }
    public void setHelptitlex(float helptitlex) {
        this.helptitlex = helptitlex;
    }
    public float getHelptitley() {
        return helptitley;
    }
    public void setHelptitley(float helptitley) {
        this.helptitley = helptitley;
    }
    public float getHelptitleax() {
        return helptitleax;
    }
    public void setHelptitleax(float helptitleax) {
        this.helptitleax = helptitleax;
    }
    public float getHelptitleay() {
        return helptitleay;
    }
    public void setHelptitleay(float helptitleay) {
        this.helptitleay = helptitleay;
    }
    public int getHelptitleshowid() {
        return helptitleshowid;
    }
    public void setHelptitleshowid(int helptitleshowid) {
        this.helptitleshowid = helptitleshowid;
    }
    

	/**
	 * @return the dragdir
	 */
	public int getDragdir() {
		return dragdir;
	}
	/**
	 * @param dragdir the dragdir to set
	 */
	public void setDragdir(int dragdir) {
		this.dragdir = dragdir;
	}
	/**
	 * @return the forefile
	 */
	public String getForefile() {
		return forefile;
	}
	/**
	 * @param forefile the forefile to set
	 */
	public void setForefile(String forefile) {
		this.forefile = forefile;
	}
	/**
	 * @return the backfile
	 */
	public String getBackfile() {
		return backfile;
	}
	/**
	 * @param backfile the backfile to set
	 */
	public void setBackfile(String backfile) {
		this.backfile = backfile;
	}
	/**
	 * @return the forex
	 */
	public float getForex() {
		return forex;
	}
	/**
	 * @param forex the forex to set
	 */
	public void setForex(float forex) {
		this.forex = forex;
	}
	/**
	 * @return the forey
	 */
	public float getForey() {
		return forey;
	}
	/**
	 * @param forey the forey to set
	 */
	public void setForey(float forey) {
		this.forey = forey;
	}
	/**
	 * @return the backx
	 */
	public float getBackx() {
		return backx;
	}
	/**
	 * @param backx the backx to set
	 */
	public void setBackx(float backx) {
		this.backx = backx;
	}
	/**
	 * @return the backy
	 */
	public float getBacky() {
		return backy;
	}
	/**
	 * @param backy the backy to set
	 */
	public void setBacky(float backy) {
		this.backy = backy;
	}
	/**
	 * @return the foreax
	 */
	public float getForeax() {
		return foreax;
	}
	/**
	 * @param foreax the foreax to set
	 */
	public void setForeax(float foreax) {
		this.foreax = foreax;
	}
	/**
	 * @return the foreay
	 */
	public float getForeay() {
		return foreay;
	}
	/**
	 * @param foreay the foreay to set
	 */
	public void setForeay(float foreay) {
		this.foreay = foreay;
	}
	/**
	 * @return the backax
	 */
	public float getBackax() {
		return backax;
	}
	/**
	 * @param backax the backax to set
	 */
	public void setBackax(float backax) {
		this.backax = backax;
	}
	/**
	 * @return the backay
	 */
	public float getBackay() {
		return backay;
	}
	/**
	 * @param backay the backay to set
	 */
	public void setBackay(float backay) {
		this.backay = backay;
	}
	/**
	 * @return the dragwd
	 */
	public float getDragwd() {
		return dragwd;
	}
	/**
	 * @param dragwd the dragwd to set
	 */
	public void setDragwd(float dragwd) {
		this.dragwd = dragwd;
	}
	/**
	 * @return the draght
	 */
	public float getDraght() {
		return draght;
	}
	/**
	 * @param draght the draght to set
	 */
	public void setDraght(float draght) {
		this.draght = draght;
	}
	/**
	 * @return the anchorx
	 */
	public float getAnchorx() {
		return anchorx;
	}
	/**
	 * @param anchorx the anchorx to set
	 */
	public void setAnchorx(float anchorx) {
		this.anchorx = anchorx;
	}
	/**
	 * @return the anchory
	 */
	public float getAnchory() {
		return anchory;
	}
	/**
	 * @param anchory the anchory to set
	 */
	public void setAnchory(float anchory) {
		this.anchory = anchory;
	}
	/**
	 * @return the mode
	 */
	public int getMode() {
		return mode;
	}
	/**
	 * @param mode the mode to set
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}
	/**
	 * @return the spFileName
	 */
	public String getSpFileName() {
		return spFileName;
	}
	/**
	 * @param spFileName the spFileName to set
	 */
	public void setSpFileName(String spFileName) {
		this.spFileName = spFileName;
	}
	/**
	 * @return the midFileName
	 */
	public String getMidFileName() {
		return midFileName;
	}
	/**
	 * @param midFileName the midFileName to set
	 */
	public void setMidFileName(String midFileName) {
		this.midFileName = midFileName;
	}
	/**
	 * @return the readyAction
	 */
	public int getReadyAction() {
		return readyAction;
	}
	/**
	 * @param readyAction the readyAction to set
	 */
	public void setReadyAction(int readyAction) {
		this.readyAction = readyAction;
	}
	/**
	 * @return the movestartAction
	 */
	public int getMovestartAction() {
		return movestartAction;
	}
	/**
	 * @param movestartAction the movestartAction to set
	 */
	public void setMovestartAction(int movestartAction) {
		this.movestartAction = movestartAction;
	}
	/**
	 * @return the movebackAction
	 */
	public int getMovebackAction() {
		return movebackAction;
	}
	/**
	 * @param movebackAction the movebackAction to set
	 */
	public void setMovebackAction(int movebackAction) {
		this.movebackAction = movebackAction;
	}
	/**
	 * @return the speedx
	 */
	public float getSpeedx() {
		return speedx;
	}
	/**
	 * @param speedx the speedx to set
	 */
	public void setSpeedx(float speedx) {
		this.speedx = speedx;
	}
	/**
	 * @return the speedy
	 */
	public float getSpeedy() {
		return speedy;
	}
	/**
	 * @param speedy the speedy to set
	 */
	public void setSpeedy(float speedy) {
		this.speedy = speedy;
	}
	/**
	 * @return the speedtimes
	 */
	public int getSpeedtimes() {
		return speedtimes;
	}
	/**
	 * @param speedtimes the speedtimes to set
	 */
	public void setSpeedtimes(int speedtimes) {
		this.speedtimes = speedtimes;
	}
	/**
	 * @return the time
	 */
	public int getTime() {
		return time;
	}
	/**
	 * @param time the time to set
	 */
	public void setTime(int time) {
		this.time = time;
	}
	/**
	 * @return the position
	 */
	public float[][] getPosition() {
		// Hands out the live outer array. Changes to its rows change this bean's data. Returns
		// null after onDestroy.
		return position;
	}
	/**
	 * @param position the position to set
	 */
	public void setPosition(float[][] position) {
		// Stores the reference without copying it or checking its rows. A later onDestroy clears
		// it again.
		this.position = position;
	}
	/**
	 * @return the dragStartx
	 */
	public float getDragStartx() {
		return dragStartx;
	}
	/**
	 * @param dragStartx the dragStartx to set
	 */
	public void setDragStartx(float dragStartx) {
		this.dragStartx = dragStartx;
	}
	/**
	 * @return the dragStarty
	 */
	public float getDragStarty() {
		return dragStarty;
	}
	/**
	 * @param dragStarty the dragStarty to set
	 */
	public void setDragStarty(float dragStarty) {
		this.dragStarty = dragStarty;
	}
	/**
	 * @return the dragEndx
	 */
	public float getDragEndx() {
		return dragEndx;
	}
	/**
	 * @param dragEndx the dragEndx to set
	 */
	public void setDragEndx(float dragEndx) {
		this.dragEndx = dragEndx;
	}
	/**
	 * @return the dragEndy
	 */
	public float getDragEndy() {
		return dragEndy;
	}
	/**
	 * @param dragEndy the dragEndy to set
	 */
	public void setDragEndy(float dragEndy) {
		this.dragEndy = dragEndy;
	}
	public boolean isTopDownHelp() {
		return isTopDownHelp;
	}
	public void setTopDownHelp(boolean isTopDownHelp) {
		this.isTopDownHelp = isTopDownHelp;
	}
	public boolean isTopDownHelpTitle() {
		return isTopDownHelpTitle;
	}
	public void setTopDownHelpTitle(boolean isTopDownHelpTitle) {
		this.isTopDownHelpTitle = isTopDownHelpTitle;
	}
	public String getMidOpenFileName() {
		return midOpenFileName;
	}
	public void setMidOpenFileName(String midOpenFileName) {
		this.midOpenFileName = midOpenFileName;
	}

}
