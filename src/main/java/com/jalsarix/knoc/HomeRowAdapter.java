/*
 * Binds a list of NewsItem records to RecyclerView rows: a thumbnail, an indicator image and three
 * HTML-rendered texts. The thumbnail comes from a bundled drawable when the item's image value is
 * one of a fixed set of keywords. Any other non-empty value is treated as a JPG file name under an
 * app folder on external storage. The constructor reads the screen width once, in pixels and in
 * dp, and the inner RowHolder uses it to size the center text to a fraction of the screen, to
 * narrow it, or to widen it to full width. Because getItemViewType returns the position, a holder
 * is only ever reused for the same position, so width changes never carry over to another row.
 */
package com.jalsarix.knoc;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 *
 * Implements the Adapter for the recycler view rows
 */
public class HomeRowAdapter extends RecyclerView.Adapter<HomeRowAdapter.RowHolder>{

	/**
	 * Used for Picasso loads, resource decoding and, through RowHolder, the display density.
	 */
	private Context context;

	/**
	 * Held by reference, so changes to the caller's list show only after the adapter is notified.
	 * getItemCount treats null as empty.
	 */
	private List<NewsItem> items;

	/**
	 * Full display width in pixels, used by hideSideTexts to widen the center text.
	 */
	int screenWidthPx;
	/**
	 * Display width in dp, the base for the percentage widths in RowHolder.
	 */
	float screenWidthDp;
    
	/** Constructor
	 * @param context The current context
	 * @param items   The list of items
	 */
	public HomeRowAdapter(Context context, List<NewsItem> items){
		super();

		// Set the items list and context
		this.items = items;
		this.context = context;

		// 기기의 화면 폭을 픽셀과 dp로 얻어옴
		screenWidthPx = context.getResources().getDisplayMetrics().widthPixels;

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Pixels divided by density gives dp, e.g. 1080 / 3.0 = 360.
		screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
	}
	
	@Override
	public int getItemCount(){
		// A null list yields zero rows instead of failing.
		return (items != null ? items.size() : 0);
	}

	@Override
	public void onBindViewHolder(final RowHolder holder, final int position){

		// Get the current item from the list
		final NewsItem item = items.get(position);
		
		// Set the thumbnail based on whether the book image is 'sermon', 'quiz' or not
        if (!TextUtils.isEmpty(item.getImage()))
		{
			// Stays true for every keyword below, including "no". Only an unlisted value turns it
			// false, which sends the item to the file-path load. An empty image value skips this
			// whole block, so the thumbnail and indicator keep whatever an earlier bind at this
			// position left.
			boolean drawableExistsBool = true;
			// Each keyword branch sets the thumbnail visible again, since "no" may have hidden
			// this holder before. The same drawable is passed as load, placeholder and error
			// image, so the row shows it in every case.
			if (item.getImage().equals("sermon")) {
			    holder.thumbnail.setVisibility(View.VISIBLE);
                com.squareup.picasso.Picasso
						.with(context)
						.load(R.drawable.book_placeholder)
						.placeholder(R.drawable.book_placeholder)
						.error(R.drawable.book_placeholder)
                        .into(holder.thumbnail);
            } else if (item.getImage().equals("quiz")) {
                holder.thumbnail.setVisibility(View.VISIBLE);
				com.squareup.picasso.Picasso
						.with(context)
						.load(R.drawable.quiz_placeholder)
						.placeholder(R.drawable.quiz_placeholder)
						.error(R.drawable.quiz_placeholder)
                        .into(holder.thumbnail);
            } else if (item.getImage().equals("video")) {
                holder.thumbnail.setVisibility(View.VISIBLE);
				com.squareup.picasso.Picasso
						.with(context)
						.load(R.drawable.video_placeholder)
						.placeholder(R.drawable.video_placeholder)
						.error(R.drawable.video_placeholder)
                        .into(holder.thumbnail);
            } else if (item.getImage().equals("map")) {
                holder.thumbnail.setVisibility(View.VISIBLE);
				com.squareup.picasso.Picasso
						.with(context)
						.load(R.drawable.map_placeholder)
						.placeholder(R.drawable.map_placeholder)
						.error(R.drawable.map_placeholder)
                        .into(holder.thumbnail);
            } else if (item.getImage().equals("time")) {
                holder.thumbnail.setVisibility(View.VISIBLE);
				com.squareup.picasso.Picasso
						.with(context)
						.load(R.drawable.time_placeholder)
						.placeholder(R.drawable.time_placeholder)
						.error(R.drawable.time_placeholder)
                        .into(holder.thumbnail);
            } else if (item.getImage().equals("staff")) {
                holder.thumbnail.setVisibility(View.VISIBLE);
				com.squareup.picasso.Picasso
						.with(context)
						.load(R.drawable.staff_placeholder)
						.placeholder(R.drawable.staff_placeholder)
						.error(R.drawable.staff_placeholder)
                        .into(holder.thumbnail);
            } else if (item.getImage().equals("prayer")) {
                holder.thumbnail.setVisibility(View.VISIBLE);
				com.squareup.picasso.Picasso
						.with(context)
						.load(R.drawable.prayer_placeholder)
						.placeholder(R.drawable.prayer_placeholder)
						.error(R.drawable.prayer_placeholder)
                        .into(holder.thumbnail);
            } else if (item.getImage().equals("word")) {
                holder.thumbnail.setVisibility(View.VISIBLE);
				com.squareup.picasso.Picasso
						.with(context)
						.load(R.drawable.cross_placeholder)
						.placeholder(R.drawable.cross_placeholder)
						.error(R.drawable.cross_placeholder)
                        .into(holder.thumbnail);
            } else if (item.getImage().equals("jesus")) {
                holder.thumbnail.setVisibility(View.VISIBLE);
				com.squareup.picasso.Picasso
						.with(context)
						.load(R.drawable.jesus_placeholder)
						.placeholder(R.drawable.jesus_placeholder)
						.error(R.drawable.jesus_placeholder)
                        .into(holder.thumbnail);
            } else if (item.getImage().equals("worship")) {
                holder.thumbnail.setVisibility(View.VISIBLE);
				com.squareup.picasso.Picasso
						.with(context)
						.load(R.drawable.worship_placeholder)
						.placeholder(R.drawable.worship_placeholder)
						.error(R.drawable.worship_placeholder)
                        .into(holder.thumbnail);
            } else if (item.getImage().equals("no")) {
				// GONE, unlike INVISIBLE, also removes the thumbnail's space from the row.
				holder.thumbnail.setVisibility(View.GONE);
			} else {
				// Any other non-empty value is used as a file name in the path built below.
				drawableExistsBool = false;
			}
				
			// If worship bulletin, then set the placeholder
			if (drawableExistsBool == false) {
				// Path form: <external
				// storage>/Android/data/com.jalsarix.knoc/<GetNewJoobo.fileName>/worship/<getImage()>.jpg.
				final String bulletinDateImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName + File.separator + "worship" + File.separator + item.getImage() + ".jpg";
                // Made visible for the same reason as the keyword branches.
                holder.thumbnail.setVisibility(View.VISIBLE);
                // If the file is missing or cannot be decoded, Picasso shows the error drawable,
                // default_placeholder.
                final File bulletinDateImage = new File(bulletinDateImagePath);
                com.squareup.picasso.Picasso
						.with(context)
						.load(bulletinDateImage)
						.placeholder(R.drawable.default_placeholder)
						.error(R.drawable.default_placeholder)
                        .into(holder.thumbnail);
			}

			// Set the row's indicator image
			if (item.getAction().equals("0"))
				holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.blank));
			else 
				holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ra1));
		}
		
		// Texts are rendered as HTML
		holder.centerText.setText(Html.fromHtml(item.getTitle()));

        // An empty title narrows the center column to 10 % of the screen width.
        if (item.getTitle().equals(""))
        {
            holder.shrinkCenterText();
		}

		// Runs after the shrink step. When the title and both side texts are empty, the
		// widening here wins.
		if (item.getLeftText().equals("") && item.getRightText().equals(""))
        {
            // Removes both side texts and sets the center text to the full pixel width.
            holder.hideSideTexts();
        }
		// The side texts are still filled even when they were hidden above.
		holder.leftText.setText(Html.fromHtml(item.getLeftText()));
		holder.rightText.setText(Html.fromHtml(item.getRightText()));
	}
	
	/**
	 * Each position becomes its own view type, so RecyclerView creates a separate holder per
	 * position and reuses it only there.
	 */
	@Override
	public int getItemViewType(final int position){
		return position;
	}
	
	@Override
	public RowHolder onCreateViewHolder(final ViewGroup parent, final int viewType){
		// With a null root the inflater cannot apply the layout_ attributes of the row's root
		// element, so those XML sizes are not used.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_row5_new, null);
		return new RowHolder(itemView);
	}
	
	/**
	 * A non-static inner class, so it can read the adapter's context and screenWidthDp while
	 * sizing its views.
	 */
	class RowHolder extends RecyclerView.ViewHolder{
	
		protected ImageView thumbnail;
		protected TextView centerText, leftText, rightText;
		protected ImageView image;
		
		/**
		 * Constructor
		 * @param view The row view
		 */
		public RowHolder(View view){
			
			super(view);
			
			// Initialize and assign
			
			this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
			this.centerText		= (TextView)	view.findViewById(R.id.centerText);

			// 화면 폭에 맞춰 가운데 텍스트의 폭을 정함
			ViewGroup.LayoutParams params = centerText.getLayoutParams();
			// 41.5 % of the screen, in pixels: (int)(360 * 41.5 / 100 * 3.0) = 448.
			params.width = (int)(screenWidthDp * 41.5 / 100 * context.getResources().getDisplayMetrics().density);
			// The changed params must be set back for the new width to apply at the next layout.
			centerText.setLayoutParams(params);

			this.leftText		= (TextView)	view.findViewById(R.id.leftText);
			this.rightText		= (TextView)	view.findViewById(R.id.rightText);
			this.image			= (ImageView)	view.findViewById(R.id.image);

        }

		// 양쪽 텍스트를 숨기고 가운데 텍스트를 넓힘
        public void hideSideTexts() {
			// GONE frees the side texts' space for the widened center text.
			leftText.setVisibility(View.GONE);
			rightText.setVisibility(View.GONE);

			ViewGroup.LayoutParams params = centerText.getLayoutParams();
			// The whole screen width in pixels, e.g. 1080.
			params.width = screenWidthPx;
			centerText.setLayoutParams(params);
        }

		// 가운데 텍스트의 폭을 줄임
        public void shrinkCenterText() {
			// Overwrites any width set by the constructor or hideSideTexts. A later call to
			// hideSideTexts overwrites it in turn.
			ViewGroup.LayoutParams params = centerText.getLayoutParams();
			// (int)(360 * 10 / 100 * 3.0) = 108.
			params.width = (int)(screenWidthDp * 10 / 100 * context.getResources().getDisplayMetrics().density);
			centerText.setLayoutParams(params);
		}
    }

}
