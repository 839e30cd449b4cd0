/*
 * Connects WhoLikeMeActivity's annotated fields to views found under a given root view. It routes
 * taps on the dislike, like and back views into onViewClicked through debouncing listeners. The
 * constructor does all the binding at once. unbind undoes it by nulling the fields and detaching
 * the three listeners, and it may run only once.
 */
package com.galbeto.mirchi.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.slide.SliderViewPager;

public class WhoLikeMeActivity_ViewBinding implements Unbinder {
   private WhoLikeMeActivity target;

   /**
    * Kept only so unbind can remove the click listeners attached here.
    */
   private View btnDislikeView;
   private View btnLikeView;
   private View btnBackView;

   public WhoLikeMeActivity_ViewBinding(WhoLikeMeActivity target) {
      // Uses the window's decor view as root, so the activity's layout must already be set; in
      // onCreate, setContentView runs before ButterKnife.bind.
      this(target, target.getWindow().getDecorView());
   }

   public WhoLikeMeActivity_ViewBinding(final WhoLikeMeActivity target, View source) {
      this.target = target;

      View view;
      target.smoolider = Utils.findRequiredViewAsType(source, R.id.smoolider, "field 'smoolider'", SliderViewPager.class);
      // A required lookup throws, naming the field and method, when the id is missing from the
      // layout, instead of leaving a null field.
      view = Utils.findRequiredView(source, R.id.btnDislike, "field 'btnDislike' and method 'onViewClicked'");
      target.btnDislike = Utils.castView(view, R.id.btnDislike, "field 'btnDislike'", LinearLayout.class);
      btnDislikeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      view = Utils.findRequiredView(source, R.id.btnLike, "field 'btnLike' and method 'onViewClicked'");
      target.btnLike = Utils.castView(view, R.id.btnLike, "field 'btnLike'", LinearLayout.class);
      btnLikeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      target.lnr_bottom = Utils.findRequiredViewAsType(source, R.id.lnr_bottom, "field 'lnr_bottom'", LinearLayout.class);
      view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
      target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
      btnBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      target.btnlist_grid = Utils.findRequiredViewAsType(source, R.id.btnlist_grid, "field 'btnlist_grid'", ImageView.class);
      target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
      target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
   }

   @Override
   public void unbind() {
      WhoLikeMeActivity target = this.target;
      // target is cleared on the first call, so a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.smoolider = null;
      target.btnDislike = null;
      target.btnLike = null;
      target.lnr_bottom = null;
      target.btnBack = null;
      target.btnlist_grid = null;
      target.fragmentContainer = null;
      target.recycler_view = null;

      // Detaching the listeners stops the views from reaching the activity through their click
      // handlers.
      btnDislikeView.setOnClickListener(null);
      btnDislikeView = null;
      btnLikeView.setOnClickListener(null);
      btnLikeView = null;
      btnBackView.setOnClickListener(null);
      btnBackView = null;
   }
}
