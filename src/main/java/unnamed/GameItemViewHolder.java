/*
 * Binds one game card: it sets the title, description, icon and banner, shows or hides the badge,
 * group and collect views by layout and by whether the item is a group, and wires the click
 * targets. The container's tag records the item currently bound. bindItem and recycle read that
 * tag to release the views a previous group item registered, and to skip registering again when
 * the same group item is rebound. Images can also arrive later through bindImage, which fades them
 * in over the placeholder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class GameItemViewHolder implements ItemHolder<GameInfo> {
   private ImageView icon;
   private CoverImageView banner;
   private TextView title;
   private TextView subtitle;
   private TextView actionButton;
   private View groupMark;
   private ViewGroup container;
   private View cardBackground;
   private View collectView;
   private View badgeView;
   final GameGridAdapter adapter;
   private View groupView;
   /**
    * Set to true in the constructor; when true, the card background and collect views get
    * pressed-state backgrounds, item tags and the click listener.
    */
   private boolean stateful;

   public GameItemViewHolder(GameGridAdapter adapter, View view) {
      this.adapter = adapter;
      this.stateful = true;
      this.container = (ViewGroup)view;
      this.icon = (ImageView)view.findViewById(R.id.icon);
      this.banner = (CoverImageView)view.findViewById(R.id.cz);
      this.title = (TextView)view.findViewById(R.id.em);
      this.subtitle = (TextView)view.findViewById(R.id.d0);
      this.actionButton = (TextView)view.findViewById(R.id.ig);
      this.collectView = view.findViewById(R.id.eo);
      this.badgeView = view.findViewById(R.id.ha);
      this.groupMark = view.findViewById(R.id.h_);
      this.cardBackground = view.findViewById(R.id.ep);
      this.groupView = view.findViewById(R.id.ei);
      // -1 is opaque white as an ARGB color int. This plain layer is the normal state, and in the
      // pressed state R.drawable.cn is drawn over it.
      ColorDrawable layerDrawable = new ColorDrawable(-1);
      LayerDrawable collectNormalBackground = new LayerDrawable(new Drawable[]{layerDrawable, adapter.context.getResources().getDrawable(R.drawable.cn)});
      StateListDrawable collectBackground = new StateListDrawable();
      // The pressed state is added before the empty state set, because a StateListDrawable uses
      // the first matching entry and the empty set matches every state.
      collectBackground.addState(new int[]{android.R.attr.state_pressed}, collectNormalBackground);
      collectBackground.addState(new int[0], layerDrawable);
      // The collect view gets its own white layer and its own StateListDrawable.
      ColorDrawable collectColor = new ColorDrawable(-1);
      LayerDrawable collectPressedBackground = new LayerDrawable(new Drawable[]{layerDrawable, adapter.context.getResources().getDrawable(R.drawable.cn)});
      StateListDrawable collectViewBackground = new StateListDrawable();
      collectViewBackground.addState(new int[]{android.R.attr.state_pressed}, collectPressedBackground);
      collectViewBackground.addState(new int[0], collectColor);
      if(this.stateful) {
         this.cardBackground.setBackgroundDrawable(collectBackground);
         this.collectView.setBackgroundDrawable(collectViewBackground);
      } else {
         this.cardBackground.setBackgroundDrawable(layerDrawable);
         this.collectView.setBackgroundDrawable(collectColor);
      }

   }

   public void bindItem(int position, int column, Map<String, Bitmap> images, GameInfo item) {
      boolean bindOld = false;
      // The container tag holds the item last bound to this card.
      Object oldTag = this.container.getTag();
      if(oldTag != null && oldTag instanceof GameGroupItem) {
         // If the same group item is bound again, its registered views are kept; a different group
         // item is released first.
         if(oldTag == item) {
            bindOld = true;
         } else {
            this.releaseGroup((GameGroupItem)oldTag);
         }
      }

      boolean isGroup = false;
      GameGroupItem groupItem = null;
      if(item instanceof GameGroupItem) {
         isGroup = true;
         groupItem = (GameGroupItem)item;
      }

      // An unavailable group item hides the card's content and clears the tag, so a later bind or
      // recycle finds nothing to release.
      if(isGroup && !groupItem.isAvailable()) {
         if(bindOld) {
            this.releaseGroup(groupItem);
         }

         this.container.getChildAt(0).setVisibility(View.GONE);
         this.container.setTag((Object)null);
      } else {
         this.container.setTag(item);
         this.container.getChildAt(0).setVisibility(View.VISIBLE);
         if(isGroup) {
            this.groupView.setVisibility(View.VISIBLE);
         } else {
            this.groupView.setVisibility(View.GONE);
         }

         // Large cards show the badge and collect views; the group mark appears only on large
         // cards that are not groups.
         if(item.isLargeLayout()) {
            this.badgeView.setVisibility(View.VISIBLE);
            if(isGroup) {
               this.groupMark.setVisibility(View.GONE);
            } else {
               this.groupMark.setVisibility(View.VISIBLE);
            }

            this.collectView.setVisibility(View.VISIBLE);
         } else {
            this.badgeView.setVisibility(View.GONE);
            this.groupMark.setVisibility(View.GONE);
            this.collectView.setVisibility(View.GONE);
         }

         this.title.setText(item.getTitle());
         this.subtitle.setText(item.getLongDesc());
         // The action button's pressed background draws R.drawable.a7 over its normal background,
         // and the drawable is rebuilt on every bind.
         Drawable actionButtonNormalBackground = this.adapter.context.getResources().getDrawable(R.drawable.jm);
         this.actionButton.setTextColor(-1);
         LayerDrawable actionButtonBackground = new LayerDrawable(new Drawable[]{actionButtonNormalBackground, this.adapter.context.getResources().getDrawable(R.drawable.a7)});
         StateListDrawable stateListDrawable = new StateListDrawable();
         stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, actionButtonBackground);
         stateListDrawable.addState(new int[0], actionButtonNormalBackground);
         this.actionButton.setBackgroundDrawable(stateListDrawable);
         // A missing or unusable image falls back to the R.drawable.p4 placeholder at
         // CENTER_INSIDE, which later makes setIcon or setBanner fade in the real image.
         if(images != null && BitmapUtils.isBitmapUsable(images.get("icon"))) {
            this.setIcon(this.icon, images.get("icon"));
         } else {
            this.icon.setImageResource(R.drawable.p4);
            this.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
         }

         if(images != null && BitmapUtils.isBitmapUsable(images.get("banner"))) {
            this.setBanner(this.banner, images.get("banner"));
         } else {
            this.banner.setImageResource(R.drawable.p4);
            this.banner.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
         }

         if(isGroup) {
            this.actionButton.setText(groupItem.getActionText());
            // When the same group item is rebound, it is not registered a second time.
            if(!bindOld) {
               List<View> clickables = this.getClickableViews();
               groupItem.registerViews(this.container, clickables);
            }
         } else {
            this.actionButton.setText(R.string.a7p);
            // Tagging the views with the item lets the shared click listener tell which game was
            // tapped. Setting a listener also makes each view clickable again after releaseGroup
            // turned that off.
            this.actionButton.setTag(item);
            this.actionButton.setOnClickListener(this.adapter.clickListener);
            if(this.stateful) {
               this.collectView.setTag(item);
               this.collectView.setOnClickListener(this.adapter.clickListener);
               this.cardBackground.setTag(item);
               this.cardBackground.setOnClickListener(this.adapter.clickListener);
            }
         }
      }

   }

   /**
    * Applies one image that was loaded late; an unknown type or an unusable bitmap changes
    * nothing.
    */
   public void bindImage(int position, int column, String imageType, Bitmap bitmap) {
      if("icon".equals(imageType) && BitmapUtils.isBitmapUsable(bitmap)) {
         this.setIcon(this.icon, bitmap);
      }

      if("banner".equals(imageType) && BitmapUtils.isBitmapUsable(bitmap)) {
         this.setBanner(this.banner, bitmap);
      }

   }

   /**
    * Empties the cell for a row past the last item: it releases any group registration and clears
    * the tags the click listener reads.
    */
   public void recycle(int position, int column) {
      Object oldTag = this.container.getTag();
      if(oldTag instanceof GameGroupItem) {
         this.releaseGroup((GameGroupItem)oldTag);
      }

      this.icon.setTag((Object)null);
      this.banner.setTag((Object)null);
      this.actionButton.setTag((Object)null);
      this.container.setTag((Object)null);
   }

   private void setBanner(CoverImageView imageView, Bitmap bitmap) {
      // The scale type works as a placeholder marker. Only a change from the placeholder's
      // CENTER_INSIDE fades in, so binding a real image again does not animate a second time.
      if(imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
         Animation animation = AnimationUtils.loadAnimation(this.adapter.context, android.R.anim.fade_in);
         imageView.startAnimation(animation);
      }

      imageView.setImageBitmap(bitmap, true);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
   }

   private void setIcon(ImageView imageView, Bitmap bitmap) {
      // Uses the same fade rule as setBanner.
      if(imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
         Animation animation = AnimationUtils.loadAnimation(this.adapter.context, android.R.anim.fade_in);
         imageView.startAnimation(animation);
      }

      imageView.setImageBitmap(bitmap);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
   }

   /**
    * Unregisters the group's views and makes the views from getClickableViews unclickable until a
    * later bind sets listeners on them again.
    */
   private void releaseGroup(GameGroupItem groupItem) {
      groupItem.unregisterViews();

      for(View view : this.getClickableViews()) {
         view.setClickable(false);
      }

   }

   /**
    * Views given to a group item for registration: the banner, action button, container and card
    * background, in that order; the collect view is not among them.
    */
   private List<View> getClickableViews() {
      ArrayList clickables = new ArrayList();
      clickables.add(this.banner);
      clickables.add(this.actionButton);
      clickables.add(this.container);
      clickables.add(this.cardBackground);
      return clickables;
   }
}
