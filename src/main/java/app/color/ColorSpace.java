/*
 * Base type for color spaces identified by a name, a model code and an id; subclasses supply
 * conversion to and from XYZ and each component's value range. The constructor rejects an empty
 * name and any id outside -1 to 63. equals and hashCode both use id, name and model, so equal
 * spaces hash alike.
 */
package app.color;

import kotlin.jvm.internal.Reflection;

import kotlin.jvm.internal.Intrinsics;

import app.license.LicenseUtils;

public abstract class ColorSpace {
    public final String name;

    public final long model;

    public final int id;

    public ColorSpace(String name, long model, int id) {
        this.name = name;
        this.model = model;
        this.id = id;
        // The double negation reduces to the name being empty.
        if (!(!(name.length() == 0))) {
            throw new IllegalArgumentException("The name of a color space cannot be null and must contain at least 1 character");
        } else if (id < -1 || id > 63) {
            throw new IllegalArgumentException("The id must be between -1 and 63");
        }
    }

    public abstract float[] fromXyz(float[] values);

    public abstract float minValue(int component);

    public abstract float maxValue(int component);

    public boolean isStandard() {
        return false;
    }

    public abstract float[] toXyz(float[] values);

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The runtime classes must match exactly, so a subclass instance never equals an instance
        // of its parent class.
        if (obj == null || !Intrinsics.areEqual(Reflection.getOrCreateKotlinClass(getClass()), Reflection.getOrCreateKotlinClass(obj.getClass()))) {
            return false;
        }
        ColorSpace other = (ColorSpace) obj;
        if (this.id != other.id) {
            return false;
        }
        if (Intrinsics.areEqual(this.name, other.name)) {
            return ColorValue.modelsEqual(this.model, other.model);
        }
        return false;
    }

    public int hashCode() {
        int hashCode = this.name.hashCode() * 31;
        long model = this.model;
        return LicenseUtils.hashLong(model, hashCode, 31) + this.id;
    }

    public final String toString() {
        return this.name + " (id=" + this.id + ", model=" + ((Object) ColorValue.modelName(this.model)) + ')';
    }
}
