/*
 * Lists the user's prompt answers, each row showing the prompt text and the answer. Tapping the
 * row body or its delete button passes the item and its position to the registered callback,
 * tagged "Edit" or "Delete", so the hosting screen decides what each action does.
 */
package com.galbeto.mirchi.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.apimodel.AllPromptAnswerModel;

import java.util.ArrayList;

public class PromptsAdapter extends BaseAdapter {

    private ArrayList<AllPromptAnswerModel> promptModelArrayList = new ArrayList<>();

    private Activity activity;
    private OnClickCallback<AllPromptAnswerModel, Integer, String, String> mSingleCallback;
    /**
     * Holds only the most recently inflated row.
     */
    private View view;

    public PromptsAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the caller's list by reference and redraws the whole list.
     */
    public void addData(ArrayList<AllPromptAnswerModel> arrayList) {
        this.promptModelArrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return promptModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return promptModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a new row on every call and ignores convertView, so no state leaks from a
        // recycled row.
        view = activity.getLayoutInflater().inflate(R.layout.prompts_item_ans, parent, false);

        LinearLayout mainView = view.findViewById(R.id.mainView);
        TextView txt_question = view.findViewById(R.id.txtQuestion);
        TextView txt_ans = view.findViewById(R.id.txtAns);
        ImageView btnDelete = view.findViewById(R.id.btnDelete);

        txt_question.setText(promptModelArrayList.get(position).getPrompt().getText());
        txt_ans.setText(promptModelArrayList.get(position).getAnswer());


        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback must be set before the user taps, since it is invoked without a
                // null check.
                mSingleCallback.onClickCallBack(promptModelArrayList.get(position), position, "Edit", "");
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSingleCallback.onClickCallBack(promptModelArrayList.get(position), position, "Delete", "");
            }
        });

        return view;
    }

    public void setItemClickCallback(final OnClickCallback onClickCallback) {
        this.mSingleCallback = onClickCallback;
    }
}
