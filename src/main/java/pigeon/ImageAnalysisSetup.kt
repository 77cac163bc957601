/*
 * Keeps a reference to the ImageAnalysisApi it was created for.
 */
package pigeon

class ImageAnalysisSetup(@JvmField val api: ImageAnalysisApi)
