/*
 * Shows the configured new-feature pictures as swipeable pages, with a row of dots marking the
 * current page, after optionally opening an ad passed in the intent. The picture list from the app
 * configuration decides both the page count and the dot count. The page listener keeps the dot
 * selection in step with the pager.
 */
package cc.inches.fl.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import cc.inches.fl.R;
import cc.inches.fl.base.Base1Activity;
import cc.inches.fl.config.AppConfigureManage;
import cc.inches.fl.databinding.ActivityShowBinding;
import cc.inches.fl.model.result.AdConfigInfo;
import cc.inches.fl.ui.fragment.ShowPicFragment;
import cc.inches.fl.utils.DensityUtil;
import cc.inches.fl.utils.Utils;

import java.util.ArrayList;

public class ShowActivity extends Base1Activity<ActivityShowBinding> {
    private ArrayList<View> mDotList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBindingContentView(R.layout.activity_show);
        // Ad info in the intent is opened and its click counted before the pages are built, once:
        // a recreation keeps the intent but does not open the ad again.
        AdConfigInfo.AdItemInfo adinfo = (AdConfigInfo.AdItemInfo) getIntent().getSerializableExtra("OpenAdInfo");
        if(adinfo != null && savedInstanceState == null){
            Utils.openAD(getActivity(),adinfo.addr, adinfo.open_type);
            Utils.adClickStatistics(adinfo.adid);
        }

        initView();
    }

    private void initView(){
        // Copies the configured picture list, so the adapter and the size captured below use a
        // fixed snapshot.
        final ArrayList<String> pics = new ArrayList<String>(){{
            addAll(AppConfigureManage.getInstance().getNewFeaturePic());
        }};
        final int size = pics.size();
       // The dot row follows the configuration flag, but with zero or one picture it is hidden
       // regardless.
       if(AppConfigureManage.getInstance().isShowNewFeatureDot()){
           getBinding().llDot.setVisibility(View.VISIBLE);
       }else{
           getBinding().llDot.setVisibility(View.GONE);
       }
        if (size<=1){
            getBinding().llDot.setVisibility(View.GONE);
        }
        mDotList = new ArrayList<>();
        // Each dot is 9dp square, with a 6dp gap after every dot except the last, e.g. 3 pictures
        // give gaps after dots 0 and 1 only.
        int wAndh = DensityUtil.dip2px(this, 9);
        int marginRight = DensityUtil.dip2px(this, 6);
        for (int i = 0;i<size;i++){
            View view = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wAndh, wAndh);
            if(i!=size-1){
                params.rightMargin = marginRight;
            }
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.selector_dot1);
            getBinding().llDot.addView(view,i);
            mDotList.add(view);
        }
        getBinding().vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The fragment is told whether it is the last page, e.g. position 2 of 3.
                return ShowPicFragment.createFragment(pics.get(position), position==size-1);
            }

            @Override
            public int getCount() {
                return size;
            }
        });
        getBinding().vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The first dot is selected directly, so a dot is lit before any page change is reported.
        changeDot(0);
        getBinding().vp.setCurrentItem(0);
    }

    /**
     * Selects only the dot at the given position and clears the rest; out-of-range positions,
     * including any position when there are no pictures, change nothing.
     */
    private void changeDot(int position){
        if(position >= 0 && position < mDotList.size()) {
            for (int i=0;i<mDotList.size();i++){
                if(i == position){
                    mDotList.get(i).setSelected(true);
                }else{
                    mDotList.get(i).setSelected(false);
                }
            }
        }
    }

}
