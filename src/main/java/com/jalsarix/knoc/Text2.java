/*
 * Reads a title and a body from two text files in a "column" folder under the app's
 * external-storage data directory, with GetNewJoobo2.currentDate naming the folder between them.
 * It shows the title in the toolbar and the body in the text2 layout's TextView. Everything runs
 * once in onCreate, and the toolbar's up arrow acts as back.
 */
package com.jalsarix.knoc;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Text2 extends AppCompatActivity
{
	
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text2);
		
		// If either file is missing or unreadable, FileInputStream throws IOException and the
		// empty catch swallows it, so every step after the failed read is skipped.
		try {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate + File.separator + "column" + File.separator + "title.txt";
			BufferedReader stack = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
			String line = null;
			String stack_text = "";
			// readLine strips line endings and the loop adds one "\n" per line. The title file
			// therefore needs at least two characters: "Title." becomes "Title.\n" (7 chars), and
			// substring(0, 5) gives "Title".
			while ((line = stack.readLine()) != null)
			{
				stack_text += line + "\n";
			}
			
			// setSupportActionBar must run before getSupportActionBar, which returns null until a
			// toolbar is set.
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			// cuts the last two characters off the title
			setTitle(stack_text.substring(0, stack_text.length()-2));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			
			String textPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate + File.separator + "column" + File.separator + "text.txt";
			BufferedReader textStack = new BufferedReader(new InputStreamReader(new FileInputStream(textPath)));
			String text_stack = "";
			while ((line = textStack.readLine()) != null)
			{
				text_stack += line + "\n";
			}
			// Every '#' is dropped, so "#Intro$Body" ends as "Intro\nBody". The second trim
			// removes newlines made from a leading or trailing '$'.
			String text = text_stack.replace("#", "").trim();
			TextView textView = (TextView) findViewById(R.id.text);
			// '$' marks a line break
			text = text.replace("$", "\n").trim();
			textView.setText(text);
		} catch (IOException e) {}
	}
	
}
