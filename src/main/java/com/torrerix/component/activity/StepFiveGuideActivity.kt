/*
 * Detail page for one guide item: it reads the item from the launching intent and shows its title
 * and content, and the back button closes the page.
 */
package com.torrerix.component.activity

import com.torrerix.component.data.StepFiveGuideAdapterData
import com.torrerix.component.databinding.ComponentActivityStepFiveGuideBinding
import unnamed.StringDecryptor

/**
 * 棋类指导详情：显示所点指导项的标题和全文
 */
class StepFiveGuideActivity : BaseActivity<ComponentActivityStepFiveGuideBinding>() {

    override fun createBinding(): ComponentActivityStepFiveGuideBinding {
        return ComponentActivityStepFiveGuideBinding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        // 键与 StepFiveGuideView 放入所点指导项时用的键相同
        val item = intent.getSerializableExtra(StringDecryptor.decrypt("")) as? StepFiveGuideAdapterData

        binding.ivGuideBack.setOnClickListener {
            finish()
        }
        // If the extra is missing or of another type, the safe cast gives null and both texts are
        // cleared instead of failing.
        binding.tvGuideTitle.text = item?.title
        binding.tvGuideContent.text = item?.content
    }
}
