package com.torrerix.page_step.fragment

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.torrerix.component.fragment.BaseFragment
import com.torrerix.page_step.activity.AudioActivity
import com.torrerix.page_step.data.AudioViewData
import com.torrerix.page_step.data.FloatingRedPacketData
import com.torrerix.page_step.data.RewardData
import com.torrerix.page_step.databinding.CommonSdkStepFragmentStepBinding
import unnamed.RewardHelper

/**
 * 计步：开始后每走一步记一个积分，点奖励区域领取，领取的金额飞进奖励区域
 */
class StepFragment : BaseFragment<CommonSdkStepFragmentStepBinding>() {
    private val logTag = "StepFragment"
    private val rewardHelper = RewardHelper()
    private var redPacketData = FloatingRedPacketData()
    private val rewardLiveData = MutableLiveData<RewardData?>()
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), StepLauncherCallback)

    private var targetX = 0f
    private var targetY = 0f

    /** 最近一次领取的金额 */
    private var rewardAmount = 0f

    /** 还未领取的积分 */
    private var pendingReward = 0f

    /** 已领取的积分 */
    private var totalPoints = 0f

    private var stepCount = 0
    private var baseSteps = -1f
    private var sensorManager: SensorManager? = null

    private val stepListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val total = event.values[0]
            if (baseSteps < 0) {
                baseSteps = total
            }
            val steps = (total - baseSteps).toInt()
            pendingReward += steps - stepCount
            stepCount = steps
            getBinding().tvSteps.text = stepCount.toString()
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    override fun inflateBinding(): CommonSdkStepFragmentStepBinding {
        return CommonSdkStepFragmentStepBinding.inflate(LayoutInflater.from(requireContext()))
    }

    override fun onViewInflate() {
        val data = arguments?.getString(ARG_DATA) ?: ""
        if (data.isNotBlank()) {
            redPacketData = Gson().fromJson(data, FloatingRedPacketData::class.java)
        }
        rewardLiveData.observe(viewLifecycleOwner, StepInitViewModelObserver<RewardData>(this))
        getBinding().btnStart.setOnClickListener(StepInitViewClickListener(this))
        getBinding().rewardContainer.setOnClickListener {
            collectReward()
        }
        getBinding().audioEntry.setOnClickListener {
            val audioData = AudioViewData(
                redPacketUrl = redPacketData.redPacketUrl,
                titleUrl = redPacketData.titleUrl,
                conUrl = redPacketData.conUrl,
            )
            launcher.launch(
                Intent(requireContext(), AudioActivity::class.java)
                    .putExtra(AudioActivity.EXTRA_DATA, Gson().toJson(audioData))
            )
        }
    }

    /**
     * 把未领取的积分交给奖励弹窗
     */
    private fun collectReward() {
        if (pendingReward <= 0f) {
            return
        }
        rewardLiveData.value = RewardData(
            RewardData.Data(
                RewardData.Integral(
                    optionPoint = pendingReward,
                    point = totalPoints + pendingReward,
                )
            )
        )
    }

    fun startStepCount() {
        val manager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) ?: return
        sensorManager = manager
        manager.registerListener(stepListener, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    fun showFlyDialog() {
        getBinding().root.post(StepFlyRunnable(this, rewardAmount))
    }

    fun getLogTag(): String = logTag

    fun getTargetX(): Float = targetX

    fun setTargetX(x: Float) {
        targetX = x
    }

    fun getTargetY(): Float = targetY

    fun setTargetY(y: Float) {
        targetY = y
    }

    fun getRewardHelper(): RewardHelper = rewardHelper

    fun getRedPacketData(): FloatingRedPacketData = redPacketData

    /**
     * 领到的金额（元），同时记入已领取的积分
     */
    fun setRewardAmount(amount: Float) {
        rewardAmount = amount
        totalPoints += amount * 10000f
    }

    fun setPendingReward(points: Float) {
        pendingReward = points
    }

    override fun onDestroyView() {
        sensorManager?.unregisterListener(stepListener)
        sensorManager = null
        super.onDestroyView()
    }

    companion object {
        /** 红包配置（FloatingRedPacketData 的 JSON） */
        const val ARG_DATA = "step_data"
    }
}
