/*
 * Hosts the main tabbed screen. onCreate reads a title file for the current edition
 * (GetNewJoobo2.currentDate) to decide how many tabs appear and what they are called, then wires
 * up a drawer, a ViewPager and a TabLayout. MenuPagerAdapter turns the pair hasMenuFile/menuCount
 * into a tab count, titles and fragments, so its three methods must agree position by position.
 * Each drawer item is a name from GetNewJoobo2.names; choosing one either recreates the activity
 * for an edition already on disk or runs DownloadTask to fetch and unzip that edition first.
 * Shared state lives in GetNewJoobo2's static fields, which recreate() relies on, and in menuDir,
 * whose meaning changes partway through onCreate.
 */
package com.jalsarix.knoc;

import android.support.v7.app.AppCompatActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class MainActivity2 extends AppCompatActivity
implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Base for edition downloads; onNavigationItemSelected appends the chosen folder name and
     * ".zip".
     */
    private static String testBaseUrl = "https://files.example/curl/";
    int actionBarHeight;
    /**
     * Holds two different paths over the activity's life: first the edition's menu0 folder, used
     * to locate 1.txt, then the app data root that DownloadTask writes zips into and unzips under.
     */
    public String menuDir;
    /**
     * Number of file-defined tabs read from the title file; 0 when that file could not be read,
     * which selects the fixed default layout.
     */
    int menuCount;
    /**
     * 1 when 1.txt exists beside the title file, else 0; with 1, the adapter puts an extra first
     * tab before all others.
     */
    int hasMenuFile;
    /**
     * Full path of menutitle.txt for the current edition; it stays null if external storage is not
     * mounted.
     */
    public String menuTitleFile;
    TabLayout tabs;
    /**
     * Boxed flag that DownloadTask sets in onPreExecute before it is unboxed in onPostExecute; the
     * background thread overwrites it with the outcome.
     */
    Boolean downloadSucceeded;
    /**
     * Set only when the default layout builds its web page tab, so onActivityResult can pass
     * results to that fragment.
     */
    android.support.v4.app.Fragment activeFragment;
    private ViewPagerFixed viewPager;
    /**
     * Folder name (an entry of GetNewJoobo2.dates) of the edition last picked in the drawer;
     * DownloadTask reads it for the zip name and on success.
     */
    String selectedFolder;
    /**
     * Target folder for extraction, set just before a download starts; removed again if the
     * download or unzip throws.
     */
    String unzipDir;
    private MenuPagerAdapter pagerAdapter;
    /**
     * Static and shared across instances; onCreate resets it to null each time the screen is
     * built.
     */
    public static Bundle pendingExtras;
    String menuCountText;
    String tabTitle1;
    String tabTitle2;
    String tabTitle3;
    String tabTitle4;
    String tabTitle5;

    String tabTitle6;
    String tabTitle7;
    String tabTitle8;
    String tabTitle9;
    String tabTitle10;
    /**
     * Title of the file-defined tab that appears only when the count is 6, placed just after
     * tabTitle8.
     */
    String lastTabTitle;
    /**
     * Value of the "tabNum" extra; 2 and 3 are turned into positions relative to menuCount, any
     * other value is used as a position directly.
     */
    int startTab;
    /**
     * Built from menuDir while it still points at menu0, so it must be created before menuDir is
     * reassigned.
     */
    File pageOneFile;


    /**
     * Sets default titles; onCreate replaces tabTitle4 through tabTitle8 and lastTabTitle with
     * names from the title file, as many as the count asks for, while the other titles keep these
     * values.
     */
    public MainActivity2 () {
        this.tabTitle1="샘플단체";
        this.tabTitle2="노동조합소개";
        this.tabTitle3="주요공지";
        this.tabTitle4="경조사";
        this.tabTitle5="신문고";

        this.tabTitle6="설문조사및투표";
        this.tabTitle7="맛집후기";
        this.tabTitle8="조합마켓";
        this.tabTitle9="카풀";
        this.tabTitle10="직원검색";

    }


    /**
     * Empties a folder, the cache folder when given null. Files are deleted at every depth, but
     * directories themselves are never deleted, so the folder tree remains.
     */
    private void clearDirectory(File file) {
        if(file==null){
            file=getCacheDir();
        }
        if (file==null)
            return;
        // listFiles gives null for a path that is not a readable directory; the loop then throws
        // and the catch swallows it, so that folder is just skipped.
        File[] files = file.listFiles();
        try {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // Recursion goes into subfolders first; an exception deep inside is caught at
                    // that level and the loop above carries on with the next entry.
                    clearDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }


        }catch (Exception e){}
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which is treated as
     * offline.
     */
    private boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Fetches an edition's zip, unzips it and on success switches the screen to that edition. It
     * returns no result value; the outcome travels through the activity's downloadSucceeded field,
     * which onPostExecute reads on the UI thread.
     */
    class DownloadTask extends AsyncTask<String, String, String> {
        /**
         * Created when the task is constructed, which happens on the UI thread in
         * onNavigationItemSelected, so the dialog is bound to this activity.
         */
        ProgressDialog progressDialog = new ProgressDialog(MainActivity2.this);

        DownloadTask() {
        }

        /**
         * Streams the zip to disk, reporting whole percentages through publishProgress, then
         * extracts it into unzipDir. Any exception, network or file or unzip, ends in the catch
         * with downloadSucceeded false.
         */
        @Override
        protected String doInBackground(String... urls) {
            try {
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // The length comes from this first connection, while the bytes below are read from
                // a second stream that url.openStream opens separately.
                int contentLength = connection.getContentLength();
                InputStream bufferedInputStream = new BufferedInputStream(url.openStream(), 8192);
                // Written under menuDir, which by now is the app data root, so the zip sits next
                // to the folder it will be extracted into.
                OutputStream fileOutputStream = new FileOutputStream(menuDir + "/" + selectedFolder + ".zip");
                byte[] buffer = new byte[1024];
                long total = 0;
                while (true) {
                    int read = bufferedInputStream.read(buffer);

                    if (read != -1) {
                        total += read;
                        // The percentage is computed in long, so 100 * total cannot overflow int on
                        // large files. Example: contentLength 2000 and 500 bytes read gives 100 *
                        // 500 / 2000 = 25. A contentLength of 0 makes the division throw, and the
                        // catch then marks the download as failed.
                        publishProgress("" + (int) ((100 * total) / contentLength));
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        // Output is flushed and closed before unzipping, so the zip on disk is
                        // complete when ZipUtils reads it.
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        bufferedInputStream.close();
                        // mkdir creates only the last folder level; its parent, the app data root,
                        // is made in onCreate.
                        new File(unzipDir).mkdir();
                        ZipUtils.unzip(menuDir + "/" + selectedFolder + ".zip", unzipDir, false);
                        // Set only after unzip returns without throwing, so a true value means the
                        // folder is fully extracted.
                        downloadSucceeded = true;

                        return null;
                    }
                }
            } catch (Exception exception) {
                downloadSucceeded = false;
                // A partly extracted folder is removed, so the next choice downloads again.
                if (new File(unzipDir).exists()) FirstPage3.deleteRecursively(unzipDir);
                return null;
            }
        }

        /**
         * On success the zip is removed and the activity is rebuilt for the new edition; otherwise
         * only a toast is shown and the current edition stays.
         */
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (downloadSucceeded) {
                File file = new File(menuDir + "/" + selectedFolder + ".zip");
                if (file.exists()) {
                    file.delete();
                }
                GetNewJoobo2.currentDate = selectedFolder;
                // names and dates are parallel lists: the index of the date in dates picks the
                // display name at the same index in names.
                GetNewJoobo2.currentName = GetNewJoobo2.names.get(GetNewJoobo2.dates.indexOf(GetNewJoobo2.currentDate));
                // recreate runs onCreate again, which rebuilds every path and the tab layout from
                // the new GetNewJoobo2.currentDate.
                recreate();
                return;
            }
            Toast.makeText(MainActivity2.this, "다운로드를 할 수 없습니다", Toast.LENGTH_SHORT).show();
        }

        /**
         * The percentage arrives as a decimal string from doInBackground and is parsed back to an
         * int for the bar.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        /**
         * Resets the flag on the UI thread before doInBackground runs, so a true left over from an
         * earlier download cannot count as success.
         */
        @Override
        protected void onPreExecute() {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("새로운 데이터를 다운받고 있습니다");
            progressDialog.show();
            super.onPreExecute();
            downloadSucceeded = false;
        }
    }

    /**
     * Maps positions to tabs for the current hasMenuFile/menuCount pair. getCount, getPageTitle
     * and getItem each switch on the same pair, so adding or moving a tab means changing all three
     * in step.
     */
    public class MenuPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        public MenuPagerAdapter(android.support.v4.app.FragmentManager nVar) {
            super(nVar);
        }

        /** Pages are kept per edition, so a switched edition does not get the last one's pages back. */
        @Override
        public long getItemId(int position) {
            // Example: if currentDate hashes to 12345, positions 0 to 10 get ids 1234500 to
            // 1234510. Multiplying by 100L is done in long, so it cannot overflow, and since
            // positions stay below 100, two different hash values never give the same id.
            return String.valueOf(GetNewJoobo2.currentDate).hashCode() * 100L + position;
        }

        // Tab count: the extra first tab appears only when 1.txt exists
        @Override
        public int getCount() {
            // For hasMenuFile 0, a count n from 1 to 6 gives n + 4 tabs, e.g. 3 gives 7; count 0
            // is the fixed default layout with 6 tabs.
            if (hasMenuFile == 0 && menuCount == 0) {
                return 6;
            }
            if (hasMenuFile == 0 && menuCount == 1) {
                return 5;
            }
            if (hasMenuFile == 0 && menuCount == 2) {
                return 6;
            }
            if (hasMenuFile == 0 && menuCount == 3) {
                return 7;
            }
            if (hasMenuFile == 0 && menuCount == 4) {
                return 8;
            }
            if (hasMenuFile == 0 && menuCount == 5) {
                return 9;
            }
            if (hasMenuFile == 0 && menuCount == 6) {
                return 10;
            }

            // With hasMenuFile 1 every count gets one more tab, n + 5, for the extra first page;
            // e.g. 3 gives 8.
            if (hasMenuFile == 1 && menuCount == 1) {
                return 6;
            }
            if (hasMenuFile == 1 && menuCount == 2) {
                return 7;
            }
            if (hasMenuFile == 1 && menuCount == 3) {
                return 8;
            }
            if (hasMenuFile == 1 && menuCount == 4) {
                return 9;
            }
            if (hasMenuFile == 1 && menuCount == 5) {
                return 10;
            }
            if (hasMenuFile == 1 && menuCount == 6) {
                return 11;
            }


            // Any other pair returns menuCount unchanged, so hasMenuFile 1 with count 0 gives no
            // tabs at all.
            return menuCount;
        }

        // Tab title for a position
        @Override
        public CharSequence getPageTitle(int i) {
            // Count 0 means the title file could not be read, so these six titles are fixed
            // literals and not fields.
            if (hasMenuFile == 0 && menuCount == 0) {
                if (i == 0) {
                    return "노동조합소개";
                }
                if (i == 1) {
                    return "알림방";
                }
                if (i == 2) {
                    return "위원장 Hotline";
                }
                if (i == 3) {
                    return "자유게시판";
                }
                if (i == 4) {
                    return "설문 및 투표";
                }
                if (i == 5) {
                    return "직원검색";
                }
            }
            // Shape shared by the counts below: tabTitle2 and tabTitle3, then one file-defined
            // title per count starting at tabTitle4, then tabTitle9 and tabTitle10 last. Count 1
            // shows only tabTitle4 from the file.
            if (hasMenuFile == 0 && menuCount == 1) {
                if (i == 0) {
                    return tabTitle2;
                }
                if (i == 1) {
                    return tabTitle3;
                }
                if (i == 2) {
                    return tabTitle4;
                }
                if (i == 3) {
                    return tabTitle9;
                }
                if (i == 4) {
                    return tabTitle10;
                }

            }
            if (hasMenuFile == 0 && menuCount == 2) {
                if (i == 0) {
                    return tabTitle2;
                }
                if (i == 1) {
                    return tabTitle3;
                }
                if (i == 2) {
                    return tabTitle4;
                }
                if (i == 3) {
                    return tabTitle5;
                }
                if (i == 4) {
                    return tabTitle9;
                }
                if (i == 5) {
                    return tabTitle10;
                }

            }
            if (hasMenuFile == 0 && menuCount == 3) {

                switch (i){
                    case 0:
                        return tabTitle2;
                    case 1:
                        return tabTitle3;
                    case 2:
                        return tabTitle4;
                    case 3:
                        return tabTitle5;
                    case 4:
                        return tabTitle6;
                    case 5:
                        return tabTitle9;
                    case 6:
                        return tabTitle10;
                }

            }

            if (hasMenuFile == 0 && menuCount == 4) {

                switch (i){
                    case 0:
                        return tabTitle2;
                    case 1:
                        return tabTitle3;
                    case 2:
                        return tabTitle4;
                    case 3:
                        return tabTitle5;
                    case 4:
                        return tabTitle6;
                    case 5:
                        return tabTitle7;
                    case 6:
                        return tabTitle9;
                    case 7:
                        return tabTitle10;
                }

            }
            if (hasMenuFile == 0 && menuCount == 5) {

                switch (i){
                    case 0:
                        return tabTitle2;
                    case 1:
                        return tabTitle3;
                    case 2:
                        return tabTitle4;
                    case 3:
                        return tabTitle5;
                    case 4:
                        return tabTitle6;
                    case 5:
                        return tabTitle7;
                    case 6:
                        return tabTitle8;
                    case 7:
                        return tabTitle9;
                    case 8:
                        return tabTitle10;
                }

            }
            if (hasMenuFile == 0 && menuCount == 6) {

                switch (i){
                    case 0:
                        return tabTitle2;
                    case 1:
                        return tabTitle3;
                    case 2:
                        return tabTitle4;
                    case 3:
                        return tabTitle5;
                    case 4:
                        return tabTitle6;
                    case 5:
                        return tabTitle7;
                    case 6:
                        return tabTitle8;
                    case 7:
                        // lastTabTitle is read from the file only for counts 6 and 7, the latter
                        // collapsed to 6, so it is only used in this layout and its hasMenuFile 1
                        // twin.
                        return lastTabTitle;
                    case 8:
                        return tabTitle9;
                    case 9:
                        return tabTitle10;
                }

            }
            // The hasMenuFile 1 layouts repeat the ones above with tabTitle1 prepended, so each
            // title sits one position later; e.g. tabTitle9 for count 1 moves from position 3 to
            // 4.
            if (hasMenuFile == 1 && menuCount == 1) {
                if (i == 0) {
                    return tabTitle1;
                }
                if (i == 1) {
                    return tabTitle2;
                }
                if (i == 2) {
                    return tabTitle3;
                }
                if (i == 3) {
                    return tabTitle4;
                }
                if (i == 4) {
                    return tabTitle9;
                }
                if (i == 5) {
                    return tabTitle10;
                }

            }
            if (hasMenuFile == 1 && menuCount == 2) {

                switch (i){
                    case 0:
                        return tabTitle1;
                    case 1:
                        return tabTitle2;
                    case 2:
                        return tabTitle3;
                    case 3:
                        return tabTitle4;
                    case 4:
                        return tabTitle5;
                    case 5:
                        return tabTitle9;
                    case 6:
                        return tabTitle10;
                }

            }

            if (hasMenuFile == 1 && menuCount == 3) {

                switch (i){
                    case 0:
                        return tabTitle1;
                    case 1:
                        return tabTitle2;
                    case 2:
                        return tabTitle3;
                    case 3:
                        return tabTitle4;
                    case 4:
                        return tabTitle5;
                    case 5:
                        return tabTitle6;
                    case 6:
                        return tabTitle9;
                    case 7:
                        return tabTitle10;
                }

            }

            if (hasMenuFile == 1 && menuCount == 4) {

                switch (i){
                    case 0:
                        return tabTitle1;
                    case 1:
                        return tabTitle2;
                    case 2:
                        return tabTitle3;
                    case 3:
                        return tabTitle4;
                    case 4:
                        return tabTitle5;
                    case 5:
                        return tabTitle6;
                    case 6:
                        return tabTitle7;
                    case 7:
                        return tabTitle9;
                    case 8:
                        return tabTitle10;
                }

            }

            if (hasMenuFile == 1 && menuCount == 5) {

                switch (i){
                    case 0:
                        return tabTitle1;
                    case 1:
                        return tabTitle2;
                    case 2:
                        return tabTitle3;
                    case 3:
                        return tabTitle4;
                    case 4:
                        return tabTitle5;
                    case 5:
                        return tabTitle6;
                    case 6:
                        return tabTitle7;
                    case 7:
                        return tabTitle8;
                    case 8:
                        return tabTitle9;
                    case 9:
                        return tabTitle10;
                }

            }

            if (hasMenuFile == 1 && menuCount == 6) {

                switch (i){
                    case 0:
                        return tabTitle1;
                    case 1:
                        return tabTitle2;
                    case 2:
                        return tabTitle3;
                    case 3:
                        return tabTitle4;
                    case 4:
                        return tabTitle5;
                    case 5:
                        return tabTitle6;
                    case 6:
                        return tabTitle7;
                    case 7:
                        return tabTitle8;
                    case 8:
                        return lastTabTitle;
                    case 9:
                        return tabTitle9;
                    case 10:
                        return tabTitle10;
                }

            }






            // Reached when the pair or position matches no case above.
            return null;
        }

        // Fragment for a position
        @Override
        public android.support.v4.app.Fragment getItem(int i) {
            // Logs the pair that selects the layout, under the tag "sad".
            Log.e("sad", "" + hasMenuFile);
            Log.e("sad", "" + menuCount);
            // Default layout for a missing or unreadable title file; its six positions match the
            // six literal titles in getPageTitle.
            if (hasMenuFile == 0 && menuCount == 0) {
                Log.e("sad","yes");
                switch (i) {

                    case 0:
                        return new IntroFragment2();
                    case 1:
                        return new NoticeFragment();
                    case 2:
                        return new BoardFragment();
                    case 3: {

                        // Kept in activeFragment, not a local, so activity results reach this web
                        // page tab.
                        activeFragment = new WebViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("path", "https://board.example/bbs/board.php?bo_table=board");
                        activeFragment.setArguments(bundle);
                        return activeFragment;
                    }
                    case 4:
                        return new ContactFragment();
                    case 5:
                        return new ProductSearchFragment();
                    case 7: {
                        android.support.v4.app.Fragment webFragment = new CarBoardFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("path", "https://board.example/bbs/board.php?bo_table=car");
                        webFragment.setArguments(bundle);
                        return webFragment;
                    }
                    case 8:
                        return new ProductSearchFragment();

                }
                return null;
            }
            // Each case here builds fragments in the same order as the titles for that pair; e.g.
            // for count 1 position 3 is MenuFragment under tabTitle9 and position 4 is BokFragment
            // under tabTitle10.
            if (hasMenuFile == 0 && menuCount == 1) {
                switch (i) {
                    case 0:
                        return new IntroFragment();
                    case 1:
                        return new IdiomFragment();
                    case 2:

                        return new StudyFragment();

                    case 3:
                        return new MenuFragment();
                    case 4:
                        return new BokFragment();
                }
            }
            if (hasMenuFile == 0 && menuCount == 2) {
                switch (i) {
                    case 0:
                        return new IntroFragment();
                    case 1:
                        return new IdiomFragment();
                    case 2:

                        return new StudyFragment();
                    case 3:
                        return new NewsTabFragment2();

                    case 4:
                        return new MenuFragment();
                    case 5:
                        return new BokFragment();

                }
            }
            if (hasMenuFile == 0 && menuCount == 3) {
                switch (i) {
                    case 0:
                        return new IntroFragment();
                    case 1:
                        return new IdiomFragment();
                    case 2:

                        return new StudyFragment();
                    case 3:
                        return new NewsTabFragment2();
                    case 4:
                        return new NewsFragment();
                    case 5:
                        return new MenuFragment();
                    case 6:
                        return new BokFragment();
                }
            }
            if (hasMenuFile == 0 && menuCount == 4) {
                switch (i) {
                    case 0:
                        return new IntroFragment();
                    case 1:
                        return new IdiomFragment();
                    case 2:

                        return new StudyFragment();
                    case 3:
                        return new NewsTabFragment2();
                    case 4:
                        return new NewsFragment();
                    case 5:
                        return new CommunityFragment();
                    case 6:
                        return new MenuFragment();
                    case 7:
                        return new BokFragment();
                }
            }
            if (hasMenuFile == 0 && menuCount == 5) {
                switch (i) {
                    case 0:
                        return new IntroFragment();
                    case 1:
                        return new IdiomFragment();
                    case 2:

                        return new StudyFragment();
                    case 3:
                        return new NewsTabFragment2();
                    case 4:
                        return new NewsFragment();
                    case 5:
                        return new CommunityFragment();
                    case 6:
                        return new GalleryFragment();
                    case 7:
                        return new MenuFragment();
                    case 8:
                        return new BokFragment();
                }
            }
            if (hasMenuFile == 0 && menuCount == 6) {
                switch (i) {
                    case 0:
                        return new IntroFragment();
                    case 1:
                        return new IdiomFragment();
                    case 2:

                        return new StudyFragment();
                    case 3:
                        return new NewsTabFragment2();
                    case 4:
                        return new NewsFragment();
                    case 5:
                        return new CommunityFragment();
                    case 6:
                        return new GalleryFragment();
                    case 7:
                        return new ArchiveFragment();
                    case 8:
                        return new MenuFragment();
                    case 9:
                        return new BokFragment();
                }
            }
            // With hasMenuFile 1, NewsTabFragment6 fills the extra first page and all other
            // fragments move one position right.
            if (hasMenuFile == 1 && menuCount == 1) {
                switch (i) {
                    case 0:
                        return new NewsTabFragment6();
                    case 1:
                        return new IntroFragment();
                    case 2:

                        return new IdiomFragment();
                    case 3:

                        return new StudyFragment();

                    case 4:
                        return new MenuFragment();
                    case 5:
                        return new BokFragment();
                }
            }
            if (hasMenuFile == 1 && menuCount == 2) {
                switch (i) {
                    case 0:
                        return new NewsTabFragment6();
                    case 1:
                        return new IntroFragment();
                    case 2:

                        return new IdiomFragment();
                    case 3:
                        return new StudyFragment();
                    case 4:

                        return new NewsTabFragment2();
                    case 5:
                        return new MenuFragment();
                    case 6:
                        return new BokFragment();
                }
            }

            if (hasMenuFile == 1 && menuCount == 3) {
                switch (i) {
                    case 0:
                        return new NewsTabFragment6();
                    case 1:
                        return new IntroFragment();
                    case 2:

                        return new IdiomFragment();
                    case 3:
                        return new StudyFragment();
                    case 4:
                        return new NewsTabFragment2();
                    case 5:
                        return new NewsFragment();
                    case 6:
                        return new MenuFragment();
                    case 7:
                        return new BokFragment();
                }
            }

            if (hasMenuFile == 1 && menuCount == 4) {
                switch (i) {
                    case 0:
                        return new NewsTabFragment6();
                    case 1:
                        return new IntroFragment();
                    case 2:

                        return new IdiomFragment();
                    case 3:
                        return new StudyFragment();
                    case 4:
                        return new NewsTabFragment2();
                    case 5:
                        return new NewsFragment();
                    case 6:
                        return new CommunityFragment();
                    case 7:
                        return new MenuFragment();
                    case 8:
                        return new BokFragment();
                }
            }

            if (hasMenuFile == 1 && menuCount == 5) {
                switch (i) {
                    case 0:
                        return new NewsTabFragment6();
                    case 1:
                        return new IntroFragment();
                    case 2:

                        return new IdiomFragment();
                    case 3:
                        return new StudyFragment();
                    case 4:
                        return new NewsTabFragment2();
                    case 5:
                        return new NewsFragment();
                    case 6:
                        return new CommunityFragment();
                    case 7:
                        return new GalleryFragment();
                    case 8:
                        return new MenuFragment();
                    case 9:
                        return new BokFragment();
                }
            }

            if (hasMenuFile == 1 && menuCount == 6) {
                switch (i) {
                    case 0:
                        return new NewsTabFragment6();
                    case 1:
                        return new IntroFragment();
                    case 2:

                        return new IdiomFragment();
                    case 3:
                        return new StudyFragment();
                    case 4:
                        return new NewsTabFragment2();
                    case 5:
                        return new NewsFragment();
                    case 6:
                        return new CommunityFragment();
                    case 7:
                        return new GalleryFragment();
                    case 8:
                        return new ArchiveFragment();
                    case 9:
                        return new MenuFragment();
                    case 10:
                        return new BokFragment();
                }
            }

            // Reached for a pair or position with no matching case.
            return null;
        }
    }

    /**
     * Drawer item titles come from GetNewJoobo2.names in onCreate, so the title is looked up there
     * to find the edition's folder name in the parallel dates list.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The title is matched by equals against the stored names; a title not in the list gives
        // index -1.
        int index = GetNewJoobo2.names.indexOf(menuItem.getTitle());

        selectedFolder = GetNewJoobo2.dates.get(index);

        // Same path as menuDir after onCreate reassigns it, so the check looks for exactly the
        // folder DownloadTask extracts into.
        if (!new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + selectedFolder).exists()) {
            if (isNetworkConnected()) {
                // Must be set before execute, since doInBackground reads it on the background
                // thread and its catch deletes it on failure.
                unzipDir = menuDir + "/" + selectedFolder;
                new DownloadTask().execute(testBaseUrl + selectedFolder + ".zip");
            } else {
                Toast.makeText(this, "인터넷이 연결되어있지 않아 다운받을 수 없습니다.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Folder already on disk: switch edition at once without downloading.
            GetNewJoobo2.currentDate = selectedFolder;
            GetNewJoobo2.currentName = "" + menuItem.getTitle();
            recreate();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // Returning true marks the item as selected.
        return true;
    }


    /**
     * Results are also passed to activeFragment, which is set only in the default layout, so in
     * other layouts only the super call handles them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult", String.valueOf(data));
        super.onActivityResult(requestCode, resultCode, data);
        if (activeFragment != null) {
            activeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Order matters: the title file and 1.txt are located under the current edition's menu0 folder
     * before menuDir is reset to the app data root, and the adapter is built only after menuCount
     * and hasMenuFile are known.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main22);


        Bundle extras = getIntent().getExtras();
        // Precondition: the launching intent must carry "tabNum" as a decimal string; with no
        // extras or a non-numeric value this line throws.
        startTab = Integer.parseInt(extras.getString("tabNum"));
        pendingExtras = null;
        TypedArray styledAttributes = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Action bar height from the theme, in pixels, 0 if the attribute is missing.
        actionBarHeight = (int) styledAttributes.getDimension(0, 0);
        Log.e("actionBarHeight", "" + actionBarHeight);
        styledAttributes.recycle();
        // Stored as a string under "actionbarheight"; commit writes synchronously before onCreate
        // goes on.
        SharedPreferences.Editor edit = getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        edit.putString("actionbarheight", "" + actionBarHeight);
        edit.commit();

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            menuTitleFile = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu0" + File.separator + "menutitle.txt";
            menuDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu0";

        }
        // Tested only after the title file opens; if opening throws, hasMenuFile stays 0 even when
        // 1.txt exists.
        pageOneFile = new File(menuDir+"/1.txt");

        try {

            // Throws when the title file is missing, jumping to the catch below with the default
            // count 0.
            FileInputStream fis = new FileInputStream(menuTitleFile);

            BufferedReader br = new BufferedReader(new InputStreamReader(fis));

            String str = "";

            while (true) {

                String line = br.readLine();
                if (line == null)


                    break;
                // Lines are joined with nothing between them, so the '#'-separated format works
                // across line breaks; "3#A#\nB#C" still gives four parts.
                str += line;

            }
            if (pageOneFile.exists()) {
                hasMenuFile = 1;
            } else {
                hasMenuFile = 0;
            }

            // Format: "<count>#<title1>#<title2>..."
            String[] menuTitleArray = str.split("#");
            // The byte order mark character is removed before trimming, so a file saved with one
            // still parses as a number.
            menuCountText = menuTitleArray[0].replace("\uFEFF", "").trim();

            menuCount = Integer.valueOf(menuCountText);

            Log.e("menuCount", "" + menuCount);
            // Each count fills that many titles from the parts after the count. Example: "3#A#B#C"
            // gives menuCount 3 with tabTitle4 A, tabTitle5 B and tabTitle6 C; parts after the
            // count's last are ignored.
            if (menuCount == 1) {
                tabTitle4 = menuTitleArray[1].replace("\uFEFF", "").trim();
            }
            if (menuCount == 2) {
                tabTitle4 = menuTitleArray[1].replace("\uFEFF", "").trim();
                tabTitle5 = menuTitleArray[2].replace("\uFEFF", "").trim();
            }
            if (menuCount == 3) {
                tabTitle4 = menuTitleArray[1].replace("\uFEFF", "").trim();
                tabTitle5 = menuTitleArray[2].replace("\uFEFF", "").trim();
                tabTitle6 = menuTitleArray[3].replace("\uFEFF", "").trim();
            }

            if (menuCount == 4) {
                tabTitle4 = menuTitleArray[1].replace("\uFEFF", "").trim();
                tabTitle5 = menuTitleArray[2].replace("\uFEFF", "").trim();
                tabTitle6 = menuTitleArray[3].replace("\uFEFF", "").trim();
                tabTitle7 = menuTitleArray[4].replace("\uFEFF", "").trim();
            }
            if (menuCount == 5) {
                tabTitle4 = menuTitleArray[1].replace("\uFEFF", "").trim();
                tabTitle5 = menuTitleArray[2].replace("\uFEFF", "").trim();
                tabTitle6 = menuTitleArray[3].replace("\uFEFF", "").trim();
                tabTitle7 = menuTitleArray[4].replace("\uFEFF", "").trim();
                tabTitle8 = menuTitleArray[5].replace("\uFEFF", "").trim();
            }
            if (menuCount == 6) {
                tabTitle4 = menuTitleArray[1].replace("\uFEFF", "").trim();
                tabTitle5 = menuTitleArray[2].replace("\uFEFF", "").trim();
                tabTitle6 = menuTitleArray[3].replace("\uFEFF", "").trim();
                tabTitle7 = menuTitleArray[4].replace("\uFEFF", "").trim();
                tabTitle8 = menuTitleArray[5].replace("\uFEFF", "").trim();
                lastTabTitle = menuTitleArray[6].replace("\uFEFF", "").trim();
            }

            // A count of 7 reads one more part than 6 but keeps it nowhere, and shows the layout
            // of 6.
            if (menuCount == 7) {
                tabTitle4 = menuTitleArray[1].replace("\uFEFF", "").trim();
                tabTitle5 = menuTitleArray[2].replace("\uFEFF", "").trim();
                tabTitle6 = menuTitleArray[3].replace("\uFEFF", "").trim();
                tabTitle7 = menuTitleArray[4].replace("\uFEFF", "").trim();
                tabTitle8 = menuTitleArray[5].replace("\uFEFF", "").trim();
                lastTabTitle = menuTitleArray[6].replace("\uFEFF", "").trim();
                menuTitleArray[7].replace("\uFEFF", "").trim();
                menuCount = 6;
            }


        } catch (IOException e) {

        }

        // From here menuDir is the app data root, which onNavigationItemSelected and DownloadTask
        // expect for zips and extracted folders.
        this.menuDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc";
        File file = new File(this.menuDir);
        // mkdir makes only this last level; the folders above it are assumed to exist.
        if (!file.exists()) {
            file.mkdir();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        Log.e("toolbarHeight", "" + toolbar.getHeight());
        setTitle("힘없는 자들의 힘 샘플 단체");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // One drawer entry per stored name, in list order; the titles are mapped back to folders
        // in onNavigationItemSelected.
        for (String name : GetNewJoobo2.names) {
            navigationView.getMenu().add(name);
        }
        // The adapter reads menuCount and hasMenuFile, which are final for this instance once the
        // title file is parsed.
        this.pagerAdapter = new MenuPagerAdapter(getSupportFragmentManager());

        this.viewPager = findViewById(R.id.container);

        viewPager.setAdapter(this.pagerAdapter);


        this.tabs = (TabLayout) findViewById(R.id.tabs);
        this.tabs.setupWithViewPager(this.viewPager);

        // With hasMenuFile 0 these point at the last two tabs, tabTitle9 and tabTitle10: e.g.
        // count 3 has 7 tabs, so 2 selects position 5 and 3 selects position 6. With hasMenuFile 1
        // the same positions land one tab earlier.
        if (startTab == 2) {
            viewPager.setCurrentItem(menuCount + 2);
        } else if (startTab == 3) {
            viewPager.setCurrentItem(menuCount + 2 + 1);
        } else {
            viewPager.setCurrentItem(startTab);
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the options menu whose action_settings and admin items are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    /**
     * Runs on every destroy, including those from recreate(), so cached files do not outlive the
     * screen that made them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearDirectory(null);
    }


    /**
     * Settings opens Push_Setting; the admin item opens CustomPush only when the "isAdmin"
     * preference holds a stored value, otherwise it shows a toast; any other item goes to the
     * super call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_settings) {
            startActivity(new Intent(this, Push_Setting.class));
            return true;
        } else if (itemId != R.id.admin) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            // A missing "isAdmin" key falls back to the given default and leads to the toast
            // branch.
            if (getSharedPreferences("pref", Context.MODE_PRIVATE).getString("isAdmin", "").equals("")) {
                Toast.makeText(this, "관리자만 사용하실 수 있습니다", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, CustomPush.class));
            }
            return true;
        }
    }

    /**
     * Sets the same title as onCreate again each time the activity returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTitle("힘없는 자들의 힘 샘플 단체");
    }
}
