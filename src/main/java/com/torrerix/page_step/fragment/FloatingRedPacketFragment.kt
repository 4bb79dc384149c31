/*
 * Shows a floating red-packet button that opens RedPacketRewardDialog with the packet's three URLs
 * and a callback that plays a reward video, whose ad listener callbacks are left empty. The packet
 * data starts as a default FloatingRedPacketData and is replaced in onViewInflate by JSON taken
 * from the fragment arguments.
 */
package com.torrerix.page_step.fragment

import android.view.LayoutInflater
import com.google.gson.Gson
import com.torrerix.component.fragment.BaseFragment
import com.torrerix.page_step.data.FloatingRedPacketData
import com.torrerix.page_step.databinding.CommonSdkFunFragmentFloatingRedPacketBinding
import com.torrerix.page_step.dialog.RedPacketRewardDialog
import com.torrerix.page_step.utils.VideoUtils
import com.relax.game.business.ad.BusinessAdLoader
import unnamed.RewardHelper
import unnamed.StringDecryptor

class FloatingRedPacketFragment : BaseFragment<CommonSdkFunFragmentFloatingRedPacketBinding>() {
    /**
     * A var because onViewInflate may replace it with data parsed from the arguments.
     */
    var redPacketData: FloatingRedPacketData = FloatingRedPacketData()
    val rewardHelper: RewardHelper = RewardHelper()

    override fun onViewInflate() {
        // The listener reads redPacketData when tapped, not when set, so the data parsed below
        // still reaches the dialog.
        getBinding().redPacket.setOnClickListener{
            RedPacketRewardDialog( requireContext(),
                redPacketData.redPacketUrl,
                redPacketData.titleUrl,
                redPacketData.conUrl,
                {
                VideoUtils.showRewardVideo(requireActivity(), object : BusinessAdLoader.AdListener {
                    override fun onAdShow(ecpm: Int?, sameResource: Boolean?, adType: Int?, adPlaform: String?) {

                    }

                    override fun onAdLoaded(ecpm: Int?) {

                    }

                    override fun onAdClose() {

                    }
                })
            }).show()
        }
        // Optional JSON configuration passed in through the fragment arguments
        val data = arguments?.getString(StringDecryptor.decrypt("")) ?: ""
        // A missing or blank argument keeps the default data, while malformed JSON makes Gson
        // throw here.
        if (data.isNotBlank()) {
            redPacketData = Gson().fromJson(
                data,
                FloatingRedPacketData::class.java
            )
        }
    }

    override fun inflateBinding(): CommonSdkFunFragmentFloatingRedPacketBinding {
        return CommonSdkFunFragmentFloatingRedPacketBinding.inflate(
            LayoutInflater.from(
                requireContext()
            )
        )
    }


}
