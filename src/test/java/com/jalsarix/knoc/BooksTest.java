/*
 * Exercises the book viewer, page search, download and list screens under Robolectric. Each test
 * writes book files into the app's data directory through Host, launches an activity from a
 * hand-built Intent, and then checks page indices, labels, toasts, marker files and the Intents
 * the screen starts. Host.startProcess is called before every test. The swipe helper feeds a view
 * a synthetic right-to-left drag. The started and tapFirstRow helpers read the application's queue
 * of started activities to find what a screen fired. Many checks poll with Host.await because
 * labels, toasts and files change after the triggering call returns.
 */
package com.jalsarix.knoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(KnocRunner.class)
public class BooksTest {

    @Before
    public void start() {
        Host.startProcess();
    }

    /** A right-to-left swipe across the view. */
    private static void swipe(View view) {
        // All four events share downTime t and step eventTime by 10 ms, so the view sees one
        // gesture: down at x=400, moves to 300 and then 150, and up at 50, all at y=300. That is a
        // 350-pixel leftward drag with no vertical drift.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 300, 0));
    }

    private static Intent started(Class<?> type) {
        // getNextStartedActivity removes each Intent it returns, so any non-matching Intents
        // queued before the match are discarded for later calls. The loop returns null once the
        // queue is empty.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // An implicit Intent has a null component, so the check guards against it before
            // comparing class names.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void appBookOpensAtItsLastPageAndTurnsMarksAndRemembers() {
        // Four images numbered 0 to 3 give the book four pages. The stored last page of 2 is the
        // index the viewer is expected to open at.
        for (int i = 0; i < 4; i++) {
            Host.writeImage("curl33/book1/" + i + ".jpg");
        }
        Host.write("curl33/book1/lastpage.txt", "2");
        Host.write("curl33/book1/.nomedia", "");
        Host.write("curl33/book1/3.txt", "메모");
        // The list-side activity is only set up here. The viewer is the activity it starts,
        // fetched with Host.followStarted.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CurlActivity_Orgbook1.class).putExtra("name_d", "책")
                .putExtra("mp_49", "1").putExtra("mp_50", "book1").putExtra("from", "list").putExtra("subpath", "curl33");
        Robolectric.buildActivity(CurlActivity_Orgbook1.class, open).setup();
        Activity viewer = Host.followStarted();
        CurlView pages = (CurlView) viewer.findViewById(R.id.curl);
        assertEquals(2, pages.getCurrentIndex());
        // Opening the book is expected to leave a read.txt marker in the book's folder.
        assertTrue(new File(Host.dataDir(), "curl33/book1/read.txt").exists());

        // One swipe moves from index 2 to index 3, the last of the four pages. The label is
        // awaited because it updates after the turn.
        swipe(pages);
        assertEquals(3, pages.getCurrentIndex());
        TextView label = (TextView) viewer.findViewById(R.id.txt1);
        assertTrue(Host.await(() -> "M 3/3".equals(label.getText().toString())));

        // bt01 marks the current page, which is expected to appear as 3.page. The back press then
        // stores index 3 in lastpage.txt, replacing the seeded 2.
        viewer.findViewById(R.id.bt01).performClick();
        assertTrue(new File(Host.dataDir(), "curl33/book1/3.page").exists());
        viewer.onBackPressed();
        assertEquals("3", Host.read("curl33/book1/lastpage.txt"));

        // btn02 restarts the viewer, which is expected to reopen at the saved index 3.
        viewer.findViewById(R.id.btn02).performClick();
        Activity restarted = Host.followStarted();
        assertEquals(3, ((CurlView) restarted.findViewById(R.id.curl)).getCurrentIndex());
    }

    @Test
    public void viewerJumpsShowsTwoPagesSetsBrightnessAndReturnsToTheSavedPage() {
        for (int i = 0; i < 4; i++) {
            Host.writeImage("curl33/book2/" + i + ".jpg");
        }
        Host.write("curl33/book2/1.mp4", "");
        Host.write("curl33/book2/lastpage.txt", "2");
        Intent open = new Intent().putExtra("num", "0").putExtra("num4", "3").putExtra("name_d", "책").putExtra("mp_49", "1")
                .putExtra("mp_50", "book2").putExtra("subpath", "curl33");
        CurlActivity_Menu viewer = Robolectric.buildActivity(CurlActivity_Menu.class, open).setup().get();
        // The first jump is confirmed with the field left empty and is expected to be refused with
        // a toast. The second jump types 1 and expects index 1.
        viewer.findViewById(R.id.btn03).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(() -> "해당 페이지로 바로갈 수 없습니다".equals(ShadowToast.getTextOfLatestToast()))); // no page typed
        viewer.findViewById(R.id.btn03).performClick();
        android.app.AlertDialog jump = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(jump).getView()).setText("1");
        jump.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        CurlView pages = (CurlView) viewer.findViewById(R.id.curl);
        assertTrue(Host.await(() -> pages.getCurrentIndex() == 1));
        assertTrue(Host.await(() -> viewer.findViewById(R.id.txt2).getVisibility() == View.VISIBLE));

        // Measuring and laying out at 800×480 gives the view a landscape size before the swipe. A
        // single swipe then moves from index 1 to index 3, turning a two-page spread.
        pages.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 800, 480);
        swipe(pages);
        assertEquals(3, pages.getCurrentIndex());

        ((android.widget.SeekBar) viewer.findViewById(R.id.seekbar01)).setProgress(50);
        // The brightness is read from the window attributes, so the check covers what the screen
        // applies and not only what the label shows.
        assertEquals(0.5f, viewer.getWindow().getAttributes().screenBrightness, 0.01f);
        ((android.widget.SeekBar) viewer.findViewById(R.id.seekbar01)).setProgress(200);
        assertEquals("밝기 수준 : 100", ((TextView) viewer.findViewById(R.id.text01)).getText().toString());

        // b01 is expected to return to the page stored in lastpage.txt (seeded as 2), not the
        // current index 3. It reports that page in a toast and in the num extra of the relaunched
        // menu activity.
        viewer.findViewById(R.id.b01).performClick();
        assertEquals("원본북 2/4 P", ShadowToast.getTextOfLatestToast());
        assertEquals("2", started(CurlActivity_Menu.class).getStringExtra("num"));
    }

    @Test
    public void sermonBookTurnsAndKeepsItsLabel() {
        // The static folder name is set directly, to the same name the sermon images are written
        // under below.
        GetNewJoobo.fileName = "20240114";
        for (int i = 0; i < 3; i++) {
            Host.writeImage("20240114/image/sermon/" + i + ".jpg");
        }
        Robolectric.buildActivity(CurlActivity_Orgbook12.class, new Intent().putExtra("mp_50", "sermon")).setup();
        Activity viewer = Host.followStarted();
        CurlView2 pages = (CurlView2) viewer.findViewById(R.id.curl);
        swipe(pages);
        assertEquals(1, pages.getCurrentIndex());
        TextView label = (TextView) viewer.findViewById(R.id.txt1);
        // Only the 1/ prefix is checked, so the total page count in the label is not pinned.
        assertTrue(Host.await(() -> label.getText().toString().startsWith("1/")));
        viewer.findViewById(R.id.btn03).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(() -> "해당 페이지로 바로갈 수 없습니다".equals(ShadowToast.getTextOfLatestToast()))); // no page typed
    }

    @Test
    public void pageSearchReturnsToTheTypedPageOfTheSameBook() {
        Intent search = new Intent().putExtra("num", "0").putExtra("num4", "3").putExtra("name_d", "책").putExtra("mp_49", "1")
                .putExtra("mp_50", "book1").putExtra("subpath", "curl33");
        Activity screen = Robolectric.buildActivity(ClipActivitySearch.class, search).setup().get();
        ((EditText) screen.findViewById(R.id.input)).setText("2");
        // The typed page 2 is expected to come back as the num extra, with the original subpath
        // kept, on the CurlActivity_Menu Intent.
        screen.findViewById(R.id.btn).performClick();
        Intent back = started(CurlActivity_Menu.class);
        assertEquals("2", back.getStringExtra("num"));
        assertEquals("curl33", back.getStringExtra("subpath"));
    }

    @Test
    public void downloadsUnpackTheBookAndOpenItOrSaySo() {
        Intent down = new Intent().putExtra("urlname", "규약").putExtra("urlmp49", "https://files.example/books/rule1.zip")
                .putExtra("urlmp50", "rule1").putExtra("from", "list").putExtra("subpath", "curl33");
        Robolectric.buildActivity(FileDown3.class, down).setup();
        // The appearance of 1.jpg under curl33/rule1 shows the archive was unpacked into the book
        // folder named by urlmp50.
        assertTrue(Host.await(() -> new File(Host.dataDir(), "curl33/rule1/1.jpg").exists()));
        // The result of this wait is not asserted. The started call below decides whether a viewer
        // Intent arrived.
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent book = started(CurlActivity_Orgbook1.class);
        assertEquals("rule1", book.getStringExtra("mp_50"));
        assertEquals("curl33", book.getStringExtra("subpath"));
        Robolectric.buildActivity(CurlActivity_Orgbook1.class, book).setup();
        Host.followStarted().findViewById(R.id.bt01).performClick();
        // The bookmark is taken at index 0 of the freshly opened book, hence 0.page.
        assertTrue(new File(Host.dataDir(), "curl33/rule1/0.page").exists()); // a bookmark copies the book's .nomedia

        // The same Intent is reused with a different archive and passed to FileDown2. The failure
        // toast is expected, and no viewer may be started.
        down.putExtra("urlmp49", "https://files.example/books/none.zip").putExtra("urlmp50", "none");
        Robolectric.buildActivity(FileDown2.class, down).setup();
        assertTrue(Host.await(() -> "다운로드를 할 수 없습니다".equals(ShadowToast.getTextOfLatestToast())));
        // Because started drains the queue, null here means no viewer Intent was anywhere in it.
        assertEquals(null, started(CurlActivity_Orgbook1.class));
    }

    /** Waits for a server list to fill, taps its first row and returns what the tap opened. */
    private static Intent tapFirstRow(Activity screen, int listId) {
        // All three conditions are rechecked on each poll, since the view or its adapter may not
        // exist yet when polling starts.
        assertTrue(Host.await(() -> screen.findViewById(listId) != null && ((ListView) screen.findViewById(listId)).getAdapter() != null
                && ((ListView) screen.findViewById(listId)).getAdapter().getCount() > 0));
        ListView list = (ListView) screen.findViewById(listId);
        // getView builds a fresh row view for the click. Position 0 and id 0 go to the list's item
        // listener.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // peekNextStartedActivity leaves the Intent queued, so the next call returns it. If
        // nothing starts before the wait ends, the helper returns null.
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void newsletterCardNewsAndDocumentListsOpenTheirDownloads() {
        Activity newsletters = Robolectric.buildActivity(ListPhotoCurl.class).setup().get();
        Intent row = tapFirstRow(newsletters, R.id.listView1);
        assertEquals(FileDown.class.getName(), row.getComponent().getClassName());
        assertEquals("https://files.example/books/dodream1.zip", row.getStringExtra("urlmp49"));
        // The fetched list is also expected to be cached as JSON under the json key of the PREF
        // preferences.
        assertTrue(newsletters.getSharedPreferences("PREF", 0).getString("json", "").contains("dodream1"));

        Intent card = tapFirstRow(Robolectric.buildActivity(CardNews.class).setup().get(), R.id.listView);
        assertEquals(FileDown3.class.getName(), card.getComponent().getClassName());
        assertEquals("card1", card.getStringExtra("urlmp50"));
        Intent document = tapFirstRow(Robolectric.buildActivity(Tab33_Sub.class).setup().get(), R.id.listView);
        assertEquals(FileDown3.class.getName(), document.getComponent().getClassName());
        assertEquals("rule1", document.getStringExtra("urlmp50"));
    }

    @Test
    public void sermonSearchAndColumnsOpenWhatTheyList() {
        Intent found = tapFirstRow(Robolectric.buildActivity(ViewListResult_Open_Sermon.class,
                new Intent().putExtra("keyword", "소식지")).setup().get(), android.R.id.list);
        assertEquals(FileDown.class.getName(), found.getComponent().getClassName());
        assertEquals("dodream1", found.getStringExtra("urlmp50"));

        Intent column = tapFirstRow(Robolectric.buildActivity(Colomn.class).setup().get(), R.id.listView12);
        // The Intent from the column row is launched by hand. The title is awaited because it is
        // set after the text loads.
        Activity text = Robolectric.buildActivity(ViewZoomTser.class, column).setup().get();
        assertTrue(Host.await(() -> "새해를 여는 칼럼".equals(text.getTitle().toString())));
        assertEquals("새해에는 서로를 돌보는 공동체가 됩시다.\n함께 걸어갑시다.", ((TextView) text.findViewById(R.id.text)).getText().toString());
    }
}
