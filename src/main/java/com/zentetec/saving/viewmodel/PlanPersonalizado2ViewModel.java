/*
 * Gives a plan-creation screen a view model that builds its own PlanDeAhorroRepo from the
 * application and forwards each insertarPlan call to it, returning the repository's long result
 * unchanged.
 */
package com.zentetec.saving.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.zentetec.saving.entity.PlanAhorro;
import com.zentetec.saving.repository.PlanDeAhorroRepo;

public class PlanPersonalizado2ViewModel extends AndroidViewModel {
    PlanDeAhorroRepo planDeAhorroRepo;

    public PlanPersonalizado2ViewModel(Application application){
        super(application);
        planDeAhorroRepo = new PlanDeAhorroRepo(application);
    }

    public long insertarPlan(PlanAhorro plan){
        return planDeAhorroRepo.insertar(plan);
    }

}
