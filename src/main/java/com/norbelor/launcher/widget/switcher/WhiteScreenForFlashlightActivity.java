package com.norbelor.launcher.widget.switcher;

public class WhiteScreenForFlashlightActivity {
}
