/*
 * Covers the feedback flows reached from the new home screen: a suggestion, a user's threads with
 * their unread counts, chat on a thread, and a fault report with photos. Tests log in as seed
 * users and open screens through the Mine menu or the message icon. They then wait for the
 * server's answers and check both the views and the server's tables. Photos come in through
 * choosePhoto, which holds the server's monitor until the screen logs its compressed photo.
 * addPhoto then waits for the stored file row and for every dialog to close before it returns the
 * url.
 */
package com.elrelix.ywmiss.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elrelix.ywmiss.os.mvp.avtivity.ChatActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.HomePageActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.IdeaFeedBackActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewFeedbackActivity;
import com.elrelix.ywmiss.os.service.ReleTaskActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Suggestion, my feedback threads, chat on a thread, fault report with photos.
 */
public class FeedbackTest extends AppTestBase {

    @Test
    public void aSuggestionIsSentFromTheMineMenuAndListedUnderTheMessageIcon() throws Exception {
        HomePageActivity home = login("13800000002", "123456");
        // The Mine menu entry for suggestions opens IdeaFeedBackActivity.
        mine(home, "意见反馈");
        IdeaFeedBackActivity idea = next(IdeaFeedBackActivity.class);
        ((EditText) idea.findViewById(R.id.et_title)).setText("任务列表加载慢");
        // With only the title filled in, commit is refused with a toast asking for the content.
        idea.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入您要反馈的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) idea.findViewById(R.id.et_description)).setText("打开班组任务要等很久");
        idea.findViewById(R.id.btn_commit).performClick();
        // The screen finishes itself once the server has taken the suggestion.
        waitFor(idea::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.iv_message).performClick();
        RecyclerView threads = next(NewFeedbackActivity.class).findViewById(R.id.list_feedback);
        // The list now holds two threads. The new one is row 1, its title prefixed with its
        // number, 2.
        waitFor(() -> threads.getAdapter().getItemCount() == 2);
        assertEquals("2、任务列表加载慢", text(item(threads, 1), R.id.text_question));
    }

    @Test
    public void myThreadsShowTheUnreadRepliesUntilTheThreadIsOpened() throws Exception {
        HomePageActivity home = login("13800000003", "123456");
        home.findViewById(R.id.iv_message).performClick();
        RecyclerView threads = next(NewFeedbackActivity.class).findViewById(R.id.list_feedback);
        waitFor(() -> threads.getAdapter().getItemCount() == 1);
        View thread = item(threads, 0);
        assertEquals("1、巡检报告无法导出", text(thread, R.id.text_question));
        // The seed thread has one unread reply, which the thread's row shows as its count.
        assertEquals("1", text(thread, R.id.num_not_read));
        thread.performClick();

        ChatActivity chat = next(ChatActivity.class);
        assertEquals("巡检报告无法导出", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView messages = chat.findViewById(R.id.chat_list);
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        // Message 0 is the user's own and shows the right-hand figure. Message 1 is the reply,
        // shown in the other side's text view.
        assertEquals(View.VISIBLE, item(messages, 0).findViewById(R.id.right_people).getVisibility());
        assertEquals("已修复，请更新后再试", text(item(messages, 1), R.id.text_other));

        // The list is opened again after the chat was shown, and the unread count must now be
        // hidden.
        home.findViewById(R.id.iv_message).performClick();
        RecyclerView again = next(NewFeedbackActivity.class).findViewById(R.id.list_feedback);
        waitFor(() -> again.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, item(again, 0).findViewById(R.id.num_not_read).getVisibility());
    }

    @Test
    public void eachSentMessageIsAddedOnceToTheThread() throws Exception {
        login("13800000003", "123456");
        // The chat is opened directly with thread id 1 and its title as extras, without going
        // through the list.
        Intent intent = new Intent(app, ChatActivity.class).putExtra("id", 1).putExtra("title", "巡检报告无法导出");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        RecyclerView messages = chat.findViewById(R.id.chat_list);
        waitFor(() -> messages.getAdapter().getItemCount() == 2);

        send(chat, "好的，已更新");
        // The waits use exact counts. If one send added two rows, the count would jump past 3 and
        // the wait would time out.
        waitFor(() -> messages.getAdapter().getItemCount() == 3);
        send(chat, "现在可以导出了");
        waitFor(() -> messages.getAdapter().getItemCount() == 4);
        assertEquals("现在可以导出了", text(item(messages, 3), R.id.mine_text));
        // On the server the replies table grows from two rows to four, one per message sent.
        assertEquals(4, server.table("feedbackReplies").size());

        // A message that is only a space counts as empty and is refused with a toast.
        send(chat, " ");
        assertEquals("不能发送空数据！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theThreadOfAnotherUserIsNotShown() throws Exception {
        login("13800000003", "123456");
        // Thread 2 belongs to another user, so opening it while logged in as 13800000003 must
        // fail.
        Intent intent = new Intent(app, ChatActivity.class).putExtra("id", 2).putExtra("title", "希望增加夜间模式");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitFor(() -> "反馈不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the chat list must stay empty.
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.chat_list)).getAdapter().getItemCount());
    }

    @Test
    public void aFaultIsReportedWithAPhotoFromTheMineMenu() throws Exception {
        HomePageActivity home = login("13800000002", "123456");
        mine(home, "故障录入");
        ReleTaskActivity fault = next(ReleTaskActivity.class);
        // The phone field comes prefilled with the logged-in user's phone.
        assertEquals("13800000002", ((EditText) fault.findViewById(R.id.ser_phone)).getText().toString());
        // The location row is visible when the screen is opened from the 故障录入 entry.
        assertEquals(View.VISIBLE, fault.findViewById(R.id.ll_location).getVisibility());
        // Confirming with an empty fault description is refused with a toast.
        fault.findViewById(R.id.btn_confirm).performClick();
        assertEquals("故障现象不能为空!", ShadowToast.getTextOfLatestToast());

        ((EditText) fault.findViewById(R.id.ser_status)).setText("城东1号配电房");
        ((EditText) fault.findViewById(R.id.ser_descri)).setText("2号柜温度告警");
        // addPhoto returns the url the server stored, which the fault row must then carry as its
        // before picture.
        String url = addPhoto(fault, "cabinet.jpg");
        fault.findViewById(R.id.btn_confirm).performClick();
        waitFor(fault::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The company is not typed on this screen. It must come from the logged-in seed user's
        // record.
        JsonObject stored = server.table("faults").get(0);
        assertEquals("13800000002", stored.get("clientPhone").getAsString());
        assertEquals("运维服务中心", stored.get("clientCompany").getAsString());
        assertEquals("城东1号配电房", stored.get("substationName").getAsString());
        assertEquals("2号柜温度告警", stored.get("description").getAsString());
        assertEquals("EMERGENCY", stored.get("emergentType").getAsString());
        assertEquals(url, stored.get("beforePicsUrl").getAsString());
        // The url must point into the server's files path.
        assertTrue(url.contains("/files/"));
    }

    @Test
    public void afterDeletingTheFirstOfTwoPhotosOnlyTheOtherIsSent() throws Exception {
        mine(login("13800000003", "123456"), "故障上报");
        ReleTaskActivity fault = next(ReleTaskActivity.class);
        assertEquals(View.GONE, fault.findViewById(R.id.ll_location).getVisibility());   // the location: 故障录入 only
        ((EditText) fault.findViewById(R.id.ser_descri)).setText("环网柜漏气");
        addPhoto(fault, "first.jpg");
        String second = addPhoto(fault, "second.jpg");
        GridView photos = fault.findViewById(R.id.rele_photo_gridView);
        // Deleting cell 0 removes the first photo. Two cells remain: the second photo and the add
        // tile.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.delImg).performClick();
        assertEquals(2, photos.getAdapter().getCount());
        fault.findViewById(R.id.btn_confirm).performClick();
        waitFor(fault::isFinishing);
        // The fault keeps only the second url, with nothing left of the first.
        assertEquals(second, server.table("faults").get(0).get("beforePicsUrl").getAsString());
    }

    @Test
    public void aPhotoTheServerRefusesIsNeitherShownNorCounted() throws Exception {
        mine(login("13800000003", "123456"), "故障上报");
        ReleTaskActivity fault = next(ReleTaskActivity.class);
        // A server-side login for the same user under another device name makes the app's next
        // request answer with the logged-in-elsewhere message awaited below.
        server.login(server.find("users", "phone", "13800000003").get("userId").getAsLong(), "another-phone");
        choosePhoto(fault, "refused.jpg");
        waitFor(() -> ShadowToast.showedToast("您的账号已在其他设备上登录，请重新登录"));
        GridView photos = fault.findViewById(R.id.rele_photo_gridView);
        // The add tile is the only cell left, so the refused photo was neither shown nor counted.
        assertEquals(1, photos.getAdapter().getCount());   // the add tile only
        // No progress dialog may be left showing after the refusal.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** Adds a gallery photo through the photo grid; returns the url the server stored it under. */
    private String addPhoto(ReleTaskActivity fault, String name) throws Exception {
        // The file row count before the pick. Once the upload is stored, the new row sits at this
        // index.
        int files = server.table("files").size();
        choosePhoto(fault, name);
        waitFor(() -> server.table("files").size() == files + 1);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));   // the upload's answer is in
        List<JsonObject> stored = server.table("files");
        // The upload must be stored with the feedback type.
        assertEquals("feedback", stored.get(files).get("type").getAsString());
        return stored.get(files).get("url").getAsString();
    }

    /**
     * Picks a new gallery photo through the photo grid. The server answers nothing while the test holds it, so the
     * screen has to take the compressed photo back without waiting there for the upload.
     */
    private void choosePhoto(ReleTaskActivity fault, String name) throws Exception {
        // Storage write permission is granted to the application before the photo tile is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView photos = fault.findViewById(R.id.rele_photo_gridView);
        int count = photos.getAdapter().getCount();
        // The last cell of the grid is the add tile. Tapping its image opens the choice dialog.
        photos.getAdapter().getView(count - 1, null, photos).findViewById(R.id.photoImg).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the choice dialog must start a gallery pick. answerPick checks that the
        // started intent is ACTION_PICK.
        choose.getListView().performItemClick(null, 0, 0);
        File photo = new File(app.getCacheDir(), name);
        // ImageIO writes a real 40 by 30 JPEG, so the app has an actual image to decode and
        // compress.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The number of wdyshow log lines before the pick. One more line marks that the compressed
        // photo is back on the screen.
        int compressed = ShadowLog.getLogsForTag("wdyshow").size();
        // While this block holds the server's monitor the upload cannot be answered. The wait
        // below therefore passes only if the screen takes the compressed photo back before the
        // upload finishes.
        synchronized (server) {
            answerPick(fault, photo);
            waitFor(() -> ShadowLog.getLogsForTag("wdyshow").size() > compressed);
        }
    }

    /**
     * Types the message and taps send without waiting. Callers wait for the list count or the
     * toast.
     */
    private static void send(ChatActivity chat, String message) {
        ((EditText) chat.findViewById(R.id.edit_message)).setText(message);
        chat.findViewById(R.id.send_out).performClick();
    }
}
