/*
 * Gathers the bulletin folders stored in the app's external data folder, newest first. Their names
 * go into static historyNames, each with a matching "MM월 DD일 주보" label in dateLabels. It sets the
 * newest as static fileName and dateLabel, then opens Splash without animation and finishes. Both
 * lists are rebuilt on each onCreate, so entries do not pile up across launches.
 */
package com.jalsarix.knoc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class GetNewJoobo extends AppCompatActivity {
	static ArrayList<String> dateLabels = new ArrayList<String>();
	static ArrayList<String> historyNames = new ArrayList<String>();
	String dataDir;
	/**
	 * Newest bulletin folder name and its label; both are null when none is stored.
	 */
	static String fileName, dateLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Fresh lists on every launch, since the static ones outlive the activity.
		historyNames = new ArrayList<String>();
		dateLabels = new ArrayList<String>();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// dataDir stays null when storage is not mounted; the listing below then treats it as
			// empty.
			dataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc";
		}

		File nullfile = new File(dataDir + "/null");
		if(nullfile.exists()){
			nullfile.delete();
		}

		File[] listFile = dataDir == null ? null : new File(dataDir).listFiles();
		if (listFile == null) listFile = new File[0]; // nothing stored yet, or no storage
		File filePath = new File(dataDir + File.separator + "files");
		File cacheDir = new File(dataDir + File.separator + "cache");

		ArrayList<File> mainFileArray;
		ArrayList<String> fileNames;
		mainFileArray = new ArrayList<File>(Arrays.asList(listFile));
		fileNames = new ArrayList<String>();
		String fn;

		// Drops the files and cache subfolders so that only entries at the top level of the data
		// folder are left.
		mainFileArray.remove(filePath);
		mainFileArray.remove(cacheDir);

		for(int j = 0; j < mainFileArray.size(); j ++){
			fn = mainFileArray.get(j).getName();
			fileNames.add(fn);
		}

		// Newest entry first
		Collections.sort(fileNames, new ReverseStringComparator() );
		// The drawer lists the bulletins among them: the folders named by their date.
		for (String name : fileNames) {
			// The labels use characters 4–5 as month and 6–7 as day; e.g. digits "0312" in those
			// places give "03월 12일 주보".
			if (name.matches("\\d{8}.*")) {
				historyNames.add(name);
				dateLabels.add(name.substring(4, 6) + "월 " + name.substring(6, 8) + "일 주보");
			}
		}

		// The newest bulletin; none when nothing is stored.
		fileName = historyNames.isEmpty() ? null : historyNames.get(0);
		dateLabel = fileName == null ? null : fileName.substring(4, 6) + "월 " + fileName.substring(6, 8) + "일 주보";

		Intent i = new Intent(this, Splash.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// No transition animation, so Splash appears in place of this screen.
		startActivityForResult(i, 0);
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * Swaps the arguments of String.compareTo to sort in descending order; eight-digit prefixes
	 * compare digit by digit, so the largest number comes first.
	 */
	class ReverseStringComparator implements Comparator<String> {

		public int compare(String arg0, String arg1) {

			return arg1.compareTo(arg0);

		} //compare

	} //ReverseStringComparator()

}
