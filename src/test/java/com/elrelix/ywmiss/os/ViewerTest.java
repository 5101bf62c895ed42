/*
 * Robolectric tests that open the app's viewer screens and check what they show or load. The
 * screens covered are product details, article pages, PDF and other file previews, attachment
 * downloads and the image pager. Each test either reaches a screen through the UI after login,
 * through an ARouter path with a "url" string, or by building the activity from an Intent. Most
 * tests take the activity that was just started with next(...) and then inspect its views or its
 * WebView shadow. Results that arrive asynchronously are polled with waitFor before any assertion
 * is made on them.
 */
package com.elrelix.ywmiss.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.mvp.avtivity.FileActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.HomePageActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.ImageShowActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewGoodsInfoActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.OtherFileActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.PdfFileActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.PreviewAreaActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.WebActivity;
import com.elrelix.ywmiss.os.mvp.entities.MainTradeData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Product details, web page, file preview, preview page, download and open an attachment.
 */
public class ViewerTest extends AppTestBase {

    @Test
    public void aProductOfTheProductsTabOrTheDashboardOpensItsDetails() throws Exception {
        HomePageActivity home = login("13800000003", "123456");
        // Clicks the tab tagged 1, then reads fragment index 1, so the test relies on that tab's
        // fragment sitting second in the fragment manager.
        home.findViewById(R.id.ll_home_tabs).findViewWithTag(1).performClick();
        RecyclerView goods = home.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rcv_trade_content);
        // Waits for all five products to load so that position 2, the third product, is bound
        // before it is clicked.
        waitFor(() -> goods.getAdapter().getItemCount() == 5);
        item(goods, 2).findViewById(R.id.conslay_goods).performClick();
        NewGoodsInfoActivity detail = next(NewGoodsInfoActivity.class);
        TextView name = detail.findViewById(R.id.tv_goods_name);
        // Only the name is polled because the details arrive asynchronously; once it shows, the
        // other fields are expected to be filled too.
        waitFor(() -> "SF6报警装置".equals(name.getText().toString()));
        assertEquals("￥5600", text(detail, R.id.tv_goods_price));
        assertEquals("P-0003", text(detail, R.id.tv_product_code));
        assertEquals("SF6-A", text(detail, R.id.tv_model));
        assertEquals("SF6气体泄漏报警", text(detail, R.id.tv_description));

        // Dashboard row type 4 holds a nested goods list, and its first entry must open details
        // with id 1.
        RecyclerView dashboard = dashboardList(home, 4).findViewById(R.id.rcv_trade_goods);
        item(dashboard, 0).findViewById(R.id.conslay_goods).performClick();
        // The default of 0 makes a missing "id" extra fail the assertion instead of passing by
        // chance.
        assertEquals(1, next(NewGoodsInfoActivity.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void anUnknownProductIsReported() throws Exception {
        // The server is expected to know no product with id 99, so the details screen should
        // answer with a toast.
        Intent intent = new Intent(app, NewGoodsInfoActivity.class).putExtra("id", 99);
        Robolectric.buildActivity(NewGoodsInfoActivity.class, intent).setup();
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDashboardArticleOpensItsPageAndBuglyLinksGoToTheBrowser() throws Exception {
        HomePageActivity home = login("13800000002", "123456");
        RecyclerView articles = dashboardList(home, 1).findViewById(R.id.rcv_trade_news);
        item(articles, 0).performClick();
        WebActivity web = next(WebActivity.class);
        // The WebView is fetched as the first child of web_linear rather than by id.
        WebView page = (WebView) ((LinearLayout) web.findViewById(R.id.web_linear)).getChildAt(0);
        assertEquals(server.absolute("files/maintenance.html"), shadowOf(page).getLastLoadedUrl());

        String bugly = "https://bugly.example/privacy.html";
        // Calling the client's shouldOverrideUrlLoading directly stands in for tapping a link; the
        // page must hand the URL to an external ACTION_VIEW intent instead of loading it itself.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, bugly);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(bugly, browser.getDataString());
    }

    @Test
    public void theOtherFilePageHandsThePdfLinkToThePdfPage() throws Exception {
        String url = server.absolute("files/platform.html");
        ARouter.getInstance().build("/main/OtherFile").withString("url", url).navigation();
        WebView page = next(OtherFileActivity.class).findViewById(R.id.webView);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // A link ending in .pdf must open PdfFileActivity rather than load in this page.
        String pdf = "https://static.bugly.qq.com/bugly-sdk-privacy-statement.pdf";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, pdf);
        WebView pdfPage = next(PdfFileActivity.class).findViewById(R.id.webView);
        // The PDF page loads the bundled pdf.html and passes the PDF address as the whole query
        // string.
        assertEquals("file:///android_asset/pdf.html?" + pdf, shadowOf(pdfPage).getLastLoadedUrl());
        // the page and the PDF.js scripts it loads (its script tag and the worker) come with the app
        String html = new String(app.getAssets().open("pdf.html").readAllBytes(), StandardCharsets.UTF_8);
        // Captures double-quoted names made of word characters and dots that end in .js; for
        // example src="pdf.js" yields pdf.js, which must then open as an asset.
        Matcher script = Pattern.compile("\"([\\w.]+\\.js)\"").matcher(html);
        int scripts = 0;
        for (; script.find(); scripts++) {
            byte[] js = app.getAssets().open(script.group(1)).readAllBytes();
            // ISO-8859-1 maps every byte to a character, so decoding never fails on the script's
            // bytes; the file name serves as the failure message.
            assertTrue(script.group(1), new String(js, StandardCharsets.ISO_8859_1).contains("pdfjsWorker"));
        }
        // Exactly two scripts must be found, the script tag and the worker; a third quoted .js
        // name or a missing one fails here.
        assertEquals(2, scripts);
    }

    @Test
    public void thePreviewPageShowsPdfsThroughThePdfPageAndOtherPagesDirectly() throws Exception {
        String pdf = server.absolute("files/manual.pdf");
        // A .pdf URL is expected to go through pdf.html, while the HTML URL below must load as it
        // is.
        ARouter.getInstance().build("/main/PreviewArea").withString("url", pdf).navigation();
        WebView page = next(PreviewAreaActivity.class).findViewById(R.id.webView);
        assertEquals("file:///android_asset/pdf.html?" + pdf, shadowOf(page).getLastLoadedUrl());

        String html = server.absolute("files/platform.html");
        ARouter.getInstance().build("/main/PreviewArea").withString("url", html).navigation();
        assertEquals(html, shadowOf((WebView) next(PreviewAreaActivity.class).findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void anAttachmentIsDownloadedAndOpenedInThePdfPage() throws Exception {
        ARouter.getInstance().build("/main/FileActivity").withString("url", server.absolute("files/manual.pdf")).navigation();
        FileActivity download = next(FileActivity.class);
        assertEquals("manual.pdf", text(download, R.id.tv_file_name));
        // The download screen finishes itself when it is done, so isFinishing marks completion
        // before the progress text is read.
        waitFor(download::isFinishing);
        assertEquals("100%", text(download, R.id.tv_progress));
        File saved = new File(AppConfig.download_path, "manual.pdf");
        // The saved file must match the served file byte for byte; the source path is resolved
        // against the test's working directory.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/manual.pdf").toPath()), Files.readAllBytes(saved.toPath()));

        WebView pdfPage = next(PdfFileActivity.class).findViewById(R.id.webView);
        assertEquals("file:///android_asset/pdf.html?file://" + saved.getAbsolutePath(), shadowOf(pdfPage).getLastLoadedUrl());
    }

    @Test
    public void aMissingAttachmentIsReported() throws Exception {
        // none.pdf is not served, so both the error hint and the failure toast must appear.
        ARouter.getInstance().build("/main/FileActivity").withString("url", server.absolute("files/none.pdf")).navigation();
        FileActivity download = next(FileActivity.class);
        waitFor(() -> "哎呀！下载出错了！".equals(text(download, R.id.tv_hint)));
        assertEquals("附件下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theImageViewerPagesThroughItsImagesFromTheChosenOne() throws Exception {
        // The same image is used twice because only the page count and the starting page are
        // checked.
        String[] images = {server.absolute("files/trouble-heat.jpg"), server.absolute("files/trouble-heat.jpg")};
        Intent intent = new Intent(app, ImageShowActivity.class).putExtra("listarray", images).putExtra("position", 1);
        ViewPager pager = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get().findViewById(R.id.viewpage_image);
        assertEquals(2, pager.getAdapter().getCount());
        // The "position" extra of 1 makes the pager open on the second image.
        assertEquals(1, pager.getCurrentItem());
    }

    /** The dashboard row of the given type. */
    private static View dashboardList(HomePageActivity home, int type) throws Exception {
        // The dashboard rows live in the activity's own rcv_trade_content list.
        RecyclerView content = home.findViewById(R.id.rcv_trade_content);
        BaseQuickAdapter adapter = (BaseQuickAdapter) content.getAdapter();
        // Polls until a row of the requested type has loaded, then looks its position up again to
        // fetch that row's view.
        waitFor(() -> position(adapter, type) >= 0);
        return item(content, position(adapter, type));
    }

    /**
     * Scans the adapter data in order and returns the index of the first MainTradeData whose item
     * type equals type, or -1 when there is none, including when the data is empty; each entry is
     * cast, so any other entry type throws ClassCastException.
     */
    private static int position(BaseQuickAdapter adapter, int type) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((MainTradeData) adapter.getData().get(i)).getItemType() == type) {
                return i;
            }
        }
        return -1;
    }
}
