/*
 * The app's one network path. call does a blocking POST on Dispatchers.IO and unwraps the
 * code/msg/data envelope. request wraps call in a coroutine of the caller's scope and splits the
 * outcome into two callbacks. The default error callback toasts the message, or a generic text
 * when there is none.
 */
package com.garrilix.common.network

import com.garrilix.common.app.ApplicationHolder
import com.garrilix.feed.R
import com.google.gson.Gson
import com.garrilix.common.helper.ToastHelper
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** An error answer of the server: its code and message. */
class ApiException(val code: Int, message: String) : IOException(message)

/**
 * The app's server calls: POST <server_base_url><name> with the parameters as JSON; the answer is
 * `{"code":0,"msg":"","data":{...}}`, any other code an [ApiException].
 */
object ApiClient {
    private val gson = Gson()

    /**
     * The address is the server_base_url string resource with name appended, and params are
     * serialized whole by Gson, nulls included as Gson writes them.
     */
    suspend fun <T> call(name: String, params: Map<String, Any?>, type: Class<T>): T = withContext(Dispatchers.IO) {
        val url = URL(ApplicationHolder.application.getString(R.string.server_base_url) + name)
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        conn.outputStream.use { it.write(gson.toJson(params).toByteArray()) }
        // An HTTP error status makes inputStream throw an IOException before any code is read.
        val answer = JsonParser.parseString(conn.inputStream.bufferedReader().use { it.readText() }).asJsonObject
        val code = answer.get("code").asInt
        // Any nonzero code throws, e.g. code 1 becomes ApiException(1, msg); only code 0 reaches
        // the data parse.
        if (code != 0) throw ApiException(code, answer.get("msg").asString)
        gson.fromJson(answer.get("data"), type)
    }

    /** Runs [call] in [scope] and hands its answer to [onSuccess] on the main thread, a failure to [onError]. */
    fun <T> request(
        scope: CoroutineScope, name: String, params: Map<String, Any?>, type: Class<T>,
        onError: (IOException) -> Unit = { ToastHelper.show(it.message ?: "网络异常") },
        onSuccess: (T) -> Unit
    ): Job = scope.launch {
        // call switches back from IO when done, so onError and onSuccess run on the scope's own
        // dispatcher; ApiException is an IOException and so goes to onError too.
        val answer = try {
            call(name, params, type)
        } catch (e: IOException) {
            onError(e)
            return@launch
        }
        onSuccess(answer)
    }
}
