/*
 * Binds each Bookmark to a row showing its title, formatted verse text and translation, with read
 * and delete buttons. Clicks on those buttons are forwarded to the listener supplied by
 * BookmarksActivity, together with the bookmark's database id and the row's current position. The
 * adapter reads the list it was given directly, so the caller removes entries from that list and
 * then notifies the adapter.
 */
package com.fenvanor.bhagavatgita.bookmarks;

import android.content.Context;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvanor.bhagavatgita.R;
import com.fenvanor.bhagavatgita.data.Bookmark;

import java.lang.ref.WeakReference;
import java.util.List;

public class BookmarksAdapter extends RecyclerView.Adapter<BookmarksAdapter.BookmarkViewHolder> {
    /**
     * The same list object the activity mutates, kept as passed without a copy.
     */
    private List<Bookmark> bookmarks;
    private final BookmarksActivity.OnBookmarkActionListener listener;
    private Context context;

    public BookmarksAdapter(List<Bookmark> bookmarks, Context context, BookmarksActivity.OnBookmarkActionListener listener) {
        this.bookmarks = bookmarks;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout, initialize the View Holder
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.bookmarks_row, parent, false);

        BookmarkViewHolder viewHolder = new BookmarkViewHolder(view, listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, final int position) {

        Bookmark bookmark = bookmarks.get(position);

        String verse = bookmark.getVerse();

        holder.verseTitle.setText(verse);

        // verseText holds HTML markup, so it is parsed into styled text rather than shown raw.
        holder.verseText.setText(Html.fromHtml(bookmark.getVerseText()));
        holder.translation.setText(bookmark.getTranslation());
    }


    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    /**
     * Inner rather than static so it can use the adapter's context for the icons and its bookmarks
     * list in onClick.
     */
    public class BookmarkViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public  TextView verseTitle;
        public TextView verseText;
        public TextView translation;
        public TextView readButton;
        public TextView deleteButton;

        /**
         * Held weakly here, while the adapter's final field keeps a strong reference for as long
         * as the adapter lives.
         */
        private WeakReference<BookmarksActivity.OnBookmarkActionListener> listenerRef;

        public BookmarkViewHolder(View itemView, BookmarksActivity.OnBookmarkActionListener listener) {
            super(itemView);
            listenerRef = new WeakReference<>(listener);

            verseTitle = (TextView) itemView.findViewById(R.id.verseTitle);
            verseText = (TextView) itemView.findViewById(R.id.verseText);
            translation = (TextView) itemView.findViewById(R.id.translation);
            readButton = (TextView) itemView.findViewById(R.id.read_sloka);
            deleteButton = (TextView) itemView.findViewById(R.id.delete_bookmark);
            // AppCompatResources loads the vector icons in a way that also works on older Android
            // versions, and each icon is placed to the left of its label.
            readButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(context,R.drawable.ic_read_sloka_24dp), null, null, null);
            deleteButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(context,R.drawable.ic_delete_24dp), null, null, null);

            readButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row that is already removed and still animating out has no adapter position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // The position is read after the check, so the list lookup and the callback both use
            // the row's current place, which can differ from the position it was bound at after
            // earlier deletions.
            listenerRef.get().onBookmarkAction(v.getId(),
                    bookmarks.get(getAdapterPosition()).getId(),
                    getAdapterPosition());
        }
    }
}
