/*
 * Answers a method result with whether GPS or network location is usable.
 */
package locationsource

import channel.MethodResult

class ServiceStatusCheck(val result: MethodResult)
