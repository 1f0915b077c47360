package com.norbelor.launcher.features.privacyace;

public class TemporaryUnlockSuccNotifyActivity {
}
