/*
 * Ties a RecentlyOnlineFragment's recyclerView, progressbar and fragmentExplore fields to views
 * found by id in the given layout. The constructor resolves each one with
 * Utils.findRequiredViewAsType, which throws when the id is missing or the view has another type.
 * unbind nulls all three fields and refuses a repeat call.
 */
package com.galbeto.mirchi.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;

public class RecentlyOnlineFragment_ViewBinding implements Unbinder {
    private RecentlyOnlineFragment target;

    public RecentlyOnlineFragment_ViewBinding(RecentlyOnlineFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.fragmentExplore = Utils.findRequiredViewAsType(source, R.id.fragmentExplore, "field 'fragmentExplore'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        RecentlyOnlineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, so a second unbind hits the null
        // check and throws.
        this.target = null;

        target.recyclerView = null;
        target.progressbar = null;
        target.fragmentExplore = null;
    }
}
