/*
 * Maps an inflated layout to its hand-written binding class by reflection. getDataBinder turns the
 * layout's resource name into a class name and builds it. getLayoutId turns a binding tag back
 * into a layout id.
 */
package androidx.databinding

import android.view.View
import com.garrilix.common.app.ApplicationHolder

/**
 * DataBindingUtil does `new androidx.databinding.DataBinderMapperImpl()`; the data-binding compiler would
 * generate it. Hand-written: layout `dialog_withdraw_tip` maps to `<package>.databinding.DialogWithdrawTipBinding`.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? {
        // The entry name is camel-cased: dialog_withdraw_tip splits into dialog, withdraw and tip,
        // and becomes DialogWithdrawTipBinding.
        val name = view.resources.getResourceEntryName(layoutId).split('_')
            .joinToString("") { it.replaceFirstChar(Char::uppercaseChar) } + "Binding"
        // The feed package is tried first, so a class of the same name there wins; null when
        // neither package has it.
        for (pkg in arrayOf("com.garrilix.feed", "com.common.withdraw")) {
            val clazz = runCatching { Class.forName("$pkg.databinding.$name") }.getOrNull() ?: continue
            return clazz.getConstructor(View::class.java).newInstance(view) as ViewDataBinding
        }
        return null
    }

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int {
        val app = ApplicationHolder.application
        // layout/dialog_withdraw_tip_0 gives dialog_withdraw_tip; a null tag gives 0.
        val name = tag?.removePrefix("layout/")?.substringBeforeLast("_0") ?: return 0
        return app.resources.getIdentifier(name, "layout", app.packageName)
    }

    override fun convertBrIdToString(id: Int): String? = null
}
