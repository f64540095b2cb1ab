package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.license.AnimatorFactory;
import app.settings.StateHandler;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import ly.img.android.pesdk.utils.AnimatorEndListener;
import ui.recycler.SelectionListAdapter;

/**
 * Base of the filter and focus panels: an option list and, above it, a slider from its minimum to 1
 * in 100 steps that shows while the chosen option has a strength to set. The panel slides up and
 * fades in by the list's height, and leaves the same way.
 */
public abstract class SliderListToolPanel extends AbstractToolPanel implements SelectionListAdapter.OnItemClickListener, SeekSlider.a_2 {
  public HorizontalListView optionList;
  public SeekSlider seekSlider;

  public SliderListToolPanel(StateHandler stateHandler) {
    super(stateHandler);
  }

  @Override
  public void onAttached(Context appContext, View panelView) {
    super.onAttached(appContext, panelView);
    optionList = panelView.findViewById(R.id.optionList);
    seekSlider = panelView.findViewById(R.id.seekBar);
  }

  /** Sets the slider's range, value and listener; it stays hidden while {@code visible} is false. */
  public final void setUpSlider(float min, float value, boolean visible) {
    if (seekSlider != null) {
      seekSlider.setMin(min);
      seekSlider.setMax(1);
      seekSlider.setSteps(100);
      seekSlider.setValue(value);
      seekSlider.setOnSeekBarChangeListener(this);
      seekSlider.setAlpha(visible ? 1 : 0);
    }
  }

  /** Fades the slider in or out over 300 ms. */
  public final void showSlider(boolean visible) {
    if (seekSlider != null) {
      seekSlider.animate().alpha(visible ? 1 : 0).setDuration(300).start();
    }
  }

  @Override
  public final void b(SeekSlider seekSlider) {
  }

  @Override
  public final void onDetached() {
    if (seekSlider != null) {
      seekSlider.setOnSeekBarChangeListener(null);
    }
  }

  @Override
  public final Animator createShowAnimator(View panelView) {
    return slide(panelView, 0, 1, listHeight(panelView), 0);
  }

  @Override
  public final Animator createExitAnimator(View panelView) {
    return slide(panelView, 1, 0, 0, listHeight(panelView));
  }

  private int listHeight(View panelView) {
    return (optionList == null ? panelView : optionList).getHeight();
  }

  private Animator slide(View panelView, float fromAlpha, float toAlpha, float fromY, float toY) {
    AnimatorSet set = AnimatorFactory.create(panelView, "panelView");
    set.playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", fromAlpha, toAlpha),
        ObjectAnimator.ofFloat(panelView, "translationY", fromY, toY));
    set.addListener(new AnimatorEndListener(panelView));
    set.setDuration(300);
    return set;
  }
}
