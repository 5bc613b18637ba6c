/*
 * Base view model with one error channel: subclasses set Throwables on getError, and observers
 * receive the latest one.
 */
package com.dortaria.android.library.base.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {
    private final MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();

    public BaseViewModel() {
        new MutableLiveData<>();
        new MutableLiveData<>();
    }

    public final MutableLiveData<Throwable> getError() {
        return errorLiveData;
    }
}
