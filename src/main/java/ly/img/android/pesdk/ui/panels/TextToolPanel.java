/*
 * Edits the text of a selected text layer, or creates a new text layer, and keeps the input field
 * above the on-screen keyboard. onAttached loads the selected layer's TextStickerConfig (or
 * pendingText) into the EditText and registers a global layout listener. onGlobalLayout then
 * resizes the content area, lifts the action bar into the visible area and sets the line count
 * from the font height. onBeforeDetach animates the panel out, removes the listener and hides the
 * keyboard, then commits. Non-empty text updates the existing model or builds a new layer from
 * UiStateText and UiConfigText defaults, while empty text removes the selected text layer.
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
import androidx.annotation.NonNull;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.license.AppContextHolder;
import app.sticker.Font;
import app.sticker.TextStickerConfig;
import geometry.RectUtils;
import app.editor.options.FontAsset;
import app.editor.options.IdentifiedItem;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.KProperty;
import app.transform.RectPool;
import app.settings.StateHandler;
import text.core.CharTypeFilter;
import text.core.TextLayout;
import app.list.ViewUtils;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateText;

/**
 * Add and Edit text widget
 */
public class TextToolPanel extends AbstractToolPanel implements
        ViewTreeObserver.OnGlobalLayoutListener, TextView.OnEditorActionListener {
    public View rootView;
    public EditText editText;
    public LayerListSettings layerSettings;

    /**
     * This flag is true if the currently edited text already exists.
     */
    public boolean isExistingText = false;

    /**
     * Set this with any text you want to be already in your textfield when the panel is on its
     * way onscreen.
     */
    public String pendingText = "";

    /**
     * This references the TextStickerConfig that either was selected when the panel was opened or
     * which is assigned to a new text after all state changes are in place.
     */
    public TextStickerConfig textModel;

    /**
     * Measures line height for onGlobalLayout. It is created in onAttached, so it is null until
     * the first attach.
     */
    public TextLayout textMetrics;

    public AssetConfig assetConfig;

    /**
     * Shows or hides the soft keyboard for editText using the InputMethodManager from the app
     * context. It does nothing until onAttached has set editText. Showing first requests focus,
     * because showSoftInput acts on the focused view.
     */
    public final void setKeyboardVisible(boolean visible) {
        if (editText == null) { return; }
        InputMethodManager inputMethodManager = (InputMethodManager) AppContextHolder.getContext().getSystemService
                (Context.INPUT_METHOD_SERVICE);
        if (visible) {
            editText.requestFocusFromTouch();
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Keep
    public TextToolPanel(@NonNull StateHandler stateHandler) {
        super(stateHandler);
        UiConfigText configText = stateHandler.getStateModel(UiConfigText.class);
        assetConfig = stateHandler.getStateModel(AssetConfig.class);
        layerSettings = stateHandler.getStateModel(LayerListSettings.class);
    }

    /**
     * The panel view given to onAttached. The layout listener lives on its view tree, and
     * onGlobalLayout returns early while it is null.
     */
    public View attachedView;

    public View contentView = null;
    /**
     * The action bar lies in the window root rather than the panel, so it is looked up through
     * getRootView().
     */
    public View actionBar = null;
    public View windowRootView = null;

    @Override
    final public void onAttached(@NonNull Context context, @NonNull View view) {
        super.onAttached(context, view);
        attachedView = view;
        windowRootView = view.getRootView();
        actionBar = windowRootView.findViewById(R.id.imglyActionBar);

        editText = (EditText) view.findViewById(R.id.textInputField);
        rootView = view.findViewById(R.id.rootView);
        contentView = view.findViewById(R.id.contentView);

        // Only a selected TextLayerSettings yields a model. Any other layer type, or no selection,
        // leaves textModel null, which marks a new text.
        AbsLayerSettings selectedImageWidget = layerSettings.selectedLayer;
        TextLayerSettings selectedTextWidget = (selectedImageWidget instanceof TextLayerSettings) ? (TextLayerSettings) selectedImageWidget : null;
        textModel = null;
        if (selectedTextWidget != null) {
            textModel = selectedTextWidget.getStickerConfig();
        }

        // Only the model of a selected text layer counts as existing; the panel is reused, so
        // without a selection a model from an earlier commit is dropped.
        isExistingText = textModel != null;
        // pendingText holds any text set before attaching, and it wins over the model. When it is
        // empty, the model's text is used, or "" for a new text.
        editText.setText(!pendingText.isEmpty() ? pendingText : (textModel != null ? textModel.text : ""));
        // Starts as a 5-line multi-line field; onGlobalLayout later replaces the line count. The
        // cursor is then placed after the loaded text.
        editText.setSingleLine(false);
        editText.setLines(5);
        editText.setSelection(editText.getText().length());

        // Replaces any existing filters with the single CharTypeFilter.
        editText.setFilters(new InputFilter[]{
                CharTypeFilter.INSTANCE
        });

        // Registers onGlobalLayout so the layout follows the keyboard from the first layout pass
        // on.
        updateLayoutListener(true);

        // Initialize the important parts of the TextLayout so we can use it to measure the capacity of the text field.
        textMetrics = new TextLayout();
        // The paint takes the EditText's typeface and size, so font metrics read later match the
        // field.
        Paint textPaint = textMetrics.paint;
        textPaint.setTypeface(editText.getTypeface());
        textPaint.setTextSize(editText.getTextSize());
    }

    /**
     * Removing the listener first means repeated enabling never registers it twice. Disabling also
     * resets the editText and actionBar translations to 0. Nothing happens before onAttached has
     * set attachedView.
     */
    public final void updateLayoutListener(boolean enabled){
        if(attachedView != null){
            attachedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if(enabled) {
                attachedView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }else{
                editText.setTranslationY(0);
                if(actionBar != null) {
                    actionBar.setTranslationY(0);
                }
            }
        }
    }

    @Override
    final public void onDetached() {
        // The pending text is cleared so that the next attach starts from the selected model.
        pendingText = "";

        // The action bar is looked up again from the attached view's current root before its
        // translation is reset to 0.
        windowRootView = attachedView != null ? attachedView.getRootView() : null;
        actionBar = windowRootView != null ? windowRootView.findViewById(R.id.imglyActionBar) : null;

        if (actionBar != null) {
            actionBar.setTranslationY(0);
        }
    }

    /**
     * Returns 300 ms on every path. A fast exit clears the layer selection and skips the commit.
     * Otherwise the trimmed text decides: non-empty text updates or creates a layer, and empty
     * text removes the selected text layer.
     */
    @Override
    final public int onBeforeDetach(@NonNull View animateOutView, boolean fastExit) {
        super.onBeforeDetach(animateOutView, fastExit);
        if (fastExit) {
            layerSettings.setSelectedLayer(null);
        }

        // Slides rootView down by its measured height over 300 ms; the end listener receives
        // animateOutView.
        if (rootView != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y,
                            rootView.getTranslationY(),
                            rootView.getMeasuredHeight())
            );
            animatorSet.addListener(new ly.img.android.pesdk.utils.AnimatorEndListener(animateOutView));
            animatorSet.setDuration(300);

            animatorSet.start();
        }
        // The listener is removed before the keyboard is hidden, so layout changes caused by its
        // closing no longer reach onGlobalLayout.
        updateLayoutListener(false);
        setKeyboardVisible(false);

        if (fastExit || editText == null) { return 300; }

        // For example, "  hi  " becomes "hi". Whitespace-only input becomes empty and goes to the
        // removal branch.
        String text = editText.getText().toString().trim();
        AbsLayerSettings selectedImageWidget = layerSettings.selectedLayer;
        TextLayerSettings selectedTextWidget = (selectedImageWidget instanceof TextLayerSettings) ? (TextLayerSettings) selectedImageWidget : null;

        if (!text.trim().isEmpty()) {
            //perform when a text is selected (for "edit text" operation)
            if (isExistingText && textModel != null) {
                // The existing config is changed in place, and notifyConfigChanged tells the
                // selected layer about the new text.
                textModel.text = text;
                if (selectedTextWidget != null) {
                    selectedTextWidget.notifyConfigChanged();
                }
            } else {
                // Any unset UiStateText field is filled from UiConfigText defaults and written
                // back, so later new texts reuse the same values.
                StateHandler stateHandler = getStateHandler();
                UiStateText textUi = stateHandler.getState(UiStateText.class);
                AssetConfig config = assetConfig;
                // Resolve the font id, falling back to the first configured font
                if (textUi.fontId == null) {
                    UiConfigText configText = stateHandler.getStateModel(UiConfigText.class);
                    ImglySettings.DelegateProperty fontSetting = configText.defaultFontIdValue;
                    KProperty<Object>[] properties = UiConfigText.PROPERTIES;
                    // The default font id is read through its delegated property, which takes the
                    // owner and a KProperty entry.
                    String fontId = (String) fontSetting.getValue(configText, properties[8]);
                    if (fontId == null) {
                        String firstFontId = null;
                        // With no default font id, the first entry of getFontList() is stored as
                        // the default. An empty list stores null and then throws, so at least one
                        // font or a default id is required.
                        IdentifiedItem firstFont = (FontAsset) CollectionsKt.firstOrNull(configText.getFontList());
                        if (firstFont != null) {
                            firstFontId = firstFont.identifier;
                        }
                        configText.defaultFontIdValue.setValue(configText, properties[8], firstFontId);
                        if (firstFontId == null) {
                            throw new RuntimeException("The UiConfigText.fontList is empty, please provide at minimum one item or set UiConfigText.setDefaultFont(String id)");
                        }
                        fontId = firstFontId;
                    }
                    textUi.fontId = fontId;
                }
                // The font asset is looked up in AssetConfig by the resolved id.
                Font paint = config.getAssetById(Font.class, textUi.fontId);
                if (textUi.textColor == null) {
                    textUi.textColor = stateHandler.getStateModel(UiConfigText.class).getDefaultTextColor();
                }
                int textColor = textUi.textColor;
                if (textUi.backgroundColor == null) {
                    textUi.backgroundColor = stateHandler.getStateModel(UiConfigText.class).getDefaultTextBackgroundColor();
                }
                int textBackgroundColor = textUi.backgroundColor;
                if (textUi.align == null) {
                    UiConfigText configText = stateHandler.getStateModel(UiConfigText.class);
                    textUi.align = (Paint.Align) configText.defaultTextAlignmentValue.getValue(configText, UiConfigText.PROPERTIES[9]);
                }
                Paint.Align textAlign = textUi.align;

                // The new config becomes textModel, so the panel holds the config of the text it
                // just created.
                textModel = new TextStickerConfig(
                        text,
                        textAlign,
                        paint,
                        textColor,
                        textBackgroundColor);

                TextLayerSettings textLayer = stateHandler.createSettingsModel(TextLayerSettings.class, textModel);
                CanvasSettings canvasSettings = stateHandler.getState(CanvasSettings.class);

                // With auto-select on, the new layer goes to selectLayer. Otherwise it is added
                // with addLayer, and saveEndState is called.
                if (canvasSettings.isAutoSelectSprites()) {
                    layerSettings.selectLayer(textLayer);
                } else {
                    layerSettings.addLayer(textLayer);
                    saveEndState();
                }
            }
        } else {
            // Empty text removes the selected text layer; with no text layer selected, nothing is
            // created.
            if (selectedTextWidget != null) {
                layerSettings.removeLayer(selectedTextWidget);
            }
        }
        return 300;
    }

    @NonNull
    @Override
    final public Animator createShowAnimator(@NonNull View animateInView) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(rootView, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, rootView.getHeight(), 0f)
        );
        animatorSet.addListener(new ly.img.android.pesdk.utils.AnimatorEndListener(rootView));
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            // Set by onAnimationCancel, which runs before onAnimationEnd, so a cancelled show
            // hides the keyboard instead of showing it.
            public boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setKeyboardVisible(!cancelled);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    @Override
    final public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        getStateHandler().getState(UiStateMenu.class).closeTool(false);
        return true;
    }

    @NonNull
    @Override
    final public Animator createExitAnimator(@NonNull View animateOutView) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(animateOutView, View.ALPHA, 1.0f, 0f),
                ObjectAnimator.ofFloat(animateOutView, View.TRANSLATION_Y, 0f, animateOutView.getHeight())
        );
        animatorSet.addListener(new ly.img.android.pesdk.utils.AnimatorEndListener(animateOutView));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @Override
    final public int getLayoutResource() {
        return R.layout.imgly_panel_tool_text;
    }

    @NonNull
    @Override
    final public Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{
                LayerListSettings.class
        };
    }

    @Override
    final public void onGlobalLayout() {
        View attachedView = this.attachedView;
        if(attachedView == null){
            return;
        }
        Rect visibleRect = ViewUtils.getVisibleArea(attachedView.getRootView());
        int[] loc = new int[2];
        attachedView.getLocationOnScreen(loc);
        if(loc[1] < visibleRect.top){
            loc[1] += visibleRect.top;
        }

        // The rect from getVisibleArea comes from RectPool, so every return path hands it back.
        if(editText == null || actionBar == null || contentView == null){
            RectPool.recycle(visibleRect);
            return;
        }

        /**
         * +------------------------------+
         * | Content View                 |
         * |                              |
         * |                              |
         * +------------------+           |
         * |     Action bar   |           |
         * +------------------+-----------+
         */
        contentView.getLayoutParams().height = (int) (-actionBar.getHeight() + visibleRect.height());
        contentView.invalidate();

        {
            // move ActionBar
            //
            float startLeft = ViewUtils.getScreenY(actionBar);
            float endRight = startLeft + actionBar.getHeight();

            // The overlap is how far the bar's bottom passes the visible bottom. A positive
            // overlap lifts the bar by that amount; a negative one is clamped to 0. For example, a
            // bar from 1800 to 1950 with a visible bottom of 1100 gives an overlap of 850 and a
            // translation of -850.
            float currentOverlap = endRight - visibleRect.bottom;

            actionBar.setTranslationY(Math.min(0, -currentOverlap));
            // The bar's shifted top and bottom are passed to cutVerticalRange on visibleRect, and
            // the line count below uses that rect.
            RectUtils.cutVerticalRange(visibleRect, startLeft+actionBar.getTranslationY(), endRight+actionBar.getTranslationY());

            float offsetY = ViewUtils.getScreenY(contentView);
            // When the bar's original top lies above the visible centre, the content is pushed
            // down below the bar's original bottom, never up.
            if(startLeft < visibleRect.centerY()) {
                contentView.setTranslationY(Math.max(0, endRight - offsetY));
            }
        }

        {
            //Ensure max lines
            //
            float height = visibleRect.height()-actionBar.getHeight();
            Paint.FontMetrics metrics = textMetrics.getFontMetrics();
            int maxLines = (int)(height / (metrics.bottom-metrics.ascent));
            maxLines = Math.max(1, maxLines);

            // Min and max are set equal so the field is exactly maxLines tall. Nothing is set when
            // the count is unchanged.
            if(maxLines != editText.getMaxLines()) {
                editText.setMinLines(maxLines);
                editText.setMaxLines(maxLines);
            }
        }

        RectPool.recycle(visibleRect);
    }
}
