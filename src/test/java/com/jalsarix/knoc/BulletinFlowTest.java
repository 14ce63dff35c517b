/*
 * Drives the bulletin screens end to end. Before each test, two bulletin folders are written with
 * title files, worship rows, news and column text. Tests launch GetNewJoobo, which is expected to
 * store the newest folder and its label in static fields. They then follow its splash into
 * MainActivity and check tabs, fragments and the screens that rows and drawer items open. The
 * static fields on GetNewJoobo are shared state that later screens read. Some tests overwrite
 * historyNames or dateLabels directly to steer a drawer switch toward a folder that is not on
 * disk. Host.page selects a tab, and Host.settle lets pending loads finish before assertions.
 */
package com.jalsarix.knoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.PhotoView;

@RunWith(KnocRunner.class)
public class BulletinFlowTest {

    @Before
    public void storeBulletins() {
        Host.startProcess();
        // The leading number counts the names that follow. The newer bulletin's six names become
        // tabs 3 to 8 in the tab test.
        Host.write("20240107/img/menu0/menutitle.txt", "1#지난 소식");
        Host.write("20240114/img/menu0/menutitle.txt", "6#교육#선교#봉사#청년#찬양#행사");
        Host.write("20240114/img/menu0/1.txt", "");
        Host.write("20240114/news3/title.txt", "성경공부 안내");
        // The $ in the text is expected to become a line break on the news tab.
        Host.write("20240114/news3/text.txt", "수요일 저녁 7시$본당");
        for (String bulletin : new String[] {"20240107", "20240114"}) {
            Host.write(bulletin + "/img/menu5/menutitle.txt", "1#주일예배");
            // Worship rows are #-separated. The second field is the name a tapped row passes on.
            Host.write(bulletin + "/worship/1.txt", "기도#대표기도#장로");
            Host.write(bulletin + "/worship/1_action.txt", "web2");
            Host.write(bulletin + "/worship/1_image.txt", "prayer");
        }
        Host.write("20240114/img/menu1/quiz.txt", "");
        // The first name becomes the text of the btndash1 button on the guide tab.
        Host.write("20240114/img/menu2/menutitle.txt", "섬기는 이#예배 시간#차량#교회 위치#주차#카페#사무실");
        Host.write("20240114/column/title.txt", "믿음의 길#");
        Host.write("20240114/column/text.txt", "첫 줄$둘째 줄");
    }

    private MainActivity openNewest() {
        return openNewestController().get();
    }

    /** The recreated screen after a switch is the controller's new activity. */
    private ActivityController<MainActivity> openNewestController() {
        Robolectric.buildActivity(GetNewJoobo.class).setup();
        // Each started activity is followed until none is left, so the empty body just drains the
        // splash chain.
        while (Host.followStarted() != null) {
            // the bulletin's splash screens
        }
        Intent main = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tabNum", "0");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        Host.page(controller.get(), 1);
        Host.settle();
        return controller;
    }

    @Test
    public void newestBulletinOpensFromTheSplashTap() {
        Host.write("dodream1/0.jpg", ""); // a downloaded book beside the bulletins
        Robolectric.buildActivity(GetNewJoobo.class).setup();
        // The newer of the two stored folders is expected to be chosen, with a label derived from
        // its folder name.
        assertEquals("20240114", GetNewJoobo.fileName);
        assertEquals("01월 14일 주보", GetNewJoobo.dateLabel);
        Activity splash = Host.followStarted();
        // With the queue empty after the splash is followed, exactly one splash was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // one splash
        splash.findViewById(R.id.image2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Activity main = Host.followStarted();
        assertTrue(main instanceof MainActivity);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // one bulletin screen
        assertEquals("01월 14일 주보", main.getTitle());
        Host.settle(); // its tabs' loads end within the test

        // Deleting the data directory's parent removes every stored bulletin. With none left,
        // fileName is expected to be null and the plain Splash to open.
        Host.delete(Host.dataDir().getParentFile()); // a new phone
        Robolectric.buildActivity(GetNewJoobo.class).setup();
        assertNull(GetNewJoobo.fileName);
        assertTrue(Host.followStarted() instanceof Splash);
    }

    @Test
    public void tabsFollowTheTitleFileWithTheMarkerPageFirst() {
        MainActivity main = openNewest();
        PagerAdapter pages = ((ViewPager) main.findViewById(R.id.container)).getAdapter();
        // Eleven tabs: the marker page, worship and news, then the six names from the title file,
        // then the sermon and guide pages.
        String[] titles = {"예시공동체", "예배순서", "교회소식", "교육", "선교", "봉사", "청년", "찬양", "행사", "주일설교", "교회안내"};
        Class<?>[] fragments = {MarkerTabFragment.class, FirstTabFragment.class, SecondTabFragment.class, ThirdTabFragment.class,
            NewsTabFragment.class, NewsTabFragment3.class, SixthTabFragment.class, SeventhTabFragment.class,
            EighthTabFragment.class, MenuFragment2.class, MenuFragment3.class};
        assertEquals(titles.length, pages.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pages.getPageTitle(i));
            assertEquals(fragments[i], Host.page(main, i).getClass());
        }
        View news3 = Host.page(main, 4).getView();
        // This wait's result is ignored. The next assertion fails if the news3 title never loads.
        Host.await(() -> ((TextView) news3.findViewById(R.id.title1)).getText().length() > 0);
        assertEquals("성경공부 안내", ((TextView) news3.findViewById(R.id.title1)).getText().toString());
        // Non-breaking spaces are mapped to plain spaces, so formatting of the text view cannot
        // break the comparison.
        assertEquals("수요일 저녁 7시\n본당", ((TextView) news3.findViewById(R.id.text1)).getText().toString().replace('\u00A0', ' '));
        Button guide = (Button) Host.page(main, 10).getView().findViewById(R.id.btndash1);
        assertEquals("섬기는 이", guide.getText().toString());

        // After the guide names shrink to two and the bulletin reopens, the first button still
        // shows the first name.
        Host.write("20240114/img/menu2/menutitle.txt", "섬기는 이#예배 시간");
        guide = (Button) Host.page(openNewest(), 10).getView().findViewById(R.id.btndash1);
        assertEquals("섬기는 이", guide.getText().toString());
    }

    @Test
    public void titleFileOfSevenShowsTheLayoutOfSixAndPagesShowTheirFirstThirtyEntries() {
        Host.write("20240114/img/menu0/menutitle.txt", "7#교육#선교#봉사#청년#찬양#행사#기타");
        // Repeating #항목 31 times and dropping the first # gives 31 #-separated entries. Each page
        // is expected to show an entry in title30, the thirtieth slot.
        String entries = "#항목".repeat(31).substring(1);
        for (int news = 2; news <= 7; news++) {
            Host.write("20240114/news" + news + "/title.txt", entries);
        }
        MainActivity main = openNewest();
        // The title file claims seven names, yet the tab count stays at eleven, the same as with
        // six.
        assertEquals(11, ((ViewPager) main.findViewById(R.id.container)).getAdapter().getCount());
        for (int page = 3; page <= 8; page++) {
            Host.page(main, page);
            Host.settle();
            assertEquals("항목", ((TextView) Host.page(main, page).getView().findViewById(R.id.title30)).getText().toString());
        }
    }

    /** Taps the first row of the worship tab and returns the screen it asks for. */
    private Intent tapWorshipRow() {
        MainActivity main = openNewest();
        RecyclerView rows = (RecyclerView) Host.page(main, 1).getView().findViewById(R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt(0)
        // depends on these two calls.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        View row = rows.getChildAt(0);
        // centerText is expected to be 41.5% of the display width truncated to int. For example,
        // 480 pixels gives 199.2, which becomes 199.
        assertEquals((int) (row.getResources().getDisplayMetrics().widthPixels * 0.415), row.findViewById(R.id.centerText).getLayoutParams().width);
        long now = android.os.SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        // Idling the main looper runs any click handling posted by the touch events before the
        // started-activity queue is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void worshipRowOpensItsImageZoomed() {
        Intent zoom = tapWorshipRow();
        assertEquals(ImageViewZoom.class.getName(), zoom.getComponent().getClassName());
        assertTrue(zoom.getStringExtra("path").endsWith("20240114/img/menu4/2.jpg"));
        assertEquals("대표기도", zoom.getStringExtra("name"));

        // Without the action file, reopening the worship tab is expected to report a data error
        // toast.
        new File(Host.dataDir(), "20240114/worship/1_action.txt").delete();
        Host.page(openNewest(), 1);
        assertTrue(Host.await(() -> "주보데이터 오류".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void worshipRowOfTextShowsItsOwnText() {
        // An action starting with text: carries the text itself, with $ expected to become a
        // newline on the Text screen.
        Host.write("20240114/worship/1_action.txt", "text:주기도문$다같이");
        Activity text = Robolectric.buildActivity(Text.class, tapWorshipRow()).setup().get();
        assertEquals("주기도문\n다같이", ((TextView) text.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void drawerSwitchesToAStoredBulletinAndDownloadsAMissingOne() throws Exception {
        ActivityController<MainActivity> screen = openNewestController();
        MainActivity main = screen.get();
        // The drawer holds one item per stored bulletin, two here.
        assertEquals(2, main.navMenu.size());
        MenuItem older = main.navMenu.getItem(1);
        assertEquals("01월 07일 주보", older.getTitle());
        main.onNavigationItemSelected(older);
        assertEquals("20240107", GetNewJoobo.fileName);
        Host.settle();
        main = screen.recreate().get(); // the relaunch the screen asked for with recreate()
        assertEquals("01월 07일 주보", main.getTitle());
        assertEquals(FirstTabFragment.class, Host.page(main, 0).getClass()); // 20240114's page 0 was the marker page
        Host.settle();

        // Pointing history entry 1 at a folder that is not stored forces a download. Success is
        // shown by the switched fileName and the downloaded title file.
        GetNewJoobo.historyNames.set(1, "20231231");
        GetNewJoobo.dateLabels.set(1, "12월 31일 주보");
        main.onNavigationItemSelected(main.navMenu.add("12월 31일 주보"));
        assertTrue(Host.await(() -> "20231231".equals(GetNewJoobo.fileName)));
        assertEquals("12월 31일 주보", GetNewJoobo.dateLabel);
        assertTrue(new File(Host.dataDir(), "20231231/img/menu0/menutitle.txt").exists());
    }

    @Test
    public void drawerKeepsTheBulletinWhenNoDownloadIsPossible() {
        MainActivity main = openNewest();
        // When a folder cannot be downloaded, the failure toast appears and the current bulletin
        // stays selected.
        GetNewJoobo.historyNames.set(1, "20230101");
        main.onNavigationItemSelected(main.navMenu.getItem(1));
        assertTrue(Host.await(() -> "다운로드를 할 수 없습니다".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("20240114", GetNewJoobo.fileName);

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, a different toast is expected at once, so it is asserted without
        // waiting.
        shadowOf(network).setActiveNetworkInfo(null);
        main.onNavigationItemSelected(main.navMenu.getItem(1));
        assertEquals("인터넷이 연결되어있지 않아 주보를 다운받을 수 없습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zoomAndColumnScreensShowTheBulletinFiles() {
        // ImageViewZoom and Text are launched directly, so the static folder name is set first.
        GetNewJoobo.fileName = "20240114";
        Intent zoomIntent = new Intent(RuntimeEnvironment.getApplication(), ImageViewZoom.class)
                .putExtra("path", Host.writeImage("20240114/img/menu4/2.jpg").getPath()).putExtra("name", "대표기도");
        Activity zoom = Robolectric.buildActivity(ImageViewZoom.class, zoomIntent).setup().get();
        assertEquals("대표기도", zoom.getTitle());
        assertNotNull(((PhotoView) zoom.findViewById(R.id.image)).getDrawable());
        Activity column = Robolectric.buildActivity(Text.class).setup().get();
        // The title is the part of the column title file before the #. An empty file is expected
        // to give an empty title.
        assertEquals("믿음의 길", column.getTitle());
        assertEquals("첫 줄\n둘째 줄", ((TextView) column.findViewById(R.id.text)).getText().toString().trim());
        Host.write("20240114/column/title.txt", "");
        assertEquals("", Robolectric.buildActivity(Text.class).setup().get().getTitle().toString());
    }

    @Test
    public void backAsksBeforeLeavingAndClearsTheCache() throws Exception {
        MainActivity main = openNewest();
        File cached = new File(main.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        // Back is sent through onKeyDown, which is expected to show a confirmation dialog rather
        // than finish at once.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("종료하시겠습니까?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(main::isFinishing));
        // Confirming the exit is expected to remove files from the cache directory, shown by the
        // file created above.
        assertFalse(cached.exists());

        MainActivity again = openNewest();
        shadowOf(again).clickMenuItem(R.id.action_settings);
        assertEquals(Push_Setting.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
