package ly.img.android.serializer._3.type

/**
 * A property that FileMapper always writes, even when it holds the value a new instance has.
 */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class Required
