/*
 * Creates the view holder for the recommendation row of the group picker list. It keeps the
 * RecommendationsHandler passed in and inflates the row layout without attaching it to parent.
 * RecommendHolder binds that layout's root view into its root field in its constructor.
 */
package net.zalmevex.android.group.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.zalmevex.android.R;

import recommend.RecommendationsHandler;

public final class GroupPickerRecommend {

    @NonNull
    public final RecommendationsHandler recommendations;

    public GroupPickerRecommend(@NonNull RecommendationsHandler recommendations) {
        this.recommendations = recommendations;
    }

    @NonNull
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new RecommendHolder(layoutInflater.inflate(R.layout.group_picker_recommend, parent, false));
    }

    public static class RecommendHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.group_picker_recommend)
        public View root;

        public RecommendHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
