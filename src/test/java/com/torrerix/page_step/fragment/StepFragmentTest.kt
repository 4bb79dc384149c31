package com.torrerix.page_step.fragment

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torrerix.page_step.dialog.AutoRedPackDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StepFragmentTest {
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun stepsStartAfterPermissionAndRewardFliesToCounter() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sensors = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        shadowOf(sensors).addSensor(counter)
        val fragment = StepFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val b = fragment.getBinding()

        b.btnStart.performClick()
        idle()
        // the user grants what the check asked for
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
        listOf(1000f, 1100f, 1300f).forEach {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(counter).setValues(floatArrayOf(it)).setTimestamp(1L).build())
        }
        assertEquals("300", b.tvSteps.text.toString())

        b.rewardContainer.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AutoRedPackDialog
        assertEquals("0.03", dialog.getBinding().tvAmount.text.toString())
        dialog.getBinding().ivRedPacket.performClick()
        idle()
        assertEquals(View.VISIBLE, b.flyView.visibility)
        repeat(200) { if (b.tvReward.visibility != View.VISIBLE) idle(50) }
        assertEquals(View.VISIBLE, b.tvReward.visibility)
        assertTrue(b.tvReward.text.startsWith("+"))
        idle(1100)
        assertEquals(View.GONE, b.flyView.visibility)
    }
}
