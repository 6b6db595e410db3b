/*
 * Runs the capture-or-pick, downscale and square-crop flow for a profile image. The camera button
 * calls takePhoto, which records its target in the static photoFile, so handleCameraResult must
 * run after that camera returns. handleCameraResult straightens the shot by its EXIF orientation
 * and passes it to cropImage, which downsamples to about a million pixels, saves a copy and starts
 * a square Crop session. handleCropResult then decodes the crop output, shows it and saves it
 * under a caller-chosen name.
 */
package com.yy.yyconference.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.dialog.CustomerDialog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 拍照选相片批量操作
 */
public class PhotoHelper {
    /**
     * Request code given to startActivityForResult for the camera; results carrying it belong to
     * handleCameraResult.
     */
    public static final int REQUEST_TAKE_PHOTO = 3023;
    /**
     * Set by takePhoto and replaced by the rotated copy in handleCameraResult; being static, it
     * holds only the latest capture for every caller.
     */
    public static File photoFile = null;

    /**
     * 弹出对话框，从相册中选择或者立即拍照
     * @param activity 当前Activity
     */
    public static void showPhotoChooser(Activity activity) {
        new CustomerDialog.BottomSheetBuilder(activity)
                .addButton(activity.getString(R.string.take_photo), new TakePhotoClickListener(activity))
                .addButton(activity.getString(R.string.select_photo_from_album), new AlbumClickListener(activity))
                .create()
                .show();
    }

    public static void takePhoto(Activity activity) {
        try {
            // The result of mkdirs is ignored, since it also returns false when the directory
            // already exists.
            PhotoFileManager.photoDir.mkdirs();
            String uid = YYConferenceApplication.mUid+"";
            String fileName = uid+"_"+ TimeUtils.getCurrentTimeString();
            // photoFile is assigned before the camera starts, so it stays set even when no camera
            // app is found below.
            photoFile = new File(PhotoFileManager.photoDir, fileName+ ".jpg");
            Intent intent = PhotoFileManager.createCameraIntent(photoFile);
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.take_photo_not_found, Toast.LENGTH_LONG).show();
        }
    }

    public static void pickFromAlbum(Activity activity) {
        Crop.pickImage(activity);
    }

    public static void handleCameraResult(Activity activity, int resultCode) {
        if (resultCode == Activity.RESULT_OK && photoFile != null) {
            // A rotation of 0 skips the re-encode and sends the original file straight to
            // cropping.
            int rotate = getExifRotation(photoFile);
            // 按照EXIF方向信息旋转照片
            if (rotate != 0) {
                Logger2.debug("照片需要旋转 "+rotate+" 度 ");
                Bitmap btNeedRotateBitmap;
                try {
                    // Decoding through decodeSampledBitmap keeps the image near one million pixels
                    // before a second, rotated bitmap is allocated.
                    btNeedRotateBitmap = decodeSampledBitmap(activity, Uri.fromFile(photoFile));
                    if (btNeedRotateBitmap == null) {
                        throw new IOException("decode failed");
                    }
                    Matrix rotateMatrix = new Matrix();
                    rotateMatrix.postRotate(getExifRotation(photoFile));
                    Bitmap rotateBitmap = Bitmap.createBitmap(btNeedRotateBitmap, 0, 0,
                            btNeedRotateBitmap.getWidth(), btNeedRotateBitmap.getHeight(),
                            rotateMatrix, true);
                    // The rotated copy replaces photoFile; if decoding or rotation throws, the
                    // exception is only printed and the unrotated original is cropped instead.
                    photoFile = PhotoFileManager.saveBitmap(rotateBitmap, "tempPhoto.jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            cropImage(activity, Uri.fromFile(photoFile));
        }
    }

    /**
     * Converts the EXIF orientation tag to degrees; mirrored orientations, a missing tag and
     * unreadable files all give 0.
     */
    private static int getExifRotation(File imageFile) {
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // We only recognize a subset of orientation tag values
            switch (
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void cropImage(Activity activity, Uri source) {
        // The crop output always goes to the same cache file, so each crop overwrites the previous
        // one.
        Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "cropped"));
        String uid = YYConferenceApplication.mUid+"";
        String fileName = uid + "_cache.jpg";
        try {
            // The source is decoded down to about a million pixels and re-saved as uid_cache.jpg,
            // so Crop works on a small local copy.
            Bitmap bitmap = decodeSampledBitmap(activity, source);
            if (bitmap == null) {
                throw new IOException("decode failed");
            }
            PhotoFileManager.saveBitmap(bitmap, fileName);
            // Rebuilds the URI of that copy from the photo directory path and the same name given
            // to saveBitmap.
            Uri newSource = Uri.fromFile(new File(PhotoFileManager.getPhotoDirPath()+"/"+ fileName));
            Crop.of(newSource, destination).asSquare().start(activity);
        } catch (IOException e) {
            YYConferenceApplication.showToast("图片获取失败");
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved cropped file, or null when the crop was cancelled, failed or its output
     * could not be decoded; a non-null imageView also receives the bitmap.
     */
    public static File handleCropResult(Activity activity, int resultCode, Intent result, ImageView imageView, String fileName) {
        Bitmap mHeadBitmap = null;
        File headFile = null;
        if (resultCode == Activity.RESULT_OK) {
            final Uri uri = Crop.getOutput(result);
            if (uri != null) {
                final ContentResolver contentResolver = activity.getContentResolver();
                try {
                    mHeadBitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(uri));
                } catch (FileNotFoundException e) {
                    Logger2.error("Decode failed, exception: ", e.getMessage());
                }
            }
            if (mHeadBitmap == null) {
                Logger2.error("PHOTO_PICKED_WITH_DATA, mHeadBitmap == null");
            } else {
                if (imageView != null) {
                    imageView.setImageBitmap(mHeadBitmap);
                }
                headFile = PhotoFileManager.saveBitmap(mHeadBitmap, fileName + ".jpg");
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(activity, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
        return headFile;
    }

    /**
     * Decode a sampled bitmap
     */
    public static Bitmap decodeSampledBitmap(Activity activity, Uri selectedVideoPath) throws IOException {
        // Reads the bounds first, which fills outWidth and outHeight without allocating pixels,
        // then decodes again with the chosen inSampleSize. Out-of-memory or any other decoding
        // Throwable leaves bm null, so callers get null rather than an exception.
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        ParcelFileDescriptor parcelFileDescriptor = activity.getContentResolver().openFileDescriptor(selectedVideoPath, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        // -1 disables the side-length limit, so only the 1024*1024 pixel budget decides the
        // factor.
        options.inSampleSize = computeSampleSize(options, -1, 1024*1024);
        options.inJustDecodeBounds = false;
        try {
            bm = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他解码异常时返回null
        } finally {
            parcelFileDescriptor.close();
        }
        return bm;
    }

    /**
     * Rounds the raw factor up to a power of two when it is 8 or less and to a multiple of 8 above
     * that, e.g. 3 becomes 4, 5 becomes 8 and 10 becomes 16.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    private static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // For a 4000x3000 image and budget 1048576: 12,000,000/1048576 ≈ 11.44, square root ≈
        // 3.38, so lowerBound is 4; with minSideLength -1 upperBound is 128 and 4 is returned,
        // giving a 1000x750 decode.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        // With both limits off no reduction applies; with only the budget, lowerBound is used;
        // with a side length, upperBound is used.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else {
            if (minSideLength == -1) {
                return lowerBound;
            } else {
                return upperBound;
            }
        }
    }

}
