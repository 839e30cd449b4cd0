/*
 * Pager adapter that builds one white, rounded card per Prompt in code, without a layout file, and
 * centres the prompt text on it. The list is held by reference, so the page count follows its
 * size. A caller that changes the list must tell the pager, as PagerAdapter requires. The click
 * callback can be set at any time, because it is checked again at each tap.
 */
package com.galbeto.mirchi.smotthslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.apimodel.Prompt;

import java.util.ArrayList;

/**
 * One card per prompt question. Tapping a card reports (prompt, position, "", "") to the item
 * click callback.
 */
public class SmooliderAdapter extends PagerAdapter {
    private final ArrayList<Prompt> promptArrayList;
    private final Context context;
    private OnClickCallback<Prompt, Integer, String, String> mSingleCallback;

    public SmooliderAdapter(ArrayList<Prompt> promptArrayList, Context context) {
        this.promptArrayList = promptArrayList;
        this.context = context;
    }

    public void setItemClickCallback(OnClickCallback<Prompt, Integer, String, String> callback) {
        mSingleCallback = callback;
    }

    @Override
    public int getCount() {
        return promptArrayList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Sizes are given in dp and scaled by density; at density 3.0 the padding is 72 px and the
        // corner radius 48 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (24 * density);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(16 * density);

        TextView txtQuestion = new TextView(context);
        txtQuestion.setBackground(background);
        txtQuestion.setPadding(padding, padding, padding, padding);
        txtQuestion.setGravity(Gravity.CENTER);
        txtQuestion.setTextColor(Color.BLACK);
        txtQuestion.setTextSize(20);
        // The TextView is the whole page and is also the object returned below, which is why
        // isViewFromObject can compare by identity.
        txtQuestion.setText(promptArrayList.get(position).getText());
        txtQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSingleCallback != null) {
                    // position is captured when the page is built, and the prompt is read from the
                    // list when the card is tapped. A tap before any callback is set does nothing.
                    mSingleCallback.onClickCallBack(promptArrayList.get(position), position, "", "");
                }
            }
        });
        container.addView(txtQuestion);
        return txtQuestion;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added and returned as the page object.
        container.removeView((View) object);
    }
}
