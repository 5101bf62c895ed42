/*
 * Robolectric tests of partner certification and of the documents of a cooperation project. They
 * drive the real activities against the fake server, then check both what the screens show and the
 * rows the server stored. Photos go through pickPhoto: it taps the photo view, picks the album
 * button in the popup, writes a generated JPEG into the cache dir and hands that file back through
 * answerPick. bytes makes the JPEG from the file name alone, so a stored upload can be checked
 * against a fresh copy. One test opens a picked photo full screen and drags it to check how the
 * image matrix moves.
 */
package com.elrelix.ywmiss.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrelix.ywmiss.os.mvp.avtivity.HomePageActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.PartnerApplyActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.PartnerContractUploadActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.PartnerProjectListActivity;
import com.elrelix.ywmiss.os.mvp.fragment.ImageShowFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

/**
 * Partner certification, the contract documents of a cooperation project.
 */
public class PartnerTest extends AppTestBase {

    @Test
    public void aPartnerAppliesForCertificationWithTwoPhotosAndThenSeesItInReview() throws Exception {
        // The user with this phone is stored with userId 6, as the assertion below shows.
        HomePageActivity home = login("13800000032", "123456");
        mine(home, "我申请的");
        PartnerApplyActivity apply = next(PartnerApplyActivity.class);
        // The form content shows only once the activity has loaded the current status, so it is
        // filled in after that.
        waitFor(() -> apply.findViewById(R.id.consLay_content).getVisibility() == View.VISIBLE);

        ((EditText) apply.findViewById(R.id.edt_partner_name)).setText("华电合作工程公司");
        ((EditText) apply.findViewById(R.id.et_contact_man)).setText("孙合作");
        ((EditText) apply.findViewById(R.id.et_contact_man_phone)).setText("13800000032");
        ((EditText) apply.findViewById(R.id.et_pattner_address)).setText("北郊工业园8号");
        // Two distinct file names let the stored URLs be told apart by their suffixes.
        pickPhoto(apply, apply.findViewById(R.id.iv_business_license), "license.jpg");
        pickPhoto(apply, apply.findViewById(R.id.iv_invoice), "invoice.jpg");
        apply.findViewById(R.id.btn_commit_apply).performClick();
        // Submitting uploads the photos and the form asynchronously, and the activity finishes
        // once that succeeds.
        waitFor(apply::isFinishing);
        assertEquals("已上传认证，请等待审核！", ShadowToast.getTextOfLatestToast());

        List<JsonObject> partners = server.table("businessPartners");
        // The newly stored certification is the last row of the table.
        JsonObject stored = partners.get(partners.size() - 1);
        assertEquals(6, stored.get("userId").getAsLong());
        assertEquals(2, stored.get("id").getAsLong());                          // after the seed's 1
        assertEquals("华电合作工程公司", stored.get("name").getAsString());
        assertEquals(0, stored.get("authed").getAsInt());
        // The stored URL ends with an underscore and the picked file's name, so the server keeps
        // the name as a suffix.
        assertTrue(stored.get("licensePics").getAsString().endsWith("_license.jpg"));
        // Downloads the stored invoice and compares its length with a fresh copy from bytes; the
        // same name gives the same image size, so the lengths match when the picked file is what
        // was stored.
        assertEquals(bytes("invoice.jpg").length, new URL(stored.get("invoicePics").getAsString()).openStream().readAllBytes().length);

        // A second screen reads the now pending certification back from the server.
        PartnerApplyActivity again = Robolectric.buildActivity(PartnerApplyActivity.class).setup().get();
        TextView status = again.findViewById(R.id.tv_partner_apply_status);
        waitFor(() -> "认证状态：审核中".equals(status.getText().toString()));
        assertEquals(View.GONE, again.findViewById(R.id.btn_commit_apply).getVisibility());
        // Neither submit button shows while the certification is in review.
        assertEquals(View.GONE, again.findViewById(R.id.btn_apply_again).getVisibility());   // 重新认证: once refused
    }

    @Test
    public void aRejectedCertificationIsSubmittedAgainUnderItsId() throws Exception {
        // This user has the seed's refused certification, which carries a remark.
        login("13800000001", "123456");
        PartnerApplyActivity apply = Robolectric.buildActivity(PartnerApplyActivity.class).setup().get();
        TextView remark = apply.findViewById(R.id.tv_partner_apply_remark);
        waitFor(() -> "备注：营业执照照片不清晰".equals(remark.getText().toString()));
        assertEquals("认证状态：审核拒绝", ((TextView) apply.findViewById(R.id.tv_partner_apply_status)).getText().toString());

        // Tapping the label 重新认证 in the window reopens the form for a new submission.
        tap(decor(apply), "重新认证");
        ((EditText) apply.findViewById(R.id.edt_partner_name)).setText("运维服务中心");
        ((EditText) apply.findViewById(R.id.et_contact_man)).setText("陈管理");
        ((EditText) apply.findViewById(R.id.et_contact_man_phone)).setText("1380000000");
        ((EditText) apply.findViewById(R.id.et_pattner_address)).setText("城东路1号");
        pickPhoto(apply, apply.findViewById(R.id.iv_business_license), "license2.jpg");
        pickPhoto(apply, apply.findViewById(R.id.iv_invoice), "invoice2.jpg");
        apply.findViewById(R.id.btn_commit_apply).performClick();
        assertEquals("请填写正确的电话格式", ShadowToast.getTextOfLatestToast());

        ((EditText) apply.findViewById(R.id.et_contact_man_phone)).setText("13800000001");
        apply.findViewById(R.id.btn_commit_apply).performClick();
        waitFor(apply::isFinishing);
        // The retry rewrites the same row under its id: there is still one row, authed is back to
        // 0 and the license photo is replaced.
        assertEquals(1, server.table("businessPartners").size());
        assertEquals(0, server.table("businessPartners").get(0).get("authed").getAsInt());
        assertTrue(server.table("businessPartners").get(0).get("licensePics").getAsString().endsWith("_license2.jpg"));
    }

    @Test
    public void theDocumentsOfACooperationProjectAreZippedUploadedAndThenInReview() throws Exception {
        HomePageActivity home = login("13800000001", "123456");
        mine(home, "合作审批");
        PartnerProjectListActivity projects = next(PartnerProjectListActivity.class);
        ListView list = projects.findViewById(R.id.ser_list);
        // This user's list has three cooperation projects; the third one is already approved.
        waitFor(() -> list.getAdapter().getCount() == 3);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("城东配电房智能化改造", ((TextView) first.findViewById(R.id.project_name)).getText().toString());
        assertEquals("资料审核通过", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_processState)).getText().toString());
        // The first row's button opens the upload screen for that project.
        first.findViewById(R.id.btn_click).performClick();

        PartnerContractUploadActivity upload = next(PartnerContractUploadActivity.class);
        // One grid for each required document kind, filled in this order below.
        int[] grids = {R.id.statement_gridView, R.id.invitation_gridView, R.id.gathering_auth_gridView, R.id.invoice_gridView,
                R.id.outbound_gridView, R.id.purchase_contract_gridView};
        // With every grid empty, the commit is refused by a toast naming the first document.
        upload.findViewById(R.id.btn_commit).performClick();
        assertEquals("结算表附件请添加一张图片", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < grids.length; i++) {
            Adapter photos = ((GridView) upload.findViewById(grids[i])).getAdapter();
            // Tile 0 of each grid is the one that opens the picker; the photos are named doc0.jpg
            // to doc5.jpg.
            pickPhoto(upload, photos.getView(0, null, null).findViewById(R.id.photoImg), "doc" + i + ".jpg");
        }
        upload.findViewById(R.id.btn_commit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(upload::isFinishing);
        assertEquals("您的资料已提交审批，请耐心等待！", ShadowToast.getTextOfLatestToast());

        JsonObject project = server.table("cooperations").get(0);
        // Processing state 2 is the one the list shows as 资料审核中 at the end of this test.
        assertEquals(2, project.get("processState").getAsInt());
        // The statement grid got one photo, so statements has one entry.
        assertEquals(1, project.getAsJsonArray("statements").size());
        int entries = 0;
        // All the documents are stored as one zip at attachmentUrl; counting its entries gives one
        // for each grid.
        try (ZipInputStream zip = new ZipInputStream(new URL(project.get("attachmentUrl").getAsString()).openStream())) {
            while (zip.getNextEntry() != null) {
                entries++;
            }
        }
        assertEquals(6, entries);
        // The list behind the upload screen reloads once the upload finishes.
        waitFor(() -> "资料审核中".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_processState)).getText().toString()));
    }

    @Test
    public void aPickedPhotoOpensFullScreenAndFollowsTheFinger() throws Exception {
        login("13800000032", "123456");
        PartnerApplyActivity apply = Robolectric.buildActivity(PartnerApplyActivity.class).setup().get();
        waitFor(() -> apply.findViewById(R.id.consLay_content).getVisibility() == View.VISIBLE);
        pickPhoto(apply, apply.findViewById(R.id.iv_business_license), "license.jpg");
        apply.findViewById(R.id.iv_business_license).performClick();
        // The full-screen view is an ImageShowFragment added under the tag
        // SurveyDataFilterFragment, and it shows up asynchronously.
        waitFor(() -> apply.getFragmentManager().findFragmentByTag("SurveyDataFilterFragment") != null);
        ImageShowFragment shown = (ImageShowFragment) apply.getFragmentManager().findFragmentByTag("SurveyDataFilterFragment");
        ImageView image = shown.getView().findViewById(R.id.imageView);
        // Waits until the picture has loaded, so the drag below moves a real drawable.
        waitFor(() -> image.getDrawable() != null);

        // A drag from (10, 10) to (40, 30) moves the image by 30 on x and 20 on y, which the
        // matrix translation checks below.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 40, 30, 0));
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(20f, values[Matrix.MTRANS_Y], 0.01f);

        // The back button removes the fragment again.
        shown.getView().findViewById(R.id.im_base_back).performClick();
        waitFor(() -> apply.getFragmentManager().findFragmentByTag("SurveyDataFilterFragment") == null);
    }

    /** Taps the photo view, picks "from album" in the popup and returns a picture of the gallery. */
    private void pickPhoto(Activity screen, View photoView, String name) throws Exception {
        photoView.performClick();
        // The popup read here is the one the tap on the photo view just opened.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pickPhotoBtn).performClick();
        File photo = new File(app.getCacheDir(), name);
        // The file is written before answerPick so the activity can read it when the pick result
        // arrives.
        Files.write(photo.toPath(), bytes(name));
        answerPick(screen, photo);
        // The popup closes once a photo has been chosen.
        assertFalse(popup.isShowing());
    }

    private static byte[] bytes(String name) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank RGB image (40 + name length) pixels wide and 30 high, written as JPEG; for
        // example license.jpg, which has 11 characters, gives 51 × 30.
        ImageIO.write(new BufferedImage(40 + name.length(), 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
