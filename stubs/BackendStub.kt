// A stand-in for the app's backend (the REST server behind ApiServiceInterface), which can't be had
// here. It answers just the calls that the app makes, from the data in backend-data.json, and keeps
// what accept and finish change in memory. Start it: see the README.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class BackendStub(port: Int = 0, dataFile: File = File("stubs/backend-data.json")) {

    private val data = Gson().fromJson(dataFile.readText(), JsonObject::class.java)
    private val orders: List<JsonObject> = data.getAsJsonArray("orders").map { it.asJsonObject }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The address that the app's backend URL field takes, with its trailing slash. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/api/v1/") { exchange ->
            val (code, body) = try {
                synchronized(this) { answer(exchange) }
            } catch (e: Exception) {
                400 to message(e.message ?: "Bad request")
            }
            val bytes = body.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** The order with this id, as the backend holds it now. */
    fun order(id: Int): JsonObject? = orders.find { it["id"].asInt == id }

    private fun answer(exchange: HttpExchange): Pair<Int, JsonElement> {
        val path = exchange.requestURI.path.removePrefix("/api/v1/").trimEnd('/').split('/')
        val query = query(exchange.requestURI.rawQuery)
        return when (exchange.requestMethod to path[0]) {
            "POST" to "courier" -> login(Gson().fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java))
            "GET" to "orders" -> 200 to orderPage(query)
            "PUT" to "orders" -> change(path[1], path[2].toInt(), query["courierId"]?.toInt())
            "GET" to "stations" -> 200 to data.getAsJsonArray("stations")
            else -> 404 to message("No such call")
        }
    }

    private fun login(request: JsonObject): Pair<Int, JsonElement> {
        val login = request["login"]?.asString ?: return 400 to message("login is missing")
        val password = request["password"]?.asString ?: return 400 to message("password is missing")
        val courier = data.getAsJsonArray("couriers").map { it.asJsonObject }
            .find { it["login"].asString == login && it["password"].asString == password }
            ?: return 404 to message("No courier with this login and password")
        return 200 to JsonObject().apply { addProperty("id", courier["id"].asInt) }
    }

    private fun orderPage(query: Map<String, String>): JsonObject {
        val limit = query["limit"]?.toInt() ?: 50
        val page = query["page"]?.toInt() ?: 0
        val courierId = query["courierId"]?.toInt()
        val stations = query["nearestStation"]?.let { Gson().fromJson(it, Array<String>::class.java).toSet() }
        val matching = orders.filter {
            (if (courierId == null) it["courierId"].asInt == 0 else it["courierId"].asInt == courierId) &&
                (stations == null || it["metroStation"].asString in stations)
        }
        return JsonObject().apply {
            add("orders", JsonArray().apply { matching.drop(page * limit).take(limit).forEach(::add) })
            add("pageInfo", JsonObject().apply {
                addProperty("total", matching.size)
                addProperty("page", page)
                addProperty("limit", limit)
            })
        }
    }

    private fun change(action: String, id: Int, courierId: Int?): Pair<Int, JsonElement> {
        val order = order(id) ?: return 404 to message("No order $id")
        when (action) {
            "accept" -> {
                if (order["courierId"].asInt != 0) return 409 to message("Order $id is already taken")
                order.addProperty("courierId", courierId ?: return 400 to message("courierId is missing"))
                order.addProperty("status", 1)
            }
            "finish" -> {
                order.addProperty("status", 2)
                order.addProperty("finished", true)
            }
            else -> return 404 to message("No such call")
        }
        return 200 to JsonObject().apply { addProperty("ok", true) }
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&')
        .filter { it.contains('=') }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }
}

fun main(args: Array<String>) {
    val stub = BackendStub(args.firstOrNull()?.toInt() ?: 8080).start()
    println("Backend stand-in listening at ${stub.url}")
}
