/*
 * Shows the conversations the user has with radar friends and refreshes them every time the screen
 * returns. Each resume fetches the profile first, and only its callback requests the chat list, so
 * the chat list is never fetched on its own. The chat callback rebuilds two lists in step, the
 * list rows and the matching chat objects, so a row's position is also its chat's index. A row tap
 * uses that index to open the chat screen for the chat.
 */
package com.galbeto.mirchi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.adapter.FriendMessageListAdapter;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.MessagedMatches;
import com.galbeto.mirchi.model.apimodel.AllChat;
import com.galbeto.mirchi.model.apimodel.ChatLikeComment;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.api.MatchListApi;
import com.galbeto.mirchi.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Conversation list screen: the radar friends' chats, loaded on each return, and tapping a row
 * opens ChatActivity for that conversation.
 */
public class FriendsMessageActivity extends BaseActivity implements MatchListApi.MatchListApiCallbackListener {
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.btnMessage)
    ImageView btnMessage;
    @BindView(R.id.friendsListView)
    ListView friendsListView;
    private FriendMessageListAdapter friendMessageListAdapter;
    /**
     * Rows shown by the adapter, index-aligned with radarChats; both are refilled together in
     * setAllChat.
     */
    private ArrayList<MessagedMatches> messagedMatchesArrayList=new ArrayList<>();
    /**
     * Chat behind each row at the same position; the click handler looks a chat up here by row
     * index.
     */
    private ArrayList<AllChat> radarChats = new ArrayList<>();
    private ArrayList<User_Data> radarUsers = new ArrayList<>();
    /**
     * Created when the activity is constructed, with this activity as the callback listener for
     * every API result.
     */
    private MatchListApi matchListApi = new MatchListApi(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friendsmessageactivity);
        ButterKnife.bind(this);
        chatFriendAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the chat list is requested later from setMatchData, so the profile
        // call always comes first.
        matchListApi.getProfile(this);
    }

    @Override
    public void setMatchData(User_Data userData) {
        // A null profile or a null radar list becomes an empty list, so setAllChat then builds no
        // rows.
        radarUsers = userData != null && userData.getRadarUsers() != null ? userData.getRadarUsers() : new ArrayList<>();
        matchListApi.getAllChat(this, new ArrayList<>(), 1);
    }

    /**
     * One row per radar chat whose other participant is still a radar user; read when the last
     * message holds no unread mark for this user.
     */
    @Override
    public void setAllChat(ArrayList<AllChat> allChatArrayList) {
        // Both lists are cleared together to keep their indices aligned; without this, each resume
        // would append the same rows again.
        messagedMatchesArrayList.clear();
        radarChats.clear();
        String me = PreferenceConnector.readString(this, "USER_ID", "");
        for (AllChat chat : allChatArrayList) {
            for (User_Data user : radarUsers) {
                // Matched chats are skipped; a chat whose participants include two radar users
                // produces two rows, each pointing at that chat.
                if (!chat.isMatched() && Arrays.asList(chat.getParticipants()).contains(user.get_id())) {
                    MessagedMatches row = new MessagedMatches();
                    row.setName(user.getFirstName());
                    ArrayList<String> images = Constant.getProfileImages(user.getAvatarUrls());
                    // Uses the first profile image, or null when the user has none.
                    row.setProfile(images.size() > 0 ? images.get(0) : null);
                    row.setMessage(chat.getLastMessage() != null ? chat.getLastMessage().getBody() : "");
                    // Example: an unread list of ["u1"] with me = "u1" gives read = false; a
                    // missing last message or a null unread list counts as read.
                    row.setRead(chat.getLastMessage() == null || chat.getLastMessage().getUnread() == null || !Arrays.asList(chat.getLastMessage().getUnread()).contains(me));
                    // Stores the matched user on the chat, because the click handler passes it on
                    // to ChatActivity.
                    chat.setUserData(user);
                    radarChats.add(chat);
                    messagedMatchesArrayList.add(row);
                }
            }
        }
        friendMessageListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSecondLookData(ArrayList<User_Data> dataArrayList) {
    }

    @Override
    public void setLikeComment(ArrayList<ChatLikeComment> allChatArrayList) {
    }

    @OnClick({R.id.btnBack, R.id.btnMessage})
    public void onViewClicked(View view) {
        // btnMessage is bound to this handler too, but only the back button is acted on.
        if(view.getId()==R.id.btnBack){
            onBackPressed();
        }
    }

    public void chatFriendAdapter(){
        friendMessageListAdapter=new FriendMessageListAdapter(this);
        friendsListView.setAdapter(friendMessageListAdapter);
        friendMessageListAdapter.addData(messagedMatchesArrayList);
        // A row click opens that radar chat as MatchFragment opens one, marking it read when unread.
        friendMessageListAdapter.setItemClickCallback(new OnClickCallback<MessagedMatches, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(MessagedMatches matches, Integer integer, String s, Activity activity) {
                // The row position indexes radarChats directly, which relies on the two lists
                // staying aligned.
                AllChat chat = radarChats.get(integer);
                Intent intent=new Intent(FriendsMessageActivity.this, ChatActivity.class);
                intent.putExtra(Constant.ArrayData, chat.getUserData());
                intent.putExtra(Constant.chat_id, chat.get_id());
                intent.putExtra(Constant.IS_RADAR_USER, true);
                intent.putExtra(Constant.IS_GET_MESSAGE, true);
                if (!matches.isRead()) {
                    // A row is unread only when the chat had a last message, so getLastMessage is
                    // non-null here.
                    intent.putExtra(Constant.message_id, chat.getLastMessage().get_id());
                    intent.putExtra(Constant.markAsRead, true);
                }
                startActivity(intent);
            }
        });
    }
}
