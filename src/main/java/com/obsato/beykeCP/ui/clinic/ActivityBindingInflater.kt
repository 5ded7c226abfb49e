package com.obsato.beykeCP.ui.clinic

import android.app.Activity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.obsato.beykeCP.databinding.ActivityUpdatePatientBinding

class ActivityBindingInflater(private val activity: Activity) : Function0<ViewBinding> {
    /**
     * Calls the generated static inflate(LayoutInflater) by reflection. It always builds
     * ActivityUpdatePatientBinding and sets it as the activity's content view as a side effect.
     */
    override fun invoke(): ViewBinding {
        val bindingClass = ActivityUpdatePatientBinding::class.java
        val method = bindingClass.getMethod("inflate", LayoutInflater::class.java)
        val binding = method.invoke(null, activity.layoutInflater) as ActivityUpdatePatientBinding
        activity.setContentView(binding.root)
        return binding
    }
}
