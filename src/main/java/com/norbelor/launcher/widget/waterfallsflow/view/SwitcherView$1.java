package com.norbelor.launcher.widget.waterfallsflow.view;

/**
 * Marks the switcher view as the caller of SwitcherFrame's public constructor.
 */
public final class SwitcherView$1 {
}
