/*
 * Holds the ApiContext through which this API reaches the instance manager.
 */
package pigeon

class ImageAnalysisApi(@JvmField val context: ApiContext)
