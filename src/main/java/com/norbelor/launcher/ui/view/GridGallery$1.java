package com.norbelor.launcher.ui.view;

/**
 * Marker that only GridGallery hands to GridGalleryDataObserver's constructor.
 */
public final class GridGallery$1 {
    private GridGallery$1() {
    }
}
