/*
 * Lets the user type the text of an ObviLix layer and pick its color, then turns that into a new
 * or updated layer when the panel closes. onAttached finds the views, fills the input field from
 * the selected ObviLix layer or from pendingText, resolves a starting color, builds the color list
 * and starts listening for global layouts. onGlobalLayout then resizes and shifts the content,
 * action bar and color list so they fit the visible area left by the keyboard. createShowAnimator
 * opens the keyboard once its slide-in ends. onBeforeDetach applies the text and color to a new or
 * existing layer, or removes the existing layer when the text is blank, and clears textInputField
 * so onDetached keeps no pending text.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.Iterator;

import kotlin.reflect.KProperty;

import app.license.AppContextHolder;
import app.settings.StateHandler;
import app.obvilix.BaseObviLix;
import app.editor.options.ColorOption;
import app.editor.options.PipetteColorOption;
import app.editor.options.ObviLixOption;
import app.list.ViewUtils;
import geometry.RectUtils;
import app.transform.RectPool;
import text.core.CharTypeFilter;
import text.core.TextLayout;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ObviLixLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.ui.model.state.UiConfigObviLix;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateObviLix;
import ly.img.android.pesdk.utils.AnimatorEndListener;

/**
 * <p>This tool is used to edit text.</p>
 * <p>For text creation and editing you also have to provide a {@link UiConfigObviLix} to your state handler.</p>
 * <p>This panel will also adjust its layout if the android keyboard gets shown or hidden.</p>
 */
public class ObviLixToolPanel extends AbstractToolPanel implements ViewTreeObserver.OnGlobalLayoutListener,
    TextView.OnEditorActionListener {
  /**
   * Set in onAttached and set to null at the end of onBeforeDetach; setKeyboardVisible and
   * onDetached check it for null.
   */
  public EditText textInputField;
  public View actionBarView = null;
  public View contentView = null;


  /**
   * Color value chosen in the list. On detach it is written to UiStateObviLix.color, so the next
   * new layer starts with it.
   */
  public int selectedColor = 0;

  /**
   * Only its paint's font metrics are used, to turn the free height into a line count in
   * onGlobalLayout.
   */
  public TextLayout fontMeasurer;
  /**
   * Text saved by onDetached. When not empty it is shown instead of the layer's text at the next
   * onAttached.
   */
  public String pendingText = "";
  /**
   * Layer being edited, or null when a new layer is to be created on confirm.
   */
  public ObviLixLayerSettings obviLixLayerSettings;
  public RecyclerView colorList;

  public SelectionListAdapter colorAdapter;
  /**
   * Inner view with id rootView, which the show and detach animations move. It is not the view
   * passed to onAttached.
   */
  public View rootView;
  /**
   * View passed to onAttached. Its view tree observer delivers onGlobalLayout.
   */
  public View attachedView;
  public LayerListSettings layerListSettings;
  public UiConfigObviLix designConfig;

  /**
   * The {@code @Keep} annotation keeps this constructor from being removed by proguard.
   */
  @Keep
  public ObviLixToolPanel(StateHandler stateHandler) {
    super(stateHandler);

    // designConfig supplies the color entries for the color list adapter.
    designConfig = stateHandler.getStateModel(UiConfigObviLix.class);

    layerListSettings = stateHandler.getSettingsModel(LayerListSettings.class);
  }

  @Override
  public final Animator createExitAnimator(final View toolPanelView) {
    // Fades the panel out and slides it down by its own height, over 300 ms.
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(toolPanelView, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(toolPanelView, "translationY", 0f, toolPanelView.getHeight())
    );
    animatorSet.addListener(new AnimatorEndListener(toolPanelView));

    animatorSet.setDuration(300);
    return animatorSet;
  }

  @Override
  public final Animator createShowAnimator(View toolPanelView) {
    // Animates the inner rootView rather than the toolPanelView argument, sliding it up from its
    // own height.
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(rootView, "translationY", rootView.getHeight(), 0f)
    );
    animatorSet.addListener(new AnimatorEndListener(rootView));

    animatorSet.setDuration(300);
    // The keyboard is shown only after the slide-in finishes. Android still calls onAnimationEnd
    // after a cancel, so the cancel flag makes that call hide the keyboard instead.
    animatorSet.addListener(new Animator.AnimatorListener() {
      public boolean cancel = false;

      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        setKeyboardVisible(!cancel);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        cancel = true;
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    return animatorSet;
  }

  @Override
  public final int getLayoutResource() {
    return R.layout.imgly_panel_tool_text_design;
  }

  //region onEditorAction
  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Every editor action, such as the keyboard's done key, closes the tool. Returning true marks
    // the action as handled.
    getStateHandler().getStateModel(UiStateMenu.class).closeTool(false);
    return true;
  }
  //endregion


  @Override
  public final void onGlobalLayout() {
    if (attachedView != null) {
      // Visible window area, recycled into RectPool at the end of this method, so it must not be
      // kept beyond it.
      final Rect backuped = ViewUtils.getVisibleArea(attachedView.getRootView());

      int[] attachedViewPosition = new int[2];
      attachedView.getLocationOnScreen(attachedViewPosition);

      // If full screen in keyboard mode
      //noinspection ConstantConditions
      if (attachedViewPosition[1] < backuped.top) {
        attachedViewPosition[1] += backuped.top;
      }

      if (textInputField != null && actionBarView != null) {
        //noinspection ConstantConditions
        if (contentView != null) {
          // Content gets the visible height minus the action bar. For example, 1200 visible and a
          // 150 bar give 1050.
          contentView.getLayoutParams().height = backuped.height() - actionBarView.getHeight();
          contentView.invalidate();

          float actionBarTop = ViewUtils.getScreenY(actionBarView);
          float actionBarBottom = actionBarTop + actionBarView.getHeight();

          // Lifts the bar by however far its bottom reaches below the visible bottom. A bottom at
          // 1400 against 1200 gives -200; otherwise 0. The bar's shifted span is then cut from
          // backuped, so later steps measure the remaining space.
          actionBarView.setTranslationY(-Math.max(0, actionBarBottom - backuped.bottom));
          RectUtils.cutVerticalRange(backuped, actionBarTop + actionBarView.getTranslationY(),
              actionBarBottom + actionBarView.getTranslationY());


          float colorListTop = ViewUtils.getScreenY(colorList);
          float colorListBottom = colorListTop + colorList.getHeight();
          // Same lift-and-cut as for the action bar, applied to the color list.
          colorList.setTranslationY(-Math.max(0, colorListBottom - backuped.bottom));
          RectUtils.cutVerticalRange(backuped, colorListTop + colorList.getTranslationY(),
              colorListBottom + colorList.getTranslationY());


          float contentTop = ViewUtils.getScreenY(contentView);


          //noinspection ConstantConditions
          if (actionBarTop < backuped.centerY())
            contentView.setTranslationY(Math.max(0, actionBarBottom - contentTop));


          // Uses backuped after the cuts above, so it is the space the text can really use.
          float maxHeight = backuped.height() - actionBarView.getHeight();

          Paint.FontMetrics fontMetrics = fontMeasurer.getFontMetrics();

          // Line height is bottom minus ascent, and ascent is negative. With ascent -35 and bottom
          // 10 the line is 45, so 900 px gives 20 lines. The count never drops below 1.
          int availableLines = (int) (maxHeight / (fontMetrics.bottom - fontMetrics.ascent));
          availableLines = Math.max(1, availableLines);


          // Setting lines requests a new layout, which calls onGlobalLayout again. Changing them
          // only on a difference stops that from repeating.
          if (availableLines != textInputField.getMaxLines()) {
            textInputField.setMinLines(availableLines);
            textInputField.setMaxLines(availableLines);
          }
        }
      }

      RectPool.recycle(backuped);
    }
  }

  @Override
  public final void onAttached(Context context, final View rootView) {
    super.onAttached(context, rootView);
    this.attachedView = rootView;

    // The action bar is looked up from the window root, because it lies outside this panel's view;
    // the other views are found inside the panel.
    actionBarView = rootView.getRootView().findViewById(R.id.imglyActionBar);
    textInputField = rootView.findViewById(R.id.textInputField);
    this.rootView = rootView.findViewById(R.id.rootView);
    colorList = rootView.findViewById(R.id.rv_text_colors);
    contentView = rootView.findViewById(R.id.contentView);

    textInputField.setSingleLine(false);
    // Five lines is only the start value. onGlobalLayout replaces it with the line count that
    // fits.
    textInputField.setLines(5);
    textInputField.setFilters(new InputFilter[]{CharTypeFilter.INSTANCE});

    final String text;
    AbsLayerSettings selectedLayer = layerListSettings.selectedLayer;
    // Editing an existing ObviLix layer takes its color and text. Otherwise a new layer is
    // prepared with empty text and a remembered or default color.
    if (selectedLayer instanceof ObviLixLayerSettings) {
      obviLixLayerSettings = (ObviLixLayerSettings) selectedLayer;
      selectedColor = obviLixLayerSettings.getColor();
      text = obviLixLayerSettings.getText();
    } else {
      obviLixLayerSettings = null;
      UiStateObviLix stateHandler = getStateHandler().getStateModel(UiStateObviLix.class);

      // A null color means no color was chosen yet. It comes from the config default
      // (PROPERTIES[3]) or, failing that, from the color list, and the result is stored back as
      // that default.
      if (stateHandler.color == null) {
        UiConfigObviLix config = stateHandler.getConfig();
        Integer defaultColor = (Integer) config.defaultTextColorValue.getValue(config, UiConfigObviLix.PROPERTIES[3]);
        int color;
        if (defaultColor == null) {
          if (config.getColorListValue2().size() <= 0) {
            throw new RuntimeException("The UiConfigObviLix.textColorList is empty, please provide at minimum one item or set UiConfigObviLix.setDefaultTextColor(int color)");
          }
          // Use the first entry that is not a pipette
          ColorOption colorOption = null;
          // Stops at the first entry that is not a PipetteColorOption. If every entry is a
          // pipette, the last one is used.
          Iterator<ColorOption> iterator = config.getColorListValue2().iterator();
          while (iterator.hasNext()) {
            colorOption = iterator.next();
            if (!(colorOption instanceof PipetteColorOption)) {
              break;
            }
          }
          color = colorOption.getColor().getColorValue();
          Integer boxedColor = color;
          config.defaultTextColorValue.setValue(config, UiConfigObviLix.PROPERTIES[3], boxedColor);
        } else {
          color = defaultColor;
        }
        stateHandler.color = color;
      }
      selectedColor = stateHandler.color;
      text = "";
    }
    // Saved pending text wins over the layer text. The cursor is then placed at the end.
    textInputField.setText(!pendingText.isEmpty() ? pendingText : text);
    textInputField.setSelection(textInputField.getText().length());

    setLayoutListening(true);

    // The paint takes the field's typeface and size, so measured line heights match the field.
    fontMeasurer = new TextLayout();
    Paint fontMeasurerPaint = fontMeasurer.paint;
    fontMeasurerPaint.setTypeface(textInputField.getTypeface());
    fontMeasurerPaint.setTextSize(textInputField.getTextSize());

    colorAdapter = new SelectionListAdapter();
    colorAdapter.setItems(designConfig.getColorListValue2());
    // Selects and scrolls to the first entry whose color equals selectedColor. If none matches,
    // nothing is selected.
    for (ColorOption colorOption : designConfig.getColorListValue2()) {
      if (colorOption.getColor().getColorValue() == selectedColor) {
        colorAdapter.setSelectedItem(colorOption);
        colorList.scrollToPosition(colorAdapter.indexOfItem(colorOption));
        break;
      }
    }
    colorList.setAdapter(colorAdapter);
    // A click only updates selectedColor. The layer itself is changed in onBeforeDetach.
    colorAdapter.onItemClickListener = new SelectionListAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(OptionItem item) {
        if (item instanceof ColorOption) {
          ObviLixToolPanel.this.selectedColor =
              ((ColorOption) item).getColor().getColorValue();
        }
      }
    };
  }

  /**
   * The listener is always removed first, so repeated calls with true never register it twice.
   * Stopping also resets the field and bar offsets.
   */
  public final void setLayoutListening(boolean listen) {
    if (attachedView != null) {
      attachedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      if (listen) {
        attachedView.getViewTreeObserver().addOnGlobalLayoutListener(this);
      } else {
        textInputField.setTranslationY(0);
        if (actionBarView != null) {
          actionBarView.setTranslationY(0);
        }
      }
    }
  }

  @Override
  public final int onBeforeDetach(final View rootView, final boolean backButtonPressed) {
    super.onBeforeDetach(rootView, backButtonPressed);

    if (backButtonPressed) {
      // Back deselects the layer, and the commit step below is skipped.
      layerListSettings.setSelectedLayer(null);
    }

    if (this.rootView != null) {
      // Slides the inner view down from its current offset by its measured height, over 300 ms.
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(
          ObjectAnimator.ofFloat(this.rootView, "translationY", this.rootView.getTranslationY(),
              this.rootView.getMeasuredHeight())
      );
      animatorSet.addListener(new AnimatorEndListener(rootView));
      animatorSet.setDuration(300);
      animatorSet.start();
    }

    // Runs before textInputField is cleared, since both calls use the field.
    setLayoutListening(false);
    setKeyboardVisible(false);

    // Remembers the color, so the next new layer starts with it.
    getStateHandler().getStateModel(UiStateObviLix.class).color = selectedColor;

    if (!backButtonPressed) {

      if (textInputField != null) {
        // Text that is blank after trimming counts as empty. An existing layer is then passed to removeLayer
        // and no new layer is made.
        String text = textInputField.getText().toString().trim();
        int color = selectedColor;

        if (!text.trim().isEmpty()) {
          if (obviLixLayerSettings == null) {
            StateHandler stateHandler = getStateHandler();
            UiStateObviLix uiStateObviLix = stateHandler.getStateModel(UiStateObviLix.class);
            AssetConfig assetConfig = stateHandler.getStateModel(AssetConfig.class);
            // The layout id resolves like the color: state, then config default (PROPERTIES[4]),
            // then the first obviLixList entry, which is saved as the default.
            if (uiStateObviLix.layoutId == null) {
              UiConfigObviLix config = uiStateObviLix.getConfig();
              ImglySettings.DelegateProperty layoutIdValue = config.defaultLayoutIdValue;
              KProperty<Object>[] delegatedProperties = UiConfigObviLix.PROPERTIES;
              String layoutId = (String) layoutIdValue.getValue(config, delegatedProperties[4]);
              if (layoutId == null) {
                if (config.getObviLixList().size() <= 0) {
                  throw new RuntimeException("The UiConfigObviLix.obviLixList is empty, please provide at minimum one item or set UiConfigObviLix.setDefaultLayoutId((String id)");
                }
                Object firstDesign = config.getObviLixList().get(0);
                layoutId = ((ObviLixOption) firstDesign).getIdentifier();
                config.defaultLayoutIdValue.setValue(config, delegatedProperties[4], layoutId);
              }
              uiStateObviLix.layoutId = layoutId;
            }
            // The new layer is built from the asset whose id is uiStateObviLix.layoutId.
            ObviLixLayerSettings settings = (ObviLixLayerSettings) stateHandler.createSettingsModel(
                ObviLixLayerSettings.class,
                new Object[]{assetConfig.getAssetById(BaseObviLix.class, uiStateObviLix.layoutId)});
            settings.setText(text);
            settings.setColor(color);

            // With auto-select of sprites on, the layer goes through selectLayer. Otherwise it is
            // added and saveEndState is called.
            if (stateHandler.getStateModel(CanvasSettings.class).isAutoSelectSprites()) {
              layerListSettings.selectLayer(settings);
            } else {
              layerListSettings.addLayer(settings);
              saveEndState();
            }
          } else {
            obviLixLayerSettings.setText(text);
            obviLixLayerSettings.setColor(color);
            // The edited layer is selected again after its text and color change.
            layerListSettings.setSelectedLayer(obviLixLayerSettings);
          }
        } else {
          if (obviLixLayerSettings != null) {
            layerListSettings.removeLayer(obviLixLayerSettings);
          }
        }
      }
    }
    // The text has been confirmed or discarded, so onDetached must not keep it for the next attach.
    textInputField = null;
    // Matches the 300 ms slide-out started above.
    return 300;
  }

  //region KeyBoard show hide
  @Override
  public final void onDetached() {
    EditText input = textInputField;
    // The current text is saved so the next attach shows it again, unless it was already
    // confirmed or discarded.
    pendingText = input == null ? "" : input.getText().toString();
    // The action bar is found again from the window root, because the field cleared in
    // onBeforeDetach may be all that is left.
    View rootView = this.attachedView;
    rootView = rootView == null ? null : rootView.getRootView();
    View actionBarView = rootView == null ? null : rootView.findViewById(R.id.imglyActionBar);
    if (actionBarView != null) {
      actionBarView.setTranslationY(0);
    }
  }

  /**
   * Show or hide keyboard go by param {@code visible}.
   *
   * @param visible if true keyboard will be show.
   */
  public final void setKeyboardVisible(boolean visible) {
    // Does nothing once textInputField is null, as it is after onBeforeDetach. The input method
    // manager comes from the application context.
    if (textInputField != null) {
      InputMethodManager imm =
          (InputMethodManager) AppContextHolder.getAppContext().getSystemService(
              Context.INPUT_METHOD_SERVICE);

      if (visible) {
        // Focuses the field first, so showSoftInput targets a focused view.
        textInputField.requestFocusFromTouch();
        imm.showSoftInput(textInputField, InputMethodManager.SHOW_IMPLICIT);
      } else {
        imm.hideSoftInputFromWindow(textInputField.getWindowToken(), 0);
      }
    }
  }
  //endregion
}
