/**
 * Stand-in for bannerholder (cecc.militch.widget.bannerholder), which no registry serves: only the
 * members this app calls (MainTradeAdapter), written from its caller.
 * The settings of a BannerHolderView, made by HolderAttr.builder()...builder(view).
 */
package cecc.militch.widget.bannerholder;

import java.util.ArrayList;
import java.util.List;

public class HolderAttr {

    final List<?> banners;
    final boolean autoLooper;
    final long looperTime;
    final int switchDuration;
    final BannerClickListener bannerClickListener;
    final ImageViewBannerLoader bannerLoader;

    private HolderAttr(Builder builder) {
        banners = builder.banners;
        autoLooper = builder.autoLooper;
        looperTime = builder.looperTime;
        switchDuration = builder.switchDuration;
        bannerClickListener = builder.bannerClickListener;
        bannerLoader = builder.bannerLoader;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private List<?> banners = new ArrayList<>();
        private boolean autoLooper;
        /** 每张横幅停留的时间（毫秒） */
        private long looperTime = 3000;
        /** 自动切换时翻页动画的时长（毫秒） */
        private int switchDuration = 800;
        private BannerClickListener bannerClickListener;
        private ImageViewBannerLoader bannerLoader;

        public Builder setBanners(List<?> banners) {
            this.banners = banners;
            return this;
        }

        public Builder setAutoLooper(boolean autoLooper) {
            this.autoLooper = autoLooper;
            return this;
        }

        public Builder setLooperTime(long looperTime) {
            this.looperTime = looperTime;
            return this;
        }

        public Builder setSwitchDuration(int switchDuration) {
            this.switchDuration = switchDuration;
            return this;
        }

        public Builder setBannerClickListener(BannerClickListener bannerClickListener) {
            this.bannerClickListener = bannerClickListener;
            return this;
        }

        public Builder setBannerLoader(ImageViewBannerLoader bannerLoader) {
            this.bannerLoader = bannerLoader;
            return this;
        }

        /** 把设置交给 view，之后调 view.start() 显示 */
        public BannerHolderView builder(BannerHolderView view) {
            view.setHolderAttr(new HolderAttr(this));
            return view;
        }
    }
}
