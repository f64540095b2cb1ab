/*
 * Builds a one-button error popup, sets its title and message, and fades it into a parent view on
 * the first show call. The agree button and the background share one dismiss listener, so tapping
 * either runs the same handling.
 */
package app.editor4;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.widgets.DismissClickListener;

public final class ErrorDialogView extends RelativeLayout {

   public final DismissClickListener dismissListener;

   public ErrorCallback callback;

   public ViewGroup parentView;

   public static final int DEFAULT_ID = 0;

   public ErrorDialogView(Context context) {
      super(context, null, 0);
      // Fails fast on a null context, before any inflation.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
      dismissListener = new DismissClickListener(this, 1);
      View view = View.inflate(context, R.layout.imgly_popup_error_dialog, this);
      view.findViewById(R.id.agreeButton).setOnClickListener(dismissListener);
      view.findViewById(R.id.notificationBackground).setOnClickListener(dismissListener);
   }

   /**
    * Texts are set only inside the guard, so a call made while parentView is set changes nothing.
    * The confirm dialog, by contrast, updates its texts on every call.
    */
   public final void show(String title, String content, View parent) {
      // Only attach and fade in once
      if (parentView == null) {
         ViewGroup viewGroup = (ViewGroup) parent;
         TextView textView = (TextView) findViewById(R.id.titleText);
         if (textView != null) {
            textView.setText(title);
         }
         textView = (TextView) findViewById(R.id.contentText);
         if (textView != null) {
            textView.setText(content);
         }
         setId(R.id.confirmDialogId);
         viewGroup.addView(this);
         parentView = viewGroup;
         // Resetting alpha to 0 makes the 300 ms animation fade from fully transparent to opaque.
         setAlpha(0.0f);
         AnimatorSet animatorSet = new AnimatorSet();
         animatorSet.playTogether(ObjectAnimator.ofFloat(this, "alpha", new float[] {getAlpha(), 1.0f}));
         animatorSet.setDuration(300L);
         animatorSet.start();
      }
   }

}
