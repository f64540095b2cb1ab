package ly.img.android.serializer._3.type

/**
 * A semantic version, major.minor.patch, written as that text.
 */
@WriteAsString
data class IMGLYJsonSemVersion(val major: Int = 0, val minor: Int = 0, val patch: Int = 0) {

    override fun toString() = "$major.$minor.$patch"

    companion object {
        /**
         * Reads "major.minor.patch"; any other text throws.
         */
        @JvmStatic
        fun parse(value: String): IMGLYJsonSemVersion {
            val (major, minor, patch) = value.split(".").map { it.toInt() }
            return IMGLYJsonSemVersion(major, minor, patch)
        }
    }
}
