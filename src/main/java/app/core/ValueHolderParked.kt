// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 21-21 of app/core/ValueHolder.kt
import c1.a1_2
// lines 25-32 of app/core/ValueHolder.kt
import ff.O_2
import ff.S_2
import ff.V_2
import ff.b0_2
import ff.d0_2
import ff.e0_2
import ff.f0_2
import ff.i0_2
// lines 62-254 of app/core/ValueHolder.kt
    /**
     * Kind 11, the stream parser. b8 is the length limit passed to every nested stream.
     */
    constructor(c: i0_2, b8: Int) {
        kind = 11

        this.payload = c
        this.count = b8
        this.extra = arrayOfNulls<ByteArray>(11)
    }

    constructor(c: d0_2) : this(c, c.b)

    @Throws(IOException::class)
    fun readObject(): ff.c_2? {
        val c: InputStream = this.payload as i0_2
        val tag = c.read()
        // -1 is end of stream. The null return is how readVector knows it has read the last
        // element.
        if (tag == -1) {
            return null
        }

        val tagValue: Int
        val isConstructed: Boolean
        val isParsing: Boolean

        if (c is f0_2) {
            c.f = false
            c.f()
        }

        // tag class bits: 0x20 constructed, 0x40 application, 0x80 context-specific
        tagValue = ff.g_2.n(c, tag)
        isConstructed = (tag and 0x20) != 0
        // 4, 8, 16 and 17 are the ASN.1 universal tags OCTET STRING, EXTERNAL, SEQUENCE and SET,
        // the types that may be built from nested content.
        isParsing = if (tagValue == 4
            || tagValue == 16
            || tagValue == 17
            || tagValue == 8
        ) {
            true
        } else {
            false
        }

        val limit = this.count
        val l = ff.g_2.h(c, limit, isParsing) // length
        if (l < 0) { // negative length means indefinite-length form
            // BER permits the indefinite form only for constructed encodings, so a primitive value
            // with no length cannot be read.
            if (!isConstructed) {
                throw IOException("indefinite-length primitive encoding encountered")
            }
            // The nested parser reads the same stream until its end-of-contents marker and keeps
            // the outer limit as its bound.
            val indIn = f0_2(c, limit)
            val sp = ValueHolder(indIn, limit)
            if ((tag and 0x40) != 0) {
                return ff.u_2(tagValue, sp)
            }
            if ((tag and 0x80) != 0) {
                return ff.D_2(true, tagValue, sp)
            }

            when (tagValue) {
                4 -> return ff.x_2(sp)
                8 -> return ff.B_2(sp)
                16 -> {
                    val rv = ff.z_2(0)
                    rv.b = sp
                    return rv
                }
                17 -> {
                    val rv = ff.B_2(0)
                    rv.b = sp
                    return rv
                }
                else -> throw ASN1Exception("unknown BER object encountered: 0x" + Integer.toHexString(tagValue))
            }
        } else {
            val defIn = d0_2(c, l, limit) // definite length object
            if ((tag and 0x40) != 0) {
                // Application-tagged definite values are read fully into a byte array before they
                // are wrapped.
                val bytes = defIn.f()
                return ff.t_2(bytes, tagValue, 1, isConstructed)
            }
            if ((tag and 0x80) != 0) {
                val sp = ValueHolder(defIn)
                return ff.D_2(isConstructed, tagValue, sp)
            }

            // Constructed universal values get a nested parser, so their contents are read lazily
            // by the returned object.
            if (isConstructed) {
                if (tagValue == 4) {
                    val sp = ValueHolder(defIn)
                    return ff.x_2(sp)
                }
                if (tagValue == 8) {
                    val sp = ValueHolder(defIn)
                    return ff.B_2(sp)
                }
                if (tagValue == 16) {
                    val sp = ValueHolder(defIn)
                    val rv = ff.z_2(1)
                    rv.b = sp
                    return rv
                }
                if (tagValue == 17) {
                    val sp = ValueHolder(defIn)
                    val rv = ff.B_2(2)
                    rv.b = sp
                    return rv
                }
                throw IOException("unknown tag $tagValue encountered")
            }

            // Primitive values other than OCTET STRING are decoded at once, reusing the 11 byte
            // buffers allocated in the constructor.
            if (tagValue != 4) {
                try {
                    return ff.g_2.f(tagValue, defIn, this.extra as Array<ByteArray?>)
                } catch (e: IllegalArgumentException) {
                    // Malformed content is rethrown as ASN1Exception, so callers handle a single
                    // exception type for corrupt input.
                    throw ASN1Exception("corrupted stream detected", e)
                }
            }
            // A primitive OCTET STRING keeps the definite-length stream instead of copying its
            // bytes.
            val rv = ff.x_2()
            rv.b = defIn
            return rv
        }
    }

    @Throws(IOException::class)
    fun readTaggedObject(i: Int, z8: Boolean): ff.r_2 {
        val c = this.payload as i0_2
        // When z8 is false, the tagged contents are taken as raw bytes, which requires payload to
        // be a definite-length d0_2.
        if (!z8) {
            val tag = (c as d0_2).f()

            val o_2 = O_2(tag)
            return V_2(false, i, o_2, 1)
        }

        val v = readVector()
        // Indefinite-length input produces C_2. Exactly one element is stored as itself; none
        // gives v_2.a; several are wrapped in y_2.
        if (c is f0_2) {
            if (v.b == 1) {
                return ff.C_2(true, i, v.b(0))
            }

            return ff.C_2(false, i, if (v.b < 1) ff.v_2.a else ff.y_2(v))
        }

        if (v.b == 1) {
            return V_2(true, i, v.b(0), 1)
        }

        val sequence: S_2
        // An empty vector maps to the shared b0_2.a instead of a new S_2.
        if (v.b < 1) {
            sequence = b0_2.a
        } else {
            sequence = S_2(v, 1)
            sequence.c = -1
        }
        return V_2(false, i, sequence, 1)
    }

    @Throws(IOException::class)
    fun readVector(): ff.d_2 {
        // Reaching end of stream on the first read returns an empty vector sized 0.
        var obj: ff.c_2? = readObject() ?: return ff.d_2(0)
        val v = ff.d_2()
        while (obj != null) {
            if (obj is e0_2) {
                v.a(obj.d())
            } else {
                v.a(obj.c())
            }
            obj = readObject()
        }
        return v
    }

// lines 270-297 of app/core/ValueHolder.kt
    fun build(): n8.b_2 {
        val missing = ""

        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return n8.b_2(
            this.payload as String?,
            this.extra as Long?,
            this.count
        )
    }

    fun buildOrThrow(): v7.q_2 {
        // The holder itself is passed to q_2.b, so extra is checked both before and after the
        // build. A duplicate recorded in extra is thrown, not returned.
        val duplicate = this.extra as v7.f_2?
        if (duplicate != null) {
            throw duplicate.a()
        }
        val result = v7.q_2.b(this.count, this.payload as Array<Any?>, this)
        val duplicateAfter = this.extra as v7.f_2?
        if (duplicateAfter != null) {
            throw duplicateAfter.a()
        }
        return result
    }

// lines 310-384 of app/core/ValueHolder.kt
    fun getEntry(index: Int): d0.g_2 {
        checkIndex(index)

        // extra caches the last entry found. An entry covers [a, a + b). For example, a = 10 and b
        // = 5 serves indexes 10 to 14 without a search.
        val entry = this.extra as d0.g_2?
        if (entry != null) { // have a cached entry
            val start = entry.a
            val next = start + entry.b
            if (start <= index && index < next) {
                return entry
            }
        }
        // no cache in place, or we're looking for a different entry
        val thisV = this.payload as s0.d_2
        val i = Rf.f_2.d(index, thisV)
        val rv = thisV.a[i] as d0.g_2
        this.extra = rv
        return rv
    }

    fun put(k: Any?, v: Any?) {
        var len = this.count
        // Keys and values are interleaved: key n at 2n and value n at 2n + 1. For example, count 3
        // needs 8 slots before the 4th pair is stored.
        len = (len + 1) * 2
        val table = this.payload as Array<Any?>
        if (len > table.size) { // grow table if needed
            val newSize = c5.c_2.g(table.size, len)
            this.payload = Arrays.copyOf(table, newSize)
        }
        // Runs on the pair before anything is written. If it throws, no slot is filled and count
        // is unchanged.
        ba.d_2.e(k, v)

        val current = this.payload as Array<Any?>
        val idx = this.count * 2
        current[idx] = k
        current[idx + 1] = v
        this.count = this.count + 1
    }

    fun putAll(rhs: Collection<Map.Entry<Any?, Any?>>?) {
        // Presizes once for the whole collection, so the put calls below do not grow the table
        // step by step. A null rhs skips this and then fails at rhs!! with NullPointerException.
        if (rhs is Collection<*>) { // grow table if needed
            var size = this.count
            size = size + rhs.size
            val table = this.payload as Array<Any?>
            if (size * 2 > table.size) {
                val newSize = c5.c_2.g(table.size, size * 2)
                this.payload = Arrays.copyOf(table, newSize)
            }
        }
        for ((key, value) in rhs!!) {
            this.put(key, value)
        }
    }

    fun getLongOrNull(m1: Yf.m): Long? {
        val rv: Long? = try {
            (this.payload as B6.g_2).j(m1)
        } catch (x: DateTimeException) {
            // count > 0 makes the lookup lenient: an unsupported field yields null instead of the
            // exception.
            if (this.count > 0) {
                return null
            } else {
                throw x
            }
        }

        return rv
    }

// lines 385-399 of app/core/ValueHolder.kt
    fun addCallback(tag: String, t0: LifecycleCallback) {
        val map = this.payload as MutableMap<String, Any>
        // Tags are unique. A second callback under the same tag is rejected, not replaced.
        if (map.containsKey(tag)) {
            throw IllegalArgumentException("LifecycleCallback with tag $tag already added to this fragment.")
        }
        map.put(tag, t0)
        // count is set once dispatchCreate has run. Callbacks added after that are brought up to
        // date by a task posted to the main looper.
        if (this.count <= 0) {
            return
        }
        zzg(Looper.getMainLooper()).post(F.B_2(this, t0, tag))
    }

// lines 419-450 of app/core/ValueHolder.kt
    fun buildPathString(): String {
        val vp = this.extra as Array<Any?>
        val results = this.payload as IntArray

        val pathSB = StringBuilder("$")
        val pathLength = this.count

        // The loop runs through index count, so the element at the current depth is included. For
        // example, "$.items[2]" is an object member name followed by an array index.
        val pathLimit = pathLength + 1
        for (i in 0 until pathLimit) {
            val child = vp[i]
            if (child is Yb.g_2) {
                if (child.kind == Yb.k_2.c) {
                    // -1 means no array index is selected yet at this depth, and a negative name
                    // index means no member is selected. Either one adds nothing.
                    if (results[i] != -1) {
                        pathSB.append("[").append(results[i]).append("]")
                    }
                } else {
                    val selectedNameIndex = results[i]
                    if (selectedNameIndex >= 0) {
                        pathSB.append(".").append(child.f(selectedNameIndex))
                    }
                }
            } else if (child !== cc.h_2.a) {
                pathSB.append("['").append(child).append("']")
            }
        }
        return pathSB.toString()
    }

// lines 463-497 of app/core/ValueHolder.kt
    fun dispatchPointerEvent(state: V0.g_2) {
        val changes = state.a as List<*>
        val size = changes.size
        val dispatchState = this.extra as V0.t_2
        for (i in 0 until size) {
            // count acts as a state here: 2 is active and 3 is finished. If any change reports
            // b(), one final dispatch with the flag true runs, but only from state 2, and then the
            // handler stops.
            if ((changes[i] as V0.p_2).b()) {
                if (this.count == 2) {
                    val layoutCoordinates = this.payload as Z0.p_2?
                        ?: throw IllegalStateException("layoutCoordinates not set")
                    V0.n_2.h(state, layoutCoordinates.I(0L), V0.s_2(dispatchState, 0), true)
                }
                this.count = 3
                return
            }
        }
        // payload must hold the layout coordinates before any event arrives, or dispatch throws.
        val layoutCoordinates = this.payload as Z0.p_2?
            ?: throw IllegalStateException("layoutCoordinates not set")
        V0.n_2.h(state, layoutCoordinates.I(0L), A1.n_2(10, this, dispatchState), false)
        // Only in state 2 are the changes marked with a() and the observer flag set from the
        // dispatch state.
        if (this.count == 2) {
            for (i in 0 until changes.size) {
                (changes[i] as V0.p_2).a()
            }
            val snapshotObserver = state.b
            if (snapshotObserver != null) {
                snapshotObserver.b = !dispatchState.c
            }
        }
    }

// lines 501-501 of app/core/ValueHolder.kt
            7 -> buildPathString()
// lines 516-519 of app/core/ValueHolder.kt
            9 -> {
                this.payload = s0.d_2(arrayOfNulls<d0.g_2>(16))
                return
            }
// lines 562-567 of app/core/ValueHolder.kt
    constructor(state: V0.t_2) {
        kind = 4
        this.extra = state
        this.count = 1
    }

// lines 568-609 of app/core/ValueHolder.kt
    constructor(range: IntRange, content: e0.t_2) {
        kind = 10
        val intervals = content.c
        val first = range.first
        if (first < 0) {
            throw IllegalStateException("negative nearestRange.first")
        }
        val lastIndex = intervals.count - 1
        // last is clamped to the final interval index. For example, range 3..20 over 10 items
        // gives last 9 and size 7. Ranges past the end give the empty result.
        val last = Math.min(range.last, lastIndex)
        if (last < first) {
            this.payload = T.F_2.a
            this.extra = arrayOfNulls<Any>(0)
            this.count = 0
        } else {
            val size = last - first + 1
            this.extra = arrayOfNulls<Any>(size)
            // count holds the first index so positions can be taken relative to it.
            this.count = first
            val keyIndexMap = T.y_2(size)
            val action = V.i_2(first, last, keyIndexMap, this)
            intervals.checkIndex(first)
            intervals.checkIndex(last)
            if (last < first) {
                throw IllegalArgumentException("toIndex ($last) should be not smaller than fromIndex ($first)")
            }
            val intervalVector = intervals.payload as s0.d_2
            // Starts from the interval containing first and walks forward until an interval begins
            // after last.
            var index = Rf.f_2.d(first, intervalVector)
            var start = (intervalVector.a[index] as d0.g_2).a
            while (start <= last) {
                val interval = intervalVector.a[index] as d0.g_2
                action.invoke(interval)
                start += interval.b
                index++
            }
            this.payload = keyIndexMap
        }
    }

// lines 617-653 of app/core/ValueHolder.kt
    constructor(temporal: Uf.c_2, formatter: Wf.b_2) {
        kind = 6
        var result: B6.g_2 = temporal
        var overrideChrono: Vf.e_2? = formatter.e
        if (overrideChrono != null) {
            val temporalChrono = temporal.l(Yf.n_2.b) as Vf.d_2?
            val temporalZone = temporal.l(Yf.n_2.a) as Uf.o_2?
            if (temporalChrono != null && temporalChrono == overrideChrono) {
                overrideChrono = null
            }
            if (overrideChrono != null) {
                val effectiveChrono: Vf.d_2 = overrideChrono
                var effectiveDate: Uf.d_2? = null
                // With an epoch day the date can be converted. Without one, any field for which
                // c() holds cannot be carried into the override chronology, so formatting is
                // refused.
                if (temporal.g(Yf.a_2.EPOCH_DAY)) {
                    effectiveDate = Uf.d_2.J(temporal)
                } else if (overrideChrono !== Vf.e_2.a || temporalChrono != null) {
                    for (field in Yf.a_2.values()) {
                        if (field.c() && temporal.g(field)) {
                            throw DateTimeException("Invalid override chronology for temporal: $overrideChrono $temporal")
                        }
                    }
                }
                result = Wf.r_2(effectiveDate, temporal, effectiveChrono, temporalZone)
            }
        }
        this.payload = result
        this.extra = formatter.c
    }

    constructor(value: a1_2?) {
        kind = 13
        this.payload = value
    }

// lines 654-659 of app/core/ValueHolder.kt
    constructor(provider: i6.h_2?) {
        kind = 1
        this.extra = Y4.d_2.a(150, M3.c_2(this, 4))
        this.payload = provider
    }

// lines 696-943 of app/core/ValueHolder.kt
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseGradientColor(
            resources: Resources,
            resId: Int,
            theme: Resources.Theme?
        ): ValueHolder {
            val parser = resources.getXml(resId)
            try {
            val attrs = Xml.asAttributeSet(parser)

            var type: Int
            // Skips the prolog and comments up to the root element.
            do {
                type = parser.next()
            } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT)
            if (type != XmlPullParser.START_TAG) {
                throw XmlPullParserException("No start tag found")
            }

            val name = parser.name
            if (name == "gradient") {
                return parseGradient(resources, parser, attrs, theme)
            }
            if (name == "selector") {
                val cs = T1.c_2.b(resources, parser, attrs, theme)
                // A selector gives no shader, and count takes the list's default color.
                return ValueHolder(null, cs, cs.defaultColor)
            }

            throw XmlPullParserException(
                parser.positionDescription
                    + ": unsupported complex color tag " + name
            )
            } finally {
                parser.close()
            }

        }

        @Throws(IOException::class, XmlPullParserException::class)
        private fun parseGradient(
            res: Resources, parser: XmlResourceParser,
            attrs: AttributeSet, theme: Resources.Theme?
        ): ValueHolder {
            val name = parser.name
            if (name != "gradient") {
                throw XmlPullParserException(
                    parser.positionDescription
                        + ": invalid gradient color tag " + name
                )
            }
            val array = T1.b_2.h(res, theme, attrs, P1.a_2.d)
            // Gets the start X attribute from the XML file
            var startX =
                if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startX") == null) {
                    0f
                } else {
                    array.getFloat(8, 0f)
                }
            // Gets the start Y attribute from the XML file
            var startY =
                if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startY") == null) {
                    0f
                } else {
                    array.getFloat(9, 0f)
                }
            val endX =
                if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endX") == null) {
                    0f
                } else {
                    array.getFloat(10, 0f)
                }
            val endY =
                if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endY") == null) {
                    0f
                } else {
                    array.getFloat(11, 0f)
                }
            val centerX =
                if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerX") == null) {
                    0f
                } else {
                    array.getFloat(3, 0f)
                }
            val centerY =
                if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerY") == null) {
                    0f
                } else {
                    array.getFloat(4, 0f)
                }
            val type =
                if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "type") == null) {
                    0
                } else {
                    array.getInt(2, 0)
                }
            val startColor =
                if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startColor") == null) {
                    0
                } else {
                    array.getColor(0, 0)
                }
            val hasCenterColor =
                if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") == null) {
                    false
                } else {
                    true
                }
            val centerColor =
                if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") == null) {
                    0
                } else {
                    array.getColor(7, 0)
                }
            val endColor =
                if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endColor") == null) {
                    0
                } else {
                    array.getColor(1, 0)
                }
            val tileMode =
                if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "tileMode") == null) {
                    0
                } else {
                    array.getInt(6, 0)
                }
            val gradientRadius =
                if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "gradientRadius") == null) {
                    0f
                } else {
                    array.getFloat(5, 0f)
                }

            array.recycle()

            var sp: j0.s_2? =
                parseGradientColorItems(res, parser, attrs, theme)

            var gradientColor: Shader? = null

            // <item> children take precedence. Without them, the colors come from startColor,
            // centerColor when set, and endColor.
            if (sp == null) {
                if (hasCenterColor) {
                    sp = j0.s_2(
                        startColor, centerColor,
                        endColor
                    )
                } else {
                    sp = j0.s_2(
                        startColor,
                        endColor
                    )
                }
            }

            // type 1 is radial, 2 is sweep, and anything else is linear.
            return if (type == 1) {
                // A radial gradient with no radius, or a non-positive one, cannot be drawn.
                if (gradientRadius <= 0f) {
                    throw XmlPullParserException(
                        "<gradient> tag requires 'gradientRadius' "
                                + "attribute with radial type"
                    )
                }

                val tileModeName = when (tileMode) {
                    1 -> Shader.TileMode.REPEAT
                    2 -> Shader.TileMode.MIRROR
                    else -> Shader.TileMode.CLAMP
                }

                gradientColor = RadialGradient(
                    centerX, centerY, gradientRadius,
                    sp.b as IntArray, sp.c as FloatArray, tileModeName
                )
                ValueHolder(gradientColor, null, 0)
            } else if (type == 2) {
                // A sweep gradient takes no tile mode, so tileMode is ignored for it.
                gradientColor = SweepGradient(
                    centerX, centerY,
                    sp.b as IntArray, sp.c as FloatArray
                )
                ValueHolder(gradientColor, null, 0)
            } else {
                val tileModeName = when (tileMode) {
                    1 -> Shader.TileMode.REPEAT
                    2 -> Shader.TileMode.MIRROR
                    else -> Shader.TileMode.CLAMP
                }

                gradientColor = LinearGradient(
                    startX, startY, endX, endY,
                    sp.b as IntArray, sp.c as FloatArray,
                    tileModeName
                )
                ValueHolder(gradientColor, null, 0)
            }
        }

        @Throws(IOException::class, XmlPullParserException::class)
        private fun parseGradientColorItems(
            res: Resources, parser: XmlResourceParser,
            attrs: AttributeSet, theme: Resources.Theme?
        ): j0.s_2? {
            // Only <item> elements one level below <gradient> count. Deeper elements are skipped,
            // and the loop ends at the gradient's own end tag.
            val depth = parser.depth + 1

            val colorList = ArrayList<Int>(20)
            val offsetList = ArrayList<Float>(20)
            var type: Int
            while ((parser.next().also { type = it }) != XmlPullParser.END_DOCUMENT) {
                val itemDepth = parser.depth
                if (itemDepth < depth && type == XmlPullParser.END_TAG) {
                    break
                }
                if (type != XmlPullParser.START_TAG) {
                    continue
                }

                if (itemDepth > depth || parser.name != "item") {
                    continue
                }

                val a = T1.b_2.h(res, theme, attrs, P1.a_2.e)
                val hasColor = a.hasValue(0)
                val hasOffset = a.hasValue(1)
                // Each item needs both a color and an offset, or parsing fails.
                if (hasColor && hasOffset) {
                    val color = a.getColor(0, 0)
                    val offset = a.getFloat(1, 0f)
                    a.recycle()
                    colorList.add(color)
                    offsetList.add(offset)
                } else {
                    throw XmlPullParserException(parser.positionDescription + ":" +
                            " <item> tag requires a 'color' attribute and a 'offset' attribute!"
                    )

                }
            }
            // With no items, null lets the caller fall back to the gradient's color attributes.
            return if (colorList.size > 0) {
                j0.s_2(colorList, offsetList)
            } else {
                null
            }

        }

