package com.solvovan.mifm.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.hannesdorfmann.adapterdelegates2.AdapterDelegatesManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * A RecyclerView adapter over a list, whose rows are made by the AdapterDelegates added to its delegatesManager.
 * observeData() emits the list after each change.
 */
public class KRefreshDelegateAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final AdapterDelegatesManager<List<T>> delegatesManager = new AdapterDelegatesManager<>();
    public final List<T> dataList = new ArrayList<>();
    private final PublishSubject<List<T>> changes = PublishSubject.create();

    public AdapterDelegatesManager<List<T>> getDelegatesManager() {
        return delegatesManager;
    }

    public List<T> getItems() {
        return dataList;
    }

    public List<T> getData() {
        return dataList;
    }

    public void setItems(List<? extends T> items) {
        dataList.clear();
        addItems(items);
    }

    public void setData(List<? extends T> items) {
        setItems(items);
    }

    public void updateData(List<? extends T> items) {
        setItems(items);
    }

    public void replaceItems(List<? extends T> items) {
        setItems(items);
    }

    public void addItems(List<? extends T> items) {
        dataList.addAll(items);
        notifyDataChanged();
    }

    public void addData(List<? extends T> items) {
        addItems(items);
    }

    public void addAll(List<? extends T> items) {
        addItems(items);
    }

    public void addAllPage(List<? extends T> items) {
        addItems(items);
    }

    public void addItem(T item) {
        dataList.add(item);
        notifyDataChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataChanged();
    }

    public void clearItems() {
        clearData();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
        changes.onNext(dataList);
    }

    public void notifyAllChanged() {
        notifyDataChanged();
    }

    public void notifyChanged() {
        notifyDataChanged();
    }

    public Observable<List<T>> observeData() {
        return changes;
    }

    @Override
    public int getItemViewType(int position) {
        return delegatesManager.getItemViewType(dataList, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegatesManager.onBindViewHolder(dataList, position, holder);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
