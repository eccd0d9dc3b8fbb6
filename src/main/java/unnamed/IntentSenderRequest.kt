/*
 * Carries an IntentSender, an optional fill-in Intent and two flag ints across a Parcel. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, so changing
 * one order without the other corrupts the read.
 */
package unnamed

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class IntentSenderRequest(
  val intentSender: IntentSender,
  val fillInIntent: Intent?,
  val flagsValues: Int,
  val flagsMask: Int,
) : Parcelable {

  /**
   * The IntentSender must be present, because a null read throws here.
   */
  constructor(parcel: Parcel) : this(
      parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!, 
      parcel.readParcelable<Intent>(Intent::class.java.classLoader), 
      parcel.readInt(), 
      parcel.readInt())

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(intentSender, flags)
    dest.writeParcelable(fillInIntent, flags)
    dest.writeInt(flagsValues)
    dest.writeInt(flagsMask)
  }

  /**
   * Android's Parcelable machinery looks CREATOR up by name, and JvmField exposes it as a static
   * field.
   */
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<IntentSenderRequest> = ParcelableCreator(1)
  }
}
