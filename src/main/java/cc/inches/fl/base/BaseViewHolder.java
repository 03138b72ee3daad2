/*
 * Holds a row's binding and uses its root as the item view. The cast to SV is unchecked, so a
 * mismatched binding fails only where it is used.
 */
package cc.inches.fl.base;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public class BaseViewHolder<SV extends ViewDataBinding> extends RecyclerView.ViewHolder {
	private SV binding;

	public BaseViewHolder(ViewDataBinding view) {
		super(view.getRoot());
		binding = (SV) view;
	}

	public SV getBinding() {
		return binding;
	}


	/**
	 * 可重写执行通用内容
	 *
	 * @param position holder对应postion
	 **/
	public void run(int position) {

	}
}
