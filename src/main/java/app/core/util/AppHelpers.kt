/*
 * Collects unrelated helpers: Compose pieces for a consent screen, in-place truncation of long
 * JSON strings, per-group location bookkeeping in DataStore, Facebook AccessToken helpers, and
 * small float tensor operations. ConsentScreen stacks SubtitleText, TitleText, ContinueSection and
 * PrivacyPolicyText; the button and link call back through the two lambdas it receives. Locations
 * are stored under setting keys built from group, user and a kind string, and findLatestLocation
 * reads two such keys and picks the newest. The tensor methods treat Tensor.data as a flat
 * row-major FloatArray indexed through Tensor.shape. Each tensor method returns early when
 * CrashReporter.isCrashing reports true for this class, and sends any Throwable to
 * CrashReporter.handleThrowable instead of throwing it.
 */
package app.core.util

import adservices.AdServicesVersion
import adservices.ExtServicesVersion
import android.content.Context
import android.os.Build
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.autofill.AutofillId
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.AccessTokenManager
import androidx.core.view.autofill.AutofillIdCompat
import com.facebook.FacebookException
import ui.buttons.PrimaryButton
import crash.CrashReporter
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import app.logging.Logger2
import app.logging.TreeBroadcaster
import naming.NamedEnum
import net.zalmevex.android.R
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.core.util2.PlacePresenter
import android.adservices.topics.TopicsManager
import theme.ThemeColors
import topics.TopicsManagerLauncher
import com.facebook.internal.Utility

object AppHelpers {

    @Composable
    fun ConsentScreen(
        onContinue: () -> Unit,
        openPrivacy: () -> Unit
    ) {
        // paint comes before padding in the chain, so the cropped background covers the whole
        // screen, including the 36dp top and bottom padding.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .paint(painterResource(R.drawable.background_image), contentScale = ContentScale.Crop)
                .padding(vertical = 36.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The three weight(1f) spacers split the leftover height equally: above the headings,
            // between the headings and the button, and between the button and the policy text.
            Spacer(modifier = Modifier.weight(1f))
            SubtitleText()
            Spacer(modifier = Modifier.height(8.dp))
            TitleText()
            Spacer(modifier = Modifier.weight(1f))
            ContinueSection(onContinue)
            Spacer(modifier = Modifier.weight(1f))
            PrivacyPolicyText(openPrivacy)
        }
    }

    @Composable
    fun LogoImage(modifier: Modifier) {
        // A null description means ImageComposable adds no semantics, so the logo is decorative
        // for accessibility.
        ImageComposable(
            painter = painterResource(R.drawable.logo_white),
            contentDescription = null,
            modifier = modifier
        )
    }

    @Composable
    fun BackgroundPanel(modifier: Modifier) {
        Box(
            modifier = modifier
                .background(ThemeColors.panel, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
        ) {
            // The inner box's modifier is built by PlacePresenter.decoratedPanel from the same
            // caller modifier, the value 100 and the same top-rounded shape, so any size in the
            // caller modifier applies to both boxes.
            Box(modifier = PlacePresenter.decoratedPanel(modifier, 100, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)))
        }
    }

    @Composable
    fun TitleText() {
        Text(
            text = stringResource(R.string.consent_title),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            color = ThemeColors.textOnBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge
        )
    }

    @Composable
    fun SubtitleText() {
        // This heading is placed above TitleText in ConsentScreen and uses the larger, bold
        // headlineMedium style.
        Text(
            text = stringResource(2131886178),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            color = ThemeColors.textOnBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold)
        )
    }

    @Composable
    fun ConsentItems(modifier: Modifier) {
        // spacedBy with CenterHorizontally puts 20dp between the two items and centers them as a
        // group when they are narrower than the row.
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconTextItem(R.drawable.cellphone, R.string.family_safety_sharing_your_location)
            IconTextItem(R.drawable.chat_processing, R.string.family_safety_processing_data_to_deliver)
        }
    }

    @Composable
    fun IconTextItem(icon: Int, text: Int) {
        Column(
            modifier = Modifier.wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ImageComposable(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier
            )
            Text(
                text = stringResource(text),
                modifier = Modifier.padding(top = 8.dp),
                color = ThemeColors.textOnBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Medium)
            )
        }
    }

    @Composable
    fun PrivacyPolicyText(onPrivacyClick: () -> Unit) {
        val context = LocalContext.current
        // getText, unlike getString, keeps styled spans such as <annotation> tags from the
        // resource; a plain result is wrapped so that getSpans can be called on either case.
        val spannableText = remember {
            val text = context.getText(R.string.family_safety_read_more_about_our)
            if (text is Spanned) text else SpannableString(text)
        }
        val richText = remember(spannableText) {
            val builder = AnnotatedString.Builder()
            // The plain text is appended first, so span offsets from the Spanned map one-to-one
            // onto the AnnotatedString when the links are added.
            builder.append(spannableText.toString())

            val spans = spannableText.getSpans(0, spannableText.length, Annotation::class.java)
            spans.forEach { span ->
                val start = spannableText.getSpanStart(span)
                // Example: for "Read more about our privacy policy" with an annotation over
                // "privacy policy", start is 20 and end is 34, and the link covers exactly those
                // characters; annotations with any other value leave their text plain.
                val end = spannableText.getSpanEnd(span)
                // Only the "policy" annotation becomes a clickable link
                if (span.value == "policy") {
                    builder.addLink(
                        LinkAnnotation.Clickable(
                            "policy",
                            TextLinkStyles(SpanStyle(color = ThemeColors.link, textDecoration = TextDecoration.Underline)),
                            LinkInteractionListener { onPrivacyClick() }
                        ),
                        start, end
                    )
                }
            }
            builder.toAnnotatedString()
        }
        // The whole text is drawn in the link color; the link style adds the underline only over
        // the annotated range.
        Text(
            text = richText,
            modifier = Modifier.padding(24.dp),
            color = ThemeColors.link,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium)
        )
    }

    @Composable
    fun ContinueSection(onContinue: () -> Unit) {
        ConstraintLayout {
            val button = createRef()
            PulseLoadingButton(
                modifier = Modifier.constrainAs(button) {
                    // centerTo(parent) pins the button's reference to all four sides of the
                    // ConstraintLayout, so it sits in the middle of whatever space the layout
                    // gets.
                    centerTo(parent)
                },
                onClick = onContinue
            )
        }
    }

    @Composable
    fun PulseLoadingButton(
        modifier: Modifier,
        onClick: () -> Unit,
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The value runs from 1.0 to 1.1 over 1000ms and back again (Reverse), so one full
            // pulse takes 2000ms.
            val scale by rememberInfiniteTransition(label = "pulse").animateFloat(
                initialValue = 1.0f,
                targetValue = 1.1f,
                animationSpec = infiniteRepeatable(tween(durationMillis = 1000), RepeatMode.Reverse),
                label = "scale"
            )
            SectionTitle(stringResource(2131886179))
            // graphicsLayer scales at draw time, so the button grows by up to 10% without changing
            // its measured size or moving the SectionTitle boxes above and below it.
            PrimaryButton(
                modifier = Modifier.graphicsLayer(scaleX = scale, scaleY = scale),
                text = stringResource(2131887239),
                onClick = onClick
            )
            SectionTitle(stringResource(2131886387))
        }
    }

    @Composable
    fun LoadingText(modifier: Modifier) {
        Text(
            text = stringResource(R.string.connecting),
            modifier = modifier.padding(horizontal = 40.dp),
            color = ThemeColors.textOnPanel,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium)
        )
    }

    @Composable
    fun SectionTitle(title: String) {
        // padding comes before background, so the tinted rounded box is inset 36dp on each side
        // and 4dp from the top, while the text's 16dp padding lies inside the box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 36.dp, top = 4.dp, end = 36.dp)
                .background(Color(0xFF767680).copy(alpha = 0.12f), MaterialTheme.shapes.small)
        ) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center).padding(16.dp),
                color = ThemeColors.textOnPanel,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }

    @Composable
    fun ProvideLtrLayout(content: @Composable () -> Unit) {
        // Forces left-to-right layout for content whatever the locale, so Row order and start/end
        // padding are not mirrored in right-to-left languages.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr, content = content)
    }

    @Composable
    fun ImageComposable(
        painter: Painter,
        contentDescription: String?,
        modifier: Modifier = Modifier,
        alignment: Alignment = Alignment.Center,
        contentScale: ContentScale = ContentScale.Fit,
        alpha: Float = DefaultAlpha,
        colorFilter: ColorFilter? = null
    ) {
        // Semantics are added only when a description is given, so a null description leaves the
        // image out of the accessibility tree.
        val semantics = if (contentDescription != null) {
            Modifier.semantics {
                this.contentDescription = contentDescription
                this.role = Role.Image
            }
        } else {
            Modifier
        }
        // The painter draws the content; the layout itself has no children
        Layout(
            modifier = modifier
                .then(semantics)
                .clipToBounds()
                .paint(painter, alignment = alignment, contentScale = contentScale, alpha = alpha, colorFilter = colorFilter),
            measurePolicy = MeasurePolicy { _, constraints ->
                layout(constraints.minWidth, constraints.minHeight) {}
            }
        )
    }

    fun scaleModifier(modifier: Modifier, scaleX: Float, scaleY: Float): Modifier {
        // Scaling by 1 on both axes returns the caller's modifier unchanged, so no graphics layer
        // is added for a no-op scale.
        if (scaleX == 1.0f && scaleY == 1.0f) {
            return modifier
        }
        return modifier.graphicsLayer(scaleX = scaleX, scaleY = scaleY)
    }

    fun truncateJsonObjectStrings(json: JSONObject?): JSONObject {
        // A null input yields a new empty object; otherwise the same object is changed in place
        // and returned.
        if (json == null) return JSONObject()
        // The limit counts only top-level keys of this object: 1024 keys pass and 1025 throw, and
        // nested objects are checked when they are recursed into.
        if (json.length() > 1024) {
            throw IllegalArgumentException("Too many properties (more than 1024) in JSON")
        }
        val iterator = json.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            try {
                val v = json.get(key)
                // The match is on the exact runtime class, so numbers, booleans and any subclass
                // of the three listed types are left untouched.
                when (v.javaClass) {
                    String::class.java -> {
                        val text = v as String
                        // Strings keep at most their first 1024 characters: a 1500-character value
                        // becomes its first 1024, while a 1024-character value stays as it is.
                        val truncated = if (text.length > 1024) text.substring(0, 1024) else text
                        json.put(key, truncated)
                    }
                    JSONObject::class.java -> {
                        json.put(key, truncateJsonObjectStrings(v as JSONObject))
                    }
                    JSONArray::class.java -> {
                        val arr = v as JSONArray
                        truncateJsonArrayStrings(arr)
                        json.put(key, arr)
                    }
                }
            } catch (ex: JSONException) {
                // Any JSONException raised while reading or writing a key is turned into
                // IllegalArgumentException, so callers only need to handle one exception type.
                throw IllegalArgumentException("JSON parsing error. Too long (> 1024 chars) or invalid JSON")
            }
        }
        return json
    }

    fun truncateJsonArrayStrings(jsonArray: JSONArray): JSONArray {
        // Arrays follow the same per-element rules as objects but have no limit on their length;
        // recursion goes as deep as the nesting.
        for (j in 0 until jsonArray.length()) {
            val value = jsonArray.get(j)
            when (value.javaClass) {
                String::class.java -> {
                    val text = value as String
                    val truncated = if (text.length > 1024) text.substring(0, 1024) else text
                    jsonArray.put(j, truncated)
                }
                JSONObject::class.java -> {
                    val processed = truncateJsonObjectStrings(value as JSONObject)
                    jsonArray.put(j, processed)
                }
                JSONArray::class.java -> {
                    val nested = value as JSONArray
                    // The nested array is truncated in place and then put back at the same index.
                    truncateJsonArrayStrings(nested)
                    jsonArray.put(j, nested)
                }
            }
        }
        return jsonArray
    }

    // Find latest location saved for a user
    @JvmStatic
    fun findLatestLocation(
        dataStore: DataStore,
        groupId: String?,
        user: UserModel?
    ): LocationModel? {
        // A null user yields null before any DataStore access.
        if (user == null) return null
        val locations = ArrayList<LocationModel>(2)
        // Up to two candidates are read: the last stored "location" and the last stored
        // "location_event" for this group and user; a missing one is simply not added.
        dataStore.loadLocationSetting(groupId, user.id, "location")?.also { locations.add(it) }
        dataStore.loadLocationSetting(groupId, user.id, "location_event")?.also { locations.add(it) }
        // Which candidate counts as latest is decided by the LocationModel.LATEST comparator; the
        // first after sorting is returned, and an empty list gives null.
        Collections.sort(locations, LocationModel.LATEST)
        return if (locations.size > 0) locations[0] else null
    }

    @JvmStatic
    fun findLatestLocationForUser(
        dataStore: DataStore,
        user: UserModel?
    ): LocationModel? {
        // Uses the DataStore's active group, so the result changes when activeGroupId changes.
        return findLatestLocation(dataStore, dataStore.activeGroupId, user)
    }

    @JvmStatic
    fun DataStore.loadLocationSetting(
        groupId: String?,
        userId: String?,
        kind: String
    ): LocationModel? {
        // Example: group "g1", user "u7" and kind "location" give "g1_u7_location"; a null group
        // or user is written into the key as the text "null".
        val key = "${groupId}_${userId}_$kind"
        val locationId = loadSetting(key)
        // An unset or empty setting returns null without looking up a model.
        if (TextUtils.isEmpty(locationId)) return null
        return getLocationModel(locationId)
    }

    fun DataStore.storeLocation(location: LocationModel, groupId: String?) {
        // Writes the "location" slot, which is one of the two slots findLatestLocation reads.
        storeLocationIfNewer(location, groupId, "location")
    }

    fun DataStore.storeLocationIfNewer(location: LocationModel, groupId: String?, kind: String) {
        // With no group there is no key to write under, so nothing is stored.
        if (groupId == null) return
        val existing = loadLocationSetting(groupId, location.creator, kind)
        // Only a strictly newer measuredOrDate replaces the stored entry: with an existing time of
        // 1000 ms, a new location at 1000 is ignored and one at 1001 is stored.
        if (existing == null || existing.measuredOrDate.time < location.measuredOrDate.time) {
            // The model is stored before the setting is pointed at its id, so the setting is
            // written only after the model it refers to has been saved.
            storeModel(location)
            // The key uses location.creator, so each location is filed under the user who created
            // it, not the caller.
            saveSetting("${groupId}_${location.creator}_$kind", location.id)
        }
    }

    // Checks whether a class can be loaded
    fun isClassAvailable(className: String, logger: TreeBroadcaster?): Boolean {
        return try {
            // Class.forName also runs the class's static initializer, so initializer failures
            // reach the Throwable branch and give false as well.
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            // A missing class is logged at info level, while link and initialization failures are
            // logged as errors; with a null logger every failure just returns false.
            logger?.info("Class not available:$className: $e")
            false
        } catch (e: UnsatisfiedLinkError) {
            logger?.error("Failed to load (UnsatisfiedLinkError) $className: $e")
            false
        } catch (e: Throwable) {
            logger?.error("Failed to initialize $className: $e")
            false
        }
    }

    fun initTopicsManager(context: Context) {
        // The AdServices extension version is read only on API 33 and above; older devices get 0
        // and go to the final branch, which checks ExtServicesVersion on API 31–32.
        val extSdkVer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AdServicesVersion.version()
        } else 0
        if (extSdkVer >= 11) {
            context.getSystemService(TopicsManager::class.java)
                ?: throw NullPointerException("mTopicsManager")
            throw ClassCastException()
        } else if (extSdkVer >= 5) {
            context.getSystemService(TopicsManager::class.java)
                ?: throw NullPointerException("mTopicsManager")
            throw ClassCastException()
        } else if (extSdkVer == 4) {
            context.getSystemService(TopicsManager::class.java)
                ?: throw NullPointerException("mTopicsManager")
            throw ClassCastException()
        } else {
            val androidSdkVer = Build.VERSION.SDK_INT
            // On API 31–32, an ExtServices version of 11 or more selects TopicsManagerLauncher
            // with 1, and a version of 9 or 10 selects it with 2.
            if (androidSdkVer in 31..32 && ExtServicesVersion.version() >= 11) {
                try {
                    TopicsManagerLauncher(context, 1).invoke(context)
                    throw NullPointerException()
                } catch (err: NoClassDefFoundError) {
                    // A NoClassDefFoundError from the launcher is only logged at debug level along
                    // with the ExtServices version, so this method does not throw it.
                    Log.d("TopicsManager", "Unable to find adservices code, check manifest for uses-library tag, versionS=" +
                            if (androidSdkVer in 31..32) ExtServicesVersion.version() else 0)
                }
            } else if (androidSdkVer in 31..32 && ExtServicesVersion.version() >= 9) {
                try {
                    TopicsManagerLauncher(context, 2).invoke(context)
                    throw NullPointerException()
                } catch (err: NoClassDefFoundError) {
                    Log.d("TopicsManager", "Unable to find adservices code, check manifest for uses-library tag, versionS=" +
                            if (androidSdkVer in 31..32) ExtServicesVersion.version() else 0)
                }
            }
        }
    }

    // AutofillId requires API 26+
    fun autofillIdOf(view: View): AutofillIdCompat? {
        if (Build.VERSION.SDK_INT >= 26) {
            // AutofillId exists only from API 26, so the platform id is wrapped in
            // AutofillIdCompat here; older versions get null.
            val id: AutofillId = view.autofillId!!
            return AutofillIdCompat.toAutofillIdCompat(id)
        }
        return null
    }

    /** Finds an entry by name; ASCII letters are lower-cased before the lookup. */
    fun findByName(name: String): NamedEnum {
        var key = name
        var index = 0
        // The first pass finds the first character that lowercasing would change; if there is
        // none, the original string is used and no builder is allocated.
        while (index < key.length) {
            val ch = key[index]
            val lower = when (ch) {
                in 'A'..'Z' -> ch + 32
                in '\u0000'..'\u007f' -> ch
                else -> Character.toLowerCase(ch)
            }
            if (lower != ch) break
            index++
        }
        if (index < key.length) {
            val builder = StringBuilder(key.length)
            // Example: "userName" stops at index 4 ('N'), so "user" is copied as it is and the
            // rest is lowercased, giving "username".
            builder.append(key, 0, index)
            for (i in index until key.length) {
                val ch = key[i]
                val lower = when (ch) {
                    in 'A'..'Z' -> ch + 32
                    in '\u0000'..'\u007f' -> ch
                    else -> Character.toLowerCase(ch)
                }
                builder.append(lower)
            }
            key = builder.toString()
        }
        // An unknown name does not fail: it yields a new NamedEnum built from the lowercased key
        // and 0.
        return NamedEnum.byName[key] ?: NamedEnum(key, 0)
    }

    fun packRoundedOffset(offset: Offset): Long {
        // Math.round on a Float rounds halves upward: 2.5 becomes 3 and -2.5 becomes -2.
        val x = Math.round(offset.x)
        val y = Math.round(offset.y)
        return packLongFromInts(x = x, y = y)
    }

    fun packLongFromInts(x: Int, y: Int): Long {
        // x goes into the high 32 bits and y into the low 32; the mask stops a negative y from
        // sign-extending over x, so x=1, y=-1 packs to 0x00000001FFFFFFFF and not -1.
        return (x.toLong() shl 32) or (y.toLong() and 0xFFFF_FFFFL)
    }

    fun rectContains(rect: Rect, x: Float, y: Float): Boolean =
        x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom

    fun getCurrentAccessToken(): AccessToken? = AccessTokenManager.getInstance().currentAccessToken

    fun isAccessTokenValid(): Boolean {
        // No current token means not valid; a token stays valid up to and including the exact
        // instant in expires.
        val token = AccessTokenManager.getInstance().currentAccessToken ?: return false
        return !Date().after(token.expires)
    }

    fun setCurrentAccessToken(token: AccessToken?) {
        // Replaces the token held by the shared AccessTokenManager instance, which is what
        // getCurrentAccessToken and isAccessTokenValid read.
        AccessTokenManager.getInstance().currentAccessToken = token
    }

    fun accessTokenFromJson(jsonObject: JSONObject): AccessToken {
        val version = jsonObject.getInt("version")
        // Formats 0 and 1 are parsed the same way; anything higher is rejected with
        // FacebookException.
        if (version > 1) {
            throw FacebookException("Unknown AccessToken serialization format.")
        } else {
            // The get* reads throw JSONException when a key is missing, and
            // AccessTokenSource.valueOf throws IllegalArgumentException for an unknown source
            // name.
            val token = jsonObject.getString("token")
            val expires = jsonObject.getLong("expires_at")
            val date = Date(expires)
            val permissionsArray = jsonObject.getJSONArray("permissions")
            val declinedPermissionsArray = jsonObject.getJSONArray("declined_permissions")
            // expired_permissions is optional; when it is absent it becomes an empty list.
            val expiredPermissionsArray = jsonObject.optJSONArray("expired_permissions")
            val lastRefresh = jsonObject.getLong("last_refresh")
            val refreshDate = Date(lastRefresh)
            val accessTokenSource = AccessTokenSource.valueOf(jsonObject.getString("source"))
            val applicationId = jsonObject.getString("application_id")
            val userId = jsonObject.getString("user_id")
            // A missing data_access_expiration_time defaults to 0, which gives a Date at the
            // epoch, not null; a missing graph_domain gives null.
            val dataAccessExpirationTime = jsonObject.optLong("data_access_expiration_time", 0L)
            val dataAccessExpirationDate = Date(dataAccessExpirationTime)
            val graphDomain = jsonObject.optString("graph_domain", null as String?)
            val permissions = Utility.jsonArrayToStringList(permissionsArray)
            val declinedPermissions = Utility.jsonArrayToStringList(declinedPermissionsArray)
            val expiredPermissions = if (expiredPermissionsArray == null) ArrayList() else Utility.jsonArrayToStringList(expiredPermissionsArray)
            // The arguments go positionally in the constructor's order: token, application id,
            // user id, the three permission lists, source, expiry, last refresh, data access
            // expiry and graph domain.
            return AccessToken(
                token,
                applicationId,
                userId,
                permissions,
                declinedPermissions,
                expiredPermissions,
                accessTokenSource,
                date,
                refreshDate,
                dataAccessExpirationDate,
                graphDomain
            )
        }
    }

    /** Flattens all dimensions after the first into one. */
    fun reshapeTo2d(t: Tensor) {
        if (CrashReporter.isCrashing(AppHelpers::class.java)) return
        try {
            // Rank 0 or 1 tensors are left unchanged.
            if (t.shape.size <= 1) return
            var cols = 1
            // Example: shape [2,3,4] gives cols = 3·4 = 12 and a new shape [2,12] with 24
            // elements; because data is row-major, every element keeps its offset and only the
            // shape changes.
            for (i in 1 until t.shape.size) cols *= t.shape[i]
            val newShape = intArrayOf(t.shape[0], cols)
            val newSize = Tokenizer.shapeSize(newShape)
            val newData = FloatArray(newSize)
            val copyLen = minOf(t.capacity, newSize)
            System.arraycopy(t.data, 0, newData, 0, copyLen)
            // shape, data and capacity are replaced together so that they keep describing the same
            // buffer.
            t.shape = newShape
            t.data = newData
            t.capacity = newSize
        } catch (e: Throwable) {
            CrashReporter.handleThrowable(AppHelpers::class.java, e)
        }
    }

    /** 1D convolution over the sequence dimension. */
    fun conv2d(input: Tensor, kernel: Tensor): Tensor? {
        if (CrashReporter.isCrashing(AppHelpers::class.java)) return null
        try {
            // input is [batch, length, inFeat] and kernel is [width, inFeat, outFeat]; the output
            // is [batch, length − width + 1, outFeat], i.e. stride 1 with no padding, so a length
            // of 128 with width 3 gives 126; no bias is added here.
            val b = input.shape[0]
            val inLen = input.shape[1]
            val inFeat = input.shape[2]
            val kw = kernel.shape[0]
            val outLen = inLen - kw + 1
            val outFeat = kernel.shape[2]
            val result = Tensor(intArrayOf(b, outLen, outFeat))
            val inD = input.data
            val outD = result.data
            val kD = kernel.data
            for (bi in 0 until b) {
                for (fi in 0 until outFeat) {
                    for (li in 0 until outLen) {
                        var sum = 0.0f
                        for (ki in 0 until kw) {
                            for (idx in 0 until inFeat) {
                                // This reads input[bi, li+ki, idx] times kernel[ki, idx, fi]
                                // through their row-major offsets, summing over the kernel width
                                // and all input features.
                                sum += inD[(li + ki) * inFeat + bi * inLen * inFeat + idx] *
                                        kD[ki * inFeat * outFeat + idx * outFeat + fi]
                            }
                        }
                        outD[li * outFeat + bi * outLen * outFeat + fi] = sum
                    }
                }
            }
            return result
        } catch (e: Throwable) {
            CrashReporter.handleThrowable(AppHelpers::class.java, e)
            return null
        }
    }

    /** 1D max pooling over the sequence dimension. */
    fun maxPoolTensor(input: Tensor, kernelSize: Int): Tensor? {
        if (CrashReporter.isCrashing(AppHelpers::class.java)) return null
        try {
            // The window slides with stride 1 and no padding, so outLen = inLen − kernelSize + 1:
            // 126 positions with a window of 2 give 125.
            val b = input.shape[0]
            val inLen = input.shape[1]
            val inFeat = input.shape[2]
            val outLen = inLen - kernelSize + 1
            val result = Tensor(intArrayOf(b, outLen, inFeat))
            val inD = input.data
            val outD = result.data
            for (bi in 0 until b) {
                for (fi in 0 until inFeat) {
                    for (li in 0 until outLen) {
                        val outOff = li * inFeat + bi * outLen * inFeat + fi
                        val inOff = li * inFeat + bi * inLen * inFeat + fi
                        // Each output starts at negative infinity and takes the maximum of
                        // kernelSize consecutive positions of one feature; inOff points at the
                        // window's first position and ki·inFeat moves one position along.
                        outD[outOff] = Float.Companion.NEGATIVE_INFINITY
                        for (ki in 0 until kernelSize) {
                            outD[outOff] = maxOf(outD[outOff], inD[ki * inFeat + inOff])
                        }
                    }
                }
            }
            return result
        } catch (e: Throwable) {
            CrashReporter.handleThrowable(AppHelpers::class.java, e)
            return null
        }
    }

    /** Row-wise softmax, in place. */
    fun softmaxInPlace(t: Tensor) {
        if (CrashReporter.isCrashing(AppHelpers::class.java)) return
        try {
            // Works on each row of a [batch, features] tensor, so each row sums to 1 afterwards.
            val batchSize = t.shape[0]
            val features = t.shape[1]
            val data = t.data
            for (b in 0 until batchSize) {
                val offset = b * features
                var maxVal = Float.NEGATIVE_INFINITY
                for (i in offset until offset + features) {
                    val v = data[i]
                    if (v > maxVal) maxVal = v
                }
                var sum = 0.0f
                for (i in offset until offset + features) {
                    // Subtracting the row maximum makes the largest exponent 0, which keeps exp
                    // from overflowing; for [1,2,3] the exps are about [0.135,0.368,1], sum 1.503,
                    // giving [0.090,0.245,0.665].
                    data[i] = Math.exp((data[i] - maxVal).toDouble()).toFloat()
                    sum += data[i]
                }
                for (i in offset until offset + features) {
                    data[i] /= sum
                }
            }
        } catch (e: Throwable) {
            CrashReporter.handleThrowable(AppHelpers::class.java, e)
        }
    }

    /** Adds a bias vector along the last dimension, in place. */
    fun addInPlace(t: Tensor, bias: Tensor) {
        if (CrashReporter.isCrashing(AppHelpers::class.java)) return
        try {
            val dim1 = t.shape[0]
            val dim2 = t.shape[1]
            val dim3 = t.shape[2]
            val data = t.data
            val biasData = bias.data
            for (d1 in 0 until dim1) {
                for (d2 in 0 until dim2) {
                    for (d3 in 0 until dim3) {
                        // The bias is indexed only by the last coordinate, so with bias [0.1,−0.2]
                        // every position in every batch gets 0.1 added to feature 0 and −0.2 to
                        // feature 1.
                        data[d3 + d1 * dim2 * dim3 + d2 * dim3] += biasData[d3]
                    }
                }
            }
        } catch (e: Throwable) {
            CrashReporter.handleThrowable(AppHelpers::class.java, e)
        }
    }

    /** Matrix multiplication. */
    fun matMul(a: Tensor, b: Tensor): Tensor? {
        if (CrashReporter.isCrashing(AppHelpers::class.java)) return null
        try {
            val aRows = a.shape[0]
            // The inner size is taken from b.shape[0], so a must have that many columns; [2,3]
            // times [3,4] gives a [2,4] result.
            val aCols = b.shape[0]
            val bCols = b.shape[1]
            val result = Tensor(intArrayOf(aRows, bCols))
            val aData = a.data
            val bData = b.data
            val outData = result.data
            for (i in 0 until aRows) {
                for (j in 0 until bCols) {
                    val idx = i * bCols + j
                    outData[idx] = 0.0f
                    for (k in 0 until aCols) {
                        outData[idx] += aData[i * aCols + k] * bData[k * bCols + j]
                    }
                }
            }
            return result
        } catch (e: Throwable) {
            CrashReporter.handleThrowable(AppHelpers::class.java, e)
            return null
        }
    }

    fun linear(x: Tensor, w: Tensor, b: Tensor): Tensor? {
        if (CrashReporter.isCrashing(AppHelpers::class.java)) return null
        try {
            val batch = x.shape[0]
            // outDim comes from the bias length and must equal w's column count, since it is used
            // to index the rows of the product.
            val outDim = b.shape[0]
            // If matMul returns null after its own error handling, the !! throws here and this
            // method also returns null.
            val result = matMul(x, w)!!
            val biasData = b.data
            val resData = result.data
            for (i in 0 until batch) {
                for (j in 0 until outDim) {
                    resData[i * outDim + j] += biasData[j]
                }
            }
            return result
        } catch (e: Throwable) {
            CrashReporter.handleThrowable(AppHelpers::class.java, e)
            return null
        }
    }

    /** ReLU, in place. */
    fun reluInPlace(t: Tensor) {
        if (CrashReporter.isCrashing(AppHelpers::class.java)) return
        try {
            val d = t.data
            val n = d.size
            var i = 0
            while (i < n) {
                // Runs over the whole data array whatever the shape; NaN values stay, since NaN <
                // 0 is false.
                if (d[i] < 0.0f) d[i] = 0.0f
                i++
            }
        } catch (e: Throwable) {
            CrashReporter.handleThrowable(AppHelpers::class.java, e)
        }
    }

    fun embedTexts(texts: Array<String>, w: Tensor): Tensor? {
        if (CrashReporter.isCrashing(AppHelpers::class.java)) return null
        try {
            val batchSize = texts.size
            // w is read as a lookup table with rows of width vocabDim; the result is [batch, 128,
            // vocabDim].
            val vocabDim = w.shape[1]
            // Each text is embedded as a fixed sequence of 128 tokens
            val maxLen = 128
            val result = Tensor(intArrayOf(batchSize, maxLen, vocabDim))
            val resData = result.data
            val wData = w.data
            for (bi in 0 until batchSize) {
                // Only the first 128 ids are used, so vectorize must return at least 128 ids and
                // each id must be below the row count of w.
                val ids = Tokenizer.shared.vectorize(texts[bi])
                for (li in 0 until maxLen) {
                    // Example: with vocabDim 64, id 5 copies w.data[320..383] into position li of
                    // text bi.
                    val srcOffset = ids[li] * vocabDim
                    val dstOffset = bi * maxLen * vocabDim + li * vocabDim
                    System.arraycopy(wData, srcOffset, resData, dstOffset, vocabDim)
                }
            }
            return result
        } catch (e: Throwable) {
            CrashReporter.handleThrowable(AppHelpers::class.java, e)
            return null
        }
    }

    /** Reverses the order of the three dimensions. */
    fun permute3d(t: Tensor): Tensor? {
        if (CrashReporter.isCrashing(AppHelpers::class.java)) return null
        try {
            // Element (i1,i2,i3) of [d1,d2,d3] moves to (i3,i2,i1) of [d3,d2,d1]; for shape
            // [2,3,4], element (0,1,2) at input offset 6 ends up at output offset 14.
            val dim1 = t.shape[0]
            val dim2 = t.shape[1]
            val dim3 = t.shape[2]
            val result = Tensor(intArrayOf(dim3, dim2, dim1))
            val inData = t.data
            val outData = result.data
            for (i1 in 0 until dim1) {
                for (i2 in 0 until dim2) {
                    for (i3 in 0 until dim3) {
                        val outOffset = i2 * dim1 + i3 * dim1 * dim2 + i1
                        val inOffset = i2 * dim3 + i1 * dim2 * dim3 + i3
                        outData[outOffset] = inData[inOffset]
                    }
                }
            }
            return result
        } catch (e: Throwable) {
            CrashReporter.handleThrowable(AppHelpers::class.java, e)
            return null
        }
    }

    /** 2D transpose. */
    fun transpose(t: Tensor): Tensor? {
        if (CrashReporter.isCrashing(AppHelpers::class.java)) return null
        try {
            // Element (r,c) at r·cols+c moves to c·rows+r; in a [2,3] tensor, (1,0) moves from
            // offset 3 to offset 1.
            val rows = t.shape[0]
            val cols = t.shape[1]
            val result = Tensor(intArrayOf(cols, rows))
            val inData = t.data
            val outData = result.data
            for (r in 0 until rows) {
                for (c in 0 until cols) {
                    outData[c * rows + r] = inData[r * cols + c]
                }
            }
            return result
        } catch (e: Throwable) {
            CrashReporter.handleThrowable(AppHelpers::class.java, e)
            return null
        }
    }

    /** Concatenates 2D tensors along the column dimension. */
    fun concatColumns(tensors: Array<Tensor>): Tensor? {
        if (CrashReporter.isCrashing(AppHelpers::class.java)) return null
        try {
            // The row count comes from the first tensor, so every tensor must have that many rows;
            // an empty array throws, and the method then returns null.
            val rows = tensors[0].shape[0]
            var totalCols = 0
            for (t in tensors) {
                totalCols += t.shape[1]
            }
            val result = Tensor(intArrayOf(rows, totalCols))
            val outData = result.data
            for (r in 0 until rows) {
                // Each output row holds the tensors' rows side by side in array order: joining
                // [2,3] with [2,5] gives [2,8], and row 1 of the second tensor starts at offset 8
                // + 3 = 11.
                var dstOffset = r * totalCols
                for (t in tensors) {
                    val inData = t.data
                    val cols = t.shape[1]
                    val srcOffset = r * cols
                    System.arraycopy(inData, srcOffset, outData, dstOffset, cols)
                    dstOffset += cols
                }
            }
            return result
        } catch (e: Throwable) {
            CrashReporter.handleThrowable(AppHelpers::class.java, e)
            return null
        }
    }

}
