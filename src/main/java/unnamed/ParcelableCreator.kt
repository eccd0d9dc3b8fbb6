/*
 * Recreates one of several parcelable types from a Parcel, choosing the type by the classId fixed
 * at construction. createFromParcel and newArray use the same number-to-type mapping, so each
 * creator instance serves exactly one type.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import androidx.versionedparcelable.ParcelImpl

class ParcelableCreator(val classId: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any {
        return when (classId) {
            0 -> ParcelRecord(parcel)
            1 -> ParcelEntryState(parcel)
            // Cases 2 to 5 read a single primitive and wrap it; cases 0, 1, 6 and 7 hand the whole
            // parcel to the type's constructor.
            2 -> ParcelableIntValue(parcel.readInt())
            3 -> ParcelableFloatState(parcel.readFloat())
            4 -> ParcelableIntState(parcel.readInt())
            5 -> ParcelableLongState(parcel.readLong())
            6 -> ParcelSavedState(parcel)
            7 -> ParcelImpl(parcel)
            else -> {
                // A key string, then a count and that many name/value string pairs
                val key = parcel.readString()!!
                val count = parcel.readInt()
                // The count sets the map's initial capacity, so a negative count throws from
                // LinkedHashMap before any pair is read; a count of 0 gives an empty map.
                val extras = LinkedHashMap<String, String>(count)
                for (index in 0 until count) {
                    // A null string in any slot throws NullPointerException and aborts the whole
                    // read.
                    val name = parcel.readString()!!
                    val value = parcel.readString()!!
                    // A repeated name keeps its first position but takes the later value.
                    extras[name] = value
                }
                ExtrasKey(key, extras)
            }
        }
    }

    override fun newArray(size: Int): Array<out Any?> {
        return when (classId) {
            0 -> arrayOfNulls<ParcelRecord>(size)
            1 -> arrayOfNulls<ParcelEntryState>(size)
            2 -> arrayOfNulls<ParcelableIntValue>(size)
            3 -> arrayOfNulls<ParcelableFloatState>(size)
            4 -> arrayOfNulls<ParcelableIntState>(size)
            5 -> arrayOfNulls<ParcelableLongState>(size)
            6 -> arrayOfNulls<ParcelSavedState>(size)
            7 -> arrayOfNulls<ParcelImpl>(size)
            else -> arrayOfNulls<ExtrasKey>(size)
        }
    }
}
