package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class SlideBean extends BaseElementBean {
    private byte[] action_actionend_1st;
    private byte[] action_actionend_2nd;
    private byte[] action_actionend_maxtimes;
    private byte[] action_actionend_mintimes;
    private byte[] action_outside_maxtimes;
    private byte[] action_outside_mintimes;
    private byte[] action_outsidebottom_1st;
    private byte[] action_outsidebottom_2nd;
    private byte[] action_outsideleft_1st;
    private byte[] action_outsideleft_2nd;
    private byte[] action_outsideright_1st;
    private byte[] action_outsideright_2nd;
    private byte[] action_outsidetop_1st;
    private byte[] action_outsidetop_2nd;
    private byte[] action_overalpha_1st;
    private byte[] action_overalpha_2nd;
    private byte[] action_overalpha_maxtimes;
    private byte[] action_overalpha_mintimes;
    private byte[] action_start_1st;
    private byte[] action_start_2nd;
    private byte[] action_start_maxtimes;
    private byte[] action_start_mintimes;
    private boolean[] continueMove;
    private int[] createMaxNumbers;
    private int[] createRange;
    private String[][] imgFileName;
    private int[] initalphachange;
    private int[] initangle;
    private int[] initmaxmoveX;
    private int[] initmaxmoveY;
    private int[] initmaxzoom;
    private int[] initminmoveX;
    private int[] initminmoveY;
    private int[] initminzoom;
    private float[] initmoveXchange;
    private float[] initmoveYchange;
    private boolean notUnLock;
    private int[] overalpha;

    public byte[] getAction_actionend_1st() {
        return action_actionend_1st;
    }

    public void setAction_actionend_1st(byte[] action_actionend_1st) {
        this.action_actionend_1st = action_actionend_1st;
    }

    public byte[] getAction_actionend_2nd() {
        return action_actionend_2nd;
    }

    public void setAction_actionend_2nd(byte[] action_actionend_2nd) {
        this.action_actionend_2nd = action_actionend_2nd;
    }

    public byte[] getAction_actionend_maxtimes() {
        return action_actionend_maxtimes;
    }

    public void setAction_actionend_maxtimes(byte[] action_actionend_maxtimes) {
        this.action_actionend_maxtimes = action_actionend_maxtimes;
    }

    public byte[] getAction_actionend_mintimes() {
        return action_actionend_mintimes;
    }

    public void setAction_actionend_mintimes(byte[] action_actionend_mintimes) {
        this.action_actionend_mintimes = action_actionend_mintimes;
    }

    public byte[] getAction_outside_maxtimes() {
        return action_outside_maxtimes;
    }

    public void setAction_outside_maxtimes(byte[] action_outside_maxtimes) {
        this.action_outside_maxtimes = action_outside_maxtimes;
    }

    public byte[] getAction_outside_mintimes() {
        return action_outside_mintimes;
    }

    public void setAction_outside_mintimes(byte[] action_outside_mintimes) {
        this.action_outside_mintimes = action_outside_mintimes;
    }

    public byte[] getAction_outsidebottom_1st() {
        return action_outsidebottom_1st;
    }

    public void setAction_outsidebottom_1st(byte[] action_outsidebottom_1st) {
        this.action_outsidebottom_1st = action_outsidebottom_1st;
    }

    public byte[] getAction_outsidebottom_2nd() {
        return action_outsidebottom_2nd;
    }

    public void setAction_outsidebottom_2nd(byte[] action_outsidebottom_2nd) {
        this.action_outsidebottom_2nd = action_outsidebottom_2nd;
    }

    public byte[] getAction_outsideleft_1st() {
        return action_outsideleft_1st;
    }

    public void setAction_outsideleft_1st(byte[] action_outsideleft_1st) {
        this.action_outsideleft_1st = action_outsideleft_1st;
    }

    public byte[] getAction_outsideleft_2nd() {
        return action_outsideleft_2nd;
    }

    public void setAction_outsideleft_2nd(byte[] action_outsideleft_2nd) {
        this.action_outsideleft_2nd = action_outsideleft_2nd;
    }

    public byte[] getAction_outsideright_1st() {
        return action_outsideright_1st;
    }

    public void setAction_outsideright_1st(byte[] action_outsideright_1st) {
        this.action_outsideright_1st = action_outsideright_1st;
    }

    public byte[] getAction_outsideright_2nd() {
        return action_outsideright_2nd;
    }

    public void setAction_outsideright_2nd(byte[] action_outsideright_2nd) {
        this.action_outsideright_2nd = action_outsideright_2nd;
    }

    public byte[] getAction_outsidetop_1st() {
        return action_outsidetop_1st;
    }

    public void setAction_outsidetop_1st(byte[] action_outsidetop_1st) {
        this.action_outsidetop_1st = action_outsidetop_1st;
    }

    public byte[] getAction_outsidetop_2nd() {
        return action_outsidetop_2nd;
    }

    public void setAction_outsidetop_2nd(byte[] action_outsidetop_2nd) {
        this.action_outsidetop_2nd = action_outsidetop_2nd;
    }

    public byte[] getAction_overalpha_1st() {
        return action_overalpha_1st;
    }

    public void setAction_overalpha_1st(byte[] action_overalpha_1st) {
        this.action_overalpha_1st = action_overalpha_1st;
    }

    public byte[] getAction_overalpha_2nd() {
        return action_overalpha_2nd;
    }

    public void setAction_overalpha_2nd(byte[] action_overalpha_2nd) {
        this.action_overalpha_2nd = action_overalpha_2nd;
    }

    public byte[] getAction_overalpha_maxtimes() {
        return action_overalpha_maxtimes;
    }

    public void setAction_overalpha_maxtimes(byte[] action_overalpha_maxtimes) {
        this.action_overalpha_maxtimes = action_overalpha_maxtimes;
    }

    public byte[] getAction_overalpha_mintimes() {
        return action_overalpha_mintimes;
    }

    public void setAction_overalpha_mintimes(byte[] action_overalpha_mintimes) {
        this.action_overalpha_mintimes = action_overalpha_mintimes;
    }

    public byte[] getAction_start_1st() {
        return action_start_1st;
    }

    public void setAction_start_1st(byte[] action_start_1st) {
        this.action_start_1st = action_start_1st;
    }

    public byte[] getAction_start_2nd() {
        return action_start_2nd;
    }

    public void setAction_start_2nd(byte[] action_start_2nd) {
        this.action_start_2nd = action_start_2nd;
    }

    public byte[] getAction_start_maxtimes() {
        return action_start_maxtimes;
    }

    public void setAction_start_maxtimes(byte[] action_start_maxtimes) {
        this.action_start_maxtimes = action_start_maxtimes;
    }

    public byte[] getAction_start_mintimes() {
        return action_start_mintimes;
    }

    public void setAction_start_mintimes(byte[] action_start_mintimes) {
        this.action_start_mintimes = action_start_mintimes;
    }

    public boolean[] getContinueMove() {
        return continueMove;
    }

    public void setContinueMove(boolean[] continueMove) {
        this.continueMove = continueMove;
    }

    public int[] getCreateMaxNumbers() {
        return createMaxNumbers;
    }

    public void setCreateMaxNumbers(int[] createMaxNumbers) {
        this.createMaxNumbers = createMaxNumbers;
    }

    public int[] getCreateRange() {
        return createRange;
    }

    public void setCreateRange(int[] createRange) {
        this.createRange = createRange;
    }

    public String[][] getImgFileName() {
        return imgFileName;
    }

    public void setImgFileName(String[][] imgFileName) {
        this.imgFileName = imgFileName;
    }

    public int[] getInitalphachange() {
        return initalphachange;
    }

    public void setInitalphachange(int[] initalphachange) {
        this.initalphachange = initalphachange;
    }

    public int[] getInitangle() {
        return initangle;
    }

    public void setInitangle(int[] initangle) {
        this.initangle = initangle;
    }

    public int[] getInitmaxmoveX() {
        return initmaxmoveX;
    }

    public void setInitmaxmoveX(int[] initmaxmoveX) {
        this.initmaxmoveX = initmaxmoveX;
    }

    public int[] getInitmaxmoveY() {
        return initmaxmoveY;
    }

    public void setInitmaxmoveY(int[] initmaxmoveY) {
        this.initmaxmoveY = initmaxmoveY;
    }

    public int[] getInitmaxzoom() {
        return initmaxzoom;
    }

    public void setInitmaxzoom(int[] initmaxzoom) {
        this.initmaxzoom = initmaxzoom;
    }

    public int[] getInitminmoveX() {
        return initminmoveX;
    }

    public void setInitminmoveX(int[] initminmoveX) {
        this.initminmoveX = initminmoveX;
    }

    public int[] getInitminmoveY() {
        return initminmoveY;
    }

    public void setInitminmoveY(int[] initminmoveY) {
        this.initminmoveY = initminmoveY;
    }

    public int[] getInitminzoom() {
        return initminzoom;
    }

    public void setInitminzoom(int[] initminzoom) {
        this.initminzoom = initminzoom;
    }

    public float[] getInitmoveXchange() {
        return initmoveXchange;
    }

    public void setInitmoveXchange(float[] initmoveXchange) {
        this.initmoveXchange = initmoveXchange;
    }

    public float[] getInitmoveYchange() {
        return initmoveYchange;
    }

    public void setInitmoveYchange(float[] initmoveYchange) {
        this.initmoveYchange = initmoveYchange;
    }

    public boolean isNotUnLock() {
        return notUnLock;
    }

    public int[] getOveralpha() {
        return overalpha;
    }

    public void setOveralpha(int[] overalpha) {
        this.overalpha = overalpha;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        action_actionend_1st = null;
        action_actionend_2nd = null;
        action_actionend_maxtimes = null;
        action_actionend_mintimes = null;
        action_outside_maxtimes = null;
        action_outside_mintimes = null;
        action_outsidebottom_1st = null;
        action_outsidebottom_2nd = null;
        action_outsideleft_1st = null;
        action_outsideleft_2nd = null;
        action_outsideright_1st = null;
        action_outsideright_2nd = null;
        action_outsidetop_1st = null;
        action_outsidetop_2nd = null;
        action_overalpha_1st = null;
        action_overalpha_2nd = null;
        action_overalpha_maxtimes = null;
        action_overalpha_mintimes = null;
        action_start_1st = null;
        action_start_2nd = null;
        action_start_maxtimes = null;
        action_start_mintimes = null;
        continueMove = null;
        createMaxNumbers = null;
        createRange = null;
        imgFileName = null;
        initalphachange = null;
        initangle = null;
        initmaxmoveX = null;
        initmaxmoveY = null;
        initmaxzoom = null;
        initminmoveX = null;
        initminmoveY = null;
        initminzoom = null;
        initmoveXchange = null;
        initmoveYchange = null;
        overalpha = null;
    }
}
