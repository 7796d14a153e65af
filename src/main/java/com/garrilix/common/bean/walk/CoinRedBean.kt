/*
 * Holds the coin ad's red amount as text, null if absent.
 */
package com.garrilix.common.bean.walk

/** The red packet the coin ad gives. */
class CoinRedBean {
    var hongbaoMoney: String? = null
}
