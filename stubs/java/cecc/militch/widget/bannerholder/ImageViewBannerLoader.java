/**
 * Stand-in for bannerholder (cecc.militch.widget.bannerholder), which no registry serves: only the
 * members this app calls (MainTradeAdapter), written from its caller.
 * Makes the ImageView of each banner page and fills it from the banner item.
 */
package cecc.militch.widget.bannerholder;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageViewBannerLoader {

    public ImageViewBannerLoader() {
    }

    /** 把横幅数据 path（setBanners 里的一项）显示到 imageView */
    public abstract void loadImage(Context context, Object path, ImageView imageView);

    /** 生成一页横幅用的 ImageView */
    public ImageView createView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
