/*
 * Drives the board, form, detail and survey screens end to end under Robolectric. Each test builds
 * a list screen, writes or opens posts through menu and row clicks, and checks the rows, texts,
 * toasts and pushes that result. The "pref" preferences hold the phone number and the admin flag
 * that decide which posts a list shows. Checks whose result arrives later go through Host.await.
 * The shared helpers assert the started intent's class before building the screen it names, so a
 * wrong target fails at once.
 */
package com.jalsarix.knoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(KnocRunner.class)
public class BoardsTest {

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * Every test starts with a phone number stored where the forms read it, so written posts carry
     * it as mp49.
     */
    @Before
    public void start() {
        Host.startProcess();
        Host.dataDir().mkdirs();
        app.getSharedPreferences("pref", 0).edit().putString("phoneNum", "01012345678").commit();
    }

    /**
     * Asserts that the list has an adapter with exactly the given row count, so it also serves as
     * the wait for a reload.
     */
    private static ListView list(Activity screen, int id, int rows) {
        assertTrue(Host.await(() -> screen.findViewById(id) != null && ((ListView) screen.findViewById(id)).getAdapter() != null
                && ((ListView) screen.findViewById(id)).getAdapter().getCount() == rows));
        return (ListView) screen.findViewById(id);
    }

    /**
     * Builds the row view anew through the adapter, with no view to recycle, and reads one text
     * from it.
     */
    private static String row(ListView list, int position, int textId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    /** Writes a post through the board's add menu; the list screen is resumed afterwards. */
    private void write(Activity board, Class<?> form, String title) {
        shadowOf(board).clickMenuItem(R.id.add);
        Intent started = shadowOf(board).getNextStartedActivity();
        assertEquals(form.getName(), started.getComponent().getClassName());
        // The form is built from the very intent the menu started, so any extras it sets reach the
        // form.
        Activity post = Robolectric.buildActivity(form.asSubclass(Activity.class), started).setup().get();
        ((EditText) post.findViewById(R.id.titleText)).setText(title);
        ((EditText) post.findViewById(R.id.authorText)).setText("작성자");
        ((EditText) post.findViewById(R.id.content)).setText(title + " 내용");
        post.findViewById(R.id.send).performClick();
        // The form finishes only when the server answers with success 1, so this proves the post
        // was created.
        assertTrue(Host.await(post::isFinishing));
    }

    private Activity open(ListView list, int position, Class<? extends Activity> detail) {
        // Clicking the built row view runs the list's item listener, which must start the detail
        // screen named next.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(detail.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(detail, started).setup().get();
    }

    @Test
    public void complimentsAreListedWrittenReadAndDeletedByTheirWriter() {
        org.robolectric.android.controller.ActivityController<? extends Activity> board = Robolectric.buildActivity(ViewListResult_Open.class).setup();
        board.pause().resume(); // again before the first load is back
        Host.settle();
        // Despite the early pause and resume, the board must end with exactly two rows.
        list(board.get(), R.id.listView12, 2);
        shadowOf(board.get()).clickMenuItem(R.id.add);
        // The form is built directly here, and its empty send must be refused with the empty-title
        // toast.
        Activity empty = Robolectric.buildActivity(NewMsearch_Open2.class).setup().get();
        empty.findViewById(R.id.send).performClick();
        assertEquals("제목이 비어있습니다", ShadowToast.getTextOfLatestToast());
        // Clears the intent started by the earlier add click, so write() reads its own.
        shadowOf(app).clearNextStartedActivities();

        write(board.get(), NewMsearch_Open2.class, "새 칭찬 글");
        board.pause().resume();
        // The new post is the last row, position 2 of 3.
        ListView posts = list(board.get(), R.id.listView12, 3);
        assertEquals("새 칭찬 글", row(posts, 2, R.id.name_tv));

        Activity post = open(posts, 2, ViewEditPhotoCurl_Open3.class);
        // The detail shows the text write() entered, the title plus " 내용".
        assertTrue(Host.await(() -> "새 칭찬 글 내용".equals(((EditText) post.findViewById(R.id.content)).getText().toString())));
        // The trash item appears only once the toolbar's menu holds it, so its presence is awaited
        // before the click.
        assertTrue(Host.await(() -> toolbarItem(post, R.id.trash) != null));
        // Deleting goes through a confirmation dialog, whose positive button is pressed next.
        shadowOf(post).clickMenuItem(R.id.trash);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(post::isFinishing));
        board.pause().resume();
        // After the delete the board is back to its two rows.
        list(board.get(), R.id.listView12, 2);
    }

    @Test
    public void delegateZonePostsAreWrittenAndReadTheSameWay() {
        org.robolectric.android.controller.ActivityController<? extends Activity> board = Robolectric.buildActivity(ViewListResult_Open2.class).setup();
        // This board starts with one post; the new one becomes row 1 and is read back through its
        // title.
        list(board.get(), R.id.listView12, 1);
        write(board.get(), NewMsearch_Open3.class, "회의 일정 문의");
        board.pause().resume();
        ListView posts = list(board.get(), R.id.listView12, 2);
        Activity post = open(posts, 1, ViewEditPhotoCurl_Open2.class);
        assertTrue(Host.await(() -> "회의 일정 문의".equals(post.getTitle().toString())));
        assertTrue(Host.await(() -> toolbarItem(post, R.id.trash) != null));
    }

    @Test
    public void anonymousReportsShowTheWritersOwnAndTheAdminsReplyIsPushed() throws Exception {
        org.robolectric.android.controller.ActivityController<? extends Activity> reports = Robolectric.buildActivity(ViewListResult_Secret.class).setup();
        list(reports.get(), R.id.list, 1);
        write(reports.get(), NewMsearch_Secret.class, "야간 근무 문제");
        // Switching to another phone number makes the writer's own list empty, which shows as the
        // noItem text.
        app.getSharedPreferences("pref", 0).edit().putString("phoneNum", "01055556666").commit();
        reports.pause().resume();
        assertTrue(Host.await(() -> ((TextView) reports.get().findViewById(R.id.noItem)).getText().length() > 0));

        // With the admin flag set, the list shows every report: two rows.
        app.getSharedPreferences("pref", 0).edit().putString("isAdmin", "true").commit();
        org.robolectric.android.controller.ActivityController<? extends Activity> all = Robolectric.buildActivity(ViewListResult_Secret.class).setup();
        ListView rows = list(all.get(), R.id.list, 2);
        Activity report = open(rows, 1, ViewEditPhotoCurl_Secret.class);
        assertTrue(Host.await(() -> ((EditText) report.findViewById(R.id.content)).getText().length() > 0));
        // The first click on item 0 starts editing and the second sends, so the reply text is
        // typed between them.
        shadowOf(report).clickMenuItem(0);
        ((EditText) report.findViewById(R.id.messageText)).setText("확인 후 조치하겠습니다");
        shadowOf(report).clickMenuItem(0);
        assertTrue(Host.await(() -> Host.pushes().contains("확인 후 조치하겠습니다")));
        // The push names action response_secret, the anonymous board's reply action.
        assertTrue(Host.pushes().contains("\"action\":\"response_secret\""));
        assertTrue(Host.await(report::isFinishing));

        Activity reread = open(rows, 1, ViewEditPhotoCurl_Secret.class);
        // Opening the report again records it in the separate "PREF" preferences, under a key that
        // ends in read.
        assertTrue(Host.await(() -> !reread.getSharedPreferences("PREF", 0).getAll().isEmpty()));
        assertTrue(reread.getSharedPreferences("PREF", 0).getAll().keySet().iterator().next().endsWith("read"));

        app.getSharedPreferences("pref", 0).edit().putString("isAdmin", "").commit();
        Activity mine = Robolectric.buildActivity(ViewListResult_Secret.class).setup().get();
        // Back as a non-admin with the other number, the list again shows only its noItem text.
        assertTrue(Host.await(() -> mine.findViewById(R.id.noItem) != null && ((TextView) mine.findViewById(R.id.noItem)).getText().length() > 0));
    }

    /**
     * Returns null until the screen has put the item into its toolbar menu.
     */
    private static android.view.MenuItem toolbarItem(Activity screen, int id) {
        return ((android.support.v7.widget.Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    @Test
    public void realNameReportsSendTheTitleAndTheAdminsReply() throws Exception {
        org.robolectric.android.controller.ActivityController<? extends Activity> reports = Robolectric.buildActivity(ViewListResult_Secret2.class).setup();
        ListView rows = list(reports.get(), R.id.list, 1);
        Activity report = open(rows, 0, ViewEditPhotoCurl_Open4.class);
        assertTrue(Host.await(() -> "안전 장비 부족".equals(report.getTitle().toString())));
        assertFalse(report.findViewById(R.id.content).isEnabled()); // read-only until the edit item
        shadowOf(report).clickMenuItem(0);
        assertTrue(report.findViewById(R.id.content).isEnabled());
        assertFalse(report.findViewById(R.id.messageText).isEnabled()); // the reply is the admin's
        ((EditText) report.findViewById(R.id.content)).setText("현장에 안전모와 장갑이 부족합니다.");
        shadowOf(report).clickMenuItem(0);
        assertTrue(Host.await(report::isFinishing));
        reports.pause().resume();
        // The row text starts with the title, a blank line and the author label, which proves the
        // edited report was saved.
        assertTrue(Host.await(() -> row((ListView) reports.get().findViewById(R.id.list), 0, R.id.name_tv).startsWith("안전 장비 부족\n\n글 작성:")));

        app.getSharedPreferences("pref", 0).edit().putString("isAdmin", "true").commit();
        Activity answer = open(rows, 0, ViewEditPhotoCurl_Open4.class);
        assertTrue(Host.await(() -> ((EditText) answer.findViewById(R.id.content)).getText().length() > 0));
        shadowOf(answer).clickMenuItem(0);
        ((EditText) answer.findViewById(R.id.messageText)).setText("장비를 보급하겠습니다");
        shadowOf(answer).clickMenuItem(0);
        // The admin's reply to a real-name report is pushed with action response_open, unlike
        // response_secret on the anonymous board.
        assertTrue(Host.await(() -> Host.pushes().contains("장비를 보급하겠습니다") && Host.pushes().contains("\"action\":\"response_open\"")));
        assertTrue(Host.await(answer::isFinishing));

        Activity back = open(rows, 0, ViewEditPhotoCurl_Open4.class);
        assertTrue(Host.await(() -> ((EditText) back.findViewById(R.id.content)).getText().length() > 0));
        shadowOf(back).clickMenuItem(android.R.id.home);
        // Home finishes the screen without enabling the content, since editing never began.
        assertTrue(back.isFinishing());
        assertFalse(back.findViewById(R.id.content).isEnabled());
        Robolectric.buildActivity(ViewEditPhotoCurl_Open4.class, new Intent().putExtra("pid", "0")).setup(); // a post deleted meanwhile
        // The test passes as long as building the screen and settling throw nothing.
        Host.settle();

        Robolectric.buildActivity(ViewListResult_Secret2.class).setup(); // the admin's full list
        app.getSharedPreferences("pref", 0).edit().putString("isAdmin", "").putString("phoneNum", "01055556666").commit();
        Activity mine = Robolectric.buildActivity(ViewListResult_Secret2.class).setup().get();
        // A non-admin whose number wrote nothing gets only the noItem text.
        assertTrue(Host.await(() -> mine.findViewById(R.id.noItem) != null && ((TextView) mine.findViewById(R.id.noItem)).getText().length() > 0));
    }

    @Test
    public void aFailedRequestGivesAnEmptyReplyAndNotTheLastOne() throws Exception {
        JsonParser parser = new JsonParser();
        // A reachable address gives success 1; an unreachable one gives an object without success,
        // rather than null or the previous reply.
        assertEquals(1, parser.request("https://server.example/app/compliment/get_all_products_open.php", "GET", new java.util.ArrayList<>()).getInt("success"));
        assertFalse(parser.request("https://offline.example/app/compliment/get_all_products_open.php", "GET", new java.util.ArrayList<>()).has("success"));
    }

    @Test
    public void surveyIsDownloadedAnsweredAndItsResultsShown() {
        Activity surveys = Robolectric.buildActivity(SurveyList.class).setup().get();
        ListView rows = list(surveys, R.id.listView5, 1);
        // The period row shows the start and end dates, month first.
        assertEquals("투표기간: 01-01-2024 ~ 12-31-2099", row(rows, 0, R.id.phone_tv2));
        // A directory named 1.zip blocks the download's file, so the first try must fail with the
        // failure toast and leave no folder 1.
        File blocked = new File(Host.dataDir(), "1.zip");
        blocked.mkdirs(); // the download cannot be written
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertTrue(Host.await(() -> "다운로드를 할 수 없습니다".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(new File(Host.dataDir(), "1").exists());
        blocked.delete();
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertTrue(Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity questions = Host.followStarted();
        assertTrue(questions instanceof SurveyQuestion);
        new File(Host.dataDir(), "1/6/1.jpg").delete(); // a picture that did not come
        int[] groups = {R.id.choice2_radiogroup, R.id.choice3_radiogroup, R.id.choice4_radiogroup, R.id.choice2_image_radiogroup,
            R.id.choice3_image_radiogroup, R.id.choice4_image_radiogroup};
        // For each of the eight questions, the first choice of every visible radio group is
        // checked, whatever kind the question is, and the text field is filled before next is
        // pressed.
        for (int question = 0; question < 8; question++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int id : groups) {
                RadioGroup group = (RadioGroup) questions.findViewById(id);
                // A group counts as shown when its grandparent view is visible.
                if (((View) group.getParent().getParent()).getVisibility() == View.VISIBLE) {
                    group.check(group.getChildAt(0).getId());
                }
            }
            ((EditText) questions.findViewById(R.id.txt)).setText("주 4일제");
            questions.findViewById(R.id.next).performClick();
        }
        assertTrue(Host.await(questions::isFinishing));
        // Completing the survey stores done under s1 in "pref".
        assertEquals("done", app.getSharedPreferences("pref", 0).getString("s1", ""));

        app.getSharedPreferences("pref", 0).edit().putString("isAdmin", "true").commit();
        // The downloaded folder is removed before the admin's long-click, which opens the results.
        Host.delete(new File(Host.dataDir(), "1"));
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(0, null, rows), 0, 0);
        assertTrue(Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity results = Host.followStarted();
        assertTrue(results instanceof SurveyResult);
        CheckBox agree = (CheckBox) results.findViewById(R.id.choice2_btn1);
        // Every answer took the first option, so its label shows 100 and the second option's does
        // not.
        assertTrue(Host.await(() -> agree.getText().toString().contains("100")));
        assertFalse(((CheckBox) results.findViewById(R.id.choice2_btn2)).getText().toString().contains("100"));

        for (Class<? extends Activity> screen : java.util.Arrays.asList(SurveyQuestion.class, SurveyResult.class)) {
            // Counter 7 is the last question, where both screens give the next button the finish
            // label.
            Intent last = new Intent().putExtra("counter", "7").putExtra("fileName", "1").putExtra("surveyName", "임금 협상 설문");
            Activity opened = Robolectric.buildActivity(screen, last).setup().get();
            assertTrue(Host.await(() -> "완료".equals(((TextView) opened.findViewById(R.id.next)).getText().toString())));
        }
        // Without type.txt, both screens close at once when opened on the first question.
        new File(Host.dataDir(), "1/type.txt").delete();
        for (Class<? extends Activity> screen : java.util.Arrays.asList(SurveyQuestion.class, SurveyResult.class)) {
            Intent first = new Intent().putExtra("counter", "0").putExtra("fileName", "1").putExtra("surveyName", "임금 협상 설문");
            Activity unreadable = Robolectric.buildActivity(screen, first).setup().get();
            assertTrue(Host.await(unreadable::isFinishing));
        }
    }
}
