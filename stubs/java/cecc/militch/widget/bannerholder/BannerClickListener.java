/**
 * Stand-in for bannerholder (cecc.militch.widget.bannerholder), which no registry serves: only the
 * members this app calls (MainTradeAdapter), written from its caller.
 */
package cecc.militch.widget.bannerholder;

public interface BannerClickListener {

    /** 点击第 position 张横幅（在 banners 里的下标） */
    void onBannerClick(int position);
}
