/*
 * Abstract RecyclerView adapter that keeps its items in one mutable list and leaves view creation
 * and binding to subclasses. Each mutating method changes dataList and then sends a matching
 * notification, so the item count from getItemCount stays in step with what the RecyclerView
 * shows.
 */
package com.solvovan.mifm.ui.adapter

import android.support.v7.widget.RecyclerView

abstract class KRefreshListAdapter<E> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list is public, so edits made to it directly send no notification; call update() after
     * such edits.
     */
    val dataList:ArrayList<E> = arrayListOf()

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Despite its name, this replaces the whole contents rather than prepending.
     */
    open fun addHeaderItems(mList: ArrayList<E>) {
        dataList.clear()
        dataList.addAll(mList)
        notifyDataSetChanged()
    }

    /**
     * Copying into a new list with data first is the same as inserting at index 0, which is why
     * only position 0 is reported.
     */
    open fun addHeaderItem(data: E) {
        val list = ArrayList<E>()
        list.add(data)
        list.addAll(dataList)
        dataList.clear()
        dataList.addAll(list)
        notifyItemInserted(0)
    }

    open fun addFooterItems(mList: ArrayList<E>) {
        val beginPosition = dataList.size
        dataList.addAll(mList)
        notifyItemRangeInserted(beginPosition, mList.size)
    }

    open fun addFooterItem(data:E) {
        dataList.add(data)
        notifyItemInserted(dataList.size - 1)
    }

    open fun addItemAt(index: Int, data:E) {
        dataList.add(index, data)
        notifyItemInserted(index)
    }

    /**
     * Only the first equal element is removed, and the whole list is refreshed rather than one
     * position.
     */
    open fun removeItem(data:E) {
        if (dataList.remove(data)){
            notifyDataSetChanged()
        }
    }

    /**
     * Keeps indices 0 through start. For example, with size 5 and start 1, indices 4, 3 and 2 are
     * removed in that order.
     */
    open fun removeItemsAfter(start:Int){
        // walk backwards so removals don't shift the indices still to visit
        for (index in dataList.size - 1 downTo 0){
            if (index>start){
                dataList.removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }

    /**
     * An index at or past the end is ignored.
     */
    open fun removeItemAt(index: Int) {
        if (index < dataList.size) {
            dataList.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * An index at or past the end gives null instead of throwing.
     */
    open fun getAt(index: Int): E? {
        return if (index < dataList.size) {
            dataList[index]
        }else
            null
    }

    open fun clearData(){
        dataList.clear()
        notifyDataSetChanged()
    }

    open fun isClear():Boolean{
        return  dataList.isEmpty()
    }

    open fun size():Int{
        return dataList.size
    }

    open fun update(){
        notifyDataSetChanged()
    }
}
