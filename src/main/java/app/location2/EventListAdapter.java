/*
 * Backs a RecyclerView list that shows up to three header cards, followed by one row per member
 * location item. Callers set partnerEvent, requests, requestCount and items, then call
 * refreshItems, which gives each row a consecutive key and a view type. onCreateViewHolder
 * inflates a layout for each header type through the matching delegate's inflater, or builds a
 * LocationItemView for member rows. bindItem then fills the holder from the current fields.
 * bindItem recomputes which headers exist to find a member index, so those fields must not change
 * between refreshItems and binding.
 */
package app.location2;

import app.places.ActionHolderC;

import app.zalmevex.map.GroupActionHandler;
import app.zalmevex.map.GroupCallback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.model.PartnerEventModel;
import net.zalmevex.android.model.RequestModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

import app.groups.JoinGroupAction;

import app.core2.ProxyHolder;
import app.actions.ClickAction;
import app.ui.UiUtils;
import app.text.StringUtils;
import ui.recycler.SparseViewTypeAdapter;

public final class EventListAdapter extends SparseViewTypeAdapter {

    /**
     * Only distinct values matter here, because both switches match on them. Row keys come from
     * the order of the mapViewType calls in refreshItems, so the count row gets a higher key than
     * the requests row even though its constant is lower.
     */
    private static final int VIEW_TYPE_PARTNER = 0;
    private static final int VIEW_TYPE_COUNT = 1;
    private static final int VIEW_TYPE_REQUESTS = 2;
    private static final int VIEW_TYPE_ITEM = 3;

    public final Context context;

    /** Inflates the partner card and handles its clicks. */
    public final JoinGroupAction partnerDelegate;

    /** Inflates the request card and handles its clicks. */
    public final ActionHolderC requestDelegate;

    /** Inflates the count card and handles its clicks. */
    public final ActionHolderC countDelegate;

    /** Handles clicks on member items. */
    public final ProxyHolder eventDelegate;

    /**
     * These are the header inputs. A header row is added only when partnerEvent is non-null, when
     * UiUtils.isNullOrEmpty does not report requests as empty, or when requestCount is above zero.
     * A change takes effect at the next refreshItems.
     */
    public PartnerEventModel partnerEvent;
    public List<RequestModel> requests;
    public int requestCount;

    /**
     * Holds the member rows in display order: the n-th element backs the n-th row after the
     * headers. The field is final, so callers refill it in place before calling refreshItems.
     */
    public final ArrayList<MemberLocationItem> items = new ArrayList<>();

    public EventListAdapter(Context context,
                            GroupCallback partnerCallback,
                            GroupCallback requestCallback,
                            GroupCallback countCallback,
                            GroupActionHandler eventHandler) {
        this.context = context;
        partnerDelegate = new JoinGroupAction(context, partnerCallback);
        requestDelegate = new ActionHolderC(context, requestCallback);
        countDelegate = new ActionHolderC(context, countCallback, (byte) 0);
        eventDelegate = new ProxyHolder(eventHandler);
    }

    /**
     * Rebuilds the row map from key 0 in the fixed order partner, requests, count, members.
     * Example: a partner event, no requests, requestCount 4 and three items give key 0 to the
     * partner, key 1 to the count, and keys 2 to 4 to the member rows.
     */
    public void refreshItems() {
        clear();
        int sortKey = 0;
        // Add Partner
        if (partnerEvent != null)
            mapViewType(sortKey++, VIEW_TYPE_PARTNER);
        // Add Request
        if (!UiUtils.isNullOrEmpty(requests))
            mapViewType(sortKey++, VIEW_TYPE_REQUESTS);
        // Add Count
        if (requestCount > 0)
            mapViewType(sortKey++, VIEW_TYPE_COUNT);
        // Add one row per member item
        for (int i = 0; i < items.size(); ++i) {
            mapViewType(sortKey++, VIEW_TYPE_ITEM);
        }
        // Makes RecyclerView rebind every visible row, since the keys of all of them may have
        // shifted.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_PARTNER: {
                // attachToRoot is false because RecyclerView attaches the item view itself, and
                // the parent only supplies layout parameters. The ids are looked up once here and
                // kept in the holder, so binding does not search the view tree.
                View view = ((LayoutInflater) partnerDelegate.inflater).inflate(2131558708, parent, false);
                EventViewHolder eventHolder = new EventViewHolder(view);
                eventHolder.rootView = view.findViewById(2131362722);
                eventHolder.headlineText = (TextView) view.findViewById(2131362725);
                eventHolder.avatar = (RoundFillImageView) view.findViewById(2131362724);
                eventHolder.copyText = (TextView) view.findViewById(2131362723);
                return eventHolder;
            }
            case VIEW_TYPE_COUNT: {
                View view = ((LayoutInflater) countDelegate.inflater).inflate(2131558691, parent, false);
                CountViewHolder countHolder = new CountViewHolder(view);
                countHolder.rootView = view.findViewById(2131362690);
                countHolder.countText = (TextView) view.findViewById(2131362692);
                countHolder.avatar = (RoundFillImageView) view.findViewById(2131362691);
                return countHolder;
            }
            case VIEW_TYPE_REQUESTS: {
                View view = ((LayoutInflater) requestDelegate.inflater).inflate(2131558602, parent, false);
                LocationViewHolder requestHolder = new LocationViewHolder(view);
                requestHolder.root = view.findViewById(2131362498);
                requestHolder.titleView = (TextView) view.findViewById(2131362501);
                requestHolder.avatarView = (RoundFillImageView) view.findViewById(2131362500);
                requestHolder.subtitleView = (TextView) view.findViewById(2131362499);
                return requestHolder;
            }
            case VIEW_TYPE_ITEM:
                // Member rows use a view built in code from the parent's context instead of an
                // inflated layout.
                return new ItemViewHolder(new LocationItemView(parent.getContext()));
            default:
                throw new IllegalArgumentException("No delegate found for viewType " + viewType);
        }
    }

    @Override
    public void bindItem(int viewType, RecyclerView.ViewHolder holder, int item) {
        switch (viewType) {
            case VIEW_TYPE_PARTNER: {
                EventViewHolder eventHolder = (EventViewHolder) holder;
                // Listeners are set again on every bind because holders are reused across rows.
                eventHolder.rootView.setOnClickListener(new ClickDispatcher(partnerDelegate, 1));
                eventHolder.avatar.setFillColorRes(2131099858);
                eventHolder.headlineText.setText(partnerEvent.getHeadline());
                eventHolder.copyText.setText(partnerEvent.getCopy());
                break;
            }
            case VIEW_TYPE_COUNT: {
                CountViewHolder countHolder = (CountViewHolder) holder;
                countHolder.rootView.setOnClickListener(new ClickDispatcher(countDelegate, 0));
                // Picks the plural form: a count of 1 uses the second resource, and 2 or more use
                // the first. The count itself is passed as the format argument.
                int countRes = requestCount > 1 ? 2131886867 : 2131886868;
                String countText = ((Context) countDelegate.hostContext).getString(countRes, requestCount);
                countHolder.countText.setText(countText);
                countHolder.avatar.setFillColorRes(2131099854);
                break;
            }
            case VIEW_TYPE_REQUESTS: {
                // Requests is read again at bind time. When it is empty, nothing in the holder is
                // updated.
                if (!UiUtils.isNullOrEmpty(requests)) {
                    LocationViewHolder requestHolder = (LocationViewHolder) holder;
                    requestHolder.root.setOnClickListener(new ClickAction(requestDelegate, 28));
                    requestHolder.avatarView.setFillColorRes(2131099838);
                    // The set keeps each creator name once, so three requests from two people list
                    // two names. A request whose creator the data store cannot resolve adds
                    // nothing.
                    HashSet<String> creatorNames = new HashSet<>(requests.size());
                    Context requestContext = (Context) requestDelegate.context;
                    DataStore dataStore = FamilonetApplication.fromContext(requestContext).appComponent.getDataStore();
                    for (RequestModel request : requests) {
                        UserModel creator = request.getCreatorModel(dataStore);
                        if (creator != null) {
                            creatorNames.add(creator.getName());
                        }
                    }
                    // The names are joined with a comma and a space, and the result fills the
                    // single format argument of the subtitle string.
                    requestHolder.subtitleView.setText(
                            requestContext.getString(2131887098, StringUtils.join(creatorNames, ", ")));
                    // Uses the plural resource for more than one request and passes the number of
                    // requests, not the number of distinct creators.
                    requestHolder.titleView.setText(
                            requestContext.getString(requests.size() > 1 ? 2131886628 : 2131886629, requests.size()));
                }
                break;
            }
            case VIEW_TYPE_ITEM:
                // Removes one key for each header present, matching the checks in refreshItems.
                // Example: with a partner, requests and a requestCount of 2 all present, member
                // keys start at 3, so key 5 becomes index 2.
                item -= (requestCount > 0 ? 1 : 0);
                item -= (!UiUtils.isNullOrEmpty(requests) ? 1 : 0);
                item -= (partnerEvent != null ? 1 : 0);

                MemberLocationItem memberItem = items.get(item);
                ItemViewHolder memberHolder = (ItemViewHolder) holder;
                memberHolder.itemView.setMember(memberItem);
                View rootView = memberHolder.itemView;
                // setOnClickListener marks a view clickable, so setClickable has to run after it
                // for the rule below to hold.
                rootView.setOnClickListener(new app.listeners.ClickDispatcher(15, eventDelegate, memberItem));
                // Only visible members that are logged in can be clicked.
                rootView.setClickable(memberItem.visible && !memberItem.loggedOut);
                break;
        }
    }
}
