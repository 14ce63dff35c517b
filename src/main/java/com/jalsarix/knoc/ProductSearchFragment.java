/*
 * Shows a searchable contact list. Creating the view starts a background task that fetches JSON
 * records from a server and copies each one into two lists: products, which the list view shows,
 * and allProducts, which keeps the full set. When loading ends, an adapter is bound to products
 * and filterProducts("") runs. With an empty query that leaves products empty. Each text change
 * then rebuilds products from allProducts, using exact case-insensitive field matches or
 * last-four-digit matches on code and phone. filterProducts and the loader's adds lock on the
 * fragment, because the text watcher can fire while loading runs.
 */
package com.jalsarix.knoc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class ProductSearchFragment extends android.support.v4.app.Fragment{
	EditText searchText;

	/**
	 * The list the adapter shows, cleared and refilled by filterProducts.
	 */
	ArrayList<Product> products;
	/**
	 * Every loaded record. Only the loader appends to it, and filtering never clears it.
	 */
	ArrayList<Product> allProducts;
	ProductAdapter adapter;
	ListView listView;

	// Creating JSON Parser object
	JsonParser jsonParser = new JsonParser();
	/**
	 * Written on the loader's worker thread.
	 */
	org.json.JSONArray productArray = null;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup contentView, final Bundle savedInstanceState){
		// Use the LayoutInflater to inflate the XML into an actual View
		View view = inflater.inflate(R.layout.employeelist, null);
		ImageView img = (ImageView)view.findViewById(R.id.img);
		ViewGroup.LayoutParams params = img.getLayoutParams();
		// Image height is 35 % of screen height, e.g. 1920 * 0.35 = 672 pixels.
		params.height = (int)(getResources().getDisplayMetrics().heightPixels * 0.35);
		img.setLayoutParams(params);
		getActivity().getWindow().setSoftInputMode(2);

		//선언한 EditText와 작성한 View를 엮어줍니다.
		searchText = (EditText) view.findViewById(R.id.searchText);
		searchText.setInputType(InputType.TYPE_CLASS_TEXT); //한줄만 쓸 수 있는 옵션
		searchText.setImeOptions(EditorInfo.IME_ACTION_DONE); //Done 버튼 설정

		searchText.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable arg0){}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3){}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3){
				// Every keystroke re-filters from the current full text of the field.
				filterProducts(String.valueOf(arg0));//어댑터단에 접근하여
			}
		});

		// Find the list view from the layout
		listView = (ListView)view.findViewById(R.id.list);

		listView.setDividerHeight(5);// 항목간 구분선 폭

		// Instantiate the list
		products = new ArrayList<Product>();
		// Both lists must exist before the task starts, because the task and the text watcher
		// write to them.
		allProducts = new ArrayList<Product>();

		// Perform the loading
		new ProductLoadTask().execute();

		return view;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
	}



	/**
	 * Plain holder for one contact record. The loader fills it from fixed JSON keys.
	 */
	class Product{

		String name;
		String subtitle;
		String code;
		String author;
		String phone;
		String email;

		// Constructor
		Product(String name, String subtitle, String code, String author, String phone, String email){
			this.name = name;
			this.subtitle = subtitle;
			this.code = code;
			this.author = author;
			this.phone = phone;
			this.email = email;
		}
	}

	/**
	 * The neutral button dials the code value and the negative button dials the phone value, both
	 * through the CALL action. setCancelable(false) means only a button closes the dialog.
	 */
	public void showContactDialog(final String name, final String title, final String code, final String email, final String phone){
		new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("예시 단체").setMessage(name + " - " + title + "\n" + code + "\n" + email).setCancelable(false).setNeutralButton("핸드폰 전화하기", new AlertDialog.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					final Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + code));
					startActivity(intent);
				}
			}).setNegativeButton("내선번호 전화하기", new AlertDialog.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					final Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
					startActivity(intent);
				}

			}).setPositiveButton("닫기", new AlertDialog.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){

				}


			}).show();
	}

	/**
	 * Holds the fragment's products list by reference, so filterProducts changes appear after
	 * notifyDataSetChanged.
	 */
	class ProductAdapter extends BaseAdapter{// BaseAdapter

		// Variables
		Context context;
		int layoutRes;
		ArrayList<Product> items;
		LayoutInflater inflater;

		ProductAdapter(Context context, int layoutRes, ArrayList<Product> items){
			this.context = context;
			this.layoutRes = layoutRes;
			this.items = items;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount(){
			return items.size();
		}

		@Override
		public String getItem(int position){
			// Returns only the name, not the Product.
			return items.get(position).name;
		}

		@Override
		public long getItemId(int position){
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent){

			// Get the interested row
			View row = convertView;

			// Reuses the recycled row when there is one. Otherwise it inflates against the parent
			// without attaching to it.
			if(row == null){
				row = inflater.inflate(layoutRes, parent, false);
			}

			// Row name, subtitle
			((TextView)row.findViewById(R.id.name)).setText(items.get(position).name + " / " + items.get(position).author + " / " + items.get(position).code);
			((TextView)row.findViewById(R.id.sub)).setText(items.get(position).subtitle);
			((TextView)row.findViewById(R.id.phone2)).setText(items.get(position).phone);
			((TextView)row.findViewById(R.id.email)).setText(items.get(position).email);

			// The list's click listener is set again on every getView call, each replacing the
			// last. The position it uses is the clicked row's own position, which shadows
			// getView's parameter.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id){
						new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("예시 단체").setMessage(items.get(position).name + " - " + items.get(position).author + "\n" + items.get(position).code + "\n" + items.get(position).email)
							.setCancelable(false).setNeutralButton("전화하기", new AlertDialog.OnClickListener(){
								public void onClick(DialogInterface dialog, int which){
									showContactDialog(items.get(position).name, items.get(position).author, items.get(position).code, items.get(position).email, items.get(position).phone);
								}

							}).setNegativeButton("이메일 보내기", new AlertDialog.OnClickListener(){
								public void onClick(DialogInterface dialog, int which){
									// ACTION_SENDTO with a mailto URI opens an email composer
									// addressed to the record's email.
									final Intent email = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("mailto:" + items.get(position).email));
									startActivity(email);
								}

							}).setPositiveButton("닫기", new AlertDialog.OnClickListener(){
								public void onClick(DialogInterface dialog, int which){

								}

							}).show();
					}
				});

			return row;
		}
	}

	/**
	 * Locks the fragment, the same lock the loader holds while adding, so products is not cleared
	 * and filled at once.
	 */
	public synchronized void filterProducts(final String charText){

		// Lower-cased once, e.g. "Kim" becomes "kim" and matches a name stored as "KIM".
		String strFind = charText.toString().toLowerCase();

		// Clear all data
		products.clear();

		// An empty query adds nothing, so products stays empty.
		if(strFind.length() != 0){
			// Compare every entry
			for(int i = 0; i < allProducts.size(); i++){

				// Name, author, phone and email are lower-cased before an exact comparison. The
				// code is compared as stored.
				if(allProducts.get(i).name.toString().toLowerCase().equals(strFind)) products.add(allProducts.get(i));
				else if(allProducts.get(i).author.toString().toLowerCase().equals(strFind)) products.add(allProducts.get(i));
				else if(allProducts.get(i).phone.toString().toLowerCase().equals(strFind)) products.add(allProducts.get(i));
				else if(allProducts.get(i).email.toString().toLowerCase().equals(strFind)) products.add(allProducts.get(i));
				else if(allProducts.get(i).code.equals(strFind)) products.add(allProducts.get(i));
				else{
					// Last four digits are checked separately, so an entry may be added twice
					if(allProducts.get(i).code.length() >= 4 && allProducts.get(i).code.substring(allProducts.get(i).code.length() - 4).equals(strFind)) products.add(allProducts.get(i));
					// The length guard keeps substring's start index from going negative. Example:
					// for query "1234", code "5551234" and phone "0101234" each match by their
					// last four digits, so the same record is added twice.
					if(allProducts.get(i).phone.length() >= 4 && allProducts.get(i).phone.substring(allProducts.get(i).phone.length() - 4).equals(strFind)) products.add(allProducts.get(i));
				}
			}
		}

		// Notify the adapter
		if(adapter != null) adapter.notifyDataSetChanged();
	}

	// AsyncTask to perform loading asynchronously
	class ProductLoadTask extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
		}

		/**
		 * Sends a GET request with no parameters and waits for the parsed JSON.
		 */
		protected String doInBackground(final String ... args){
			// Building parameters
			final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

			// Getting JSON from URL
			final org.json.JSONObject json = jsonParser.request("https://server.example/userSearch/get_all_products_open.php", "GET", params);

			// Validation
			int success;

			try{
				// getInt throws JSONException when the key is missing, which is caught below. Any
				// value other than 1 adds no records.
				success = json.getInt("success");

				// If product is processed successfully
				if(success == 1){
					// Find the array
					productArray = json.getJSONArray("product");

					for(int i = 0; i < productArray.length(); i++){

						// Get the object reader
						org.json.JSONObject t = productArray.getJSONObject(i);

						Log.e("asd", t.toString());

						// Add new product; filterProducts may run on the main thread meanwhile
						synchronized(ProductSearchFragment.this){
							// Keys map as name→name, mp36→subtitle, mp49→code, mp47→author,
							// mp40→phone and mp39→email. Each list gets its own Product instance.
							products.add(new Product(t.getString("name"), t.getString("mp36"), t.getString("mp49"), t.getString("mp47"), t.getString("mp40"), t.getString("mp39")));
							allProducts.add(new Product(t.getString("name"), t.getString("mp36"), t.getString("mp49"), t.getString("mp47"), t.getString("mp40"), t.getString("mp39")));
						}
					}
				}
			} catch(org.json.JSONException e){
				// An exception ends the loop, and records added before it stay in both lists.
				e.printStackTrace();
				Log.e("error", e.getLocalizedMessage().toString());
			}

			// The result is not used by onPostExecute.
			return null;
		}

		/**
		 * Runs on the main thread and creates the adapter only now, so the list has no adapter
		 * while loading.
		 */
		protected void onPostExecute(String result){
			// Add a new adapter
			adapter = new ProductAdapter(getActivity(), R.layout.employeelistitem, products);
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// filterProducts("") then runs after this, which clears products, so the list shows no
			// rows until text is typed.
			listView.setAdapter(adapter);

			Log.e("asd", products.toString());

			// Filter products
			filterProducts("");
		}
	}

}
