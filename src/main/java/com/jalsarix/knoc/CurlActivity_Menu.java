/*
 * Runs a page-curl reader for one book whose page images, bookmarks and side files live in a
 * per-book folder on external storage. onCreate reads the book's identity and page range from the
 * launching Intent and builds the folder path. It then hands a page provider to the CurlView and
 * wires two sliding panels plus many buttons. Most buttons read the view's current index and start
 * this same activity again with that index as the "num" extra, and some also finish this instance.
 * The folder is the shared state: lastpage.txt holds a saved position, and files named after a
 * page index (.jpg, .page, .txt, .mp4) drive page loading and the delayed status label.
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
import android.view.View.OnClickListener;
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

public class CurlActivity_Menu extends Activity
{
	/**
	 * Static so that currentPageIndex and updateStatus can reach the view without an instance;
	 * each onCreate overwrites it, so both act on the most recently created activity.
	 */
	private static CurlView curlView;
	String bookName,bookId,subPath;
	/**
	 * pageCount is the number of pages the view may show, one more than the "num4" value;
	 * startPage is the index to open at.
	 */
	int startPage, pageCount;
	String fileTag;
	String startPageText, origin, newPageCountText, lastPageText;
	/**
	 * Last page index as received in "num4", kept as text because it is forwarded unchanged in
	 * every relaunch Intent and shown after the slash in the status label.
	 */
	static String totalPages;
	public static String currentPageText;
	/**
	 * Written by nearly every button handler and by the delayed status task just before use; it
	 * only caches the view's index at that moment.
	 */
	static int currentPageNumber;
	int initialPage = 0;
	int newPageCount;
	private View panel1, panel2;
	private TextView brightnessLabel;
	private SeekBar brightnessBar;
	/**
	 * Stored brightness percentage, kept within 10..100 by setBrightness; showPanel1 copies it
	 * back onto the seek bar.
	 */
	private int brightness = 50;
	static Button statusButton;
	static TextView statusText;
	/**
	 * Per-book folder built in onCreate; every file this activity reads or writes is resolved
	 * against it. Being static, it is shared with updateStatus.
	 */
	static String dataPath;

	/**
	 * The slide-out animation is started before the panel is set to GONE; the animation still
	 * plays because startAnimation draws the view while the animation runs.
	 */
	private void hidePanel1()
	{
		Animation translate = AnimationUtils.loadAnimation(this,R.anim.translate_right);
		panel1.startAnimation(translate);
		panel1.setVisibility(View.GONE);
	}

	/**
	 * Takes a 0..100 style value, clamps it to 10..100 and applies it as a 0.0..1.0 window
	 * brightness. For example, 5 becomes 10 and gives 0.10, 250 becomes 100 and gives 1.0, and 73
	 * gives 0.73.
	 */
	private void setBrightness(int brightness)
	{
		if (brightness < 10)
		{
			brightness = 10;
		}
		else if (brightness > 100)
		{
			brightness = 100;
		}

		this.brightness = brightness;
		// Window brightness only changes when the modified attributes are set back on the window,
		// so the read-modify-write order here is required.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = (float)brightness / (float)100;
		getWindow().setAttributes(lp);
	}

	private void hidePanel2()
	{
		Animation translate = AnimationUtils.loadAnimation(this,R.anim.translate_right2);
		panel2.startAnimation(translate);
		panel2.setVisibility(View.GONE);
	}

	/**
	 * Precondition: onCreate must already have assigned curlView; before that this call throws a
	 * NullPointerException.
	 */
	public static int currentPageIndex()
	{
		return curlView.getCurrentIndex();
	}

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Window w = getWindow();
		w.setContentView(R.layout.main_curl2);

		// The test layout is added as a second content view on top of main_curl2, so views from
		// both layouts are found through findViewById below.
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout test = (RelativeLayout)inflater.inflate(R.layout.test,null);
		w.addContentView(test,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));

		panel1 = findViewById(R.id.panel01);
		panel2 = findViewById(R.id.panel02);
		brightnessLabel = (TextView)findViewById(R.id.text01);
		brightnessBar = (SeekBar)findViewById(R.id.seekbar01);
	
		final Button showBtn = (Button)findViewById(R.id.showBtn);
		final Button showBtn2 = (Button)findViewById(R.id.showBtn2);
		showBtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				showPanel1();
			}
		});
		showBtn2.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				showPanel2();
			}
		});

		brightnessBar.setOnSeekBarChangeListener(new BrightnessChangeListener());

		// The extras come from the launching Intent; every relaunch below fills the same keys so
		// the new instance sees the same book. "num4" must be present and numeric, or the parse
		// two steps below throws.
		Bundle HookExtras3 = getIntent().getExtras();
		startPageText = HookExtras3.getString("num");				//	현재 페이지
		totalPages = HookExtras3.getString("num4");					//	마지막 페이지
		bookName = HookExtras3.getString("name_d");
		bookId = HookExtras3.getString("mp_49");
		fileTag = HookExtras3.getString("mp_50");
		origin = HookExtras3.getString("from");
		subPath = HookExtras3.getString("subpath");

		// Page indexes run from 0 through "num4". For example, "num4" = "120" gives pageCount 121,
		// covering 0.jpg through 120.jpg.
		pageCount = Integer.valueOf(HookExtras3.getString("num4")) + 1;
		// A missing "num" opens page 0; a present but non-numeric one throws
		// NumberFormatException.
		startPage = startPageText == null ? 0 : Integer.parseInt(startPageText);

		// The folder path is only assigned when external storage is mounted; otherwise dataPath
		// keeps whatever value it already had.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + subPath + File.separator + fileTag;
		}

		// setCurrentIndex runs after the page provider is attached so the view can resolve the
		// index against getPageCount.
		initialPage = startPage;
		curlView = (CurlView)findViewById(R.id.curl);
		curlView.setPageProvider(new PageProviderImpl());
		curlView.setSizeChangedObserver(new SizeChangedListener());
		curlView.setCurrentIndex(initialPage);
		curlView.setBackgroundColor(0xFFC0C0C0);
		statusText = (TextView)findViewById(R.id.txt1);
		statusButton = (Button)findViewById(R.id.txt2);
		// Starts hidden; only updateStatus makes it visible, when the current page has a matching
		// .mp4 file.
		statusButton.setVisibility(View.INVISIBLE);

		final Button btnBookmark = (Button)findViewById(R.id.btn11);
		final Button btnHome = (Button)findViewById(R.id.btn14);
		final Button previous2 = (Button)findViewById(R.id.btn15);
		final Button goUp = (Button)findViewById(R.id.btn16);
		final Button search = (Button)findViewById(R.id.btn02);
		final Button go2page = (Button)findViewById(R.id.btn03);
		final Button go2page2 = (Button)findViewById(R.id.btn003);
		final Button last = (Button)findViewById(R.id.btn04);
		final Button setting = (Button)findViewById(R.id.btn05);
		final Button btn01 = (Button)findViewById(R.id.bt01);
		final Button btn02 = (Button)findViewById(R.id.bt02);
		final Button btn03 = (Button)findViewById(R.id.bt03);
		final Button btn04 = (Button)findViewById(R.id.bt033);
		final Button btnSearch = (Button)findViewById(R.id.b01);
		final Button btnSetting = (Button)findViewById(R.id.b03);
		final Button btnClose = (Button)findViewById(R.id.b04);

		// read.txt is written once per folder and holds the "mp_50" tag bytes; an existing file is
		// left untouched. Write errors are dropped silently.
		File saveFile2 = new File(dataPath + "/read.txt");
		if (!saveFile2.exists())
		{
			FileOutputStream fos2;
			try
			{
				fos2 = new FileOutputStream(saveFile2);
				byte[] data2 = fileTag.getBytes();
				fos2.write(data2);
				fos2.close();
			}
			catch (FileNotFoundException e)
			{
			}
			catch (IOException e)
			{
			}
		}

		// Schedules the first status-label refresh; it runs one second later, after the view has
		// taken the start index.
		updateStatus();

		// This and the next four handlers share one pattern: capture the view's current index,
		// start a fresh instance on that page with the same book extras, then finish this one.
		// Only the bookmark button also forwards "from".
		btnHome.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				currentPageNumber = currentPageIndex();
				String pageText = String.valueOf(currentPageNumber);
				Intent intent = new Intent(CurlActivity_Menu.this,CurlActivity_Menu.class);
				intent.putExtra("num", pageText);
				intent.putExtra("num4", totalPages);
				intent.putExtra("name_d", bookName);
				intent.putExtra("mp_49", bookId);
				intent.putExtra("mp_50", fileTag);
				intent.putExtra("subpath", subPath);
				startActivity(intent);
				CurlActivity_Menu.this.finish();
			}
		});

		previous2.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				currentPageNumber = currentPageIndex();
				String pageText = String.valueOf(currentPageNumber);
				Intent intent = new Intent(CurlActivity_Menu.this,CurlActivity_Menu.class);
				intent.putExtra("num", pageText);
				intent.putExtra("num4", totalPages);
				intent.putExtra("name_d", bookName);
				intent.putExtra("mp_49", bookId);
				intent.putExtra("mp_50", fileTag);
				intent.putExtra("subpath", subPath);
				startActivity(intent);
				CurlActivity_Menu.this.finish();
			}
		});

		goUp.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				currentPageNumber = currentPageIndex();
				String pageText = String.valueOf(currentPageNumber);
				Intent intent = new Intent(CurlActivity_Menu.this,CurlActivity_Menu.class);
				intent.putExtra("num", pageText);
				intent.putExtra("num4", totalPages);
				intent.putExtra("name_d", bookName);
				intent.putExtra("mp_49", bookId);
				intent.putExtra("mp_50", fileTag);
				intent.putExtra("subpath", subPath);
				startActivity(intent);
				CurlActivity_Menu.this.finish();
			}
		});

		btnBookmark.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				currentPageNumber = currentPageIndex();
				String pageText = String.valueOf(currentPageNumber);
				Intent intent = new Intent(CurlActivity_Menu.this,CurlActivity_Menu.class);
				intent.putExtra("num", pageText);
				intent.putExtra("num4", totalPages);
				intent.putExtra("name_d", bookName);
				intent.putExtra("mp_49", bookId);
				intent.putExtra("mp_50", fileTag);
				intent.putExtra("from", origin);
				intent.putExtra("subpath", subPath);
				startActivity(intent);
				CurlActivity_Menu.this.finish();
			}
		});

		statusButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				currentPageNumber = currentPageIndex();
				String pageText = String.valueOf(currentPageNumber);
				Intent intent = new Intent(CurlActivity_Menu.this,CurlActivity_Menu.class);
				intent.putExtra("num", pageText);
				intent.putExtra("num4", totalPages);
				intent.putExtra("name_d", bookName);
				intent.putExtra("mp_49", bookId);
				intent.putExtra("mp_50", fileTag);
				intent.putExtra("subpath", subPath);
				startActivity(intent);
				CurlActivity_Menu.this.finish();
			}
		});

		// Same relaunch as above, but this instance is not finished, so it stays on the back stack
		// below the new one.
		search.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				currentPageNumber = currentPageIndex();
				String pageText = String.valueOf(currentPageNumber);
				Intent intent = new Intent(CurlActivity_Menu.this,CurlActivity_Menu.class);
				intent.putExtra("num", pageText);
				intent.putExtra("num4", totalPages);
				intent.putExtra("name_d", bookName);
				intent.putExtra("mp_49", bookId);
				intent.putExtra("mp_50", fileTag);
				intent.putExtra("subpath", subPath);
				startActivity(intent);
			}
		});

		// Offers indexes 0 through the "num4" value; parseInt throws if totalPages is not numeric.
		go2page.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				showPageJumpDialog(Integer.parseInt(totalPages));
			}
		});

		// Saves the current index to lastpage.txt, overwriting earlier content, then counts .jpg
		// files in the newbook subfolder and relaunches only when there is at least one.
		last.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				currentPageNumber = currentPageIndex();
				String pageText = String.valueOf(currentPageNumber);
				File saveFile = new File(dataPath + "/lastpage.txt");
				FileOutputStream fos;
				try
				{
					fos = new FileOutputStream(saveFile);
					byte[] data = pageText.getBytes();
					fos.write(data);
					fos.close();
				}
				catch (FileNotFoundException e)
				{
				}
				catch (IOException e)
				{
				}

				// A missing newbook entry, or a plain file with that name, counts as zero pages
				// and leads to the toast branch.
				File file = new File(dataPath + "/newbook");

				if (file.isDirectory())
				{
			        // Accepts names ending in .jpg in any letter case, e.g. 3.JPG and 3.jpg both
			        // count.
			        File[] newPage = file.listFiles(new FilenameFilter()
			        {
			            @SuppressLint("DefaultLocale")
			            public boolean accept(File dir, String name)
			            {
			    			Boolean state = false;
			    			if (name.toLowerCase().endsWith(".jpg"))
			    			{
								state = true;
							}
			    			return state;
			            }
			        });

			        // Converts the array length to text and back; the result is simply the number
			        // of matching files.
			        newPageCountText = String.valueOf(Integer.valueOf(String.valueOf(newPage.length)));
			        newPageCount = Integer.valueOf(newPageCountText);
				}
				else
				{
					newPageCount = 0;
				}

				if (newPageCount == 0)
				{
					Toast.makeText(getBaseContext(),"마이북으로 복사된 페이지가 없습니다.", Toast.LENGTH_SHORT).show();
				}
				else
				{

					// This relaunch carries "from" and does not finish the current instance.
					Intent intent = new Intent(CurlActivity_Menu.this,CurlActivity_Menu.class);
					intent.putExtra("num", pageText);
					intent.putExtra("num4", totalPages);
					intent.putExtra("name_d", bookName);
					intent.putExtra("mp_49", bookId);
					intent.putExtra("mp_50", fileTag);
					intent.putExtra("from", origin);
					intent.putExtra("subpath", subPath);
					startActivity(intent);
				}
			}
		});

		setting.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				currentPageNumber = currentPageIndex();
				String pageText = String.valueOf(currentPageNumber);
				Intent intent = new Intent(CurlActivity_Menu.this,CurlActivity_Menu.class);
				intent.putExtra("num", pageText);
				intent.putExtra("num4", totalPages);
				intent.putExtra("name_d", bookName);
				intent.putExtra("mp_49", bookId);
				intent.putExtra("mp_50", fileTag);
				intent.putExtra("subpath", subPath);
				startActivity(intent);
			}
		});

		// Marks the current page as bookmarked by copying the content of .nomedia into
		// "<index>.page"; updateStatus later detects that file to add the C marker.
		btn01.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				currentPageNumber = currentPageIndex();
				String pageText = String.valueOf(currentPageNumber);

				try
				{
					FileInputStream file0 = new FileInputStream(dataPath + "/.nomedia");
	    			FileOutputStream file1 = new FileOutputStream(dataPath + "/" + pageText + ".page");
	    			FileChannel fcin = file0.getChannel();
	    			FileChannel fcout = file1.getChannel();
	    			// transferTo copies the whole source in one call from offset 0; an existing
	    			// .page file was already truncated when its output stream was opened.
	    			fcin.transferTo(0, fcin.size(), fcout);
	    			fcout.close();
	    			fcin.close();
	    			file1.close();
	    			file0.close();
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// The confirmation toast is shown whether or not the copy above succeeded, since
				// the catch blocks only print the stack trace.
				Toast toast = Toast.makeText(CurlActivity_Menu.this.getBaseContext(), pageText + " 페이지가 책갈피로 등록되었습니다.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();
				hidePanel2();
			}
		});

		// Relaunches with "from" and finishes; the panel hide call runs on this instance just
		// before it closes.
		btn02.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				currentPageNumber = currentPageIndex();
				String pageText = String.valueOf(currentPageNumber);
				Intent i = new Intent(CurlActivity_Menu.this,CurlActivity_Menu.class);
				i.putExtra("num", pageText);
				i.putExtra("num4", totalPages);
				i.putExtra("name_d", bookName);
				i.putExtra("mp_49", bookId);
				i.putExtra("mp_50", fileTag);
				i.putExtra("from", origin);
				i.putExtra("subpath", subPath);
				startActivity(i);
				hidePanel2();
				finish();
			}
		});
		
		// Relaunches without "from" and keeps this instance alive, hiding panel 2 on it.
		btn03.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				currentPageNumber = currentPageIndex();
				String pageText = String.valueOf(currentPageNumber);
				Intent i = new Intent(CurlActivity_Menu.this,CurlActivity_Menu.class);
				i.putExtra("num", pageText);
				i.putExtra("num4", totalPages);
				i.putExtra("name_d", bookName);
				i.putExtra("mp_49", bookId);
				i.putExtra("mp_50", fileTag);
				i.putExtra("subpath", subPath);
				startActivity(i);
				hidePanel2();
			}
		});

		// Same as the btn02 handler except that panel 2 is not hidden before finishing.
		btn04.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				currentPageNumber = currentPageIndex();
				String pageText = String.valueOf(currentPageNumber);
				Intent i = new Intent(CurlActivity_Menu.this,CurlActivity_Menu.class);
				i.putExtra("num", pageText);
				i.putExtra("num4", totalPages);
				i.putExtra("name_d", bookName);
				i.putExtra("mp_49", bookId);
				i.putExtra("mp_50", fileTag);
				i.putExtra("from", origin);
				i.putExtra("subpath", subPath);
				startActivity(i);
				finish();
			}
		});
		
		// Opens the book at the position saved in lastpage.txt, the value written by onBackPressed
		// or the last button.
		btnSearch.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				String lastPageFilePath = dataPath + "/lastpage.txt";			
				try
				{
				    FileInputStream lastPageFile = new FileInputStream (lastPageFilePath);
				    BufferedReader in = new BufferedReader(new InputStreamReader(lastPageFile));
			        String line;
			        String buffer = "";
			        
			        // Lines are joined with no separator, so a one-line file holding "37" yields
			        // "37".
			        while ((line = in.readLine()) != null)
			        {
			               buffer += line ;
			        }
			        
			        // If the read fails, lastPageText keeps its previous value, which is null the first
			        // time. That value goes into both the toast and the "num" extra.
			        lastPageText = buffer;
				}
				catch (Exception e){}
				// The count after the slash is pageCount, one more than totalPages; with "num4" =
				// "120" and a saved 37 the toast reads 37/121.
				Toast toast = Toast.makeText(CurlActivity_Menu.this.getBaseContext(), "원본북 " + lastPageText + "/" + pageCount +" P" , Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();
				Intent i = new Intent(CurlActivity_Menu.this,CurlActivity_Menu.class);
				i.putExtra("num", lastPageText);
				i.putExtra("num4", totalPages);
				i.putExtra("name_d", bookName);
				i.putExtra("mp_49", bookId);
				i.putExtra("mp_50", fileTag);
				i.putExtra("from", origin);
				i.putExtra("subpath", subPath);
				startActivity(i);
				finish();
			}

		});
		
		// Also stores the index text in the public static currentPageText before relaunching and
		// finishing.
		btnSetting.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				currentPageNumber = currentPageIndex();
				currentPageText = String.valueOf(currentPageNumber);
				Intent i = new Intent(CurlActivity_Menu.this,CurlActivity_Menu.class);
				i.putExtra("num", currentPageText);
				i.putExtra("num4", totalPages);
				i.putExtra("name_d", bookName);
				i.putExtra("mp_49", bookId);
				i.putExtra("mp_50", fileTag);
				i.putExtra("subpath", subPath);
				startActivity(i);
				finish();
			}
		});

		// Only hides panel 2; no page state changes.
		btnClose.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				hidePanel2();
			}
		});
	}

	/**
	 * The view is paused and resumed together with the activity so its own drawing work follows
	 * the activity lifecycle.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		curlView.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		curlView.onResume();
	}
	
	/**
	 * Builds a numeric-input dialog that jumps the view to an entered index from 0 to maxPage; the
	 * keyboard action and the positive button apply the same check.
	 */
	public void showPageJumpDialog(int maxPage)
	{
		AlertDialog.Builder bd = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		bd.setTitle("페이지 바로가기");
		// The empty-string prefix turns the first 0 into text, so the message reads like "0 ~ 120
		// …" for maxPage 120.
		bd.setMessage("" + 0 + " ~ " + maxPage + " 바로가기 가능");

		final EditText input = new EditText(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.MATCH_PARENT,
			    LinearLayout.LayoutParams.MATCH_PARENT
		);
		// Margins are in pixels, not dp, so the inset looks different across screen densities.
		params.setMargins(50, 0, 50, 0);
		
		input.setLayoutParams(params);
		input.setInputType(InputType.TYPE_CLASS_NUMBER); //숫자만 입력 가능
		input.requestFocus();
		// Lets the keyboard's search, done or Enter key trigger the jump without pressing the
		// dialog button.
		input.setOnEditorActionListener(new EditText.OnEditorActionListener()
		{  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
				{
					// The jump is applied only if num <= maxPage; otherwise a toast is shown and
					// the dialog stays as it is. What is no page number counts as past the end.
					int num = input.getText().toString().matches("\\d{1,9}") ? Integer.parseInt(input.getText().toString()) : maxPage + 1;
				    // Worked cases with maxPage 120: "45" jumps to 45; "121" is rejected; "abc" or
				    // an empty field maps to 121 and is rejected. The nine-digit limit keeps
				    // parseInt within int range.
				    if(num > maxPage)
					{
						Toast.makeText(CurlActivity_Menu.this, "해당 페이지로 바로갈 수 없습니다", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// After a jump the label is refreshed (one second later) and the soft
						// keyboard is closed; the dialog itself stays open.
						curlView.setCurrentIndex(Integer.parseInt(input.getText().toString())); //바로가기
						updateStatus();
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
					}
					return true;
				}
				return false;
            }
        });
		
		bd.setView(input);
		
		// AlertDialog builder buttons close the dialog after their handler returns, so on a
		// rejected value the toast shows and the dialog still closes.
		bd.setPositiveButton("바로가기", new DialogInterface.OnClickListener()
        {
               public void onClick(DialogInterface dialog, int which)
               {
            	   int num = input.getText().toString().matches("\\d{1,9}") ? Integer.parseInt(input.getText().toString()) : maxPage + 1;
            	   if(num > maxPage)
            	   {
            		   Toast.makeText(CurlActivity_Menu.this, "해당 페이지로 바로갈 수 없습니다", Toast.LENGTH_SHORT).show();
            	   }
            	   else
            	   {
            		   curlView.setCurrentIndex(Integer.parseInt(input.getText().toString())); //바로가기
            		   updateStatus();
            		   dialog.dismiss();
            	   }
               }
        });

		// Cancel only closes the dialog; the view's page is unchanged.
		bd.setNegativeButton("취소", new DialogInterface.OnClickListener()
        {
               public void onClick(DialogInterface dialog, int which)
               {
            	   dialog.cancel();
               }
        });
		
		bd.show();
	}

	/**
	 * Panel 1 holds the brightness slider; it is synced to the stored value before the slide-in so
	 * it shows the level last applied.
	 */
	private void showPanel1()
	{
		Animation translate = AnimationUtils.loadAnimation(this, R.anim.translate_left);
		brightnessBar.setProgress(brightness);
		panel1.setVisibility(View.VISIBLE);
		panel1.startAnimation(translate);
	}

	/**
	 * Panel 2 holds the bookmark and navigation buttons wired in onCreate.
	 */
	private void showPanel2()
	{
		Animation translate = AnimationUtils.loadAnimation(this,R.anim.translate_left2);
		panel2.setVisibility(View.VISIBLE);
		panel2.startAnimation(translate);
	}

	// Shows the current page with markers for its note (.txt), bookmark (.page) and video (.mp4) files.
	public static void updateStatus()
	{
		// The Handler binds to the calling thread's Looper, so this method must be called from the
		// UI thread, which it then updates.
		Handler uiHandlerk = new Handler();
		// The one-second delay lets a page change or relaunch settle before the index is read, so
		// the label reflects the page actually shown.
		uiHandlerk.postDelayed(new Runnable()
		{
			public void run()
			{
			      // The index is read when the task runs, not when it was scheduled.
			      currentPageNumber = currentPageIndex();
			      String pageText = String.valueOf(currentPageNumber);

			      // The branches test all eight combinations of the three files. A .txt file gives
			      // the prefix M, a .page file gives C, and both give CM. The play button is
			      // visible only when the .mp4 file exists. For example, page 12 with 12.txt and
			      // 12.page but no 12.mp4, with totalPages 120, shows "CM 12/120" with the button
			      // hidden.
			      if ((new File(dataPath + "/" + pageText + ".txt")).exists() && (new File(dataPath + "/" + pageText + ".page")).exists() && (new File(dataPath + "/" + pageText + ".mp4")).exists())
			      {
			    	  	statusText.setText("CM " + pageText + "/" + totalPages);
						statusText.setTextSize(15);
						statusText.setTextColor(Color.BLUE);
						statusButton.setVisibility(View.VISIBLE);
		                uiHandlerk.removeMessages(0);
			      }
			      else if ((new File(dataPath + "/" + pageText + ".txt")).exists() && (new File(dataPath + "/" + pageText + ".page")).exists() && !(new File(dataPath + "/" + pageText + ".mp4")).exists())
			      {
			    	  	statusText.setText("CM " + pageText + "/" + totalPages);
						statusText.setTextSize(15);
						statusText.setTextColor(Color.BLUE);
						statusButton.setVisibility(View.INVISIBLE);
		                uiHandlerk.removeMessages(0);
			      }
			      else if ((new File(dataPath + "/" + pageText + ".txt")).exists() && !(new File(dataPath + "/" + pageText + ".page")).exists() && (new File(dataPath + "/" + pageText + ".mp4")).exists())
			      {
			    	  	statusText.setText("M " + pageText + "/" + totalPages);
						statusText.setTextSize(15);
						statusText.setTextColor(Color.BLUE);
						statusButton.setVisibility(View.VISIBLE);
		                uiHandlerk.removeMessages(0);
			      }
			      else if ((new File(dataPath + "/" + pageText + ".txt")).exists() && !(new File(dataPath + "/" + pageText + ".page")).exists() && !(new File(dataPath + "/" + pageText + ".mp4")).exists())
			      {
			    	  	statusText.setText("M " + pageText + "/" + totalPages);
						statusText.setTextSize(15);
						statusText.setTextColor(Color.BLUE);
						statusButton.setVisibility(View.INVISIBLE);
		                uiHandlerk.removeMessages(0);
			      }
			      else if (!(new File(dataPath + "/" + pageText + ".txt")).exists() && (new File(dataPath + "/" + pageText + ".page")).exists() && !(new File(dataPath + "/" + pageText + ".mp4")).exists())
			      {
			    	  	statusText.setText("C " + pageText + "/" + totalPages);
						statusText.setTextSize(15);
						statusText.setTextColor(Color.BLUE);
						statusButton.setVisibility(View.INVISIBLE);
		                uiHandlerk.removeMessages(0);
			      }
			      else if (!(new File(dataPath + "/" + pageText + ".txt")).exists() && (new File(dataPath + "/" + pageText + ".page")).exists() && (new File(dataPath + "/" + pageText + ".mp4")).exists())
			      {
			    	  	statusText.setText("C " + pageText + "/" + totalPages);
						statusText.setTextSize(15);
						statusText.setTextColor(Color.BLUE);
						statusButton.setVisibility(View.VISIBLE);
		                uiHandlerk.removeMessages(0);
			      }
			      else if (!(new File(dataPath + "/" + pageText + ".txt")).exists() && !(new File(dataPath + "/" + pageText + ".page")).exists() && (new File(dataPath + "/" + pageText + ".mp4")).exists())
			      {
			    	  	statusText.setText(pageText + "/" + totalPages);
						statusText.setTextSize(15);
						statusText.setTextColor(Color.BLUE);
						statusButton.setVisibility(View.VISIBLE);
		                uiHandlerk.removeMessages(0);
			      }
			      else if (!(new File(dataPath + "/" + pageText + ".txt")).exists() && !(new File(dataPath + "/" + pageText + ".page")).exists() && !(new File(dataPath + "/" + pageText + ".mp4")).exists())
			      {
			    	  	statusText.setText(pageText + "/" + totalPages);
						statusText.setTextSize(15);
						statusText.setTextColor(0xFF0000FF);
						statusButton.setVisibility(View.INVISIBLE);
		                uiHandlerk.removeMessages(0);
			      }
			      else
			      {
			    	  	statusText.setText(pageText + "/" + totalPages);
						statusText.setTextSize(15);
						statusText.setTextColor(0xFF000000);
						statusButton.setVisibility(View.INVISIBLE);
		                uiHandlerk.removeMessages(0);
			      }
			}

		},1000);
	}

	/**
	 * Applies the slider position as brightness while dragging and hides panel 1 once the drag
	 * ends.
	 */
	class BrightnessChangeListener implements SeekBar.OnSeekBarChangeListener
	{
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// The label shows the raw slider value, which may differ from the applied one below
			// 10, e.g. 5 shown while 10 is applied.
			setBrightness(progress);
			brightnessLabel.setText("밝기 수준 : " + progress);
		}
		
		public void onStartTrackingTouch(SeekBar seekBar){}
		
		/**
		 * Lifting the finger ends adjustment and slides panel 1 away.
		 */
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			hidePanel1();
		}
	}

    /**
     * Saves the current index to lastpage.txt, overwriting any earlier value, so the search button
     * can later return to it. Write errors are dropped, and the activity finishes either way.
     */
    @Override
    public void onBackPressed()
    {
          currentPageNumber = currentPageIndex();
          String pageText = String.valueOf(currentPageNumber);
          File saveFile = new File(dataPath + "/lastpage.txt");

          FileOutputStream fos;
          try
          {
                fos = new FileOutputStream(saveFile);
                byte[] data = pageText.getBytes();
                fos.write(data);
                fos.close();
          }
          catch (FileNotFoundException e)
          {
          }
          catch (IOException e)
          {
          }
          finish();
	}

	/**
	 * Supplies the CurlView with the page count and with bitmaps decoded from "<index>.jpg" in the
	 * book folder.
	 */
	private class PageProviderImpl implements CurlView.BitmapSlots
	{
		@Override
		public int getPageCount()
		{
			return pageCount;
		} 

		@Override
		@SuppressLint("SdCardPath")
		public void loadPage(BitmapSlots page, int width, int height, int index)
		{
			// Loads only when index is between 0 and pageCount inclusive; any other index leaves
			// the slot untouched.
			for (int i = 0; i < pageCount + 1; i++)
			{
				if (index == i)
				{
			    	 // BitmapFactory.decodeFile returns null when the file is absent or cannot be
			    	 // decoded, so a missing image passes null to setBitmap.
			    	 page.setBitmap(BitmapFactory.decodeFile(dataPath + "/" + i + ".jpg"),3);
		    	}
			}
		}
	};
	
	/**
	 * Picks the view mode from the view's shape each time its size changes, and clears its
	 * margins.
	 */
	private class SizeChangedListener implements CurlView.SizeChangedObserver
	{
		@Override
		public void onSizeChanged(int width, int height)
		{
			// Wider than tall selects mode 2, and square or taller selects mode 1; e.g. 1920x1080
			// gives 2 and 1080x1920 gives 1.
			if (width > height)
			{
				curlView.setViewMode(2);
			}
			else
			{
				curlView.setViewMode(1);
			}
			curlView.setMargins(0, 0, 0, 0);
		}
	}
	
}
