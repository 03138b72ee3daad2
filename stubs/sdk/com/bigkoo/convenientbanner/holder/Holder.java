/* Stand-in for ConvenientBanner (not served): a small working replacement, a ViewPager of pages made by the holder creator, with looping, turning and item clicks. */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
