/*
 * Builds one of two rows and picks it by `variant`, which only the two public constructors set.
 * Variant 0 shows an icon next to a `String` label, and variant 1 shows a `FileItem` as an icon
 * inside a tinted box, followed by the file name and a status line. `payload` holds the `String`
 * or the `FileItem` and is cast in the branch that `variant` selects, so the private constructor
 * keeps the two matched. Callers use the object as a four-argument function, and `invoke` hands
 * each call to `content`. Both branches first check `changed` and may return before emitting
 * anything.
 */
package unnamed

import com.elretec.tvapp.data.model.FileItem
import com.elretec.tvapp.data.model.FileStatus
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function4

class FocusableButtonContent private constructor(
    @JvmField val variant: Int,
    @JvmField val color: Long,
    @JvmField val icon: tc0,
    @JvmField val payload: Any,
) : Lambda<Unit>(4), Function4<ve, Boolean, no, Int, Unit> {

    // Row with the file's icon, name and download status
    constructor(color: Long, icon: tc0, item: FileItem) : this(1, color, icon, item)

    // Row with an icon and a single label
    constructor(icon: tc0, color: Long, text: String) : this(0, color, icon, text)

    fun content(
        scope: ve,
        focused: Boolean,
        composer: no,
        changed: Int,
    ) {
        when (variant) {
            0 -> {
                // Skip when the inputs are unchanged and the composer may skip
                if ((changed and 0x281) == 128) {
                    // The mask keeps bits 0x200, 0x80 and 0x1, and the result is 128 only when
                    // 0x80 is set and the other two are clear. So `changed` = 0x80 can return
                    // early, while 0x81 gives 129 and always runs the layout.
                    val skipping = composer as to
                    if (skipping.C()) {
                        skipping.Q()
                        return
                    }
                }
                val padded = androidx.compose.foundation.layout.a.l(jr0.b, 12f, 6f)
                val text = payload as String
                val impl = composer as to
                impl.V(693286680)
                val rowPolicy = ii1.a(ka.a, j3.p, impl)
                impl.V(-1323940314)
                val rowHash = impl.P
                val rowLocals = impl.p()
                val nodeFactory = io.b
                val rowContent = androidx.compose.ui.layout.a.j(padded)
                // Building goes on only when `impl.a` is a `z9`, and otherwise the call ends by
                // throwing `NullPointerException`.
                if (impl.a !is z9) {
                    a10.q1()
                    throw NullPointerException()
                }
                impl.Y()
                // `impl.O` decides between `impl.o(nodeFactory)` and `impl.j0()`, and the same
                // choice repeats for every node built below.
                if (impl.O) {
                    impl.o(nodeFactory)
                } else {
                    impl.j0()
                }
                a10.m2(impl, rowPolicy, io.f)
                a10.m2(impl, rowLocals, io.e)
                val setHash = io.i
                if (impl.O || impl.L() != rowHash) {
                    iw.w(rowHash, impl, rowHash, setHash)
                }
                iw.y(impl, rowContent, impl, 0, 2058660585)
                // The label row draws an 18 icon, against 24 inside the 48 box of the file row.
                ub0.a(icon, null, androidx.compose.foundation.layout.d.i(jr0.b, 18f), color, impl, 432, 0)
                androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.l(jr0.b, 8f), impl)
                x32.b(
                    text, null, bk.k, h10.V(12), null, p80.j, null,
                    0L, null, null, 0L, 0, false, 0, 0,
                    null, null, impl, 199680, 0, 131026,
                )
                iw.z(impl, false, true, false, false)
            }

            else -> {
                // Skip when the inputs are unchanged and the composer may skip
                if ((changed and 0x281) == 128) {
                    val skipping = composer as to
                    if (skipping.C()) {
                        skipping.Q()
                        return
                    }
                }
                var rowModifier = androidx.compose.foundation.layout.d.d(jr0.b, 1.0f)
                val spacing = 12f
                rowModifier = androidx.compose.foundation.layout.a.k(rowModifier, spacing)
                val item = payload as FileItem
                val impl = composer as to
                impl.V(693286680)
                val rowPolicy = ii1.a(ka.a, j3.p, impl)
                impl.V(-1323940314)
                val rowHash = impl.P
                val rowLocals = impl.p()
                val nodeFactory = io.b
                val rowContent = androidx.compose.ui.layout.a.j(rowModifier)
                val validApplier = impl.a is z9
                if (!validApplier) {
                    a10.q1()
                    throw NullPointerException()
                }
                impl.Y()
                if (impl.O) {
                    impl.o(nodeFactory)
                } else {
                    impl.j0()
                }
                val setPolicy = io.f
                a10.m2(impl, rowPolicy, setPolicy)
                val setLocals = io.e
                a10.m2(impl, rowLocals, setLocals)
                val setHash = io.i
                if (impl.O || impl.L() != rowHash) {
                    iw.w(rowHash, impl, rowHash, setHash)
                }
                iw.y(impl, rowContent, impl, 0, 2058660585)
                // `rowScope` is kept so the column modifier can be built from it after the box is
                // done.
                val rowScope = ki1.a

                // Icon box with a tinted, rounded background
                val boxModifier = androidx.compose.foundation.a.e(
                    androidx.compose.ui.draw.a.b(androidx.compose.foundation.layout.d.i(jr0.b, 48f), ci1.b(10f)),
                    zj.b(color, 0.2f),
                    mh2.F,
                )
                val center = j3.j
                impl.V(733328855)
                // The box uses `center` and its own modifier, but it reuses `nodeFactory` and the
                // `setPolicy`, `setLocals` and `setHash` values read for the row.
                val boxPolicy = re.c(center, false, impl)
                impl.V(-1323940314)
                val boxHash = impl.P
                val boxLocals = impl.p()
                val boxContent = androidx.compose.ui.layout.a.j(boxModifier)
                if (!validApplier) {
                    a10.q1()
                    throw NullPointerException()
                }
                impl.Y()
                if (impl.O) {
                    impl.o(nodeFactory)
                } else {
                    impl.j0()
                }
                a10.m2(impl, boxPolicy, setPolicy)
                a10.m2(impl, boxLocals, setLocals)
                if (impl.O || impl.L() != boxHash) {
                    iw.w(boxHash, impl, boxHash, setHash)
                }
                iw.y(impl, boxContent, impl, 0, 2058660585)
                ub0.a(icon, null, androidx.compose.foundation.layout.d.i(jr0.b, 24f), color, impl, 432, 0)
                iw.z(impl, false, true, false, false)
                androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.l(jr0.b, spacing), impl)

                // Column with the file name and its status line
                val columnModifier = ck0.I(rowScope, jr0.b, 1.0f)
                impl.V(-483455358)
                val columnPolicy = vk.a(ka.c, j3.r, impl)
                impl.V(-1323940314)
                val columnHash = impl.P
                val columnLocals = impl.p()
                val columnContent = androidx.compose.ui.layout.a.j(columnModifier)
                if (!validApplier) {
                    a10.q1()
                    throw NullPointerException()
                }
                impl.Y()
                if (impl.O) {
                    impl.o(nodeFactory)
                } else {
                    impl.j0()
                }
                a10.m2(impl, columnPolicy, setPolicy)
                a10.m2(impl, columnLocals, setLocals)
                if (impl.O || impl.L() != columnHash) {
                    iw.w(columnHash, impl, columnHash, setHash)
                }
                iw.y(impl, columnContent, impl, 0, 2058660585)
                x32.b(
                    item.fileName, null, bk.k, h10.V(16),
                    null, p80.j, null, 0L,
                    null, null, 0L, 2, false, 1,
                    0, null,
                    null, impl, 199680, 3120, 120786,
                )
                androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.e(jr0.b, 4f), impl)
                // The `when` is used as a value, so every `FileStatus` value needs a branch here.
                // For example, DOWNLOADING with progress 45 gives "45% - " followed by
                // `formatBytes(downloadedBytes)`, then " / " and `formatBytes(totalBytes)`. PAUSED
                // at 45 gives "Paused - 45%".
                val string = when (item.status) {
                    FileStatus.PENDING -> "Waiting..."
                    FileStatus.DOWNLOADING -> item.progress.toString() + "% - " + FileSizeFormat.formatBytes(item.downloadedBytes) + " / " + FileSizeFormat.formatBytes(item.totalBytes)
                    FileStatus.COMPLETED -> "Completed - " + FileSizeFormat.formatBytes(item.totalBytes)
                    // A non-null `item.error` is shown as it is, and only a null error falls back
                    // to the fixed text.
                    FileStatus.FAILED -> item.error ?: "Download failed"
                    FileStatus.PAUSED -> "Paused - " + item.progress + '%'
                    FileStatus.CANCELLED -> "Cancelled"
                }
                // The status line is drawn with the `bk.l` style at size 12, under the file name
                // drawn with `bk.k` at size 16.
                x32.b(
                    string, null, bk.l, h10.V(12), null,
                    null, null, 0L, null, null,
                    0L, 0, false, 0, 0,
                    null, null, impl, 3072, 0, 131058,
                )
                iw.z(impl, false, true, false, false)
                iw.z(impl, false, true, false, false)
            }
        }
    }

    /**
     * Forwards its arguments unchanged, so calling the object directly and calling `content` give
     * the same result.
     */
    override fun invoke(
        scope: ve,
        focused: Boolean,
        composer: no,
        changed: Int,
    ) {
        content(scope, focused, composer, changed)
    }
}
