/*
 * Renders each withdraw amount with its yuan text and its video requirement, and marks the row's
 * view selected from item.isSelect.
 */
package com.garrilix.feed.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.WithdrawItemBean
import com.garrilix.feed.R

/** The withdraw amounts; the selected one is highlighted. */
class FeedWithdrawItemAdapter : BaseQuickAdapter<WithdrawItemBean, BaseViewHolder>(R.layout.item_feed_withdraw) {
    override fun convert(holder: BaseViewHolder, item: WithdrawItemBean) {
        holder.setText(R.id.tv_money, "${item.money}元")
        // A null or zero needVideo shows the no-requirement text. needVideo 3 shows the video text
        // with 3 in it.
        holder.setText(R.id.tv_need, if ((item.needVideo ?: 0) > 0) "看${item.needVideo}个视频" else "无门槛")
        holder.itemView.isSelected = item.isSelect
    }
}
