/*
 * Asks the user to confirm a save. Close just dismisses. The next button dismisses and then
 * invokes the yes lambda, so yes runs only from that button and at most once per click.
 */
package com.torrerix.education.dialog

import android.content.Context
import android.view.LayoutInflater
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.databinding.EducationDialogHappySaveBinding

class HappySaveDialog(
    val dialogContext: Context,
    val yes: () -> Unit
) :
    BaseDialog<EducationDialogHappySaveBinding>(dialogContext) {
    override fun inflateBinding(): EducationDialogHappySaveBinding {
        return EducationDialogHappySaveBinding.inflate(LayoutInflater.from(dialogContext))
    }

    override fun initView() {
        binding.tvClose.setOnClickListener {
            dismiss()
        }
        binding.tvNextOne.setOnClickListener {
            dismiss()
            yes.invoke()
        }
    }


}
