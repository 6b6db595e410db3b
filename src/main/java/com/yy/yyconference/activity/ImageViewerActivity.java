/*
 * Shows one image full-screen, given by the "url" extra. A cached bitmap is shown at once;
 * otherwise the image is loaded asynchronously and ImageViewerLoadListener receives it. A tap on
 * the view goes to ImageViewerCloseListener.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.yy.yyconference.R;
import com.yy.yyconference.base.BaseConfActivity;
import com.yy.yyconference.photoview.PhotoView;
import com.yy.yyconference.utils.FileUtils;
import com.yy.yyconference.utils.ImageCache;

public class ImageViewerActivity extends BaseConfActivity {
    PhotoView photoView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageviewer_activity);
        photoView = (PhotoView)findViewById(R.id.imageView1);
        Intent intent = getIntent();
        if(intent != null) {
            String url =  intent.getStringExtra("url");
            // Logged at error level so it shows under default log filters.
            Log.e("jdoe", "url = " + url);
            // The cache is looked up by FileUtils.toCacheKey(url) but loaded by the raw url; both
            // must refer to the same image.
            Bitmap bit = ImageCache.getInstance().getBitmap(FileUtils.toCacheKey(url));
            if(bit != null) {
                photoView.setImageBitmap(bit);
            } else {
                // Runs only on a cache miss.
                ImageCache.getInstance().loadBitmap(url, new ImageViewerLoadListener(this));
            }
            photoView.setOnClickListener(new ImageViewerCloseListener(this));
        } //end of if(intent != null)
    }//end of OnCreate

    @Override
    public void onDestroy() {
        // Adds nothing beyond the base class.
        super.onDestroy();
    }

}
