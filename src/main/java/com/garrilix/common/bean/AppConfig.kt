/*
 * Two server switches for the withdraw page; either stays null when the answer leaves it out.
 */
package com.garrilix.common.bean

/** Switches the server hands out with the withdraw page. */
class AppConfig {
    var cpad_switch_gbdz: Int? = null
    var guoduye_time: Int? = null
}
