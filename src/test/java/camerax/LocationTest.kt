/*
 * Checks how the adapter reports a failed last-location request. It also checks that each finished
 * settings Task gives exactly one answer on a ResultSink.
 */
package camerax

import core.ResultHolder
import geolocator.LocationSink
import location.LocationSettingsData
import methodchannel.ResultSink
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import support.PigeonErrors
import tasks.Task

@RunWith(RobolectricTestRunner::class)
class LocationTest {
  @Test
  fun lastLocationFailureReportsCode2() {
    val codes = mutableListOf<Int>()
    PigeonCallbackAdapter(object : LocationSink {
      override fun report(code: Int) {
        codes.add(code)
      }
    }, 0).onGetLastLocationFailure(Exception("no fix"))
    // A failed last-location request is expected to report code 2 and log once under Geolocator.
    assertEquals(listOf(2), codes)
    assertEquals(1, ShadowLog.getLogsForTag("Geolocator").size)
  }

  @Test
  fun settingsResultGivesOneAnswer() {
    val answers = mutableListOf<Any?>()
    val adapter = PigeonCallbackAdapter(ResultHolder(object : ResultSink {
      override fun success(value: Any?) {
        answers.add(value)
      }

      override fun error(code: String, message: String?, details: Any?) {
        answers.add(code)
      }
    }), 0)
    // An unsuccessful task throws from result(); the test expects an error answer instead of a
    // throw.
    fun task(successful: Boolean, data: LocationSettingsData?) = object : Task {
      override fun isSuccessful() = successful

      override fun result(): Any? = if (successful) data else throw IllegalStateException("failed task")
    }
    fun states(gps: Boolean?, network: Boolean?) =
      LocationSettingsData(LocationSettingsData.Payload(LocationSettingsData.States(gps, network)))

    adapter.onLocationSettingsResult(task(true, states(false, true)))
    adapter.onLocationSettingsResult(task(true, states(null, false)))
    adapter.onLocationSettingsResult(task(true, LocationSettingsData(LocationSettingsData.Payload(null))))
    adapter.onLocationSettingsResult(task(false, null))
    adapter.onLocationSettingsResult(task(true, null))
    // The answer is true when gps or network is usable. So false, true gives true, and null, false
    // gives false, with null counted as not usable. Null states give false. A failed task or null
    // data gives the code-3 error.
    assertEquals(listOf(true, false, false, PigeonErrors.code(3), PigeonErrors.code(3)), answers)
  }
}
