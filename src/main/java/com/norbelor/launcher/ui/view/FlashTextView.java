package com.norbelor.launcher.ui.view;

public class FlashTextView {
}
