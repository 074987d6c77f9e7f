/*
 * Holds an optional ratio; a null ratio or a ratio of one leaves timestamps unchanged.
 */
package video

import android.util.Rational

class TimestampRescaler(val ratio: Rational?)
