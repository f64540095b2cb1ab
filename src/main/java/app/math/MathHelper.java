/*
 * Adds nothing to DensityUtils; it only gives that class this name.
 */
package app.math;

import util.DensityUtils;

public final class MathHelper extends DensityUtils {
}
