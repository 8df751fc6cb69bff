/*
 * Shows the watch's family members as plain text rows: each row gets the member's name and, when
 * the member has a picture, that picture drawn to the left of the name. addItem appends to the
 * same list that getItemCount and onBindViewHolder read, and sends no change notice of its own.
 */
package net.zalmevex.android;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** The family list on the watch: one row per member with the member's name; a row's tag is its index. */
public class FamilyAdapter extends WearableListView.a {
    private final Context mContext;
    /**
     * The caller's list is kept as given, so the caller's later changes to it show in the rows.
     */
    final List<FamilyMember> mItems;

    public FamilyAdapter(final Context context, final List<FamilyMember> items) {
        this.mContext = context;
        this.mItems = items;
    }

    public void addItem(final FamilyMember member) {
        mItems.add(member);
    }

    @Override
    public WearableListView.h onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new WearableListView.h(new TextView(mContext));
    }

    @Override
    public void onBindViewHolder(final WearableListView.h holder, final int position) {
        final FamilyMember member = mItems.get(position);
        ((TextView) holder.a).setText(member.name);
        // Rows are reused, so the picture is cleared when there is none; otherwise the row would
        // keep an earlier member's picture.
        if (member.image != null) {
            ((TextView) holder.a).setCompoundDrawablesWithIntrinsicBounds(new android.graphics.drawable.BitmapDrawable(mContext.getResources(), member.image), null, null, null);
        } else {
            ((TextView) holder.a).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Set again on every bind, so a reused row always carries its current index in mItems.
        holder.a.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
