/*
 * Has a single method that returns a fresh T, as AboutFragment's companion does.
 */
package com.weldano.networkexplorer.ui

interface FragmentFactory<T> {
    fun newInstance(): T
}
