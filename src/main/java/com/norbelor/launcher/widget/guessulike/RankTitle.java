package com.norbelor.launcher.widget.guessulike;

public class RankTitle {
}
