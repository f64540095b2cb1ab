/*
 * A selectable sticker category list entry with its own layout. It carries the ImageSourceFragment
 * class to show for it, which is written to parcels as a serialized class after the superclass
 * fields and read back in that order through CREATOR.
 */
package app.editor.options

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.LayoutRes
import app.ui.callback.ImageSourceFragment
import com.sSmartEdit.proviadeo.eddittor.R

class StickerCategoryItem2 : IdentifiedItem, Parcelable {

    val customFragmentClass: Class<out ImageSourceFragment>

    @LayoutRes
    override fun getLayout(): Int = R.layout.imgly_list_item_sticker_category

    override fun isSelectable(): Boolean = true

    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : super(parcel) {
        // The generic cast is unchecked, so only the fact that the value is a Class is verified
        // here.
        customFragmentClass = parcel.readSerializable() as Class<out ImageSourceFragment>
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeSerializable(customFragmentClass)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StickerCategoryItem2> = object : Parcelable.Creator<StickerCategoryItem2> {
            override fun createFromParcel(parcel: Parcel) = StickerCategoryItem2(parcel)
            override fun newArray(size: Int) = arrayOfNulls<StickerCategoryItem2>(size)
        }
    }
}
