package com.rendazo.bear.activities.mes.homes;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

/**
 * Connects the twenty room entries of AddRoomActivity to onClicker and disconnects them in unbind.
 * Each bound view is kept in its own field so unbind can reach it.
 */
public class AddRoomActivity_ViewBinding implements Unbinder {
  private AddRoomActivity target;

  private View view2131297008;

  private View view2131297006;

  private View view2131297077;

  private View view2131297070;

  private View view2131297078;

  private View view2131297083;

  private View view2131297076;

  private View view2131297081;

  private View view2131297073;

  private View view2131297085;

  private View view2131297079;

  private View view2131297082;

  private View view2131297074;

  private View view2131297071;

  private View view2131297075;

  private View view2131297068;

  private View view2131297069;

  private View view2131297084;

  private View view2131297072;

  private View view2131297067;

  @UiThread
  public AddRoomActivity_ViewBinding(AddRoomActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    // ButterKnife.bind in onCreate follows it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRoomActivity_ViewBinding(final AddRoomActivity target, View source) {
    // target is kept so unbind can detect a second call. The listeners reach the activity through
    // the final parameter instead.
    this.target = target;

    View view;
    // findRequiredView throws, with "method 'onClicker'" in its message, if an id is not in
    // activity_add_room. All twenty ids must exist in that layout.
    view = Utils.findRequiredView(source, R.id.tv_drawing, "method 'onClicker'");
    view2131297008 = view;
    // A second tap that arrives before the first is handled is ignored. A quick double tap
    // therefore calls onClicker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dinner, "method 'onClicker'");
    view2131297006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_kitchen, "method 'onClicker'");
    view2131297077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_bedroom, "method 'onClicker'");
    view2131297070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_masterbedroom, "method 'onClicker'");
    view2131297078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_secondbedroom, "method 'onClicker'");
    view2131297083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_guestroom, "method 'onClicker'");
    view2131297076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_parentroom, "method 'onClicker'");
    view2131297081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_childroom, "method 'onClicker'");
    view2131297073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_toilet, "method 'onClicker'");
    view2131297085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_mastertoilet, "method 'onClicker'");
    view2131297079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_publictoilet, "method 'onClicker'");
    view2131297082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_cloakroom, "method 'onClicker'");
    view2131297074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_book, "method 'onClicker'");
    view2131297071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_game, "method 'onClicker'");
    view2131297075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_balcony, "method 'onClicker'");
    view2131297068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_basement, "method 'onClicker'");
    view2131297069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_storage, "method 'onClicker'");
    view2131297084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_car, "method 'onClicker'");
    view2131297072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    // This is the last entry. A room id added to @OnClick needs a matching lookup here, its own
    // field, and a line in unbind.
    view = Utils.findRequiredView(source, R.id.tv_room_backyard, "method 'onClicker'");
    view2131297067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once. A second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // No activity fields are cleared here, because AddRoomActivity has no @BindView fields.
    target = null;

    // Each listener is removed before its field is set to null. Removing them stops the views from
    // holding listeners that reference the activity.
    view2131297008.setOnClickListener(null);
    view2131297008 = null;
    view2131297006.setOnClickListener(null);
    view2131297006 = null;
    view2131297077.setOnClickListener(null);
    view2131297077 = null;
    view2131297070.setOnClickListener(null);
    view2131297070 = null;
    view2131297078.setOnClickListener(null);
    view2131297078 = null;
    view2131297083.setOnClickListener(null);
    view2131297083 = null;
    view2131297076.setOnClickListener(null);
    view2131297076 = null;
    view2131297081.setOnClickListener(null);
    view2131297081 = null;
    view2131297073.setOnClickListener(null);
    view2131297073 = null;
    view2131297085.setOnClickListener(null);
    view2131297085 = null;
    view2131297079.setOnClickListener(null);
    view2131297079 = null;
    view2131297082.setOnClickListener(null);
    view2131297082 = null;
    view2131297074.setOnClickListener(null);
    view2131297074 = null;
    view2131297071.setOnClickListener(null);
    view2131297071 = null;
    view2131297075.setOnClickListener(null);
    view2131297075 = null;
    view2131297068.setOnClickListener(null);
    view2131297068 = null;
    view2131297069.setOnClickListener(null);
    view2131297069 = null;
    view2131297084.setOnClickListener(null);
    view2131297084 = null;
    view2131297072.setOnClickListener(null);
    view2131297072 = null;
    view2131297067.setOnClickListener(null);
    // After this every view field is null. A repeated unbind stops at the target check before
    // reaching these fields.
    view2131297067 = null;
  }
}
