/*
 * Builds a confirmation popup from a layout, fills in its texts and fades it into a parent view.
 * The disagree button and the background share one listener, so tapping outside acts like
 * disagree. Every show call updates the texts, but the attach and the fade run only while
 * parentView is unset. setCallback returns the view, so it can be chained before show.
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

import app.clicks.CancelClickListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConfirmDialogView extends RelativeLayout {

   public final CancelClickListener disagreeListener;

   public final ViewClickHandler agreeListener;

   public ErrorCallback callback;

   /**
    * Holds the parent after the first attach and also serves as the attached flag that show
    * checks.
    */
   public ViewGroup parentView;

   public static final ConfirmDialogView.Companion Companion = new Companion();

   public ConfirmDialogView(Context context) {
      super(context);
      disagreeListener = new CancelClickListener(this, 1);
      agreeListener = new ViewClickHandler(this, 0);
      // Inflating with this as root makes the layout's views children of this view, which is where
      // the findViewById calls search.
      View view = View.inflate(context, R.layout.imgly_popup_confirm_dialog, this);
      view.findViewById(R.id.agreeButton).setOnClickListener(agreeListener);
      view.findViewById(R.id.disagreeButton).setOnClickListener(disagreeListener);
      view.findViewById(R.id.notificationBackground).setOnClickListener(disagreeListener);
   }

   public final ConfirmDialogView setCallback(Function1<? super Boolean, Unit> callback) {
      this.callback = new ErrorCallback(callback);
      return this;
   }

   /**
    * A null argument leaves the matching text as it already is, whether from the layout or an
    * earlier call. On the first attach, parent must be a ViewGroup or the cast fails.
    */
   public final void show(View parent, String title, String content, String agreeText, String disagreeText) {
      TextView textView;
      if (title != null) {
         textView = (TextView) findViewById(R.id.titleText);
         if (textView != null) {
            textView.setText(title);
         }
      }
      if (content != null) {
         textView = (TextView) findViewById(R.id.contentText);
         if (textView != null) {
            textView.setText(content);
         }
      }
      if (agreeText != null) {
         textView = (TextView) findViewById(R.id.agreeButton);
         if (textView != null) {
            textView.setText(agreeText);
         }
      }
      if (disagreeText != null) {
         textView = (TextView) findViewById(R.id.disagreeButton);
         if (textView != null) {
            textView.setText(disagreeText);
         }
      }
      // Only attach and fade in once
      if (parentView == null) {
         ViewGroup viewGroup = (ViewGroup) parent;
         setId(R.id.confirmCancelDialogId);
         // Adding a view that already has a parent throws, and the parentView guard prevents that
         // on repeated calls.
         viewGroup.addView(this);
         parentView = viewGroup;
         // Starting from alpha 0 makes the animator below run from 0 to 1 over 300 ms.
         setAlpha(0.0f);
         AnimatorSet animatorSet = new AnimatorSet();
         animatorSet.playTogether(ObjectAnimator.ofFloat(this, "alpha", new float[] {getAlpha(), 1.0f}));
         animatorSet.setDuration(300L);
         animatorSet.start();
      }
   }

   public static final class Companion {}

}
