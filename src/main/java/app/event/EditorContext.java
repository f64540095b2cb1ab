package app.event;

import android.view.LayoutInflater;

import ly.img.android.pesdk.backend.model.state.AssetConfig;

import app.settings.StateHandlerProvider;

/**
 * Context that forwards the editor's {@link LayoutInflater} and state holders to all elements.
 *
 * The implementation of this interface will always return the inflater and state holders
 * of its parent editor.
 */
public interface EditorContext extends StateHandlerProvider {

    /**
     * @return the {@link BaseEditorActivity.EditorContextWrapper} of the editor
     */
    public BaseEditorActivity.EditorContextWrapper getContextWrapper();

    /**
     * Both the activity and its context wrapper read this from the state handler.
     */
    AssetConfig getAssetConfig();

    /**
     * In BaseEditorActivity, a theme ID of 0 returns the base inflater.
     */
    LayoutInflater getInflater(int themeID);

    LayoutInflater getBaseInflater();

    BaseEditorActivity getActivity();
}
