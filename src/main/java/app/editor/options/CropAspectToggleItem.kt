/*
 * Presents several crop options as one toggleable list entry whose identifier, name and asset
 * lookup all follow the option at currentIndex. selectId moves currentIndex using a lazily built
 * identifier-to-index map, and getIds exposes that map's keys. The options are parcelled after the
 * superclass fields, but currentIndex is not, so a restored item starts at the first option.
 */
package app.editor.options

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.LayoutRes
import assets.AssetCollection
import app.sticker.BaseFilter
import app.sticker.NamedColor
import com.sSmartEdit.proviadeo.eddittor.R
import ly.img.android.pesdk.ui.viewholder.CropViewHolder
import ly.img.android.pesdk.utils.DataSourceArrayList
import ui.recycler.SelectionListAdapter

class CropAspectToggleItem : CropOption, Parcelable, AspectSource<CropOption> {

    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : super(parcel) {
        items = DataSourceArrayList.createFromParcel<CropOption>(parcel, CropOption::class.java.classLoader)
    }

    lateinit var items: List<CropOption>
        private set
    /**
     * Built on first access. For duplicate identifiers the last index wins. The identifier removed
     * is the current option's at build time: options A, B, C at index 0 give {B=1, C=2}.
     */
    private val idIndexMap by lazy {
        items
                .withIndex()
                .associateBy({it.value.identifier}, {it.index})
                .toMutableMap()
                .apply { remove(identifier)}
    }

    var currentIndex = 0

    /**
     * The first option's identifier goes to the superclass, so an empty argument list throws here.
     */
    constructor(vararg item: CropOption): super(item[0].identifier) {
        items = item.toList()
    }

    override fun getIdentifiers(): Set<String> = items.map { it.identifier }.toSet()

    override fun getIds(): Set<String> {
        return idIndexMap.keys
    }

    override fun selectId(id: String) {
        // An id missing from the map, such as the removed one, falls back to its last position in
        // the list. An unknown id leaves the index unchanged.
        currentIndex = idIndexMap[id] ?: items.indexOfLast { it.identifier == id }.takeIf { it >= 0 } ?: currentIndex
    }

    override fun resolveName(assets: AssetCollection<NamedColor>): String? {
        // This check reads the current option's name through the overridden getter. The composed
        // text is stored through the superclass and returned from super.getName().
        if (name == null) {

            val lookup = lookup(assets)

            if (lookup != null) {
                name = "${lookup.name} : ${lookup.displayName}"
            }
        }

        return super.getName()
    }

    override fun <T: BaseFilter> lookup(assets: AssetCollection<T>): T {
        return items[currentIndex].lookup(assets)
    }

    override fun getIdentifier(): String {
        return items[currentIndex].identifier
    }

    override fun getName(): String? {
        return items[currentIndex].name
    }

    @LayoutRes
    override fun getLayout(): Int = R.layout.imgly_list_item_crop_toggle

    override fun getViewHolderClass(): Class<out SelectionListAdapter.ManagedViewHolder<*, *>> {
        return CropViewHolder::class.java
    }

    override fun isSelectable(): Boolean = true

    /**
     * currentIndex is not compared, so toggles that differ only in their selection are equal, and
     * hashCode agrees with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as CropAspectToggleItem

        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CropAspectToggleItem> {
        override fun createFromParcel(parcel: Parcel): CropAspectToggleItem {
            return CropAspectToggleItem(parcel)
        }

        override fun newArray(size: Int): Array<CropAspectToggleItem?> {
            return arrayOfNulls(size)
        }
    }
}
