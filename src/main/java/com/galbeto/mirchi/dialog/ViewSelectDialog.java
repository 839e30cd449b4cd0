/*
 * Full-screen variant of the com.galbeto.mirchi.mirchiblack upsell with a seven-page pager, a
 * price line and a buy button. Its close button also reports the tap to the caller through
 * MyInterface. The constructor stores the activity, starting page and callback, and onCreate binds
 * the inner adapter and jumps to that page. The buy button dismisses the dialog and starts the
 * BillingHelper purchase flow without notifying the callback.
 */
package com.galbeto.mirchi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.billing.BillingHelper;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.view.ViewPagerIndicator;

public class ViewSelectDialog extends Dialog {

    private boolean sendBrodcast = false;
    private Activity activity;
    private int page = 0;
    /**
     * Called only from the close button, with the tapped view. It must be non-null, or closing
     * fails.
     */
    MyInterface myInterface;


    public ViewSelectDialog(Activity activity, boolean sendBrodcast, int page, MyInterface myInterface) {
        super(activity, R.style.FullscreenDialogTheme);
        this.getWindow().setBackgroundDrawableResource(R.color.mirchi_black_bg);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.activity = activity;
        this.page = page;
        this.sendBrodcast = sendBrodcast;
        this.myInterface=myInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mirchi_black_viewdialog);

        ViewSelectDialog.MyPageAdapter adapter = new ViewSelectDialog.MyPageAdapter(activity);

        ImageView closeButton = findViewById(R.id.btnCloseDialog);
        RelativeLayout mirchiBlackButton = findViewById(R.id.btnMirchiBlack);
        TextView priceText = findViewById(R.id.txtPrice);
        ViewPager viewPager = findViewById(R.id.viewpager);
        ViewPagerIndicator pageIndicator = findViewById(R.id.viewPagerIndicator);

        // With seven pages, a limit of 8 keeps every created page alive, so destroyItem, which the
        // adapter does not override, is never requested. The limit must stay at 6 or more.
        viewPager.setOffscreenPageLimit(8);
        viewPager.setAdapter(adapter);
        pageIndicator.initWithViewPager(viewPager);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(page);
        // The price comes from the preference keyed by the product id. With nothing stored, the
        // text is only "/mo"; with "4.99" it is "4.99/mo".
        priceText.setText(PreferenceConnector.readString(activity, "com.galbeto.mirchi.mirchiblack","") + "/mo");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewSelectDialog.this.dismiss();
                // The callback runs after dismiss and receives the close button itself as its
                // argument.
                ViewSelectDialog.this.myInterface.myOnClick(v);
            }
        });
        mirchiBlackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewSelectDialog.this.dismiss();
                // Buying does not call myInterface; only the close button reports back.
                BillingHelper.getInstance().startPurchaseFlow(activity, "com.galbeto.mirchi.mirchiblack");
            }
        });
    }


    /**
     * Maps positions 0 to 6 onto seven fixed layouts, returning each inflated view as its own page
     * key.
     */
    public class MyPageAdapter extends PagerAdapter {

        private Context mContext;
        int resId = 0;
        public MyPageAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {


            LayoutInflater inflater = LayoutInflater.from(mContext);

            // Positions stay within 0 to 6 because getCount returns 7, so one of these cases
            // always matches.
            switch (position) {
                case 0:
                    resId = R.layout.layout_mirch_black_page_1;
                    break;
                case 1:
                    resId = R.layout.layout_mirch_black_page_2;
                    break;
                case 2:
                    resId = R.layout.layout_mirch_black_page_3;
                    break;
                case 3:
                    resId = R.layout.layout_mirch_black_page_4;
                    break;
                case 4:
                    resId = R.layout.layout_mirch_black_page_5;
                    break;
                case 5:
                    resId = R.layout.layout_mirch_black_page_6;
                    break;
                case 6:
                    resId = R.layout.layout_mirch_black_page_7;
                    break;

            }

            // Inflated unattached so the parent's layout params are used, then added to the pager
            // by hand. isViewFromObject matches the page by reference.
            ViewGroup layout = (ViewGroup) inflater.inflate(resId, collection, false);


            collection.addView(layout);

            return layout;

        }

        @Override
        public int getCount() {
            return 7;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Callback fired when the user closes the dialog with the close button.
     */
    public interface MyInterface{
        void myOnClick(View v);
    }
}
