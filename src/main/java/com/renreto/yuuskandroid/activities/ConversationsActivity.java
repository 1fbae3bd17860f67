/*
 * Lists the user's conversations of one category in a RecyclerView built entirely in code. The
 * base activity holds five conversation lists of Firestore documents and receives updates through
 * the ConversationsDelegate interface. While resumed, this activity registers itself as that
 * delegate, and every update rebuilds the visible list from the selected category. Tapping a row
 * runs the base activity's access check, which either opens the chat or runs the Membership
 * navigation action.
 */
package com.renreto.yuuskandroid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.renreto.yuuskandroid.customControls.WrapContentLinearLayoutManager;
import com.renreto.yuuskandroid.models.ConversationTypeModel;
import com.renreto.yuuskandroid.models.ConversationsListModel;
import com.renreto.yuuskandroid.models.firebase.FirConversationModel;
import com.renreto.yuuskandroid.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ConversationsActivity extends BaseActivity implements BaseActivity.ConversationsDelegate {
    /**
     * Chooses which list showConversations reads; its toInt() value indexes the array built there,
     * so that array's order has to match the enum's numbering.
     */
    public ConversationTypeModel type = ConversationTypeModel.received;
    /**
     * Backing data for the adapter, cleared and refilled by showConversations from the selected
     * category's documents.
     */
    public List<FirConversationModel> conversations = new ArrayList<>();
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each row is a padded RelativeLayout holding a horizontal line with a 48dp photo
        // container, the name text and a 15dp-high photo strip. onBindViewHolder finds these views
        // by child index, so their order here must stay in step with it.
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LinearLayout line = new LinearLayout(mContext);
                line.addView(new RelativeLayout(mContext), Utils.dpToPx(48), Utils.dpToPx(48));
                line.addView(new TextView(mContext));
                line.addView(new RecyclerView(mContext), 0, Utils.dpToPx(15));
                RelativeLayout row = new RelativeLayout(mContext);
                // This padding is in raw pixels, unlike the dp sizes used above.
                row.setPadding(16, 16, 16, 16);
                row.addView(line);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Made final so the click listener opens the chat for the conversation bound here,
                // not for whatever position the holder is bound to later.
                final FirConversationModel conversation = conversations.get(position);
                // Child 0 of the row is the line; its children 0, 1 and 2 are the photo container,
                // the name and the photo strip.
                LinearLayout line = (LinearLayout) ((RelativeLayout) holder.itemView).getChildAt(0);
                layoutBackBind((RelativeLayout) holder.itemView, conversation);
                bindImage((RelativeLayout) line.getChildAt(0), conversation.targetUserModel.photo);
                ((TextView) line.getChildAt(1)).setText(conversation.targetUserModel.name);
                bindRecycler((RecyclerView) line.getChildAt(2), conversation);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openChat(conversation.targetUserModel.userId);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return conversations.size();
            }
        };
        // The list view is the whole content view; the wrap-content layout manager comes from
        // customControls.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new WrapContentLinearLayoutManager(this));
        list.setAdapter(adapter);
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and clearing in onPause means only the foreground instance receives
        // updates; the immediate refresh picks up changes that arrived while it was paused.
        conversationsDelegate = this;
        showConversations();
    }

    @Override
    protected void onPause() {
        // Clears the delegate only if it still points at this instance, so a registration made by
        // another screen is left in place.
        if (conversationsDelegate == this) {
            conversationsDelegate = null;
        }
        super.onPause();
    }

    /**
     * Passes the access check two runnables: one starts ChatActivity with the id as the "userId"
     * extra, the other runs the Membership navigation action.
     */
    public void openChat(final int userId) {
        isAllowedToEnter(userId, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        }, new Runnable() {
            @Override
            public void run() {
                performNavigationAction("Membership");
            }
        });
    }

    public void showConversations() {
        // Array order is received, sent, favorites, trash, ignored; type.toInt() must fall in 0 to
        // 4 or the lookup throws.
        ConversationsListModel[] lists = {conversationsReceived, conversationsSent, conversationsFavorites, conversationsTrash, conversationsIgnored};
        conversations.clear();
        for (DocumentSnapshot document : lists[type.toInt()].conversations) {
            FirConversationModel conversation = document.toObject(FirConversationModel.class);
            // Keeps the Firestore document id in idKey next to the mapped fields.
            conversation.idKey = document.getId();
            conversations.add(conversation);
        }
        // A full refresh fits here because the list has just been rebuilt from scratch.
        adapter.notifyDataSetChanged();
    }

    /**
     * All five callbacks ignore the snapshot passed in and re-read the selected category, so an
     * update to a category that is not on screen still rebuilds the shown list.
     */
    @Override
    public void conversationsReceivedUpdated(QuerySnapshot snapshot) {
        showConversations();
    }

    @Override
    public void conversationsSentUpdated(QuerySnapshot snapshot) {
        showConversations();
    }

    @Override
    public void conversationsFavoritesUpdated(QuerySnapshot snapshot) {
        showConversations();
    }

    @Override
    public void conversationsTrashUpdated(QuerySnapshot snapshot) {
        showConversations();
    }

    @Override
    public void conversationsIgnoredUpdated(QuerySnapshot snapshot) {
        showConversations();
    }
}
