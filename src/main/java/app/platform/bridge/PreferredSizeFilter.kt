/*
 * Holds a single size; the sizeFilter.create channel stores one under an id.
 */
package app.platform.bridge

import android.util.Size

class PreferredSizeFilter(val size: Size)
