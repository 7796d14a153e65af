/*
 * Nests the chat group entry as Result.MyList, both fields null by default.
 */
package com.garrilix.common.bean

class DDHLMainModel {
    class Result {
        /** A chat group: its type and name. */
        class MyList(var type: Int? = null, var name: String? = null)
    }
}
