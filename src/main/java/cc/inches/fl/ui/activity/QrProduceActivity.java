/*
 * Shows a QR code for a URL passed in by intent, with a logo loaded through Glide drawn into it
 * when a logo URL is given. The user can save the code as a PNG in external storage. onCreate
 * reads both URLs, falling back to saved state, and keeps the save button hidden until initQrcode
 * has produced a bitmap. initQrcode encodes at once, or after the logo loads, falling back to a
 * plain code if loading fails. saveQrcode writes the ImageView's drawing cache to a new file in a
 * QrCode folder and asks the media scanner to index it.
 */
package cc.inches.fl.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cc.inches.fl.R;
import cc.inches.fl.base.Base1Activity;
import cc.inches.fl.databinding.ActivityQrProduceBinding;
import cc.inches.fl.utils.DensityUtil;
import cc.inches.fl.utils.QRCodeEncoder;
import cc.inches.fl.utils.ToastSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 二维码生成
 */
public class QrProduceActivity extends Base1Activity<ActivityQrProduceBinding> {

    /**
     * Keys used both for the launching intent's extras and for the saved-state bundle.
     */
    public static final String QR_CODE_URL = "QrCodeUrl";
    public static final String QR_LOGO_URL = "QrLogoUrl";

    private String mQrCodeUrl;
    private String mQrLogoUrl;
    /**
     * Last generated code image; saveQrcode refuses to save while it is null.
     */
    private Bitmap mQrBitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBindingContentView(R.layout.activity_qr_produce);

        mQrCodeUrl = getIntent().getStringExtra(QR_CODE_URL);
        mQrLogoUrl = getIntent().getStringExtra(QR_LOGO_URL);
        // The intent takes priority; the saved bundle is read only when the intent carries no code
        // URL.
        if (TextUtils.isEmpty(mQrCodeUrl) && savedInstanceState != null) {
            mQrCodeUrl = savedInstanceState.getString(QR_CODE_URL);
            mQrLogoUrl = savedInstanceState.getString(QR_LOGO_URL);
        }
        // Hidden until a code image exists, so the user cannot save before one is generated.
        getBinding().tvSave.setVisibility(View.GONE);
        getBinding().tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat taps while saving; the save runs on the UI thread, so the button
                // is enabled again right after.
                v.setEnabled(false);
                // 保存Qrcode图片
                saveQrcode();
                v.setEnabled(true);
            }
        });
        getBinding().ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initQrcode();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(QR_CODE_URL, mQrCodeUrl);
        outState.putString(QR_LOGO_URL, mQrLogoUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-out exit animation whenever the screen closes, including through the
        // back button.
        overridePendingTransition(R.anim.hold_place, R.anim.out_to_bottom);
    }

    private void initQrcode() {
        // Edge length passed to the encoder, taken from DensityUtil.dip2px with 240; shared by
        // both encoding paths.
        final int qrSize = DensityUtil.dip2px(this, 240);
        if (TextUtils.isEmpty(mQrLogoUrl)) {
            mQrBitmap = QRCodeEncoder.syncEncodeQRCode(mQrCodeUrl, qrSize);
            if (mQrBitmap == null) {
                ToastSet.showText(this, R.string.qr_code_produce_fail);
            } else {
                getBinding().ivQr.setImageBitmap(mQrBitmap);
                getBinding().tvSave.setVisibility(View.VISIBLE);
            }
        } else {
            // SIZE_ORIGINAL loads the logo at its own dimensions. Glide delivers the result on the
            // main thread, so the views are updated directly.
            Glide.with(this).load(mQrLogoUrl).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        mQrBitmap = QRCodeEncoder.syncEncodeQRCode(mQrCodeUrl, qrSize, Color.BLACK, resource);
                    } else {
                        mQrBitmap = QRCodeEncoder.syncEncodeQRCode(mQrCodeUrl, qrSize);
                    }
                    if (mQrBitmap == null) {
                        ToastSet.showText(QrProduceActivity.this, R.string.qr_code_produce_fail);
                    } else {
                        getBinding().ivQr.setImageBitmap(mQrBitmap);
                        getBinding().tvSave.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed load goes through the null-resource branch, which still produces a
                    // code without the logo.
                    onResourceReady(null, null);
                }
            });
        }
    }

    /**
     * 导出一个View为图片
     */
    private Bitmap getCacheBitmapFromView(View view) {
        // Copies the drawing cache with createBitmap so the result survives when the cache is
        // turned off. Returns null if the view yields no cache.
        Bitmap bitmap = null;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap tmpbmp = view.getDrawingCache();
        if (tmpbmp != null) {
            bitmap = Bitmap.createBitmap(tmpbmp);
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    private void saveQrcode() {
        if (mQrBitmap != null) {
            // Named by current milliseconds, so each save creates a new file instead of
            // overwriting the last one.
            String filename = String.valueOf(System.currentTimeMillis());
            if (TextUtils.isEmpty(filename)) {
                ToastSet.showText(this, R.string.qr_code_save_fail);
                return;
            }
            File sdcardDir = null;
            // A directory is taken only when external storage is mounted; otherwise sdpath stays
            // null and the storage-failure toast is shown.
            boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdcardExist) {
                sdcardDir = Environment.getExternalStorageDirectory();
            }
            String sdpath = sdcardDir == null ? null : sdcardDir.toString();
            if (TextUtils.isEmpty(sdpath)) {
                ToastSet.showText(this, R.string.sd_fail);
                return;
            }
            File appDir = new File(sdpath + "/QrCode");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            File file = new File(appDir.getPath() + "/" + filename + ".png");
            //根据ImageView导出为Bitmap
            Bitmap bitmap = getCacheBitmapFromView(getBinding().ivQr);
            if (bitmap == null) {
                ToastSet.showText(this, R.string.qr_code_save_fail);
                return;
            }
            boolean isOK = false;
            try {
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                isOK = true;
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (isOK) {
                //把文件插入到系统图库
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
                ToastSet.showText(this, R.string.qr_code_save_success);
            } else {
                ToastSet.showText(this, R.string.qr_code_save_fail);
            }
        } else {
            ToastSet.showText(this, R.string.qr_code_save_fail);
        }
    }

}
