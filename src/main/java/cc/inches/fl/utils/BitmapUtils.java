/*
 * Prepares a list of image files for size-limited output. dataFill reads each file's EXIF rotation
 * with readPictureDegree and decodes only its bounds to compare against the requested box. It then
 * either keeps the original path or passes decoded bitmaps to compressImage. compressImage rotates
 * the image, lowers JPEG quality until the bytes fit the KB limit, writes the file and recycles
 * the bitmaps. Each processed input adds exactly one path to the caller's output list, in input
 * order. saveBitmap is independent: it writes one full-quality JPEG and reports success as a
 * boolean.
 */
package cc.inches.fl.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {
    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readPictureDegree(String path) {
        // degree stays 0 when the tag is missing, holds any other orientation value (mirrored ones
        // included), or the file cannot be read, so callers treat all of those as needing no
        // rotation.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // ORIENTATION_NORMAL is the value returned when the file carries no orientation tag.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 将传过来的url集合进行图片压缩
     *
     * @param urllist    传入的url
     * @param w          宽
     * @param h          高
     * @param sizeKB     kb为单位压缩大小
     * @param str        存放文件的路径
     * @param urlList2   压缩以后的url
     * @throws Exception 异常类型的抛出
     */
    public static void dataFill(List<String> urllist, ArrayList<String> urlList2,
                                int w, int h, int sizeKB, String str) throws Exception {
        //本地计算图片与需求宽高判断是否需要压缩
        //参数不合法直接抛出异常
        if (w <= 0 || h <= 0 || sizeKB <= 0 || TextUtils.isEmpty(str) ||
                (urllist == null || urlList2 == null)) {
            // A non-positive size limit, an empty directory string or either list being null
            // rejects the whole call before anything touches the disk.
            throw new Exception();
        }
        File dirFile = new File(str);
        if (!dirFile.exists()) {
            // The result of mkdirs is ignored; the isDirectory check below catches both a failed
            // creation and a path that already exists as a regular file.
            dirFile.mkdirs(); //创建目录
        }
        if (!dirFile.isDirectory()) {
            throw new Exception();
        }
        // One timestamp per call plus the loop index keeps names distinct within a batch: a call
        // at millis T writes T0.jpg, T1.jpg and so on.
        String nameStr = String.valueOf(System.currentTimeMillis());
        for (int i = 0; i < urllist.size(); i++) {
            // str is concatenated without a separator, so it must already end with one or the
            // files land beside the directory, prefixed with its name.
            String lastStr = str + nameStr + i + ".jpg";
            //判断是否要旋转图片
            int degree = readPictureDegree(urllist.get(i));
            //通过文件路径获取到bitmap图片
            //在加载bitmap时可以仅解码图片的边界，而不为它分配内存空间因此避免了在低内存机器上容易发生的OutOfMemoryError异常的发生。
            //第一次解析将inJustDecodeBounds设置为true，来获取图片大小，如果计算出的比例值大于1，
            //那么按照计算出的inSampleSize再次解码一次图片，再缩放到我们想要的大小；
            // 对图片的高宽分别进行计算，以保证生成的Bitmap不会变形。
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixel memory.
            bmpFactoryOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(urllist.get(i), bmpFactoryOptions);
            //选取宽还是高的压缩比例
            float widthRatio = bmpFactoryOptions.outWidth * 1.0f / w;
            float heightRatio = bmpFactoryOptions.outHeight * 1.0f / h;
            // The larger ratio belongs to the side that overflows most: a 4000x3000 image into a
            // 1000x1000 box gives 4.0 and 3.0, so ratio is 4.0.
            float ratio = widthRatio > heightRatio ? widthRatio : heightRatio;
            // ratio above 1 means at least one side is larger than the box; otherwise the image
            // already fits and only the file size and rotation matter.
            if (ratio > 1) {
                //压缩率 获取压缩比例
                if (ratio >= 2f) {
                    // The cast truncates, so ratio 3.7 samples by 3; between 1 and 2 the image is
                    // decoded at full size and the matrix below does all the scaling.
                    bmpFactoryOptions.inSampleSize = (int) ratio;
                } else {
                    bmpFactoryOptions.inSampleSize = 1;
                }
                bmpFactoryOptions.inJustDecodeBounds = false;
                // RGB_565 uses two bytes per pixel and has no alpha channel, which the JPEG output
                // would not keep anyway.
                bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmapBig = BitmapFactory.decodeFile(urllist.get(i), bmpFactoryOptions);
                widthRatio = w * 1.0f / bitmapBig.getWidth();
                heightRatio = h * 1.0f / bitmapBig.getHeight();
                // This pass takes the smaller ratio so both sides fit inside w x h with the aspect
                // kept: 4000x3000 sampled by 4 is 1000x750, giving ratios 1.0 and 1.33, so the
                // scale is 1.0.
                ratio = widthRatio < heightRatio ? widthRatio : heightRatio;
                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                // 得到新的图片
                Bitmap bitmapSmall = Bitmap.createBitmap(bitmapBig, 0, 0, bitmapBig.getWidth(),
                        bitmapBig.getHeight(), matrix, true);
                // bitmapBig goes in as orig so compressImage recycles it along with the scaled
                // copy.
                compressImage(bitmapBig, bitmapSmall, lastStr, sizeKB, degree);
                urlList2.add(lastStr);
            } else {
                File file1 = new File(urllist.get(i));
                FileInputStream inputStream = new FileInputStream(file1);
                // available() serves as the file size here, truncated to whole KB, so 1500 bytes
                // counts as 1 KB.
                if (inputStream.available() / 1024 <= sizeKB && degree == 0) {
                    //原图不超过sizeKB且无需旋转，直接使用原图
                    inputStream.close();
                    // Small, unrotated files keep their original path, so the output list can mix
                    // caller paths with newly written files.
                    urlList2.add(urllist.get(i));
                } else {
                    //判断是否要进行压缩
                    inputStream.close();
                    // This is a full decode with default options and no sampling, since the
                    // dimensions already fit the box.
                    Bitmap bitmapSmall = BitmapFactory.decodeFile(urllist.get(i));
                    // null orig because only one bitmap exists to release.
                    compressImage(null, bitmapSmall, lastStr, sizeKB, degree);
                    urlList2.add(lastStr);
                }
            }
        }
    }

    /**
     * 图片压缩并且旋转
     *
     * @param orig       原图
     * @param image      预处理图
     * @param filePath   存放路径
     * @param maxSize    期望的文件大小
     * @param degree     图片的旋转
     * @throws IOException 异常错误抛出
     */
    private static void compressImage(Bitmap orig, Bitmap image, String filePath, int maxSize,
                                      int degree) throws IOException {
        // options is the JPEG quality, starting at the maximum of 100.
        int options = 100;
        Bitmap bmp;
        //对Bitmap进行旋转
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            // Rotation produces a new bitmap; the unrotated image is recycled separately at the
            // end.
            bmp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(),
                    matrix, true);
        } else {
            bmp = image;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality drops by 10 on each pass, so 100, 90, 80 and so on. The loop stops once the size
        // in whole KB fits maxSize, or after the quality-0 pass even if that output is still
        // larger.
        while (baos.toByteArray().length / 1024 > maxSize) { // 循环判断如果压缩后图片是否大于maxSize,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            if (options <= 0) {//压缩有最低值
                break;
            }
        }

        // An existing file at this path is overwritten.
        File file = new File(filePath);//将要保存图片的路径
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }

        // bmp is the same object as image when no rotation was applied, so the isRecycled checks
        // keep a bitmap from being recycled twice.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }
        if (orig != null && !orig.isRecycled()) {
            orig.recycle();
        }
    }

    /**
     * @param file   要被保存的file对象
     * @param bitmap 要被保存的bitmap对象
     * @return 返回是否保存成功
     */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        // Success is recorded as soon as compress returns. An exception from opening the file or
        // compressing leaves the result false, and the exception is only printed.
        boolean isOK = false;
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            isOK = true;
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOK;
    }
}
