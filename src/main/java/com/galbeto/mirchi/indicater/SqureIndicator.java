/*
 * A RecyclerView that shows a row or column of indicator squares. init installs a
 * LinearLayoutManager, a SqureIndicatorAdapter holding the count, and a spacing decoration. After
 * that, setSize and setSelected pass their values to that adapter, which redraws. Both setters
 * dereference the adapter created in init, so init must run before either of them.
 */
package com.galbeto.mirchi.indicater;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SqureIndicator extends RecyclerView {

    private int selected;

    private int size;
    private SqureIndicatorAdapter adapter;


    public SqureIndicator( Context context) {
        super(context);
    }

    public SqureIndicator( Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SqureIndicator( Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * orientation is passed on as the LinearLayoutManager orientation. Each init call adds another
     * item decoration, so call it once.
     */
    public void init(Context context,int orientation,int size){
        setLayoutManager(new LinearLayoutManager(context,orientation,false));
        adapter=new SqureIndicatorAdapter(size);

        // The spacing argument is fixed at 2 here, while the six-argument init derives it from its
        // space parameter.
        addItemDecoration(new SpaceItemDecoration(2));
        setAdapter(adapter);
    }

    public void init(Context context,int orientation,int size,int nomal,int selected,int space){
        setLayoutManager(new LinearLayoutManager(context,orientation,false));
        adapter=new SqureIndicatorAdapter(size);


        // space is halved with integer division, so space 5 gives 2 and space 1 gives 0.
        addItemDecoration(new SpaceItemDecoration(space/2));


        setAdapter(adapter);
    }


    /**
     * The adapter resets its selection to index 0 whenever the count changes, so call setSelected
     * afterwards to highlight another square.
     */
    public void setSize(int size) {
        this.size = size;

        adapter.setSize(size);
    }



    /**
     * The index is not range-checked, so a value outside 0 to size-1 leaves every square drawn as
     * normal.
     */
    public void setSelected(int selected) {
        this.selected = selected;

        adapter.setSelected(selected);

    }

    /**
     * Covariant override that returns the adapter made in init, or null before init has run.
     */
    @Override
    public SqureIndicatorAdapter getAdapter() {
        return adapter;
    }
}
