/*
 * Click handler that starts step counting. On Android Q and later, it requests the permission if
 * it is missing and starts counting from the request's callback. If the permission is already
 * held, or on older versions, it shows a toast and starts counting at once.
 */
package com.torrerix.page_step.fragment

import android.os.Build
import android.view.View
import android.widget.Toast
import unnamed.PermissionHelper
import unnamed.StringDecryptor

internal class StepInitViewClickListener(val fragment: StepFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!PermissionHelper.hasPermission(
                    fragment.requireContext(),
                    StringDecryptor.decrypt("")
                )
            ) {
                PermissionHelper.requestPermission(
                    fragment.requireActivity(),
                    StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("")
                ) { fragment.startStepCount() }
            } else {
                Toast.makeText(fragment.context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
                fragment.startStepCount()
            }
        } else {
            Toast.makeText(fragment.context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
            fragment.startStepCount()
        }
    }

}
