/*
 * Feeds the group details list. onCreateViewHolder inflates a layout for each view type and stores
 * its views in a holder, and bindItem fills in and wires that holder for an adapter position.
 * Member rows read from members and the group grid reads from gridItems; both lists are public and
 * start empty. Clicks go through ClickDispatcher, wrapped around delegates built in the
 * constructor from the actions passed in, or through MemberClickListener for member rows.
 */
package app.groupdetail.members;

import app.dispatch2.AppUtilities;
import app.dispatch2.MarkerFactory;
import app.dispatch2.PlaceholderDelegate;
import app.listeners.ClickDispatcher;
import app.adapter2.CallbackAdapter;
import app.places2.EmptyViewHolder;
import app.core2.ProxyHolder;
import app.wrapper.TaggedWrapper;
import app.bridge.ActionHolderB;
import app.grid.ImageGridFactory;
import app.rows.TextViewHolder;
import app.rows.TextAndButtonViewHolder;
import app.rows.SingleButtonViewHolder;
import app.strings.HashUtils;
import app.session.InitialsAvatarSource;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ui.recycler.SparseViewTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView;

public final class MemberListAdapter extends SparseViewTypeAdapter {
    public final FamilonetApplication application;

    public final AppUtilities loadingDelegate;
    public final MarkerFactory headerDelegate;
    public final PlaceholderDelegate spinnerDelegate;
    /**
     * Shared by every member row for the image loader, billing state and session.
     */
    public final MemberAdapterDependencies memberDelegate;
    public final PlaceholderDelegate emptyDelegate;
    public final PlaceholderDelegate footerDelegate;
    public final com.google.android.material.datepicker.h_2 inviteDelegate;
    public final ActionHolderB addMemberDelegate;
    public final PlaceholderDelegate progressDelegate;
    public final ProxyHolder inviteButtonDelegate;
    public final ImageGridFactory groupGridDelegate;
    public final TaggedWrapper leaveDelegate;
    /**
     * Holds UserModel entries; the row at adapter position p shows members.get(p - 3).
     */
    public List members = new ArrayList(0);
    /**
     * Passed as is to each grid adapter created when the grid row binds.
     */
    public ArrayList gridItems = new ArrayList(0);

    /**
     * Parameters are wired by position, not by name: removeMember feeds inviteDelegate,
     * inviteMembers feeds addMemberDelegate, addMemberAction feeds inviteButtonDelegate,
     * inviteAction feeds leaveDelegate, and addMember feeds the grid factory.
     */
    public MemberListAdapter(FamilonetApplication application, InitialsAvatarSource session, GroupDetailsAction2 addMemberAction, callbacks2.Action inviteAction, CallbackAdapter addMember, GroupDetailsAction2 inviteMembers, GroupDetailsAction2 removeMember) {
        this.application = application;
        loadingDelegate = new AppUtilities();
        spinnerDelegate = new PlaceholderDelegate();
        headerDelegate = new MarkerFactory();
        memberDelegate = new MemberAdapterDependencies(application, session);
        emptyDelegate = new PlaceholderDelegate();
        footerDelegate = new PlaceholderDelegate();
        inviteDelegate = new com.google.android.material.datepicker.h_2(removeMember, 2);
        this.addMemberDelegate = new ActionHolderB(inviteMembers, 25);
        progressDelegate = new PlaceholderDelegate();
        inviteButtonDelegate = new ProxyHolder(addMemberAction);
        groupGridDelegate = new ImageGridFactory(21, application, addMember);
        leaveDelegate = new TaggedWrapper(inviteAction, 26);
    }

    @Override
    public final void bindItem(int viewType, RecyclerView.ViewHolder holder, int position) {
        // Types 0, 1, 4, 6 and 11 have holders but nothing to bind, so they fall to the default
        // case.
        switch (viewType) {
            case 2:
                // Rows of type 2 only show a fixed resource string.
                String text = application.getString(2131886771);
                ((TextViewHolder) holder).text.setText(text);
                break;
            case 3: {
                // member rows start at adapter position 3
                UserModel user = (UserModel) members.get(position - 3);
                MemberViewHolder memberHolder = (MemberViewHolder) holder;
                memberHolder.nameText.setText(user.getName());
                boolean premium = user.isPremium();
                ImageView premiumBadge = memberHolder.premiumBadge;
                // The badge shows for premium members only, whatever the viewer's own billing
                // state is.
                premiumBadge.setVisibility(premium ? View.VISIBLE : View.GONE);
                DataStore store = FamilonetApplication.fromContext(memberDelegate.application).appComponent.dataStore();
                // Fetched on each bind, so hiding the action button follows whoever is the current
                // user at that moment.
                UserModel currentUser = store.getCurrentUser();
                // Both branches reset the badge because a recycled holder keeps the listener or
                // clickability left by the member bound before. The badge is tappable only while
                // the billing manager reports no active premium.
                if (!memberDelegate.locationRepository.isPremiumActive()) {
                    premiumBadge.setOnClickListener(new ClickDispatcher(memberDelegate, 14));
                } else {
                    premiumBadge.setClickable(false);
                    premiumBadge.setFocusable(false);
                }
                // The status icon comes from the member's tracking mode in the active group, so it
                // depends on which group is active.
                int smallImage = UserModel.TrackingMode.fromString(user.getTrackingMode(store.getActiveGroupId()))
                        .getSmallImage();
                ZalmevexAvatarView avatarView = memberHolder.avatarView;
                avatarView.setIcon(smallImage);
                // The avatar image loads through the shared image loader into the avatar view's
                // inner ImageView; the tracking icon is set just before.
                memberDelegate.dataRepository.load(user).into(avatarView.getAvatarImageView());
                // A missing current user counts as someone else, so the action button stays
                // visible.
                boolean isCurrentUser = currentUser != null && user.getId().equals(currentUser.getId());
                // New listeners are made on every bind so each click carries the member now shown,
                // not one bound earlier to this recycled holder.
                MemberClickListener actionListener = new MemberClickListener(memberDelegate, user, 0);
                ImageView actionButton = memberHolder.actionButton;
                actionButton.setOnClickListener(actionListener);
                actionButton.setVisibility(isCurrentUser ? View.GONE : View.VISIBLE);
                MemberClickListener rowListener = new MemberClickListener(memberDelegate, user, 1);
                memberHolder.rowView.setOnClickListener(rowListener);
                break;
            }
            case 5: {
                String caption = application.getString(2131886765);
                SingleButtonViewHolder buttonHolder = (SingleButtonViewHolder) holder;
                buttonHolder.button.setText(caption);
                // Type 5 binds a captioned button whose click runs inviteDelegate through
                // ClickDispatcher with code 23.
                buttonHolder.button.setOnClickListener(new ClickDispatcher(inviteDelegate, 23));
                break;
            }
            case 10:
                ((PlainViewHolder) holder).container.setOnClickListener(new ClickDispatcher(addMemberDelegate, 15));
                break;
            case 12: {
                String text1 = application.getString(2131887131);
                String buttonText = application.getString(2131887115);
                // Type 12 pairs a prompt text with a button routed to inviteButtonDelegate.
                TextAndButtonViewHolder promptHolder = (TextAndButtonViewHolder) holder;
                promptHolder.text.setText(text1);
                Button button = promptHolder.button;
                button.setText(buttonText);
                button.setOnClickListener(new ClickDispatcher(inviteButtonDelegate, 22));
                break;
            }
            case 13: {
                GridView gridView = ((GridViewHolder) holder).gridView;
                // These casts need groupGridDelegate's first and second to be an application and a
                // CallbackAdapter, or binding throws ClassCastException.
                CallbackAdapter callback = (CallbackAdapter) groupGridDelegate.second;
                FamilonetApplication gridApplication = (FamilonetApplication) groupGridDelegate.first;
                // A new ImageGridAdapter is set on every bind, so the grid is built from gridItems
                // as it stands at that moment.
                gridView.setAdapter(new ImageGridAdapter(gridApplication, gridItems, callback));
                break;
            }
            case 14: {
                // The leave button's click goes through leaveDelegate, which wraps inviteAction.
                ButtonViewHolder leaveHolder = (ButtonViewHolder) holder;
                // This setText overload takes a string resource id, unlike the other rows, which
                // fetch their text from the application first.
                leaveHolder.button.setText(2131886256);
                leaveHolder.button.setOnClickListener(new ClickDispatcher(leaveDelegate, 13));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case inflates with attachToRoot false because RecyclerView attaches the row itself.
        // Each case also looks up its views once, so bindItem can use the holder's fields
        // directly.
        switch (viewType) {
            case 0: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // Types 0 and 4 both use EmptyViewHolder but inflate different layouts.
                return new EmptyViewHolder(inflater.inflate(2131558573, parent, false));
            }
            case 1:
                // Types 1, 6 and 11 share the same placeholder holder.
                return PlaceholderDelegate.createViewHolder(parent);
            case 2: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(2131558598, parent, false);
                TextViewHolder textHolder = new TextViewHolder(view);
                textHolder.text = (TextView) view.findViewById(2131362397);
                return textHolder;
            }
            case 3: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(2131558569, parent, false);
                MemberViewHolder memberHolder = new MemberViewHolder(view);
                memberHolder.rowView = view.findViewById(2131362354);
                memberHolder.nameText = (TextView) view.findViewById(2131362358);
                memberHolder.premiumBadge = (ImageView) view.findViewById(2131362356);
                memberHolder.avatarView = (ZalmevexAvatarView) view.findViewById(2131362355);
                memberHolder.actionButton = (ImageView) view.findViewById(2131362357);
                return memberHolder;
            }
            case 4: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                return new EmptyViewHolder(inflater.inflate(2131558570, parent, false));
            }
            case 5: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(2131558600, parent, false);
                SingleButtonViewHolder buttonHolder = new SingleButtonViewHolder(view);
                buttonHolder.button = (Button) view.findViewById(2131362475);
                return buttonHolder;
            }
            case 6:
                return PlaceholderDelegate.createViewHolder(parent);
            case 10: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(2131558571, parent, false);
                PlainViewHolder plainHolder = new PlainViewHolder(view);
                plainHolder.container = view.findViewById(2131362359);
                return plainHolder;
            }
            case 11:
                return PlaceholderDelegate.createViewHolder(parent);
            case 12: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(2131558599, parent, false);
                TextAndButtonViewHolder promptHolder = new TextAndButtonViewHolder(view);
                promptHolder.text = (TextView) view.findViewById(2131362396);
                promptHolder.button = (Button) view.findViewById(2131362395);
                return promptHolder;
            }
            case 13: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(2131558567, parent, false);
                GridViewHolder gridHolder = new GridViewHolder(view);
                gridHolder.gridView = (GridView) view.findViewById(2131362352);
                return gridHolder;
            }
            case 14: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(2131558568, parent, false);
                ButtonViewHolder buttonHolder = new ButtonViewHolder(view);
                buttonHolder.button = (Button) view.findViewById(2131362353);
                return buttonHolder;
            }
        }

        // Reached for any type that has no case, such as 7, 8, 9 or 15, so a new view type needs a
        // case here as well as in bindItem.
        throw new IllegalArgumentException(HashUtils.format(viewType, "No delegate found for viewType "));
    }
}
