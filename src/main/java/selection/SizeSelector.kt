/*
 * The parts of a selector; the size strategy and the filter may each be null.
 */
package selection

import app.platform.bridge.PreferredSizeFilter

class SizeSelector(val aspect: AspectStrategy, val sizeStrategy: SizeStrategy?, val filter: PreferredSizeFilter?)
