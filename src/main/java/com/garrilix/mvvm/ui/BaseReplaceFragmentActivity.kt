/*
 * Opens any fragment full screen without an activity of its own. intentFor packs the fragment's
 * class name and arguments; onCreate builds a new instance from them and puts it in the content
 * view. The instance passed to start is only read for its class and arguments, never shown.
 */
package com.garrilix.mvvm.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** Hosts one fragment, whose class and arguments come in the intent. */
class BaseReplaceFragmentActivity : AppCompatActivity() {

    companion object {
        private const val FRAGMENT_CLASS = "fragment_class"
        private const val FRAGMENT_ARGS = "fragment_args"

        fun intentFor(context: Context, fragment: Fragment): Intent =
            Intent(context, BaseReplaceFragmentActivity::class.java)
                .putExtra(FRAGMENT_CLASS, fragment.javaClass.name)
                .putExtra(FRAGMENT_ARGS, fragment.arguments)

        fun start(context: Context, fragment: Fragment) {
            context.startActivity(intentFor(context, fragment))
        }

        fun startForResult(fragment: Fragment, activity: Activity?, launcher: ActivityResultLauncher<Intent>) {
            activity ?: return
            launcher.launch(intentFor(activity, fragment))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself; adding another would
        // stack a duplicate.
        if (savedInstanceState != null) return
        // An intent not built by intentFor lacks the class extra, and the !! throws. The default
        // factory needs a public no-argument constructor.
        val fragment = supportFragmentManager.fragmentFactory
            .instantiate(classLoader, intent.getStringExtra(FRAGMENT_CLASS)!!)
        fragment.arguments = intent.getBundleExtra(FRAGMENT_ARGS)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
    }
}
