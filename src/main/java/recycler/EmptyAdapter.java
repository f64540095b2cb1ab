package recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter without items: a list holds it while it has no real adapter, so that it keeps no
 * views of an old one.
 */
public final class EmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  @Override
  public int getItemCount() {
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // There is no item to bind.
  }
}
