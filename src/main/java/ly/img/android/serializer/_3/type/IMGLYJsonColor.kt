package ly.img.android.serializer._3.type

/**
 * A color as red, green, blue and alpha from 0 to 1, written as the array [red, green, blue, alpha].
 */
data class IMGLYJsonColor(val red: Float = 0f, val green: Float = 0f, val blue: Float = 0f, val alpha: Float = 0f) {

    /**
     * Takes the channels of an Android color int, 0xAARRGGBB.
     */
    constructor(color: Int) : this(
        (color shr 16 and 0xFF) / 255f,
        (color shr 8 and 0xFF) / 255f,
        (color and 0xFF) / 255f,
        (color ushr 24) / 255f
    )

    fun writeRaw(): Array<Float> = arrayOf(red, green, blue, alpha)

    companion object {
        /**
         * Reads a list of four numbers, [red, green, blue, alpha]; anything other than a list gives null.
         */
        @JvmStatic
        fun parse(value: Any?): IMGLYJsonColor? = (value as? List<*>)?.map { (it as Number).toFloat() }?.let {
            IMGLYJsonColor(it[0], it[1], it[2], it[3])
        }
    }
}
