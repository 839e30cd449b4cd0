/*
 * Promotional dialog for the product id com.galbeto.mirchi.mirchiselect. It shows a four-page
 * swipeable pager with an indicator, a price read from preferences, a cancel button and a buy
 * button. onCreate binds the inner adapter to the pager and opens it at the page given to the
 * constructor. A tap on buy dismisses the dialog and starts the BillingHelper purchase flow for
 * that product.
 */
package com.galbeto.mirchi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.billing.BillingHelper;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.view.ViewPagerIndicator;

public class MirchiSelectDialog extends Dialog {

    private boolean sendBrodcast = false;
    private Activity activity;
    /**
     * Index of the page shown first; ViewPager clamps values outside 0 to 3 to the nearest valid
     * page.
     */
    private int page = 0;

    public MirchiSelectDialog(Activity activity, boolean sendBrodcast, int page) {
        super(activity, R.style.WideDialog90);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.activity = activity;
        this.page = page;
        this.sendBrodcast = sendBrodcast;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mirchi_select_dialog);

        MyPageAdapter adapter = new MyPageAdapter(activity);

        RelativeLayout mirchiBlackButton = findViewById(R.id.btnMirchiSelect);
        TextView cancelButton = findViewById(R.id.btnCancel);
        TextView priceText = findViewById(R.id.txtPrice);
        ViewPager viewPager = findViewById(R.id.viewpager);
        ViewPagerIndicator pageIndicator = findViewById(R.id.viewPagerIndicator);

        // With four pages, a limit of 7 keeps every created page alive, so the adapter's missing
        // destroyItem override is never reached. Any limit of 3 or more does the same.
        viewPager.setOffscreenPageLimit(7);
        viewPager.setAdapter(adapter);
        pageIndicator.initWithViewPager(viewPager);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(page);
        // Reads the price stored under the product id. An empty default yields just "/mo", while
        // "4.99" yields "4.99/mo".
        priceText.setText(PreferenceConnector.readString(activity, "com.galbeto.mirchi.mirchiselect","") + "/mo");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MirchiSelectDialog.this.dismiss();
            }
        });

        mirchiBlackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then starts the purchase on the activity, which stays valid
                // after the dialog is gone.
                MirchiSelectDialog.this.dismiss();
                BillingHelper.getInstance().startPurchaseFlow(activity, "com.galbeto.mirchi.mirchiselect");
            }
        });

    }


    /**
     * Turns positions 0 to 3 into four static page layouts. The view it creates serves as its own
     * page key.
     */
    public class MyPageAdapter extends PagerAdapter {

        Context mContext;
        int resId = 0;

        public MyPageAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {


            LayoutInflater inflater = LayoutInflater.from(mContext);

            switch (position) {
                case 0:
                    resId = R.layout.layout_mirch_page_1;
                    break;
                case 1:
                    resId = R.layout.layout_mirch_page_2;
                    break;
                case 2:
                    resId = R.layout.layout_mirch_page_3;
                    break;
                case 3:
                    resId = R.layout.layout_mirch_page_4;
                    break;

            }

            // Inflated unattached so the parent's layout params are used, then added to the pager
            // manually before being returned.
            ViewGroup layout = (ViewGroup) inflater.inflate(resId, collection, false);



            collection.addView(layout);

            return layout;

        }

        /**
         * Must match the switch cases above; raising it without adding a case would inflate an
         * unchosen layout id.
         */
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
