/*
 * Declares an asynchronous bitmap loader: a caller requests an image by path, optionally from
 * bytes at a requested size, gets it through a listener, and may cancel.
 */
package com.solnenor.camera366.omoshiroilib.flyu.sdk.commoninterface;

import android.graphics.Bitmap;

public interface IImageLoader{
        public void asyncLoadImage(String imagePath, IAsyncLoadImgListener listener);

        public void asyncLoadImage(String imagePath, byte[] buff, int reqWidth,
                                   int reqHeight,IAsyncLoadImgListener listener);

        public void cancelLoad(String imagePath,IAsyncLoadImgListener listener);

        public static interface IAsyncLoadImgListener{
            void onLoadFinish(String imagePath, Bitmap bitmap);
        }
}
