/*
 * Holds the ring buffer that images read from an image reader are enqueued into.
 */
package camera2

class ZslImageControl(val ringBuffer: RingBuffer)
