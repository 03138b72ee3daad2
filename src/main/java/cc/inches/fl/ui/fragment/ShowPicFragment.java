/*
 * Shows one image looked up by resource name, with the name and a next flag passed through
 * createFragment. When the flag is true, tapping the image records DisplayNewFeature, opens the
 * main screen chosen from the app configuration and finishes the host activity.
 */
package cc.inches.fl.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.inches.fl.R;
import cc.inches.fl.base.BaseFragment;
import cc.inches.fl.config.AppConfigureManage;
import cc.inches.fl.config.Constants;
import cc.inches.fl.config.SystemParams;
import cc.inches.fl.databinding.FragmentImageBinding;
import cc.inches.fl.ui.activity.MainActivity;
import cc.inches.fl.ui.activity.MainWebActivity;
import cc.inches.fl.utils.Utils;

public class ShowPicFragment extends BaseFragment<FragmentImageBinding> {
    private String mRes;
    private boolean mIsNext;

    public static ShowPicFragment createFragment(String res, boolean isNext) {
        ShowPicFragment fragment = new ShowPicFragment();
        // Kept in the arguments, so a fragment the system recreates still has them.
        Bundle args = new Bundle();
        args.putString("res", res);
        args.putBoolean("isNext", isNext);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContent() {
        return R.layout.fragment_image;
    }

    @Override
    protected void initView() {
        // Needs arguments set by createFragment; a fragment built any other way has no arguments,
        // and getArguments() returns null here.
        mRes = getArguments().getString("res");
        mIsNext = getArguments().getBoolean("isNext");
        if (mIsNext) {
            getBinding().ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores DISPLAY_NEW_FEATURES_NUM under DisplayNewFeature before leaving this
                    // screen.
                    SystemParams.getInstance().setInt("DisplayNewFeature", Constants.DISPLAY_NEW_FEATURES_NUM);
                    Intent intent;
                    // MainActivity is opened only when the tab bar is on and no ad_full config is
                    // present; every other case opens MainWebActivity.
                    if (AppConfigureManage.getInstance().isShowTabBar() && AppConfigureManage.getInstance().getAdConfigInfo().ad_full == null) {
                        intent = new Intent(getContext(), MainActivity.class);
                    } else {
                        intent = new Intent(getContext(), MainWebActivity.class);
                    }
                    getContext().startActivity(intent);
                    // Finishes the host activity, so pressing back does not return to the image.
                    mActivity.finish();
                }
            });
        }
        // Turns the stored name into a resource id through Utils.getResource.
        getBinding().ivPic.setImageResource(Utils.getResource(getContext(), mRes));
    }
}
