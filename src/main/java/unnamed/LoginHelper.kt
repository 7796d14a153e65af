/*
 * Asks the shared UserManager whether a user is signed in.
 */
package unnamed

object LoginHelper {
    fun isLogin(): Boolean = UserManager.getInstance().isLogin()
}
