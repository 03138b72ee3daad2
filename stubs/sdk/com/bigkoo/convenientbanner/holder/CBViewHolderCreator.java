/* Stand-in for ConvenientBanner (not served): a small working replacement, a ViewPager of pages made by the holder creator, with looping, turning and item clicks. */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
