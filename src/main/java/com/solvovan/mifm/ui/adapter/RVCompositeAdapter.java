/*
 * Joins several child RecyclerView adapters into one list, with each child's items following the
 * previous child's items in list order. findWrapper maps a global position to a child and a local
 * offset by summing child item counts. getItemViewType records each type against the child that
 * reported it, and onCreateViewHolder uses that record, so a type must pass through
 * getItemViewType before a holder can be built for it. Each child gets a ChildAdapterObserver that
 * shifts the child's change events by the counts of earlier children and re-posts them on this
 * adapter. Plain views join the list as a child through ViewListAdapter.
 */
package com.solvovan.mifm.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可以结合多个adapter的关键类
 */
public class RVCompositeAdapter extends RecyclerView.Adapter {

    private static final int NO_INDEX = -1;

    /**
     * Bare holder that ViewListAdapter uses to wrap a view that is already built.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * 本类涉及到的adapter包装
     * <p/>
     * offset 为position在子adapter中的位置<br/><br/> viewTypes
     * 记录所有提供的ViewType
     */
    public class AdapterWrapper {
        public final RecyclerView.Adapter adapter;
        /**
         * Local position last computed by findWrapper for this child; each lookup overwrites it,
         * so it is read straight after the call that set it.
         */
        public int offset = 0;
        /**
         * View types this child has reported, collected lazily as positions are asked for;
         * onCreateViewHolder searches these sets to pick the child that builds a holder.
         */
        public Set<Integer> viewTypes = new HashSet<>();

        public AdapterWrapper(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }
    }

    /**
     * Null when the no-argument constructor is used; it is only handed on to the ViewListAdapter
     * built by addViews.
     */
    private Context context;

    public RVCompositeAdapter() {}
    public RVCompositeAdapter(Context context) {
        this.context = context;
    }

    /**
     * The order of this list is the order of the items in the combined list.
     */
    private ArrayList<AdapterWrapper> children = new ArrayList<>();

    /**
     * Keeps the exact observer instance so it can be unregistered when its child is removed.
     */
    private HashMap<RecyclerView.Adapter, ChildAdapterObserver> observers = new HashMap<>();

    private int selectedIndex = NO_INDEX;

    List<AdapterWrapper> getChildren() {
        return children;
    }

    public <T extends RecyclerView.Adapter> void addAdapter(T adapter) {
        addAdapter(children.size(), adapter);
    }

    /**
     * 插入一个Adapter
     */
    public <T extends RecyclerView.Adapter> void addAdapter(int index, T adapter) {
        // ArrayList.add throws IndexOutOfBoundsException when index is negative or greater than
        // the current child count.
        children.add(index, new AdapterWrapper(adapter));
        ChildAdapterObserver newObserver = new ChildAdapterObserver(adapter);
        observers.put(adapter, newObserver);
        adapter.registerAdapterDataObserver(newObserver);
        if (adapter.getItemCount() > 0) {//只有大于0的adapter才进行刷新操作
            notifyDataSetChanged();
        }
    }

    public <T extends RecyclerView.Adapter> void removeAdapter(T adapter) {
        // Adapters are matched by identity, and one that is not present is ignored.
        int index = indexOfAdapter(adapter);
        if (index != NO_INDEX) {
            removeAdapterAt(index);
        }
    }

    public void removeAdapterAt(int index) {
        // An out-of-range index is ignored rather than throwing.
        if (index < 0 || index >= children.size()) {
            return;
        }
        AdapterWrapper wrapper = children.remove(index);
        ChildAdapterObserver oldObserver = observers.get(wrapper.adapter);
        // Unregister before dropping the map entry, since the map is the only place the observer
        // is held.
        wrapper.adapter.unregisterAdapterDataObserver(oldObserver);
        observers.remove(wrapper.adapter);
        // Full refresh, because the global position of every later item shifts.
        notifyDataSetChanged();
    }

    public int getWrapperCount() {
        return children.size();
    }

    /**
     * 获得指定位置 AdapterWrapper 中的 adapter
     */
    public <T extends RecyclerView.Adapter> T getAdapter(int index) {
        // Unchecked cast: a wrong T shows up as a ClassCastException where the result is assigned.
        return (T) children.get(index).adapter;
    }

    public void addView(View view) {
        // A single view is wrapped in its own one-element ViewListAdapter, so each call adds a new
        // child.
        ArrayList<View> list = new ArrayList<View>(1);
        list.add(view);
        addViews(list);
    }

    public void addViews(List<View> views) {
        addAdapter(new ViewListAdapter(context, views));
    }

    @Override
    public int getItemCount() {
        // Sum of all child counts, recomputed on every call.
        int count = 0;
        for (AdapterWrapper aw : children) {
            count += aw.adapter.getItemCount();
        }
        return count;
    }

    /**
     * 查找position所在的adapter包装，并记录position在其中的偏移
     */
    public AdapterWrapper findWrapper(int position) {
        // m counts the items before the current child and n the items up to its end. Example with
        // child counts 3 and 5 and position 4: for the first child n=3, 4 is not below 3, so m
        // becomes 3; for the second child n=8, it matches, and the offset is 4-3=1. A position of
        // 8 or more matches no child, and null is returned.
        int m = 0;
        int n;
        AdapterWrapper tw = null;
        int size = children.size();
        for (int i = 0; i < size; i++) {
            AdapterWrapper aw = children.get(i);
            n = m + aw.adapter.getItemCount();
            if (position < n) {
                tw = aw;
                // A negative position matches the first child with offset 0.
                aw.offset = Math.max(position - m, 0);
                break;
            }else{
                tw = null;
            }
            m = n;
        }

        return tw;
    }

    @Override
    public long getItemId(int position) {
        // The id is the global position itself, so ids change when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // position must lie below getItemCount, since findWrapper returns null past the end.
        AdapterWrapper w = findWrapper(position);

        int type = w.adapter.getItemViewType(w.offset);

        // 记录这个 type 被 w 提供了
        if (!w.viewTypes.contains(type)) {
            // Recording the type here is what lets onCreateViewHolder find this child later.
            w.viewTypes.add(type);
        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If two children report the same type, the first one in list order builds the holder, and
        // whichever child owns the position still binds it in onBindViewHolder.
        for (AdapterWrapper w : children) {
            if (w.viewTypes.contains(viewType)) {
                return w.adapter.onCreateViewHolder(parent, viewType);
            }
        }

        // Reached only for a type that no child has reported through getItemViewType.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdapterWrapper w = findWrapper(position);
        // The child binds at its local offset, not at the global position.
        w.adapter.onBindViewHolder(holder, w.offset);
    }

    /**
     * 将指定 adapter 中的位置转换为整体位置
     */
    private int toGlobalPosition(RecyclerView.Adapter adapter, int position) {
        // Adds the counts of all children before the given one. Example: with counts 3 and 5,
        // local position 2 in the second child gives 3+2=5. An adapter not in the list yields
        // index -1, so the loop stops at once and the position comes back unchanged.
        final int adapterIndex = indexOfAdapter(adapter);
        int counter = 0;
        for (AdapterWrapper wrapper : children) {
            if (counter >= adapterIndex)
                break;

            position += wrapper.adapter.getItemCount();
            counter += 1;
        }
        return position;
    }

    /**
     * 取得指定adapter在 adpater数组中的位置
     */
    private int indexOfAdapter(RecyclerView.Adapter adapter) {
        for (int i = 0 ; i < children.size() ; i ++) {
            AdapterWrapper wrapper = children.get(i);
            if (wrapper.adapter == adapter)
                return i;
        }
        return -1;
    }

    /**
     * adapter 数据变动监听器
     */
    private class ChildAdapterObserver extends RecyclerView.AdapterDataObserver {

        private RecyclerView.Adapter adapter;

        public ChildAdapterObserver(RecyclerView.Adapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            // A full change in any one child refreshes the whole combined list.
            notifyDataSetChanged();
        }


        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            final int globalPosition = toGlobalPosition(adapter, positionStart);
            super.onItemRangeChanged(globalPosition, itemCount);

            // Only the start is shifted; the count stays as it is because the range lies inside
            // one child.
            RVCompositeAdapter.this.notifyItemRangeChanged(globalPosition, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {

            final int globalPosition = toGlobalPosition(adapter, positionStart);
            super.onItemRangeInserted(globalPosition, itemCount);

            RVCompositeAdapter.this.notifyItemRangeInserted(globalPosition, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int fromPosition, int toPosition) {
            // toPosition is passed on unchanged as the count argument.
            final int globalFromPosition = toGlobalPosition(adapter, fromPosition);
            super.onItemRangeRemoved(globalFromPosition, toPosition);

            RVCompositeAdapter.this.notifyItemRangeRemoved(globalFromPosition, toPosition);
        }
    }

    /**
     * Child adapter that shows a fixed list of ready-made views, one per item, each spanning all
     * columns in a staggered grid.
     */
    public static class ViewListAdapter extends RecyclerView.Adapter {

        private List<View> views = null;
        private Context context;

        /**
         * Fills the list with count null entries, so the adapter reports count items.
         */
        public ViewListAdapter(Context context, int count) {
            this.context = context;
            views = new ArrayList<View>(count);
            for (int i = 0; i < count; i++) {
                views.add(null);
            }
        }

        public ViewListAdapter(Context context, List<View> views) {
            this.context = context;
            this.views = views;
        }


        @Override
        public int getItemCount() {
            return views.size();
        }

        // type 从 Integer.MIN_VALUE 起编，不与其他子 adapter 常用的 0、1… 相混（委托 adapter 按 holder 的 type 绑定，组合 adapter 只能原样传递 type）
        @Override
        public int getItemViewType(int position) {
            return Integer.MIN_VALUE + position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reverses the type numbering: viewType minus Integer.MIN_VALUE is the view's
            // position. Example: type Integer.MIN_VALUE + 2 yields views.get(2).
            return new SimpleViewHolder(views.get(viewType - Integer.MIN_VALUE));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // There is nothing to bind, since the holder's item view is the item itself; under
            // StaggeredGridLayoutManager the item is only set to full span.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                p.setFullSpan(true);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public boolean containsView(View view) {
            // Uses List.contains, so matching goes by the views' equals.
            return views.contains(view);
        }

        protected View newView2(int position, ViewGroup parent) {
            throw new RuntimeException("You must override newView()!");
        }
    }
}
