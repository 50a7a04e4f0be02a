/*
 * Holds a mutable list of SelectClassResItem entries. Every override here only calls the ArrayList
 * version, so size, lookups and removals behave exactly as in ArrayList.
 */
package com.milarix.meishuango2oshop.ui.bean

class SelectClassRes : ArrayList<SelectClassResItem>(){
    override val size: Int
        get() = super.size

    override fun contains(element: SelectClassResItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: SelectClassResItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: SelectClassResItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes by position through removeAt, so an index outside 0 until size throws
     * IndexOutOfBoundsException; it returns the removed item.
     */
    fun remove_2(index: Int): SelectClassResItem {
        return removeAt(index)
    }

    override fun remove(element: SelectClassResItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): SelectClassResItem {
        return super.removeAt(index)
    }

}
