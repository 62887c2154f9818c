/*
 * Wraps a PlanDeAhorroRepo made in the constructor from the application, and insertarPlan simply
 * delegates the given plan to its insert method, handing back the long it returns.
 */
package com.zentetec.saving.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.zentetec.saving.entity.PlanAhorro;
import com.zentetec.saving.repository.PlanDeAhorroRepo;

public class PlanPersonalizadoViewModel extends AndroidViewModel {
    PlanDeAhorroRepo planDeAhorroRepo;

    public PlanPersonalizadoViewModel(Application application) {
        super(application);
        planDeAhorroRepo = new PlanDeAhorroRepo(application);
    }

    public long insertarPlan(PlanAhorro plan) {
        return planDeAhorroRepo.insertar(plan);
    }

}
