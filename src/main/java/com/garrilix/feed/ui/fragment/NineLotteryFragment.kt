/*
 * Shows a dialog fragment holding a 3 by 3 grid built in code, in which the centre cell draws and
 * the other eight are prizes. A draw calls the server's drawLottery, paints the winning cell
 * yellow and shows NineLotteryResultDialog. Closing that dialog dismisses this fragment and runs
 * the callback given to setCallback.
 */
package com.garrilix.feed.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.garrilix.common.network.ApiClient
import com.garrilix.feed.R
import com.garrilix.feed.ui.dialog.NineLotteryResultDialog
import com.lxj.xpopup.XPopup

/** The nine-grid lottery: the centre cell draws through the server, the prize cell lights up, then its dialog. */
class NineLotteryFragment : DialogFragment() {

    /**
     * The server's answer. index picks one of the eight prize cells, and money is the amount
     * shown, with 0 shown when it is missing.
     */
    class DrawResult {
        var index = 0
        var money: String? = null
    }

    companion object {
        fun newInstance() = NineLotteryFragment()
    }

    private var callback: (() -> Unit)? = null
    /**
     * Holds only the eight prize cells, in grid order without the centre. Index 3 is the grid cell
     * before the centre and index 4 the one after it.
     */
    private val cells = ArrayList<TextView>()

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    fun showDialog(manager: FragmentManager) {
        show(manager, "NineLotteryFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the style applies to it.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val grid = GridLayout(requireContext()).apply { columnCount = 3 }
        for (i in 0 until 9) {
            val cell = TextView(requireContext()).apply {
                gravity = Gravity.CENTER
                setPadding(40, 40, 40, 40)
                setBackgroundColor(Color.LTGRAY)
                text = if (i == 4) "抽奖" else "现金红包"
            }
            grid.addView(cell)
            // The centre cell (i == 4) gets the draw listener and stays out of cells; the others
            // are added in order.
            if (i == 4) cell.setOnClickListener { draw(it) } else cells.add(cell)
        }
        return grid
    }

    private fun draw(button: View) {
        // Disabled while the call is in flight so a second tap cannot start another draw. It is
        // re-enabled only on failure, so after a win the centre stays disabled.
        button.isEnabled = false
        ApiClient.request(lifecycleScope, "drawLottery", emptyMap(), DrawResult::class.java, {
            button.isEnabled = true
            com.garrilix.common.helper.ToastHelper.show(it.message ?: "")
        }) { result ->
            cells.forEachIndexed { i, cell -> cell.setBackgroundColor(if (i == result.index) Color.YELLOW else Color.LTGRAY) }
            XPopup.Builder(requireActivity()).asCustom(NineLotteryResultDialog(requireActivity(), result.money ?: "0") {
                // dismissAllowingStateLoss lets the close work even after the fragment's state has
                // been saved.
                dismissAllowingStateLoss()
                callback?.invoke()
            }).show()
        }
    }
}
