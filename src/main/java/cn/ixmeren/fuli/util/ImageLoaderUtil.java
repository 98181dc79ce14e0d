/*
 * Wraps Picasso image loading in two ways. One is an RxJava Observable that fetches a single
 * Bitmap. The others bind URLs or posts straight into image views. The post variant also sizes an
 * AspectRatioImageView from the post's stored image width and height. When those are unknown, it
 * learns them from the loaded bitmap and writes them back into the post.
 */
package cn.ixmeren.fuli.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.widget.AspectRatioImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import rx.Observable;
import rx.Subscriber;

public class ImageLoaderUtil {

    /**
     * Emits at most one bitmap and then completes, or emits an error instead. Picasso's get()
     * blocks, so callers subscribe on a background scheduler, as LauncherUtil.startShare does with
     * Schedulers.io().
     */
    public static Observable<Bitmap> load(final Context context, final String url) {
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {

            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // Skips the network fetch entirely if the subscriber has already gone away.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                Bitmap bitmap = null;

                try {
                    bitmap = Picasso.with(context).load(Uri.parse(url)).get();
                } catch (Exception e) {
                    subscriber.onError(e);
                    return;
                }

                // A null result completes the stream without any onNext, so subscribers see
                // neither a bitmap nor an error.
                if (bitmap != null) {
                    subscriber.onNext(bitmap);
                }

                subscriber.onCompleted();
            }
        });
    }

    public static void display(final Context context, final String url, final ImageView imageView) {
        display(context, url, imageView, null);
    }

    /**
     * The callback is optional. With null, the load still runs, but no one is told how it ended.
     */
    public static void display(final Context context, final String url, final ImageView imageView, final LoadCallback callback) {
        Picasso.with(context).load(Uri.parse(url)).into(imageView, new com.squareup.picasso.Callback() {

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * The ratio is height over width. For example, 800 wide by 600 high gives 0.75. A post with
     * either dimension at 0 starts as a square (ratio 1.0) until the real size is known.
     */
    public static void display(final Context context, final Post post, final AspectRatioImageView imageView) {
        boolean hasParam = false;
        if (post.getFeedImageWidth() != 0 && post.getFeedImageHeight() != 0) {
            float ratio = post.getFeedImageHeight() * 1.0f / post.getFeedImageWidth();
            imageView.setAspectRatio(ratio);
            imageView.setAspectRatioEnabled(true);
            hasParam = true;
        } else {
            imageView.setAspectRatio(1.0f);
            imageView.setAspectRatioEnabled(true);
        }

        // The callback is attached only when the size was unknown. When the post already carried
        // its size, no callback is needed.
        Picasso.with(context).load(Uri.parse(post.getFeedImageUrl())).into(imageView, hasParam ? null : new Callback() {
            @Override
            public void onSuccess() {
                // Runs only when both stored dimensions are 0. It assumes the view's drawable is a
                // BitmapDrawable, and it caches the measured size in the post so that later binds
                // take the fast path above.
                if (post.getFeedImageWidth() == 0 && post.getFeedImageHeight() == 0) {
                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    post.setFeedImageWidth(bitmap.getWidth());
                    post.setFeedImageHeight(bitmap.getHeight());
                }

                if (post.getFeedImageWidth() != 0 && post.getFeedImageHeight() != 0) {
                    float ratio = post.getFeedImageHeight() * 1.0f / post.getFeedImageWidth();
                    imageView.setAspectRatio(ratio);
                    imageView.setAspectRatioEnabled(true);
                    // Needed because the view was first laid out as a square. Without it, the new
                    // ratio would not take effect until some other layout pass.
                    imageView.requestLayout();
                }
            }

            @Override
            public void onError() {

            }
        });
    }


    /**
     * Lets callers of the four-argument display learn whether Picasso finished loading or failed.
     */
    public interface LoadCallback {
        void onSuccess();

        void onError();
    }

}
