/*
 * Holds a display, the camera info and an x and y float.
 */
package core

import android.view.Display
import cameraimpl.CameraInfo

class ViewPortConfig(
  @JvmField val display: Display,
  @JvmField val cameraInfo: CameraInfo,
  @JvmField val x: Float,
  @JvmField val y: Float
)
