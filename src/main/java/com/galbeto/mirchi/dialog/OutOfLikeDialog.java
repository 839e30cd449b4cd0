/*
 * Dialog shown when the user has no likes left, offering four choices. Two of them report back to
 * the caller through OutOfLikeCallbackListener, one opens the MirchiBlackDialog upsell at its
 * first page, and one just closes. Every button dismisses this dialog before doing anything else.
 */
package com.galbeto.mirchi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbeto.mirchi.R;

public class OutOfLikeDialog extends Dialog {

    private static final String TAG = "OutOfLikeDialog";
    private Activity activity;
    /**
     * Must be non-null, because the select and not-now buttons call it directly.
     */
    private OutOfLikeCallbackListener outOfLikeCallbackListener;

    public OutOfLikeDialog(Activity activity,OutOfLikeCallbackListener outOfLikeCallbackListener) {
        super(activity, R.style.WideDialog90);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.activity = activity;
        this.outOfLikeCallbackListener = outOfLikeCallbackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.out_of_like_dialog);

        final TextView btnInviteFriends = findViewById(R.id.btnInviteFriends);
        final TextView btnMirchiSelect = findViewById(R.id.btnMirchiSelect);
        final TextView btnMirchiBlack = findViewById(R.id.btnMirchiBlack);
        final TextView btnNotNow = findViewById(R.id.btnNotNow);

        btnMirchiSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OutOfLikeDialog.this.dismiss();
                // The caller decides what the select option leads to; this dialog only signals it.
                outOfLikeCallbackListener.OutOfLikeMirchiClick();
            }
        });

        btnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OutOfLikeDialog.this.dismiss();
                // Not now also tells the caller, unlike closing by any other means.
                outOfLikeCallbackListener.dismissOutOfLikeDialog();
            }
        });

        btnInviteFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invite friends only closes the dialog and notifies no one.
                OutOfLikeDialog.this.dismiss();
            }
        });

        btnMirchiBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OutOfLikeDialog.this.dismiss();
                // The upsell is opened here with sendBrodcast true and page 0, without involving
                // the listener.
                new MirchiBlackDialog(activity,true,0).show();
            }
        });

    }

    /**
     * The two callbacks are each triggered by exactly one button: OutOfLikeMirchiClick by
     * btnMirchiSelect, and dismissOutOfLikeDialog by btnNotNow.
     */
    public interface OutOfLikeCallbackListener{
        abstract void OutOfLikeMirchiClick();
        abstract void dismissOutOfLikeDialog();
    }
}
