/*
 * Splits a list of views into grid pages of columns times rows cells and hosts those pages in a
 * paged scroll container. The grid size comes from a two-value axis read from styled attributes.
 * updateDimensions maps that axis to columns and rows by orientation, and the constructor, setAxis
 * and configuration changes all go through it. paginate and appendViews add items in order,
 * opening a new page each time the running item index reaches a multiple of the page size. After
 * the children draw, dispatchDraw hands the canvas to an optional observer, and a cache manager
 * toggles child drawing caches on each page.
 */
package com.norbelor.launcher.component.choiceapps.appsview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.R;

import java.util.List;
import java.util.Observer;

import unnamed.AppsPage;
import unnamed.LauncherPrefs;
import unnamed.LauncherUtils;
import unnamed.PageDrawingCacheManager;
import unnamed.PagedScrollView;

public class PagedAppsScrollView extends PagedScrollView {
    private int stretchMode;
    protected int columns;
    private boolean portrait;
    protected int rows;
    /**
     * Index 0 is the column count in portrait and the row count in landscape, and index 1 is the
     * reverse. It stays null when no styled attributes were obtained, which makes updateDimensions
     * a no-op.
     */
    protected int[] axis;
    protected int paddingLeft;
    protected int paddingRight;
    protected int paddingTop;
    protected int paddingBottom;
    private int rowDivider;
    protected Observer drawObserver;
    
    public PagedAppsScrollView(Context context) {
        this(context, null);
    }

    public PagedAppsScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public PagedAppsScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        stretchMode = 0;
        portrait = true;
        columns = 4;
        rows = 4;
        
        TypedArray cellLayout = context.obtainStyledAttributes(attrs, R.styleable.CellLayout, defStyle, 0);
        if (cellLayout != null) {
            paddingLeft = cellLayout.getDimensionPixelSize(2, 0);
            paddingTop = cellLayout.getDimensionPixelSize(3, 0);
            paddingRight = cellLayout.getDimensionPixelSize(4, 0);
            paddingBottom = cellLayout.getDimensionPixelSize(5, 0);
            axis = new int[2];
            // The defaults of 4 and 1 give a view without these attributes 4 columns and 1 row in
            // portrait.
            axis[0] = cellLayout.getInt(6, 4);
            axis[1] = cellLayout.getInt(7, 1);
            cellLayout.recycle();
        }
        
        if (cellLayout != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridSlideView, defStyle, 0);
            int axisType = a.getInt(0, 0);
            stretchMode = (axisType == 0) ? 0 : 1;
            rowDivider = a.getResourceId(1,0);
            a.recycle();
        }
        
        updateDimensions();
        
        setCacheHandler(new PageDrawingCacheManager(this) {
            @Override
            public void enableDrawingCache(View view) {
                // Child caching on a page is turned on only when this preference check passes,
                // while disabling below always runs.
                if(LauncherPrefs.isScreenCountNotThree(PagedAppsScrollView.this.getContext())) {
                    ((AppsPage) view).setChildrenDrawnWithCacheEnabled(true);
                    ((AppsPage) view).setChildrenDrawingCacheEnabled(true);
                }
            }

            @Override
            public void disableDrawingCache(View view, boolean immediate) {
                ((AppsPage) view).setChildrenDrawnWithCacheEnabled(false);
                ((AppsPage) view).setChildrenDrawingCacheEnabled(false);
            }
        });
    }
    
    public void setDrawObserver(Observer observer) {
        drawObserver = observer;
    }

    public int getPageSize() {
        return columns * rows;
    }
    
    /**
     * Pages are only added here, never removed. With a 4 by 4 grid, 20 items open pages at indices
     * 0 and 16, so the first page holds 16 items and the second holds 4. An empty list adds
     * nothing.
     */
    public void paginate(List<View> itemsList) {
        AppsPage currentPage = null;
        
        int size = itemsList.size();
        for (int i = 0; i < size; ++i) {
            View item = itemsList.get(i);
            if (i % (columns * rows) == 0) {
                currentPage = new AppsPage(getContext());
                currentPage.setDimension(columns, rows);
                currentPage.setRowDivider(rowDivider);
                currentPage.setStretchMode(stretchMode);
                currentPage.setPortrait(portrait);
                currentPage.setStartPadding(paddingLeft, paddingTop,paddingRight, paddingBottom);
                addView(currentPage);
            }
            
            currentPage.addView(item);
        }
    }
    
    /**
     * appendViews uses this total across all pages as the global index of the next item.
     */
    public int countViews() {
        int ret = 0;
        
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            ViewGroup page = (ViewGroup) getChildAt(i);
            ret += page.getChildCount();
        }
        
        return ret;
    }
    
    public AppsPage getLastPage() {
        AppsPage page = null;
        
        int childCount = getChildCount();
        if (childCount > 0) {
            page = (AppsPage) getChildAt(childCount - 1);
        }
        
        return page;
    }
    
    /**
     * Numbering continues from the current total so that page breaks stay on multiples of the page
     * size, which assumes every page but the last is full. With 16 per page, 20 existing items and
     * 15 new ones, i runs from 20 to 34. Items 20 to 31 fill the last page, and i equal to 32
     * opens a new page for the final three. With no pages yet, i starts at 0, so a page opens
     * before the null last page is used.
     */
    public void appendViews(List<View> itemsList) {
        int currentSize = countViews();
        int toSize = currentSize + itemsList.size();
        AppsPage currentPage = getLastPage();
        
        for (int i = currentSize; i < toSize; ++i) {
            View item = itemsList.get(i - currentSize);
            if (i % (columns * rows) == 0) {
                currentPage = new AppsPage(getContext());
                currentPage.setDimension(columns, rows);
                currentPage.setRowDivider(rowDivider);
                currentPage.setStretchMode(stretchMode);
                currentPage.setPortrait(portrait);
                currentPage.setStartPadding(paddingLeft, paddingTop,paddingRight, paddingBottom);
                addView(currentPage);
            }
            
            currentPage.addView(item);
        }
    }
    
    // Columns and rows swap in landscape; returns true when they changed.
    protected boolean updateDimensions() {
        // With axis {4, 1}, portrait gives 4 columns and 1 row and landscape gives 1 column and 4
        // rows. Pages built earlier keep the dimensions they were given when created.
        portrait = LauncherUtils.isPortraitMode(mContext);
        boolean changed = false;
        int newColumns;
        int newRows;
        if (axis != null) {
            if (portrait) newColumns = axis[0];
             else{
                newColumns = axis[1];
            }
            if (portrait) newRows = axis[1];
            else {
                newRows = axis[0];
            }
            if (newColumns != columns || newRows != rows) {
                columns = newColumns;
                rows = newRows;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // This runs after the children are drawn, so the observer paints over them. It gets the
        // canvas as the update argument, with a null observable.
        if (null != drawObserver) {
            drawObserver.update(null, canvas);
        }
    }
    
    public int[] getAxis() {
        return axis;
    }
    
    public void setAxis(int axisX, int axisY) {
        // This requires the constructor to have created axis. Equal values skip both the
        // recalculation and the layout request.
        if (axis[0] != axisX || axis[1] != axisY) {
            axis[0] = axisX;
            axis[1] = axisY;
            updateDimensions();
            requestLayout();
        }
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        if (updateDimensions()) {
            requestLayout();
        }
    }
}
