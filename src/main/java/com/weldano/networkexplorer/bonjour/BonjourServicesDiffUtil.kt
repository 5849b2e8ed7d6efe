/*
 * Tells DiffUtil how two snapshots of Bonjour services differ, so a list adapter can update only
 * the rows that changed.
 */
package com.weldano.networkexplorer.bonjour

import androidx.recyclerview.widget.DiffUtil
import com.weldano.networkexplorer.dbase.bonjour.BonjourServiceData

/**
 * Utility class working with the diff util to reduce the time spent
 * in discovering changes in devices
 */
class BonjourServicesDiffUtil (internal var oldList: ArrayList<BonjourServiceData>, internal var newList: ArrayList<BonjourServiceData>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList!!.size
    }

    override fun getNewListSize(): Int {
        return newList!!.size
    }


    // use a simple heuristic to discover if the items are the same
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Rows count as the same service when their ip strings are equal; DiffUtil passes only
        // such pairs on to areContentsTheSame.
        return (oldList.get(oldItemPosition).ip ==
            newList.get(
                newItemPosition
            ).ip)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Uses equals on the service objects to decide whether a matched row needs rebinding.
        return oldList!!.get(oldItemPosition) == newList!!.get(newItemPosition)
    }

    /**
     * The default returns null, so changed rows are rebound in full.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // Implement method if you're going to use ItemAnimator
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }}
