/*
 * Lists Baidu map PoiInfo results in a RecyclerView, each row inflated from item_poi_list through
 * data binding and showing the place name and address. Row clicks go to the base class's item
 * click listener with the current layout position.
 */
package cc.inches.fl.ui.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.inches.fl.R;
import cc.inches.fl.base.BaseListAdapter;
import cc.inches.fl.base.BaseViewHolder;
import cc.inches.fl.databinding.ItemPoiListBinding;

import com.baidu.mapapi.search.core.PoiInfo;

public class PoiListAdapter extends BaseListAdapter<PoiInfo> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_poi_list, parent, false);

        final RecyclerView.ViewHolder viewHolder = new ItemViewHolder(binding);

        // The position is read when the click happens, not when the holder is created, so reused
        // holders report their current row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != myItemClickListener) {
                    myItemClickListener.onItemClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is delegated to the holder's run, which fetches the item by position.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).run(position);
        }
    }

    class ItemViewHolder extends BaseViewHolder<ItemPoiListBinding> {

        public ItemViewHolder(ViewDataBinding binding) {
            super(binding);
        }

        @Override
        public void run(int pos) {
            PoiInfo info = getData(pos);
            // A null entry leaves the recycled row's previous name and address in place.
            if (null != info) {
                getBinding().tvName.setText(info.name);
                getBinding().tvDetails.setText(info.address);
            }
        }
    }
}
