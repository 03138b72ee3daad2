/*
 * Gives subclass fragments a data binding inflated from setContent and a lazy-load hook for
 * ViewPager pages. onCreateView inflates the binding once, calls initView, then marks the fragment
 * prepared. onLazyLoad runs there if the page is already visible, or later from setUserVisibleHint
 * when the page becomes visible. isDestroyView tracks whether the view currently exists.
 */
package cc.inches.fl.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 如果有懒加载过程，吧耗时操作放在onLazyLoad方法里 
 */
public abstract class BaseFragment<SV extends ViewDataBinding> extends Fragment {
    /**当前Fragment是否可见*/
    protected boolean mIsVisible =false;
    protected boolean mIsFirst = true;
    protected boolean mIsPrepare = false;
    protected RelativeLayout mContainer;

	protected SV bindingView;
    protected FragmentActivity mActivity;

	/**
	 * 是否被销毁掉
	 */
	private boolean isDestroyView = true;
	/**
	 * 设置布局
	 */
	protected abstract int setContent();

	/**绑定控件*/
	protected abstract void initView();


	/**
	 * 承载的Activity的生命周期
	 * */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = getActivity();
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The binding is inflated only on the first onCreateView and reused when the view is
		// recreated, so initView runs again on the same binding and must tolerate being repeated.
		if(bindingView==null)
        bindingView = DataBindingUtil.inflate(getActivity().getLayoutInflater(),setContent(),null,false);
		isDestroyView = false;
		initView();
		// Set after initView, so setUserVisibleHint only starts onLazyLoad once the views are
		// bound. A fragment already visible by then loads here.
		mIsPrepare = true;
		if(getUserVisibleHint()){
			onLazyLoad();
		}
		return bindingView.getRoot();
	}

	public SV getBinding(){
		return bindingView;
	}

	/**
	 * 是否被销毁
	 * */
	public boolean isDestroyView(){
		return isDestroyView;
	}

	/**
	 *如果使用ViewPage的时候就会跟Fragment的生命周期不一样
	 * 这个方法用来判断是否显示，
	 * view已创建时在这里触发懒加载
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the hint turns true, onVisible runs and, once the view is prepared, onLazyLoad
		// runs again, so a page swiped back into view loads each time.
		if(getUserVisibleHint()){
			mIsVisible = true;
			onVisible();
			if(mIsPrepare){
				onLazyLoad();
			}
		} else {
			mIsVisible = false;
			onInvisible();
		}
	}

	protected void onInvisible(){

	}
	public void onVisible(){

	}

	protected void onLazyLoad(){

	}


	/**
	 * Activity点击返回回调
	 * */
	public boolean onBack(){
		return false;
	}

	/**
	 * View被销毁
	 */
	@Override
	public void onDestroyView() {
		isDestroyView = true;
		super.onDestroyView();
	}
}
