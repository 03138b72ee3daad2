/*
 * A Glide transformation that cuts the largest centred square from a bitmap and paints it as an
 * anti-aliased circle. Outside the circle the square stays as the new bitmap holds it, which is
 * transparent when the bitmap is freshly created. outWidth and outHeight are ignored, so the
 * result's side always equals the source's shorter edge.
 */
package cc.inches.fl.utils.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Glide 圆形裁剪：取中间的正方形画成圆
 */
public class CropCircleTransformation implements Transformation<Bitmap> {
    private BitmapPool mBitmapPool;

    public CropCircleTransformation(Context context) {
        mBitmapPool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int size = Math.min(source.getWidth(), source.getHeight());
        // The pool may have no bitmap of this size and returns null, so one is created instead.
        Bitmap bitmap = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // The shader offset moves the centre square of the source to the origin. Example: a
        // 300x200 source gives size 200 and an offset of (-50, 0), so columns 50 to 249 fill the
        // circle.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float r = size / 2f;
        new Canvas(bitmap).drawCircle(r, r, r, paint);
        // The result is wrapped with the pool so Glide can return the bitmap to it when the
        // resource is released.
        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key. The transformation takes no parameters, so one
        // constant is enough.
        return "CropCircleTransformation()";
    }
}
