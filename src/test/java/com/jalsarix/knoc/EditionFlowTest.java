/*
 * Drives the edition screens end to end: storeEditions writes two edition folders before each
 * test, openEdition runs the newest-edition loader and then opens the tabbed screen on a chosen
 * tab, and each test checks pager pages, list rows, started intents, dialogs and toasts.
 * GetNewJoobo2's static currentDate, dates and names are shared by the loader, the drawer and the
 * screens, so the loader must run before any edition screen is opened. Loads that finish later are
 * waited on with Host.await and Host.settle, which run the main looper and sleep between checks.
 */
package com.jalsarix.knoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(KnocRunner.class)
public class EditionFlowTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The older folder holds only an intro title; the newer one holds a one-entry menu title file,
     * one news page and a notice list whose action file pairs its two rows with an image handler
     * and a web-link handler.
     */
    @Before
    public void storeEditions() {
        Host.startProcess();
        Host.write("20240107/intro/title.txt", "#소개");
        Host.write("20240114/img/menu0/menutitle.txt", "1#교육");
        Host.write("20240114/news2/title.txt", "교육 일정");
        Host.write("20240114/news2/text.txt", "매주 화요일");
        Host.write("20240114/gongji/title.txt", "#대의원 Zone#행사 안내");
        Host.write("20240114/gongji/action.txt", "jpg#html");
        Host.write("20240114/gongji/html.txt", "#https://board.example/bbs/board.php?bo_table=notice");
    }

    /**
     * Runs the loader so the shared static fields point at the newest folder, then opens the
     * screen with tabNum as a string extra.
     */
    private ActivityController<MainActivity2> openEdition(String tab) {
        Robolectric.buildActivity(GetNewJoobo2.class).setup();
        // Drops the activity the loader started, so a later getNextStartedActivity sees only what
        // the edition screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(MainActivity2.class, new Intent(app, MainActivity2.class).putExtra("tabNum", tab)).setup();
    }

    /**
     * Covers three passes of the gate: clean-up and the move to the home menu, an update dialog,
     * and a shortcut when there is no network.
     */
    @Test
    public void startupGateCleansStorageAndChecksTheStoreVersion() throws Exception {
        File cache = Host.write("cache/old.tmp", "");
        File stray = Host.write("null", "");
        Robolectric.buildActivity(FirstPage3.class).setup();
        assertFalse(cache.exists());
        assertFalse(stray.exists());
        assertTrue(Host.await(() -> Host.followStarted() instanceof FirstMenu_New));

        // With the installed version name lowered to 0.9, the gate stops at the update dialog
        // instead of moving on.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        Robolectric.buildActivity(FirstPage3.class).setup();
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("기능개선을 위한 앱 업데이트가 있습니다.", shadowOf(ShadowDialog.getLatestDialog()).getTitle());

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the gate starts GetNewJoobo at once; no await is needed here.
        shadowOf(network).setActiveNetworkInfo(null);
        Robolectric.buildActivity(FirstPage3.class).setup();
        assertTrue(Host.followStarted() instanceof GetNewJoobo);
    }

    @Test
    public void newestEditionLeadsToTheHomeMenuWhoseButtonsOpenTabs() {
        // The newest of the two stored folders becomes current, and dates and names list both
        // folders newest first, each name being its folder rewritten as month and day.
        Robolectric.buildActivity(GetNewJoobo2.class).setup();
        assertEquals("20240114", GetNewJoobo2.currentDate);
        assertEquals("01월 14일", GetNewJoobo2.currentName);
        assertEquals(Arrays.asList("20240114", "20240107"), GetNewJoobo2.dates);
        assertEquals(Arrays.asList("01월 14일", "01월 07일"), GetNewJoobo2.names);
        Activity home = Host.followStarted();
        // btn4 opens the edition screen with the pager already at index 4.
        home.findViewById(R.id.btn4).performClick();
        Activity edition = Host.followStarted();
        assertEquals(4, ((ViewPager) edition.findViewById(R.id.container)).getCurrentItem());
        // Back on the home menu asks for confirmation in a dialog rather than closing the screen.
        home.onBackPressed();
        assertEquals("종료하시겠습니까?", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void tabTitlesNameThePagesShownWithOrWithoutTheTitleFile() {
        // With this file and a title file whose count is 1, the pager shows six pages whose titles
        // and fragment types are checked below.
        Host.write("20240114/img/menu0/1.txt", "");
        Activity edition = openEdition("0").get();
        PagerAdapter pages = ((ViewPager) edition.findViewById(R.id.container)).getAdapter();
        assertEquals(6, pages.getCount());
        String[] titles = {"샘플단체", "노동조합소개", "주요공지", "교육", "카풀", "직원검색"};
        Class<?>[] fragments = {NewsTabFragment6.class, IntroFragment.class, IdiomFragment.class, StudyFragment.class, MenuFragment.class, BokFragment.class};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pages.getPageTitle(i));
            assertEquals(fragments[i], Host.page(edition, i).getClass());
        }

        // Without the title file the screen falls back to a fixed six-tab layout with other
        // fragment types.
        new File(Host.dataDir(), "20240114/img/menu0/menutitle.txt").delete();
        edition = openEdition("0").get();
        pages = ((ViewPager) edition.findViewById(R.id.container)).getAdapter();
        titles = new String[] {"노동조합소개", "알림방", "위원장 Hotline", "자유게시판", "설문 및 투표", "직원검색"};
        fragments = new Class<?>[] {IntroFragment2.class, NoticeFragment.class, BoardFragment.class, WebViewFragment.class, ContactFragment.class, ProductSearchFragment.class};
        for (int i = 0; i < titles.length; i++) { // the first tab is left before its list has loaded
            assertEquals(titles[i], pages.getPageTitle(i));
            assertEquals(fragments[i], Host.page(edition, i).getClass());
        }
        // The notice list fills later, reaching the two rows of the notice title file.
        ListView notices = (ListView) Host.page(edition, 1).getView().findViewById(R.id.listView);
        assertTrue(Host.await(() -> notices.getCount() == 2));
    }

    @Test
    public void titleFileOfSevenShowsTheLayoutOfSixAndPagesShowTheirFirstThirtyEntries() {
        // A count of 7 in the title file gives eleven pages, with the title entries reused as page
        // titles.
        Host.write("20240114/img/menu0/1.txt", "");
        Host.write("20240114/img/menu0/menutitle.txt", "7#교육#소식#행사#모임#사진#자료#기타");
        // Thirty-one entries joined by "#": the repeat puts a separator before each entry, and
        // substring(1) drops only the first one.
        String entries = "#항목".repeat(31).substring(1);
        // One title file for each of the six news folders shown on pages 3 to 8.
        for (int news = 2; news <= 7; news++) {
            Host.write("20240114/news" + news + "/title.txt", entries);
        }
        // The first news folder loses its text file, so its page must still list its titles from
        // the title file alone.
        new File(Host.dataDir(), "20240114/news2/text.txt").delete();
        Activity edition = openEdition("0").get();
        PagerAdapter pages = ((ViewPager) edition.findViewById(R.id.container)).getAdapter();
        assertEquals(11, pages.getCount());
        assertEquals("자료", pages.getPageTitle(8));
        // Each page is shown once, left to load for half a second, then fetched again to read its
        // view; the thirtieth title slot must hold an entry even though the file has thirty-one.
        for (int page = 3; page <= 8; page++) {
            Host.page(edition, page);
            Host.settle();
            TextView last = (TextView) Host.page(edition, page).getView().findViewById(R.id.title30);
            assertEquals("항목", last.getText().toString());
        }
    }

    @Test
    public void noticeAndListRowsOpenOnceAndNeedAllTheirFiles() {
        // The fixed layout puts the notice list on page 1.
        new File(Host.dataDir(), "20240114/img/menu0/menutitle.txt").delete();
        Activity edition = openEdition("1").get();
        NoticeFragment notices = (NoticeFragment) Host.page(edition, 1);
        ListView rows = (ListView) notices.getView().findViewById(R.id.listView);
        assertTrue(Host.await(() -> rows.getCount() == 2));
        View row = rows.getAdapter().getView(1, null, rows);
        // The row acts only once its tap animation ends, so the test ends it by hand.
        rows.performItemClick(row, 1, 0);
        notices.onAnimationEnd(row.getAnimation());
        assertEquals("https://board.example/bbs/board.php?bo_table=notice", shadowOf(edition).getNextStartedActivity().getDataString());
        // A second started intent would mean the row opened twice.
        assertNull(shadowOf(edition).getNextStartedActivity());

        // Without the action file the notice list stays empty even though its title file remains.
        new File(Host.dataDir(), "20240114/gongji/action.txt").delete();
        Host.write("20240114/bok/title.txt", "#규약");
        edition = openEdition("1").get();
        assertEquals(0, ((ListView) Host.page(edition, 1).getView().findViewById(R.id.listView)).getCount());
        // With the title layout back, page 4's list stays empty when only the title file of its
        // folder exists.
        Host.write("20240114/img/menu0/menutitle.txt", "1#교육");
        edition = openEdition("1").get();
        assertEquals(0, ((ListView) Host.page(edition, 4).getView().findViewById(R.id.listView)).getCount());
    }

    @Test
    public void newPhoneReachesTheFixedTabsThatServeTheUnionListTheFreeBoardAndTheStaffSearch() {
        // Removing the whole external folder for app data stands for a phone with no stored
        // editions.
        Host.delete(Host.dataDir().getParentFile());
        Robolectric.buildActivity(FirstPage3.class).setup();
        Activity[] home = new Activity[1];
        assertTrue(Host.await(() -> (home[0] = Host.followStarted()) instanceof FirstMenu_New));
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6};
        Class<?>[] tabs = {IntroFragment2.class, NoticeFragment.class, BoardFragment.class, WebViewFragment.class, ContactFragment.class, ProductSearchFragment.class};
        Activity edition = null;
        // Buttons are tapped from last to first so the screen left at the end is btn1's, whose
        // page 0 holds the document list used below.
        for (int i = buttons.length - 1; i >= 0; i--) {
            home[0].findViewById(buttons[i]).performClick();
            edition = Host.followStarted();
            assertEquals(tabs[i], Host.page(edition, ((ViewPager) edition.findViewById(R.id.container)).getCurrentItem()).getClass());
        }
        ListView documents = (ListView) Host.page(edition, 0).getView().findViewById(R.id.listView);
        // The first document opens a detail screen; the second starts a download screen that gets
        // the archive address as urlmp49.
        assertTrue(Host.await(() -> documents.getAdapter() != null && documents.getAdapter().getCount() == 2));
        documents.performItemClick(documents.getAdapter().getView(0, null, documents), 0, 0);
        assertEquals(Tab33_Sub.class.getName(), shadowOf(edition).getNextStartedActivity().getComponent().getClassName());
        documents.performItemClick(documents.getAdapter().getView(1, null, documents), 1, 0);
        Intent book = shadowOf(edition).getNextStartedActivity();
        assertEquals(FileDown3.class.getName(), book.getComponent().getClassName());
        assertEquals("https://files.example/books/guide1.zip", book.getStringExtra("urlmp49"));

        android.webkit.WebView board = (android.webkit.WebView) Host.page(edition, 3).getView().findViewById(R.id.web);
        assertEquals("https://board.example/bbs/board.php?bo_table=board", shadowOf(board).getLastLoadedUrl());
        // false keeps a link to the board's own host inside the web view; true hands a link on
        // another host to the app's own handling.
        assertFalse(shadowOf(board).getWebViewClient().shouldOverrideUrlLoading(board, "https://webapp.example/bbs/"));
        assertTrue(shadowOf(board).getWebViewClient().shouldOverrideUrlLoading(board, "https://webapp.example.net/"));
        View staff = Host.page(edition, 5).getView();
        ListView people = (ListView) staff.findViewById(R.id.list);
        assertTrue(Host.await(() -> people.getAdapter() != null));
        ((android.widget.EditText) staff.findViewById(R.id.searchText)).setText("5678");
        assertTrue(Host.await(() -> people.getAdapter().getCount() == 1));
        people.performItemClick(people.getAdapter().getView(0, null, people), 0, 0);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("성춘향 - 과장"));
    }

    @Test
    public void delegateRowOpensOnlyForAListedPhone() {
        // The fixed layout is needed for the delegate row to be row 0 of page 1.
        new File(Host.dataDir(), "20240114/img/menu0/menutitle.txt").delete();
        // A phone not on the delegate list gets a toast and opens nothing; the listed one opens
        // the row's image.
        assertEquals("대의원만 사용할 수 있습니다", tapDelegateRow("01099990000") ? null : ShadowToast.getTextOfLatestToast());
        assertTrue(tapDelegateRow("01012345678"));
    }

    /** Taps the notice tab's delegate row as the given phone; true when it opened the row's image. */
    private boolean tapDelegateRow(String phone) {
        // commit writes synchronously, so the stored phone number is in place before the screen is
        // built.
        app.getSharedPreferences("pref", 0).edit().putString("phoneNum", phone).commit();
        Activity edition = openEdition("1").get();
        NoticeFragment notices = (NoticeFragment) Host.page(edition, 1);
        ListView rows = (ListView) notices.getView().findViewById(R.id.listView);
        Host.await(() -> rows.getCount() == 2);
        View row = rows.getAdapter().getView(0, null, rows);
        rows.performItemClick(row, 0, 0);
        notices.onAnimationEnd(row.getAnimation()); // the row's tap animation has played
        // Cleared after the tap so that only a toast raised by the delegate check ends the wait.
        ShadowToast.reset();
        Host.await(() -> ShadowToast.getLatestToast() != null || shadowOf(edition).peekNextStartedActivity() != null);
        Intent opened = shadowOf(edition).getNextStartedActivity();
        // Only an intent whose path ends at the notice folder's first image counts as opened.
        return opened != null && opened.getStringExtra("path").endsWith("20240114/gongji/1.jpg");
    }

    @Test
    public void drawerListsTheEditionsAndSwitchesOrDownloads() {
        // Menu item 0 is the newest edition and item 1 the older one.
        ActivityController<MainActivity2> screen = openEdition("0");
        Menu drawer = ((NavigationView) screen.get().findViewById(R.id.nav_view)).getMenu();
        assertEquals(2, drawer.size());
        // Selecting the older edition switches the shared current date right away.
        screen.get().onNavigationItemSelected(drawer.getItem(1));
        assertEquals("20240107", GetNewJoobo2.currentDate);
        Host.settle();
        assertEquals(IntroFragment2.class, Host.page(screen.recreate().get(), 0).getClass()); // not 20240114's first page

        // Renaming the second entry in the shared lists to a folder that is not stored makes
        // selecting it download that edition.
        GetNewJoobo2.names.set(1, "12월 31일");
        GetNewJoobo2.dates.set(1, "20231231");
        screen.get().onNavigationItemSelected(drawer.add("12월 31일"));
        assertTrue(Host.await(() -> "20231231".equals(GetNewJoobo2.currentDate)));
        // The downloaded edition's menu title file exists once the switch is done.
        assertTrue(new File(Host.dataDir(), "20231231/img/menu0/menutitle.txt").exists());
    }

    @Test
    public void optionsMenuOpensPushSettingsAndTheComposerForAdminsOfThePushGateOnly() {
        // The settings item opens push settings for anyone; the push gate and the admin item let
        // only the admin phone through.
        MainActivity2 edition = openEdition("0").get();
        shadowOf(edition).clickMenuItem(R.id.action_settings);
        assertEquals(Push_Setting.class.getName(), shadowOf(edition).getNextStartedActivity().getComponent().getClassName());
        app.getSharedPreferences("pref", 0).edit().putString("phoneNum", "01099990000").commit();
        // The push gate checks the stored phone later, so its toast is awaited.
        Robolectric.buildActivity(Frontpush.class).setup();
        assertTrue(Host.await(() -> "관리자만 사용할 수 있는 메뉴입니다".equals(ShadowToast.getTextOfLatestToast())));
        shadowOf(edition).clickMenuItem(R.id.admin);
        assertEquals("관리자만 사용하실 수 있습니다", ShadowToast.getTextOfLatestToast());
        // A refused admin item starts nothing.
        assertNull(shadowOf(edition).getNextStartedActivity());

        // This number passes the admin check, so the gate moves to the composer and the admin item
        // opens it.
        app.getSharedPreferences("pref", 0).edit().putString("phoneNum", "01046605281").commit();
        Robolectric.buildActivity(Frontpush.class).setup();
        assertTrue(Host.await(() -> Host.followStarted() instanceof CustomPush));
        shadowOf(edition).clickMenuItem(R.id.admin);
        assertEquals(CustomPush.class.getName(), shadowOf(edition).getNextStartedActivity().getComponent().getClassName());
    }
}
