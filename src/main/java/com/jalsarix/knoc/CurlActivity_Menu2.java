/*
 * Shows a book whose pages are numbered JPEG files (0.jpg, 1.jpg, …) in a folder on external
 * storage, turned with a page-curl view, and adds brightness and menu panels. onCreate reads the
 * book's identity and page range from the launching intent's extras and builds storagePath from
 * them. Most menu buttons start this same activity again with the current page in "num" and the
 * other extras copied, so the new instance opens where the reader stopped. Reading position and
 * bookmarks are kept as small files next to the images (lastpage.txt, read.txt, "<page>.page").
 * updatePageLabel labels the page by which of its sidecar files exist. Several fields are static
 * so the static getCurrentPage and updatePageLabel can reach the view and labels, so onCreate must
 * run before either is called.
 */
package com.jalsarix.knoc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;

/**
 * One reader screen per launch: the intent extras fix the book and the start page, and the views
 * inflated here are shared through static fields with the static helpers below.
 */
public class CurlActivity_Menu2 extends Activity {
	private SeekBar brightnessBar;
	private TextView brightnessLabel;
	/**
	 * Screen brightness in percent; setBrightness keeps it within 10..100, and showControlPanel
	 * uses it to put the seek bar back where it was left.
	 */
	private int brightness = 50;
	/**
	 * Both panels are slid in by the show methods and set to GONE by the hide methods; the
	 * brightness seek bar lives in controlPanel.
	 */
	private View controlPanel, secondPanel;


	/**
	 * Static so getCurrentPage and updatePageLabel can use it without an instance; it holds the
	 * view of the instance whose onCreate ran last.
	 */
	private static CurlView2 curlView;
	int currentPage = 0;
	static TextView pageLabel;
	static Button pageButton;
	/**
	 * Overwritten with the view's current index by nearly every click handler and by the delayed
	 * label task, so it only holds the latest read.
	 */
	static int savedPage;
	int initialPage;
	/**
	 * Assigned only when external storage is mounted; every file path in this class is built by
	 * appending to it.
	 */
	static String storagePath;
	String imageCountText;
	/**
	 * Number of .jpg files found in the newbook subfolder, computed by btn04 before it decides
	 * whether to open another instance.
	 */
	int imageCount;
	/**
	 * One more than the "num4" extra, so it is a page count when "num4" holds the last page index.
	 */
	int pageCount;
	String initialPageText;
	String bookName;
	String bookId;
	String folderName;
	String lastPageText;
	String sourceName;
	/**
	 * Raw "num4" text; shown as the denominator in the page label and used as the highest page the
	 * go-to dialog accepts.
	 */
	static String pageCountText;
	public static String selectedPageText;

	@SuppressLint({"CutPasteId", "InflateParams"})
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();

		// The second layout is laid over the first with addContentView, so the findViewById calls
		// below can find views from either one.
		window.setContentView(R.layout.main_curl22);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; its layout params are supplied when it is added to the window
		// on the next statement.
		RelativeLayout wlayout = (RelativeLayout) inflater.inflate(
				R.layout.test, null);
		window.addContentView(wlayout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		controlPanel = findViewById(R.id.panel01);

		secondPanel = findViewById(R.id.panel02);

		brightnessLabel = (TextView) findViewById(R.id.text01);
		brightnessBar = (SeekBar) findViewById(R.id.seekbar01);

		Button showBtn = (Button) findViewById(R.id.showBtn);
		Button showBtn2 = (Button) findViewById(R.id.showBtn2);
		showBtn.setOnClickListener(new View.OnClickListener() {

		 public void onClick(View v) {
		 showControlPanel();
		 }
		 });
		showBtn2.setOnClickListener(new View.OnClickListener() {

			 public void onClick(View v) {
			 showSecondPanel();
			 }
			 });

		brightnessBar.setOnSeekBarChangeListener(new SeekBarListener());

		// (xxx 디스크의 저장소 경로)/이미지가 들어있는 폴더명

		Intent passIntent = getIntent();
		// The extras must be present, and "num4" must hold an integer, or the parse of "num4"
		// below throws and onCreate fails.
		Bundle extras = passIntent.getExtras();
		initialPageText = extras.getString("num");
		pageCountText = extras.getString("num4");
		bookName = extras.getString("name_d");
		bookId = extras.getString("mp_49");
		folderName = extras.getString("mp_50");
		sourceName = extras.getString("from");

		// Example: "num4" = "120" gives pageCount 121, which PageProvider reports as pages 0..120.
		pageCount = Integer.valueOf(extras.getString("num4")) + 1;

		// A missing "num" starts the book at page 0; text that is not a number throws
		// NumberFormatException.
		initialPage = (initialPageText == null) ? 0 : Integer.parseInt(initialPageText);

		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            // The folder depends on GetNewJoobo.fileName as read at this moment.
            storagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "Android"
                            + File.separator + "data"
                            + File.separator + "com.jalsarix.knoc"
                            + File.separator + GetNewJoobo.fileName
                            + File.separator + "image"
                            + File.separator + folderName;
		}

		currentPage = initialPage;

		curlView = (CurlView2) findViewById(R.id.curl);
		// The provider and the size observer are attached before setCurrentIndex so the view can
		// load the start page and choose its layout.
		curlView.setPageProvider(new PageProvider());
		curlView.setSizeChangedObserver(new SizeChangedListener());


		curlView.setCurrentIndex(currentPage);
		curlView.setBackgroundColor(0xFFC0C0C0);
		pageLabel = (TextView) findViewById(R.id.txt1);
		pageButton = (Button) findViewById(R.id.txt2);
		// Stays hidden until updatePageLabel finds an .mp4 file for the current page.
		pageButton.setVisibility(View.INVISIBLE);

		Button btn11 = (Button) findViewById(R.id.btn11);
		Button btn14 = (Button) findViewById(R.id.btn14);
		Button btn15 = (Button) findViewById(R.id.btn15);
		Button btn16 = (Button) findViewById(R.id.btn16);

		Button btn02 = (Button) findViewById(R.id.btn02);
		Button btn03 = (Button) findViewById(R.id.btn03);
		Button btn003 = (Button) findViewById(R.id.btn003);
		Button btn04 = (Button) findViewById(R.id.btn04);
		Button btn05 = (Button) findViewById(R.id.btn05);

		Button bt01 = (Button) findViewById(R.id.bt01);
		Button bt02 = (Button) findViewById(R.id.bt02);
		Button bt03 = (Button) findViewById(R.id.bt03);
		Button bt033 = (Button) findViewById(R.id.bt033);

		Button b01 = (Button) findViewById(R.id.b01);
		Button b03 = (Button) findViewById(R.id.b03);
		Button b04 = (Button) findViewById(R.id.b04);



		// read.txt is created only once per folder and holds the folder name's bytes; a failed
		// write is ignored.
		File read_book = new File(storagePath + "/read.txt");
		if (!(read_book.exists())) {
			try {
				FileOutputStream fosread = new FileOutputStream(read_book);
				fosread.write(folderName.getBytes());
				fosread.close();
			} catch (IOException e) {
			}

		}

		// This only schedules the label; the text appears about one second later, once the view
		// reports its current index.
		updatePageLabel();

		// Opens a fresh instance at the current page and closes this one; "from" is not copied, so
		// the new instance's sourceName is null.
		btn14.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savedPage = getCurrentPage();
				String savePage = String.valueOf(savedPage);
				Intent goSettings = new Intent(CurlActivity_Menu2.this,
						CurlActivity_Menu2.class);
				goSettings.putExtra("num", savePage);
				goSettings.putExtra("num4", pageCountText);
				goSettings.putExtra("name_d", bookName);
				goSettings.putExtra("mp_49", bookId);
				goSettings.putExtra("mp_50", folderName);
				startActivity(goSettings);
				CurlActivity_Menu2.this.finish();
				return;
			}
		});
		btn15.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savedPage = getCurrentPage();
				String savePage = String.valueOf(savedPage);
				Intent goSettings = new Intent(CurlActivity_Menu2.this,
						CurlActivity_Menu2.class);
				goSettings.putExtra("num", savePage);
				goSettings.putExtra("num4", pageCountText);
				goSettings.putExtra("name_d", bookName);
				goSettings.putExtra("mp_49", bookId);
				goSettings.putExtra("mp_50", folderName);
				startActivity(goSettings);
				CurlActivity_Menu2.this.finish();
				return;
			}
		});
		btn16.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savedPage = getCurrentPage();
				String savePage = String.valueOf(savedPage);
				Intent goSettings = new Intent(CurlActivity_Menu2.this,
						CurlActivity_Menu2.class);
				goSettings.putExtra("num", savePage);
				goSettings.putExtra("num4", pageCountText);
				goSettings.putExtra("name_d", bookName);
				goSettings.putExtra("mp_49", bookId);
				goSettings.putExtra("mp_50", folderName);
				startActivity(goSettings);
				CurlActivity_Menu2.this.finish();
				return;
			}
		});
		// Same relaunch as btn14, except "from" is passed on, so the new instance keeps its
		// sourceName.
		btn11.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savedPage = getCurrentPage();
				String savePage = String.valueOf(savedPage);
				Intent goSettings = new Intent(CurlActivity_Menu2.this,
						CurlActivity_Menu2.class);
				goSettings.putExtra("num", savePage);
				goSettings.putExtra("num4", pageCountText);
				goSettings.putExtra("name_d", bookName);
				goSettings.putExtra("mp_49", bookId);
				goSettings.putExtra("mp_50", folderName);
				goSettings.putExtra("from", sourceName);
				startActivity(goSettings);
				CurlActivity_Menu2.this.finish();
				return;
			}
		});
		// Reachable only while the button is visible, which updatePageLabel allows only when the
		// current page has an .mp4 file.
		pageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savedPage = getCurrentPage();
				String savePage = String.valueOf(savedPage);

				Intent goSettings = new Intent(CurlActivity_Menu2.this,
						CurlActivity_Menu2.class);
				goSettings.putExtra("num", savePage);
				goSettings.putExtra("num4", pageCountText);
				goSettings.putExtra("name_d", bookName);
				goSettings.putExtra("mp_49", bookId);
				goSettings.putExtra("mp_50", folderName);
				startActivity(goSettings);
				CurlActivity_Menu2.this.finish();
				return;

			}
		});
		// Starts the new instance without calling finish(), so this one stays underneath it on the
		// back stack.
		btn02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savedPage = getCurrentPage();
				String savePage = String.valueOf(savedPage);
				Intent goSettings = new Intent(CurlActivity_Menu2.this,
						CurlActivity_Menu2.class);
				goSettings.putExtra("num", savePage);
				goSettings.putExtra("num4", pageCountText);
				goSettings.putExtra("name_d", bookName);
				goSettings.putExtra("mp_49", bookId);
				goSettings.putExtra("mp_50", folderName);
				startActivity(goSettings);
				return;
			}
		});
		// The highest accepted page is "num4" itself. For example, "120" allows pages 0..120.
		btn03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int maxPage = Integer.parseInt(CurlActivity_Menu2.pageCountText);
				showGoToPageDialog(maxPage);
				return;
			}
		});
		// Saves the current page to lastpage.txt first, so b01 in a later instance can return to
		// it, and then checks newbook for copied images.
		btn04.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savedPage = getCurrentPage();
				String savePage = String.valueOf(savedPage);
				File genpage = new File(storagePath + "/lastpage.txt");
				try {
					FileOutputStream fos10 = new FileOutputStream(genpage);
					fos10.write(savePage.getBytes());
					fos10.close();
				} catch (IOException e) {

				}
				File a_page = new File(storagePath + "/newbook");
				if (a_page.isDirectory()) {
					// The filter ignores case, so "3.JPG" counts. A newbook path that exists but
					// is not a directory sends control to the else branch with a count of 0.
					File files[] = new File(storagePath + "/newbook")
							.listFiles(new FilenameFilter() {

								@SuppressLint("DefaultLocale")
								public boolean accept(File dir, String name) {
									Boolean retFiles = false;
									if (name.toLowerCase().endsWith(".jpg")) {
										retFiles = true;
									}

									return retFiles;
								}
							});
					// The conversions through String and back leave the value equal to
					// files.length.
					imageCountText = String.valueOf(Integer.valueOf(String
							.valueOf(files.length)));
					imageCount = Integer.valueOf(imageCountText);
				} else {
					imageCount = 0;
				}
				// With no copied images, only a toast is shown and no activity is started.
				if (imageCount == 0) {
					Toast.makeText(getBaseContext(),
							"마이북으로 복사된 페이지가 없습니다.",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent goSettings = new Intent(CurlActivity_Menu2.this,
							CurlActivity_Menu2.class);

					goSettings.putExtra("num", savePage);
					goSettings.putExtra("num4", pageCountText);
					goSettings.putExtra("name_d", bookName);
					goSettings.putExtra("mp_49", bookId);
					goSettings.putExtra("mp_50", folderName);
					goSettings.putExtra("from", sourceName);
					startActivity(goSettings);
				}
				return;
			}
		});
		btn05.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savedPage = getCurrentPage();
				String savePage = String.valueOf(savedPage);
				Intent goSettings = new Intent(CurlActivity_Menu2.this,
						CurlActivity_Menu2.class);
				goSettings.putExtra("num", savePage);
				goSettings.putExtra("num4", pageCountText);
				goSettings.putExtra("name_d", bookName);
				goSettings.putExtra("mp_49", bookId);
				goSettings.putExtra("mp_50", folderName);
				startActivity(goSettings);
				return;
			}
		});
		// Bookmarks the current page by copying .nomedia into "<page>.page". That file's existence
		// is what makes updatePageLabel add the "C" marker.
		bt01.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("resource")
			@Override
			public void onClick(View v) {
				savedPage = getCurrentPage();
				String savePage = String.valueOf(savedPage);
				try {
					String inFileName = storagePath + "/.nomedia";
					FileInputStream fis = new FileInputStream(inFileName);

					String outFileName = storagePath + "/" + savePage + ".page";
					FileOutputStream fos = new FileOutputStream(outFileName);

					FileChannel inFc = fis.getChannel();
					FileChannel outFc = fos.getChannel();

					// One transferTo call covering the whole source, from offset 0 to its size.
					inFc.transferTo(0, inFc.size(), outFc);

					outFc.close();
					inFc.close();
					fos.close();
					fis.close();
				} catch (FileNotFoundException et1) {
					et1.printStackTrace();
				} catch (IOException et2) {
					et2.printStackTrace();
				}
				// The confirmation toast is shown even when the copy failed, because both catch
				// blocks only print the stack trace.
				Toast toast = Toast.makeText(getBaseContext(), savePage
						+ " 페이지가 책갈피로 등록되었습니다.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				hideSecondPanel();
				return;
			}
		});
		// Relaunches at the current page with "from" kept, hides the second panel and closes this
		// instance.
		bt02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savedPage = getCurrentPage();
				String savePage = String.valueOf(savedPage);
				Intent goSettings = new Intent(CurlActivity_Menu2.this,
						CurlActivity_Menu2.class);
				goSettings.putExtra("num", savePage);
				goSettings.putExtra("num4", pageCountText);
				goSettings.putExtra("name_d", bookName);
				goSettings.putExtra("mp_49", bookId);
				goSettings.putExtra("mp_50", folderName);
				goSettings.putExtra("from", sourceName);
				startActivity(goSettings);
				hideSecondPanel();
				CurlActivity_Menu2.this.finish();
				return;
			}
		});
		// Like bt02, but without "from" and without finish(), so this instance stays open beneath
		// the new one.
		bt03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savedPage = getCurrentPage();
				String savePage = String.valueOf(savedPage);
				Intent goSettings = new Intent(CurlActivity_Menu2.this,
						CurlActivity_Menu2.class);
				goSettings.putExtra("num", savePage);
				goSettings.putExtra("num4", pageCountText);
				goSettings.putExtra("name_d", bookName);
				goSettings.putExtra("mp_49", bookId);
				goSettings.putExtra("mp_50", folderName);
				startActivity(goSettings);
				hideSecondPanel();
				return;
			}
		});
		bt033.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savedPage = getCurrentPage();
				String savePage = String.valueOf(savedPage);
				Intent goSettings = new Intent(CurlActivity_Menu2.this,
						CurlActivity_Menu2.class);
				goSettings.putExtra("num", savePage);
				goSettings.putExtra("num4", pageCountText);
				goSettings.putExtra("name_d", bookName);
				goSettings.putExtra("mp_49", bookId);
				goSettings.putExtra("mp_50", folderName);
				goSettings.putExtra("from", sourceName);
				startActivity(goSettings);
				CurlActivity_Menu2.this.finish();
				return;
			}
		});
		// Returns to the page saved in lastpage.txt by back press or btn04 and replaces this
		// instance with one opened there.
		b01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = "";
				String fileName = storagePath + "/lastpage.txt";
				try {
					FileInputStream fis = new FileInputStream(fileName);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(fis));
					StringBuilder b = new StringBuilder();

					// Lines are joined with no separator, so a file holding "42" yields "42". If
					// reading fails, lastPageText keeps its earlier value, null at first, and a
					// null "num" makes the new instance start at page 0.
					while ((str = reader.readLine()) != null) {
						b.append(str);
					}

					lastPageText = b.toString();
				} catch (Exception e) {
				}

				// The total shown here is pageCount, one more than the pageCountText shown on the
				// page label. With "num4" = "120" the toast reads "/121 P".
				Toast toast = Toast.makeText(getBaseContext(), "원본북 "
						+ lastPageText + "/" + pageCount + " P",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				Intent i = new Intent(CurlActivity_Menu2.this,
						CurlActivity_Menu2.class);
				i.putExtra("num", lastPageText);
				i.putExtra("num4", pageCountText);
				i.putExtra("name_d", bookName);
				i.putExtra("mp_49", bookId);
				i.putExtra("mp_50", folderName);
				i.putExtra("from", sourceName);
				startActivity(i);
				CurlActivity_Menu2.this.finish();
				return;
			}

		});
		b03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One expression stores the current page in both savedPage and the public static
				// selectedPageText, then sends that text as "num".
				selectedPageText = String.valueOf(savedPage = getCurrentPage());
				Intent goSettings = new Intent(CurlActivity_Menu2.this,
						CurlActivity_Menu2.class);
				goSettings.putExtra("num", selectedPageText);
				goSettings.putExtra("num4", pageCountText);
				goSettings.putExtra("name_d", bookName);
				goSettings.putExtra("mp_49", bookId);
				goSettings.putExtra("mp_50", folderName);
				startActivity(goSettings);
				CurlActivity_Menu2.this.finish();
				return;
			}

		});
		// Only closes the second panel; nothing is saved and no activity starts.
		b04.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSecondPanel();
			}
		});

	}

	/**
	 * Builds a dialog with a number field. Pressing Done, Search or Enter on the keyboard and
	 * tapping the positive button both check the input against maxPage the same way.
	 */
	public void showGoToPageDialog(final int maxPage) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

		alert.setTitle("페이지 바로가기");
		alert.setMessage("0 ~ " + maxPage + " 바로가기 가능");

		final EditText input = new EditText(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT
		);
		// Margins are in pixels, 50 on the left and right.
		params.setMargins(50, 0, 50, 0);
		input.setLayoutParams(params);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.requestFocus();

		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The key event is examined only when actionId is neither DONE nor SEARCH, because
				// || evaluates its operands left to right and stops at the first true one.
				if((actionId == EditorInfo.IME_ACTION_DONE)
					|| (actionId == EditorInfo.IME_ACTION_SEARCH)
					|| (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
				{
					// The regex accepts only 1 to 9 digits, so parseInt can never overflow or go
					// negative. Example with maxPage 120: "45" jumps to page 45, while "" or
					// "0000000000" becomes 121 and is rejected.
					int inputPageNumber = input.getText().toString().matches("\\d{1,9}") ? Integer.parseInt(input.getText().toString()) : maxPage + 1; // no page number: past the end
					if(inputPageNumber > maxPage) {
						Toast.makeText(CurlActivity_Menu2.this, "해당 페이지로 바로갈 수 없습니다", Toast.LENGTH_SHORT).show();
					} else {
						// On this keyboard path the page changes and the keyboard closes, but the
						// dialog stays open.
						curlView.setCurrentIndex(inputPageNumber);
						updatePageLabel();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
					}

					// Returning true consumes the action, so the editor does not handle Done or
					// Enter itself.
					return true;
				} else {
					return false;
				}
			}
		});

		alert.setView(input);

		alert.setPositiveButton("바로가기", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Same check as the keyboard path; a valid page is opened, the label is refreshed
				// and the dialog is dismissed.
				int inputPageNumber = input.getText().toString().matches("\\d{1,9}") ? Integer.parseInt(input.getText().toString()) : maxPage + 1; // no page number: past the end
				if(inputPageNumber > maxPage) {
					Toast.makeText(CurlActivity_Menu2.this, "해당 페이지로 바로갈 수 없습니다", Toast.LENGTH_SHORT).show();
				} else {
					curlView.setCurrentIndex(inputPageNumber);
					updatePageLabel();
					dialog.dismiss();
				}
			}
		});

		alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		alert.show();
	}

	/**
	 * Writes the current page to lastpage.txt as decimal text, replacing any earlier value, then
	 * finishes without calling super.onBackPressed().
	 */
	@Override
	public void onBackPressed() {
		savedPage = getCurrentPage();
		String savePage = String.valueOf(savedPage);
		File lastPage = new File(storagePath + "/lastpage.txt");
		try {
			FileOutputStream fos = new FileOutputStream(lastPage);
			fos.write(savePage.getBytes());
			fos.close();
		} catch (IOException e) {
		}
		CurlActivity_Menu2.this.finish();
		return;
	}

	/**
	 * Supplies pages to the curl view by loading "<index>.jpg" from storagePath.
	 */
	private class PageProvider implements CurlView2.PageSupplier {

		@Override
		public int getPageCount() {
			int count = pageCount;
			return count;
		}

		@SuppressLint("SdCardPath")
		@Override
		public void updatePage(BitmapSlots page, int width, int height, int index) {

			// The loop matches only i == index, so for index 0..pageCount the effect is one
			// decodeFile of storagePath/<index>.jpg; any other index leaves the page unchanged.
			for (int i = 0; i < pageCount + 1; i++) {
				if (index == i) {
					page.setBitmap(
							BitmapFactory.decodeFile(storagePath + "/" + i
									+ ".jpg"), 3);

				}
			}
		}

	}

	/**
	 * Static read of the shared view's current index; it needs curlView to have been set by
	 * onCreate.
	 */
	public static int getCurrentPage() {
		int index = curlView.getCurrentIndex();
		return index;
	}

	/**
	 * Must be called on a thread with a Looper, such as the UI thread, because the Handler is
	 * created here. The posted task runs 1000 ms later and reads whatever page is current then.
	 */
	public static void updatePageLabel() {
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// The page number is rendered in decimal text and used to build the three sidecar
				// names, "<n>.txt", "<n>.page" and "<n>.mp4".
				savedPage = getCurrentPage();
				String savePage = String.valueOf(savedPage);
				// The branches below cover all eight combinations: .txt adds an "M" prefix, .page
				// adds "C", both give "CM", and .mp4 only controls whether pageButton is visible.
				// Example: 7.txt and 7.page present, no 7.mp4, "num4" = "120" gives the blue label
				// "CM 7/120" with the button hidden.
				if (new File(storagePath + "/" + savePage + ".txt").exists()
						&& new File(storagePath + "/" + savePage + ".page").exists() && new File(storagePath + "/" + savePage + ".mp4").exists()) {
					pageLabel.setText("CM " + savePage + "/" + pageCountText);
					pageLabel.setTextSize(15);
					pageLabel.setTextColor(Color.BLUE);
					pageButton.setVisibility(View.VISIBLE);
					handler.removeMessages(0);

					return;

				} else if (new File(storagePath + "/" + savePage + ".txt").exists()
						&& new File(storagePath + "/" + savePage + ".page")
								.exists() && !new File(storagePath + "/" + savePage + ".mp4").exists()) {
					pageLabel.setText("CM " + savePage + "/" + pageCountText);
					pageLabel.setTextSize(15);
					pageLabel.setTextColor(Color.BLUE);
					pageButton.setVisibility(View.INVISIBLE);
					handler.removeMessages(0);
					return;
				} else if (new File(storagePath + "/" + savePage + ".txt").exists()
						&& !new File(storagePath + "/" + savePage + ".page").exists() && new File(storagePath + "/" + savePage + ".mp4").exists()) {
					pageLabel.setText("M " + savePage + "/" + pageCountText);
					pageLabel.setTextSize(15);
					pageLabel.setTextColor(Color.BLUE);
					pageButton.setVisibility(View.VISIBLE);
					handler.removeMessages(0);
					return;
				} else if (new File(storagePath + "/" + savePage + ".txt").exists()
						&& !new File(storagePath + "/" + savePage + ".page").exists()  && !new File(storagePath + "/" + savePage + ".mp4").exists()) {
					pageLabel.setText("M " + savePage + "/" + pageCountText);
					pageLabel.setTextSize(15);
					pageLabel.setTextColor(Color.BLUE);
					pageButton.setVisibility(View.INVISIBLE);
					handler.removeMessages(0);
					return;
				} else if (!new File(storagePath + "/" + savePage + ".txt").exists()
						&& new File(storagePath + "/" + savePage + ".page").exists() && new File(storagePath + "/" + savePage + ".mp4").exists()) {
					pageLabel.setText("C " + savePage + "/" + pageCountText);
					pageLabel.setTextSize(15);
					pageLabel.setTextColor(Color.BLUE);
					pageButton.setVisibility(View.VISIBLE);
					handler.removeMessages(0);
					return;
				} else if (!new File(storagePath + "/" + savePage + ".txt").exists()
						&& new File(storagePath + "/" + savePage + ".page").exists() && !new File(storagePath + "/" + savePage + ".mp4").exists()) {
					pageLabel.setText("C " + savePage + "/" + pageCountText);
					pageLabel.setTextSize(15);
					pageLabel.setTextColor(Color.BLUE);
					pageButton.setVisibility(View.INVISIBLE);
					handler.removeMessages(0);
					return;
				} else if (!new File(storagePath + "/" + savePage + ".txt").exists()
						&& !new File(storagePath + "/" + savePage + ".page").exists() && new File(storagePath + "/" + savePage + ".mp4").exists()) {
				pageLabel.setText(savePage + "/" + pageCountText);
				pageLabel.setTextSize(15);
				pageLabel.setTextColor(Color.BLUE);
				pageButton.setVisibility(View.VISIBLE);
				handler.removeMessages(0);
				return;
			} else if (!new File(storagePath + "/" + savePage + ".txt").exists()
					&& !new File(storagePath + "/" + savePage + ".page").exists() && !new File(storagePath + "/" + savePage + ".mp4").exists()) {
				pageLabel.setText(savePage + "/" + pageCountText);
				pageLabel.setTextSize(15);
				pageLabel.setTextColor(Color.BLUE);
				pageButton.setVisibility(View.INVISIBLE);
				handler.removeMessages(0);
				return;
			} else {
				// Since the eight branches above cover every combination, this black label is
				// reached only if a file's existence changes between the repeated exists() calls.
				pageLabel.setText(savePage + "/" + pageCountText);
				pageLabel.setTextSize(15);
				pageLabel.setTextColor(Color.BLACK);
				pageButton.setVisibility(View.INVISIBLE);
				handler.removeMessages(0);
				return;
			}

			}
		}, 1000);
	}

	/**
	 * The view is paused and resumed together with the activity.
	 */
	@Override
	public void onPause() {
		super.onPause();
		curlView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		curlView.onResume();
	}

	/**
	 * Picks the view mode from the new size: 2 when wider than tall, otherwise 1. For example,
	 * 1920x1080 gives 2 and a square view gives 1.
	 */
	private class SizeChangedListener implements CurlView2.SizeChangedObserver {
		@Override
		public void onSizeChanged(int w, int h) {
			if (w > h) {
				curlView.setViewMode(2);

			} else {
				curlView.setViewMode(1);
			}
			// Margins are reset to zero on every size change.
			curlView.setMargins(0, 0, 0, 0);

		}
	}

	class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

		/**
		 * Brightness is applied on every progress change, but the label shows the raw progress. A
		 * progress of 5 displays "5" while 10 is applied.
		 */
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			setBrightness(progress);
			brightnessLabel.setText("밝기 수준 : " + progress);
		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		/**
		 * Releasing the seek bar closes the brightness panel.
		 */
		public void onStopTrackingTouch(SeekBar seekBar) {
			// 조절이 끝난후 동작
			hideControlPanel();
		}

	}

	// 밝기 값을 세팅하는 함수
	private void setBrightness(int brightness) {

		// Clamping keeps screenBrightness between 0.10 and 1.0, whatever value the caller passes.
		if (brightness < 10) {
			brightness = 10;
		} else if (brightness > 100) {
			brightness = 100;
		}
		// The parameter shadows the field, so the class-qualified form is needed to store the
		// clamped value.
		CurlActivity_Menu2.this.brightness = brightness;

		WindowManager.LayoutParams layout = getWindow().getAttributes();
		// Float division maps percent to the window's 0..1 scale; 50 becomes 0.5.
		layout.screenBrightness = brightness / (float) 100;
		getWindow().setAttributes(layout);

	}

	private void showControlPanel() {
		Animation slide_left = AnimationUtils.loadAnimation(this,
				R.anim.translate_left);
		// Restoring the stored value first makes the seek bar open at the current brightness, not
		// at a default.
		brightnessBar.setProgress(brightness);
		controlPanel.setVisibility(View.VISIBLE);
		controlPanel.startAnimation(slide_left);
	}

	private void showSecondPanel() {
		Animation slide_left1 = AnimationUtils.loadAnimation(this,
				R.anim.translate_left2);
		secondPanel.setVisibility(View.VISIBLE);
		secondPanel.startAnimation(slide_left1);
	}

	private void hideControlPanel() {
		// 컨트롤 패널 숨기기

		Animation translate_right = AnimationUtils.loadAnimation(this,
				R.anim.translate_right);

		controlPanel.startAnimation(translate_right);
		controlPanel.setVisibility(View.GONE);

	}

	/**
	 * Called by the bookmark and bt02/bt03 handlers after they act, and by b04 on its own.
	 */
	private void hideSecondPanel() {
		// 컨트롤 패널 숨기기

		Animation translate_right1 = AnimationUtils.loadAnimation(this,
				R.anim.translate_right2);

		secondPanel.startAnimation(translate_right1);
		secondPanel.setVisibility(View.GONE);

	}
}
