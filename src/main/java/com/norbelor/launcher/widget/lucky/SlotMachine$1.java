package com.norbelor.launcher.widget.lucky;

/**
 * Marks SlotMachine as the caller of SlotPosition's public constructor.
 */
public final class SlotMachine$1 {
}
