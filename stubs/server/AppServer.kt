// Stand-in for the app's server, compiled for tests and runs only: state in memory, one guest user.
package server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Locale
import kotlin.random.Random

/** A refused call: answered as {"code":code,"msg":message,"data":null}. */
class Fail(val code: Int, message: String) : Exception(message)

/** Nick names and message texts from the data file on the classpath. */
object Texts {
    private val json = JsonParser.parseString(
        (AppServer::class.java.getResource("/chat_texts.json") ?: error("chat_texts.json not on the classpath")).readText()
    ).asJsonObject
    private fun list(key: String) = json.getAsJsonArray(key).map { it.asString }
    val nicks = list("nicks"); val chats = list("chats"); val replies = list("replies")
    val feeds = list("feeds"); val greetings = list("greetings")
}

/** A random amount of yuan, whole cents, min..max inclusive. */
private fun money(min: Double, max: Double) = Random.nextLong(Math.round(min * 100), Math.round(max * 100) + 1) / 100.0
private fun round2(v: Double) = Math.round(v * 100) / 100.0
internal fun fmt(v: Double) = String.format(Locale.ROOT, "%.2f", v)

/** status: 1 unclaimed, 2 taken, 3 expired / run out. expire: seconds after creation, 0 = never. */
class Red(val id: String, val group: Int, val hbType: Int, val adStatus: Int, val expire: Int, var status: Int) {
    val created = System.currentTimeMillis()
    var amount = 0.0

    /** The status, first turning an unclaimed red whose expiry has passed into 3. */
    fun liveStatus(): Int {
        if (status == 1 && expire > 0 && System.currentTimeMillis() > created + expire * 1000L) status = 3
        return status
    }
}

/** type 1 red envelope, 2 other member's text, 3 user's text, 4 feed/ad message. */
class Msg(val type: Int, val name: String, val text: String, val red: Red? = null) {
    fun json() = mapOf(
        "type" to type, "name" to name, "touxiang" to "", "msg" to text,
        "hongbao_id" to (red?.id ?: ""), "hb_type" to (red?.hbType ?: 0), "hb_status" to (red?.liveStatus() ?: 0),
        "ad_status" to (red?.adStatus ?: 0), "expire" to (red?.expire ?: 0)
    )
}

class Group(val id: Int) {
    val peopleNum = Random.nextInt(300, 501)
    val history = mutableListOf<Msg>()
    var seeded = false
    var redsGiven = 0   // unclaimed reds handed out, against the daily quota
    var randomCalls = 0
}

class WithdrawItem(val id: String, val money: String, val isBig: Boolean, val needVideo: Int)

class State {
    val nickname = "游客" + Random.nextInt(10000).toString().padStart(4, '0')
    var balance = 0.0
    var syDkNum = 3; var userVideoNum = 0; var videoNum = 5; var hasDeTx = 0
    val hbTotalNum = 3; var lqNum = 0
    var kszqRemainNum = 5
    var dayVideo = 0
    var sentMessages = 0
    var startTakeRed = 0
    val groups = (1..3).associateWith { Group(it) }
    val reds = LinkedHashMap<String, Red>()
    val redQuota = 20
    var bigCheckCancelled = false
    var gbdzCount = 0
    val withdrawItems = listOf(WithdrawItem("1", "0.3", false, 0), WithdrawItem("2", "1", false, 3),
        WithdrawItem("3", "5", false, 5), WithdrawItem("4", "50", true, 10))
    private var nextRedId = 1

    /** Adds [m] to the balance and returns it. */
    private fun credit(m: Double) = m.also { balance = round2(balance + it) }
    fun quotaLeft(g: Group) = g.redsGiven < redQuota
    private fun nick() = Texts.nicks.random()
    private fun text() = Msg(2, nick(), Texts.chats.random())

    private fun redMsg(g: Group, hbType: Int, adStatus: Int = 0, expire: Int = 0, status: Int = 1): Msg {
        val red = Red((nextRedId++).toString(), g.id, hbType, adStatus, expire, status)
        reds[red.id] = red
        if (status == 1) g.redsGiven++
        return Msg(1, nick(), Texts.greetings.random(), red)
    }

    /** The group's ordinary red: group 2 needs an ad, group 3 expires after 10 s. */
    private fun groupRed(g: Group) = when (g.id) {
        2 -> redMsg(g, 2, adStatus = 1)
        3 -> redMsg(g, 1, expire = 10)
        else -> redMsg(g, 1)
    }

    private fun hbTask() = mapOf("total_num" to hbTotalNum, "lq_num" to lqNum)
    private fun ewTask() = mapOf("sy_dk_num" to syDkNum, "user_video_num" to userVideoNum, "video_num" to videoNum, "has_de_tx" to hasDeTx)

    fun pageData(g: Group, position: Int): Map<String, Any> {
        val list = if (position == 2) {
            // older messages for "pull more": their red is already run out
            MutableList(4) { text() }.apply { add(Random.nextInt(5), redMsg(g, 1, status = 3)) }
                .also { g.history.addAll(0, it) }
        } else {
            if (!g.seeded) {
                g.seeded = true
                repeat(6) { g.history += text() }
                g.history += groupRed(g)
                if (g.id == 1) g.history += redMsg(g, 4, expire = 24 * 3600)   // newcomer red
            }
            g.history.takeLast(10)
        }
        return ewTask() + mapOf(
            "people_num" to g.peopleNum, "user_money" to fmt(balance), "hb_tx_task" to hbTask(),
            "list" to list.map { it.json() }, "pullMoreAddPosition" to 1, "finish" to !quotaLeft(g),
            "static_oper_time" to 3, "appear_ad_msg_num" to 3, "ad_msg_rate" to 5,
            "cpad_switch_mrscjrhbqym" to 1, "cpad_switch_reward_run_view" to 2
        )
    }

    fun randomMessage(g: Group, status: Int): Msg {
        g.randomCalls++
        val m = if (g.randomCalls % 4 == 0 && status == 0 && quotaLeft(g)) groupRed(g) else text()
        g.history += m
        return m
    }

    fun feedMessage(g: Group) = Msg(4, nick(), Texts.feeds.random()).also { g.history += it }

    fun sendMessage(g: Group, text: String?): List<Msg> {
        sentMessages++
        if (text != null) g.history += Msg(3, nickname, text)
        return List(Random.nextInt(1, 3)) { Msg(2, nick(), Texts.replies.random()) }.also { g.history += it }
    }

    fun takeRed(red: Red?, min: Double, max: Double): Map<String, Any> {
        if (red == null || red.liveStatus() != 1) throw Fail(1001, "红包已领完")
        red.amount = credit(money(min, max))
        red.status = 2
        if (red.hbType == 1 || red.hbType == 3 || red.adStatus == 1) userVideoNum++
        return mapOf("hongbao_money" to fmt(red.amount), "user_money" to fmt(balance))
    }

    fun newerRed(g: Group) = reds.values.lastOrNull { it.group == g.id && (it.hbType == 3 || it.hbType == 4) }

    fun nextRed(g: Group): Map<String, Any> {
        if (!quotaLeft(g)) return mapOf("finish" to true, "list" to emptyList<Any>())
        val m = redMsg(g, 1, expire = 10).also { g.history += it }
        return mapOf("finish" to false, "list" to listOf(m.json()))
    }

    fun pageInfo() = mapOf("user_money" to fmt(balance), "ew_tx_task" to ewTask(), "hb_tx_task" to hbTask())

    fun drawLottery(): Map<String, Any> {
        if (userVideoNum < videoNum || syDkNum <= 0) throw Fail(1002, "暂无抽奖机会")
        val m = credit(money(0.10, 1.00))
        syDkNum--
        userVideoNum = 0
        if (syDkNum == 0) hasDeTx = 1
        return mapOf("index" to Random.nextInt(8), "money" to fmt(m))
    }

    fun loadPage(base: String) = mapOf(
        "money" to fmt(balance),
        "withdrawList" to withdrawItems.map {
            mapOf("money" to it.money, "isBig" to it.isBig, "dayVideo" to dayVideo, "needVideo" to it.needVideo,
                "tixian" to mapOf("id" to it.id, "money" to it.money.toDouble()))
        },
        "kszq_remain_num" to kszqRemainNum, "yzsm" to "大额提现需人工审核",
        "txguizeUrl" to base + "web/提现规则", "txmx_url" to base + "web/提现明细",
        "config" to mapOf("cpad_switch_gbdz" to 1, "guoduye_time" to 1)
    )

    fun withdraw(id: String?, base: String): Map<String, Any> {
        val item = withdrawItems.find { it.id == id } ?: throw Fail(1000, "提现档位不存在")
        val m = item.money.toDouble()
        if (balance + 1e-9 < m) throw Fail(1003, "余额不足")
        if (dayVideo < item.needVideo) throw Fail(1004, "观看视频次数不足")
        balance = round2(balance - m)
        lqNum++
        return mapOf("is_big" to item.isBig, "money" to m, "withdraw_tips2" to "预计24小时内到账",
            "detx_btn_text" to "继续赚钱", "waiter_url" to base + "web/客服反馈")
    }

    fun showAd(scene: String?): Map<String, Any> = when (scene) {
        "coin" -> {
            if (kszqRemainNum <= 0) throw Fail(1005, "今日红包已发放完")
            kszqRemainNum--
            mapOf("hongbaoMoney" to fmt(credit(money(0.10, 0.50))))
        }
        "withdraw" -> mapOf("dayVideo" to ++dayVideo)
        else -> throw Fail(1000, "未知场景")
    }
}

object AppServer {
    var state = State(); private set
    private var server: HttpServer? = null
    private val lock = Any()   // for handlers: stop() holds the object's monitor while it waits for them
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val base get() = "http://127.0.0.1:${server?.address?.port}/"

    @Synchronized fun start(port: Int) {
        stop()
        Texts.nicks   // a missing data file fails here rather than inside a handler
        state = State()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/web/") { page(it) }
            createContext("/") { api(it) }
            start()
        }
    }

    @Synchronized fun stop() {
        server?.stop(0)
        server = null
    }

    @JvmStatic fun main(args: Array<String>) {
        start(args.getOrNull(0)?.toInt() ?: System.getProperty("server.port")?.toInt() ?: 18765)
        println("AppServer listening on $base")
        Thread.currentThread().join()
    }

    private fun JsonObject.str(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString?.trim()
    private fun JsonObject.int(key: String, default: Int) = str(key)?.toDoubleOrNull()?.toInt() ?: default

    private fun list(msgs: List<Msg>) = mapOf("list" to msgs.map { it.json() })
    private fun State.group(r: JsonObject) = groups[r.int("group_type", 1)] ?: throw Fail(1000, "群不存在")

    private fun handle(name: String, r: JsonObject): Any = with(state) {
        when (name) {
            "guestLogin" -> mapOf("nickname" to nickname, "avatar" to "")
            "requestPageData" -> pageData(group(r), r.int("position", 1))
            "requestRandomMessage" -> list(listOf(randomMessage(group(r), r.int("status", 0))))
            "requestFeedMessage" -> list(listOf(feedMessage(group(r))))
            "sendMessage" -> list(sendMessage(group(r), r.str("msg")))
            "onStartTakeRed" -> { group(r); startTakeRed++; emptyMap<String, Any>() }
            "takeRed" -> takeRed(reds[r.str("hongbao_id")], 0.01, 0.50)
            "checkNewerRedExpire" -> mapOf("is_expire" to (newerRed(group(r))?.liveStatus() != 1))
            "takeNewerRed" -> takeRed(newerRed(group(r)), 0.50, 1.00)
            "requestNextRed" -> nextRed(group(r))
            "refreshPageInfo" -> { group(r); pageInfo() }
            "drawLottery" -> drawLottery()
            "loadPage" -> loadPage(base)
            "withdraw" -> withdraw(r.str("id"), base)
            "showAd" -> showAd(r.str("scene"))
            "cancelBigCheck" -> { bigCheckCancelled = true; emptyMap<String, Any>() }
            "requestGbdz" -> { gbdzCount++; emptyMap<String, Any>() }
            else -> throw Fail(404, "接口不存在")
        }
    }

    private fun api(ex: HttpExchange) {
        val reply = try {
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val req = runCatching { if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject }
                .getOrElse { throw Fail(400, "请求格式错误") }
            val data = synchronized(lock) { handle(ex.requestURI.path.trim('/'), req) }
            mapOf("code" to 0, "msg" to "", "data" to data)
        } catch (e: Fail) {
            mapOf("code" to e.code, "msg" to e.message, "data" to null)
        } catch (e: Exception) {
            mapOf("code" to 500, "msg" to e.toString(), "data" to null)
        }
        send(ex, "application/json; charset=utf-8", gson.toJson(reply))
    }

    private fun page(ex: HttpExchange) {
        val name = ex.requestURI.path.removePrefix("/web/")
            .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        send(ex, "text/html; charset=utf-8", "<html><body><h1>$name</h1></body></html>")
    }

    private fun send(ex: HttpExchange, type: String, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
        ex.close()
    }
}
