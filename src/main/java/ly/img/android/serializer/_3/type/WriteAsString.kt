package ly.img.android.serializer._3.type

/**
 * A class, getter or field that FileMapper writes as its toString().
 */
annotation class WriteAsString
