// Stands in for the app's backend: what the stand-in server keeps and how it answers each path.
package com.bellefen.development.magnustrainer.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.DayOfWeek
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.UUID
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * Answers each call from state held only in memory, with no record of any earlier run: the route
 * table is keyed by "METHOD path", and handle is synchronized, so one call at a time reads or
 * changes the maps. Login and Facebook auth issue the 30-day tokens that user() requires for most
 * other paths. Course and theory data are read from dataDir on every call. Some answers are fixed:
 * membership is always false, purchase tokens never succeed, and subscription and trial tokens are
 * refused or invalid.
 */
class Backend(private val dataDir: File) {

    private class Account(val id: String, var email: String, var name: String, val salt: ByteArray, val passwordHash: ByteArray) {
        var countryCode: String? = null
        var birthDate: String? = null
        var gender: String? = null
        var imageUrl: String? = null
        var image: Reply? = null
        var facebookId: String? = null
        val settings = linkedMapOf<String, Boolean>()
    }

    private class Session(val userId: String, val authId: String, val expiry: Instant)

    private class GameResult(val id: String, val userId: String, val gameId: Int, val level: Int, val starRating: Int,
                             val score: Int, val streak: Int, val timestamp: Instant)

    private class Attempt(val userId: String, val gameId: Int, val puzzleId: String, val correct: Boolean, val time: Float)

    private data class Standing(val userId: String, val name: String, val imageUrl: String, val gold: Int, val silver: Int, val bronze: Int)

    private val random = SecureRandom()
    private val accounts = linkedMapOf<String, Account>()
    private val sessions = mutableMapOf<String, Session>()
    private val results = linkedMapOf<String, GameResult>()
    private val attempts = mutableListOf<Attempt>()
    private val pushTokens = mutableMapOf<String, Map<String, Any?>>()
    private val trackedSessions = mutableMapOf<String, MutableMap<String, JsonElement>>()

    private val routes: Map<String, (Call) -> Reply> = mapOf(
            "POST kingcnut/user/register" to ::register,
            "POST kingcnut/user/login" to ::login,
            "POST $IMAGE" to ::imageUpload,
            "POST kingcnut/user/forgotPassword" to { c -> ok("ResetUserPasswordCompleted" to (byEmail(c.required("email")) != null)) },
            "POST kingcnut/user/validateEmail" to { c -> c.required("email").trim().let { ok("isValid" to (isEmail(it) && byEmail(it) == null)) } },
            "POST kingcnut/user/validateName" to { c -> c.required("name").trim().let { ok("isValid" to (it.isNotEmpty() && byName(it) == null)) } },
            "GET kingcnut/user" to ::getUser,
            "POST kingcnut/user/update" to ::updateProfile,
            "GET kingcnut/user/settings" to { c -> ok("settingsList" to settingsList(user(c))) },
            "POST kingcnut/user/settings" to ::saveSettings,
            "GET kingcnut/user/membership" to { c -> user(c); ok("isMember" to false) },
            "POST kingcnut/user/subscription" to { _ -> throw Refusal(400, "subscriptions are not verified here") },
            "POST kingcnut/user/verizonTrial" to { _ -> ok("valid" to false) },
            "POST kingcnut/facebook/auth" to ::facebookAuth,
            "POST kingcnut/facebook/connect" to ::facebookConnect,
            "POST kingcnut/facebook/leaderboard" to ::leaderboard,
            "POST kingcnut/gameLevels/medal" to ::medal,
            "POST kingcnut/gameLevels/medals" to ::medals,
            "POST kingcnut/gameResult" to ::gameResult,
            "POST kingcnut/gameLevels" to ::gameLevels,
            "GET kingcnut/challengeTickets" to ::challengeTickets,
            "POST kingcnut/pushToken" to ::pushToken,
            "POST kingcnut/purchaseToken" to ::purchaseTokens,
            "POST kingcnut/subscriptionToken/activate" to { _ -> Reply(400, mapOf("valid" to false)) },
            "POST kingcnut/subscriptionToken/link" to { _ -> Reply(400, mapOf("valid" to false)) },
            "POST kingcnut/trialToken/isValid" to { _ -> ok("valid" to false) },
            "POST kingcnut/trialToken/consume" to { _ -> throw Refusal(400, "trial code not valid") },
            "POST kingcnut/testUser/clean" to ::cleanTestUser,
            "GET kingcnut/course" to ::course,
            "POST kingcnut/sessions" to ::trackSessions,
            "POST arpad/attempt" to ::attempt,
            "POST arpad/batch" to ::batch,
            "GET arpad/nextBatch" to ::nextBatch,
            "GET thea/api/theory/chapters/version" to { c -> ok(theoryStructure(c)) },
            "GET thea/api/theory/document" to ::theoryDocument,
            "GET thea/api/hi" to { _ -> ok("message" to "Thea is here") }
    )

    @Synchronized
    fun handle(call: Call): Reply {
        routes["${call.method} ${call.path}"]?.let { return it(call) }
        if (call.method == "GET" && call.path.startsWith("$IMAGE/")) {
            return accounts[call.path.substringAfterLast('/')]?.image ?: throw Refusal(404, "no image")
        }
        throw Refusal(404, "no such path: ${call.method} /${call.path}")
    }

    // Accounts

    private fun register(c: Call): Reply {
        val email = c.required("email").trim()
        val name = c.required("name").trim()
        val password = c.required("password")
        if (!isEmail(email)) throw Refusal(400, "not an e-mail address")
        if (byEmail(email) != null) throw Refusal(409, "e-mail taken")
        if (name.isEmpty() || byName(name) != null) throw Refusal(409, "name taken")
        if (password.isEmpty()) throw Refusal(400, "empty password")
        val salt = ByteArray(16).also { random.nextBytes(it) }
        val account = Account(UUID.randomUUID().toString(), email, name, salt, hash(password, salt))
        account.countryCode = c.param("countryCode")
        account.birthDate = c.param("birthDate")
        account.gender = c.param("genderCode")
        account.imageUrl = c.param("imageUrl")?.takeIf { it.startsWith("http") }
        account.facebookId = c.param("facebookId")?.takeIf { byFacebookId(it) == null }
        // RegisterBody's settings arrive as the text of each UserSetting
        c.list("settingsList").forEach { SETTING.find(it)?.let { m -> account.settings[m.groupValues[1]] = m.groupValues[2].toBoolean() } }
        accounts[account.id] = account
        return ok("userId" to account.id)
    }

    private fun login(c: Call): Reply {
        val account = byEmail(c.required("username"))
        if (account == null || !MessageDigest.isEqual(hash(c.required("password"), account.salt), account.passwordHash)) {
            throw Refusal(401, "wrong e-mail or password")
        }
        val (token, session) = newSession(account, UUID.randomUUID().toString())
        return ok("gameCenterUserId" to account.id, "name" to account.name, "countryCode" to account.countryCode,
                "gender" to account.gender, "birthdate" to account.birthDate, "imageUrl" to account.imageUrl,
                "settingsList" to settingsList(account), "authToken" to token, "authId" to session.authId,
                "authTokenExpiry" to session.expiry.toString())
    }

    private fun imageUpload(c: Call): Reply {
        val account = user(c)
        if (c.bytes.isEmpty()) throw Refusal(400, "no image")
        account.image = Reply(200, null, c.bytes, c.contentType.ifEmpty { "image/jpeg" })
        account.imageUrl = "http://${c.host}/$IMAGE/${account.id}"
        return Reply(201, mapOf("imageUrl" to account.imageUrl))
    }

    private fun getUser(c: Call): Reply {
        val a = user(c)
        return ok("nickName" to a.name, "email" to a.email, "countryCode" to a.countryCode, "imageUrl" to a.imageUrl,
                "birthDate" to a.birthDate, "gender" to a.gender)
    }

    private fun updateProfile(c: Call): Reply {
        val a = user(c)
        if (c.required("id") != a.id) throw Refusal(403, "not this user's profile")
        val email = c.required("email").trim()
        val name = c.required("name").trim()
        if (!isEmail(email) || byEmail(email).let { it != null && it !== a }) throw Refusal(409, "e-mail taken")
        if (name.isEmpty() || byName(name).let { it != null && it !== a }) throw Refusal(409, "name taken")
        a.email = email
        a.name = name
        a.countryCode = c.param("countryCode")
        a.birthDate = c.param("birthDate")
        a.gender = c.param("gender")
        return ok("isUpdated" to true)
    }

    private fun saveSettings(c: Call): Reply {
        val a = user(c)
        c.json.asJsonArray.map { it.asJsonObject }.forEach { a.settings[it["setting"].asString] = it["isActive"].asBoolean }
        return ok("settingsList" to settingsList(a))
    }

    // Facebook: the token sent stands for the Facebook identity, as Facebook can't be asked here

    private fun facebookAuth(c: Call): Reply {
        val facebookId = c.required("access_token")
        val email = c.param("email")
        val account = byFacebookId(facebookId)
                ?: email?.let { byEmail(it) }?.takeIf { it.facebookId == null }?.also { it.facebookId = facebookId }
                ?: return ok("isRegistered" to false, "user" to mapOf("facebookId" to facebookId, "email" to email),
                        "settingsList" to emptyList<Any>())
        val (token, _) = newSession(account, facebookId)
        return ok("authenticationToken" to token, "isRegistered" to true, "settingsList" to settingsList(account),
                "user" to mapOf("id" to account.id, "facebookId" to facebookId, "name" to account.name, "email" to account.email,
                        "imageUrl" to account.imageUrl, "countryCode" to account.countryCode, "birthDate" to account.birthDate,
                        "gender" to account.gender))
    }

    private fun facebookConnect(c: Call): Reply {
        val a = user(c)
        if (c.required("userId") != a.id) throw Refusal(403, "not this user")
        val facebookId = c.required("facebookId")
        if (byFacebookId(facebookId).let { it != null && it !== a }) throw Refusal(409, "linked to another user")
        a.facebookId = facebookId
        return ok("isConnected" to true)
    }

    /**
     * On one level, the three best scores of the group win 3 (gold), 2 (silver) and 1 (bronze).
     */
    private fun levelMedals(group: List<Account>, gameId: Int, level: Int): Map<String, Int> =
            group.mapNotNull { m -> results.values.filter { it.userId == m.id && it.gameId == gameId && it.level == level }.maxOfOrNull { it.score }?.let { m.id to it } }
                    .sortedByDescending { it.second }
                    .take(3)
                    .mapIndexed { i, (id, _) -> id to 3 - i }
                    .toMap()

    private fun group(userId: String?, fbIds: List<String>) =
            accounts.values.filter { it.id == userId || (it.facebookId != null && it.facebookId in fbIds) }

    private fun medal(c: Call): Reply {
        val userId = c.required("userId")
        return ok("userMedal" to (levelMedals(group(userId, c.list("fbIds")), c.int("gameId"), c.int("levelId"))[userId] ?: 0))
    }

    private fun medals(c: Call): Reply {
        val userId = c.required("userId")
        val group = group(userId, c.list("fbIds"))
        val gameId = c.int("gameId")
        val levels = results.values.filter { r -> r.gameId == gameId && group.any { it.id == r.userId } }.map { it.level }.distinct().sorted()
        return ok("results" to levels.map { level ->
            val medals = levelMedals(group, gameId, level)
            val leader = medals.entries.first { it.value == 3 }.key
            mapOf("levelId" to level, "leaderUserId" to leader, "leaderImageUrl" to (accounts[leader]?.imageUrl ?: ""),
                    "userMedal" to (medals[userId] ?: 0))
        })
    }

    private fun leaderboard(c: Call): Reply {
        val group = group(null, c.list("fbIds"))
        val won = results.values.filter { r -> group.any { it.id == r.userId } }.map { it.gameId to it.level }.distinct()
                .flatMap { (gameId, level) -> levelMedals(group, gameId, level).entries }
                .groupBy({ it.key }, { it.value })
        return ok("leaderboard" to group.map { m ->
            val medals = won[m.id] ?: emptyList()
            Standing(m.id, m.name, m.imageUrl ?: "", medals.count { it == 3 }, medals.count { it == 2 }, medals.count { it == 1 })
        }.sortedWith(compareByDescending<Standing> { it.gold }.thenByDescending { it.silver }.thenByDescending { it.bronze }))
    }

    // Games and puzzles, kept for the token's user

    private fun gameResult(c: Call): Reply {
        val a = user(c)
        val r = GameResult(c.required("id"), a.id, c.int("gameId"), c.int("level"), c.int("starRating"), c.int("score"),
                c.int("streak"), c.param("timestamp")?.let { Instant.parse(it) } ?: Instant.now())
        results[r.id] = r
        return ok("success" to true)
    }

    private fun gameLevels(c: Call): Reply {
        val a = user(c)
        return ok("gameLevels" to results.values.filter { it.userId == a.id }.groupBy { it.gameId to it.level }.map { (key, played) ->
            mapOf("gameId" to key.first, "level" to key.second, "starRating" to played.maxOf { it.starRating },
                    "bestScore" to played.maxOf { it.score }, "bestStreak" to played.maxOf { it.streak }, "playCount" to played.size)
        })
    }

    /**
     * The weekly challenge's results carry their tickets as streak; the week starts on Monday (UTC).
     */
    private fun challengeTickets(c: Call): Reply {
        val a = user(c)
        val weekStart = LocalDate.now(ZoneOffset.UTC).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                .atStartOfDay().toInstant(ZoneOffset.UTC)
        return ok("tickets" to results.values.filter { it.userId == a.id && it.gameId == WEEKLY_CHALLENGE && !it.timestamp.isBefore(weekStart) }
                .sumOf { it.streak })
    }

    private fun attempt(c: Call): Reply {
        val a = user(c)
        attempts += Attempt(a.id, c.int("gameId"), c.required("puzzleId"), c.required("correct").toBoolean(), c.required("time").toFloat())
        return ok()
    }

    private fun batch(c: Call): Reply {
        val a = user(c)
        val body = c.json.asJsonObject
        val gameId = body["gameId"].asInt
        body.getAsJsonArray("attempts").map { it.asJsonObject }.forEach {
            attempts += Attempt(a.id, gameId, it["puzzleId"].asString, it["correct"].asBoolean, it["time"].asFloat)
        }
        return ok()
    }

    /**
     * The next batch starts after the puzzles the user has played, as stored here or as the app
     * reports (puzzleIndex, -1 for none).
     */
    private fun nextBatch(c: Call): Reply {
        val a = user(c)
        val gameId = c.int("gameId")
        return ok("next" to maxOf(c.int("puzzleIndex") + 1, attempts.count { it.userId == a.id && it.gameId == gameId }))
    }

    // Devices and purchases

    private fun pushToken(c: Call): Reply {
        @Suppress("UNCHECKED_CAST")
        val fields = if (c.isJson) Gson().fromJson(c.json, Map::class.java) as Map<String, Any?> else c.params()
        val token = fields["pushToken"] as? String ?: throw Refusal(400, "pushToken is missing")
        (fields["oldToken"] as? String)?.let { pushTokens.remove(it) }
        pushTokens[token] = fields + ("userId" to c.token?.let { sessions[it] }?.userId)
        return ok("success" to true, "isRegistered" to true)
    }

    /**
     * No purchase is verified here: every token is answered unsuccessful.
     */
    private fun purchaseTokens(c: Call): Reply =
            ok("result" to c.json.asJsonObject.getAsJsonArray("purchases").map { mapOf("token" to it.asJsonObject["token"].asString, "success" to false) })

    private fun trackSessions(c: Call): Reply {
        val body = c.json.asJsonObject
        val deviceId = body["deviceId"].asString
        val sessionList = body.getAsJsonArray("sessions")
        val stored = trackedSessions.getOrPut(deviceId) { mutableMapOf() }
        sessionList.forEach { stored[it.asJsonObject["sessionNumber"].asString] = it }
        return ok("message" to "${sessionList.size()} sessions stored, ${stored.size} for this device")
    }

    private fun cleanTestUser(c: Call): Reply {
        val a = byEmail(c.required("email")) ?: throw Refusal(404, "no such user")
        when (c.required("type")) {
            "user" -> {
                accounts.remove(a.id)
                sessions.values.removeAll { it.userId == a.id }
                results.values.removeAll { it.userId == a.id }
                attempts.removeAll { it.userId == a.id }
            }
            "games" -> results.values.removeAll { it.userId == a.id }
            "game" -> c.required("uuid").let { uuid -> results.values.removeAll { it.userId == a.id && it.id == uuid } }
            else -> throw Refusal(400, "unknown clean type")
        }
        return ok()
    }

    // Course and theory, from the data files

    /**
     * Sends the tabs only to an app whose course version is older.
     */
    private fun course(c: Call): Reply {
        val course = JsonParser().parse(File(dataDir, "course.json").readText()).asJsonObject
        if (compareVersions(c.required("version"), course["version"].asString) >= 0) course.remove("tabs")
        return ok(course)
    }

    private fun theoryStructure(c: Call): JsonObject {
        val file = File(dataDir, "${c.param("language_id") ?: "en"}-theorystructure.json")
        if (!file.exists()) throw Refusal(404, "no theory in this language")
        val content = JsonParser().parse(file.readText()).asJsonObject
        if (c.param("published_only") == "true") {
            chapters(content).forEach { chapter ->
                val published = JsonArray()
                chapter.getAsJsonArray("documents").filter { it.asJsonObject["published"]?.asBoolean == true }.forEach { published.add(it) }
                chapter.add("documents", published)
            }
        }
        return content
    }

    private fun theoryDocument(c: Call): Reply {
        val id = c.int("id")
        return ok(chapters(theoryStructure(c)).flatMap { it.getAsJsonArray("documents") }.map { it.asJsonObject }
                .firstOrNull { it["id"].asInt == id } ?: throw Refusal(404, "no such document"))
    }

    private fun chapters(content: JsonObject) = content.getAsJsonArray("categories")
            .flatMap { it.asJsonObject.getAsJsonArray("chapters") }.map { it.asJsonObject }

    // Helpers

    private fun user(c: Call): Account {
        val session = c.token?.let { sessions[it] }?.takeIf { it.expiry.isAfter(Instant.now()) }
                ?: throw Refusal(401, "a valid token is needed")
        return accounts[session.userId] ?: throw Refusal(401, "the token's user is gone")
    }

    private fun newSession(account: Account, authId: String): Pair<String, Session> {
        val token = ByteArray(32).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        val session = Session(account.id, authId, Instant.now().plus(Duration.ofDays(30)).truncatedTo(ChronoUnit.SECONDS))
        sessions[token] = session
        return token to session
    }

    private fun hash(password: String, salt: ByteArray): ByteArray =
            SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(PBEKeySpec(password.toCharArray(), salt, 10000, 256)).encoded

    private fun byEmail(email: String) = accounts.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }
    private fun byName(name: String) = accounts.values.firstOrNull { it.name.equals(name, ignoreCase = true) }
    private fun byFacebookId(facebookId: String) = accounts.values.firstOrNull { it.facebookId == facebookId }
    private fun isEmail(text: String) = EMAIL.matches(text)
    private fun settingsList(a: Account) = a.settings.map { mapOf("setting" to it.key, "isActive" to it.value) }

    private fun ok(body: JsonObject) = Reply(200, body)
    private fun ok(vararg fields: Pair<String, Any?>) = Reply(200, mapOf(*fields))

    private fun compareVersions(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        return (0 until maxOf(x.size, y.size)).map { (x.getOrNull(it) ?: 0).compareTo(y.getOrNull(it) ?: 0) }.firstOrNull { it != 0 } ?: 0
    }

    companion object {
        const val IMAGE = "kingcnut/user/image"
        const val WEEKLY_CHALLENGE = 23
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private val SETTING = Regex("setting=(.*), isActive=(true|false)")
    }
}
