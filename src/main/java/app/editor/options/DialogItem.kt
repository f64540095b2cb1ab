/*
 * A dialog list item that also carries the DialogFragment class to open, which parcels store as a
 * serialized class after the superclass fields.
 */
package app.editor.options

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.DialogFragment

class DialogItem : DialogItemBase {

    @JvmField
    val fragmentClass: Class<out DialogFragment>

    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : super(parcel) {
        // This is read from the same position writeToParcel writes it to, and changing either
        // order breaks restoring.
        this.fragmentClass = parcel.readSerializable() as Class<out DialogFragment>
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeSerializable(fragmentClass)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogItem> = object : Parcelable.Creator<DialogItem> {
            override fun createFromParcel(parcel: Parcel) = DialogItem(parcel)
            override fun newArray(size: Int) = arrayOfNulls<DialogItem>(size)
        }
    }
}
