/*
 * Base for the withdraw dialogs. onCreateView inflates layoutId() through DataBindingUtil into
 * mDatabind. onViewCreated then creates viewModel and calls initView, createObserver and initData
 * in that order, so subclasses can use both fields from initView on. Any dismissal calls
 * onReset(null), giving a subclass one place to drop state.
 */
package com.common.withdraw.tixian

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import com.garrilix.feed.R
import com.garrilix.mvvm.base.createViewModel

/** A full-screen dialog page with a view model (the first type argument) and the binding of layoutId(). */
abstract class BaseWithdrawDialogFragment<VM : ViewModel, DB : ViewDataBinding> : DialogFragment() {
    /**
     * Set in onViewCreated; reading it before then throws.
     */
    lateinit var viewModel: VM
    /**
     * Set in onCreateView, one step before viewModel.
     */
    lateinit var mDatabind: DB

    abstract fun layoutId(): Int
    open fun initView(savedInstanceState: Bundle?) {}
    open fun createObserver() {}
    open fun initData() {}
    open fun isStatusBarEnabled() = false

    /** Called when the dialog closes, to drop what this showing held. */
    open fun onReset(anyVal: Any?) {}

    fun close() {
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        // Lets LiveData bound in the layout follow the view's lifecycle, not the fragment's.
        mDatabind.lifecycleOwner = viewLifecycleOwner
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = createViewModel(this)
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, when the dialog's window is there to change.
        if (isStatusBarEnabled()) dialog?.window?.statusBarColor = Color.TRANSPARENT
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called on every dismissal, including close(), always with null.
        onReset(null)
    }
}
