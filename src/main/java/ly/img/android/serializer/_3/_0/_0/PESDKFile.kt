/*
 * Models the top level of a PESDK JSON document: a version, optional meta, image and asset
 * library, and an array of operations. The getOperation overloads search that array by class, and
 * equals, hashCode and toString treat the array by content rather than by reference.
 */
package ly.img.android.serializer._3._0._0

import kotlin.reflect.KClass
import ly.img.android.serializer._3.type.IMGLYJsonSemVersion
import ly.img.android.serializer._3.type.Required

class PESDKFile {

	lateinit var version: IMGLYJsonSemVersion
	var meta: PESDKFileMeta? = null
	@Required
	var image: PESDKFileImage? = null
	var assetLibrary: PESDKFileAssetLibrary? = null
	/**
	 * Must be assigned before getOperation, toString, equals or hashCode runs, because each of
	 * them reads this lateinit field and it throws while unset.
	 */
	lateinit var operations: Array<PESDKFileOperation>


	/**
	 * This will return parsed typed operation of this pesdk json.
	 * @param operationClass This type will tell you which typed operation you want to get.
	 */
	fun <T> getOperation(operationClass: Class<T>): T? {
		// Returns the first operation, in array order, whose class is operationClass or a subclass
		// of it, so later matches are never returned; returns null when nothing matches or the
		// array is empty.
		operations.forEach {
			if (it != null && operationClass.isAssignableFrom(it.javaClass)) return it as T
		}
		return null
	}

	fun <T : Any> getOperation(operationClass: KClass<T>): T? {
		operations.forEach {
			if (it != null && operationClass.java.isAssignableFrom(it.javaClass)) return it as T
		}
		return null
	}

	override fun toString(): String {
		return "PESDKFile(version=$version, meta=$meta, image=$image, assetLibrary=$assetLibrary, operations=${operations.contentToString()})"
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as PESDKFile

		if (version != other.version) return false
		if (meta != other.meta) return false
		if (image != other.image) return false
		if (assetLibrary != other.assetLibrary) return false
		if (!operations.contentEquals(other.operations)) return false

		return true
	}

	override fun hashCode(): Int {
		var result = version.hashCode()
		result = 31 * result + (meta?.hashCode() ?: 0)
		result = 31 * result + (image?.hashCode() ?: 0)
		result = 31 * result + (assetLibrary?.hashCode() ?: 0)
		result = 31 * result + operations.contentHashCode()
		return result
	}


}
