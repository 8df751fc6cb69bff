// Stand-in backend: the accounts, users, circles, places, locations, events and images it holds, and the answer to each path.
package standin

import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

class Account(val authId: String, var dev: String, var email: String? = null, var userId: String? = null)

class Circle(val record: Record, val members: LinkedHashSet<String> = LinkedHashSet())

class Invitation(val code: String, val circleId: String, val created: Long, val expiry: Long)

class Session(val userId: String, val expiration: Long)

/** Wire names: the app's DTO serializers (`_id`, `long`, `lat`, snake_case keys). */
class BackendState {
    private val random = SecureRandom()
    private val secret = ByteArray(32).also { random.nextBytes(it) }

    val accounts = LinkedHashMap<String, Account>()
    val users = LinkedHashMap<String, Record>()
    val settings = LinkedHashMap<String, Record>()
    val circles = LinkedHashMap<String, Circle>()
    val invitations = LinkedHashMap<String, Invitation>()
    val sessions = LinkedHashMap<String, Session>()
    val webTokens = LinkedHashMap<String, String>()
    val emailCodes = LinkedHashMap<String, String>()
    val trackings = LinkedHashMap<String, Record>()
    val consistencies = LinkedHashMap<String, Record>()
    val zones = LinkedHashMap<String, Record>()
    val zoneActionIds = HashSet<String>()
    val events = LinkedHashMap<String, MutableList<JsonObject>>()
    val images = LinkedHashMap<String, Record>()
    val purchaseAttributions = ArrayList<JsonObject>()
    /** Purchase tokens a test has set paid: the stand-in verifies no purchase by itself. */
    val paidPurchases = HashSet<String>()
    val feedback = ArrayList<JsonObject>()
    /** What `ip2location/` and `iplocation/` answer where a test puts a place for this machine's address. */
    var ipPlace: JsonObject? = null

    /** What `featureflags/` answers: a FeatureFlags document (experiment, variant, flags). */
    var featureFlags: JsonObject = obj("experiment" to emptyList<String>(), "variant" to emptyList<String>(), "flags" to emptyMap<String, Any>())

    /** Seconds a session token lives. */
    var sessionLifetime = 3600L

    var liveLocation: LiveLocationSocket? = null

    /** Where the stand-in tells what a real backend would mail (verification codes). */
    var log: (String) -> Unit = {}

    fun newId(): String = UUID.randomUUID().toString().replace("-", "").substring(0, 24)

    fun now(): Long = System.currentTimeMillis()

    // ---- sign-in and sessions -------------------------------------------------------------------

    /** The user a session token belongs to, or null when it is unknown or has expired. */
    fun sessionUser(token: String?): String? {
        val session = sessions[token ?: return null] ?: return null
        return if (session.expiration * 1000 > now() && users.containsKey(session.userId)) session.userId else null
    }

    /** Ends every session, as when the tokens run out: the next call answers 401. */
    fun expireSessions() = sessions.clear()

    /** The code that `verify/email/` sent to [email]. */
    fun mailedCode(email: String): String? = emailCodes[email]

    /** A one-time web sign-in token for a user who registered on the web (what `deep-link-session/` takes). */
    fun createWebUser(name: String, email: String): String {
        val user = createUser(name, email, null, null)
        val account = Account(newId(), "web", email, user)
        accounts[account.authId] = account
        return newId().also { webTokens[it] = user }
    }

    private fun openSession(userId: String): JsonObject {
        val started = now() / 1000
        val expiration = started + sessionLifetime
        val token = jwt(userId, expiration)
        sessions[token] = Session(userId, expiration)
        return obj("auth_token" to token, "started" to started, "expiration" to expiration, "lifetime" to sessionLifetime)
    }

    /** A JWT whose payload names the user and the circles it is in (the app reads "circles"). */
    private fun jwt(userId: String, expiration: Long): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val header = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = encoder.encodeToString(
            obj("user" to userId, "circles" to circlesOf(userId), "exp" to expiration, "jti" to newId()).toString().toByteArray()
        )
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }
        return "$header.$payload." + encoder.encodeToString(mac.doFinal("$header.$payload".toByteArray()))
    }

    private fun createUser(name: String, email: String?, gender: String?, birthday: String?): String {
        val id = newId()
        users[id] = linkedMapOf(
            "_id" to json(id), "tracking" to json(emptyMap<String, String>()), "name" to json(name),
            "model_version" to json(1), "avatar" to JsonNull, "alert" to json(false), "type" to json("user"),
            "email" to json(email), "phone" to JsonNull, "birthday" to json(birthday), "gender" to json(gender),
            "premium" to json(false), "upsell" to json(0), "registered" to json(now()), "premium_expires" to JsonNull,
            "on" to json(true)
        )
        settings[id] = linkedMapOf()
        return id
    }

    // ---- read models ----------------------------------------------------------------------------

    fun circlesOf(userId: String): List<String> = circles.values.filter { userId in it.members }.map { it.record.str("_id")!! }

    fun userJson(id: String): JsonObject = (users.getValue(id) + ("circles" to json(circlesOf(id)))).toMutableMap().toJson()

    private fun circle(id: String, caller: String): Circle {
        val circle = circles[id] ?: throw ApiError(404, "not_found", "no circle $id")
        if (caller !in circle.members) throw ApiError(403, "auth", "not a member of $id")
        return circle
    }

    /** The circles of [ids] (all of the caller's when empty) that the caller is in. */
    private fun callerCircles(ids: String?, caller: String): List<String> {
        val mine = circlesOf(caller)
        val asked = ids.orEmpty().split(',').filter { it.isNotEmpty() }
        return if (asked.isEmpty()) mine else asked.filter { it in mine }
    }

    private fun invitation(circleId: String): Invitation {
        val created = now()
        val code = (1..6).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("")
        return Invitation(code, circleId, created, created + 7 * 24 * 3600 * 1000L).also { invitations[code] = it }
    }

    private fun invitationJson(invitation: Invitation) = obj(
        "code" to invitation.code, "created" to invitation.created,
        "link" to "https://invite.example/${invitation.code}", "expiry" to invitation.expiry
    )

    // ---- events -----------------------------------------------------------------------------------

    /** Adds an event of numeric [type] about a model of [modelType] to [circleId]'s feed. */
    fun addEvent(circleId: String, publisher: String, type: Int, modelType: String, model: JsonObject, changes: JsonObject? = null) {
        val feed = events.getOrPut(circleId) { ArrayList() }
        feed += obj(
            "_id" to newId(), "c" to circleId, "p" to publisher, "i" to feed.size, "t" to type, "mt" to modelType,
            "m" to model, "mc" to changes, "d" to now()
        )
    }

    // ---- the paths --------------------------------------------------------------------------------

    fun answer(r: Request): Reply {
        if (r.prefix == "v1") {
            r.match("GET", "featureflags") ?: throw ApiError(404, "not_found", "no path ${r.segments}")
            return ok(obj("status" to "ok", "model" to featureFlags))
        }
        if (r.prefix == "") {
            r.match("POST", "anonymous/set-data") ?: throw ApiError(404, "not_found", "no path ${r.segments}")
            purchaseAttributions += r.body
            return ok(obj("status" to "ok"))
        }
        r.match("POST", "authenticate/anonymous")?.let { return ok(authenticateAnonymous(r.body)) }
        r.match("POST", "verify/email")?.let { return ok(verifyEmail(r.body)) }
        r.match("POST", "authenticate/email")?.let { return ok(authenticateEmail(r.body)) }
        r.match("POST", "deep-link-session")?.let { return ok(deepLinkSession(r.body)) }
        r.match("POST", "register")?.let { return ok(register(r.body)) }
        r.match("POST", "session")?.let { return ok(session(r.body)) }
        r.match("GET", "image/*/*")?.let { return imageBytes(it[0]) }

        // The onboarding uploads the avatar right after register/, which opens no session (and the image
        // client renews none): an upload without one is its creator's, a registered user.
        r.match("POST", "image")?.let {
            val caller = sessionUser(r.token) ?: r.body.str("creator")?.takeIf { it in users }
                ?: throw ApiError(401, "auth", "no valid session")
            val id = r.body.str("_id") ?: newId()
            val circleIds = r.body.strings("circles").filter { it in circlesOf(caller) }
            val image = (r.body + mapOf("_id" to json(id), "creator" to json(caller), "circles" to json(circleIds), "created" to json(now()))).toMutableMap()
            images[id] = image
            return ok(obj("model" to image.toJson()))
        }
        val caller = sessionUser(r.token) ?: throw ApiError(401, "auth", "no valid session")
        r.match("DELETE", "session")?.let { sessions.remove(r.token); return ok(obj("status" to "ok")) }

        r.match("GET", "user")?.let {
            val ids = callerCircles(r.query["circle"], caller).flatMap { circles.getValue(it).members }.distinct()
            return ok(obj("models" to ids.map { userJson(it) }))
        }
        r.match("GET", "user/*")?.let { (id) ->
            if (id != caller && circlesOf(id).none { it in circlesOf(caller) }) throw ApiError(404, "not_found", "no user $id")
            return ok(obj("model" to userJson(id)))
        }
        r.match("PUT", "user/*")?.let { (id) -> return ok(updateUser(self(id, caller), r.body, r.query["hide_event"] == "true")) }
        r.match("DELETE", "user/*")?.let { (id) -> deleteUser(self(id, caller)); return ok(obj("status" to "ok")) }
        r.match("GET", "user/*/settings")?.let { (id) -> return ok(obj("model" to settings.getValue(self(id, caller)).toJson())) }
        r.match("PUT", "user/*/settings")?.let { (id) ->
            settings.getValue(self(id, caller)).putAll(r.body)
            return ok(obj("model" to settings.getValue(id).toJson()))
        }

        r.match("PUT", "user/*/settings/*/*/*")?.let { (id, direction, zone, member) ->
            zoneSubscription(settings.getValue(self(id, caller)), id, direction, zone, member, r.body.bool("subscribe") ?: false)
            return ok(obj("status" to "ok", "model" to settings.getValue(id).toJson()))
        }
        r.match("POST", "feedback")?.let { feedback += r.body; return ok(obj("status" to "ok")) }
        if (r.match("GET", "ip2location") != null || r.match("GET", "iplocation") != null) {
            // The calls come from this machine, and a loopback address has no place of its own.
            return ok(ipPlace ?: throw ApiError(404, "not_found", "no location is known for a loopback address"))
        }

        r.match("GET", "circle")?.let {
            return ok(obj("models" to callerCircles(r.query["circle"], caller).map { circles.getValue(it).record.toJson() }))
        }
        r.match("POST", "circle")?.let { return ok(createCircle(r.body, caller)) }
        r.match("PUT", "circle/*")?.let { (id) -> return ok(updateCircle(circle(id, caller), r.body, caller)) }
        r.match("POST", "circle/*/invite")?.let { (id) -> circle(id, caller); return ok(invitationJson(invitation(id))) }
        r.match("PUT", "joincircle")?.let { return ok(joinCircle(r.body.str("code"), caller)) }
        r.match("PUT", "circle/*/leave")?.let { (id) -> leaveCircle(circle(id, caller), r.body.str("user") ?: caller, caller); return ok(obj("status" to "ok")) }

        r.match("POST", "tracking")?.let { trackings[caller] = location(r.body, caller); return ok(obj("status" to "ok")) }
        r.match("POST", "consistency")?.let {
            consistencies[caller] = (r.body + mapOf("created" to json(now()), "circles" to json(circlesOf(caller)))).toMutableMap()
            return ok(obj("status" to "ok"))
        }
        r.match("GET", "status")?.let {
            val ids = callerCircles(r.query["circle"], caller)
            fun perCircle(store: Map<String, Record>) = ids.associateWith { id ->
                circles.getValue(id).members.filter { it in store }.associateWith { store.getValue(it).toJson() }
            }
            return ok(obj("consistencies" to perCircle(consistencies), "trackings" to perCircle(trackings)))
        }
        r.match("POST", "tracking_request")?.let { return ok(trackingRequest(r.body, caller)) }
        r.match("POST", "precise_location_request")?.let {
            val user = r.body.str("user_id") ?: throw ApiError(400, "validation", "user_id missing")
            if (circlesOf(user).none { it in circlesOf(caller) }) throw ApiError(404, "not_found", "no user $user")
            circlesOf(user).filter { it in circlesOf(caller) }.forEach { addEvent(it, caller, 29, "precise_location", obj("user_id" to user)) }
            return ok(obj("status" to "ok", "missing_push_token" to (settings[user]?.str("gcm") == null)))
        }

        r.match("GET", "zone")?.let {
            val ids = callerCircles(r.query["circles"], caller)
            val all = zones.values.filter { zone -> zone.strings("circles").any { it in ids } }
            val count = r.query["count"]?.toInt() ?: 200
            val page = all.drop((r.query["page"]?.toInt() ?: 0) * count).take(count)
            return ok(obj("models" to page.map { it.toJson() }, "page_count" to page.size, "total_count" to all.size))
        }
        r.match("POST", "zone")?.let { return ok(saveZone(newId(), r.body, caller, 12)) }
        r.match("PUT", "zone/*")?.let { (id) -> zoneOf(id, caller); return ok(saveZone(id, r.body, caller, 13)) }
        r.match("DELETE", "zone/*")?.let { (id) ->
            val zone = zoneOf(id, caller)
            zones.remove(id)
            zone.strings("circles").forEach { addEvent(it, caller, 14, "zone", zone.toJson()) }
            return ok(obj("status" to "ok"))
        }
        r.match("POST", "zoneaction/bulk")?.let { return ok(zoneActions(r.body, caller)) }

        r.match("GET", "event")?.let {
            val circleId = r.query["circle"] ?: throw ApiError(400, "validation", "circle missing")
            circle(circleId, caller)
            val count = r.query["count"]?.toInt() ?: 100
            val start = r.query["start_index"]?.toInt() ?: 0
            val page = events[circleId].orEmpty().filter { (it["i"].toString().toInt()) >= start }.take(count)
            val last = page.lastOrNull()?.get("i")?.toString()?.toInt() ?: (start - 1)
            return ok(obj("status" to "ok", "models" to page, "count" to page.size, "page_count" to count, "last_index" to last))
        }
        r.match("POST", "message")?.let {
            val message = r.body + mapOf("created" to json(now()))
            postToCircles(r.body.strings("circles"), caller, 7, "message", JsonObject(message))
            return ok(obj("status" to "ok"))
        }
        r.match("POST", "request")?.let {
            val request = r.body + mapOf("_id" to json(newId()), "created" to json(now()))
            postToCircles(r.body.strings("circles"), caller, 11, "request", JsonObject(request))
            liveLocation?.requestLocation(r.body.str("recipient") ?: "", caller, r.body.strings("circles"))
            return ok(obj("status" to "ok"))
        }
        r.match("POST", "checkin")?.let { return ok(postLocation(r.body, caller, 8, "checkin")) }
        r.match("POST", "alert")?.let { return ok(postLocation(r.body, caller, 9, "alert")) }

        r.match("GET", "image")?.let {
            val ids = callerCircles(r.query["circle"], caller)
            val count = r.query["count"]?.toInt() ?: 200
            val all = images.values.filter { image -> image.strings("circles").any { it in ids } }
            val page = all.drop((r.query["page"]?.toInt() ?: 0) * count).take(count)
            val withData = r.query["ids_only"] != "true"
            return ok(obj("models" to page.map { if (withData) it.toJson() else JsonObject(it - "data") }))
        }
        r.match("DELETE", "image/*")?.let { (id) ->
            val image = images[id] ?: throw ApiError(404, "not_found", "no image $id")
            if (image.strings("circles").none { it in circlesOf(caller) }) throw ApiError(403, "auth", "image $id is not in a circle of $caller")
            images.remove(id)
            return ok(obj("status" to "ok"))
        }

        r.match("POST", "purchase/subscription/android")?.let {
            // Purchases can't be verified here, so each one answers unpaid unless a test set its token paid.
            if (r.body.str("purchase_token") !in paidPurchases) throw ApiError(402, "validation", "purchase not verified: unpaid")
            return ok(obj("model" to userJson(caller)))
        }
        throw ApiError(404, "not_found", "no path ${r.method} ${r.segments.joinToString("/")}/")
    }

    private fun ok(body: JsonObject) = Reply(200, body)

    private fun self(id: String, caller: String): String {
        if (id != caller) throw ApiError(403, "auth", "only the user may change $id")
        return id
    }

    /**
     * A place alert switched for [member]: the list of [zone] in the [direction] map holds the member
     * when the flag is [locked], except for another member entering, where it holds it when not.
     */
    private fun zoneSubscription(settings: Record, userId: String, direction: String, zone: String, member: String, locked: Boolean) {
        val map = settings[direction].asObject().toMutableMap()
        val members = (map[zone] as? kotlinx.serialization.json.JsonArray).orEmpty().map { it.toString().trim('"') }.toMutableList()
        val listed = if (member == userId || direction == "out") locked else !locked
        if (listed && member !in members) members += member
        if (!listed) members -= member
        map[zone] = json(members)
        settings[direction] = JsonObject(map)
    }

    private fun authenticateAnonymous(body: JsonObject): JsonObject {
        val dev = body.str("dev") ?: throw ApiError(400, "validation", "dev missing")
        val known = accounts.values.lastOrNull { it.dev == dev && it.userId != null }
        val account = known ?: Account(newId(), dev).also { accounts[it.authId] = it }
        return obj("auth_id" to account.authId, "account_exists" to (known != null), "user" to account.userId)
    }

    private fun verifyEmail(body: JsonObject): JsonObject {
        val email = body.str("email") ?: throw ApiError(400, "validation", "email missing")
        val code = (1..7).map { random.nextInt(10) }.joinToString("")
        emailCodes[email] = code
        log("mail to $email: your sign-in code is $code")
        return obj("request_id" to newId(), "expiry" to now() + 15 * 60 * 1000, "delivery" to "email", "provider" to "email")
    }

    private fun authenticateEmail(body: JsonObject): JsonObject {
        val email = body.str("email") ?: throw ApiError(400, "validation", "email missing")
        if (emailCodes[email] == null || emailCodes[email] != body.str("code")) throw ApiError(400, "validation", "wrong code")
        emailCodes.remove(email)
        val known = accounts.values.lastOrNull { it.email == email && it.userId != null }
        // An auth id names the signed-in (anonymous) account the address is added to: its user
        // stays and now has the address.
        val account = known ?: (body.str("auth_id")?.let { accounts[it] } ?: Account(newId(), body.str("dev") ?: "")).also {
            it.email = email
            accounts[it.authId] = it
            it.userId?.let { user -> users[user]?.put("email", json(email)) }
        }
        return obj("email" to email, "auth_id" to account.authId, "account_exists" to (account.userId != null), "user" to account.userId, "provider" to "email")
    }

    private fun deepLinkSession(body: JsonObject): JsonObject {
        val userId = webTokens.remove(body.str("token")) ?: throw ApiError(404, "not_found", "unknown token")
        val account = accounts.values.last { it.userId == userId }
        account.dev = body.str("dev") ?: account.dev
        return JsonObject(openSession(userId) + mapOf("user_id" to json(userId), "auth_id" to json(account.authId)))
    }

    private fun register(body: JsonObject): JsonObject {
        val account = accounts[body.str("auth_id")] ?: throw ApiError(401, "credentials", "unknown auth_id")
        if (account.userId != null) throw ApiError(400, "merge", "account already registered")
        val name = body.str("name") ?: throw ApiError(400, "validation", "name missing")
        val id = createUser(name, body.str("email") ?: account.email, body.str("gender"), body.str("birthday"))
        account.userId = id
        account.dev = body.str("dev") ?: account.dev
        settings.getValue(id).putAll(body.filterKeys { it in setOf("lang", "region", "tz", "carrier", "mcc", "mnc") })
        return obj("user" to id, "user_model" to userJson(id))
    }

    private fun session(body: JsonObject): JsonObject {
        val account = accounts[body.str("auth_id")]
        if (account == null || account.userId == null || account.userId != body.str("user")) {
            throw ApiError(401, "credentials", "credentials don't match")
        }
        return openSession(account.userId!!)
    }

    private fun updateUser(id: String, body: JsonObject, hideEvent: Boolean): JsonObject {
        val user = users.getValue(id)
        val changes = body.filterKeys { it in setOf("birthday", "name", "avatar", "tracking", "gender", "alert") }
        for ((key, value) in changes) {
            user[key] = if (key == "tracking") JsonObject(user[key].asObject() + value.asObject()) else value
        }
        user["model_version"] = json(JsonObject(user).long("model_version")!! + 1)
        if (!hideEvent) circlesOf(id).forEach { addEvent(it, id, 5, "user", userJson(id), JsonObject(changes)) }
        return obj("model" to userJson(id))
    }

    private fun deleteUser(id: String) {
        circlesOf(id).forEach { leaveCircle(circles.getValue(it), id, id) }
        users.remove(id)
        settings.remove(id)
        trackings.remove(id)
        consistencies.remove(id)
        accounts.values.removeAll { it.userId == id }
        sessions.values.removeAll { it.userId == id }
    }

    private fun createCircle(body: JsonObject, caller: String): JsonObject {
        val id = newId()
        val circle = Circle(linkedMapOf(
            "_id" to json(id), "creator" to json(caller), "title" to json(body.str("title") ?: throw ApiError(400, "validation", "title missing")),
            "img" to json(body.str("img")), "auto_title" to json(body.bool("auto_title") ?: false), "premium" to json(false)
        ))
        circles[id] = circle
        join(circle, caller)
        return obj("model" to circle.record.toJson(), "invitation" to invitationJson(invitation(id)))
    }

    private fun updateCircle(circle: Circle, body: JsonObject, caller: String): JsonObject {
        val changes = body.filterKeys { it in setOf("title", "auto_title", "img") }
        circle.record.putAll(changes)
        addEvent(circle.record.str("_id")!!, caller, 2, "circle", circle.record.toJson(), JsonObject(changes))
        return obj("model" to circle.record.toJson())
    }

    private fun joinCircle(code: String?, caller: String): JsonObject {
        val invitation = invitations[code?.uppercase()]
        if (invitation == null || invitation.expiry < now()) throw ApiError(404, "not_found", "no invitation $code")
        val circle = circles[invitation.circleId] ?: throw ApiError(404, "not_found", "the circle is gone")
        if (caller !in circle.members) join(circle, caller)
        return obj("model" to circle.record.toJson())
    }

    private fun join(circle: Circle, userId: String) {
        val id = circle.record.str("_id")!!
        circle.members += userId
        val user = users.getValue(userId)
        user["tracking"] = JsonObject(user["tracking"].asObject() + (id to json("anytime")))
        addEvent(id, userId, 0, "user", userJson(userId))
    }

    private fun leaveCircle(circle: Circle, userId: String, caller: String) {
        val id = circle.record.str("_id")!!
        if (userId != caller && circle.record.str("creator") != caller) throw ApiError(403, "auth", "only the creator removes others")
        if (!circle.members.remove(userId)) throw ApiError(404, "not_found", "$userId is not in $id")
        users[userId]?.let { it["tracking"] = JsonObject(it["tracking"].asObject() - id) }
        addEvent(id, caller, 1, "user", obj("_id" to userId))
        if (circle.members.isEmpty()) circles.remove(id)
    }

    /** A LocationModelResponse from a posted LocationModelRequest. */
    private fun location(body: JsonObject, caller: String): Record {
        val mine = circlesOf(caller)
        val asked = body.strings("circles")
        val circleIds = if (body["circles"] == null || body["circles"] is JsonNull) mine else asked.filter { it in mine }
        return (body + mapOf("_id" to json(body.str("_id") ?: newId()), "creator" to json(caller), "created" to json(now()), "circles" to json(circleIds)))
            .filterValues { it !is JsonNull }.toMutableMap()
    }

    private fun postLocation(body: JsonObject, caller: String, type: Int, modelType: String): JsonObject {
        val location = location(body, caller)
        trackings[caller] = location
        postToCircles(location.strings("circles"), caller, type, modelType, location.toJson())
        return obj("status" to "ok", "model" to location.toJson())
    }

    private fun postToCircles(circleIds: List<String>, caller: String, type: Int, modelType: String, model: JsonObject) {
        val targets = circleIds.filter { it in circlesOf(caller) }
        if (targets.isEmpty()) throw ApiError(403, "auth", "not a member of $circleIds")
        targets.forEach { addEvent(it, caller, type, modelType, model) }
    }

    private fun trackingRequest(body: JsonObject, caller: String): JsonObject {
        val circleId = body.str("circle") ?: throw ApiError(400, "validation", "circle missing")
        val trackee = body.str("trackee") ?: throw ApiError(400, "validation", "trackee missing")
        if (trackee !in circle(circleId, caller).members) throw ApiError(404, "not_found", "$trackee is not in $circleId")
        val mode = users.getValue(trackee)["tracking"].asObject().str(circleId)
        val location = trackings[trackee]?.takeIf { (JsonObject(it).long("measured") ?: JsonObject(it).long("created")!!) > (body.long("last_measured") ?: 0) }
        val refreshing = liveLocation?.requestLocation(trackee, caller, listOf(circleId)) ?: false
        return obj(
            "status" to "ok", "refreshing" to refreshing, "type" to mode, "tracking" to location?.toJson(),
            "consistency" to consistencies[trackee]?.toJson(), "max_time" to 15, "max_count" to 3
        )
    }

    private fun zoneOf(id: String, caller: String): Record {
        val zone = zones[id] ?: throw ApiError(404, "not_found", "no place $id")
        if (zone.strings("circles").none { it in circlesOf(caller) }) throw ApiError(403, "auth", "not a member of the place's circles")
        return zone
    }

    private fun saveZone(id: String, body: JsonObject, caller: String, eventType: Int): JsonObject {
        val circleIds = body.strings("circles").filter { it in circlesOf(caller) }
        if (circleIds.isEmpty()) throw ApiError(403, "auth", "not a member of ${body.strings("circles")}")
        val zone = zones.getOrPut(id) { linkedMapOf("_id" to json(id), "tags" to json(emptyList<String>()), "wifis" to json(emptyList<String>())) }
        zone.putAll(body)
        zone["circles"] = json(circleIds)
        circleIds.forEach { addEvent(it, caller, eventType, "zone", zone.toJson()) }
        // ZoneModel's own wire keys only ("_id", no "id"): the app decodes the update's answer strictly.
        return obj("model" to JsonObject(zone))
    }

    private fun zoneActions(body: JsonObject, caller: String): JsonObject {
        val results = (body["models"] as? kotlinx.serialization.json.JsonArray).orEmpty().map { element ->
            val action = element.asObject()
            val id = action.str("_id") ?: newId()
            if (!zoneActionIds.add(id)) {
                obj("status" to "ignored", "model_id" to id)
            } else {
                val model = JsonObject(location(action, caller) + ("dir" to json(action.str("dir"))))
                model.strings("circles").forEach { addEvent(it, caller, 10, "zoneaction", model) }
                obj("status" to "ok", "model_id" to id)
            }
        }
        return obj("status" to "ok", "results" to results)
    }

    private fun imageBytes(id: String): Reply {
        val data = images[id]?.str("data") ?: throw ApiError(404, "not_found", "no image $id")
        return Reply(200, JsonObject(emptyMap()), Base64.getMimeDecoder().decode(data.substringAfter("base64,")), "image/jpeg")
    }

    private fun JsonObject.filterKeys(predicate: (String) -> Boolean): Map<String, JsonElement> = entries.filter { predicate(it.key) }.associate { it.key to it.value }
}
