/*
 * Shows one bulletin as swipeable tabs and lets the user switch among past bulletins from a
 * navigation drawer, downloading and unzipping any that are not yet on external storage. onCreate
 * reads a '#'-separated title file inside the current bulletin's folder, named by the shared
 * GetNewJoobo.fileName, to get the number of custom tabs and their titles. It also checks for a
 * marker file, and TabPagerAdapter picks its page count, titles and fragments from those two
 * values. The drawer is filled from the parallel GetNewJoobo.dateLabels and historyNames lists.
 * Tapping an entry either switches the shared fileName and dateLabel and recreates the activity,
 * or starts DownloadTask, which saves the zip into the data root, unzips it into a folder named
 * for the entry and recreates on success.
 */
package com.jalsarix.knoc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is its own drawer listener, so taps on the history items added in onCreate arrive
 * in onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Drawer menu that onCreate fills with one item per history label, added in list order, so
     * item i matches dateLabels index i.
     */
    Menu navMenu;
    /**
     * Pager that hosts the tab fragments; its pages come from pagerAdapter, and the TabLayout
     * mirrors it.
     */
    private ViewPagerFixed viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Folder the pending download is unzipped into. It is set in onNavigationItemSelected just
     * before DownloadTask starts, and the task deletes it again if any step fails.
     */
    String extractDir;
    /**
     * Result flag of the running DownloadTask: cleared in onPreExecute, set true only after unzip
     * returns, and read in onPostExecute on the main thread.
     */
    Boolean downloadOk;
    /**
     * Holds the current bulletin's menu0 folder only while onCreate builds markerFile. Later in
     * onCreate it is reset to the app's root data folder, and every use after that, including the
     * zip and extract paths, means that root.
     */
    public String dataPath;
    /**
     * Folder name of the history entry last tapped. DownloadTask reads it when it builds the zip
     * path and again in onPostExecute, so it must not change while a download runs.
     */
    String selectedName;
    /**
     * Pager position to open on, parsed from the string extra "tabNum".
     */
    int initialTab;
    /**
     * Prefix for downloads; the entry's folder name plus ".zip" is appended, so the server needs
     * one zip per history name.
     */
    private static String downloadBaseUrl = "https://downloads.example/bulletins/";
    /**
     * A file named 1.txt in the bulletin's menu0 folder; only whether it exists is used.
     */
    File markerFile;
    /**
     * 1 when markerFile exists, else 0. It is set only after the title file has been read, so if
     * that read fails it keeps its default 0. A value of 1 adds one leading page in the adapter.
     */
    int markerExists;
    /**
     * Path of the title file of the shown bulletin; it stays null when external storage is not
     * mounted.
     */
    public String menuTitlePath;
    /**
     * Number of custom tabs, taken from the title file's first field. The adapter handles 1 to 6,
     * and a 7 is lowered to 6 on load. It stays 0 if the title file cannot be read.
     */
    int tabCount;
    /**
     * First '#' field with the byte-order mark and surrounding spaces removed, ready to parse.
     */
    String countText;

    /**
     * Custom tab titles in file order; only the first tabCount of them are set and read.
     */
    String tabTitle1, tabTitle2, tabTitle3, tabTitle4, tabTitle5, tabTitle6;

   /**
    * True for two seconds after a first back press; a second press inside that window leaves the
    * activity.
    */
   boolean exitArmed=false;
    List<String> dirList=new ArrayList<String>();
    List<String> fileList=new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main22);

        Intent intent=getIntent();
        Bundle extras=intent.getExtras();
        // The extra must be present and hold a decimal integer; a missing bundle or key, or a
        // non-numeric value, throws here before anything else is set up.
        initialTab=Integer.parseInt(extras.getString("tabNum"));

        //  여기는 외부저장소에 접근해서 menutitle.txt가 있는지 검사하는 부분.

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

          // Both paths depend on GetNewJoobo.fileName, the bulletin being shown. Callers change it
          // before recreate, so this block points at the new bulletin on the next run.
          menuTitlePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName + File.separator + "img" + File.separator + "menu0" + File.separator + "menutitle.txt";
          // This first value of dataPath is used only to build markerFile just below.
          dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName + File.separator + "img" + File.separator + "menu0" ;

        }

      // Built now, before dataPath is reassigned to the root folder. Moving it below that
      // reassignment would look for 1.txt in the root instead of in menu0.
      markerFile = new File(dataPath+"/1.txt");




        //  타이틀 파일을 읽어들이고 짤라서 메인액티비티의 탭개수, 탭타이틀을 지정하는 부분
        try{
            FileInputStream fis  = new FileInputStream(menuTitlePath);
            BufferedReader buff = new BufferedReader(new InputStreamReader(fis));

            String line = null;
            String menuTitle = "";
            String [] menuTitleArray=null;

            // Line breaks are dropped, not replaced, so the lines "3#News" and "#Events" become
            // "3#News#Events"; a field split across two lines is joined back into one.
            while((line = buff.readLine()) != null){
                menuTitle += line;
            }


            // Checked inside the try, after the whole title file has been read; if opening or
            // reading fails first, this is skipped.
            if(markerFile.exists()){
               markerExists=1;
            }else{
                markerExists=0;
            }

            // Field 0 is the count and fields 1..n are the titles. For example, "2#Notices#Photos"
            // gives tabCount 2, tabTitle1 "Notices" and tabTitle2 "Photos".
            menuTitleArray= menuTitle.split("#");
            countText = menuTitleArray[0].replace("\uFEFF","").trim();
            tabCount=Integer.valueOf(countText);

            // Each branch reads exactly tabCount titles, so the file must hold at least that many
            // fields after the count.
            if(tabCount==1){
                tabTitle1=menuTitleArray[1].replace("\uFEFF","").trim();
            }

            if(tabCount==2){
                tabTitle1=menuTitleArray[1].replace("\uFEFF","").trim();
                tabTitle2=menuTitleArray[2].replace("\uFEFF","").trim();
            }

            if(tabCount==3){
                tabTitle1=menuTitleArray[1].replace("\uFEFF","").trim();
                tabTitle2=menuTitleArray[2].replace("\uFEFF","").trim();
                tabTitle3=menuTitleArray[3].replace("\uFEFF","").trim();
            }

            if(tabCount==4){
                tabTitle1=menuTitleArray[1].replace("\uFEFF","").trim();
                tabTitle2=menuTitleArray[2].replace("\uFEFF","").trim();
                tabTitle3=menuTitleArray[3].replace("\uFEFF","").trim();
                tabTitle4=menuTitleArray[4].replace("\uFEFF","").trim();
            }

            if(tabCount==5){
                tabTitle1=menuTitleArray[1].replace("\uFEFF","").trim();
                tabTitle2=menuTitleArray[2].replace("\uFEFF","").trim();
                tabTitle3=menuTitleArray[3].replace("\uFEFF","").trim();
                tabTitle4=menuTitleArray[4].replace("\uFEFF","").trim();
                tabTitle5=menuTitleArray[5].replace("\uFEFF","").trim();
            }

            if(tabCount==6){
                tabTitle1=menuTitleArray[1].replace("\uFEFF","").trim();
                tabTitle2=menuTitleArray[2].replace("\uFEFF","").trim();
                tabTitle3=menuTitleArray[3].replace("\uFEFF","").trim();
                tabTitle4=menuTitleArray[4].replace("\uFEFF","").trim();
                tabTitle5=menuTitleArray[5].replace("\uFEFF","").trim();
                tabTitle6=menuTitleArray[6].replace("\uFEFF","").trim();
            }
            // A count of 7 still needs seven title fields in the file, because all seven are read
            // before the count is lowered.
            if(tabCount==7){
                tabTitle1=menuTitleArray[1].replace("\uFEFF","").trim();
                tabTitle2=menuTitleArray[2].replace("\uFEFF","").trim();
                tabTitle3=menuTitleArray[3].replace("\uFEFF","").trim();
                tabTitle4=menuTitleArray[4].replace("\uFEFF","").trim();
                tabTitle5=menuTitleArray[5].replace("\uFEFF","").trim();
                tabTitle6=menuTitleArray[6].replace("\uFEFF","").trim();
                // The seventh title is read but not kept in any field; the layout of 6 is shown.
                String tab7Title=menuTitleArray[7].replace("\uFEFF","").trim();
                tabCount=6;
            }



        }catch (IOException ioE){
        }


            // From here on dataPath is the app's root data folder. History folders, downloaded
            // zips and the "files" folder all sit directly under it. Unlike the block above, this
            // line runs whether or not storage is mounted.
            dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc";
            File file = new File(dataPath);
            // mkdir creates only the last level, so the parent Android/data folder must already
            // exist for this to succeed.
            if (!file.exists()) {
                file.mkdir();
            }




        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar first, so the title set next and the drawer toggle
        // built below both attach to it.
        setSupportActionBar(toolbar);


        // The title is the date label of the bulletin being shown; onResume sets it again from the
        // same shared field.
        setTitle(GetNewJoobo.dateLabel);

        DrawerLayout drawer=(DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle=new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // The toggle listens to the drawer so its icon follows the slide, and syncState sets the
        // icon to the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView=(NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

         navMenu = navigationView.getMenu();



        // dateLabels holds drawer labels and historyNames holds folder names at the same index,
        // so the two lists must stay parallel. At ten or more entries, only the first ten are
        // listed. Every other entry in the root data folder is deleted recursively, except "files"
        // and the first ten history folders that exist. Entries from index ten on, and leftover
        // zip files, are included in that deletion.
        if(GetNewJoobo.dateLabels.size()>=10){

            // 외부저장소의 data/com.jalsarix.knoc에 위치한 디렉토리 리스트를 받아 오기 위해 (디렉토리에 따라 주보용이 유무 판단)
            String pathStr=dataPath;
            File files=new File(pathStr); // 해당 데이터 디렉토리를 files 객체로잡고
            File[] filelist=files.listFiles(); // files내부의 파일들을 리스트로 만든다

            // 외부저장소의 data/com.jalsarix.knoc/files에 위치한 디렉토리를 data/com.jalsarix.knoc에 위치한 파일들리스트에서 제외시키기 위해
            File fileObj = new File(pathStr+File.separator+"files");

            // Copied into an ArrayList because the list from Arrays.asList has a fixed size and
            // its remove would throw.
            ArrayList<File> arrList=new ArrayList(Arrays.asList(filelist)); //배열을 arr List로 바꾸고

            // File.equals compares paths. A listed child's path is the root, a separator and its
            // name, and the history paths below are built from the same root string, so matching
            // entries are removed.
            arrList.remove(fileObj); // arrList에서 /Android/data/files디렉토리를 삭제하고

            for(int i=0; i<10; i++){
                // getItem(i) below relies on the menu holding no items before this loop, so that
                // item i is the one just added.
                navMenu.add(GetNewJoobo.dateLabels.get(i)); //어쨌든 10개 히스토리 메뉴리스트는 추가해 놓고
                File eachMenuObj=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator+ GetNewJoobo.historyNames.get(i));
                if(!eachMenuObj.exists()){  //디렉토리가 존재하지 않는다면
                    navMenu.getItem(i).setIcon(getResources().getDrawable(R.drawable.download));//메뉴 아이템을 지금까지 추가된 메뉴전체에서 메뉴아이템 인덱스를 찾음
                }else{
                    // Only history folders that exist are spared; a missing one was never in
                    // arrList, so nothing is removed for it.
                    arrList.remove(eachMenuObj);
                }
            }

            // 히스토리에 없는 나머지 항목은 지운다
            for(int i=0; i<arrList.size(); i++){ deleteDirectory(arrList.get(i)); }
        }else{
            for (int i = 0; i < GetNewJoobo.dateLabels.size(); i++) { // 히스토리개수가 10개미만일 경우, 데이터에 있는 히스토리 개수에 맞게 루프를 돌면 다하는 거고
                navMenu.add(GetNewJoobo.dateLabels.get(i));
                // The folder name at index i locates that bulletin on disk. No cleanup runs in
                // this branch, so with fewer than ten labels nothing under the root is deleted.
                File eachMenuObj=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator+ GetNewJoobo.historyNames.get(i));
                if(!eachMenuObj.exists()){  //디렉토리가 존재하지 않는다면
                    navMenu.getItem(i).setIcon(getResources().getDrawable(R.drawable.download));//메뉴 아이템을 지금까지 추가된 메뉴전체에서 메뉴아이템 인덱스를 찾음
                }
            }
        }


        // 뷰페이저 관련
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // The adapter's count, titles and pages all come from tabCount and markerExists, which are
        // settled above before the adapter is attached.
        viewPager = (ViewPagerFixed) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabs);

        // setupWithViewPager builds one tab per page, labelled by getPageTitle, so tab order
        // follows the adapter's position order.
        tabLayout.setupWithViewPager(viewPager);

        // The pager clamps out-of-range positions. For example, with tabCount 2 and no marker
        // there are 6 pages, so an initialTab of 9 opens the last page, at position 5.
        viewPager.setCurrentItem(initialTab);


    }


    /**
     * Deletes every plain file under the given folder, going into subfolders, but leaves the
     * folders themselves in place. Passing null starts at the app's internal cache folder.
     */
    private void clearCacheFiles(File inputDir) {
        if (inputDir == null) {
            inputDir = getCacheDir();
        }
        // A second check, for the case where getCacheDir itself gives null.
        if (inputDir == null)
            return;
        // 내부 캐시 제거 내용
        File[] files = inputDir.listFiles();
        // If listFiles gives null for a folder, the length access throws and the catch ends this
        // level quietly. Each recursive call has its own catch, so a failure deep down stops only
        // that subfolder and the caller goes on with its other entries.
        try {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    clearCacheFiles(files[i]);
                } else {
                    files[i].delete();
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * True only when there is an active network that reports itself connected; it does not show
     * whether the download server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * One download per execute call. onPreExecute, onProgressUpdate and onPostExecute run on the
     * main thread, and doInBackground runs on a worker. The URL is the only parameter;
     * selectedName, extractDir and dataPath are read from the activity while the task runs.
     */
    class DownloadTask extends AsyncTask<String,String,String>{

        /**
         * Dialog owned by this task, shown in onPreExecute and dismissed in onPostExecute. Its
         * default maximum of 100 matches the percent values sent from doInBackground.
         */
        private ProgressDialog progressDialog=new ProgressDialog(MainActivity.this);

        @Override
        protected void onPreExecute() {
            // setup the ProgressDialog and show it...
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("새로운 주보를 다운받고 있습니다");
            progressDialog.show();
            super.onPreExecute();
           // Reset before the worker starts, so a true left over from an earlier download cannot
           // be read as this one's result.
           downloadOk=false;
        }

        @Override
        protected String doInBackground(String... param1) {

                    try {
                        URL url = new URL(param1[0]);
                        // This first connection is used only to read the content length; the bytes
                        // come from a second connection that url.openStream opens below.
                        URLConnection connection = url.openConnection();
                        connection.connect();

                        // 파일의 다운로드 사이즈
                        int lengthOfFile = connection.getContentLength();

                        InputStream input = new BufferedInputStream(url.openStream(), 8192);
                        // The zip goes directly into the root data folder as <root>/<name>.zip,
                        // and any existing file of that name is overwritten.
                        OutputStream output = new FileOutputStream(dataPath + "/" + selectedName + ".zip");

                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            // Percent uses long arithmetic: after 300000 of 1200000 bytes,
                            // 300000*100/1200000 = 25. Because total is a long, total*100 cannot
                            // overflow int on large files.
                            total += count;
                            // 파일 다운로드 중일 때 progressbar의 수치 업데이트용, onProgressUpdate()를 깨운다.
                            publishProgress("" + (int) ((total * 100) / lengthOfFile));
                            output.write(data, 0, count);

                        }

                        // The output is flushed and closed before unzip, so the whole zip is on
                        // disk when the extract step reads it.
                        output.flush();
                        output.close();
                        input.close();


                        File targetDir = new File(extractDir);

                        // mkdir makes only extractDir itself; its parent is the root folder that
                        // onCreate created.
                        targetDir.mkdir();

                        ZipUtils.unzip(dataPath + "/" + selectedName + ".zip", extractDir, false);
                        downloadOk=true;

                    } catch (Exception e) {
                        // Any failure, including in the extract step, leaves downloadOk false, so
                        // onPostExecute shows the error toast and keeps the current bulletin. A
                        // partly extracted folder is removed, so the next tap downloads again.
                        downloadOk=false;
                        if (new File(extractDir).exists()) FirstPage3.deleteRecursively(extractDir);

                    };

            // The return value is not used; the outcome reaches onPostExecute through downloadOk.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // update the progress message...
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String result) {

            // dismiss the progress dialog after the file was downloaded..
            progressDialog.dismiss();

            if( downloadOk ){

                // The zip is deleted only after a successful extract. After a failure it stays in
                // the root folder until the onCreate cleanup removes non-history entries, which
                // runs only when there are ten or more labels.
                File f=new File(dataPath+"/"+selectedName+".zip");

                if(f.exists()){
                    f.delete();
                }

                // The label is found by position in historyNames and taken from dateLabels at
                // that index, which again relies on the two lists being parallel. recreate then
                // runs onCreate with the new file name, so the paths and tabs are rebuilt for this
                // bulletin.
                GetNewJoobo.fileName = selectedName;
                int chosenIndex = GetNewJoobo.historyNames.indexOf(selectedName);  //선택된 네임리스트의 이름이 인덱스가 몇인지를 본다
                GetNewJoobo.dateLabel = GetNewJoobo.dateLabels.get(chosenIndex);

                recreate();

            } else {
                Toast.makeText(MainActivity.this, "다운로드를 할 수 없습니다", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Depth-first delete: children go first, then the folder itself, because File.delete does not
     * remove a non-empty folder. Given a plain file, listFiles returns null, the loop is skipped
     * and the file itself is deleted, which is how stray zips in the root are removed. Failed
     * deletes are ignored.
     */
    public void deleteDirectory(File directory){
        File[] files = directory.listFiles();
        if(files != null && files.length > 0) {
            for(File file : files)
            {
                if(file.isDirectory())
                    deleteDirectory(file);
                else
                    file.delete();
            }
        }
        directory.delete();
    }


    /**
     * The tapped title is looked up in dateLabels and its index is used in historyNames. The
     * title must appear in the list, and a duplicated label resolves to its first occurrence.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // 메뉴 아이템의 인덱스번호를 받아 오고, history파레이리스트에서는 히스토리네임이 몇 번째 있는지 잡기 위해(타이틀, 날짜구분)
        int index=GetNewJoobo.dateLabels.indexOf(item.getTitle());
         selectedName=GetNewJoobo.historyNames.get(index);
        // Same path as dataPath + "/" + selectedName once onCreate has reset dataPath, so this
        // check and extractDir below name the same folder.
        File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()  + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + selectedName);

        // Only the folder's existence is checked, not its contents; a failed download removes its
        // partial folder, so it does not pass here.
        if(file.exists()){

            // The shared fields are set before recreate, because the new instance's onCreate
            // builds its paths from fileName and its title from dateLabel.
            GetNewJoobo.fileName=selectedName;
            GetNewJoobo.dateLabel=""+item.getTitle(); // 선택된 메뉴 타이틀을 전역변수에 저장해 놓고
            recreate();
        }else{

            if(isNetworkAvailable()) {
                // extractDir is set before the task starts, because the task reads it on the
                // worker and again on failure.
                extractDir=dataPath+"/"+selectedName;
                new DownloadTask().execute(downloadBaseUrl + selectedName + ".zip");
            }else{
                //exception message
                Toast.makeText(MainActivity.this,"인터넷이 연결되어있지 않아 주보를 다운받을 수 없습니다.",Toast.LENGTH_SHORT).show();

            }
        }

        // 드로어 닫기
        DrawerLayout drawer=(DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed after every tap, whether the bulletin switched, a download started
        // or the offline toast was shown.
        drawer.closeDrawer(GravityCompat.START);

        // Returning true marks the tap as handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer=(DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first, so leaving the activity needs the drawer
        // closed beforehand.
        if(drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else{

            // A second press within two seconds of the first goes to the default back handling
            // instead of arming again.
            if(exitArmed){
                super.onBackPressed();
            }else{

                exitArmed=true;
                Toast toast = Toast.makeText(MainActivity.this,"'뒤로'버튼 한번 더 누르시면 종료됩니다.",Toast.LENGTH_SHORT);
                // The toast's default view is taken to be a LinearLayout whose first child is the
                // message TextView; the cast and getChildAt depend on that layout.
                LinearLayout toastLayout = (LinearLayout) toast.getView();
                toast.show();

                TextView toastTV = (TextView) toastLayout.getChildAt(0);
                // setTextSize uses scaled pixels by default, so 15 follows the user's font-size
                // setting.
                toastTV.setTextSize(15);

                // The Handler is bound to the current thread's looper, the main thread here, so
                // the reset runs on the same thread that reads exitArmed.
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitArmed=false;

                    }
                },2000);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the settings item is handled here, by opening Push_Setting; other ids go to the
        // superclass.
        if (item.getItemId() == R.id.action_settings) {
            Intent i=new Intent(MainActivity.this,Push_Setting.class);
            startActivity(i);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including each recreate after a bulletin switch, so the cache is
        // cleared then too.
        clearCacheFiles(null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title again on each return to the foreground, from the same shared label
        // onCreate used.
        setTitle(GetNewJoobo.dateLabel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also opens a confirm dialog. The positive button clears the cache and
        // finishes; the negative button only closes the dialog.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder alert= new AlertDialog.Builder(this);
            alert.setTitle("예시공동체 스마트주보");
            alert.setMessage("종료하시겠습니까?");
            alert.setPositiveButton("예",new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    // The cache is cleared here as well as in onDestroy.
                    clearCacheFiles(null);
                    finish();
                }
            });

            alert.setNegativeButton("아니요",null);
            alert.show();
        }

        // The key still goes to the superclass, so this method does not stop the platform's own
        // back handling.
        return super.onKeyDown(keyCode,event);
    }


    /**
     * Fixed labels around the custom titles. firstTabLabel appears only when markerExists is 1;
     * secondTabLabel and thirdTabLabel come before the custom titles, and fourthTabLabel and
     * fifthTabLabel come after them.
     */
    String firstTabLabel="예시공동체";
    String secondTabLabel="예배순서";
    String thirdTabLabel="교회소식";
    String fourthTabLabel="주일설교";
    String fifthTabLabel="교회안내";



    /**
     * Maps pager positions to titles and fragments using two inputs, markerExists and tabCount.
     * For each pair, getCount, getPageTitle and getItem must agree on the same order, so a change
     * to one of them needs the same change in the other two.
     */
    public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /** Pages are kept per bulletin, so a switched bulletin does not get the last one's pages back. */
        @Override
        public long getItemId(int position) {
            // A name whose hashCode is 7 gives ids 700 to 710. Positions stay below 100, so ids
            // within one bulletin never collide, and the int hash is widened to long before
            // multiplying, so nothing overflows. String.valueOf turns a null fileName into "null",
            // so this does not throw.
            return String.valueOf(GetNewJoobo.fileName).hashCode() * 100L + position;
        }

        @Override
        public int getCount() {

            // With no marker there are four fixed pages plus tabCount custom ones; for example,
            // tabCount 3 gives 7.
            if(markerExists==0&&tabCount==1){
                return 5;
            }else if(markerExists==0&&tabCount==2){
                return 6;
            }else if(markerExists==0&&tabCount==3){
                return 7;
            }else if(markerExists==0&&tabCount==4){
                return 8;
            }else if(markerExists==0&&tabCount==5){
                return 9;
            }else if(markerExists==0&&tabCount==6){
                return 10;
            }

            // The marker adds one leading page; for example, tabCount 3 gives 8.
            if(markerExists==1&&tabCount==1){
                return 6;
            }else if(markerExists==1&&tabCount==2){
                return 7;
            }else if(markerExists==1&&tabCount==3){
                return 8;
            }else if(markerExists==1&&tabCount==4){
                return 9;
            }else if(markerExists==1&&tabCount==5){
                return 10;
            }else if(markerExists==1&&tabCount==6){
                return 11;
            }else{
                // Any other count is returned as is, including the 0 left when the title file
                // could not be read, which gives an empty pager.
                return tabCount;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Without the marker, positions 0 and 1 are fixed labels, custom titles start at 2,
            // and the last two positions are the trailing fixed labels.
            if(markerExists==0&&tabCount==1){
                if(position==0){
                    return secondTabLabel;
                }else if(position==1){
                    return thirdTabLabel;
                }else if(position==2){
                    return tabTitle1;
                }else if(position==3){
                    return fourthTabLabel;
                }else if(position==4){
                    return fifthTabLabel;
                }else{
                    return null;
                }
            }

            // Two custom titles fill positions 2 and 3, so the six pages end with fifthTabLabel at
            // 5.
            if(markerExists==0&&tabCount==2){
                if(position==0){
                    return secondTabLabel;
                }else if(position==1){
                    return thirdTabLabel;
                }else if(position==2){
                    return tabTitle1;
                }else if(position==3){
                    return tabTitle2;
                }else if(position==4){
                    return fourthTabLabel;
                }else if(position==5){
                    return fifthTabLabel;
                }else{
                    return null;

                }
            }


            // Three custom titles fill positions 2 to 4, and fourthTabLabel moves to 5.
            if(markerExists==0&&tabCount==3){
                if(position==0){
                    return secondTabLabel;
                }else if(position==1){
                    return thirdTabLabel;
                }else if(position==2){
                    return tabTitle1;
                }else if(position==3){
                    return tabTitle2;
                }else if(position==4){
                    return tabTitle3;
                }else if(position==5){
                    return fourthTabLabel;
                }else if(position==6){
                    return fifthTabLabel;
                }else{
                    return null;
                }
            }

            // Four custom titles fill positions 2 to 5, giving the 8 pages that getCount reports.
            if(markerExists==0&&tabCount==4){
                if(position==0){
                    return secondTabLabel;
                }else if(position==1){
                    return thirdTabLabel;
                }else if(position==2){
                    return tabTitle1;
                }else if(position==3){
                    return tabTitle2;
                }else if(position==4){
                    return tabTitle3;
                }else if(position==5){
                    return tabTitle4;
                }else if(position==6){
                    return fourthTabLabel;
                }else if(position==7){
                    return fifthTabLabel;
                }else{
                    return null;
                }
            }


            // Five custom titles fill positions 2 to 6, and the trailing labels sit at 7 and 8.
            if(markerExists==0&&tabCount==5){
                if(position==0){
                    return secondTabLabel;
                }else if(position==1){
                    return thirdTabLabel;
                }else if(position==2){
                    return tabTitle1;
                }else if(position==3){
                    return tabTitle2;
                }else if(position==4){
                    return tabTitle3;
                }else if(position==5){
                    return tabTitle4;
                }else if(position==6){
                    return tabTitle5;
                }else if(position==7){
                    return fourthTabLabel;
                }else if(position==8){
                    return fifthTabLabel;
                }else{
                    return null;
                }
            }

            // Six custom titles fill positions 2 to 7, and position 9 is the last page, matching
            // getCount's 10.
            if(markerExists==0&&tabCount==6){
                if(position==0){
                    return secondTabLabel;
                }else if(position==1){
                    return thirdTabLabel;
                }else if(position==2){
                    return tabTitle1;
                }else if(position==3){
                    return tabTitle2;
                }else if(position==4){
                    return tabTitle3;
                }else if(position==5){
                    return tabTitle4;
                }else if(position==6){
                    return tabTitle5;
                }else if(position==7){
                    return tabTitle6;
                }else if(position==8){
                    return fourthTabLabel;
                }else if(position==9){
                    return fifthTabLabel;
                }else{
                    return null;
                }
            }




            // With the marker every title shifts up one: firstTabLabel takes 0, and custom titles
            // start at 3.
            if(markerExists==1&&tabCount==1){
                if(position==0){
                    return firstTabLabel;
                }else if(position==1){
                    return secondTabLabel;
                }else if(position==2){
                    return thirdTabLabel;
                }else if(position==3){
                    return tabTitle1;
                }else if(position==4){
                    return fourthTabLabel;
                }else if(position==5){
                    return fifthTabLabel;
                }else{
                    return null;
                }
            }


            // Custom titles at 3 and 4, and the trailing labels at 5 and 6, for 7 pages.
            if(markerExists==1&&tabCount==2){
                if(position==0){
                    return firstTabLabel;
                }else if(position==1){
                    return secondTabLabel;
                }else if(position==2){
                    return thirdTabLabel;
                }else if(position==3){
                    return tabTitle1;
                }else if(position==4){
                    return tabTitle2;
                }else if(position==5){
                    return fourthTabLabel;
                }else if(position==6){
                    return fifthTabLabel;
                }else{
                    return null;
                }
            }


            // Custom titles at 3 to 5, and the trailing labels at 6 and 7, for 8 pages.
            if(markerExists==1&&tabCount==3){
                if(position==0){
                    return firstTabLabel;
                }else if(position==1){
                    return secondTabLabel;
                }else if(position==2){
                    return thirdTabLabel;
                }else if(position==3){
                    return tabTitle1;
                }else if(position==4){
                    return tabTitle2;
                }else if(position==5){
                    return tabTitle3;
                }else if(position==6){
                    return fourthTabLabel;
                }else if(position==7){
                    return fifthTabLabel;
                }else{
                    return null;
                }
            }


            // Custom titles at 3 to 6, and the trailing labels at 7 and 8, for 9 pages.
            if(markerExists==1&&tabCount==4){
                if(position==0){
                    return firstTabLabel;
                }else if(position==1){
                    return secondTabLabel;
                }else if(position==2){
                    return thirdTabLabel;
                }else if(position==3){
                    return tabTitle1;
                }else if(position==4){
                    return tabTitle2;
                }else if(position==5){
                    return tabTitle3;
                }else if(position==6){
                    return tabTitle4;
                }else if(position==7){
                    return fourthTabLabel;
                }else if(position==8){
                    return fifthTabLabel;
                }else{
                    return null;
                }
            }


            // Custom titles at 3 to 7, and the trailing labels at 8 and 9, for 10 pages.
            if(markerExists==1&&tabCount==5){
                if(position==0){
                    return firstTabLabel;
                }else if(position==1){
                    return secondTabLabel;
                }else if(position==2){
                    return thirdTabLabel;
                }else if(position==3){
                    return tabTitle1;
                }else if(position==4){
                    return tabTitle2;
                }else if(position==5){
                    return tabTitle3;
                }else if(position==6){
                    return tabTitle4;
                }else if(position==7){
                    return tabTitle5;
                }else if(position==8){
                    return fourthTabLabel;
                }else if(position==9){
                    return fifthTabLabel;
                }else{
                    return null;
                }
            }

            // Positions 0 to 10 match getCount's 11 pages, with tabTitle6 at 8.
            if(markerExists==1&&tabCount==6){
                if(position==0){
                    return firstTabLabel;
                }else if(position==1){
                    return secondTabLabel;
                }else if(position==2){
                    return thirdTabLabel;
                }else if(position==3){
                    return tabTitle1;
                }else if(position==4){
                    return tabTitle2;
                }else if(position==5){
                    return tabTitle3;
                }else if(position==6){
                    return tabTitle4;
                }else if(position==7){
                    return tabTitle5;
                }else if(position==8){
                    return tabTitle6;
                }else if(position==9){
                    return fourthTabLabel;
                }else if(position==10){
                    return fifthTabLabel;
                }else{
                    return null;
                }
            }
            // Reached only for counts outside 1 to 6, where no title is defined.
            return null;
        }



        /**
         * Custom titles map in order to ThirdTabFragment through EighthTabFragment, so tabTitle6
         * pairs with EighthTabFragment. MenuFragment2 and MenuFragment3 always close the
         * list. Positions past the end return null.
         */
        @Override
        public Fragment getItem(int position) {
            // Without the marker, FirstTabFragment at 0 is labelled secondTabLabel and
            // ThirdTabFragment at 2 is labelled tabTitle1, so fragment names and label names do
            // not line up.
            if(markerExists==0&&tabCount==1){
                switch (position) {
                    case 0:
                        return new FirstTabFragment();
                    case 1:
                        return new SecondTabFragment();
                    case 2:
                        return new ThirdTabFragment();
                    case 3:
                        return new MenuFragment2();
                    case 4:
                        return new MenuFragment3();
                    default:
                        return null;
                }
            }

            // NewsTabFragment at 3 carries tabTitle2.
            if(markerExists==0&&tabCount==2){
                switch (position) {
                    case 0:
                        return new FirstTabFragment();
                    case 1:
                        return new SecondTabFragment();
                    case 2:
                        return new ThirdTabFragment();
                    case 3:
                        return new NewsTabFragment();
                    case 4:
                        return new MenuFragment2();
                    case 5:
                        return new MenuFragment3();
                    default:
                        return null;
                }
            }

            // NewsTabFragment3 at 4 carries tabTitle3.
            if(markerExists==0&&tabCount==3){
                switch (position) {
                    case 0:
                        return new FirstTabFragment();
                    case 1:
                        return new SecondTabFragment();
                    case 2:
                        return new ThirdTabFragment();
                    case 3:
                        return new NewsTabFragment();
                    case 4:
                        return new NewsTabFragment3();
                    case 5:
                        return new MenuFragment2();
                    case 6:
                        return new MenuFragment3();
                    default:
                        return null;
                }
            }

            // SixthTabFragment at 5 carries tabTitle4.
            if(markerExists==0&&tabCount==4){
                switch (position) {
                    case 0:
                        return new FirstTabFragment();
                    case 1:
                        return new SecondTabFragment();
                    case 2:
                        return new ThirdTabFragment();
                    case 3:
                        return new NewsTabFragment();
                    case 4:
                        return new NewsTabFragment3();
                    case 5:
                        return new SixthTabFragment();
                    case 6:
                        return new MenuFragment2();
                    case 7:
                        return new MenuFragment3();
                    default:
                        return null;
                }
            }

            // SeventhTabFragment at 6 carries tabTitle5.
            if(markerExists==0&&tabCount==5){
                switch (position) {
                    case 0:
                        return new FirstTabFragment();
                    case 1:
                        return new SecondTabFragment();
                    case 2:
                        return new ThirdTabFragment();
                    case 3:
                        return new NewsTabFragment();
                    case 4:
                        return new NewsTabFragment3();
                    case 5:
                        return new SixthTabFragment();
                    case 6:
                        return new SeventhTabFragment();
                    case 7:
                        return new MenuFragment2();
                    case 8:
                        return new MenuFragment3();
                    default:
                        return null;
                }
            }

            // EighthTabFragment at 7 carries tabTitle6, and MenuFragment3 at 9 is the tenth and
            // last page.
            if(markerExists==0&&tabCount==6){
                switch (position) {
                    case 0:
                        return new FirstTabFragment();
                    case 1:
                        return new SecondTabFragment();
                    case 2:
                        return new ThirdTabFragment();
                    case 3:
                        return new NewsTabFragment();
                    case 4:
                        return new NewsTabFragment3();
                    case 5:
                        return new SixthTabFragment();
                    case 6:
                        return new SeventhTabFragment();
                    case 7:
                        return new EighthTabFragment();
                    case 8:
                        return new MenuFragment2();
                    case 9:
                        return new MenuFragment3();
                    default:
                        return null;
                }
            }



            // MarkerTabFragment takes position 0, under firstTabLabel, and every other fragment
            // moves up one; ThirdTabFragment at 3 pairs with tabTitle1.
            if(markerExists==1&&tabCount==1){
                switch (position) {
                    case 0:
                        return new MarkerTabFragment();
                    case 1:
                        return new FirstTabFragment();
                    case 2:
                        return new SecondTabFragment();
                    case 3:
                        return new ThirdTabFragment();
                    case 4:
                        return new MenuFragment2();
                    case 5:
                        return new MenuFragment3();
                    default:
                        return null;
                }
            }


            // NewsTabFragment at 4 carries tabTitle2.
            if(markerExists==1&&tabCount==2){
                switch (position) {
                    case 0:
                        return new MarkerTabFragment();
                    case 1:
                        return new FirstTabFragment();
                    case 2:
                        return new SecondTabFragment();
                    case 3:
                        return new ThirdTabFragment();
                    case 4:
                        return new NewsTabFragment();
                    case 5:
                        return new MenuFragment2();
                    case 6:
                        return new MenuFragment3();
                    default:
                        return null;
                }
            }

            // NewsTabFragment3 at 5 carries tabTitle3.
            if(markerExists==1&&tabCount==3){
                switch (position) {
                    case 0:
                        return new MarkerTabFragment();
                    case 1:
                        return new FirstTabFragment();
                    case 2:
                        return new SecondTabFragment();
                    case 3:
                        return new ThirdTabFragment();
                    case 4:
                        return new NewsTabFragment();
                    case 5:
                        return new NewsTabFragment3();
                    case 6:
                        return new MenuFragment2();
                    case 7:
                        return new MenuFragment3();
                    default:
                        return null;
                }
            }

            // SixthTabFragment at 6 carries tabTitle4.
            if(markerExists==1&&tabCount==4){
                switch (position) {
                    case 0:
                        return new MarkerTabFragment();
                    case 1:
                        return new FirstTabFragment();
                    case 2:
                        return new SecondTabFragment();
                    case 3:
                        return new ThirdTabFragment();
                    case 4:
                        return new NewsTabFragment();
                    case 5:
                        return new NewsTabFragment3();
                    case 6:
                        return new SixthTabFragment();
                    case 7:
                        return new MenuFragment2();
                    case 8:
                        return new MenuFragment3();
                    default:
                        return null;
                }
            }

            // SeventhTabFragment at 7 carries tabTitle5.
            if(markerExists==1&&tabCount==5){
                switch (position) {
                    case 0:
                        return new MarkerTabFragment();
                    case 1:
                        return new FirstTabFragment();
                    case 2:
                        return new SecondTabFragment();
                    case 3:
                        return new ThirdTabFragment();
                    case 4:
                        return new NewsTabFragment();
                    case 5:
                        return new NewsTabFragment3();
                    case 6:
                        return new SixthTabFragment();
                    case 7:
                        return new SeventhTabFragment();
                    case 8:
                        return new MenuFragment2();
                    case 9:
                        return new MenuFragment3();
                    default:
                        return null;
                }
            }

            // EighthTabFragment at 8 carries tabTitle6, and MenuFragment3 at 10 is the eleventh
            // and last page.
            if(markerExists==1&&tabCount==6){
                switch (position) {
                    case 0:
                        return new MarkerTabFragment();
                    case 1:
                        return new FirstTabFragment();
                    case 2:
                        return new SecondTabFragment();
                    case 3:
                        return new ThirdTabFragment();
                    case 4:
                        return new NewsTabFragment();
                    case 5:
                        return new NewsTabFragment3();
                    case 6:
                        return new SixthTabFragment();
                    case 7:
                        return new SeventhTabFragment();
                    case 8:
                        return new EighthTabFragment();
                    case 9:
                        return new MenuFragment2();
                    case 10:
                        return new MenuFragment3();
                    default:
                        return null;
                }
            }


            // Reached only for counts outside 1 to 6, for which no fragment order is defined.
            return null;

        }

    }
}
