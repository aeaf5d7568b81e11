package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.splash.AdminViewModel
import config.AdminInterface

class ViewModelFactory(private val apiService: AdminInterface) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AdminViewModel(apiService) as T
}
