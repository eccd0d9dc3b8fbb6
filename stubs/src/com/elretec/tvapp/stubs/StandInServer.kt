// The stand-in server: plays every outside server the app calls (its own API, the trending list,
// MailerLite, file downloads, images), for tests and the launcher. A JDK HttpServer on 127.0.0.1 at
// a free port; it reads its data files (stubs/data) on each request and computes its answers from
// them and the request. URLs in the data that start with "/" are answered as URLs of this server.
package com.elretec.tvapp.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/**
 *   val server = StandInServer().start()
 *   System.setProperty("tvapp.server", server.url)   // before the app starts
 *   ...
 *   server.stop()
 *
 * dataDir may be a copy of stubs/data that a test has changed (e.g. version.json).
 */
class StandInServer(val dataDir: File = File("stubs/data")) {
    private lateinit var http: HttpServer

    /** "http://127.0.0.1:PORT", set by start(). */
    lateinit var url: String
        private set

    /** MailerLite subscribers by email: the last request body posted for each. */
    val subscribers = ConcurrentHashMap<String, JsonObject>()
    private val subscriberIds = ConcurrentHashMap<String, String>()

    fun start(): StandInServer {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.executor = Executors.newCachedThreadPool { Thread(it, "stand-in-server").apply { isDaemon = true } }
        http.createContext("/") { ex ->
            try {
                route(ex)
            } catch (e: Exception) {
                send(ex, 500, "application/json", error("${e.javaClass.simpleName}: ${e.message}"))
            } finally {
                ex.close()
            }
        }
        http.start()
        url = "http://127.0.0.1:${http.address.port}"
        return this
    }

    fun stop() = http.stop(0)

    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.path
        val method = ex.requestMethod
        when {
            method == "POST" && path == "/api/subscribers" -> subscribe(ex)
            method != "GET" && method != "HEAD" -> send(ex, 405, "application/json", error("Method not allowed"))
            path.startsWith("/libraries/") -> library(path.removePrefix("/libraries/"))
                ?.let { json(ex, it) } ?: send(ex, 404, "application/json", error("No library with this code"))
            path == "/notifications" -> json(ex, notifications())
            path == "/version" -> json(ex, absolute(read("version.json")))
            path == "/vpn-deals" -> json(ex, absolute(read("vpn-deals.json")))
            path == TRENDING_PATH -> json(ex, trending())
            path.startsWith("/files/") -> file(ex, path.removePrefix("/files/"))
            path.startsWith("/images/") && path.endsWith(".png") -> image(ex, path.removePrefix("/images/").removeSuffix(".png"))
            else -> send(ex, 404, "application/json", error("Not found: $path"))
        }
    }

    // --- the app's own API ---

    /** Library JSON for a code: its data file, with the code and the file count filled in. */
    private fun library(code: String): JsonObject? {
        if (!code.matches(SAFE_NAME)) return null
        val file = File(dataDir, "libraries/$code.json")
        if (!file.isFile) return null
        val library = absolute(JsonParser.parseString(file.readText())).asJsonObject
        library.addProperty("code", code)
        library.addProperty("no_files", library.getAsJsonArray("files")?.size() ?: 0)
        return library
    }

    /** NotificationResponse: the notifications of notifications.json, newest first. */
    private fun notifications(): JsonObject {
        val list = absolute(read("notifications.json")).asJsonArray.sortedByDescending { it.asJsonObject["timestamp"].asLong }
        return JsonObject().apply {
            addProperty("status", "success")
            addProperty("msg", "${list.size} notifications")
            add("notifications", JsonArray().apply { list.forEach { add(it) } })
        }
    }

    /**
     * A JSON array of TrendingEntry, most downloads first: the files of the library that
     * trending.json names that have a download count, and the entries that match no file.
     */
    private fun trending(): JsonArray {
        val data = read("trending.json").asJsonObject
        val counts = data.getAsJsonObject("downloads")
        val files = library(data["library"].asString)?.getAsJsonArray("files") ?: JsonArray()
        val entries = files.map { it.asJsonObject }.filter { counts.has(it["name"].asString) }.map {
            JsonObject().apply {
                addProperty("file_name", it["name"].asString)
                addProperty("file_url", it["fileUrl"].asString)
                addProperty("downloads", counts[it["name"].asString].asInt)
            }
        } + data.getAsJsonArray("unmatched").map { it.asJsonObject }
        return JsonArray().apply { entries.sortedByDescending { it["downloads"].asInt }.forEach { add(it) } }
    }

    // --- MailerLite ---

    /**
     * POST /api/subscribers: keeps the subscriber and answers SubscriberResponse (201 new, 200 known).
     * Like MailerLite it refuses, with 422 and a message, an email whose domain ends without a
     * top-level name of two letters or more (e.g. "ann@example.c").
     */
    private fun subscribe(ex: HttpExchange) {
        val body = try {
            JsonParser.parseString(ex.requestBody.readBytes().decodeToString()).asJsonObject
        } catch (e: Exception) {
            return send(ex, 400, "application/json", error("The request body must be a JSON object."))
        }
        val email = body["email"]?.takeIf { it.isJsonPrimitive }?.asString.orEmpty().trim()
        if (!email.matches(EMAIL)) {
            val answer = error("The email must be a valid email address.")
            answer.add("errors", JsonObject().apply { add("email", JsonArray().apply { add("The email must be a valid email address.") }) })
            return send(ex, 422, "application/json", answer)
        }
        val known = subscriberIds.containsKey(email.lowercase())
        val id = subscriberIds.getOrPut(email.lowercase()) { UUID.randomUUID().toString() }
        subscribers[email] = body
        val data = JsonObject().apply {
            addProperty("id", id)
            addProperty("email", email)
            addProperty("status", body["status"]?.asString ?: "active")
        }
        send(ex, if (known) 200 else 201, "application/json", JsonObject().apply { add("data", data) })
    }

    // --- files and images ---

    /** A data file with an ETag, and Range requests answered 206 (If-Range honoured; 416 past the end). */
    private fun file(ex: HttpExchange, name: String) {
        val file = File(dataDir, "files/$name")
        if (!name.matches(SAFE_FILE) || !file.isFile) return send(ex, 404, "application/json", error("No file $name"))
        val bytes = file.readBytes()
        val etag = "\"" + MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) } + "\""
        ex.responseHeaders.add("ETag", etag)
        ex.responseHeaders.add("Accept-Ranges", "bytes")
        val type = if (name.endsWith(".apk")) "application/vnd.android.package-archive" else "application/octet-stream"
        val range = ex.requestHeaders.getFirst("Range")?.let { RANGE.matchEntire(it.trim()) }?.takeIf { it.value != "bytes=-" }
        val ifRange = ex.requestHeaders.getFirst("If-Range")
        if (range == null || (ifRange != null && ifRange != etag)) return send(ex, 200, type, bytes)
        val (first, last) = range.destructured
        val start = if (first.isEmpty()) maxOf(0, bytes.size - last.toInt()) else first.toInt()
        val end = if (first.isEmpty() || last.isEmpty()) bytes.size - 1 else minOf(last.toInt(), bytes.size - 1)
        if (start >= bytes.size || start > end) {
            ex.responseHeaders.add("Content-Range", "bytes */${bytes.size}")
            return send(ex, 416, "application/json", error("Range not satisfiable"))
        }
        ex.responseHeaders.add("Content-Range", "bytes $start-$end/${bytes.size}")
        send(ex, 206, type, bytes.copyOfRange(start, end + 1))
    }

    /**
     * A PNG made for the request: "qr-KEY" is a QR code of the link qr-links.json gives KEY;
     * any other name (logos, thumbnails) is a solid placeholder whose colour follows the name.
     */
    private fun image(ex: HttpExchange, name: String) {
        val image = if (name.startsWith("qr-")) {
            val link = read("qr-links.json").asJsonObject[name]?.asString
                ?: return send(ex, 404, "application/json", error("No QR link for $name"))
            val matrix = QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 200, 200)
            BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB).apply {
                for (x in 0 until width) for (y in 0 until height) setRGB(x, y, if (matrix[x, y]) 0x000000 else 0xFFFFFF)
            }
        } else {
            val colour = PALETTE[Math.floorMod(name.hashCode(), PALETTE.size)]
            BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB).apply {
                for (x in 0 until width) for (y in 0 until height) setRGB(x, y, colour)
            }
        }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        send(ex, 200, "image/png", png)
    }

    // --- helpers ---

    private fun read(name: String): JsonElement = JsonParser.parseString(File(dataDir, name).readText())

    /** Copies the JSON with every string that starts with "/" turned into a URL of this server. */
    private fun absolute(element: JsonElement): JsonElement = when {
        element.isJsonObject -> JsonObject().also { copy -> element.asJsonObject.entrySet().forEach { (k, v) -> copy.add(k, absolute(v)) } }
        element.isJsonArray -> JsonArray().also { copy -> element.asJsonArray.forEach { copy.add(absolute(it)) } }
        element.isJsonPrimitive && element.asJsonPrimitive.isString && element.asString.startsWith("/") -> JsonPrimitive(url + element.asString)
        else -> element
    }

    private fun error(message: String) = JsonObject().apply { addProperty("message", message) }

    private fun json(ex: HttpExchange, body: JsonElement) = send(ex, 200, "application/json", body)

    private fun send(ex: HttpExchange, code: Int, type: String, body: JsonElement) =
        send(ex, code, "$type; charset=utf-8", body.toString().toByteArray())

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        if (ex.requestMethod == "HEAD") {
            ex.responseHeaders.set("Content-Length", bytes.size.toString())
            ex.sendResponseHeaders(code, -1)
        } else {
            ex.sendResponseHeaders(code, bytes.size.toLong().takeIf { it > 0 } ?: -1)
            ex.responseBody.write(bytes)
        }
    }

    private companion object {
        /** The path of TrendingFetchLambda.TRENDING_URL. */
        const val TRENDING_PATH = "/example-user/0123456789abcdef0123456789abcdef/raw/trending.json"
        val SAFE_NAME = Regex("[A-Za-z0-9_-]+")
        val SAFE_FILE = Regex("[A-Za-z0-9_.-]+")
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")
        val RANGE = Regex("bytes=(\\d*)-(\\d*)")
        val PALETTE = intArrayOf(0x3B82F6, 0x10B981, 0xF59E0B, 0xEF4444, 0x8B5CF6, 0x14B8A6)
    }
}
