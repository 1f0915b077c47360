package com.norbelor.launcher.features.privacyace.widget;

public class SectionSeekBar {
}
