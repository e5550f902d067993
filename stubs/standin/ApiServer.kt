// Stand-in for the app's API server (the hosts of data.api.APIUrl): the /mifm/v1/... endpoints of network/api,
// answered on 127.0.0.1 from standin/data.json, each answer computed from that data and the request.
package standin

import android.content.Context
import com.google.gson.*
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object ApiServer {
    class Req(val path: String, val q: Map<String, String>, val body: String, val uid: String, val token: String) {
        fun s(k: String, d: String = "") = q[k] ?: d
        fun i(k: String, d: Int = 0) = q[k]?.toIntOrNull() ?: d
        fun id() = q["id"] ?: q["cid"] ?: q["album_id"] ?: ""
        fun json(): JsonObject = if (body.isBlank()) JsonObject() else JsonParser().parse(body).asJsonObject
    }
    /** An answer sent as it is (not wrapped in {"code":1,"data":...}), with its HTTP status. */
    class Raw(val json: JsonElement, val status: Int = 200)

    private const val PAGE = 3
    private var server: HttpServer? = null
    var base = ""; private set
    val data: JsonObject by lazy { JsonParser().parse(ApiServer::class.java.getResourceAsStream("/standin/data.json")!!.reader()).asJsonObject }
    private val favs = ConcurrentHashMap<String, MutableMap<String, JsonObject>>()   // uid -> "type:id" -> item
    private val orders = ConcurrentHashMap<String, JsonObject>()
    private val expired = ConcurrentHashMap.newKeySet<String>()
    private val profiles = ConcurrentHashMap<String, JsonObject>()   // uid -> XiaomiUserCoreInfo
    private fun profile(uid: String) = profiles.getOrPut(uid) { obj("userId" to uid, "userName" to uid) }
    /** What the app posted to /stat/... and /feedback: "path body" lines. */
    val received = CopyOnWriteArrayList<String>()
    /** While a test holds it, FileDownloader's audio downloads wait for it (up to 10 s) before they are answered. */
    @Volatile var audioGate: java.util.concurrent.CountDownLatch? = null

    private fun arr(k: String) = data.getAsJsonArray(k).map { it.asJsonObject }
    private fun albums() = arr("albums")
    private fun album(id: String) = albums().firstOrNull { it["id"].asString == id }
    private fun channels() = arr("channels")
    private fun <T> page(l: List<T>, p: Int, size: Int = PAGE) = l.drop((maxOf(p, 1) - 1) * size).take(size)
    private fun jarr(l: List<JsonElement>) = JsonArray().apply { l.forEach { add(it) } }
    private fun obj(vararg kv: Pair<String, Any?>) = JsonObject().apply { kv.forEach { (k, v) -> add(k, v as? JsonElement ?: Gson().toJsonTree(v)) } }
    private fun copy(o: JsonObject, vararg keys: String) = JsonObject().apply { keys.forEach { k -> o[k]?.let { add(k, it) } } }

    private fun dur(sec: Int) = "%02d:%02d".format(sec / 60, sec % 60)
    private fun img(id: String) = "{base}img/$id.png"
    /** ChannelItem: an album as the lists show it (url is its picture). */
    private fun item(a: JsonObject) = copy(a, "id", "title", "desc", "author").apply {
        addProperty("cover", img(a["id"].asString)); addProperty("url", img(a["id"].asString)); addProperty("from_now", a["updated_at"].asString)
    }
    /** A paid order of [uid] for the whole album, or for the track [trackId] when given. */
    private fun bought(uid: String, albumId: String, trackId: String = "") = orders.values.any {
        it["uid"].asString == uid && it["album_id"].asString == albumId && it["paid"].asBoolean && it["item_id"].asString.let { i -> i.isEmpty() || i == trackId }
    }
    /** PassageItem of a track; paid tracks of a paid album are is_buy only once the user's order is paid. */
    private fun track(a: JsonObject, t: JsonObject, n: Int, uid: String): JsonObject {
        val free = a["fee_type"].asString == "free" || t["free"]?.asBoolean == true
        val sec = t["seconds"].asInt
        return copy(t, "id", "name", "seconds").apply {
            addProperty("url", "{base}audio/${t["id"].asString}.mp3"); addProperty("duration", dur(sec))
            addProperty("page", n / 20 + 1); addProperty("price", if (free) 0 else a["price"].asInt)
            addProperty("fee_type", if (free) "free" else "fee"); addProperty("is_buy", free || bought(uid, a["id"].asString, t["id"].asString))
            addProperty("image", img(a["id"].asString)); addProperty("audio_org_id", t["id"].asString)
            addProperty("podcaster", a["author"].asString); addProperty("updated_at", a["updated_at"].asString)
            addProperty("pluginName", a["cp_name"].asString); addProperty("cpName", a["cp_name"].asString); addProperty("statId", t["id"].asString)
        }
    }
    /** MediaDetailData: the album with one page (20) of its tracks in the asked order (order 1 or desc: last first). */
    private fun detail(a: JsonObject, r: Req): JsonObject {
        val tracks = a.getAsJsonArray("tracks").mapIndexed { n, t -> track(a, t.asJsonObject, n, r.uid) }.let { if (r.s("order") in setOf("1", "desc")) it.reversed() else it }
        val p = page(tracks, r.i("page", 1), 20)
        return copy(a, "id", "title", "author", "desc", "cp_name", "fee_type", "price", "category_id", "category_name", "updated_at", "down").apply {
            addProperty("album_org_id", a["id"].asString); addProperty("cover", img(a["id"].asString)); addProperty("num", "${tracks.size}")
            addProperty("status", "online"); addProperty("source", a["cp_name"].asString); addProperty("is_buy", bought(r.uid, a["id"].asString))
            addProperty("has_next", tracks.size > r.i("page", 1) * 20); addProperty("hasMore", tracks.size > r.i("page", 1) * 20)
            add("sections", jarr(p))
        }
    }

    private fun dayAt(hhmm: String, days: Int = 0) = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        add(Calendar.DAY_OF_YEAR, days); add(Calendar.MINUTE, hhmm.substring(0, 2).toInt() * 60 + hhmm.substring(3).toInt())
    }.timeInMillis
    /** ProgramItems of a channel for today (days=0) or tomorrow (1): start/end in ms, play_type by the clock. */
    private fun programmes(c: JsonObject, days: Int) = c.getAsJsonArray("programmes").mapIndexed { n, p ->
        val (from, to, name, host) = p.asJsonArray.map { it.asString }
        val start = dayAt(from, days); val end = dayAt(to, days); val now = System.currentTimeMillis()
        obj("pid" to "${c["cid"].asInt}${days}$n", "p_name" to name, "p_time" to "$from-$to", "podcaster" to host, "start" to start, "end" to end,
            "play_type" to if (now in start until end) "live" else if (end <= now) "playback" else "future")
    }
    /** RadioItem (or RadioChannelDetailData with tmr and ts): the channel with what it plays now and next. */
    private fun radio(c: JsonObject, full: Boolean = false): JsonObject {
        val tdy = programmes(c, 0)
        val now = tdy.indexOfFirst { it["play_type"].asString == "live" }.coerceAtLeast(0)
        return copy(c, "cid", "c_name", "c_hertz", "cp_id", "cp_name", "category", "category_id", "intro", "source").apply {
            addProperty("pic", img("c" + c["cid"].asString)); add("tdy", jarr(tdy))
            addProperty("p_name", tdy[now]["p_name"].asString); addProperty("p_time", tdy[now]["p_time"].asString)
            addProperty("next_p_time", tdy.getOrNull(now + 1)?.get("p_time")?.asString ?: "")
            if (full) { add("tmr", jarr(programmes(c, 1))); addProperty("ts", System.currentTimeMillis()) }
        }
    }
    private fun news(n: JsonObject) = obj("id" to n["id"].asString, "name" to n["name"].asString, "url" to "{base}audio/${n["id"].asString}.mp3",
            "seconds" to n["seconds"].asInt, "duration" to dur(n["seconds"].asInt), "podcaster" to n["podcaster"].asString,
            "image" to img("n" + n["cid"].asString), "fee_type" to "free", "is_buy" to true, "headline" to 1, "audio_org_id" to n["id"].asString)

    /** Endpoints needing a signed-in user answer 401 without one, or once a test expired its session. */
    private fun <T> user(r: Req, f: () -> T): Any? = if (r.uid.isEmpty() || r.uid in expired) Raw(obj("code" to 401, "msg" to "unauthorized"), 401) else f()
    private fun favList(uid: String) = favs.getOrPut(uid) { LinkedHashMap() }
    private fun ok() = obj("status" to "ok")

    /** path -> handler; a handler returns the "data" of the answer (or a [Raw] answer). Add an endpoint with one line here. */
    val routes: MutableMap<String, (Req) -> Any?> = linkedMapOf(
        "/mifm/v1/login" to { r -> if (r.token.isEmpty()) Raw(obj("code" to 0, "msg" to "no token"))
            else { expired.remove(r.uid); Raw(obj("code" to 1, "msg" to "app-" + Integer.toHexString((r.uid + r.token).hashCode()))) } },
        "/mifm/v1/home/banners" to { _ -> data["banners"] },
        "/mifm/v1/home/balls" to { _ -> data["balls"] },
        "/mifm/v1/home/blocks" to { _ -> data["blocks"] },
        "/mifm/v1/home/boutique" to { r -> page(albums().sortedByDescending { it["hot"].asInt }, r.i("next", 1)).map(::item) },
        "/mifm/v1/home/recommend" to { _ -> arr("recommend").map { rec ->
            copy(rec, "atype", "stype", "name").apply { val ids = rec["albums"].asJsonArray.map { it.asString }
                addProperty("has_more", if (ids.size > PAGE) 1 else 0); add("list", jarr(ids.take(PAGE).mapNotNull(::album).map(::item))) } } },
        "/mifm/v1/categories" to { r -> if (r.s("show") == "top") jarr(listOf(obj("id" to "-1", "name" to "推荐")) + arr("categories")) else data["categories"] },
        "/mifm/v1/categories/cp" to { r -> page(albums().filter { it["cp_name"].asString == r.s("cp") }, r.i("next", 1)).map(::item) },
        "/mifm/v1/categories/list" to { r -> page(albums().filter { it["category_id"].asString == r.s("cid") }
                .sortedByDescending { if (r.s("tab") == "new") it["updated_at"].asString else "%05d".format(it["hot"].asInt) }, r.i("next", 1)).map(::item) },
        "/mifm/v1/rank/list" to { r -> (data["ranks"].asJsonObject[r.s("type", "all")] ?: data["ranks"].asJsonObject["all"]).asJsonArray.mapNotNull { album(it.asString) }.map(::item) },
        "/mifm/v1/hotsearch" to { _ -> data["hot_words"] },
        "/mifm/v1/search" to { r -> val k = r.s("query").lowercase()
            obj("albums" to jarr(page(albums().filter { k.isNotEmpty() && (it["title"].asString.lowercase().contains(k) || it["author"].asString.lowercase().contains(k)) }, r.i("page_no", 1)).map(::item)),
                "radios" to jarr(if (r.i("page_no", 1) > 1) listOf() else channels().filter { k.isNotEmpty() && it["c_name"].asString.lowercase().contains(k) }.map { radio(it) })) },
        "/mifm/v1/news/categories" to { _ -> data["news_categories"] },
        "/mifm/v1/news/content" to { r -> arr("news").filter { it["cid"].asString == r.s("cid") }.take(r.i("num", 100)).map(::news) },
        "/mifm/v1/channel/categories" to { _ -> data["channel_categories"] },
        "/mifm/v1/channel/categories/regions" to { _ -> data["regions"] },
        "/mifm/v1/channel/categories/list" to { r -> page(channels().filter { it["category_id"].asString == r.s("cid") || it["region"].asString == r.s("cid") }, r.i("next", 1)).map { radio(it) } },
        "/mifm/v1/channel/top" to { r -> page(channels(), r.i("next", 1)).map { radio(it) } },
        "/mifm/v1/channel/live" to { r -> r.s("cids").split(",").mapNotNull { id -> channels().firstOrNull { it["cid"].asString == id.trim() } }.map { radio(it) } },
        "/mifm/v1/channel/detail" to { r -> channels().firstOrNull { it["cid"].asString == r.s("cid") }?.let { radio(it, true) } },
        "/mifm/v1/splash" to { _ -> data["splash"] },
        "/mifm/v1/update" to { r -> data["update"].asJsonObject.takeIf { it["version_code"].asInt > r.i("vc") } },
        "/mifm/v1/plugin" to { _ -> data["plugins"] },
        "/mifm/v1/feedback" to { r -> received.add("${r.path} ${r.body}"); ok() },
        // UserService: the signed-in user's profile (GET reads it; POST sets the fields given), avatar upload
        "/mifm/v1/user/profile" to { r -> user(r) { Raw(profile(r.uid).apply { r.json().entrySet().filter { it.key != "userId" }.forEach { (k, v) -> add(k, v) } }) } },
        "/mifm/v1/user/avatar" to { r -> user(r) { Raw(profile(r.uid).apply { addProperty("avatarAddress", img("u" + r.uid)) }) } },
        "/mifm/v1/stat/di" to { r -> received.add("${r.path} ${r.body}"); ok() },
        "/mifm/v1/stat/av" to { r -> received.add("${r.path} ${r.body}"); ok() },
        "/mifm/v1/cptoken" to { r -> user(r) { "cp-${r.s("cp")}-${r.uid}" } },
        "/mifm/v1/pay/order" to { r -> user(r) { val b = r.json(); val id = "o${System.nanoTime()}"
            orders[id] = obj("uid" to r.uid, "album_id" to (b["album_id"]?.asString ?: ""), "item_id" to (if (b["fee_type"]?.asString == "channel_programs") b["item_id"]?.asString ?: "" else ""), "paid" to false, "time" to System.currentTimeMillis())
            obj("order_no" to id, "ali" to "order_no=$id&total_fee=${b["total_fee"]?.asString ?: ""}&subject=${b["album_name"]?.asString ?: ""}") } },
        "/mifm/v1/pay/check" to { r -> val paid = orders[r.s("order_id")]?.get("paid")?.asBoolean == true
            Raw(obj("code" to if (paid) 1 else 0, "data" to obj("state" to if (paid) "success" else "unpaid"))) },
        "/mifm/v1/pay/getorder" to { r -> user(r) { orders.values.filter { it["uid"].asString == r.uid && it["paid"].asBoolean }.mapNotNull { o -> album(o["album_id"].asString)?.let {
            obj("album_id" to it["id"].asInt, "title" to it["title"].asString, "cover" to img(it["id"].asString), "desc" to it["desc"].asString, "uptime" to "${o["time"]}") } } } },
        // DetailService (album detail, one page of tracks, related albums)
        "/mifm/v1/album/detail" to { r -> album(r.s("id"))?.let { detail(it, r) } },
        "/mifm/v1/album/sections" to { r -> album(r.s("id"))?.let { detail(it, r) } },
        "/mifm/v1/album/recommend" to { r -> albums().filter { it["id"].asString != r.s("id") && it["category_id"].asString == r.s("category_id", album(r.s("id"))?.get("category_id")?.asString ?: "") }.map(::item) },
        // CollectService: the signed-in user's favourites (type album or channel)
        "/mifm/v1/collect/list" to { r -> user(r) { favList(r.uid).values.reversed().let { l ->
            obj("albums" to jarr(l.filter { it["type"].asString == "album" }), "channels" to jarr(l.filter { it["type"].asString == "channel" })) } } },
        "/mifm/v1/collect/check" to { r -> user(r) { obj("status" to "ok", "is_marked" to favList(r.uid).containsKey(r.s("type", "album") + ":" + r.id())) } },
        "/mifm/v1/collect/add" to { r -> user(r) { fav(r)?.let { favList(r.uid)[it["type"].asString + ":" + it["id"].asString] = it; ok() } ?: obj("status" to "notfound") } },
        "/mifm/v1/collect/cancel" to { r -> user(r) { r.id().split(",").forEach { favList(r.uid).remove(r.s("type", "album") + ":" + it.trim()) }; ok() } }
    )
    /** CollectItem of the album or channel a request names (type + id), stamped now. */
    private fun fav(r: Req): JsonObject? = (if (r.s("type", "album") == "channel") channels().firstOrNull { it["cid"].asString == r.id() }?.let {
        obj("type" to "channel", "id" to it["cid"].asString, "title" to it["c_name"].asString, "cover" to img("c" + it["cid"].asString), "intro" to it["intro"].asString, "hertz" to it["c_hertz"].asString)
    } else album(r.id())?.let { obj("type" to "album", "id" to it["id"].asString, "title" to it["title"].asString, "cover" to img(it["id"].asString), "intro" to it["desc"].asString, "hertz" to "") })
        ?.apply { addProperty("create_at", "${System.currentTimeMillis()}") }

    private fun handle(ex: HttpExchange) {
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        fun form(s: String?) = s.orEmpty().split("&").filter { "=" in it }.associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val fromBody = if (body.startsWith("{")) try { JsonParser().parse(body).asJsonObject.entrySet().filter { it.value.isJsonPrimitive }.associate { it.key to it.value.asString } } catch (e: Exception) { mapOf() }
            else if ("form-urlencoded" in ex.requestHeaders.getFirst("Content-Type").orEmpty()) form(body) else mapOf()
        val q = fromBody + form(ex.requestURI.rawQuery)
        val h = ex.requestHeaders
        val r = Req(ex.requestURI.path, q, body, h.getFirst("uid") ?: q["uid"] ?: "", h.getFirst("token") ?: q["token"] ?: "")
        if (r.path.startsWith("/audio/") && h.getFirst("User-Agent").orEmpty().startsWith("FileDownloader")) audioGate?.await(10, java.util.concurrent.TimeUnit.SECONDS)
        var status = 200; var type = "application/json; charset=utf-8"
        val bytes = when {
            r.path.startsWith("/audio/") || r.path.startsWith("/live/") -> { type = "audio/mpeg"; ByteArray(417).also { it[0] = 0xFF.toByte(); it[1] = 0xFB.toByte(); it[2] = 0x90.toByte() } }
            r.path.startsWith("/img/") -> { type = "image/png"; java.util.Base64.getDecoder().decode(PNG) }
            else -> {
                val route = routes[r.path.trimEnd('/')]
                val out = try { route?.invoke(r) } catch (e: Exception) { Raw(obj("code" to 0, "msg" to e.toString()), 500) }
                val raw = out as? Raw ?: if (route == null) Raw(obj("code" to 404, "msg" to "no route ${r.path}"), 404)
                    else Raw(obj("code" to 1, "data" to ((out as? JsonElement) ?: Gson().toJsonTree(out?.let { if (it is List<*>) jarr(it.map { e -> e as JsonElement }) else it }))))
                status = raw.status; raw.json.toString().replace("{base}", base).toByteArray()
            }
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong()); ex.responseBody.use { it.write(bytes) }
    }

    /** Starts the server on a free port of 127.0.0.1 (once) and returns its base URL, e.g. http://127.0.0.1:41234/ */
    @JvmStatic @Synchronized fun start(): String {
        if (server == null) server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex -> try { handle(ex) } catch (e: Exception) { ex.close() } }
            executor = java.util.concurrent.Executors.newCachedThreadPool { Thread(it, "standin-api").apply { isDaemon = true } }
            start()
            base = "http://127.0.0.1:${address.port}/"
        }
        return base
    }
    @JvmStatic @Synchronized fun stop() { server?.stop(0); server = null; favs.clear(); orders.clear(); expired.clear(); received.clear(); profiles.clear() }

    /** Makes the app send its requests to [url]: EnvConfigModel's custom host, selected (call before the first request). */
    @JvmStatic fun pointApp(context: Context, url: String = start()) {
        val m = com.solvovan.mifm.EnvConfigModel(context)
        m.customHost = url
        m.hostIndex = com.solvovan.mifm.EnvConfigModel.CUSTOM_HOST_INDEX
    }
    /** The test's own call that marks an order paid (the billing stand-in never does). */
    @JvmStatic fun markPaid(orderId: String) { orders[orderId]?.addProperty("paid", true) }
    /** Ends the session of [uid]: its next signed-in request answers 401 (until it signs in again through /login). */
    @JvmStatic fun expire(uid: String) { expired.add(uid) }
    /** The order ids the app created, oldest first. */
    @JvmStatic fun orderIds(): List<String> = orders.entries.sortedBy { it.value["time"].asLong }.map { it.key }

    private const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
}
