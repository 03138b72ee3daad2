/*
 * Holds a RecyclerView's rows as a list of T, plus an optional click listener. Each method that
 * changes dataList then calls notifyDataSetChanged, so the whole list redraws. The default holder
 * wraps a blank View and binding does nothing, so rows show no content unless a subclass replaces
 * both methods.
 */
package cc.inches.fl.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表和条目点击监听
 */
public class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> dataList = new ArrayList<>();
    protected OnItemClickListener myItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.myItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public T getData(int position) {
        // Out-of-range positions give null instead of throwing: with 3 items, both -1 and 3 return
        // null.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public List<T> getDataList() {
        // Returns the live list itself; edits made through it do not notify the view.
        return dataList;
    }

    public void setDataList(Collection<? extends T> list) {
        dataList.clear();
        // A null argument leaves the adapter empty, and the view is still notified.
        if (list != null) dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> list) {
        if (list != null) dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }
}
