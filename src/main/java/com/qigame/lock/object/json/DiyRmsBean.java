package com.qigame.lock.object.json;

/**
 * The DIY settings held in GlobalParams.diyRmsConfig.
 */
public class DiyRmsBean {
}
