/*
 * Dialog that lets the user block another user, with or without a report reason, and passes the
 * chosen reason string to a listener supplied by the caller. The main menu offers block and
 * block-and-report. Block-and-report swaps to a submenu of reasons, and each reason dismisses the
 * dialog and calls the listener with that option's visible label. Cancel dismisses without calling
 * the listener.
 */
package com.galbeto.mirchi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.mirchi.R;

public class BlockReportDialog extends Dialog {

    /**
     * Called once per completed choice: with "OTHER" for a plain block, or with the tapped
     * option's label text for a report.
     */
    public interface BlockReportCallbackListener{
        abstract void blockUser(String blockreport);
    }

    private boolean sendBrodcast = false;
    private Activity activity;
    private BlockReportCallbackListener blockReportCallbackListenerl;


    /**
     * The listener must not be null, because the block and report handlers call it without a
     * check.
     */
    public BlockReportDialog(Activity activity, boolean sendBrodcast, BlockReportCallbackListener blockReportCallbackListenerl) {
        super(activity, R.style.WideDialog90);
        // A transparent window background lets the inflated layout's own background show in place
        // of the theme's window background.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.activity = activity;
        this.blockReportCallbackListenerl = blockReportCallbackListenerl;
        this.sendBrodcast = sendBrodcast;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.block_or_report_dialog);

        final LinearLayout layoutMain = findViewById(R.id.layoutMain);
        final TextView btnBlock = findViewById(R.id.btnBlock);
        final TextView btnBlockReport = findViewById(R.id.btnBlockReport);
        final LinearLayout layoutSubMenu = findViewById(R.id.layoutSubMenu);
        final TextView profileFakeSpam = findViewById(R.id.profileFakeSpam);
        final TextView btnInappropriateContent = findViewById(R.id.btnInappropriateContent);
        final TextView btnHarassment = findViewById(R.id.btnHarassment);
        final TextView btnCancel = findViewById(R.id.btnCancel);

        btnBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In every handler here the dialog is dismissed before the listener is called.
                BlockReportDialog.this.dismiss();
                blockReportCallbackListenerl.blockUser("OTHER");
            }
        });

        btnBlockReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap has an effect. Once layoutMain is hidden this check fails,
                // and nothing in this dialog shows it again, so the submenu stays until the dialog
                // closes.
                if (layoutMain.getVisibility() == View.VISIBLE){
                    layoutMain.setVisibility(View.GONE);
                    layoutSubMenu.setVisibility(View.VISIBLE);
                }
            }
        });

        profileFakeSpam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlockReportDialog.this.dismiss();
                // The reason sent is the text the layout shows on this option, so editing or
                // translating that string changes the value the listener receives.
                blockReportCallbackListenerl.blockUser(profileFakeSpam.getText().toString());
            }
        });

        btnInappropriateContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlockReportDialog.this.dismiss();
                blockReportCallbackListenerl.blockUser(btnInappropriateContent.getText().toString());
            }
        });

        btnHarassment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlockReportDialog.this.dismiss();
                blockReportCallbackListenerl.blockUser(btnHarassment.getText().toString());
            }
        });

        // Cancel only closes the dialog, so the listener hears nothing.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlockReportDialog.this.dismiss();
            }
        });

    }
}
