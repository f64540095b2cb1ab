/*
 * An adjustments operation: a type tag that defaults to "adjustments" plus a
 * PESDKFileAdjustmentsOptions holding the values, with equals and hashCode combining both.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileAdjustmentsOperation : PESDKFileOperation() {

	/**
	 * Overrides the base type and is part of equals and hashCode, so two operations with equal
	 * options but different type strings are unequal.
	 */
	@Required
	override var type: String = "adjustments"
	@Required
	var options: PESDKFileAdjustmentsOptions = PESDKFileAdjustmentsOptions()

	override fun toString(): String {
		return "PESDKFileAdjustmentsOperation(type='$type', options=$options)"
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as PESDKFileAdjustmentsOperation

		if (type != other.type) return false
		if (options != other.options) return false

		return true
	}

	override fun hashCode(): Int {
		var result = type.hashCode()
		result = 31 * result + options.hashCode()
		return result
	}

}
