package com.torrerix.education.viewmodel

import androidx.lifecycle.ViewModel

/**
 * 页面 ViewModel 的公共父类
 */
abstract class BaseViewModel : ViewModel()
