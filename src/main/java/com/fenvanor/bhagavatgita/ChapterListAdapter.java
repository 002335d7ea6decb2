/*
 * Feeds a RecyclerView with twenty rows: eighteen chapter cards drawn from four parallel string
 * arrays, and banner ad rows at positions 10 and 19. getItemViewType picks the row kind by
 * position. createHolder builds either an AdView or an inflated card, and bindChapter fills only
 * card rows from the arrays at the same index. createHolder stores the parent's Context in a field
 * that bindChapter later reads, so binding relies on RecyclerView creating a holder before it
 * binds one. A tap on a card maps the row position back to a zero-based chapter index that skips
 * the first ad row, then opens SlokaActivity with it.
 */
package com.fenvanor.bhagavatgita;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Displays the list of chapters, with banner ads at positions 10 and 19.
 */
public class ChapterListAdapter extends RecyclerView.Adapter<ChapterListAdapter.ChapterViewHolder> {

    /**
     * Log tag, also read by the static nested holder's click handler.
     */
    private static String TAG = "ChapterRecycleViewAdapter";
    /**
     * Set on every createHolder call and used by bindChapter for resources and Glide; it stays
     * null until the first holder has been created.
     */
    private Context context;
    /**
     * View type codes returned by getItemViewType and compared in createHolder and bindChapter.
     */
    final int TYPE_AD = 0;
    final int TYPE_ITEM = 1;
    /**
     * Card titles, one per adapter position. This array and the three below are parallel: index i
     * of each describes row i, and indices 10 and 19 are filler slots for the ad rows, which
     * bindChapter never reads. Adding or removing a chapter means editing all four arrays at the
     * same index, and getItemCount takes its length from this array alone.
     */
    public String[] chapterTitles = {
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 1",
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 2",
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 3",
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 4",
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 5",
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 6",
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 7",
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 8",
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 9",
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 10",
            "",
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 11",
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 12",
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 13",
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 14",
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 15",
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 16",
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 17",
            "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd 18",
            ""
    };

    /**
     * Drawable resource names resolved at bind time with getIdentifier, so each entry must match a
     * drawable in the app package.
     */
    public String[] imageNames = {
            "chapter01",
            "chapter02",
            "chapter03",
            "chapter04",
            "chapter05",
            "chapter06",
            "chapter07",
            "chapter08",
            "chapter09",
            "chapter10",
            "",
            "chapter11",
            "chapter12",
            "chapter13",
            "chapter14",
            "chapter15",
            "chapter16",
            "chapter17",
            "chapter18",
            ""
    };

    /**
     * Verse count text shown on each card. It is display only; SlokaActivity builds its pages from
     * the chapter JSON asset, not from these numbers.
     */
    public String[] verseCounts = {
            "47 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "72 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "43 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "42 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "29 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "47 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "30 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "28 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "34 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "42 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "",
            "55 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "20 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "35 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "27 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "20 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "24 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "28 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "78 \u0bb8\u0bcd\u0bb2\u0bcb\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            ""
    };

    /**
     * Chapter names shown as each card's description; the tapped card's text is passed on as the
     * ChapterDescription extra.
     */
    public String[] chapterNames = {
            "\u0b85\u0bb0\u0bcd\u0b9c\u0bc1\u0ba9 \u0bb5\u0bbf\u0bb7\u0bbe\u0ba4 \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            "\u0bb8\u0bbe\u0b99\u0bcd\u0b95\u0bbf\u0baf \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            "\u0b95\u0bb0\u0bcd\u0bae \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            "\u0b9e\u0bbe\u0ba9\u0b95\u0bb0\u0bcd\u0bae \u0bb8\u0ba8\u0bcd\u0baf\u0bbe\u0bb8 \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            "\u0bb8\u0ba8\u0bcd\u0baf\u0bbe\u0bb8 \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            "\u0ba4\u0bbf\u0baf\u0bbe\u0ba9 \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            "\u0b9e\u0bbe\u0ba9\u0bb5\u0bbf\u0b95\u0bcd\u0b9e\u0bbe\u0ba9 \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            "\u0b85\u0b95\u0bcd\u0bb7\u0bb0\u0baa\u0bcd\u0bb0\u0bb9\u0bcd\u0bae \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            "\u0bb0\u0bbe\u0b9c\u0bb5\u0bbf\u0ba4\u0bcd\u0baf\u0bbe \u0bb0\u0bbe\u0b9c\u0b95\u0bc1\u0bb9\u0bcd\u0baf \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            "\u0bb5\u0bbf\u0baa\u0bc2\u0ba4\u0bbf \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            "",
            "\u0bb5\u0bbf\u0b9a\u0bcd\u0bb5\u0bb0\u0bc2\u0baa\u0ba4\u0bb0\u0bcd\u0b9a\u0ba9 \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            "\u0baa\u0b95\u0bcd\u0ba4\u0bbf \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            "\u0bb7\u0bc7\u0ba4\u0bcd\u0bb0 \u0bb7\u0bc7\u0ba4\u0bcd\u0bb0\u0b95\u0bcd\u0b9e \u0bb5\u0bbf\u0baa\u0bbe\u0b95 \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            "\u0b95\u0bc1\u0ba3\u0ba4\u0bcd\u0bb0\u0baf \u0bb5\u0bbf\u0baa\u0bbe\u0b95 \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            "\u0baa\u0bc1\u0bb0\u0bc1\u0bb7\u0bcb\u0ba4\u0bcd\u0ba4\u0bae \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            "\u0ba4\u0bc6\u0baf\u0bcd\u0bb5\u0bbe\u0b9a\u0bc1\u0bb0 \u0b9a\u0bae\u0bcd\u0baa\u0ba4\u0bcd \u0bb5\u0bbf\u0baa\u0bbe\u0b95 \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            "\u0b9a\u0bbf\u0bb0\u0ba4\u0bcd\u0ba4\u0bbe\u0ba4\u0bcd\u0bb0\u0baf \u0bb5\u0bbf\u0baa\u0bbe\u0b95 \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            "\u0bae\u0bcb\u0bb7 \u0b9a\u0ba8\u0bcd\u0ba8\u0bbf\u0baf\u0bbe\u0b9a \u0baf\u0bcb\u0b95\u0bae\u0bcd",
            ""
    };

    @Override
    public int getItemViewType(int pos) {
        int viewType;
        // Fixed ad slots: with 20 rows, position 10 follows the first ten chapters and 19 is the
        // last row. These numbers must agree with the filler indices in the arrays and with the
        // offset in ChapterViewHolder.onClick.
        if (pos == 10 || pos == 19) {
            viewType = TYPE_AD;
        } else {
            viewType = TYPE_ITEM;
        }
        return viewType;
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position) {
        bindChapter(holder, position);
    }

    /**
     * Builds the row view for a view type. Ad rows get a freshly created banner AdView that starts
     * loading as soon as it is built; all other rows inflate the chapter card layout.
     */
    public ChapterViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        String adUnitId = context.getString(R.string.ad_banner_test);
        ChapterViewHolder holder;
        View view;
        if (viewType == TYPE_AD) {
            // Create a banner view.
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            // The banner uses the chapters ad unit string resource.
            adView.setAdUnitId(context.getString(R.string.ad_banner_chapters));

            // AdSize gives the banner height in dp, so it is multiplied by the screen density to
            // get pixels; for example, a 50 dp banner at density 2.0 gives 100 px.
            float scale = context.getResources().getDisplayMetrics().density;
            int height = 0;
            // Without an active or connecting network the row keeps height 0, so the ad slot
            // collapses instead of leaving a blank gap in the list.
            if (isNetworkAvailable(context)) {
                height = Math.round(AdSize.BANNER.getHeight() * scale);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            params.setMargins(0, 16, 0, 16);
            adView.setLayoutParams(params);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            view = adView;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapters_card, parent, false);
        }
        // Ad rows also get a ChapterViewHolder. Its card view lookups return null inside an
        // AdView, which is why bindChapter touches those fields only for TYPE_ITEM.
        holder = new ChapterViewHolder(view);
        return holder;
    }

    /**
     * Returns true only when the system reports an active network that is connected or connecting;
     * no active network counts as offline.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }


    /**
     * Fills a card from every array at the same position. Ad rows are skipped entirely, since
     * their holder has no card views and their AdView was already set up in createHolder.
     */
    public void bindChapter(ChapterViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_ITEM) {
            holder.titleView.setText(chapterTitles[position]);
            holder.descriptionView.setText(chapterNames[position]);
            // Looks the image up by name at runtime; getIdentifier returns 0 when no drawable has
            // that name.
            int pic = context.getResources().getIdentifier(imageNames[position], "drawable", context.getPackageName());

            // Glide shows the cover drawable until the chapter image is ready, crops the image to
            // fill the circular view, and turns off the transition animation.
            Glide.with(context).load(pic)
                    .apply(new RequestOptions().placeholder(R.drawable.cover)
                            .centerCrop()
                            .dontAnimate()
                    )
                    .into(holder.photoView);

            holder.slokaCountView.setText(verseCounts[position]);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Twenty rows, 18 chapters plus the two ad slots, because the ad slots occupy real entries
        // in the arrays.
        return chapterTitles.length;
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ChapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView descriptionView;
        TextView slokaCountView;
        CircleImageView photoView;
        /**
         * Context of the row view, used to start SlokaActivity from a click.
         */
        Context context;

        public ChapterViewHolder(View v) {
            super(v);

            titleView = (TextView) v.findViewById(R.id.chapter_title);
            descriptionView = (TextView) v.findViewById(R.id.chapter_description);
            slokaCountView = (TextView) v.findViewById(R.id.chapter_sloka);
            context = v.getContext();
            photoView = (CircleImageView) v.findViewById(R.id.chapter_photo);
            // The holder listens for clicks on its whole row view, and that includes ad rows.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Get the position of the item that was clicked.
            String id = Integer.toString(getAdapterPosition());
            Log.d(TAG, "Adding Listener: " + id);
            int chapterIndex = Integer.parseInt(id);
            // skip the ad row at position 10
            if (chapterIndex > 10 && chapterIndex < 19) {
                // Rows after the first ad sit one ahead of their chapter index: position 11
                // becomes 10, and position 18 becomes 17, the last chapter. Positions 0 to 9 pass
                // through unchanged.
                chapterIndex -= 1;
            }
            Intent intent = new Intent(context, SlokaActivity.class);
            // Zero-based chapter index. SlokaActivity adds 1 to form the chapter number and the
            // file name; for example, row 11 gives index 10, which loads chapter11.json.
            intent.putExtra("ChapterId", chapterIndex);
            // The card's description text is sent along, and SlokaActivity shows it as the action
            // bar subtitle.
            intent.putExtra("ChapterDescription", descriptionView.getText().toString());
            context.startActivity(intent);
        }
    }
}
