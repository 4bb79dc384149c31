/*
 * Hosts the page fragment in page_container as the launch screen.
 */
package com.torrerix.education.activity

import com.torrerix.component.activity.BaseActivity
import com.torrerix.education.R
import com.torrerix.education.databinding.EducationActivityLauncherBinding
import com.torrerix.education.fragment.PageFragment

/**
 * 启动页：承载由页面配置构建的首页
 */
class LauncherActivity : BaseActivity<EducationActivityLauncherBinding>() {

    override fun createBinding(): EducationActivityLauncherBinding {
        return EducationActivityLauncherBinding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        // When the activity is recreated, the fragment manager restores the earlier fragment
        // itself, so this check keeps a second PageFragment from being added on top of it.
        if (supportFragmentManager.findFragmentById(R.id.page_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.page_container, PageFragment())
                .commit()
        }
    }
}
