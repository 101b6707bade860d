/*
 * Wires AddRoomActivity's twenty room-name views to its onClicker handler. The constructor finds
 * each required view in the given root, stores it in its own field and sets a debouncing listener
 * that forwards the clicked view to onClicker. unbind then removes every listener and drops every
 * reference. The fields exist only so unbind can reach the views again. The activity itself gets
 * no bound fields here, because onClicker looks the view up on its own.
 */
package com.rendazo.bear.activities.mes.homes;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class AddRoomActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is non-null from construction until unbind, which uses null to detect a
   * repeated call.
   */
  private AddRoomActivity target;

  /**
   * Each of these twenty fields holds one clicked view and is set exactly once in the constructor;
   * unbind relies on all of them being non-null.
   */
  private View tvDrawingView;

  private View tvDinnerView;

  private View tvRoomKitchenView;

  private View tvRoomBedroomView;

  private View tvRoomMasterbedroomView;

  private View tvRoomSecondbedroomView;

  private View tvRoomGuestroomView;

  private View tvRoomParentroomView;

  private View tvRoomChildroomView;

  private View tvRoomToiletView;

  private View tvRoomMastertoiletView;

  private View tvRoomPublictoiletView;

  private View tvRoomCloakroomView;

  private View tvRoomBookView;

  private View tvRoomGameView;

  private View tvRoomBalconyView;

  private View tvRoomBasementView;

  private View tvRoomStorageView;

  private View tvRoomCarView;

  private View tvRoomBackyardView;

  @UiThread
  public AddRoomActivity_ViewBinding(AddRoomActivity target) {
    // The decor view is the root, so the activity's layout must be set before this runs, as
    // onCreate does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRoomActivity_ViewBinding(final AddRoomActivity target, View source) {
    // Stored before any lookup, so the listeners created below can reach the activity through the
    // final parameter.
    this.target = target;

    // One local variable is reused for each lookup; only the fields keep the views for later
    // unbinding.
    View view;
    // Throws if the layout lacks this id; the message string names onClicker as the method that
    // needed the view.
    view = Utils.findRequiredView(source, R.id.tv_drawing, "method 'onClicker'");
    tvDrawingView = view;
    // A DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still being handled, until re-enabling is posted back to the main thread, so a
    // fast double tap calls onClicker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed on, so onClicker can read the tapped label's text
        // through its id.
        target.onClicker(p0);
      }
    });
    // The binding order differs from the @OnClick list, but each view gets its own listener, so
    // the order does not change behavior.
    view = Utils.findRequiredView(source, R.id.tv_dinner, "method 'onClicker'");
    tvDinnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_kitchen, "method 'onClicker'");
    tvRoomKitchenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_bedroom, "method 'onClicker'");
    tvRoomBedroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_masterbedroom, "method 'onClicker'");
    tvRoomMasterbedroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_secondbedroom, "method 'onClicker'");
    tvRoomSecondbedroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_guestroom, "method 'onClicker'");
    tvRoomGuestroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_parentroom, "method 'onClicker'");
    tvRoomParentroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_childroom, "method 'onClicker'");
    tvRoomChildroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_toilet, "method 'onClicker'");
    tvRoomToiletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_mastertoilet, "method 'onClicker'");
    tvRoomMastertoiletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_publictoilet, "method 'onClicker'");
    tvRoomPublictoiletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_cloakroom, "method 'onClicker'");
    tvRoomCloakroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_book, "method 'onClicker'");
    tvRoomBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_game, "method 'onClicker'");
    tvRoomGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_balcony, "method 'onClicker'");
    tvRoomBalconyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_basement, "method 'onClicker'");
    tvRoomBasementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_storage, "method 'onClicker'");
    tvRoomStorageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_car, "method 'onClicker'");
    tvRoomCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicker(p0);
      }
    });
    // This is the last of the twenty views; a view whose id is missing from here would receive no
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_room_backyard, "method 'onClicker'");
    tvRoomBackyardView = view;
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
    // Calling unbind twice throws rather than calling setOnClickListener on views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views so that the activity is released even though the listeners still
    // hold it until they are replaced below.
    target = null;

    // Each listener is set to null before its field is cleared, because the view could otherwise
    // keep calling onClicker on the unbound activity.
    tvDrawingView.setOnClickListener(null);
    tvDrawingView = null;
    tvDinnerView.setOnClickListener(null);
    tvDinnerView = null;
    tvRoomKitchenView.setOnClickListener(null);
    tvRoomKitchenView = null;
    tvRoomBedroomView.setOnClickListener(null);
    tvRoomBedroomView = null;
    tvRoomMasterbedroomView.setOnClickListener(null);
    tvRoomMasterbedroomView = null;
    tvRoomSecondbedroomView.setOnClickListener(null);
    tvRoomSecondbedroomView = null;
    tvRoomGuestroomView.setOnClickListener(null);
    tvRoomGuestroomView = null;
    tvRoomParentroomView.setOnClickListener(null);
    tvRoomParentroomView = null;
    tvRoomChildroomView.setOnClickListener(null);
    tvRoomChildroomView = null;
    tvRoomToiletView.setOnClickListener(null);
    tvRoomToiletView = null;
    tvRoomMastertoiletView.setOnClickListener(null);
    tvRoomMastertoiletView = null;
    tvRoomPublictoiletView.setOnClickListener(null);
    tvRoomPublictoiletView = null;
    tvRoomCloakroomView.setOnClickListener(null);
    tvRoomCloakroomView = null;
    tvRoomBookView.setOnClickListener(null);
    tvRoomBookView = null;
    tvRoomGameView.setOnClickListener(null);
    tvRoomGameView = null;
    tvRoomBalconyView.setOnClickListener(null);
    tvRoomBalconyView = null;
    tvRoomBasementView.setOnClickListener(null);
    tvRoomBasementView = null;
    tvRoomStorageView.setOnClickListener(null);
    tvRoomStorageView = null;
    tvRoomCarView.setOnClickListener(null);
    tvRoomCarView = null;
    tvRoomBackyardView.setOnClickListener(null);
    // After this line the binding holds no views or activity, and only a new binding can wire the
    // screen again.
    tvRoomBackyardView = null;
  }
}
