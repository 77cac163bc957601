package pigeon

import android.content.Context

/** What the APIs share: the instance manager and the Android context of the host. */
class ApiContext(
  @JvmField val dispatcher: InstanceManager,
  @JvmField val hostContext: Context
)
