/*
 * Binds the views of a RecentActivity layout to the activity's fields and sends clicks on nine of
 * them (six recent slots, buy, fast start and close) to the single target.onViewClicked method.
 * The constructor does all lookups, casts and listener wiring at once. unbind undoes it: it clears
 * the activity's fields, removes each listener and drops this object's own view references. unbind
 * may run only once, since it clears target and a second call throws IllegalStateException.
 */
package com.cynoren.gameBox.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynoren.gameBox.R;
import com.liji.circleimageview.CircleImageView;

public class RecentActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind tells that the
   * bindings were already released.
   */
  private RecentActivity target;

  /**
   * Each clickable view is kept in its own field only so unbind can later remove its listener;
   * views without listeners are not stored here.
   */
  private View boundRecent1View;

  private View boundRecent2View;

  private View boundRecent3View;

  private View boundRecent4View;

  private View boundRecent5View;

  private View boundRecent6View;

  private View boundBuyView;

  private View boundFastStartView;

  private View boundCloseView;

  /**
   * Searches the whole window through the decor view, so it must run after setContentView has put
   * the layout in place, or the required lookups below fail.
   */
  public RecentActivity_ViewBinding(RecentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws when the id is missing from source, and the quoted text names the
   * field (and method) in that error, so a layout change that drops a view fails here rather than
   * later.
   */
  public RecentActivity_ViewBinding(final RecentActivity target, View source) {
    this.target = target;

    View view;
    // The same view is found once, then cast into the field and stored for unbinding; castView
    // fails if the view is not a CircleImageView.
    view = Utils.findRequiredView(source, R.id.iv_recent_1, "field 'iv_recent_1' and method 'onViewClicked'");
    target.iv_recent_1 = Utils.castView(view, R.id.iv_recent_1, "field 'iv_recent_1'", CircleImageView.class);
    boundRecent1View = view;
    // DebouncingOnClickListener ignores further clicks until the main loop runs its re-enable
    // step, and that flag is shared by every such listener, so a very fast second tap, even on
    // another of these views, is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine clickable views call this same method, so onViewClicked has to tell them apart
        // by the id of the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recent_2, "field 'iv_recent_2' and method 'onViewClicked'");
    target.iv_recent_2 = Utils.castView(view, R.id.iv_recent_2, "field 'iv_recent_2'", CircleImageView.class);
    boundRecent2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recent_3, "field 'iv_recent_3' and method 'onViewClicked'");
    target.iv_recent_3 = Utils.castView(view, R.id.iv_recent_3, "field 'iv_recent_3'", CircleImageView.class);
    boundRecent3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recent_4, "field 'iv_recent_4' and method 'onViewClicked'");
    target.iv_recent_4 = Utils.castView(view, R.id.iv_recent_4, "field 'iv_recent_4'", CircleImageView.class);
    boundRecent4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recent_5, "field 'iv_recent_5' and method 'onViewClicked'");
    target.iv_recent_5 = Utils.castView(view, R.id.iv_recent_5, "field 'iv_recent_5'", CircleImageView.class);
    boundRecent5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recent_6, "field 'iv_recent_6' and method 'onViewClicked'");
    target.iv_recent_6 = Utils.castView(view, R.id.iv_recent_6, "field 'iv_recent_6'", CircleImageView.class);
    boundRecent6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The buy view is cast to CircleImageView like the six recent slots.
    view = Utils.findRequiredView(source, R.id.iv_buy, "field 'iv_buy' and method 'onViewClicked'");
    target.iv_buy = Utils.castView(view, R.id.iv_buy, "field 'iv_buy'", CircleImageView.class);
    boundBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the slots, the fast start view only needs to be a plain ImageView.
    view = Utils.findRequiredView(source, R.id.iv_fast_start, "field 'iv_fast_start' and method 'onViewClicked'");
    target.iv_fast_start = Utils.castView(view, R.id.iv_fast_start, "field 'iv_fast_start'", ImageView.class);
    boundFastStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The six selected markers and six labels get fields but no click listeners, so unbind only
    // has to null them.
    target.iv_recent_1_selected = Utils.findRequiredViewAsType(source, R.id.iv_recent_1_selected, "field 'iv_recent_1_selected'", ImageView.class);
    target.iv_recent_2_selected = Utils.findRequiredViewAsType(source, R.id.iv_recent_2_selected, "field 'iv_recent_2_selected'", ImageView.class);
    target.iv_recent_3_selected = Utils.findRequiredViewAsType(source, R.id.iv_recent_3_selected, "field 'iv_recent_3_selected'", ImageView.class);
    target.iv_recent_4_selected = Utils.findRequiredViewAsType(source, R.id.iv_recent_4_selected, "field 'iv_recent_4_selected'", ImageView.class);
    target.iv_recent_5_selected = Utils.findRequiredViewAsType(source, R.id.iv_recent_5_selected, "field 'iv_recent_5_selected'", ImageView.class);
    target.iv_recent_6_selected = Utils.findRequiredViewAsType(source, R.id.iv_recent_6_selected, "field 'iv_recent_6_selected'", ImageView.class);
    target.tv_recent_1 = Utils.findRequiredViewAsType(source, R.id.tv_recent_1, "field 'tv_recent_1'", TextView.class);
    target.tv_recent_2 = Utils.findRequiredViewAsType(source, R.id.tv_recent_2, "field 'tv_recent_2'", TextView.class);
    target.tv_recent_3 = Utils.findRequiredViewAsType(source, R.id.tv_recent_3, "field 'tv_recent_3'", TextView.class);
    target.tv_recent_4 = Utils.findRequiredViewAsType(source, R.id.tv_recent_4, "field 'tv_recent_4'", TextView.class);
    target.tv_recent_5 = Utils.findRequiredViewAsType(source, R.id.tv_recent_5, "field 'tv_recent_5'", TextView.class);
    target.tv_recent_6 = Utils.findRequiredViewAsType(source, R.id.tv_recent_6, "field 'tv_recent_6'", TextView.class);
    // The close view is wired last; it goes through the same onViewClicked as the others.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onViewClicked'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    boundCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field into a local and clears it before any release work, so a repeated unbind
    // stops at the null check instead of touching cleared views.
    RecentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields read as null, so activity code that runs after unbind
    // must not use them.
    target.iv_recent_1 = null;
    target.iv_recent_2 = null;
    target.iv_recent_3 = null;
    target.iv_recent_4 = null;
    target.iv_recent_5 = null;
    target.iv_recent_6 = null;
    target.iv_buy = null;
    target.iv_fast_start = null;
    target.iv_recent_1_selected = null;
    target.iv_recent_2_selected = null;
    target.iv_recent_3_selected = null;
    target.iv_recent_4_selected = null;
    target.iv_recent_5_selected = null;
    target.iv_recent_6_selected = null;
    target.tv_recent_1 = null;
    target.tv_recent_2 = null;
    target.tv_recent_3 = null;
    target.tv_recent_4 = null;
    target.tv_recent_5 = null;
    target.tv_recent_6 = null;
    target.iv_close = null;

    // Each stored view had a listener set in the constructor; setting it to null removes the click
    // path back into the activity before the reference is dropped.
    boundRecent1View.setOnClickListener(null);
    boundRecent1View = null;
    boundRecent2View.setOnClickListener(null);
    boundRecent2View = null;
    boundRecent3View.setOnClickListener(null);
    boundRecent3View = null;
    boundRecent4View.setOnClickListener(null);
    boundRecent4View = null;
    boundRecent5View.setOnClickListener(null);
    boundRecent5View = null;
    boundRecent6View.setOnClickListener(null);
    boundRecent6View = null;
    boundBuyView.setOnClickListener(null);
    boundBuyView = null;
    boundFastStartView.setOnClickListener(null);
    boundFastStartView = null;
    boundCloseView.setOnClickListener(null);
    boundCloseView = null;
  }
}
