/*
 * Shows a flat list of option items in a RecyclerView, in which each expanded folder is followed
 * by its children, and binds each row through a SelectionViewHolder. That holder picks a layout
 * per item and caches one reflectively created BaseViewHolder per holder class and layout.
 * ItemDataList rebuilds the visible list lazily whenever its dirty flag is set; its
 * ItemDataListener turns source positions into visible positions and calls the adapter's callback
 * methods, which post the notify calls to the main thread. After a full bind, AsyncDataBinder
 * computes each item's async data on a low-priority thread and binds it on the main looper. A
 * version counter bumped by setItems makes it drop results computed for an earlier list.
 */
package ui.recycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.event.EditorContext;

import app.settings.StateHandler;

import app.editor.options.BaseItem;
import app.editor.options.FolderItem;
import app.editor.options.IdentifiedItem;
import app.editor.options.RatioSpaceItem;

import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.DataSourceListInterface;

/*
 * Holds OptionItem entries that are displayed in a HorizontalListView or RecyclerView and
 * creates additional item data on a background thread (see BaseViewHolder#createAsyncData).
 */
public final class SelectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements ly.img.android.pesdk.utils.DataSourceArrayList.Callback {


  /**
   * One binder per adapter; its holder maps are cleared when the adapter leaves the RecyclerView.
   */
  private final AsyncDataBinder asyncBinder;
  private final ItemDataList itemList;
  /**
   * Called by selectItem for every selected or clicked item, folders included, after any folder
   * toggle.
   */
  public OnItemClickListener onItemClickListener;
  /**
   * Set on attach; until then fillRatioSpace returns at once and no size check can run.
   */
  private RecyclerView recyclerView;
  /**
   * The selected item; selectedIndex is its visible position, or -1 when it is null or not in the
   * visible list.
   */
  private OptionItem currentItem;
  /**
   * Chooses height over width in the size check and in fillRatioSpace, and is passed to each
   * BaseViewHolder when it is created.
   */
  public boolean isVertical;
  /**
   * While true, the first attach at which every item has a child view schedules fillRatioSpace
   * once and clears the flag.
   */
  public boolean needsSizeCheck;
  /**
   * Counter that gives each created SelectionViewHolder its own id; the id keys viewHolders and is
   * stored in the binder's keyMap.
   */
  private int nextViewType;
  /**
   * Weak references let holders the RecyclerView drops be collected; handleMessage removes entries
   * whose holder is gone.
   */
  private SparseArray<WeakReference<SelectionViewHolder>> viewHolders;

  @SuppressWarnings("unchecked")
  public SelectionListAdapter() {
    super();

    asyncBinder = new AsyncDataBinder(this);
    itemList = new ItemDataList();
    isVertical = false;

    // Ids are incremented before use, so the first holder gets MIN_VALUE + 2. No id ever equals
    // Integer.MIN_VALUE, the fallback handleMessage uses for unknown keys.
    nextViewType = Integer.MIN_VALUE + 1;

    viewHolders = new SparseArray<>(40);

    needsSizeCheck = true;
  }

  @Override
  public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
    // Runs only on full data-set changes, not on item or range notifications, and resets every
    // ratio space item to 1/1 with no base size.
    RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {

      @Override
      public void onChanged() {
        for (int i = 0; i < itemList.size(); i++) {
          BaseItem item = itemList.getVisibleItem(i);
          if (item instanceof RatioSpaceItem) {
            RatioSpaceItem ratioSpaceItem = (RatioSpaceItem) item;
            ratioSpaceItem.numerator = 1;
            ratioSpaceItem.denominator = 1;
            ratioSpaceItem.baseSize = 0;
          }
        }
      }
    };

    this.registerAdapterDataObserver(observer);

    this.recyclerView = recyclerView;
    // A size check is needed only for non-grid layouts whose size along the list axis is
    // MATCH_PARENT (-1). For example, a horizontal list with width -1 and a linear layout manager
    // gives true; WRAP_CONTENT (-2) gives false.
    needsSizeCheck = !(recyclerView.getLayoutManager() instanceof GridLayoutManager)
        && -1 == (isVertical ? this.recyclerView.getLayoutParams().height
                             : this.recyclerView.getLayoutParams().width);
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    // Each still-reachable container detaches every BaseViewHolder it has created, not only its
    // current one, so managed holders unregister from their StateHandler.
    for (int i = 0; i < viewHolders.size(); i++) {
      WeakReference<SelectionViewHolder> viewHolderWeakReference = viewHolders.get(viewHolders.keyAt(i));
      SelectionViewHolder holder = viewHolderWeakReference != null ? viewHolderWeakReference.get() : null;
      if (holder != null) {
        for (BaseViewHolder viewHolder : holder.viewsByKey.values()) {
          viewHolder.onDetached();
        }
      }
    }
    // With these maps empty, results still in flight find no key in keyMap, fall back to
    // MIN_VALUE, find no holder and bind nothing.
    viewHolders.clear();
    asyncBinder.holderRefs.clear();
    asyncBinder.keyMap.clear();
    // After a reattach, ids restart at MIN_VALUE + 1.
    nextViewType = Integer.MIN_VALUE;
  }

  @Override
  public void onViewAttachedToWindow(final RecyclerView.ViewHolder viewHolderToAttach) {
    SelectionViewHolder holder = (SelectionViewHolder) viewHolderToAttach;
    // Equal counts mean every item is laid out. Posting defers the split until the current layout
    // pass has given the children their sizes. Example: with 5 items, the fifth attach schedules
    // it once.
    if (needsSizeCheck && recyclerView != null && recyclerView.getChildCount() == getItemCount()) {
      needsSizeCheck = false;
      recyclerView.post(this::fillRatioSpace);
    }
    // Attaches every cached BaseViewHolder of this container; onAttached does nothing for holders
    // that are already attached.
    for (BaseViewHolder viewHolder : holder.viewsByKey.values()) {
      viewHolder.onAttached();
    }
  }

  /**
   * Shares the room the items leave free along the list among its ratio space items; each is
   * updated alone, as a full refresh would reset them.
   */
  public void fillRatioSpace() {
    if (recyclerView == null) return;
    // Free room is the inner size minus every child's size. Example: width 1000 with padding 20 on
    // each side gives 960; three children of 200 leave 360. With two ratio space items, each gets
    // baseSize 360 and denominator 2.
    int free = isVertical ? recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom()
                          : recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View child = recyclerView.getChildAt(i);
      free -= isVertical ? child.getHeight() : child.getWidth();
    }
    int count = 0;
    for (int i = 0; i < itemList.size(); i++) {
      if (itemList.getVisibleItem(i) instanceof RatioSpaceItem) count++;
    }
    // When the children already fill or overflow the list (free <= 0), no ratio space item
    // changes.
    for (int i = 0; free > 0 && i < itemList.size(); i++) {
      BaseItem item = itemList.getVisibleItem(i);
      if (item instanceof RatioSpaceItem) {
        RatioSpaceItem ratioSpaceItem = (RatioSpaceItem) item;
        ratioSpaceItem.baseSize = free;
        ratioSpaceItem.denominator = count;
        notifyItemChanged(i);
      }
    }
  }

  @SuppressWarnings("unchecked")
  public void resetAndNotify() {
    // For every list change reset the space view item
    for (int i = 0; i < itemList.size(); i++) {
      BaseItem item = itemList.getVisibleItem(i);
      if (item instanceof RatioSpaceItem) {
        RatioSpaceItem ratioSpaceItem = (RatioSpaceItem) item;
        ratioSpaceItem.numerator = 1;
        ratioSpaceItem.denominator = 1;
        ratioSpaceItem.baseSize = 0;
      }
    }
    // Rebinds every row; the observer registered on attach runs too.
    notifyDataSetChanged();
  }

  /***
   * @param item call onItemClick callback with this item
   */
  public void selectItem(OptionItem item) {
   /* Collapse or expand if is a folder. */
    if (item instanceof FolderItem) {
      // Collapsing posts a range removal and expanding posts a range insertion; expandFolder also
      // collapses any other expanded folder first.
      FolderItem folderItem = (FolderItem) item;
      if (folderItem.isExpended()) {
        itemList.collapseFolder(folderItem);
      } else {
        itemList.expandFolder(folderItem);
      }
      // The dirty flag makes bindItem rebind the folder row, although the holder already shows
      // that item; its position is looked up in the rebuilt visible list.
      markDirty(folderItem);
    }


    if (onItemClickListener != null) {
      onItemClickListener.onItemClick(item);
    }
  }

  /**
   * bindItem skips bindData for an item equal to the holder's current one, so this flag forces a
   * rebind at the item's visible position.
   */
  public void markDirty(OptionItem item) {
    if (itemList == null) {
      return;
    }
    item.setDirtyFlag(true);
    int position = itemList.indexOfVisibleItem(item);
    notifyItemChanged(position);
  }

  @SuppressWarnings("unchecked")
  public void bindItem(SelectionViewHolder holder, int position, List<Object> payloads) {
    // Only setSelectedItem passes payloads; such calls update the selection state and do no
    // rebind.
    if (payloads != null && payloads.size() > 0) {

      holder.updateSelected(selectedIndex() == position);
      return;

    }

    OptionItem item = getItemAt(position);

    if (item == null) {
      return;
    }

    String layoutIdKey = "FLAVOR_OPTION_LIST";
    int index = position;

    // Finds out whether the row is a child of an expanded folder. index shrinks as folders are
    // skipped, which also ends the scan early. Example: visible [A, F, c1, c2, B] with F expanded
    // holding 2 children. Position 4: at i=1, 2 < 3, so index becomes 2 and the loop stops with
    // the default key. Position 2: at i=1, 2 < 1 fails, so it gets the subitem key.
    for (int i = 0; i < index; i++) {
      BaseItem currentItem = itemList.getVisibleItem(i);

      if (!(currentItem instanceof FolderItem)) {
        continue;
      }

      FolderItem folderItem = (FolderItem) currentItem;
      if (!folderItem.isExpended()) {
        continue;
      }

      int folderSize = folderItem.getSize();

      // The row lies past this folder's children, so they are skipped by taking their count off
      // the distance.
      if (folderSize < index - i) {
        index -= folderSize;
        continue;
      }

      index--;
      layoutIdKey = "FLAVOR_OPTION_LIST_FOLDER_SUBITEM";
    }

    boolean isSelected = selectedIndex() == position;
    // Must be set before getViewHolder, which reads the key to pick the item's layout.
    holder.setLayoutKey(layoutIdKey);
    // Create a holder class and call bind
    BaseViewHolder viewHolder = holder.getViewHolder(item);
    // Called on every bind; the isAttached guard keeps it to one attach per transition.
    viewHolder.onAttached();
    // Decides whether onTouch lets the touch through for this row.
    holder.isSelectable = viewHolder.receiveTouches;
    // Prevent binding if holder holds the same option item
    if (!item.equals(holder.item) || item.isDirty()) {
      item.setDirtyFlag(false);
      holder.item = item;

      viewHolder.bindData(item);
      item.onBind(viewHolder.itemView);
      // Queues the holder's single shared weak reference, so repeated binds reuse one key in
      // AsyncDataBinder.
      asyncBinder.queue(holder.selfRef);
    }
    holder.updateSelected(isSelected);

  }


  @SuppressWarnings("unchecked")
  public void setItems(final List<? extends OptionItem> itemList) {
    // Drops queued async work and bumps the version, so data still being computed for the old list
    // is discarded by the worker and by handleMessage.
    asyncBinder.pendingKeys.clear();
    asyncBinder.version.incrementAndGet();

    // Passing the same list instance again changes nothing, not even the dirty flag.
    if (this.itemList.items != itemList) {
      this.itemList.showFolders = true;
      this.itemList.setItems(itemList);
      resetAndNotify();
    }
  }

  public void setSelectedItem(OptionItem selection) {
    if (itemList == null) {
      return;
    }
    // Two payload notifications, first for the old selected row and then for the new one, redraw
    // only the selection state.
    notifyItemChanged(selectedIndex(), new Object());
    currentItem = selection;
    notifyItemChanged(selectedIndex(), new Object());
  }

  /**
   * Receives a visible position already converted by ItemDataListener and posts the insert
   * notification to the main thread.
   */
  @Override
  public void K(final List list, final int position) {
    ThreadUtils.runOnMainThread(new NotifyItemInsertedTask(this, position));
  }

  /**
   * Posts nothing; ItemDataListener.j only records the positions that its later w call notifies.
   */
  @Override
  public void j(List list, int position) {
  }

  /**
   * Posts nothing; the range recorded in ItemDataListener.L is notified later by x.
   */
  @Override
  public void L(List list, final int from, final int to) {
  }

  /**
   * Clears the selection at once, then does a full reset and refresh on the main thread.
   */
  @Override
  public void q(List list) {
    currentItem = null;
    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
      @Override
      public void run() {
        resetAndNotify();
      }
    });
  }

  /**
   * Turns the end-exclusive range into a start and count. Example: from 3 to 5 inserts 2 rows at
   * 3; expandFolder passes pos + 1 and pos + 1 + size.
   */
  @Override
  public void M(List list, final int from, final int to) {
    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
      @Override
      public void run() {
        notifyItemRangeInserted(from, to - from);
      }
    });
  }

  @Override
  public int getItemCount() {
    // Each call may rebuild the visible list when it is dirty.
    return itemList == null ? 0 : itemList.size();
  }

  /**
   * Returns null for positions at or past the end.
   */
  public OptionItem getItemAt(int position) {
    return itemList != null && itemList.size() > position ?
           itemList.getVisibleItem(position) : null;
  }

  public int indexOfItem(OptionItem item) {
    return itemList.indexOfVisibleItem(item);
  }

  public int selectedIndex() {
    return itemList.indexOfVisibleItem(currentItem);
  }


  @Override
  public void o(List list, int index) {
    ThreadUtils.runOnMainThread(new NotifyItemChangedTask(this, index));
  }

  @Override
  public void w(List list, int position) {
    ThreadUtils.runOnMainThread(new NotifyItemRemovedTask(this, position));
  }

  /**
   * Range form of removal. Example: a folder at 2 with 3 children collapses with from 3 and to 6,
   * which removes 3 rows starting at 3.
   */
  @Override
  public void x(List list, final int from, final int to) {
    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
      @Override
      public void run() {
        notifyItemRangeRemoved(from, to - from);
      }
    });
  }

  public void selectPosition(int position) {
    selectItem(getItemAt(position));
  }

  /**
   * @param position selected position
   * @deprecated use setSelectedItem(OptionItem)
   */
  @Deprecated
  public void setSelectedPosition(int position) {
    setSelectedItem(itemList.getVisibleItem(position));
  }

  @Override
  public long getItemId(int position) {
    return RecyclerView.NO_ID;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // A null payload list means a full bind.
    bindItem((SelectionViewHolder) holder, position, null);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    bindItem((SelectionViewHolder) holder, position, payloads);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // At MAX_VALUE the step of 2 wraps to MIN_VALUE + 1, so MIN_VALUE is skipped.
    nextViewType += nextViewType == Integer.MAX_VALUE ? 2 : 1;
    SelectionViewHolder viewHolder = new SelectionViewHolder(viewGroup.getContext(), nextViewType);
    viewHolders.put(nextViewType, new WeakReference<SelectionViewHolder>(viewHolder));
    return viewHolder;
  }

  public interface OnItemClickListener<T extends OptionItem> {

    void onItemClick(T item);
  }

  /**
   * Holds the data of one OptionItem and the BaseViewHolder that is bound to it. Additional item
   * data is created in the background by the AsyncDataBinder and bound on the main thread.
   */
  public final class SelectionViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener, OnSelectionListener, View.OnTouchListener {
    /**
     * Lets BaseViewHolder dispatch calls reach the adapter through the listener it holds.
     */
    final SelectionListAdapter adapter = SelectionListAdapter.this;
    /**
     * The id from onCreateViewHolder; AsyncDataBinder.queue records it in keyMap to find this
     * holder again.
     */
    final int viewType;
    private final ItemContainerLayout container;
    /**
     * One BaseViewHolder per holder class and layout id, keyed as class string, "-", layout id;
     * reused whenever the same kind of item is bound again.
     */
    private final HashMap<String, BaseViewHolder> viewsByKey;
    public OptionItem item;
    /**
     * A single instance per holder, because AsyncDataBinder finds an existing key by comparing
     * references with ==.
     */
    WeakReference<SelectionViewHolder> selfRef = new WeakReference<>(this);
    boolean isSelectable = false;
    private String layoutKey;
    /**
     * Fair read-write lock around viewsByKey, since currentViewHolder is also called from the
     * async worker thread.
     */
    private ReentrantReadWriteLock viewLock;

    @SuppressWarnings("unchecked")
    @SuppressLint("ClickableViewAccessibility")
    public SelectionViewHolder(Context context, int viewType) {
      super(new ItemContainerLayout(context));
      viewLock = new ReentrantReadWriteLock(true);
      viewsByKey = new HashMap<>();
      layoutKey = "FLAVOR_OPTION_LIST";
      container = (ItemContainerLayout) itemView;
      container.setOnTouchListener(this);
      this.viewType = viewType;
    }

    public <VIEW_HOLDER extends BaseViewHolder> VIEW_HOLDER createViewHolder(View view,
                                                                             Class<VIEW_HOLDER> holderClazz) {
      try {
        // The holder class needs a public constructor taking a View. Any reflection failure prints
        // its trace and ends in the RuntimeException below.
        Constructor<VIEW_HOLDER> constructor = holderClazz.getConstructor(View.class);
        VIEW_HOLDER holder = constructor.newInstance(view);
        holder.setInVerticalLayout(isVertical);
        return holder;
      } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
        e.printStackTrace();
      }
      throw new RuntimeException(
          "Exception while creating ViewHolder{" + holderClazz + "}, please look above.");
    }

    public BaseViewHolder currentViewHolder() {
      // Uses the bound item and the current layout key. Called from the worker thread and from
      // handleMessage.
      return getViewHolder(item);
    }

    @SuppressWarnings("unchecked")
    public BaseViewHolder getViewHolder(OptionItem item) {
      int layoutId = item.getLayout(layoutKey);
      // Inflates the layout on first use, so getLayout below finds a view.
      container.showLayout(layoutId);

      View view = container.getLayout(layoutId);
      Class<BaseViewHolder> holderClazz = (Class<BaseViewHolder>) item.getViewHolderClass();

      String key = holderClazz.toString() + "-" + layoutId;
      BaseViewHolder viewHolder;

      // A read lock serves the common cache hit. On a miss, the write lock and second lookup keep
      // two threads from both creating a holder for one key.
      viewLock.readLock().lock();
      try {
        viewHolder = viewsByKey.get(key);
      } finally {
        viewLock.readLock().unlock();
      }

      if (viewHolder == null) {
        viewLock.writeLock().lock();
        try {
          viewHolder = viewsByKey.get(key);
          if (viewHolder == null) {
            viewHolder = createViewHolder(view, holderClazz);
            viewHolder.setOnClickListener(this);
            viewHolder.setOnSelectionListener(this);
            viewsByKey.put(key, viewHolder);
          }
        } finally {
          viewLock.writeLock().unlock();
        }
      }
      return viewHolder;
    }

    public void setLayoutKey(String layoutKey) {
      this.layoutKey = layoutKey;
    }

    public void updateSelected(final boolean isSelected) {
      // A row counts as selected only if its item is selectable; nothing happens while no item is
      // bound.
      boolean select = isSelected && item != null && item.isSelectable();

      if (item != null) {
        currentViewHolder().setSelectedState(select);
        container.setSelected(select);
      }
    }

    @Override
    public void onClick(View v) {
      // Goes through selectItem, so a folder row toggles before the listener is called.
      selectItem(item);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {
      // Rows whose BaseViewHolder does not receive touches record the event time in
      // HorizontalListView.ignoredEvent. Returning false never consumes the touch.
      if (!isSelectable) {
        HorizontalListView.ignoredEvent = motionEvent.getEventTime();
      }
      return false;
    }
  }

  /**
   * Base class of the views that are bound to a single list item.
   */
  public static abstract class BaseViewHolder<ITEM, ASYNC_DATA> extends RecyclerView.ViewHolder {
    /**
     * Display density, read from the item view's resources at construction.
     */
    public float uiDensity;
    /**
     * Guards the attach and detach hooks so each runs once per state change.
     */
    public boolean isAttached = false;
    private View.OnClickListener clickListener;
    private OnSelectionListener selectionListener;
    private boolean isInVerticalLayout;

    /**
     * True by default; bindItem copies it to the container's isSelectable.
     */
    public boolean receiveTouches;


    public BaseViewHolder(final View itemView) {
      super(itemView);

      this.receiveTouches = true;

      uiDensity = itemView.getResources().getDisplayMetrics().density;

    }

    /**
     * Runs on AsyncBindThread. A null result, as here, means handleMessage binds nothing.
     */
    public ASYNC_DATA createAsyncData(ITEM item) {
      return null;
    }

    public abstract void bindData(ITEM item);

    /**
     * Ignores the async data unless overridden.
     */
    public void bindData(ITEM item, ASYNC_DATA asyncData) {
      bindData(item);
    }

    /**
     * Sets the listener that is notified by dispatchOnItemClick().
     */
    private void setOnClickListener(View.OnClickListener listener) {
      // getViewHolder sets this to the owning SelectionViewHolder, whose onClick selects the item.
      this.clickListener = listener;
    }


    private void setOnSelectionListener(OnSelectionListener selectionListener) {
      this.selectionListener = selectionListener;
    }

    /**
     * Updates the visual selection state; does nothing by default.
     *
     * @param isSelected
     */
    public void setSelectedState(boolean isSelected) {
    }

    /**
     * Called when the holder is detached from the list.
     */
    public void onDetached() {
      if (isAttached) {
        isAttached = false;
        onDetachedFromList();
      }
    }

    public void onDetachedFromList() {

    }

    /**
     * Called when the holder is attached to the list.
     */
    public void onAttached() {
      if (!isAttached) {
        isAttached = true;
        onAttachedToList();
      }
    }

    public void onAttachedToList() {

    }

    public boolean isInVerticalLayout() {
      return isInVerticalLayout;
    }

    public void setInVerticalLayout(boolean isInVerticalLayout) {
      this.isInVerticalLayout = isInVerticalLayout;
    }

    /**
     * Reaches SelectionViewHolder.onClick and thus selectItem, as a click on the row would.
     */
    public void dispatchOnItemClick() {
      if (clickListener != null) {
        clickListener.onClick(itemView);
      }
    }

    /**
     * Relies on the listener being the owning SelectionViewHolder, as set in getViewHolder, and
     * makes its current item the adapter's selection.
     */
    public void dispatchSelection() {
      if (selectionListener != null) {
        ((SelectionViewHolder) selectionListener).adapter.setSelectedItem(((SelectionViewHolder) selectionListener).item);
      }
    }

    /**
     * Marks the holder's item dirty so its row is bound again.
     */
    public void dispatchInvalidate() {
      if (selectionListener != null) {
        SelectionViewHolder selectionViewHolder = (SelectionViewHolder) selectionListener;
        selectionViewHolder.adapter.markDirty(selectionViewHolder.item);
      }
    }
  }

  /**
   * Empty interface; SelectionViewHolder passes itself through it to its BaseViewHolders.
   */
  public interface OnSelectionListener {

  }

  @SuppressWarnings("ClassCanBeStatic")
  public final class ItemDataList<T extends IdentifiedItem> {

    /**
     * Guards the rebuild of the visible list.
     */
    private final ReentrantLock visibleLock;
    /**
     * Guards swapping the source list.
     */
    private final ReentrantLock setLock;
    /**
     * Replaced by a new list on each rebuild and not changed after that.
     */
    private ArrayList<BaseItem> visibleItems;
    private List<T> items;
    /**
     * When false, folder rows are left out and the children of every folder are shown flat;
     * setItems sets it back to true.
     */
    private boolean showFolders;
    /**
     * Starts true, so the first access builds the visible list.
     */
    private AtomicBoolean dirty;
    /**
     * Handed to source lists that implement DataSourceListInterface, so their changes reach the
     * adapter.
     */
    private ItemDataListener listener;

    ItemDataList() {
      this.items = new ArrayList<>();
      showFolders = true;
      dirty = new AtomicBoolean(true);
      listener = new ItemDataListener();
      visibleLock = new ReentrantLock(true);
      setLock = new ReentrantLock(true);
    }

    /**
     * A new list gets the listener passed to the old list's f and the new list's A; the same list
     * only marks the view dirty.
     */
    public void setItems(final List<T> items) {
      if (this.items != items) {
        setLock.lock();
        try {
          if (this.items != items) {
            if (this.items instanceof DataSourceListInterface) {
              ((DataSourceListInterface) this.items).f(listener);
            }
            this.items = items;
            this.dirty.set(true);
            if (items instanceof DataSourceListInterface) {
              ((DataSourceListInterface) items).A(listener);
            }
          }
        } finally {
          setLock.unlock();
        }
      } else {
        setLock.lock();
        this.dirty.set(true);
        setLock.unlock();
      }
    }

    public BaseItem getVisibleItem(int pos) {
      return getVisibleItems().get(pos);
    }

    public int size() {
      return getVisibleItems().size();
    }

    public int indexOfVisibleItem(OptionItem item) {
      return getVisibleItems().indexOf(item);
    }

    public ArrayList<BaseItem> getVisibleItems() {

      visibleLock.lock();

      try {
        // Only the thread that clears the flag rebuilds; later readers get the cache. Example: [A,
        // F{c1, c2}, B] gives [A, F, c1, c2, B] when F is expanded, [A, F, B] when collapsed, and
        // [A, c1, c2, B] with showFolders false.
        if (dirty.compareAndSet(true, false)) {
          ArrayList<BaseItem> visibleItems = new ArrayList<>();

          for (int i = 0; i < items.size(); i++) {
            BaseItem item = items.get(i);
            if (item instanceof FolderItem) {
              FolderItem folderItem = (FolderItem) item;
              if (showFolders) {
                visibleItems.add(item);
              }
              if (folderItem.isExpended() || !showFolders) {
                for (int k = 0; k < folderItem.getSize(); k++) {
                  visibleItems.add(folderItem.getItem(k));
                }
              }
            } else {
              visibleItems.add(item);
            }
          }

          this.visibleItems = visibleItems;
        }

        return visibleItems;
      } finally {

        visibleLock.unlock();
      }
    }

    public int toVisibleIndex(int index) {
      // An index equal to the source size maps to the end of the visible list, so range ends can
      // be converted. Example: [A, F{c1, c2} expanded, B] maps 2 to 4 and 3 to 5.
      if (items.size() == index) {
        return getVisibleItems().size();
      }
      return indexOfVisibleItem(items.get(index));
    }

    public void collapseFolder(FolderItem item) {
      int pos = items.indexOf(item);
      int range = item.getSize();
      // The removal is posted before the flag changes and the visible list is marked dirty.
      SelectionListAdapter.this.x(items, pos + 1, pos + range + 1);
      item.setExpended(false);
      dirty.set(true);
    }

    public void expandFolder(FolderItem folderItem) {

      // Keeps at most one folder expanded by collapsing every other expanded one first.
      for (int i = 0; i < items.size(); i++) {
        if (items.get(i) instanceof FolderItem) {
          FolderItem f = (FolderItem) items.get(i);
          if (f.isExpended() && !folderItem.equals(f)) {
            collapseFolder(f);
          }
        }
      }

      // Scrolls the folder to the start of a HorizontalListView.
      if (recyclerView instanceof HorizontalListView) {
        ((HorizontalListView) recyclerView).scrollItemToPositionWithOffset(folderItem, 0);
      }

      final int pos = items.indexOf(folderItem);
      folderItem.setExpended(true);
      dirty.set(true);
      // Posted after the dirty flag is set, so the rebuilt visible list already contains the
      // children.
      SelectionListAdapter.this.M(items, pos + 1, pos + 1 + folderItem.getSize());
    }

    final class ItemDataListener implements ly.img.android.pesdk.utils.DataSourceArrayList.Callback {

      /**
       * Visible start and end kept from L, or from j for a folder, until the matching x or w
       * arrives.
       */
      private final int[] folderRange = new int[2];
      /**
       * Set by j when the item at that position is a folder, so w removes the folder and its
       * children as a range.
       */
      private boolean folderChange;
      private int pendingIndex = -1;

      @Override
      public void j(List list, int position) {
        // Visible positions are taken while the item is still in items. Example: expanded F at 1
        // with 2 children followed by B gives a range of 1 to 4, three rows.
        if (folderChange = items.get(position) instanceof FolderItem) {
          folderRange[0] = toVisibleIndex(position);
          folderRange[1] = toVisibleIndex(position + 1);
          getOuter().L(items, folderRange[0], folderRange[1]);
        } else {
          pendingIndex = toVisibleIndex(position);
          getOuter().j(items, pendingIndex);
        }
      }

      @Override
      public void K(List list, int position) {
        // Marks dirty before converting, so the conversion uses a visible list that contains the
        // new item.
        dirty.set(true);
        getOuter().K(items, toVisibleIndex(position));
      }

      @Override
      public void L(List list, int positionStart, int positionEnd) {
        // Stores the range for the next x call.
        folderChange = false;
        folderRange[0] = toVisibleIndex(positionStart);
        folderRange[1] = toVisibleIndex(positionEnd);
        getOuter().L(items, folderRange[0], folderRange[1]);
      }

      @Override
      public void M(List list, int fromPosition, int toPosition) {
        dirty.set(true);
        getOuter().M(list, toVisibleIndex(fromPosition), toVisibleIndex(toPosition));
      }

      @Override
      public void o(List list, int position) {
        dirty.set(true);
        getOuter().o(items, toVisibleIndex(position));
      }

      @Override
      public void q(List list) {
        dirty.set(true);
        getOuter().q(items);
      }

      /**
       * Notifies the positions saved by the preceding j: a row range for a folder, otherwise one
       * row.
       */
      @Override
      public void w(List list, int position) {
        dirty.set(true);
        if (folderChange) {
          getOuter().x(list, folderRange[0], folderRange[1]);
        } else {
          getOuter().w(items, pendingIndex);
        }
      }

      @Override
      public void x(List list, int positionStart, int positionEnd) {
        dirty.set(true);
        // Uses the range saved by the preceding L, not its own arguments.
        getOuter().x(list, folderRange[0], folderRange[1]);
      }

      final SelectionListAdapter getOuter() {
        return SelectionListAdapter.this;
      }
    }
  }

  /**
   * Container view of a list entry; holds one child view per item layout and shows only the
   * current one.
   */
  public static final class ItemContainerLayout extends RelativeLayout {

    /**
     * Child views keyed by layout resource id; each layout is inflated at most once per container.
     */
    private final SparseArray<View> childViews;

    private final LayoutInflater inflater;

    @SuppressLint("UseSparseArrays")
    public ItemContainerLayout(Context context) {
      super(context);

      // Uses the EditorContext's base inflater when the context is one, otherwise the context's
      // standard inflater.
      inflater = getContext() instanceof EditorContext
                 ? ((EditorContext) getContext()).getBaseInflater()
                 : LayoutInflater.from(getContext());

      childViews = new SparseArray<>();
    }

    /**
     * Returns the child view inflated for the given layout.
     *
     * @param layoutId
     * @return
     */
    private View getLayout(int layoutId) {
      return childViews.get(layoutId);
    }

    /**
     * Shows the child view of the given layout, inflating it on first use, and hides all others.
     *
     * @param layoutId
     */
    public void showLayout(int layoutId) {
      // Shows the existing child for the layout and hides all others; a newly inflated child is
      // added in its default visible state.
      int vCount = childViews.size();
      for (int i = 0; i < vCount; i++) {
        int key = childViews.keyAt(i);
        View view = childViews.get(key);
        if (key == layoutId) {
          view.setVisibility(View.VISIBLE);
        } else {
          view.setVisibility(View.GONE);
        }
      }
      if (childViews.indexOfKey(layoutId) < 0) {
        View newChild = inflater.inflate(layoutId, this, false);
        addView(newChild);
        childViews.put(layoutId, newChild);
      }
    }
  }

  /**
   * Creates the async data of bound items on a background thread and binds it on the main thread.
   */
  public static final class AsyncDataBinder implements Handler.Callback {
    /**
     * Guards holderRefs, nextKey and adds to pendingKeys in queue, and the empty check in
     * startWorker.
     */
    private final ReentrantLock queueLock;
    private SelectionListAdapter adapter;
    /**
     * Starts at MIN_VALUE and is bumped by setItems; each message carries the version its data was
     * computed for.
     */
    private AtomicInteger version;
    /**
     * startWorker starts a new thread only while this is null.
     */
    private AsyncBindThread worker = null;
    /**
     * Keys only increase and are never reused.
     */
    private int nextKey;
    /**
     * Keys waiting for async data; the same key can be queued more than once.
     */
    private ConcurrentLinkedQueue<Integer> pendingKeys;
    /**
     * Key to the holder's shared weak reference.
     */
    private final SparseArray<WeakReference<SelectionViewHolder>> holderRefs;
    /**
     * Key to the holder id used in the adapter's viewHolders.
     */
    private final SparseIntArray keyMap;
    /**
     * Bound to the main looper, so handleMessage runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    public AsyncDataBinder(SelectionListAdapter adapter) {
      this.adapter = adapter;
      version = new AtomicInteger(Integer.MIN_VALUE);
      queueLock = new ReentrantLock(true);
      nextKey = 0;
      holderRefs = new SparseArray<>();
      keyMap = new SparseIntArray();
      pendingKeys = new ConcurrentLinkedQueue<>();
    }

    public void queue(WeakReference<SelectionViewHolder> holder) {
      queueLock.lock();
      // Reuses the key of an already-registered reference. Example: the first holder gets key 0,
      // and queueing its selfRef again finds 0 by reference.
      int key = holderRefs.indexOfValue(holder);
      if (key < 0) {
        key = nextKey++;
        holderRefs.put(key, holder);
      } else {
        key = holderRefs.keyAt(key);
      }
      pendingKeys.add(key);
      queueLock.unlock();

      SelectionViewHolder viewHolder = holder.get();
      if (viewHolder != null) {
        keyMap.put(key, viewHolder.viewType);
      } else {
        // The holder was collected, so its key is dropped; the worker later skips it.
        holderRefs.remove(key);
      }

      startWorker();
    }

    /**
     * Synchronized, so two callers cannot both see a null worker and start two threads.
     */
    public synchronized void startWorker() {
      queueLock.lock();
      boolean empty = pendingKeys.isEmpty();
      if (worker == null && !empty) {
        queueLock.unlock();
        worker = new AsyncBindThread();
        worker.start();
      } else {
        queueLock.unlock();
      }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
      // Data computed before the last setItems is dropped.
      if (msg.arg2 == version.get()) {
        Object asyncData = msg.obj;
        // An unknown key falls back to MIN_VALUE, which no holder id equals, so nothing is bound.
        int viewType = keyMap.get(msg.arg1, Integer.MIN_VALUE);
        WeakReference<SelectionViewHolder> holderReference = adapter.viewHolders.get(viewType);
        SelectionViewHolder holder = holderReference != null ? holderReference.get() : null;

        if (holder == null) {
          adapter.viewHolders.remove(viewType);
        }

        if (holder != null && asyncData != null) {
          BaseViewHolder viewHolder = holder.currentViewHolder();
          // Binds to the holder's current item and BaseViewHolder.
          viewHolder.bindData(holder.item, asyncData);
        }
      }
      return false;
    }

    public final class AsyncBindThread extends Thread {

      @SuppressWarnings("unchecked")
      @Override
      public void run() {
        // Low priority keeps the async work behind the UI.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        while (!pendingKeys.isEmpty() && !Thread.interrupted() && !isInterrupted()) {
          // The version is read before the work, so a setItems during createAsyncData makes the
          // result go unsent.
          int currentVersion = version.get();
          Integer key = pendingKeys.poll();
          WeakReference<SelectionViewHolder> holderReference = key == null ? null : holderRefs.get(key);
          SelectionViewHolder holder = holderReference != null ? holderReference.get() : null;
          if (holder != null) {
            int baseKey = key;
            BaseViewHolder viewHolder = holder.currentViewHolder();
            Object asyncData = viewHolder.createAsyncData(holder.item);
            // Deliver the data only if no newer item list was set meanwhile
            if (currentVersion == version.get()) {
              Message msg = Message.obtain();
              msg.arg1 = baseKey;
              msg.arg2 = currentVersion;
              msg.obj = asyncData;
              handler.sendMessage(msg);
            }
          } else if (key != null) {
            // Drops the reference of a collected holder.
            holderRefs.remove(key);
          }
        }
        try {
          Thread.sleep(1);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

        // After a short sleep, the worker clears itself and calls startWorker, which starts a new
        // thread if keys were queued after the loop ended.
        worker = null;
        startWorker();
      }

    }
  }


  /**
   * BaseViewHolder tied to the StateHandler of its view's context and registered with it only
   * while attached to the list.
   */
  public abstract static class ManagedViewHolder<ITEM, ASYNC_DATA> extends BaseViewHolder<ITEM, ASYNC_DATA> {

    protected final StateHandler stateHandler;

    public ManagedViewHolder(View itemView) {
      super(itemView);
      try {
        // Construction fails with a RuntimeException when the context has no StateHandler.
        stateHandler = StateHandler.findInViewContext(itemView.getContext());
      } catch (StateHandler.StateException e) {
        e.printStackTrace();
        throw new RuntimeException(
            "No StateHandler found, this list is only usable with ImgLyActivity or similar");
      }
    }

    /**
     * Returns the StateHandler of the context this view holder was created in.
     *
     * @return The StateHandler this view holder is bound to
     */
    public StateHandler getStateHandler() {
      return stateHandler;
    }

    @Override
    public final void onAttached() {
      if (!isAttached) {
        isAttached = true;
        stateHandler.register(this);
        onAttachedToList();
      }
    }

    @Override
    public final void onDetached() {
      if (isAttached) {
        isAttached = false;
        stateHandler.unregister(this);
        onDetachedFromList();
      }
    }
  }
}
