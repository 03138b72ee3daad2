/*
 * Supplies each banner page with its own ImageView, created and center-cropped in createView, then
 * filled by UpdateUI from the item's img field via Glide.
 */
package cc.inches.fl.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cc.inches.fl.model.result.AdConfigInfo;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

/**
 * 轮播广告的一页：用 Glide 加载广告图片
 */
public class LocalImageHolderView implements Holder<AdConfigInfo.AdItemInfo> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, AdConfigInfo.AdItemInfo data) {
        // Needs createView to have run first for this holder, because it loads into the stored
        // ImageView.
        Glide.with(context).load(data.img).into(imageView);
    }
}
