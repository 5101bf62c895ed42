/**
 * Stand-in for bannerholder (cecc.militch.widget.bannerholder), which no registry serves: only the
 * members this app calls (MainTradeAdapter), written from its caller.
 * Loads a picture url into an ImageView with Glide.
 */
package cecc.militch.widget.bannerholder.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SimpleImageLoader {

    private static SimpleImageLoader instance;

    private SimpleImageLoader() {
    }

    public static synchronized SimpleImageLoader getInstence() {
        if (instance == null) {
            instance = new SimpleImageLoader();
        }
        return instance;
    }

    public void loadImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
