/*
 * Dialog with three buttons. btnMirchiSelect dismisses it and opens MirchiBlackDialog at page 0,
 * and the other two buttons only dismiss it. Nothing is reported back to the caller.
 */
package com.galbeto.mirchi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbeto.mirchi.R;

public class OutOfLikeMirchiBlackDialog extends Dialog {

    private Activity activity;

    public OutOfLikeMirchiBlackDialog(Activity activity) {
        super(activity, R.style.WideDialog90);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.out_of_like__mirchi_black_dialog);

        final TextView btnCancel = findViewById(R.id.btnCancel);
        final TextView btnMirchiSelect = findViewById(R.id.btnMirchiSelect);
        final TextView btnOk = findViewById(R.id.btnOk);

        btnMirchiSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OutOfLikeMirchiBlackDialog.this.dismiss();
                // The button named for select opens the black upsell dialog from its first page,
                // passing true for sendBrodcast.
                new MirchiBlackDialog(activity,true,0).show();
            }
        });

        // Ok and cancel both only dismiss the dialog.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OutOfLikeMirchiBlackDialog.this.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OutOfLikeMirchiBlackDialog.this.dismiss();
            }
        });

    }

}
