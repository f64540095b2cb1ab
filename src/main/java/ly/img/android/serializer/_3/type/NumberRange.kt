package ly.img.android.serializer._3.type

/**
 * Marks a number setter or field with the range, from and to inclusive, its values belong to.
 */
annotation class NumberRange(val from: Double, val to: Double)
