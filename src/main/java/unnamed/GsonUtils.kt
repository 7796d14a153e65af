/*
 * Serializes with one shared Gson and parses JSON into a class, swallowing parse errors.
 */
package unnamed

import com.google.gson.Gson

object GsonUtils {
    private val gson = Gson()

    fun toJson(obj: Any?): String = gson.toJson(obj)

    /** The parsed bean, or null for empty or malformed JSON. */
    fun <T> toSafeBean(json: String?, clazz: Class<T>): T? = runCatching { gson.fromJson(json, clazz) }.getOrNull()
}
