/*
 * Shows the app's about page. initData fills the view model's version and app name, and initView
 * binds that model and a ProxyClick handler to the layout and makes the toolbar's left button
 * close the activity. ProxyClick opens the agreement and SDK-list pages in a web view, or shows a
 * privacy popup whose callback opens the system app-details settings screen.
 */
package com.garrilix.feed.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.feed.databinding.ToolAboutUsFragmentBinding
import com.garrilix.feed.ui.dialog.WithdrawPrivacyDialog
import com.garrilix.feed.viewmodel.ToolAboutUsViewModel
import com.garrilix.mvvm.base.BaseDbFragment
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import unnamed.AppUtils
import unnamed.ClickUtils
import unnamed.getWebUrl

/**
 * 版本信息
 */
class ToolAboutUsFragment : BaseDbFragment<ToolAboutUsViewModel, ToolAboutUsFragmentBinding>() {

    override fun initData() {
        // A "v" goes in front of the version name, so 1.2.0 becomes v1.2.0.
        mViewModel.versionName.value = "v" + AppUtils.getVersionName()
        mViewModel.appName.value = "每天有礼"
    }


    override fun initView(savedInstanceState: Bundle?) {

        mDatabind.setViewModel(mViewModel)
        mDatabind.setClick(ProxyClick())
        mDatabind.includeToolbar.titleBar.setTitle("关于我们")
        mDatabind.includeToolbar.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                // activity is nullable, so when it is null the safe call skips finish.
                activity?.finish()
            }

        })

    }

    inner class ProxyClick {
        fun openUserAgreement() {
            WebViewActivity.start(mActivity, getWebUrl("用户协议"), "用户协议", true)
        }

        fun openThirdPartySdkList() {
            WebViewActivity.start(mActivity, getWebUrl("第三方SDK列表"), "第三方SDK列表", true)
        }

        /**
         * 隐私弹窗，回调中打开应用详情设置页
         */
        fun toBackUserAgreement() {
            // Returns early when ClickUtils.isClickable() is false, so no popup is built for that
            // click.
            if (!ClickUtils.isClickable()) {
                return
            }
            val builder = XPopup.Builder(activity)
            // The lambda is given to WithdrawPrivacyDialog as its callback. It builds an intent
            // for this app's page in system settings.
            val view: BasePopupView = WithdrawPrivacyDialog(mActivity) {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.parse("package:" + mActivity.packageName)
                mActivity.startActivity(intent)
            }
            // asCustom applies the builder's popup settings to view before it is shown.
            builder.asCustom(view)
            view.show()
        }

    }


}
