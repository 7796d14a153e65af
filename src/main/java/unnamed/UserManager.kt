/*
 * Keeps one process-wide user. login asks the server through ApiClient for a guest and stores the
 * reply; until then isLogin is false and the getters return empty strings.
 */
package unnamed

import com.garrilix.common.network.ApiClient

/** Sign-in stand-in: the user is a guest that the server names. */
class UserManager private constructor() {
    companion object {
        private val instance = UserManager()

        fun getInstance() = instance
    }

    class User {
        var nickname: String? = null
        var avatar: String? = null
    }

    private var user: User? = null

    suspend fun login() {
        user = ApiClient.call("guestLogin", emptyMap(), User::class.java)
    }

    fun isLogin(): Boolean = user != null

    fun getNickname(): String = user?.nickname ?: ""

    fun getAvatar(): String = user?.avatar ?: ""
}
