/*
 * Holds top-level helpers for a Compose premium-purchase screen, along with several unrelated
 * platform utilities. PaywallScreen builds the screen from a background, an optional illustration,
 * description texts, PaywallHeader, one ProductRow per product in the billing state and a buy
 * button. Selection, buying and closing are reported only through the callbacks it receives, so
 * the caller owns all state changes. The other functions build a touch-event property map, create
 * dynamic proxies, invoke nullable callbacks, locate a system emoji font provider, clear a
 * resource cache by reflection, extract bits, interleave strings, build an image upload request,
 * copy an HTTP call and suppress layout. flushThemedResourceCache and suppressLayout keep
 * process-wide results in mutable top-level fields, so each failed lookup is tried once and later
 * calls return early.
 */
@file:JvmName("PaywallUtils")

package app.paywall

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.util.LongSparseArray
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.facebook.FacebookException
import java.io.File
import java.io.FileNotFoundException
import java.lang.reflect.Field
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import billing.Product
import billing.BillingState
import buttons.PrimaryButton
import components.StyledText
import app.logging.Logger2
import textutil.toAnnotatedString
import callbacks2.Action
import callbacks2.ValueConsumer
import theme.Highlight
import theme.IconTint
import theme.LocalExtraColors
import theme.OnAccent
import theme.OutlineGray
import theme.SelectedAccent
import theme.TextPrimary
import theme.TextSecondary
import io.ktor.client.HttpClient

/**
 * Mutable, nullable top-level slots that start as null; any reader has to handle null until some
 * caller assigns them.
 */
@JvmField
var primaryInstance: L7.j_2? = null

@JvmField
var secondaryInstance: L7.j_2? = null

@JvmField
var sharedInstance: L7.k_2? = null

@JvmField
var sharedExecutor: Executor? = null

@JvmField
var cachedField: Field? = null

@JvmField
var cachedFieldFetched = false

@JvmField
var extraCachedField: Field? = null

@JvmField
var extraCachedFieldFetched = false

@Composable
fun PaywallHeader() {
    // The two spacers have equal weight, so they split the width left over by the title and keep
    // the title centred between two 1 dp lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 1 dp high spacer with a background is drawn as a horizontal rule.
        Spacer(
            modifier = Modifier
                .weight(1f)
                .height(1.dp)
                .background(OutlineGray)
        )
        Text(
            text = stringResource(id = R.string.get_htmleditor_premium),
            modifier = Modifier.padding(horizontal = 8.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall,
        )
        Spacer(
            modifier = Modifier
                .weight(1f)
                .height(1.dp)
                .background(OutlineGray)
        )
    }
}

@Composable
fun ProductRow(
    modifier: Modifier,
    product: Product,
    selected: Boolean,
    onSelect: () -> Unit,
) {
    val context = LocalContext.current
    val shadowTint = Color(0xFFEB654F).copy(alpha = 0.07f)
    // The border colour is the only outline cue for the selected row; clicking anywhere in the
    // column calls onSelect, and the caller decides the new selection.
    Column(
        modifier = modifier
            .padding(horizontal = 32.dp, vertical = 4.dp)
            .clip(MaterialTheme.shapes.small)
            .background(MaterialTheme.colorScheme.surface, MaterialTheme.shapes.small)
            .border(1.dp, if (selected) SelectedAccent else OutlineGray, MaterialTheme.shapes.small)
            .clickable(onClick = onSelect),
        verticalArrangement = Arrangement.Center
    ) {
        val b = product.badge
        // The badge only appears for a positive percentage; a null or zero badge shows no strip.
        // For example, a badge of 20 is formatted as "20%" into the badge string and then
        // upper-cased.
        if (b != null && b > 0) {
            val fmt = stringResource(id = R.string.badge_format, "${product.badge}%")
            StyledText(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        if (selected) SelectedAccent else OutlineGray,
                        RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                    )
                    .padding(8.dp),
                text = fmt.uppercase(),
                style = MaterialTheme.typography.labelSmall.copy(fontSize = 16.sp, fontWeight = FontWeight.Medium),
                color = when {
                    // Text and strip colours are inverted from each other: a selected row gets a
                    // SelectedAccent strip with OnAccent text, and an unselected row gets an
                    // OutlineGray strip with SelectedAccent text.
                    !selected -> SelectedAccent
                    else -> OnAccent
                },
                textAlign = TextAlign.Center
            )
        }
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon resource is swapped together with the border, so each product has to supply
            // both an icon and a selected icon.
            Image(
                painter = painterResource(id = if (selected) product.selectedIcon else product.icon),
                contentDescription = null
            )
            // Takes 70% of the width the Row offers it, so the weighted spacer and the price
            // column share what remains.
            Column(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .fillMaxWidth(0.7f),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = stringResource(id = product.titleRes),
                    color = TextPrimary,
                    style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold)
                )
                // price is an optional string resource id; when it is null, only the title line is
                // shown.
                product.price?.let {
                    Text(
                        text = stringResource(id = it),
                        color = LocalExtraColors.current.accentText,
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Light)
                    )
                }
            }
            Spacer(modifier = Modifier.weight(1f))
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = product.priceLabel,
                    modifier = Modifier,
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Normal)
                )
                // The optional second label is struck through, so it reads as a former price next
                // to priceLabel.
                product.secondaryPriceLabel?.let {
                    Text(
                        text = it,
                        color = LocalExtraColors.current.accentText,
                        textAlign = TextAlign.End,
                        style = MaterialTheme.typography.labelMedium.copy(
                            fontWeight = FontWeight.Light,
                            textDecoration = TextDecoration.LineThrough
                        )
                    )
                }
            }
        }
    }
}

@Composable
fun ActionButton(onClick: () -> Unit) {
    // The Box stacks two children: the gradient label is centred, and the close IconButton sits at
    // the Box's default top-start position on top of it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        // Only the IconButton reacts to taps; this gradient row has no click handler.
        Row(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.Center)
                .background(
                    Brush.horizontalGradient(listOf(Color(0xFFFF8A01), Color(0xFFFF5701))),
                    RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 12.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = 2131231521),
                contentDescription = null,
                colorFilter = ColorFilter.tint(OnAccent)
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(id = R.string.atm_close),
                color = OnAccent,
                style = MaterialTheme.typography.bodyMedium.copy(fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            )
        }
        IconButton(
            onClick = onClick,
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = Color.Transparent,
                contentColor = IconTint,
                disabledContainerColor = Color.Unspecified,
                disabledContentColor = Color.Unspecified
            )
        ) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
    }
}

@Composable
fun PaywallScreen(uiState: BillingState,
                  onBuy: () -> Unit,
                  onClose: () -> Unit,
                  onSelectProduct: (Product) -> Unit
) {
    val res = LocalContext.current
    // remember has no keys, so the text is read once while this composable stays in composition
    // and is not reloaded on recomposition.
    val descText = remember {
        val text = res.getText(R.string.get_premium_desc)
        // getText can return styled text; keeping a Spanned as it is preserves its spans for
        // toAnnotatedString, and plain text is wrapped so both cases have the same type.
        if (text is Spanned) {
            text
        } else {
            SpannableString.valueOf(text)
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .paint(painterResource(id = 2131230895), contentScale = ContentScale.Crop)
    ) {
        // The configuration is read on each recomposition, so the height check follows the current
        // screen size.
        val config = res.resources.configuration
        Logger2.debug("PaywallFragment config.screenHeightDp  = ${config.screenHeightDp}")
        // The top illustration is only shown on tall screens.
        if (config.screenHeightDp > 720) {
            Image(
                painter = painterResource(id = 2131231577),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 250.dp)
            )
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(32.dp))
            ActionButton({ onClose() })
            Text(
                text = descText.toAnnotatedString(Highlight),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                color = TextPrimary,
                textAlign = TextAlign.Center,
                maxLines = 3,
                style = MaterialTheme.typography.headlineLarge.copy(fontSize = 38.sp, fontWeight = FontWeight.SemiBold)
            )
            Text(
                text = stringResource(id = 2131886488),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 56.dp, vertical = 8.dp),
                color = TextSecondary,
                textAlign = TextAlign.Center,
                maxLines = 3,
                style = MaterialTheme.typography.bodyLarge
            )
            // The weighted spacer takes all leftover height, so the header, product rows and buy
            // button are pushed to the bottom while the close button and texts stay at the top.
            Spacer(modifier = Modifier.weight(1f))
            PaywallHeader()
            // A row counts as selected when the product equals uiState.selected, so at most the
            // products equal to that value are highlighted, and none when it matches nothing.
            uiState.products.forEach { product ->
                ProductRow(Modifier.fillMaxWidth(), product,
                    product == uiState.selected, { onSelectProduct(product) })
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The button label comes from the title resource id in the billing state, so the
            // caller can change it for each state.
            PrimaryButton(text = stringResource(id = uiState.title), onClick = onBuy)
            Spacer(modifier = Modifier.height(64.dp))
        }
    }
}

fun buildTouchEventProperties(target: U3.e_2, activityName: String): Map<String, Any?> {
    // Underscores become spaces, and each space-separated word gets its first character
    // upper-cased. For example, "button_click" becomes "Button Click". Empty pieces from doubled
    // separators are kept as they are.
    val targetSourceStr = target.g
        .replace("_", " ")
        .split(" ")
        .joinToString(" ") { it.replaceFirstChar(Char::uppercaseChar) }
    // The keys are fixed strings, and the target's values are passed through unchanged, nulls
    // included; only the source text is reformatted.
    return mapOf(
        "[Amplitude] Action" to "touch",
        "[Amplitude] Target Class" to target.b,
        "[Amplitude] Target Resource" to target.c,
        "[Amplitude] Target Tag" to target.d,
        "[Amplitude] Target Text" to target.e,
        "[Amplitude] Target Accessibility Label" to target.f,
        "[Amplitude] Target Source" to targetSourceStr,
        "[Amplitude] Hierarchy" to target.h,
        "[Amplitude] Screen Name" to activityName
    )
}

fun <A> newProxy(type: Class<A>, handler: InvocationHandler?): A? {
    // A null handler yields null without creating a proxy. Otherwise the proxy implements only the
    // given type, which Proxy requires to be an interface, so the cast always succeeds.
    return handler?.let {
        type.cast(
            // Any class of this module yields the application class loader.
            Proxy.newProxyInstance(object {}.javaClass.classLoader, arrayOf(type), it)
        )
    }
}

/**
 * A null receiver does nothing. The JvmName sets the name that Java callers see on the
 * PaywallUtils class.
 */
@JvmName("runIfNotNull")
fun Action?.run() {
    this?.call()
}

@JvmName("acceptIfNotNull")
fun <T> ValueConsumer<T>?.accept(value: T) {
    this?.accept2(value)
}

fun Context.findEmojiFontConfig() : z2.n_2? {
    // The helper implementation is chosen by API level 28; only its o method is used below, to
    // read the provider package's signatures.
    val helper: Z4.f_2 = if (Build.VERSION.SDK_INT >= 28) {
        z2.c_2()
    } else {
        Z4.f_2()
    }

    val pm = packageManager
    a5.m.l(pm, "Package manager required to locate emoji font provider")

    val queryIntent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
    // Only content providers that handle this intent action are considered; an empty result leads
    // straight to a null return.
    val resolveInfos: List<ResolveInfo> = pm.queryIntentContentProviders(queryIntent, 0)

    // Only a provider that ships with the system image is trusted.
    var defaultEmojiPackageInfo: ProviderInfo? = null
    // The first provider in query order whose application has FLAG_SYSTEM set wins, and the loop
    // stops there; providers without application info are skipped.
    for (resolveInfo in resolveInfos) {
        val providerInfo = resolveInfo.providerInfo ?: continue
        val applicationInfo = providerInfo.applicationInfo
        if (applicationInfo != null && (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
            defaultEmojiPackageInfo = providerInfo
            break
        }
    }
    return run {
        if (defaultEmojiPackageInfo != null) {
            try {
                val providerAuthority = defaultEmojiPackageInfo.authority
                val providerPackage = defaultEmojiPackageInfo.packageName
                val signatures = helper.o(pm, providerPackage)
                val list = arrayListOf<ByteArray>()
                // Each signature is converted to bytes, and all of them form a single certificate
                // set inside a one-entry outer list.
                signatures.forEach {
                    list.add(it.toByteArray())
                }
                val signCerts = listOf(list)
                Z1.d_2(
                    providerAuthority,
                    providerPackage,
                    "emojicompat-emoji-font",
                    signCerts
                )
            } catch (e: PackageManager.NameNotFoundException) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                null
            }
        } else {
            null
        }
    }?.let { fontConfig ->
        z2.n_2(z2.m(this, fontConfig))
    }
}


fun Ma.m.skipFully(bytesToSkip: Int) {
    // Compares the count returned by G with the request, so any shortfall is an error. For
    // example, requesting 10 and getting 7 throws "Only 7 bytes were discarded of 10 requested".
    val skipped = this.G(bytesToSkip.toLong())
    if (skipped != bytesToSkip.toLong()) {
        throw IllegalStateException("Only $skipped bytes were discarded of $bytesToSkip requested")
    }
}

/**
 * Results of the reflective lookup: a null value combined with a true flag means the lookup was
 * tried and failed, so it is not tried again.
 */
@JvmField
var themedResourceCacheClazz: Class<*>? = null

@JvmField
var themedResourceCacheClazzInitialized = false

@JvmField
var unthemedEntriesField: Field? = null

@JvmField
var unthemedEntriesFieldFetched = false

// Clears the unthemed entries of a ThemedResourceCache through reflection.
fun flushThemedResourceCache(cache: Any?) {
    // The flag is set after the attempt whether or not it succeeded, so a missing class is logged
    // only once, and every later call returns at the null check.
    if (!themedResourceCacheClazzInitialized) {
        try {
            themedResourceCacheClazz = Class.forName("android.content.res.ThemedResourceCache")
        } catch (e: ClassNotFoundException) {
            Log.e("ResourcesFlusher", "Could not find ThemedResourceCache class", e)
        }
        themedResourceCacheClazzInitialized = true
    }

    if (themedResourceCacheClazz == null) {
        return
    }

    // Same once-only pattern for the private field: setAccessible is applied just after the
    // lookup, so later reads skip the access check.
    if (!unthemedEntriesFieldFetched) {
        try {
            unthemedEntriesField = themedResourceCacheClazz!!.getDeclaredField("mUnthemedEntries")
            unthemedEntriesField!!.isAccessible = true
        } catch (e: NoSuchFieldException) {
            Log.e("ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", e)
        }
        unthemedEntriesFieldFetched = true
    }
    if (unthemedEntriesField == null) {
        return
    }

    var entries: LongSparseArray<*>?
    try {
        // Reads the field from the given cache object; an IllegalAccessException is logged and
        // treated as if there were no entries.
        entries = unthemedEntriesField!![cache] as LongSparseArray<*>?
    } catch (e: IllegalAccessException) {
        Log.e("ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", e)
        entries = null
    }

    // Only the unthemed entries are cleared; a null array leaves the cache unchanged.
    entries?.clear()
}

/** True unless the byte is a UTF-8 continuation byte (0x80..0xBF). */
fun isFirstByteOfMultiByteCharacter(value: Byte): Boolean {
    // Bytes are signed, so 0xBF is -65. For example, -65 returns false, while 0xC0 (-64) and ASCII
    // 0x41 (65) return true.
    return value > -65
}

/**
 * Returns the 5 bits of [value] that start at bit [start].
 */
fun extractBits(value: Int, start: Int): Int {
    // Shifts first, then masks with 31. For example, value 108 (0b1101100) with start 2 gives 27
    // (0b11011). Because shr is arithmetic, negative values still yield 0..31.
    return value shr start and BITS.toInt()
}

private const val BITS = 0x1f.toShort()


fun interleave(regular: String, passwordTransformed: String) : String {
    // regular must be as long as passwordTransformed or exactly one character longer; any other
    // length difference throws.
    val delta = regular.length - passwordTransformed.length
    if (delta < 0 || delta > 1) {
        throw IllegalArgumentException("Invalid input received")
    }
    val builder = StringBuilder(regular.length + passwordTransformed.length)
    // Characters alternate, starting with regular. For example, "abc" with "xy" gives "axbyc".
    // When regular has the extra character, it ends the result, and two empty strings give "".
    for (i in regular.indices) {
        builder.append(regular[i])
        if (passwordTransformed.length > i) {
            builder.append(passwordTransformed[i])
        }
    }

    return builder.toString()
}

@Throws(FileNotFoundException::class)
fun buildStagingRequest(accessToken: Z4.a_2?, imageUri: Uri, callback: t5.I_2?
): Z4.z_2 {
    val path: String? = imageUri.path
    // Scheme checks ignore case, so "FILE" is accepted. A file Uri with a null path falls through
    // to the content check and then to the exception.
    return if ("file".equals(imageUri.scheme, ignoreCase = true) && path != null) {
        val file = File(path)
        // Opening the file read-only throws FileNotFoundException for a missing file, which the
        // @Throws declaration exposes to Java callers.
        val image = ParcelFileDescriptor.open(
            file,
            ParcelFileDescriptor.MODE_READ_ONLY
        )
        val t = Z4.x_2(image)
        val parameters = Bundle(1)
        parameters.putParcelable("file", t)
        Z4.z_2(
            accessToken,
            "me/staging_resources",
            parameters,
            Z4.D_2.POST,
            callback
        )
    } else if ("content".equals(imageUri.scheme, ignoreCase = true)) {
        // A content Uri is wrapped directly instead of being opened here; both branches put the
        // result under the same "file" key and build the same POST request.
        val t = Z4.x_2(imageUri)
        val parameters = Bundle(1)
        parameters.putParcelable("file", t)
        Z4.z_2(
            accessToken,
            "me/staging_resources",
            parameters,
            Z4.D_2.POST,
            callback
        )
    } else {
        // Any other scheme, including a null scheme, is rejected before a request is built.
        throw FacebookException("The image Uri must be either a file:// or content:// Uri")
    }
}


// Copies the call together with the fully read response body.
suspend fun saveCall(call: pa.b_2): pa.f_2 {
    // The client is read through the call's delegated property; a null result throws rather than
    // creating a copy without a client.
    val client = call.a_3.getValue(call, pa.b_2.e[0]) as HttpClient?
        ?: throw IllegalStateException("Failed to save call in different native thread.")
    val savedCall = pa.f_2(client)
    val content = k5.t_2.t(call.d().d()) as Ma.g_2
    // Both wrappers are given savedCall itself, so it has to be constructed first and its b_3 and
    // c fields filled afterwards.
    savedCall.b_3 = pa.g_2(savedCall, call.c())
    savedCall.c = pa.h_2(savedCall, T7.v0_2.K(content), call.d())
    return savedCall
}

/** Before API 29 the method may be missing, so the call is attempted only while it works. */
fun ViewGroup.suppressLayout(suppress: Boolean) {
    // On API 29 and above, the member method is called directly. A member function takes
    // precedence over this extension, so the inner calls reach ViewGroup's own method rather than
    // recursing.
    if (Build.VERSION.SDK_INT >= 29) {
        this.suppressLayout(suppress)
    } else if (suppressLayoutSupported)
        try {
            this.suppressLayout(suppress)
        } catch (e: NoSuchMethodError) {
            // After the first NoSuchMethodError, the shared flag stays false, so later calls below
            // API 29 do nothing.
            suppressLayoutSupported = false
        }

}

/**
 * Process-wide and only ever switched from true to false, by suppressLayout.
 */
@JvmField
var suppressLayoutSupported = true

/**
 * The Nothing return type lets callers use these helpers wherever a value is expected, for example
 * on the right side of an elvis operator, and it lets the compiler treat the code after a call as
 * unreachable.
 */
inline fun ignoreIllegalArgument(s: String): Nothing {
    throw IllegalArgumentException(s)
}

inline fun ignoreIllegalState(s: String): Nothing {
    throw IllegalStateException(s)
}

inline fun throwIllegalState(s: String): Nothing {
    throw IllegalStateException(s)
}
