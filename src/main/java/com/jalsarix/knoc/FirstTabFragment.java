/*
 * Shows a worship tab: a spinner of category titles read from a menu title file on external
 * storage, and a list of rows for the chosen category. Picking a spinner entry sets category to
 * its position plus one and starts ResourceLoadTask. That task reads the category's action and
 * image files into actionLines and imageLines, then its onPostExecute starts ItemLoadTask, which
 * reads the category's row file and pairs row j with action j and image j. The order matters
 * because ItemLoadTask indexes both arrays by row. Tapping a row opens either a zoomable image or
 * a text screen, depending on its action string.
 */
package com.jalsarix.knoc;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FirstTabFragment extends android.support.v4.app.Fragment implements AdapterView.OnItemSelectedListener {

  private View rootView;
  Spinner spinner;
  String menuTitlePath = ""; // stays unreadable when storage is not mounted

  /**
   * Trimmed titles from the menu title file; only the first itemCount of them are set, and only in
   * onCreateView.
   */
  String menuItem1,menuItem2,menuItem3,menuItem4,menuItem5,menuItem6,menuItem7,menuItem8,menuItem9,menuItem10,menuItem11,menuItem12,itemCountText;
  int itemCount;

  /**
   * Category number as a string, "1" for the first spinner entry; every worship file path is built
   * from it, so it must be set before a load task starts.
   */
  String category = "1";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.tab_worship, container, false);
    progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
    spinner = (Spinner) rootView.findViewById(R.id.spinner);

    List<String> list = new ArrayList<String>();

    // The adapter wraps this list, so titles added while reading the file below show once the
    // spinner is bound further down.
    ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, list);

    // menuTitlePath is only assigned when external storage is mounted; otherwise the read below
    // fails and the spinner stays empty.
    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
      menuTitlePath = Environment.getExternalStorageDirectory().getAbsolutePath()
              +File.separator +"Android" +File.separator +"data"
              +File.separator +"com.jalsarix.knoc" +File.separator + GetNewJoobo.fileName + File.separator +"img"
              +File.separator+"menu5"+File.separator +"menutitle.txt";
    } // if 'sdcard'



    try {

      FileInputStream fis = new FileInputStream(menuTitlePath);

      BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
      String line = "";
      String everything = "";
      // readLine drops line breaks and the lines are joined with nothing between them, so fields
      // must be separated by '#' rather than by new lines; "3#A" then "#B#C" becomes "3#A#B#C".
      while ((line = reader.readLine()) != null) {

        everything = everything + line;
      }

      // first field is the number of titles, the titles follow
      String[] lines = everything.split("#");

      // Strips a byte order mark that may lead the file before the count is parsed; each title
      // below gets the same treatment.
      itemCountText = lines[0].replace("\uFEFF","").trim();

      // A count outside 1 to 12 matches none of the branches below, so no titles are added; with
      // "2#Morning#Evening", itemCount is 2 and lines[1] and lines[2] are added in that order.
      itemCount = Integer.valueOf(itemCountText);

      if(itemCount == 1){
        menuItem1 = lines[1].replace("\uFEFF","").trim();
        list.add(menuItem1);
      }

      if(itemCount == 2){
        menuItem1 = lines[1].replace("\uFEFF","").trim();
        menuItem2 = lines[2].replace("\uFEFF","").trim();
        list.add(menuItem1);
        list.add(menuItem2);
      }

      if(itemCount == 3){
        menuItem1 = lines[1].replace("\uFEFF","").trim();
        menuItem2 = lines[2].replace("\uFEFF","").trim();
        menuItem3 = lines[3].replace("\uFEFF","").trim();
        list.add(menuItem1);
        list.add(menuItem2);
        list.add(menuItem3);
      }

      if(itemCount == 4){
        menuItem1 = lines[1].replace("\uFEFF","").trim();
        menuItem2 = lines[2].replace("\uFEFF","").trim();
        menuItem3 = lines[3].replace("\uFEFF","").trim();
        menuItem4 = lines[4].replace("\uFEFF","").trim();
        list.add(menuItem1);
        list.add(menuItem2);
        list.add(menuItem3);
        list.add(menuItem4);
      }

      if(itemCount == 5){
        menuItem1 = lines[1].replace("\uFEFF","").trim();
        menuItem2 = lines[2].replace("\uFEFF","").trim();
        menuItem3 = lines[3].replace("\uFEFF","").trim();
        menuItem4 = lines[4].replace("\uFEFF","").trim();
        menuItem5 = lines[5].replace("\uFEFF","").trim();
        list.add(menuItem1);
        list.add(menuItem2);
        list.add(menuItem3);
        list.add(menuItem4);
        list.add(menuItem5);
      }

      if(itemCount == 6){
        menuItem1 = lines[1].replace("\uFEFF","").trim();
        menuItem2 = lines[2].replace("\uFEFF","").trim();
        menuItem3 = lines[3].replace("\uFEFF","").trim();
        menuItem4 = lines[4].replace("\uFEFF","").trim();
        menuItem5 = lines[5].replace("\uFEFF","").trim();
        menuItem6 = lines[6].replace("\uFEFF","").trim();
        list.add(menuItem1);
        list.add(menuItem2);
        list.add(menuItem3);
        list.add(menuItem4);
        list.add(menuItem5);
        list.add(menuItem6);
      }

      if(itemCount == 7){
        menuItem1 = lines[1].replace("\uFEFF","").trim();
        menuItem2 = lines[2].replace("\uFEFF","").trim();
        menuItem3 = lines[3].replace("\uFEFF","").trim();
        menuItem4 = lines[4].replace("\uFEFF","").trim();
        menuItem5 = lines[5].replace("\uFEFF","").trim();
        menuItem6 = lines[6].replace("\uFEFF","").trim();
        menuItem7 = lines[7].replace("\uFEFF","").trim();
        list.add(menuItem1);
        list.add(menuItem2);
        list.add(menuItem3);
        list.add(menuItem4);
        list.add(menuItem5);
        list.add(menuItem6);
        list.add(menuItem7);
      }

      if(itemCount == 8){
        menuItem1 = lines[1].replace("\uFEFF","").trim();
        menuItem2 = lines[2].replace("\uFEFF","").trim();
        menuItem3 = lines[3].replace("\uFEFF","").trim();
        menuItem4 = lines[4].replace("\uFEFF","").trim();
        menuItem5 = lines[5].replace("\uFEFF","").trim();
        menuItem6 = lines[6].replace("\uFEFF","").trim();
        menuItem7 = lines[7].replace("\uFEFF","").trim();
        menuItem8 = lines[8].replace("\uFEFF","").trim();
        list.add(menuItem1);
        list.add(menuItem2);
        list.add(menuItem3);
        list.add(menuItem4);
        list.add(menuItem5);
        list.add(menuItem6);
        list.add(menuItem7);
        list.add(menuItem8);
      }

      if(itemCount == 9){
        menuItem1 = lines[1].replace("\uFEFF","").trim();
        menuItem2 = lines[2].replace("\uFEFF","").trim();
        menuItem3 = lines[3].replace("\uFEFF","").trim();
        menuItem4 = lines[4].replace("\uFEFF","").trim();
        menuItem5 = lines[5].replace("\uFEFF","").trim();
        menuItem6 = lines[6].replace("\uFEFF","").trim();
        menuItem7 = lines[7].replace("\uFEFF","").trim();
        menuItem8 = lines[8].replace("\uFEFF","").trim();
        menuItem9 = lines[9].replace("\uFEFF","").trim();
        list.add(menuItem1);
        list.add(menuItem2);
        list.add(menuItem3);
        list.add(menuItem4);
        list.add(menuItem5);
        list.add(menuItem6);
        list.add(menuItem7);
        list.add(menuItem8);
        list.add(menuItem9);
      }

      if(itemCount == 10){
        menuItem1 = lines[1].replace("\uFEFF","").trim();
        menuItem2 = lines[2].replace("\uFEFF","").trim();
        menuItem3 = lines[3].replace("\uFEFF","").trim();
        menuItem4 = lines[4].replace("\uFEFF","").trim();
        menuItem5 = lines[5].replace("\uFEFF","").trim();
        menuItem6 = lines[6].replace("\uFEFF","").trim();
        menuItem7 = lines[7].replace("\uFEFF","").trim();
        menuItem8 = lines[8].replace("\uFEFF","").trim();
        menuItem9 = lines[9].replace("\uFEFF","").trim();
        menuItem10 = lines[10].replace("\uFEFF","").trim();
        list.add(menuItem1);
        list.add(menuItem2);
        list.add(menuItem3);
        list.add(menuItem4);
        list.add(menuItem5);
        list.add(menuItem6);
        list.add(menuItem7);
        list.add(menuItem8);
        list.add(menuItem9);
        list.add(menuItem10);
      }

      if(itemCount == 11){
        menuItem1 = lines[1].replace("\uFEFF","").trim();
        menuItem2 = lines[2].replace("\uFEFF","").trim();
        menuItem3 = lines[3].replace("\uFEFF","").trim();
        menuItem4 = lines[4].replace("\uFEFF","").trim();
        menuItem5 = lines[5].replace("\uFEFF","").trim();
        menuItem6 = lines[6].replace("\uFEFF","").trim();
        menuItem7 = lines[7].replace("\uFEFF","").trim();
        menuItem8 = lines[8].replace("\uFEFF","").trim();
        menuItem9 = lines[9].replace("\uFEFF","").trim();
        menuItem10 = lines[10].replace("\uFEFF","").trim();
        menuItem11 = lines[11].replace("\uFEFF","").trim();
        list.add(menuItem1);
        list.add(menuItem2);
        list.add(menuItem3);
        list.add(menuItem4);
        list.add(menuItem5);
        list.add(menuItem6);
        list.add(menuItem7);
        list.add(menuItem8);
        list.add(menuItem9);
        list.add(menuItem10);
        list.add(menuItem11);
      }

      if(itemCount == 12){
        menuItem1 = lines[1].replace("\uFEFF","").trim();
        menuItem2 = lines[2].replace("\uFEFF","").trim();
        menuItem3 = lines[3].replace("\uFEFF","").trim();
        menuItem4 = lines[4].replace("\uFEFF","").trim();
        menuItem5 = lines[5].replace("\uFEFF","").trim();
        menuItem6 = lines[6].replace("\uFEFF","").trim();
        menuItem7 = lines[7].replace("\uFEFF","").trim();
        menuItem8 = lines[8].replace("\uFEFF","").trim();
        menuItem9 = lines[9].replace("\uFEFF","").trim();
        menuItem10 = lines[10].replace("\uFEFF","").trim();
        menuItem11 = lines[11].replace("\uFEFF","").trim();
        menuItem12 = lines[12].replace("\uFEFF","").trim();
        list.add(menuItem1);
        list.add(menuItem2);
        list.add(menuItem3);
        list.add(menuItem4);
        list.add(menuItem5);
        list.add(menuItem6);
        list.add(menuItem7);
        list.add(menuItem8);
        list.add(menuItem9);
        list.add(menuItem10);
        list.add(menuItem11);
        list.add(menuItem12);
      }

    } catch (IOException e) {
    }

    // With the listener set, onItemSelected starts a load for the chosen entry; selection 0 maps
    // to category "1".
    spinner.setAdapter(adapter);
    spinner.setOnItemSelectedListener(this);
    spinner.setSelection(0);

    ImageView arrow = (ImageView) rootView.findViewById(R.id.arrow);

    arrow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Lets the arrow image open the spinner's dropdown as if the spinner itself were tapped.
        spinner.performClick();
      }
    });

    // Starts the resource-then-items chain for the current category, which is "1" at this point.
    new ResourceLoadTask().execute();

    recyclerView = (MyRecyclerView) rootView.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getContext(), recyclerView, new RecyclerItemTouchListener.OnRecyclerItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {

        // An action of "0" marks a row with no tap behaviour; menuItems is replaced on each load,
        // so position indexes the rows of the most recent load.
        if(!menuItems.get(position).getAction().equals("0")){

          Intent intent;

          // An action starting with "web" names an image: "web3" resolves to 3.jpg in the menu4
          // folder under the app's img directory, and its path is passed to ImageViewZoom.
          if(menuItems.get(position).getAction().substring(0,3).equals("web")){

            String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName + File.separator +"img"
                    + File.separator + "menu4" + File.separator + menuItems.get(position).getAction().replace("web","") +".jpg";

            selectedFile = new File(imgPath);

            intent = new Intent(getActivity(), ImageViewZoom.class);
            intent.putExtra("path", selectedFile.getAbsolutePath());
          }
          else if (menuItems.get(position).getAction().substring(0,4).equals("text")) {
            // An action such as "text:Hello" opens the Text screen with "Hello" as its text.
            intent = new Intent(getActivity(), Text.class);
            intent.putExtra("text", menuItems.get(position).getAction().replace("text:",""));
          }
          else {
            // Any other action leaves the tap ignored.
            return;
          }

          // The title stored in itemNames at the same position as the NewsItem is sent as the
          // screen name.
          intent.putExtra("name", itemNames.get(position).replace("#"," "));

          startActivity(intent);

        }
      }

      @Override
      public void onItemLongClick(View view, int position) {

      }
    }));

    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  private HomeRowAdapter adapter;
  /**
   * Rebuilt by ItemLoadTask on a background thread and read by the row click handler and by
   * onPostExecute.
   */
  private List<NewsItem> menuItems;
  private MyRecyclerView recyclerView;
  private ProgressBar progressBar;

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

    // Spinner positions start at zero while category files are numbered from one: position 2 gives
    // category "3" and the row file worship/3.txt.
    category = "" + (position + 1);

    new ResourceLoadTask().execute();
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {

  }

  /**
   * Fields of the action and image files for the current category, one per row in row order, set
   * by ResourceLoadTask and read by ItemLoadTask.
   */
  String[] actionLines;
  String[] imageLines;
  File selectedFile;

  /**
   * Row titles kept in step with menuItems, one per row, holding an empty string for two-field
   * rows.
   */
  ArrayList<String> itemNames = new ArrayList<>();

  /**
   * Reads the two per-row side files for the current category; it runs first in the chain because
   * ItemLoadTask indexes its arrays by row.
   */
  public class ResourceLoadTask extends AsyncTask<String, Void, Integer> {

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(String... params) {

      try {

        String actionPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName
                + File.separator + "worship" + File.separator + category + "_action.txt";
        // If this file cannot be opened, the exception is logged and actionLines keeps its
        // previous value, which is null before any successful read; ItemLoadTask then reports null
        // as a data error.
        FileInputStream actionStream = new FileInputStream(actionPath);

        BufferedReader actionReader = new BufferedReader(new InputStreamReader(actionStream));
        String actionLine = "";
        String actionEverything = "";
        while ((actionLine = actionReader.readLine()) != null) {

          actionEverything = actionEverything + actionLine;
        }

        // Only the byte order mark is removed here; each action is trimmed per row later, while
        // image fields are used exactly as read.
        String trimmed = actionEverything.replace("\uFEFF","");
        actionLines = trimmed.split("#");

        String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName
                + File.separator + "worship" + File.separator + category + "_image.txt";
        FileInputStream imgStream = new FileInputStream(imgPath);

        BufferedReader imgReader = new BufferedReader(new InputStreamReader(imgStream));
        String imgLine = "";
        String imgEverything = "";
        while ((imgLine = imgReader.readLine()) != null) {

          imgEverything = imgEverything + imgLine;
        }

        trimmed = imgEverything.replace("\uFEFF","");
        imageLines = trimmed.split("#");

        // Writes each image field to the error log.
        for(int i=0; i<imageLines.length; i++){
          Log.e("image", imageLines[i]);
        }

      } catch (java.io.IOException e) {
        //log the exception
        Log.e("Log", e.getLocalizedMessage());
      }

      // The result is not used; onPostExecute starts ItemLoadTask whether or not the reads
      // succeeded.
      return 0;
    }

    @Override
    protected void onPostExecute(Integer integer) {
      // refresh the list view
      new ItemLoadTask().execute();
    }

  }

  /**
   * Builds one NewsItem per line of the category's row file on a background thread, then binds
   * them to the recycler view on the UI thread.
   */
  public class ItemLoadTask extends AsyncTask<String, Void, Integer> {

    @Override
    protected void onPreExecute() {

      // Shown before the read and hidden again in onPostExecute, whether the load succeeded or
      // not.
      progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Integer doInBackground(String... params) {

      try {

        String homePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName
                + File.separator + "worship" + File.separator + category + ".txt";
        FileInputStream fis = new FileInputStream(homePath);

        BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
        String line = "";
        // Unlike the side files, each line here is one row, so lines are kept separate rather than
        // joined.
        lines = new ArrayList<>();
        while ((line = reader.readLine()) != null) {

          lines.add(line);
        }

        // Fresh lists are built for each load, so rows from a previous category do not carry over.
        menuItems = new ArrayList<>();
        itemNames = new ArrayList<>();

        int j = 0;
        for (String i : lines) {
          NewsItem item = new NewsItem();

          lineParts = i.split("#");
          // Field order "a#b#c": a becomes the left text, b the title and row name, and c the right
          // text.
          if(lineParts.length == 3){
            item.setLeftText(lineParts[0]);
            item.setTitle(lineParts[1]);
            item.setRightText(lineParts[2]);
            itemNames.add(lineParts[1]);
          }
          else if(lineParts.length == 2) {
            item.setLeftText(lineParts[0]);
            item.setTitle("");
            item.setRightText(lineParts[1]);
            itemNames.add("");
          }
          else {
            // Any field count other than two or three, including an empty line that splits to one
            // empty field, puts the first field in the title: "Hymn" gives title "Hymn" with empty
            // side texts.
            item.setLeftText("");
            item.setTitle(lineParts[0]);
            item.setRightText("");
            itemNames.add(lineParts[0]);
          }
          // Row j takes field j of the image and action files, so their field order must match the
          // row order; the action is trimmed so that "0" and the "web" and "text" prefixes compare
          // exactly.
          item.setImage(imageLines[j]);
          item.setAction(actionLines[j].trim());
          j++;

          menuItems.add(item);
        }

      } catch (java.io.IOException | NullPointerException | ArrayIndexOutOfBoundsException e) {
        // An unreadable file, or action and image files with fewer fields than rows (or none yet),
        // is a data error.
        Log.e("Log", String.valueOf(e.getLocalizedMessage()));
        // Returning 0 makes onPostExecute show the error toast instead of replacing the adapter.
        return 0;
      }

      return 1;
    }

    @Override
    protected void onPostExecute(Integer success) {
      progressBar.setVisibility(View.GONE);

      if (success == 1) {
        // A new adapter is built for each successful load, replacing the rows of the previous
        // category.
        adapter = new HomeRowAdapter(getContext(), menuItems);
        recyclerView.setAdapter(adapter);
      } else {
        // Shows a short error toast, and the recycler view keeps whatever adapter it already had.
        Toast.makeText(getActivity(), "주보데이터 오류", Toast.LENGTH_SHORT).show();
      }
    }
  }


  /**
   * Working state for ItemLoadTask: the raw row lines and the fields of the row being parsed.
   */
  ArrayList<String> lines;
  String[] lineParts;
}
