package com.norbelor.launcher.features.functional.ui;

public class RippleView {
}
