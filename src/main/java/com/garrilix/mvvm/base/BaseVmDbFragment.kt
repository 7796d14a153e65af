/*
 * Builds a fragment's view model and data binding by reflection on the subclass's type arguments.
 * Android calls onAttach first, then onCreateView, which inflates the binding, then onViewCreated,
 * which creates the view model and runs initView, createObserver and initData in that order. By
 * then mActivity, mDatabind and mViewModel are all set, so every hook may use them.
 */
package com.garrilix.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

/** A fragment with a view model (the first type argument) and the binding of layoutId(). */
abstract class BaseVmDbFragment<VM : ViewModel, DB : ViewDataBinding> : Fragment() {
    lateinit var mViewModel: VM
    lateinit var mDatabind: DB
    lateinit var mActivity: AppCompatActivity

    /** The layout of the binding type argument: ToolAboutUsFragmentBinding inflates tool_about_us_fragment. */
    open fun layoutId(): Int {
        // The direct superclass must carry concrete types. Consecutive capitals each get an
        // underscore, so MyADViewBinding looks for my_a_d_view.
        val binding = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<*>
        val name = binding.simpleName.removeSuffix("Binding").replace(Regex("(?<!^)([A-Z])"), "_$1").lowercase()
        return resources.getIdentifier(name, "layout", requireContext().packageName)
    }

    open fun initView(savedInstanceState: Bundle?) {}
    open fun createObserver() {}
    open fun initData() {}

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        mActivity = context as AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        // Layout observers stop with the view, even while the fragment itself lives on.
        mDatabind.lifecycleOwner = viewLifecycleOwner
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = createViewModel(this)
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    fun isDetachedState(): Boolean = !isAdded || isDetached || view == null
}

/**
 * Reads the first type argument of the owner's direct superclass, so the view model must come
 * first there. The provider scopes the instance to the fragment, so a recreated view gets the same
 * one back.
 */
@Suppress("UNCHECKED_CAST")
fun <VM : ViewModel> createViewModel(owner: Fragment): VM {
    val type = owner.javaClass.genericSuperclass as ParameterizedType
    return ViewModelProvider(owner).get(type.actualTypeArguments[0] as Class<VM>)
}
