package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.ui.widgets.VideoComposerView;
import app.editor.options.ColorOption;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;

/** Kind 0 forwards clicks to a ObviLixToolPanel, any other kind to a VideoComposerView. */
public final class ItemClickRouter implements SelectionListAdapter.OnItemClickListener {
  public final int kind;
  public final Object target;

  public ItemClickRouter(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public void onItemClick(OptionItem optionItem) {
    switch (this.kind) {
      case 0:
        // Kind 0 expects the target to be a ObviLixToolPanel and the item to be a ColorOption;
        // anything else throws ClassCastException.
        ObviLixToolPanel obviLixToolPanel = (ObviLixToolPanel) this.target;
        obviLixToolPanel.selectedColor = ((ColorOption) optionItem).getColor().getValue();
        return;

      default:
        // Every nonzero kind, negative values included, goes to the composer view.
        ((VideoComposerView) this.target).onItemClick(optionItem);
        return;
    }
  }
}
