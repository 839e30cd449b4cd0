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
import com.galbeto.mirchi.model.Matches;
import com.galbeto.mirchi.model.Message;
import com.galbeto.mirchi.model.MessagedMatches;
import com.galbeto.mirchi.utils.Constant;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Conversation list screen. It is filled from sample data built in tempData, and tapping a row
 * opens ChatActivity for that conversation.
 */
public class FriendsMessageActivity extends BaseActivity {
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.btnMessage)
    ImageView btnMessage;
    @BindView(R.id.friendsListView)
    ListView friendsListView;
    private FriendMessageListAdapter friendMessageListAdapter;
    private ArrayList<MessagedMatches> messagedMatchesArrayList=new ArrayList<>();
    private ArrayList<Matches>matchesArrayList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friendsmessageactivity);
        ButterKnife.bind(this);
        // tempData must run before chatFriendAdapter, because chatFriendAdapter hands
        // messagedMatchesArrayList to the adapter.
        tempData();
        chatFriendAdapter();
    }

    public void tempData() {
        List<String> imgList = new ArrayList<>();
        imgList.add("https://images.unsplash.com/photo-1574874706356-7022e870b023?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&w=1000&q=80");
        imgList.add("https://freerangestock.com/sample/32139/close-up-portrait-of-a-beautiful-girl-wearing-sunglasses.jpg");
        imgList.add("https://www.sixthbloom.com/wp-content/uploads/2015/04/28-14586-post/The-Ultimate-Girls-Senior-Photography-Posing-Guide_0055.jpg");
        imgList.add("https://i.pinimg.com/564x/76/4f/49/764f493ef688f02a379350db8c78321e.jpg");
        imgList.add("https://images.squarespace-cdn.com/content/v1/52878ac4e4b09729787241fd/1493222251281-AK2QQWL0N5N9UZDF98EI/ke17ZwdGBToddI8pDm48kGh1VBOTYBMFp8BsZbSZPm17gQa3H78H3Y0txjaiv_0fDoOvxcdMmMKkDsyUqMSsMWxHk725yiiHCCLfrh8O1z5QHyNOqBUUEtDDsRWrJLTmHy9fWX2TbgcwCD5LYAWJ6Q4Eni-3f0eHSHa6nBUBOh2abGK2vFbvrovWChKztO0G/Portrait-04-Edit.jpg?format=2500w");
        imgList.add("https://i.pinimg.com/736x/e3/3b/f9/e33bf9f8e8e7305cfc5d3c100ab1927d.jpg");
        imgList.add("https://portraits.example/wp/wp-content/uploads/2017/07/28-Senior-Portraits-Girls.jpg");

        // Each pick uses nextInt(6), which yields 0 to 5, so only the first six of the seven URLs
        // are chosen.
        for (int i = 0; i < 10; i++) {
            Matches matches = new Matches();
            matches.setName("Test"+i);
            matches.setProfile(imgList.get(new Random().nextInt(6)));
           matchesArrayList.add(matches);
        }

        // This builds five conversations, each with one message of type 1 and one of type 2, both
        // stamped with the current time. The read and seen flags are each true with a one-in-two
        // chance.
        for (int i = 0; i < 5; i++) {
            MessagedMatches matches = new MessagedMatches();
            matches.setName("Sarah"+i);
            matches.setRead(new Random().nextInt(2)==1);
            matches.setMessage("Haha okay cool because most…"+i);
            matches.setProfile(imgList.get(new Random().nextInt(6)));
            ArrayList<Message>messages=new ArrayList<>();
            Message message=new Message();
            message.setName("Sarah "+i);
            message.setType(1);
            message.setMsg("Since writing the below answer, someone clued me in to the existence of ViewTreeObserver and friends, APIs which have been lurking in the SDK since version "+i);
            message.setDate(new Date(System.currentTimeMillis()));
            message.setSeen(new Random().nextInt(2)==1);
            messages.add(message);

            Message message2=new Message();
            message2.setName("Alex "+i);
            message2.setType(2);
            message2.setMsg("Rather than requiring a custom Layout type, a much simpler solution is to give your activity's root view a known ID "+i);
            message2.setDate(new Date(System.currentTimeMillis()));
            message2.setSeen(new Random().nextInt(2)==1);
            messages.add(message2);



            matches.setMessages(messages);
            messagedMatchesArrayList.add(matches);
        }

    }

    /**
     * Both buttons are routed here, but only btnBack triggers an action.
     */
    @OnClick({R.id.btnBack, R.id.btnMessage})
    public void onViewClicked(View view) {
        if(view.getId()==R.id.btnBack){
            onBackPressed();
        }
    }

    public void chatFriendAdapter(){
        friendMessageListAdapter=new FriendMessageListAdapter(this);
        friendsListView.setAdapter(friendMessageListAdapter);
        friendMessageListAdapter.addData(messagedMatchesArrayList);
        // A row click passes that conversation's messages, name and profile image to ChatActivity.
        friendMessageListAdapter.setItemClickCallback(new OnClickCallback<MessagedMatches, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(MessagedMatches matches, Integer integer, String s, Activity activity) {
                Intent intent=new Intent(FriendsMessageActivity.this, ChatActivity.class);
                // An ArrayList goes through putExtra(String, Serializable), so every Message must
                // be serializable or startActivity fails.
                intent.putExtra(Constant.ArrayData,matches.getMessages());
                intent.putExtra(Constant.UserName,matches.getName());
                intent.putExtra(Constant.UserImage,matches.getProfile());
                startActivity(intent);
            }
        });
    }
}
