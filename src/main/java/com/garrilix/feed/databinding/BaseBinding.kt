/*
 * Base of the bindings: it registers the binding on its root, gives subclasses a strict view
 * lookup, and stubs the generated-binding hooks so no variable or pending binding ever exists.
 */
package com.garrilix.feed.databinding

import android.view.View
import androidx.databinding.ViewDataBinding

/**
 * Shared base of the hand-written bindings (no data-binding compiler runs here): each subclass looks up
 * its views and applies its variables in their setters, as the layout's expressions would.
 */
abstract class BaseBinding(root: View) : ViewDataBinding(null, root, 0) {
    init {
        // Tags the root with this binding, so the binding can later be fetched from its root view.
        setRootTag(root)
    }

    /**
     * Throws when the id is missing, so a wrong layout fails at construction, not later.
     */
    protected fun <T : View> find(id: Int): T = root.findViewById<T>(id)!!

    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun hasPendingBindings(): Boolean = false
    override fun invalidateAll() {}
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
    override fun executeBindings() {}
}
