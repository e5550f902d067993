package com.solvovan.mifm.ui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base of the cards: a card inflates its view in {@link #init()} (into rootViews), then {@link #afterInit()} runs.
 */
public abstract class MCard {
    protected Context mContext;
    protected Context context;
    protected LayoutInflater mInflater;
    protected LayoutInflater inflater;
    protected View rootViews;

    public MCard(Context context) {
        this.mContext = context;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.inflater = mInflater;
        init();
        afterInit();
    }

    public abstract void init();

    public void afterInit() {
    }

    public void contentView(View view) {
        rootViews = view;
    }

    public View getView() {
        return rootViews;
    }

    public View getRootView() {
        return rootViews;
    }
}
