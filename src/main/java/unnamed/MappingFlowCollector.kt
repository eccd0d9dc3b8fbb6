/*
 * Picks a mapping by the integer mode, casts each upstream value to the type that mode expects,
 * and forwards the result to the wrapped collector. Modes 0 to 7 each cast to their own input
 * type, so a value of the wrong type fails with ClassCastException. Any other mode emits whether
 * the input is a ClearEvent.
 */
package unnamed

import com.elretec.tvapp.data.model.FileItem
import com.elretec.tvapp.data.model.FileStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.roundToInt

// Maps each upstream value according to [mode] and forwards the result to [collector].
class MappingFlowCollector(
    val collector: FlowCollector<Any?>,
    val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(input: Any?) {
        when (mode) {
            // Only SuccessResult forwards a value; failure and closed results rethrow their stored
            // cause, which ends the downstream flow with that exception.
            0 -> when (val result = input as ReadResult) {
                is SuccessResult -> collector.emit(result.value)
                is ReadFailure -> throw result.cause
                is ClosedResult -> throw result.cause
                is UnknownResult -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                else -> throw NoWhenBranchMatchedException()
            }
            1 -> {
                val packed = (input as PackedSize).packed
                val size = when {
                    // The UNSPECIFIED packed value passes through as SizeSpec.UNSPECIFIED before
                    // any dimension check.
                    packed == PackedSize.UNSPECIFIED -> SizeSpec.UNSPECIFIED
                    // Both dimensions must be at least 0.5. An infinite or NaN dimension becomes
                    // UNDEFINED instead of being rounded, so roundToInt never sees NaN; for
                    // example, a width of 12.6 becomes FixedDimension(13).
                    PackedSize.width(packed) >= 0.5f && PackedSize.height(packed) >= 0.5f -> SizeSpec(
                        width = if (PackedSize.width(packed).isInfinite() || PackedSize.width(packed).isNaN()) ValueDefaults.UNDEFINED else FixedDimension(PackedSize.width(packed).roundToInt()),
                        height = if (PackedSize.height(packed).isInfinite() || PackedSize.height(packed).isNaN()) ValueDefaults.UNDEFINED else FixedDimension(PackedSize.height(packed).roundToInt()),
                    )
                    else -> null
                }
                // Sizes below half a pixel are not forwarded.
                if (size != null) collector.emit(size)
            }
            2 -> {
                val packed = (input as PackedIntPair).packed
                val size = when {
                    // A zero in either half drops the value; otherwise a half whose hasFirst or
                    // hasSecond check fails maps to UNDEFINED.
                    PackedIntPair.first(packed) == 0 || PackedIntPair.second(packed) == 0 -> null
                    else -> SizeSpec(
                        width = if (PackedIntPair.hasFirst(packed)) FixedDimension(PackedIntPair.first(packed)) else ValueDefaults.UNDEFINED,
                        height = if (PackedIntPair.hasSecond(packed)) FixedDimension(PackedIntPair.second(packed)) else ValueDefaults.UNDEFINED,
                    )
                }
                // Zero-sized pairs are not forwarded.
                if (size != null) collector.emit(size)
            }
            // Modes 3 to 5 read boolean preferences: when the key is absent, wifiOnly and
            // autoResume default to true and notifications defaults to false.
            3 -> collector.emit((input as Preferences)[DownloadStore.wifiOnly] ?: true)
            4 -> collector.emit((input as Preferences)[DownloadStore.autoResume] ?: true)
            5 -> collector.emit((input as Preferences)[DownloadStore.notifications] ?: false)
            // A missing pendingIds key emits an empty set instead of null.
            6 -> collector.emit(((input as Preferences)[DownloadStore.pendingIds] ?: emptySet<String>()))
            // Counts the map values whose status is DOWNLOADING; for example, three entries with
            // one downloading emit 1.
            7 -> collector.emit((input as Map<String, FileItem>).values.count { it.status == FileStatus.DOWNLOADING })
            else -> collector.emit(input is ClearEvent)
        }
    }
}
