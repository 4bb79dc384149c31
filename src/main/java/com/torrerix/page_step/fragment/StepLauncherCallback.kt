/*
 * Activity-result callback whose handler is empty, so every result sent to it is dropped.
 */
package com.torrerix.page_step.fragment

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

internal object StepLauncherCallback : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult?) {
    }
}
