package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.ArrayList;

import app.editor.options.ColorOption;
import app.editor.options.PipetteColorOption;
import app.settings.StateHandler;
import ly.img.android.pesdk.backend.model.state.ColorPipetteState;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.colorpicker.ColorPickerView;
import ly.img.android.pesdk.utils.AnimatorEndListener;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;

/**
 * The frame of the color pickers: a list of colors, one of them may be the pipette, which takes
 * its color from the picture; a second tap on the chosen color opens the HSV picker on it. A
 * subclass says where the chosen color is kept.
 */
public abstract class ColorOptionToolPanel extends AbstractToolPanel implements SelectionListAdapter.OnItemClickListener {
  public final ColorPipetteState colorPipetteState;
  public HorizontalListView listView;
  public SelectionListAdapter adapter;
  public ColorPickerView colorPicker;

  public ColorOptionToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    colorPipetteState = stateHandler.getStateModel(ColorPipetteState.class);
  }

  public abstract void setColor(int color);

  public abstract int getColor();

  public abstract ArrayList<ColorOption> getColorList();

  @Override
  public int getLayoutResource() {
    return R.layout.imgly_panel_tool_color;
  }

  @Override
  public Animator createShowAnimator(View panelView) {
    AnimatorSet set = new AnimatorSet();
    set.playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 0, 1),
        ObjectAnimator.ofFloat(panelView, "translationY", panelView.getHeight(), 0)
    );
    set.addListener(new AnimatorEndListener(panelView));
    set.setDuration(300);
    return set;
  }

  @Override
  public Animator createExitAnimator(View panelView) {
    AnimatorSet set = new AnimatorSet();
    set.playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 1, 0),
        ObjectAnimator.ofFloat(panelView, "translationY", 0, panelView.getHeight())
    );
    set.addListener(new AnimatorEndListener(panelView));
    set.setDuration(300);
    return set;
  }

  @Override
  public void onAttached(Context context, View panelView) {
    super.onAttached(context, panelView);
    listView = panelView.findViewById(R.id.optionList);
    colorPicker = panelView.findViewById(R.id.colorPicker);
    if (colorPicker != null) {
      colorPicker.setListener(color -> {
        setColor(color);
        saveLocalState();
      });
    }
    adapter = new SelectionListAdapter();
    ArrayList<ColorOption> colors = getColorList();
    adapter.setItems(colors);
    adapter.onItemClickListener = this;
    int color = getColor();
    for (ColorOption option : colors) {
      if (!(option instanceof PipetteColorOption) && option.getColor().getColorValue() == color) {
        adapter.setSelectedItem(option);
        break;
      }
    }
    if (listView != null) {
      listView.setAdapter(adapter);
    }
  }

  @Override
  public void onDetached() {
    colorPipetteState.pipetteEnabled.set(false);
    colorPipetteState.setActive(false);
    if (adapter != null) {
      adapter.onItemClickListener = null;
    }
  }

  /**
   * A color takes effect at once, and a second tap on it opens the picker; the pipette becomes the
   * active layer of the preview and starts picking from the picture.
   */
  @Override
  public void onItemClick(OptionItem item) {
    if (item instanceof PipetteColorOption) {
      colorPipetteState.pipetteEnabled.set(true);
      colorPipetteState.setActive(true);
      if (colorPicker != null) {
        colorPicker.setVisibility(View.GONE);
      }
      setPipetteColor();
    } else if (item instanceof ColorOption) {
      colorPipetteState.pipetteEnabled.set(false);
      colorPipetteState.setActive(false);
      int color = ((ColorOption) item).getColor().getColorValue();
      if (colorPicker != null) {
        boolean tappedAgain = color == getColor();
        if (tappedAgain) {
          colorPicker.setSelectedColor(color);
        }
        colorPicker.setVisibility(tappedAgain ? View.VISIBLE : View.GONE);
      }
      setColor(color);
      saveLocalState();
    }
  }

  /**
   * The pipette picked a color: it becomes the chosen color and the pipette entry shows it.
   */
  public void setPipetteColor() {
    if (!colorPipetteState.pipetteEnabled.get()) {
      return;
    }
    int color = colorPipetteState.selectedColor;
    setColor(color);
    if (adapter != null) {
      for (ColorOption option : getColorList()) {
        if (option instanceof PipetteColorOption) {
          ((PipetteColorOption) option).pipetteColor.colorValue = color;
          adapter.markDirty(option);
        }
      }
    }
    saveLocalState();
  }
}
