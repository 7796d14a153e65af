/*
 * Stores the chosen group as JSON under group_info, then starts ChatGroupFragment inside
 * BaseReplaceFragmentActivity with its type, name and legal-jump flag. A null activity changes
 * nothing.
 */
package unnamed

import android.app.Activity
import androidx.core.os.bundleOf
import com.garrilix.common.bean.DDHLMainModel
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity

/** The one legal way into a chat group; remembers it as the last group (`group_info`). */
object GroupHelper {
    fun open(activity: Activity?, type: Int?, name: String?) {
        activity ?: return
        SpUtil.putString("group_info", GsonUtils.toJson(DDHLMainModel.Result.MyList(type, name)))
        BaseReplaceFragmentActivity.start(activity, ChatGroupFragment().apply {
            // A null type is saved as null but reaches the screen as 1.
            arguments = bundleOf(
                "chat_group_type" to (type ?: 1),
                "chat_group_name" to name,
                "chat_group_is_legal_jump" to true
            )
        })
    }
}
