/*
 * A list row made of a header area and a container of app icons, followed by one extra frame that
 * carries a section title text and an image. onFinishInflate records the icons already in the
 * container and then appends the title frame, so the frame never enters the icons array.
 * setSectionHeader chooses what the header shows and records whether there is one, and showText
 * checks that record. setIconCount grows or shrinks the icon row while keeping the existing icons.
 */
package com.norbelor.launcher.component.search.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class AppsListItem extends LinearLayout implements View.OnClickListener{
    private boolean hasHeader;
    public AppsListAppIcon[] icons;
    
    public View header;
    public ImageView icon;
    public LinearLayout iconContainer;
    public TextView title;

    public AppsListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate(){
        header = findViewById(R.id.f0);
        iconContainer = (LinearLayout)findViewById(R.id.f1);
        // The icons array is sized from the container's children before the title frame is added
        // below.
        int childCount = iconContainer.getChildCount();
        icons = new AppsListAppIcon[childCount];
        for (int index = 0; index < childCount; index++) {
            icons[index] = (AppsListAppIcon) iconContainer.getChildAt(index);
        }
        FrameLayout layout = (FrameLayout)LayoutInflater.from(getContext()).inflate(R.layout.a6, iconContainer, false);
        iconContainer.addView(layout);
        title = (TextView)layout.findViewById(R.id.ez);
        icon = (ImageView)layout.findViewById(R.id.ey);
        title.setOnClickListener(this);
        icon.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
    }
    
    /**
     * A null letter hides the header with GONE and clears the flag. The literal strings "$" and
     * "%" each show a drawable instead of text, and any other string is shown as the title. All
     * three non-null cases make the header visible and set the flag.
     */
    public void setSectionHeader(boolean hasSection, String letter) {
        if(letter != null) {
            if(!"$".equals(letter)) {
                if("%".equals(letter)) {
                    title.setText("");
                    title.setVisibility(View.INVISIBLE);
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.jj));
                    icon.setVisibility(View.VISIBLE);
                    header.setVisibility(View.VISIBLE);
                    hasHeader = true;
                } else {
                    title.setText(letter);
                    title.setVisibility(View.VISIBLE);
                    icon.setImageDrawable(null);
                    icon.setVisibility(View.INVISIBLE);
                    header.setVisibility(View.VISIBLE);
                    hasHeader = true;
                }
            } else {
                title.setText("");
                title.setVisibility(View.INVISIBLE);
                icon.setImageDrawable(getResources().getDrawable(R.drawable.jk));
                icon.setVisibility(View.VISIBLE);
                header.setVisibility(View.VISIBLE);
                hasHeader = true;
            }
        } else {
            title.setText("");
            title.setVisibility(View.INVISIBLE);
            icon.setImageDrawable(null);
            icon.setVisibility(View.INVISIBLE);
            header.setVisibility(View.GONE);
            hasHeader = false;
        }
    }

    public boolean isSectionHeader() {
        return hasHeader;
    }

    public int getTopOffset() {
        return getTop();
    }

    /**
     * Only the title and image are hidden; the header flag is left alone, so showText can restore
     * them.
     */
    public void hideText() {
        title.setVisibility(View.INVISIBLE);
        icon.setVisibility(View.INVISIBLE);
    }

    /**
     * Both views come back only when setSectionHeader last received a non-null letter; otherwise
     * they stay hidden.
     */
    public void showText() {
        if (hasHeader) {
            title.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Existing icons keep their places and only the tail changes. With 4 icons, a count of 2 keeps
     * icons 0 and 1 and removes icons 2 and 3 from the container, while a count of 6 inflates two
     * new icons. New icons are added at the end of the container, after the title frame.
     */
    public void setIconCount(int newCount) {
        int startIndex;
        int index;
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        AppsListAppIcon[] newIcons = new AppsListAppIcon[newCount];
        if (newCount < icons.length) {
            startIndex = 0;
            while (startIndex < newCount){
                newIcons[startIndex] = icons[startIndex];
                startIndex++;
            }
            for (index = newCount; index < icons.length; index++) {
                iconContainer.removeView(icons[index]);
            }
        } else {
            startIndex = 0;
            while (startIndex < icons.length){
                newIcons[startIndex] = icons[startIndex];
                startIndex++;
            }
            for (index = icons.length; index < newCount; index++) {
                AppsListAppIcon icon = (AppsListAppIcon) layoutInflater.inflate(R.layout.a8, iconContainer, false);
                iconContainer.addView(icon);
                newIcons[index] = icon;
            }
        }
        icons = newIcons;
    }

    public AppsListAppIcon[] getIcons() {
        return icons;
    }

    public View getIconContainer() {
        return iconContainer;
    }
}
