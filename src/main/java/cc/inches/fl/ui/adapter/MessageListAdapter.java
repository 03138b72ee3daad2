/*
 * Lists MessageInfo items in a RecyclerView, each row inflated from item_message_list through data
 * binding and filled with the message content and its creation time. The constructor works out the
 * text width once, and each holder's run uses it to split the content. Row clicks go to the base
 * class's item click listener with the row's current position.
 */
package cc.inches.fl.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.inches.fl.R;
import cc.inches.fl.base.BaseListAdapter;
import cc.inches.fl.base.BaseViewHolder;
import cc.inches.fl.databinding.ItemMessageListBinding;
import cc.inches.fl.model.result.MessageInfo;
import cc.inches.fl.utils.DensityUtil;
import cc.inches.fl.utils.StringUtils;

public class MessageListAdapter extends BaseListAdapter<MessageInfo> {
    /**
     * Pixel width given to the message text: screen width minus 24 dp, computed once for all rows.
     */
    private int contentW;

    public MessageListAdapter(Context context) {
        contentW = DensityUtil.getScreenMetrics(context).x - DensityUtil.dip2px(context, 24);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_message_list, parent, false);

        final RecyclerView.ViewHolder viewHolder = new ItemViewHolder(binding);

        // The listener is attached once per holder, and getLayoutPosition is read at click time so
        // the position stays correct after rows are reused or moved.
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
        // Only BaseViewHolder rows are bound; run looks up the item for the position itself.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).run(position);
        }
    }

    class ItemViewHolder extends BaseViewHolder<ItemMessageListBinding> {

        public ItemViewHolder(ViewDataBinding binding) {
            super(binding);
        }

        @Override
        public void run(int pos) {
            MessageInfo info = getData(pos);
            // A missing item leaves the recycled row showing its old text.
            if (null != info) {
                // The content is split using the shared precomputed width, not the view's measured
                // width.
                StringUtils.autoSplitText(getBinding().content, contentW, info.content);
                getBinding().createTime.setText(info.createTime);
            }
        }
    }
}
