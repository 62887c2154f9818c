/*
 * Holds one PlanDeAhorroRepo created from the application and exposes only insertarPlan, which
 * passes the plan to the repository's insert and returns that call's long result as is.
 */
package com.zentetec.saving.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.zentetec.saving.entity.PlanAhorro;
import com.zentetec.saving.repository.PlanDeAhorroRepo;

public class PlanPersonalizado3ViewModel extends AndroidViewModel {
    PlanDeAhorroRepo planDeAhorroRepo;

    public PlanPersonalizado3ViewModel(Application application){
        super(application);
        planDeAhorroRepo = new PlanDeAhorroRepo(application);
    }

    public long insertarPlan(PlanAhorro plan){
        return planDeAhorroRepo.insertar(plan);
    }

}
