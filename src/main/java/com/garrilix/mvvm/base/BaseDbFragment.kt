/*
 * Adds nothing to BaseVmDbFragment; subclasses pass both type arguments through it.
 */
package com.garrilix.mvvm.base

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel

abstract class BaseDbFragment<VM : ViewModel, DB : ViewDataBinding> : BaseVmDbFragment<VM, DB>()
