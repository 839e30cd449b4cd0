/*
 * Presents a comment box over the previous screen for liking or commenting on a PHOTO, VIDEO or
 * PROMPT item, or for messaging a radar user, and returns the outcome through setResult. The
 * keyboard is shown on create, and a global layout listener watches it. The screen finishes when
 * the keyboard is seen to close, not when Send is tapped. Send records the action and hides the
 * keyboard. A touch on the root view hides it without setting result, so both exits go through
 * onVisibilityChanged.
 */
package com.galbeto.mirchi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.callback.OnKeyboardVisibilityListener;
import com.galbeto.mirchi.utils.Constant;

public class SendDirectMessageActivity extends BaseActivity implements OnKeyboardVisibilityListener {

    @BindView(R.id.etInputMessage)
    EditText etInputMessage;
    @BindView(R.id.bnSend)
    TextView bnSend;
    @BindView(R.id.etAboutCountText)
    TextView etAboutCountText;
    @BindView(R.id.mainView)
    LinearLayout mainView;
    /**
     * Becomes true only when Send is tapped; a dismissal by touch returns false.
     */
    private boolean result;
    private String type;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    /**
     * Returned as TYPE. It stays NO_ACTION unless Send is tapped while TYPE is PHOTO, VIDEO or
     * PROMPT.
     */
    private String action = "NO_ACTION";
    private int arrayPosition;
    private boolean isExploreUser;
    private boolean isRadarUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because the platform rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.senddirectmessageactivity);
        ButterKnife.bind(this);
        arrayPosition = getIntent().getIntExtra(Constant.REMOVE_POSITION, 0);
        type = getIntent().getStringExtra("TYPE");
        isExploreUser = getIntent().getBooleanExtra(Constant.IS_EXPLORE_USER, false);
        isRadarUser = getIntent().getBooleanExtra(Constant.IS_RADAR_USER, false);
        // Radar users get message wording. For other users the hint depends on TYPE, and VIDEO
        // reuses the photo hint.
        if (isRadarUser) {
            etInputMessage.setHint("if you're new town, ask a question.");
            bnSend.setText("Send Message");
        } else {
            bnSend.setText("Send Like");
            if (type.equals("PHOTO")) {
                etInputMessage.setHint("Add a comment to this photo");
            } else if (type.equals("PROMPT")) {
                etInputMessage.setHint("Add a comment to this prompt");
            } else if (type.equals("VIDEO")) {
                etInputMessage.setHint("Add a comment to this photo");
            }
        }

        showSoftKeyboard(etInputMessage);
        setKeyboardVisibilityListener(this);

        etInputMessage.setTypeface(Typeface.createFromAsset(getAssets(), "montserrat_light.ttf"));
        etInputMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Non-empty text switches Send to the filled background and the bold font;
                // clearing the text restores both. The counter shows the length out of 100; for
                // example, "hello" gives 5/100.
                if (charSequence.length() > 0) {
                    bnSend.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_with_fb_bg));
                    etInputMessage.setTypeface(Typeface.createFromAsset(getAssets(), "montserrat_extra_bold.ttf"));
                } else {
                    bnSend.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_with_fb_bg_white));
                    etInputMessage.setTypeface(Typeface.createFromAsset(getAssets(), "montserrat_light.ttf"));
                }
                etAboutCountText.setText(charSequence.toString().length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Replaces the click listener attached by ButterKnife.bind, since a view keeps only one.
        // So this handler, not onViewClicked, runs on a tap.
        bnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                result = true;
                if (type.equals("PHOTO")) {
                    // Whitespace-only text counts as empty, which turns a comment into a plain
                    // like.
                    if (etInputMessage.getText().toString().trim().length() > 0) {
                        action = "COMMENT_PHOTO";
                    } else {
                        action = "LIKE_PHOTO";
                    }
                } else if (type.equals("VIDEO")) {
                    if (etInputMessage.getText().toString().trim().length() > 0) {
                        action = "COMMENT_VIDEO";
                    } else {
                        action = "LIKE_VIDEO";
                    }

                } else if (type.equals("PROMPT")) {
                    if (etInputMessage.getText().toString().trim().length() > 0) {
                        action = "COMMENT_PROMPT";
                    } else {
                        action = "LIKE_PROMPT";
                    }
                }
                // Closing the keyboard is what ends the screen: the layout listener sees the
                // change and calls onVisibilityChanged.
                hideKeyboard();
            }
        });
        // Returns false so the touch is not consumed. The keyboard then closes and finishes the
        // screen, with result still false unless Send was already tapped.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                return false;
            }
        });
    }

    @OnClick(R.id.bnSend)
    public void onViewClicked() {
    }

    private void fadeinAnimation() {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, 500);
        animate.setDuration(150);
        animate.setFillAfter(true);
        animate.setStartOffset(150);
        mainView.startAnimation(animate);

        Animation fadein = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
        fadein.setDuration(150);
        fadein.setStartOffset(150);
        fadein.setFillAfter(true);
        mainView.setAnimation(fadein);
    }

    /**
     * Runs for 150 ms after a 150 ms delay. fillAfter keeps mainView faded while the screen
     * finishes.
     */
    private void fadeOutAnimation() {
        Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
        fadeOut.setDuration(150);
        fadeOut.setStartOffset(150);
        fadeOut.setFillAfter(true);
        mainView.setAnimation(fadeOut);
    }

    private void setKeyboardVisibilityListener(final OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        // Watches the first child of the content frame, which is the root of this activity's
        // layout.
        final View parentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean alreadyOpen;
            private final int defaultKeyboardHeightDP = 100;
            // The threshold is 148 dp on Lollipop and later and 100 dp before; it is converted to
            // pixels on each layout pass.
            private final int EstimatedKeyboardDP = defaultKeyboardHeightDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            private final Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, parentView.getResources().getDisplayMetrics());

                parentView.getWindowVisibleDisplayFrame(rect);
                // The height hidden below the visible frame. For example, a 2000 px root with a
                // 1200 px visible frame gives 800, which is above the 444 px threshold at density
                // 3.
                int heightDiff = parentView.getRootView().getHeight() - (rect.bottom - rect.top);

                // The keyboard counts as shown when the hidden area is at least the estimated keyboard height
                boolean isShown = heightDiff >= estimatedKeyboardHeight;
                // When the state has not changed, mainView gets 50 px side margins and a bottom
                // margin equal to the estimated keyboard height, and nothing is reported.
                // Listeners are told only on a change.
                if (isShown == alreadyOpen) {
                    LinearLayout.LayoutParams params;
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(50, 0, 50, estimatedKeyboardHeight);
                    mainView.setLayoutParams(params);
                    return;
                }
                // alreadyOpen starts false, so the first report is the keyboard opening, which
                // onVisibilityChanged ignores. The next change, to hidden, finishes the screen.
                alreadyOpen = isShown;
                onKeyboardVisibilityListener.onVisibilityChanged(isShown);
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Closing the keyboard hands the entered text and chosen action back to the caller
        if (!visible) {
            Intent intent = new Intent();
            // Non-blank text is returned untrimmed; blank text becomes an empty string.
            if (etInputMessage.getText().toString().trim().length() > 0) {
                intent.putExtra("TEXT", etInputMessage.getText().toString());
            } else {
                intent.putExtra("TEXT", "");
            }

            // Explore callers also get the position and a like removal type, so they can drop the
            // card.
            if (isExploreUser) {
                intent.putExtra(Constant.REMOVE_POSITION, arrayPosition);
                intent.putExtra(Constant.REMOVE_TYPE, Constant.REMOVE_TYPE_LIKE);
            }
            intent.putExtra("TYPE", action);
            intent.putExtra("ACTIVITY_RESULT", result);
            // RESULT_OK is set on every exit, so callers must read ACTIVITY_RESULT to tell a send
            // from a dismissal.
            setResult(RESULT_OK, intent);
            finish();
            // Called after finish, so the closing transition is a fade.
            overridePendingTransition(R.anim.fade_out_animation, R.anim.fade_out_animation);
        }
    }

    public void showSoftKeyboard(View view) {
        // The keyboard request and the slide-up animation happen only if the field takes focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is a request that the input method may decline. The layout listener,
            // not this call, decides the keyboard state.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top_sendmsg_anim);
            mainView.setAnimation(slideUp);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInputMessage.getWindowToken(), 0);
        fadeOutAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
