/*
 * Shows the signed-in user's chats with radar and matched users, newest first, and keeps that list
 * in step with a local cache and with broadcasts from other screens. On view creation it builds
 * radarMatchMixUser from the stored profile, shows any cached MATCHLIST_DATA, and asks
 * MatchListApi for like/comment data. The setLikeComment callback then requests the chat list and
 * second-look users, and setAllChat pairs each chat with its user, sorts the result and writes it
 * back to the cache. Later changes, such as a pushed or sent message, go through the same steps:
 * sort by updatedAt, reverse, persist, then hand the list to the adapter. Receivers are registered
 * in onCreateView and released in onDestroyView.
 */
package com.galbeto.mirchi.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.mirchi.MyApplication;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.activity.ChatActivity;
import com.galbeto.mirchi.activity.SecondLookActivity;
import com.galbeto.mirchi.adapter.MatchListAdapter;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.apimodel.AllChat;
import com.galbeto.mirchi.model.apimodel.ChatLikeComment;
import com.galbeto.mirchi.model.apimodel.LastMessage;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.api.MatchListApi;
import com.galbeto.mirchi.utils.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overridden setMatchData, setAllChat, setLikeComment and setSecondLookData are where
 * MatchListApi results arrive, because the api is built with this fragment as its listener.
 */
public class MatchFragment extends Fragment implements MatchListApi.MatchListApiCallbackListener {
    private static final String TAG = "MatchFragment";
    @BindView(R.id.matchListView)
    ListView matchListView;
    @BindView(R.id.btnSecondLook)
    ImageView btnSecondLook;
    @BindView(R.id.secondLookCount)
    TextView secondLookCount;
    @BindView(R.id.noMatchview)
    TextView noMatchview;

    private Activity activity;
    private MatchListAdapter matchListAdapter;
    private Context context;

    private User_Data userData;

    /**
     * Holds radar users followed by matched users from the latest profile. setAllChat reads it to
     * attach a user to each chat, and radar entries carry setRadarUser(true) so their chat can be
     * flagged.
     */
    private ArrayList<User_Data> radarMatchMixUser = new ArrayList<>();
    /**
     * Holds like/comment records read from LIKE_COMMENT_OFFLINE_DATA by getCommentData. setAllChat
     * copies their matching value onto users with the same id.
     */
    private ArrayList<ChatLikeComment> chatLikeCommentArrayList = new ArrayList<>();

    /**
     * Created in onCreateView before any receiver is registered, so every callback and receiver
     * below can use it.
     */
    private MatchListApi matchListApi;

    public static Fragment newInstance(String param1) {
        return new MatchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.matchfragment, container, false);
        ButterKnife.bind(this, view);
        matchListApi = new MatchListApi(this);

        activity = getActivity();

        // Radar users go in first. In setAllChat, a user present in both lists is therefore
        // claimed as a radar user before the matched copy is reached.
        userData = Constant.getProfile(getActivity());
        radarMatchMixUser = new ArrayList<>();
        if (userData != null && (userData.getRadarUsers() != null || userData.getMatchedUsers() != null)) {
            // The null check sits in the loop condition, so a missing list skips only its own loop
            // while the other list is still copied.
            for (int i = 0; userData.getRadarUsers() != null && i < userData.getRadarUsers().size(); i++) {
                userData.getRadarUsers().get(i).setRadarUser(true);
                radarMatchMixUser.add(userData.getRadarUsers().get(i));
            }
            for (int i = 0; userData.getMatchedUsers() != null && i < userData.getMatchedUsers().size(); i++) {
                radarMatchMixUser.add(userData.getMatchedUsers().get(i));
            }
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ChatLikeComment> arrayList = new ArrayList<>();
                // Starts the load chain. The setLikeComment callback reads comment data and then
                // requests the chat list.
                matchListApi.getLikecomment(getActivity(), arrayList, 1);
            }
        });

        // The adapter must exist before the cached list below is handed to it.
        chatMatchAdapter();
        String data = PreferenceConnector.readString(getActivity(), "MATCHLIST_DATA", "");

        // Shows the last persisted list at once, before the network reply replaces it. An empty or
        // absent cache leaves the list empty.
        if (data != null && !data.equals("")) {

            PreferenceConnector.readString(getActivity(), "MATCHLIST_DATA", data);
            Type listType = new TypeToken<ArrayList<AllChat>>() {
            }.getType();
            ArrayList<AllChat> arrayList = new Gson().fromJson(data, listType);

            if (arrayList != null && arrayList.size() > 0) {
                matchListAdapter.addData(arrayList);
            }
        }
        // Both second-look actions go to removeUser, so either one requests fresh second-look data
        // and lowers the badge by one.
        getActivity().registerReceiver(removeUser, new IntentFilter(Constant.REMOVE_SECONDLOOK_USER), Context.RECEIVER_NOT_EXPORTED);
        getActivity().registerReceiver(removeUser, new IntentFilter(Constant.REFRESH_SECONDLOOK_USER), Context.RECEIVER_NOT_EXPORTED);
        getActivity().registerReceiver(refreshUser, new IntentFilter(Constant.REFRESH_USER), Context.RECEIVER_NOT_EXPORTED);
        getActivity().registerReceiver(updateLastMessage, new IntentFilter(Constant.UPDATE_LAST_MESSAGE), Context.RECEIVER_NOT_EXPORTED);
        getActivity().registerReceiver(updateLastMsg, new IntentFilter(Constant.UPDATE_LAST_MSG), Context.RECEIVER_NOT_EXPORTED);
        getActivity().registerReceiver(unmatchUser, new IntentFilter(Constant.UNMATCH_USER), Context.RECEIVER_NOT_EXPORTED);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the receivers registered in onCreateView so they stop touching this fragment's
        // views once the view is gone.
        getActivity().unregisterReceiver(removeUser);
        getActivity().unregisterReceiver(refreshUser);
        getActivity().unregisterReceiver(updateLastMessage);
        getActivity().unregisterReceiver(updateLastMsg);
        getActivity().unregisterReceiver(unmatchUser);
    }

    /**
     * Shows any cached chats, then requests the full chat list (page 1) in either branch, and also
     * the second-look users. The cache only adds an early display.
     */
    private void getMatchList() {
        String data = PreferenceConnector.readString(getActivity(), "MATCHLIST_DATA", "");
        if (data != null && !data.equals("")) {
            PreferenceConnector.readString(getActivity(), "MATCHLIST_DATA", data);
            Type listType = new TypeToken<ArrayList<AllChat>>() {
            }.getType();
            ArrayList<AllChat> arrayList = new Gson().fromJson(data, listType);
            if (arrayList != null && arrayList.size() > 0) {
                matchListAdapter.addData(arrayList);
            }

            matchListApi.getAllChat(getActivity(), new ArrayList<>(), 1);

        } else {
            matchListApi.getAllChat(getActivity(), new ArrayList<>(), 1);

        }
        matchListApi.getSecondLookData(getActivity());

    }

    /**
     * An empty cache keeps the previous list. A cache that parses to null or to no items leaves an
     * empty list, so the loop in setAllChat never meets null.
     */
    private void getCommentData() {
        String commentData = PreferenceConnector.readString(getActivity(), "LIKE_COMMENT_OFFLINE_DATA", "");
        if (commentData != null && !commentData.equals("")) {

            Type listListType = new TypeToken<ArrayList<ChatLikeComment>>() {
            }.getType();
            chatLikeCommentArrayList = new Gson().fromJson(commentData, listListType);
            if (chatLikeCommentArrayList == null || chatLikeCommentArrayList.size() == 0) {
                this.chatLikeCommentArrayList = new ArrayList<>();
            }
        }
    }

    public void chatMatchAdapter() {
        // Recreating the adapter drops any rows it held. Here it runs once per view, before the
        // cached data is added.
        matchListAdapter = new MatchListAdapter(this);
        matchListView.setAdapter(matchListAdapter);

        // Opens the chat for a tapped row, passing the other user, the ids and whether the chat is
        // radar-based.
        matchListAdapter.setItemClickCallback(new OnClickCallback<AllChat, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(AllChat allChat, Integer position, String type, Activity activity) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra(Constant.ArrayData, allChat.getUserData());
                intent.putExtra(Constant.matched_user_id, allChat.getUserData().get_id());
                intent.putExtra(Constant.chat_id, allChat.get_id());
                intent.putExtra(Constant.outher_username, allChat.getUserData().getFirstName());
                intent.putExtra(Constant.IS_RADAR_USER, allChat.isRadaruser());

                intent.putExtra(Constant.IS_GET_MESSAGE, true);
                if (allChat.getLastMessage() != null) {
                    intent.putExtra(Constant.message_id, allChat.getLastMessage().get_id());

                    // markAsRead is false when the last message was written by the current user
                    // (USER_ID) or when its body is a single space; otherwise it is true. When
                    // there is no last message, the extra is not set at all.
                    if (allChat.getLastMessage().getAuthor() != null && allChat.getLastMessage().getAuthor().equalsIgnoreCase(PreferenceConnector.readString(getActivity(), "USER_ID", ""))) {
                        intent.putExtra(Constant.markAsRead, false);
                    } else if (" ".equals(allChat.getLastMessage().getBody())) {
                        intent.putExtra(Constant.markAsRead, false);
                    } else {
                        intent.putExtra(Constant.markAsRead, true);
                    }

                }

                startActivity(intent);
                // After the chat is started, a row whose last message still lists unread entries
                // is marked seen locally, so its badge clears without a reload.
                if (allChat.getLastMessage() != null) {
                    if (allChat.getLastMessage().getUnread() != null && allChat.getLastMessage().getUnread().length > 0) {
                        matchListAdapter.setSeenMesage(position);

                    }
                }
            }
        });

    }

    @OnClick(R.id.btnSecondLook)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), SecondLookActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setMatchData(User_Data userData) {
        // Rebuilds the mix the same way onCreateView does, from the profile passed in, then
        // requests chats so setAllChat can pair them with the new users.
        radarMatchMixUser = new ArrayList<>();
        if (userData != null && (userData.getRadarUsers() != null || userData.getMatchedUsers() != null)) {
            for (int i = 0; userData.getRadarUsers() != null && i < userData.getRadarUsers().size(); i++) {
                userData.getRadarUsers().get(i).setRadarUser(true);
                radarMatchMixUser.add(userData.getRadarUsers().get(i));
            }
            for (int i = 0; userData.getMatchedUsers() != null && i < userData.getMatchedUsers().size(); i++) {
                radarMatchMixUser.add(userData.getMatchedUsers().get(i));
            }
        }
        matchListApi.getAllChat(getActivity(), new ArrayList<>(), 1);

    }

    @Override
    public void setAllChat(ArrayList<AllChat> arrayList) {

        // sortedMatchUser collects at most one chat per user, and mixIdList records the user ids
        // already placed.
        ArrayList<AllChat> sortedMatchUser = new ArrayList<>();
        ArrayList<String> mixIdList = new ArrayList<>();

        // Comment data is loaded first because its matching values are copied onto users at the
        // end of this method.
        getCommentData();

        for (int i = 0; i < radarMatchMixUser.size(); i++) {
            for (int j = 0; j < arrayList.size(); j++) {
                String[] participants = arrayList.get(j).getParticipants();
                // Chats with fewer than two participants are skipped. A chat matches a user when
                // the user's id equals either of the first two participants.
                if (participants.length > 1) {
                    if (radarMatchMixUser.get(i).get_id().equals(participants[0]) || radarMatchMixUser.get(i).get_id().equals(participants[1])) {
                        // The chat's createdAt is set to its last message's updatedAt on every
                        // match, even when the user was already placed.
                        if (arrayList.get(j).getLastMessage() != null)
                            arrayList.get(j).setCreatedAt(arrayList.get(j).getLastMessage().getUpdatedAt());
                        // Only the first matching chat for a user is kept. Example: user U is in
                        // both the radar and matched lists. The radar copy comes first, so U's
                        // chat is added with radaruser true, and this check skips the later
                        // matched copy.
                        if (!mixIdList.contains(radarMatchMixUser.get(i).get_id())) {
                            if (radarMatchMixUser.get(i).isRadarUser()) {
                                arrayList.get(j).setRadaruser(true);
                                sortedMatchUser.add(arrayList.get(j));
                                sortedMatchUser.get(sortedMatchUser.size() - 1).setUserData(radarMatchMixUser.get(i));
                                mixIdList.add(radarMatchMixUser.get(i).get_id());
                            } else {
                                arrayList.get(j).setRadaruser(false);
                                sortedMatchUser.add(arrayList.get(j));
                                sortedMatchUser.get(sortedMatchUser.size() - 1).setUserData(radarMatchMixUser.get(i));
                                mixIdList.add(radarMatchMixUser.get(i).get_id());
                            }
                        }
                    }
                }
            }
        }

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Sorts ascending by updatedAt parsed as UTC, then reverses so the newest chat comes
        // first. For updatedAt values A earlier than B, the sort gives [A, B] and the reverse
        // gives [B, A]. A value that fails to parse throws IllegalArgumentException out of the
        // sort.
        sortedMatchUser.sort((o1, o2) -> {
            try {
                return format.parse(o1.getUpdatedAt()).compareTo(format.parse(o2.getUpdatedAt()));
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        });

        Collections.reverse(sortedMatchUser);

        // Copies each comment record's matching value onto the user with the same id. When several
        // records share one id, the last one wins.
        for (int i = 0; i < sortedMatchUser.size(); i++) {
            for (int j = 0; j < chatLikeCommentArrayList.size(); j++) {
                if (sortedMatchUser.get(i).getUserData().get_id().equals(chatLikeCommentArrayList.get(j).get_id()))
                    sortedMatchUser.get(i).getUserData().setMatching(chatLikeCommentArrayList.get(j).getMatching());
            }
        }


        matchListAdapter.addData(sortedMatchUser);
        String data = new Gson().toJson(sortedMatchUser);
        // Persists the sorted list so the next onCreateView or getMatchList can show it before the
        // network answers.
        PreferenceConnector.writeString(MyApplication.getInstance().getApplicationContext(), "MATCHLIST_DATA", data);

        Constant.dismissProgress();
    }

    /**
     * Applies a message to the existing chat at adapter position pos, which must be in range and
     * already hold a last message. The body is replaced, all timestamps become the current time
     * and unread is emptied. The list is then re-sorted newest first, persisted and handed to the
     * adapter.
     */
    public void updateOldMessage(String msg, String chatId, int pos) {
        Date d = Calendar.getInstance().getTime();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The formatter uses the UTC zone, so the pattern's XXX offset prints as Z and the value
        // parses back with the same format in the sort below.
        String currentTimeStamp = format.format(d);

        // Copying the list copies only references, so the setters below act on the AllChat objects
        // themselves.
        ArrayList<AllChat> sortedMatchUser = new ArrayList<>(matchListAdapter.getData());
        sortedMatchUser.get(pos).getLastMessage().setBody(msg);
        sortedMatchUser.get(pos).getLastMessage().setUpdatedAt(currentTimeStamp);
        sortedMatchUser.get(pos).setUpdatedAt(currentTimeStamp);
        sortedMatchUser.get(pos).getLastMessage().setCreatedAt(currentTimeStamp);
        sortedMatchUser.get(pos).setCreatedAt(currentTimeStamp);
        sortedMatchUser.get(pos).getLastMessage().setUnread(new String[0]);

        sortedMatchUser.sort((o1, o2) -> {
            try {
                return format.parse(o1.getUpdatedAt()).compareTo(format.parse(o2.getUpdatedAt()));
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        });
        Collections.reverse(sortedMatchUser);
        String data = new Gson().toJson(sortedMatchUser);
        PreferenceConnector.writeString(MyApplication.getInstance().getApplicationContext(), "MATCHLIST_DATA", data);


        // Logs each entry's display time and body, or a placeholder when the entry has no last
        // message.
        for (int i = 0; i < sortedMatchUser.size(); i++) {
            if (sortedMatchUser.get(i) != null && sortedMatchUser.get(i).getLastMessage() != null && sortedMatchUser.get(i).getLastMessage().getBody() != null) {
                Log.e(TAG, "updateOldMessage:Time " + getTime(sortedMatchUser.get(i).getUpdatedAt()) + "  Msg:" + sortedMatchUser.get(i).getLastMessage().getBody());
            } else {
                Log.e(TAG, "updateOldMessage:Time " + getTime(sortedMatchUser.get(i).getUpdatedAt()) + "  Msg: No Last Message");
            }

        }

        matchListAdapter.addData(sortedMatchUser);
        matchListAdapter.notifyDataSetChanged();
    }

    /**
     * Works like updateOldMessage, but for a chat at pos that has no last message yet. A fresh
     * LastMessage is built with an empty id, the given chatId, the current user's USER_ID as
     * author and the current time as both timestamps. The list is then re-sorted, persisted and
     * shown.
     */
    public void updateNewMessage(String msg, String chatId, int pos) {
        LastMessage lastMessage = new LastMessage();
        lastMessage.setBody(msg);
        lastMessage.setUnread(new String[0]);

        Date d = Calendar.getInstance().getTime();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        String currentTimeStamp = format.format(d);

        lastMessage.setCreatedAt(currentTimeStamp);
        lastMessage.setUpdatedAt(currentTimeStamp);
        lastMessage.setUnread(new String[0]);
        lastMessage.set_id("");
        lastMessage.setChat(chatId);
        lastMessage.setAuthor(PreferenceConnector.readString(activity, "USER_ID", ""));
        lastMessage.setBody(msg);


        ArrayList<AllChat> sortedMatchUser = new ArrayList<>(matchListAdapter.getData());

        sortedMatchUser.get(pos).setCreatedAt(currentTimeStamp);
        sortedMatchUser.get(pos).setUpdatedAt(currentTimeStamp);
        sortedMatchUser.get(pos).setLastMessage(lastMessage);
        sortedMatchUser.sort((o1, o2) -> {
            try {
                return format.parse(o1.getUpdatedAt()).compareTo(format.parse(o2.getUpdatedAt()));
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        });
        Collections.reverse(sortedMatchUser);
        String data = new Gson().toJson(sortedMatchUser);
        PreferenceConnector.writeString(MyApplication.getInstance().getApplicationContext(), "MATCHLIST_DATA", data);

        matchListAdapter.addData(sortedMatchUser);
        matchListAdapter.notifyDataSetChanged();
    }

    /**
     * Turns a stored timestamp into display text. The input is parsed as UTC, the output formatter
     * uses the device's default zone and locale, and am/pm markers are upper-cased. Example: an
     * instant at 13:05 local time formats through hh:mm a as 01:05 PM. Null, empty or unparsable
     * input returns an empty string; a parse failure is also logged.
     */
    public String getTime(String strDate) {
        if (strDate != null && strDate.length() > 0) {
            Date date = null;
            String formattedDate = "";

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = sdf.parse(strDate);

                formattedDate = new SimpleDateFormat("MMM, dd hh:mm a", Locale.getDefault()).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return formattedDate.replace("am", "AM").replace("pm", "PM");
        } else {
            return "";
        }
    }


    @Override
    public void setLikeComment(ArrayList<ChatLikeComment> arrayList) {
        Log.e(TAG, "setLikeComment: " + arrayList.size());
        getCommentData();
        getMatchList();
    }

    @Override
    public void setSecondLookData(ArrayList<User_Data> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            btnSecondLook.setVisibility(View.VISIBLE);
            secondLookCount.setVisibility(View.VISIBLE);
            secondLookCount.setText(arrayList.size() + "");
            String data = new Gson().toJson(arrayList);
            PreferenceConnector.writeString(MyApplication.getInstance().getApplicationContext(), "SECOND_LOOK_DATA", data);
        }
    }

    /**
     * Requests fresh second-look data and lowers the shown count by one. Example: 3 becomes 2, and
     * 1 becomes empty text rather than 0. Empty text is left alone, so the count never goes below
     * zero.
     */
    BroadcastReceiver removeUser = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                matchListApi.getSecondLookData(getActivity());

                if (secondLookCount != null && secondLookCount.getText().toString().trim().length() > 0) {
                    int count = Integer.parseInt(secondLookCount.getText().toString().trim());
                    count = count - 1;
                    if (count > 0) {
                        secondLookCount.setText(count + "");
                    } else {
                        secondLookCount.setText("");
                    }
                }
            }
        }
    };

    BroadcastReceiver refreshUser = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Runs getProfile on the UI thread of the activity stored in onAttach. Any
                // exception is logged and dropped.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        matchListApi.getProfile(getActivity());
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Reads LAST_MSG_DATA as a JSON object and passes its message object to updateLastMessage. A
     * missing extra or message object does nothing, and malformed JSON is logged.
     */
    BroadcastReceiver updateLastMessage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String data = intent.getStringExtra(Constant.LAST_MSG_DATA);
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject msgObject = jsonObject.optJSONObject("message");
                        if (msgObject != null) {
                            updateLastMessage(msgObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Asks the adapter to remove each row whose chat _id equals the user_id extra, checking rows
     * in the order of a snapshot of the adapter's data.
     */
    BroadcastReceiver unmatchUser = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {

                ArrayList<AllChat> data = new ArrayList<>();
                data.addAll(matchListAdapter.getData());
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).get_id().equals(intent.getStringExtra(Constant.user_id))) {
                        matchListAdapter.removeUser(i);
                    }
                }
            }
        }
    };

    /**
     * Finds the first row whose chat _id equals the chat_id extra, passes the message text to the
     * adapter's updateMessage, and stops at that row.
     */
    BroadcastReceiver updateLastMsg = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Log.e(TAG, "updateLastMsg: incoming");
                ArrayList<AllChat> data = new ArrayList<>();
                data.addAll(matchListAdapter.getData());
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).get_id().equals(intent.getStringExtra(Constant.chat_id))) {
                        Log.e(TAG, "updateLastMsg: set done");
                        matchListAdapter.updateMessage(i, intent.getStringExtra(Constant.message), intent.getStringExtra(Constant.chat_id));
                        return;
                    }
                }
            }
        }
    };

    /**
     * Applies a pushed message to the row it belongs to. A row that has a last message matches on
     * that message's chat; its fields are overwritten from the JSON, the list is re-sorted and the
     * search stops. A row with no last message matches on its own _id and gets a new LastMessage
     * built the same way. Missing string keys become empty strings through optString.
     */
    public void updateLastMessage(JSONObject messageObject) {
        String chatId = messageObject.optString("chat");
        Date d = Calendar.getInstance().getTime();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Timestamps come from the device clock when the message arrives, not from the message
        // JSON, so the updated row sorts as the newest.
        String currentTimeStamp = format.format(d);


        for (int i = 0; i < matchListAdapter.getData().size(); i++) {
            if (matchListAdapter.getData().get(i).getLastMessage() != null) {
                if (matchListAdapter.getData().get(i).getLastMessage().getChat().equals(chatId)) {

                    matchListAdapter.getData().get(i).getLastMessage().set_id(messageObject.optString("_id"));
                    matchListAdapter.getData().get(i).getLastMessage().setAuthor(messageObject.optString("author"));
                    matchListAdapter.getData().get(i).getLastMessage().setBody(messageObject.optString("body"));
                    matchListAdapter.getData().get(i).getLastMessage().setChat(messageObject.optString("chat"));
                    matchListAdapter.getData().get(i).getLastMessage().setCreatedAt(currentTimeStamp);
                    matchListAdapter.getData().get(i).getLastMessage().setPending(messageObject.optString("pending"));

                    matchListAdapter.getData().get(i).setCreatedAt(currentTimeStamp);
                    matchListAdapter.getData().get(i).setUpdatedAt(currentTimeStamp);

                    // The message's arrays are copied as they are; a missing one becomes empty.
                    matchListAdapter.getData().get(i).getLastMessage().setPhotoUrls(strings(messageObject.optJSONArray("photoUrls")));
                    matchListAdapter.getData().get(i).getLastMessage().setVideoUrls(strings(messageObject.optJSONArray("videoUrls")));
                    matchListAdapter.getData().get(i).getLastMessage().setUpdatedAt(currentTimeStamp);
                    matchListAdapter.getData().get(i).getLastMessage().setUnread(strings(messageObject.optJSONArray("unread")));

                    newSortMessage();
                    break;
                }
            } else if (matchListAdapter.getData().get(i).get_id().equals(chatId)) {

                LastMessage lastMessage = new LastMessage();

                lastMessage.set_id(messageObject.optString("_id"));
                lastMessage.setAuthor(messageObject.optString("author"));
                lastMessage.setBody(messageObject.optString("body"));
                lastMessage.setChat(messageObject.optString("chat"));
                lastMessage.setCreatedAt(currentTimeStamp);
                lastMessage.setPending(messageObject.optString("pending"));

                matchListAdapter.getData().get(i).setCreatedAt(currentTimeStamp);
                matchListAdapter.getData().get(i).setUpdatedAt(currentTimeStamp);

                lastMessage.setPhotoUrls(strings(messageObject.optJSONArray("photoUrls")));
                lastMessage.setVideoUrls(strings(messageObject.optJSONArray("videoUrls")));
                lastMessage.setUpdatedAt(currentTimeStamp);
                lastMessage.setUnread(strings(messageObject.optJSONArray("unread")));

                matchListAdapter.getData().get(i).setLastMessage(lastMessage);

                newSortMessage();
            }
        }
    }

    /**
     * Copies a JSON array into strings by index, converting each element with optString. Example:
     * ["a", 2] gives {"a", "2"}.
     */
    private static String[] strings(JSONArray array) {
        String[] out = new String[array != null ? array.length() : 0];
        for (int i = 0; i < out.length; i++) out[i] = array.optString(i);
        return out;
    }

    /**
     * Re-sorts the adapter's rows newest first by updatedAt, writes them to MATCHLIST_DATA and
     * pushes them to the adapter. updateLastMessage calls it after changing a row in place.
     */
    public void newSortMessage() {
        ArrayList<AllChat> sortedMatchUser = new ArrayList<>(matchListAdapter.getData());
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        sortedMatchUser.sort((o1, o2) -> {
            try {
                return format.parse(o1.getUpdatedAt()).compareTo(format.parse(o2.getUpdatedAt()));
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        });
        Collections.reverse(sortedMatchUser);
        String data = new Gson().toJson(sortedMatchUser);
        PreferenceConnector.writeString(MyApplication.getInstance().getApplicationContext(), "MATCHLIST_DATA", data);


        matchListAdapter.addData(sortedMatchUser);
        matchListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context currentContext) {
        super.onAttach(currentContext);
        this.context = currentContext;
    }

    /**
     * Stores the host activity, which refreshUser and updateNewMessage later read through the
     * activity field.
     */
    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        this.activity = mActivity;
    }

}
